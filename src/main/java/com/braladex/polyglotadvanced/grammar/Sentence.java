/*
 * Accumulates words in one mutable buffer, putting a single space before each word except '.', '?'
 * and ','. Both toString and Finish capitalise the first character in place, and Finish also
 * appends a closing mark unless one is already there.
 */
package com.braladex.polyglotadvanced.grammar;

import java.util.ArrayList;

public class Sentence {
    private final static char SPACE=' ';
	private StringBuilder text = new StringBuilder();

	public Sentence Append(String word) {
		if (word==null || word.length()==0) return this;

		if (text.length()>0)
		{
			if (!word.equals(".") && !word.equals("?") && !word.equals(","))
			{
				text.append(SPACE);
			}
		}
		text.append(word);
		return this;
	}

	public Sentence Append(ArrayList<String> list) {
		for( String string : list)
		{
			Append(string);
		}
		return this;

	}
	
	@Override
	public String toString() {
		if (text.length() > 0)
			text.setCharAt(0, Character.toUpperCase(text.charAt(0)));

		return  text.toString();
	}
    public String Finish(char sign) {
        int count=text.length();
        if (count>0)
            text.setCharAt(0, Character.toUpperCase(text.charAt(0)));
        // On empty text both sides equal -1, so nothing is appended and "" is returned.
        if (text.lastIndexOf(".")!=count-1 && text.lastIndexOf("?")!=count-1 && text.lastIndexOf("!")!=count-1)
        {
            text.append(sign);
        }

        return  text.toString();
    }

}
