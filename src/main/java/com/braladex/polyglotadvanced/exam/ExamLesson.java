/*
 * Tallies right and wrong answers for one exam lesson and scores them on a 0–5 scale, rounded down
 * to one decimal: 7 right of 9 gives 3.8.
 */
package com.braladex.polyglotadvanced.exam;

/**
 * Summary for single lesson
 * 
 */
public class ExamLesson {
	final public int lessonNumber;
	public int rightCount;
	public int wrongCount;
		
	ExamLesson(int lessonNumber) {
		this.lessonNumber = lessonNumber;		
		this.rightCount = 0;
		this.wrongCount = 0;
	}	
	
	double getScore() {
		double score = (double)this.rightCount / (this.rightCount + this.wrongCount) * 5.0;
		score = Math.floor(score * 10) / 10.0;
		
		return score;
	}
}
