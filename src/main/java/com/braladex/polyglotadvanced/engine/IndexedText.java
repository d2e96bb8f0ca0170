/*
 * Plain mutable holder pairing a text with an integer index through two public fields.
 */
package com.braladex.polyglotadvanced.engine;

public class IndexedText {
	public int index;
	public String text;
}
