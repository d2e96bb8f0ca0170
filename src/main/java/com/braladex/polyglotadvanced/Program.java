/*
 * Application class that keeps app-wide state in static fields: the progress database, the current
 * user, a cache of 16 lesson progress trackers and the list of lesson titles. onCreate opens the
 * database and restores the last user from shared preferences before it builds the lesson list.
 * reloadProgress fills the cache for the current user and applies the unlock rule. The other
 * lesson methods load the cache on first use, then read or change one tracker, indexed by lessonId
 * - 1, and write any change back to the database. Word scores go straight to the database, keyed
 * by the current user's index.
 */
package com.braladex.polyglotadvanced;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.braladex.polyglotadvanced.engine.Dictionary;
import com.braladex.polyglotadvanced.engine.IndexedText;
import com.braladex.polyglotadvanced.engine.ProgressTracker;
import com.talvenix.social.SocialApplication;
import com.talvenix.social.parse.ParseSessionUtils;

import java.util.ArrayList;
import java.util.Date;

public class Program extends SocialApplication {
    /**
     * Null until reloadProgress first runs; after that it holds 16 trackers, slot i - 1 for lesson
     * i.
     */
    private static ArrayList<ProgressTracker> lessonProgress;
    public static ProgressDatabase database;
    /**
     * Non-null from class load, so getCurrentUser returns an object even before initDatabase runs.
     */
    private static IndexedText currentUser = new IndexedText();

    @Override
    public void onCreate() {
        super.onCreate();
        // The database must exist before the stored user can be looked up in it.
        initDatabase();
        initLessons();
        ParseSessionUtils.init(this, "english.advanced");
    }

    static void initDatabase() {
        database = new ProgressDatabase(getAppContext(), getAppContext().getString(R.string.db_name));
        SharedPreferences sp = getAppContext().getSharedPreferences("com.braladex.polyglotfull_preferences", Context.MODE_PRIVATE);
        // Defaults to user id 1 when no user has been stored yet.
        int currentUserId = sp.getInt("current_user", 1);
        loadUser(currentUserId);
    }

    private static void loadUser(int userId) {
        // These defaults are written into the current object first and remain when the id is not
        // found in the database; in that case nothing is written to preferences.
        currentUser.index = 1;
        currentUser.text = "Гость";

        IndexedText user = database.getUserById(userId);
        if (user == null) {
            return;
        }
        // A found user replaces the object and is stored again as the current user.
        setCurrentUser(user);
    }

