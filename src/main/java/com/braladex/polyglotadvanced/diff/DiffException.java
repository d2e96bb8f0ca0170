/*
 * Checked exception that carries only a message; the word diff throws it when it finds no edit
 * path.
 */
package com.braladex.polyglotadvanced.diff;

class DiffException extends Exception {
	public DiffException(String message) {
		super(message);
	}
}
