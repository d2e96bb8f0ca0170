/*
 * Decides whether two words count as the same word for the diff. They match when they are equal
 * ignoring case, or when one word's entry in a fixed replacement table equals the other. The
 * entries pair synonyms, British and American spellings, and number words with their digits. The
 * table is built once when the class loads and is only read after that.
 */
package com.braladex.polyglotadvanced.diff;

import java.util.Hashtable;
import java.util.Locale;

class Comparator {

	/**
	 * Maps a lowercase word to one accepted alternative; CheckWord looks it up in both directions,
	 * so each pair needs only one entry.
	 */
	private static Hashtable<String,String> replacementTable = CreateReplacementTable();
	
	/**
	 * Replacements are not chained. "Big" and "LARGE" match because "big" maps to "large". "begun"
	 * and "start" do not, because "begun" maps to "started" and "start" has no entry.
	 */
	public static boolean CheckWord(String first, String second) {
		// в начале попробуем вообще без замены, сравнить равенство
		if (first.equalsIgnoreCase(second))
			return true;
		
		// Keys are lowercase, so the word is lowercased for the lookup.
		String re = replacementTable.get(first.toLowerCase(Locale.US));
		if (re != null && re.equalsIgnoreCase(second))
			return true;
		
		// The reverse lookup matches pairs given the other way round, e.g. "large" against "big".
		re = replacementTable.get(second.toLowerCase(Locale.US));
		if (re != null && re.equalsIgnoreCase(first))
			return true;
		
		return false;
	}
	
	/**
	 * Each key holds one value; a second put with the same key would replace the first.
	 */
	private static Hashtable<String,String> CreateReplacementTable() {
		Hashtable<String,String> table = new Hashtable<String, String>();
		table.put("begin", "start");
		table.put("begins", "starts");
		table.put("began", "started");
		table.put("begun", "started");
		table.put("speak", "say");
		table.put("speaks", "says");
		table.put("spoke", "said");
		table.put("spoken", "said");
		table.put("comes", "arrives");
		table.put("come", "arrived");
		
        table.put("learned", "learnt");
        
        table.put("little", "small");
        table.put("less", "smaller");
        table.put("least", "smallest");
        
		table.put("big","large");	
		table.put("bigger","larger");
		table.put("biggest","largest");
		
		table.put("theater","theatre");		
		table.put("gray","grey");		//серый		
		
		table.put("accountant","bookkeeper");
		table.put("accountants","bookkeepers");
		
		table.put("interpreter","translator");
		table.put("interpreters","translators");
		
		table.put("lawyer","advocate");
		table.put("lawyers","advocates");
		
		table.put("artist","painter");
		table.put("artists","painters");
				
		table.put("assistant","helper");
		table.put("assistants","helpers");
		
		table.put("writer","author");
		table.put("writers","authors");
		
		table.put("house","building");
		table.put("gift","present");
		table.put("exam","examination");		
		
		// Number words map to digits, so "seven" matches "7" and "first" matches "1st".
		table.put("one","1");
		table.put("two","2");
		table.put("three","3");
		table.put("four","4");
		table.put("five","5");
		table.put("six","6");
		table.put("seven","7");
		table.put("eight","8");
		table.put("nine","9");
		table.put("ten","10");
		table.put("eleven","11");
		table.put("twelve","12");
		table.put("thirteen","13");
		table.put("fourteen","14");
		table.put("fifteen","15");
		table.put("sixteen","16");
		table.put("seventeen","17");
		table.put("eighteen","18");
		table.put("nineteen","19");
		table.put("twenty","20");	
		table.put("thirty","30");	
		
		table.put("first","1st");
		
		return table;
	}
}
