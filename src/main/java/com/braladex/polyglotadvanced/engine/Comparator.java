/*
 * Checks whether an answer matches an expected sentence word by word. Lexer splits both texts into
 * words, and the word counts must be equal. Each pair of words must then be equal ignoring case,
 * or be linked by a one-step lookup in a replacement table. The table is built once when the class
 * loads.
 */
package com.braladex.polyglotadvanced.engine;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Hashtable;

class Comparator {
	
	/**
	 * Maps lowercase words to one accepted alternative each; CheckWord looks them up in both
	 * directions.
	 */
	private static Hashtable<String,String> replacementTable = CreateReplacementTable();

	/**
	 * Words are compared by position, so any extra, missing or reordered word fails the whole
	 * check. Both sides are lowercased first because the table keys are lowercase; the annotation
	 * covers toLowerCase using the default locale.
	 */
	@SuppressLint("DefaultLocale")
	static boolean Check(String source, String dest) throws Exception {
		ArrayList<String> sourceWords = new Lexer().Parse(source);
		ArrayList<String> destWords = new Lexer().Parse(dest);
		
		if (destWords.size() != sourceWords.size())
			return false;
		
		for (int i = 0; i < sourceWords.size(); i++) {
			if (!CheckWord(sourceWords.get(i).toLowerCase(), destWords.get(i).toLowerCase()))
				return false;
		}
			
		return true;
	}
	
	/**
	 * Its arguments are not lowercased here. Called directly, "big" against "large" matches, but
	 * "Big" against "large" finds no table entry and fails.
	 */
	public static boolean CheckWord(String first, String second) {
		// в начале попробуем вообще без замены, сравнить равенство
		if (first.equalsIgnoreCase(second))
			return true;
		
		String re = replacementTable.get(first);
		if (re != null && re.equalsIgnoreCase(second))
			return true;
		
		// The reverse lookup accepts a pair in either order.
		re = replacementTable.get(second);
		if (re != null && re.equalsIgnoreCase(first))
			return true;
		
		return false;
	}
	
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
        table.put("translator", "interpreter");
        table.put("translators", "interpreters");
		table.put("assistant","helper");
		table.put("assistants","helpers");
		table.put("writer","author");
		table.put("writers","authors");
		table.put("house","building");
		table.put("gift","present");
		
		// Number words up to nineteen map to digits, so "twelve" matches "12".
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
		
		return table;
	}
}
