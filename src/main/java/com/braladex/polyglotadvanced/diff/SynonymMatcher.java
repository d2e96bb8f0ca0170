/*
 * Decides whether two words count as the same answer: either they are equal ignoring case, or they
 * are paired in a fixed table built once at class load. Each entry links one lower-case key to one
 * partner, and matches tries the lookup from both words, so the order of the arguments doesn't
 * matter.
 */
package com.braladex.polyglotadvanced.diff;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Helper class that checks for English synonyms.
 * 
 */
class SynonymMatcher {
	private static final Hashtable<String, String> synonyms = buildSynonyms();

	/**
	 * Matching is not transitive: 'began' and 'begun' both pair with 'started', yet they don't
	 * match each other. A null in either argument throws NullPointerException.
	 */
	public static boolean matches(String a, String b) {
		// Equals ignoring case
		if (a.equalsIgnoreCase(b)) {
			return true;
		}

		// Synonym matching, both ways
		String synonym = synonyms.get(a.toLowerCase(Locale.US));
		// Example: matches("Big", "LARGE") looks up "big", gets "large", and that equals "LARGE"
		// ignoring case.
		if (synonym != null && synonym.equalsIgnoreCase(b)) {
			return true;
		}

		// The fixed locale keeps lookups stable: under a Turkish default, "SIX" would lowercase to
		// a dotless-i word and miss the "six" key.
		synonym = synonyms.get(b.toLowerCase(Locale.US));
		return synonym != null && synonym.equalsIgnoreCase(a);
	}

	/**
	 * Keys must be lower case because lookups lowercase their input; a second put with an existing
	 * key would replace that key's partner.
	 */
	private static Hashtable<String, String> buildSynonyms() {
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("begin", "start");
		map.put("begins", "starts");
		map.put("began", "started");
		map.put("begun", "started");
		map.put("speak", "say");
		map.put("speaks", "says");
		map.put("spoke", "said");
		map.put("spoken", "said");
		map.put("comes", "arrives");
		map.put("come", "arrived");
		map.put("learned", "learnt");
		map.put("little", "small");
		map.put("less", "smaller");
		map.put("least", "smallest");
		map.put("big", "large");
		map.put("bigger", "larger");
		map.put("biggest", "largest");
		map.put("theater", "theatre");
		map.put("gray", "grey");
		map.put("accountant", "bookkeeper");
		map.put("accountants", "bookkeepers");
		map.put("interpreter", "translator");
		map.put("interpreters", "translators");
		map.put("lawyer", "advocate");
		map.put("lawyers", "advocates");
		map.put("artist", "painter");
		map.put("artists", "painters");
		map.put("assistant", "helper");
		map.put("assistants", "helpers");
		map.put("writer", "author");
		map.put("writers", "authors");
		map.put("house", "building");
		map.put("gift", "present");
		map.put("exam", "examination");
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
		map.put("twenty", "20");
		map.put("thirty", "30");
		map.put("first", "1st");
		return map;
	}
}