    static void setCurrentUser(IndexedText user) {
        currentUser = user;
        SharedPreferences sp = getAppContext().getSharedPreferences("com.braladex.polyglotfull_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("current_user", currentUser.index);
        // commit writes synchronously, so the id is on disk before this returns.
        editor.commit();
    }

    public static void reloadProgress() {
        try {
            // Placeholders are made only once; each pass below replaces them with the trackers
            // read from the database.
            if (lessonProgress == null) {
                lessonProgress = new ArrayList<ProgressTracker>();
                for (int i = 1; i <= 16; i++) {
                    lessonProgress.add(new ProgressTracker());
                }
            }
            ProgressTracker previousProgress = null;
            for (int i = 1; i <= 16; i++) {
                ProgressTracker progress = database.getLessonInfo(getCurrentUser().index, i);
                if (i == 1) progress.status = 1; // первый урок всегда открыт
                // A locked lesson (status 0) opens when the previous lesson's rating is at least
                // 4.5 or when it already has a rating of its own, and the change is saved. For
                // example, ratings 4.6 and then 0 open lesson 2, but lesson 3 stays locked unless
                // its own rating is above 0, because only the previous lesson's rating is tested,
                // not its status.
                if (previousProgress != null && progress.status == 0) {
                    boolean ruleReached = previousProgress.getRating() >= 4.5f || progress.getRating()>0;
                    if (ruleReached) {
                        progress.status = 1;
                        database.updateLessonInfo(getCurrentUser().index, i, progress);
                    }
                }
                lessonProgress.set(i - 1, progress);
                previousProgress = progress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unlockLesson(int lessonId) {
        try {
            // Ids above 16 return quietly; the tracker is changed in place in the cache and the
            // same object is written back.
            if (lessonProgress == null) reloadProgress();
            if (lessonProgress == null || lessonProgress.size() < lessonId) return;
            ProgressTracker progress = lessonProgress.get(lessonId - 1);
            progress.status = 1;
            database.updateLessonInfo(getCurrentUser().index, lessonId, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetLessonProgress(int lessonId) {
        try {
            if (lessonProgress == null) reloadProgress();
            if (lessonProgress == null || lessonProgress.size() < lessonId) return;
            ProgressTracker progress = lessonProgress.get(lessonId - 1);
            // markWrong and markRight change the tracker's own state, then the whole tracker is
            // saved for the current user.
            progress.markWrong();
            database.updateLessonInfo(getCurrentUser().index, lessonId, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void completeLessonProgress(int lessonId) {
        try {
            if (lessonProgress == null) reloadProgress();
            if (lessonProgress == null || lessonProgress.size() < lessonId) return;
            ProgressTracker progress = lessonProgress.get(lessonId - 1);
            progress.markRight();
            database.updateLessonInfo(getCurrentUser().index, lessonId, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for ids past the cache, which is also the status reloadProgress treats as locked.
     */
    public static int getLessonLevel(int lessonId) {
        if (lessonProgress == null) reloadProgress();
        if (lessonProgress == null || lessonProgress.size() < lessonId) return 0;
        ProgressTracker progress = lessonProgress.get(lessonId - 1);
        return progress.status;
    }

    public static float getRating(int lessonId) {
        if (lessonProgress == null) reloadProgress();
        if (lessonProgress == null || lessonProgress.size() < lessonId) return 0;
        ProgressTracker progress = lessonProgress.get(lessonId - 1);
        return progress.getRating();
    }

    /**
     * Returns null for ids past the cache, else the tracker's history bytes.
     */
    public static byte[] getLessonData(int lessonId) {
        if (lessonProgress == null) reloadProgress();
        if (lessonProgress == null || lessonProgress.size() < lessonId) return null;
        ProgressTracker progress = lessonProgress.get(lessonId - 1);
        return progress.getHistory();
    }

    public static IndexedText getCurrentUser() {
        return currentUser;
    }

    /**
     * Returns 0 if the lookup throws.
     */
    public static int getWordScore(int lessonId, int subLessonId, Dictionary.Card card) {
        int score = 0;
        try {
            score = database.getWordRating(Program.getCurrentUser().index, lessonId, subLessonId, card.text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * Stores the card's current score, keyed by the card text within the lesson and sublesson.
     */
    public static void saveWordScore(int lessonId, int subLessonId, Dictionary.Card card) {
        try {
            database.setWordRating(Program.getCurrentUser().index, lessonId, subLessonId, card.text, card.score);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled in onCreate; cleared first so a repeat call does not duplicate entries.
     */
    public static final ArrayList<ChoiceItem> lessons = new ArrayList<>();

    /**
     * Adds 16 entries, in order, from the lesson 17 to lesson 32 string resources, the same count
     * as the progress cache.
     */
    private void initLessons() {
        lessons.clear();
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_17_name),
                getString(R.string.lesson_17_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_18_name),
                getString(R.string.lesson_18_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_19_name),
                getString(R.string.lesson_19_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_20_name),
                getString(R.string.lesson_20_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_21_name),
                getString(R.string.lesson_21_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_22_name),
                getString(R.string.lesson_22_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_23_name),
                getString(R.string.lesson_23_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_24_name),
                getString(R.string.lesson_24_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_25_name),
                getString(R.string.lesson_25_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_26_name),
                getString(R.string.lesson_26_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_27_name),
                getString(R.string.lesson_27_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_28_name),
                getString(R.string.lesson_28_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_29_name),
                getString(R.string.lesson_29_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_30_name),
                getString(R.string.lesson_30_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_31_name),
                getString(R.string.lesson_31_desc),
                true));
        lessons.add(new ChoiceItem(
                getString(R.string.lesson_32_name),
                getString(R.string.lesson_32_desc),
                true));
    }

    /**
     * Reads firstInstallTime, the milliseconds since the epoch at which the package was first
     * installed.
     */
    public static Date getInstallDate() {
        PackageManager packageManager = getAppContext().getPackageManager();
        String packageName = getAppContext().getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Date(packageInfo.firstInstallTime);
    }
}
