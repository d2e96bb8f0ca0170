/*
 * Tests ExamRecord on its own: how it shows lesson ranges, its score cut to a tenth after three
 * answers, rebuilding it from serialize(), and comparing lesson sets.
 */
package com.braladex.polyglotadvanced.exam;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ExamRecordTest {
	@Test
	public void theScoreIsCutToATenthAndTheLessonsShowAsRanges() {
		ExamRecord record = new ExamRecord(new ArrayList<>(Arrays.asList(21, 17, 18, 19, 25, 26)));
		// The lessons are sorted and runs of consecutive numbers collapse, so 17, 18 and 19 become
		// 17-19.
		assertEquals("17-19, 21, 25, 26", record.getLessonRanges());
		record.recordAnswer(17, true);
		record.recordAnswer(17, true);
		record.recordAnswer(18, false);
		assertEquals(3.3, record.getScore(), 0.0001);

		ExamRecord read = new ExamRecord(7, 1, 2, record.serialize());
		assertEquals(Arrays.asList(17, 18, 19, 21, 25, 26), read.getLessonNumbers());
		assertEquals(2, read.findLesson(17).rightCount);
		assertEquals(1, read.findLesson(18).wrongCount);
		// sameLessons ignores order but needs every lesson; dropping 26 makes it false.
		assertEquals(true, read.sameLessons(new ArrayList<>(Arrays.asList(26, 25, 21, 19, 18, 17))));
		assertEquals(false, read.sameLessons(new ArrayList<>(Arrays.asList(17, 18, 19, 21, 25))));
	}
}
