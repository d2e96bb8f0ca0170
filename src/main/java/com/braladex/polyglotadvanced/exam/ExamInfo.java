/*
 * Holds one exam's lessons with per-lesson good and bad answer counts, its start and finish times,
 * and a database id. A new exam is built from lesson ids, which are sorted so that lessons stay in
 * ascending id order. A stored exam is rebuilt from the compact text that GetStringForDb writes.
 * The same lessons list drives the counters, the displayed lesson ranges, the test count and the
 * overall 0–5 rating.
 */
package com.braladex.polyglotadvanced.exam;

import java.util.ArrayList;
import java.util.Collections;

public class ExamInfo {
    /**
     * Each lesson adds this many test items, so an exam with 3 lessons has 30.
     */
    static final int NUMBER_OF_TEST_DATA_IN_EXAM_BY_ONE_LESSON = 10;

    /**
     * A new exam starts with id -1 and a finishTime of 0; only the loading constructor sets real
     * values.
     */
    public long examId;
    public long startTime;
    public long finishTime;
    public final ArrayList<ExamLessonInfo> lessons;

    public ExamInfo(ArrayList<Integer> lessonIds) {
        examId = -1;
        startTime = System.currentTimeMillis();
        finishTime = 0;
        lessons = new ArrayList<>();
        SetLessonIds(lessonIds);
    }

    public void SetLessonIds(ArrayList<Integer> lessonIds) {
        // Sorts the caller's list in place, so both the caller and lessons end up in ascending id
        // order; duplicate ids produce duplicate entries.
        Collections.sort(lessonIds);
        lessons.clear();
        for (int lid: lessonIds) {
            lessons.add(new ExamLessonInfo(lid));
        }
    }

    public ExamInfo(long id, long startTime, long finishTime, String strForDb) {
        this.examId = id;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.lessons = new ArrayList<>();
        // Records are split on ';' and fields on ',', ignoring the spaces around them. For
        // example, "17,3,1;18,0,2;" yields lessons 17 (3 good, 1 bad) and 18 (0 good, 2 bad), and
        // the trailing empty piece is dropped by split.
        String[] records = strForDb.split(" *\\; *");
        for (String record: records) {
            String[] parameters = record.split(" *\\, *");
            // Records that do not have exactly three fields are skipped, and non-numeric fields
            // throw NumberFormatException. Lessons keep their stored order and are not re-sorted.
            if (parameters.length == 3) {
                ExamLessonInfo lessonInfo = new ExamLessonInfo(Integer.parseInt(parameters[0]));
                lessonInfo.totalGood = Integer.parseInt(parameters[1]);
                lessonInfo.totalBad = Integer.parseInt(parameters[2]);
                lessons.add(lessonInfo);
            }
        }
    }

    /**
     * Returns true when no lesson has any answers, and also when there are no lessons.
     */
    boolean IsEmpty() {
        for (ExamLessonInfo ex: lessons) {
            if (!ex.IsEmpty())
                return false;
        }
        return true;
    }

    public boolean AreLessonIdsEqual(ArrayList<Integer> lessonIds) {
        if (lessons.size() != lessonIds.size()) {
            return false;
        } else {
            // Sorts the argument in place and compares by position, which matches only when
            // lessons is itself in ascending order, as SetLessonIds guarantees.
            Collections.sort(lessonIds);
            for (int i=0; i < lessons.size(); i++) {
                if (lessons.get(i).lessonId != lessonIds.get(i))
                    return false;
            }
            return true;
        }
    }

    public ArrayList<Integer> GetLessonIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        for (ExamLessonInfo ex: lessons) {
            ret.add(ex.lessonId);
        }
        Collections.sort(ret);
        return ret;
    }

    /**
     * from is a zero-based start and to an exclusive end, and both are printed one-based. For
     * example, (16,17) gives "17", (16,18) gives "17, 18" and (18,22) gives "19-22".
     */
    private void AddRangeToString(int from, int to, StringBuilder stringBuilder) {
        if (stringBuilder.length() > 0) stringBuilder.append(", ");
        int len = to - from;
        if (len == 1) stringBuilder.append(1 + from);
        else if (len == 2) {
            stringBuilder.append(1 + from);
            stringBuilder.append(", ");
            stringBuilder.append(to);
        } else {
            stringBuilder.append(1 + from);
            stringBuilder.append('-');
            stringBuilder.append(to);
        }
    }

    // Exam lessons are the 16 lessons numbered 17 to 32
    String GetLessonNames() {
        // Index i stands for lesson i+17; lesson ids outside 17–32 never appear in the text.
        boolean[] lessonList = new boolean[16];
        for (int i = 0; i < lessonList.length; i++) {
            lessonList[i] = (GetExamLessonInfo(i + 16 + 1) != null);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // l holds the index where the current run of present lessons began, or -1 outside a run.
        // For lessons 17, 18, 20, 21 and 22, the gap at index 2 flushes "17, 18" and the gap at
        // index 6 adds "20-22".
        int l = -1;
        for (int i = 0; i < lessonList.length; i++) {
            if (lessonList[i]) {
                if (l < 0) l = i;
            } else {
                if (l >= 0) {
                    AddRangeToString(l + 16, i + 16, stringBuilder);
                    l = -1;
                }
            }
        }
        // Writes out a run that reaches lesson 32, because no later gap would do it.
        if (l >= 0) {
            AddRangeToString(l + 16, lessonList.length + 16, stringBuilder);
        }
        return stringBuilder.toString();
    }

    /**
     * Linear search that returns the first lesson with this id, or null.
     */
    ExamLessonInfo GetExamLessonInfo(int lessonId) {
        for (ExamLessonInfo el: lessons)
            if (el.lessonId == lessonId) return el;
        return null;
    }

    void IncExamCounter(int lessonId, boolean isCorrect) {
        // lessonId must belong to this exam; otherwise el is null and the increment throws.
        ExamLessonInfo el = GetExamLessonInfo(lessonId);
        if (isCorrect) {
            el.totalGood += 1;
        } else {
            el.totalBad += 1;
        }
    }

    int GetTotalTestCount() {
        return lessons.size() * NUMBER_OF_TEST_DATA_IN_EXAM_BY_ONE_LESSON;
    }

    /**
     * Writes "id,good,bad;" for each lesson, with a trailing ';', in the format the parsing
     * constructor reads.
     */
    public String GetStringForDb() {
        final StringBuilder stringBuilder = new StringBuilder();
        for (ExamLessonInfo ex: lessons) {
            stringBuilder.append(ex.lessonId);
            stringBuilder.append(',');
            stringBuilder.append(ex.totalGood);
            stringBuilder.append(',');
            stringBuilder.append(ex.totalBad);
            stringBuilder.append(';');
        }
        return stringBuilder.toString();
    }

    /**
     * Scales the share of correct answers to 0–5 and floors it to one decimal; 37 good out of 40
     * gives 46.25, floored to 46, which is 4.6. With no answers the result is 0/0, which is NaN.
     */
    public double GetRaiting () {
        double totalTests = 0;
        double totalGood = 0;
        for (ExamLessonInfo ex: lessons) {
            totalTests += (ex.totalBad + ex.totalGood);
            totalGood += ex.totalGood;
        }
        return Math.floor(totalGood / totalTests * 5 * 10) / 10;
    }
}
