/*
 * Mixes tests from lessons 29, 30 and 31. loadSavedData parses all three lessons' XML test data
 * and dictionaries into static fields. Each resetProgress then picks one of the three lessons,
 * draws an entry from it and shows that entry with the dictionary of the same lesson.
 */
package com.braladex.polyglotadvanced;

import android.os.Bundle;

import com.braladex.polyglotadvanced.engine.PolyglotBaseActivity;
import com.braladex.polyglotadvanced.engine.TranslationTable;
import com.braladex.polyglotadvanced.grammar.Lang;
import com.braladex.polyglotadvanced.loaders.StringTableLoader;
import com.braladex.polyglotadvanced.loaders.TestDataLoader;

import java.util.ArrayList;
import java.util.Hashtable;

public class Lesson32 extends LessonBase {

    /**
     * Static, so the parsed lists and dictionaries are shared by every instance and replaced on
     * each loadSavedData call; each list pairs with the dictionary of the same lesson number.
     */
    private static ArrayList<TranslationTable> testDataLesson29;
    private static ArrayList<TranslationTable> testDataLesson30;
    private static ArrayList<TranslationTable> testDataLesson31;
    private static Hashtable<String, String[]> dictionaryLesson29;
    private static Hashtable<String, String[]> dictionaryLesson30;
    private static Hashtable<String, String[]> dictionaryLesson31;

    @Override
    protected void resetProgress() {
        try {
            TranslationTable data = null;
            Hashtable<String, String[]> dictionary = null;
            while (true) {
                // nextInt(3) selects case 0, 1 or 2, and data and dictionary are always assigned
                // together, so an entry is never shown with another lesson's dictionary.
                switch (PolyglotBaseActivity.random.nextInt(3)) {
                    case 0:
                        data = PolyglotBaseActivity.randomItem(testDataLesson29);
                        dictionary = dictionaryLesson29;
                        break;
                    case 1:
                        data = PolyglotBaseActivity.randomItem(testDataLesson30);
                        dictionary = dictionaryLesson30;
                        break;
                    case 2:
                        data = PolyglotBaseActivity.randomItem(testDataLesson31);
                        dictionary = dictionaryLesson31;
                        break;
                }
                // Keeps drawing, possibly from a different lesson on each pass, until the Russian
                // text differs from rusText.
                if (!data.getByLanguage(Lang.Rus).equals(rusText)) break;
            }
            showTest(data, dictionary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadSavedData() {
        try {
            // If any of these six parses throws, the remaining fields are left as they were and
            // the exception is only printed.
            testDataLesson29 = TestDataLoader.parseTests(getResources().getXml(R.xml.lesson29_test_data));
            testDataLesson30 = TestDataLoader.parseTests(getResources().getXml(R.xml.lesson30_test_data));
            testDataLesson31 = TestDataLoader.parseTests(getResources().getXml(R.xml.lesson31_test_data));
            dictionaryLesson29 = StringTableLoader.parseStringTable(getResources().getXml(R.xml.lesson29_dictionary));
            dictionaryLesson30 = StringTableLoader.parseStringTable(getResources().getXml(R.xml.lesson30_dictionary));
            dictionaryLesson31 = StringTableLoader.parseStringTable(getResources().getXml(R.xml.lesson31_dictionary));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // LessonBase maps this to progress index 16 via lessonNumber-16; 32 is also the value at
        // which onCorrectAnswer stops unlocking a following lesson.
        lessonNumber = 32;
        super.onCreate(savedInstanceState);
    }
}
