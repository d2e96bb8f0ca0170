/*
 * Builds one sentence from phrases, putting a space between phrases but not before a period,
 * question mark or comma, then capitalizes the first character. terminate and toString both change
 * the buffer in place.
 */
package com.braladex.polyglotadvanced.grammar;

import java.util.ArrayList;

public class SentenceBuilder
{
	private StringBuilder text = new StringBuilder();

	public SentenceBuilder append(String phrase)
	{
		if (phrase == null || phrase.length() == 0)
			return this;

		if (text.length() > 0 && !(phrase.equals(".") || phrase.equals("?") || phrase.equals(",")))
			text.append(' ');
		text.append(phrase);
		return this;
	}

	public SentenceBuilder appendAll(ArrayList<String> phrases)
	{
		for (String word : phrases)
			append(word);
		return this;
	}

	public String terminate(char ending)
	{
		int textLen = text.length();
		if (textLen > 0)
			text.setCharAt(0, Character.toUpperCase(text.charAt(0)));

		// The pre-decrement turns the length into the last index, so the ending is added only when
		// the text does not already end in '.', '?' or '!'. On empty text the index is -1, every
		// lastIndexOf also returns -1, and nothing is appended.
		if ((text.lastIndexOf(".") != --textLen) && (text.lastIndexOf("?") != textLen) && (text.lastIndexOf("!") != textLen))
			text.append(ending);

		return text.toString();
	}

	@Override
	public String toString()
	{
		if (text.length() > 0)
			text.setCharAt(0, Character.toUpperCase(text.charAt(0)));
		return text.toString();
	}
}
