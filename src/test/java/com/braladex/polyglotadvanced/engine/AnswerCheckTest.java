/*
 * Tests answer checking without Android. ContractionTokenizer turns text into words, WordDiff
 * compares the user's words with the reference as a list of Delta edits, and
 * TranslationTable.splitAlternatives and SentenceTokenizer handle variant and bracket markup.
 */
package com.braladex.polyglotadvanced.engine;

import static org.junit.Assert.assertEquals;

import com.braladex.polyglotadvanced.diff.Delta;
import com.braladex.polyglotadvanced.diff.WordDiff;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnswerCheckTest {
	private static List<String> words(String text) throws Exception {
		return new ContractionTokenizer().tokenize(text);
	}

	/**
	 * Renders each Delta as its type, then user start+count, then reference start+count, followed
	 * by a semicolon, so a whole edit list compares as one string. An empty string means the
	 * answer matched.
	 */
	private static String diff(String user, String reference) throws Exception {
		StringBuilder out = new StringBuilder();
		for (Delta d : WordDiff.diff(words(user), words(reference)))
			out.append(d.type).append(' ').append(d.sourceIndex).append('+').append(d.sourceCount).append(' ')
					.append(d.targetIndex).append('+').append(d.targetCount).append("; ");
		return out.toString();
	}

	@Test
	public void contractionsAreExpandedAndPunctuationDropped() throws Exception {
		assertEquals(Arrays.asList("I", "am", "sure", "they", "do", "not", "know"), words("I'm sure, they don’t know."));
		assertEquals("", diff("I am a student.", "I'm a student."));
	}

	@Test
	public void theDiffMarksChangedMissingAndExtraWordsAndAcceptsSynonyms() throws Exception {
		// Only "don't" against "doesn't" counts; "big" and "large" are taken as synonyms.
		assertEquals("CHANGE 1+1 1+1; ", diff("He don't like big cats.", "He doesn't like large cats."));
		// Edits are listed from the end backwards: first the insertion of three reference words at
		// user index 3, then "black" at index 1.
		assertEquals("INSERT 3+0 4+3; INSERT 1+0 1+1; ", diff("The cat sat", "The black cat sat on the mat"));
		assertEquals("INSERT 6+0 5+1; CHANGE 2+1 1+1; DELETE 0+1 0+0; ",
				diff("Yesterday I go to the shop.", "I went to the shop yesterday."));
		// Number words and digits count as the same word.
		assertEquals("", diff("one two", "1 2"));
		// The count is 4 because the two insertions add 3 and 1 reference words.
		assertEquals(4, WordDiff.totalChanges(WordDiff.diff(words("The cat sat"), words("The black cat sat on the mat"))));
	}

	@Test
	public void variantsBecomeAlternativesAndBracketsMakeOneWord() throws Exception {
		List<String> alternatives = new ArrayList<>(Arrays.asList("I (am,was) here (_,now)"));
		// The list passed in gets the other combinations, and the entry already in it is expanded
		// as well. The list ends up sorted without the returned combination, its brackets removed,
		// and "_" becomes an empty word that leaves a trailing space.
		String text = TranslationTable.splitAlternatives("He (is,was) [New York] (big,large).", alternatives);
		assertEquals("He is [New York] big.", text);
		assertEquals("[He is New York large., He was New York big., He was New York large., I am here , I am here now, I was here , I was here now]",
				alternatives.toString());
		// Braces and square brackets each keep their words as one token, and the final period is
		// dropped.
		assertEquals(Arrays.asList("I", "have got", "ice cream"), new SentenceTokenizer().tokenize("I {have got} [ice cream]."));
	}
}
