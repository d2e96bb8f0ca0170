/*
 * Keeps a ring of the last 100 answers in history[1..100], where 2 means unanswered, 1 right and 0
 * wrong. history[0] holds the next slot, so a saved buffer resumes in place.
 */
package com.braladex.polyglotadvanced.engine;

public class ProgressTracker {
	private byte[] history = new byte[101];
	private byte index;

	/**
	 * Counts the right answers, rounds down to a multiple of multiplier and scales to 0..1.
	 * Example: 37 right with multiplier 2 gives 0.36, so getRating returns 1.8.
	 */
	private float calcWeight(int multiplier) {
		int c = 0;
		for (int i = 1; i <= 100; i++) {
			if (history[i] == 1)
				c++;
		}
		c = (c / multiplier) * multiplier;
		return (float) c / 100f;
	}

	public ProgressTracker() {
		index = 1;
		// history[0] - служебное (текущий индекс)
		history[0] = 1;
		for (int i = 1; i <= 100; i++) {
			history[i] = 2;
		}
	}

	public double rating;
	public int id;
	public int wrongCount;
	public int rightCount;
	public int status;

	// ================================================

	private void advanceIndex() {
		index++;
		if (index > 100) {
			index = 1;
		}
		history[0] = index;
	}

	public float getRating() {
		return calcWeight(2) * 5f;
	}

	public byte[] getHistory() {
		return history;
	}

	public void markWrong() {
		history[index] = 0;
		advanceIndex();
		wrongCount++;
		rating -= 1;
		if (rating < 0)
			rating = 0;
	}

	/**
	 * The weight is taken after this answer is recorded, so it counts: the first right answer on a
	 * fresh tracker adds 0.01.
	 */
	public void markRight() {
		history[index] = 1;
		advanceIndex();
		rightCount++;
		float r = calcWeight(1);
		rating += r;
	}

	public void setHistory(byte[] history) throws Exception {
		if (history.length != 101)
			throw new Exception("Неверный размер буфера рейтинга " + history.length);
		this.history = history;
		index = history[0];
	}
}
