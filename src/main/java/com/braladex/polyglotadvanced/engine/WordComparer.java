/*
 * Decides whether a typed answer matches the expected text. sameText splits both strings with
 * ContractionTokenizer, requires the same number of tokens and compares them pair by pair through
 * isSynonym. The synonym table is built once at class load and is separate from the diff's
 * matcher, so the two can disagree: 'twenty' and '20' match there but not here.
 */
package com.braladex.polyglotadvanced.engine;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Hashtable;

class WordComparer {
	
	private static Hashtable<String, String> synonyms = buildSynonyms();
	@SuppressLint("DefaultLocale")
	static boolean sameText(String userText, String ideal) throws Exception {
		ArrayList<String> udata = new ContractionTokenizer().tokenize(userText);
		ArrayList<String> idata = new ContractionTokenizer().tokenize(ideal);

		// A missing or extra word fails at once, while two empty token lists compare as equal.
		if (udata.size() != idata.size())
			return false;

		for (int i = 0; i < idata.size(); i++) {
			// Both tokens are lowercased with the default locale, which the annotation keeps Lint
			// from flagging, so isSynonym looks them up as lower-case keys.
			if (!isSynonym(udata.get(i).toLowerCase(), idata.get(i).toLowerCase()))
				return false;
		}
		return true;
	}

	/**
	 * Lookups don't lowercase, so callers must: isSynonym("Big", "large") is false while
	 * isSynonym("big", "large") is true. A null argument throws NullPointerException.
	 */
	public static boolean isSynonym(String a, String b) {
		// Equals ignoring case
		if (a.equalsIgnoreCase(b)) {
			return true;
		}

		// Synonym matching, both ways
		String synonym = synonyms.get(a);
		if (synonym != null && synonym.equalsIgnoreCase(b)) {
			return true;
		}

		synonym = synonyms.get(b);
		return synonym != null && synonym.equalsIgnoreCase(a);
	}

	private static Hashtable<String, String> buildSynonyms() {
		Hashtable<String, String> map = new Hashtable<String, String>();

		// глаголы
		map.put("begin", "start");
		map.put("begins", "starts");
		map.put("began", "started");
		map.put("begun", "started");
		map.put("speak", "say");
		map.put("speaks", "says");
		map.put("spoke", "said");
		map.put("spoken", "said");

		// степени сравнения
		map.put("little", "small");
		map.put("less", "smaller");
		map.put("least", "smallest");
		map.put("big", "large");
		map.put("bigger", "larger");
		map.put("biggest", "largest");

		// варианты написания
		map.put("theater", "theatre");
		map.put("gray", "grey");

		// профессии
		map.put("accountant", "bookkeeper");
		map.put("accountants", "bookkeepers");
		map.put("interpreter", "translator");
		map.put("interpreters", "translators");
		map.put("lawyer", "advocate");
		map.put("lawyers", "advocates");
		map.put("artist", "painter");
		map.put("artists", "painters");
		map.put("translator", "interpreter");
		map.put("translators", "interpreters");
		map.put("assistant", "helper");
		map.put("assistants", "helpers");
		map.put("writer", "author");
		map.put("writers", "authors");

		// разнотипные
		map.put("house", "building");
		map.put("gift", "present");

		// числительные
		map.put("one", "1");
		map.put("two", "2");
		map.put("three", "3");
		map.put("four", "4");
		map.put("five", "5");
		map.put("six", "6");
		map.put("seven", "7");
		map.put("eight", "8");
		map.put("nine", "9");
		map.put("ten", "10");
		map.put("eleven", "11");
		map.put("twelve", "12");
		map.put("thirteen", "13");
		map.put("fourteen", "14");
		map.put("fifteen", "15");
		map.put("sixteen", "16");
		map.put("seventeen", "17");
		map.put("eighteen", "18");
		map.put("nineteen", "19");
		return map;
	}

}
