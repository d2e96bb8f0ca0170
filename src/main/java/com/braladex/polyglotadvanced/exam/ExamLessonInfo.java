/*
 * Per-lesson answer tally; GetRating maps the share correct to 0–5, floored to one decimal, so 3
 * of 4 gives 3.7.
 */
package com.braladex.polyglotadvanced.exam;

public class ExamLessonInfo {
    public final int lessonId;
    public int totalGood;
    public int totalBad;

    ExamLessonInfo(int lessonId) {
        this.lessonId = lessonId;
        this.totalGood = 0;
        this.totalBad = 0;
    }

    boolean IsEmpty() {
        return (totalBad == 0 && totalGood == 0);
    }

    double GetRating () {
        return Math.floor((double)totalGood / (double)(totalGood + totalBad) * 5 * 10) / 10;
    }
}
