/*
 * Holds one exam: a list of lessons with per-lesson answer tallies, plus an id and start and
 * finish times. A record is built either from lesson numbers, which get sorted ascending, or by
 * parsing the text that serialize writes. recordAnswer then updates the tallies, and getScore,
 * getLessonRanges and serialize read them back.
 */
package com.braladex.polyglotadvanced.exam;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Exam statistics record
 *
 */
public class ExamRecord {
	public long id = -1;
	final public ArrayList<ExamLesson> lessons;
	public long startTime = System.currentTimeMillis();
	public long finishTime = 0;

	/**
	 * Linear search by lesson number; returns null when the lesson is not part of this record, so
	 * recordAnswer needs a lesson that belongs here.
	 */
	ExamLesson findLesson(int lessonId) {
        for(ExamLesson lesson : this.lessons) {
        	if (lesson.lessonNumber == lessonId)
        		return lesson;
        }
        
        return null;
	}
	
	public ExamRecord(ArrayList<Integer> lessonNumbers) {
		this.lessons = new ArrayList<ExamLesson>();
		
		setLessons(lessonNumbers);			
	}
	
	/**
	 * Appends one run of present slots, where slot i is lesson i + 17 and end is exclusive: one
	 * lesson prints alone, two as a list, three or more as a range, so start 0, end 3 gives 17-19
	 * and start 4, end 6 gives 21, 22.
	 */
	private void appendRange(int start, int end, StringBuilder sb) {
		if (sb.length() > 0) {
			sb.append(", ");
		}
		
		int count = end - start;
		if (count == 1) {				
			sb.append(start + 16 + 1);
		} else if (count == 2) {
			sb.append(start + 16 + 1);
			sb.append(", ");
			sb.append(start + 16 + 2);
		} else {
			sb.append(start + 16 + 1);
			sb.append('-');
			sb.append(end + 16);
		}
	}
	
	/**
	 * Sorts the caller's list in place, then compares position by position, which relies on
	 * lessons being in ascending order as setLessons leaves them.
	 */
	public boolean sameLessons(ArrayList<Integer> lessonNumbers) {
		if (this.lessons.size() != lessonNumbers.size())
			return false;
		
		Collections.sort(lessonNumbers);
		for(int i = 0; i < this.lessons.size(); ++i)
			if (this.lessons.get(i).lessonNumber != lessonNumbers.get(i))
				return false;
		
		return true;
	}
	
	public ArrayList<Integer> getLessonNumbers() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		for(ExamLesson l : this.lessons) {
			result.add(l.lessonNumber);
		}
		
		Collections.sort(result);
		return result;
	}
	
	/**
	 * Marks which of lessons 17 to 32 are present, then collapses runs of present lessons into
	 * text such as 17-19, 21, 22; lesson numbers outside that span never appear.
	 */
	String getLessonRanges() {
		boolean[] used = new boolean[16];
		for(int i = 0, pos = 17; i < 16; pos++, i++) {
			used[i] = (findLesson(pos) != null);
		}
		
		StringBuilder result = new StringBuilder();
		int start = -1;
		for(int i = 0; i < 16; ++i) {
			if (used[i]) {
				if (start < 0) {
					start = i;
				}
			} else if (start >= 0) {
				appendRange(start, i, result);
				start = -1;
			}			
		}
		if (start >= 0)	{
			appendRange(start, 16, result);
		}
		
		return result.toString();
	}
	
	public ExamRecord(long _id, long startTime, long finishTime, String data) {
		this.id = _id;
		this.startTime = startTime;
		this.finishTime = finishTime;
		this.lessons = new ArrayList<ExamLesson>();

		// Entries are separated by ';' and fields by ',', with spaces around either ignored; an
		// entry without exactly three fields is skipped.
		String[] parts = data.split(" *\\; *");
		for(String part: parts) {
			String[] v = part.split(" *\\, *");
			if (v.length == 3) {
				ExamLesson lesson = new ExamLesson(Integer.parseInt(v[0]));
				lesson.rightCount = Integer.parseInt(v[1]);
				lesson.wrongCount = Integer.parseInt(v[2]);
				
				this.lessons.add(lesson);
			}
		}		
	}
	
	void recordAnswer(int lessonNumber, boolean ok) {
		ExamLesson lesson = findLesson(lessonNumber);
		if (ok) {
			lesson.rightCount++;
		} else {
			lesson.wrongCount++;
		}
	}
	
	public void setLessons(ArrayList<Integer> lessonNumbers) {
		Collections.sort(lessonNumbers);
			
		this.lessons.clear();
		for(int n : lessonNumbers) {
			this.lessons.add(new ExamLesson(n));
		}
	}
	
	public double getScore() {
		double total = 0, rightTotal = 0;
		
		for(ExamLesson lesson : this.lessons) {
			total += lesson.wrongCount + lesson.rightCount;
			rightTotal += lesson.rightCount;
		}
		
		double score = rightTotal / total * 5.0;
		score = Math.floor(score * 10) / 10.0;
		
		return score;
	}
	
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		
		for(ExamLesson l : this.lessons) {
			sb.append(l.lessonNumber);
			sb.append(',');
			sb.append(l.rightCount);
			sb.append(',');
			sb.append(l.wrongCount);
			sb.append(';');
		}
		
		return sb.toString();
	}
}
