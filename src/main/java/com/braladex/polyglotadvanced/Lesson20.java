/*
 * Runs lesson 20 from the data of lessons 17, 18 and 19. loadSavedData parses all three test lists
 * and dictionaries into six static fields. resetProgress picks one of the three pools at random,
 * then picks a task from that pool, and shows the task with the same pool's dictionary. Unlike the
 * single-lesson classes, loading here makes no prepareTest call. Exceptions in either method are
 * printed and then ignored.
 */
package com.braladex.polyglotadvanced;

import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.braladex.polyglotadvanced.engine.PolyglotBaseActivity;
import com.braladex.polyglotadvanced.engine.TranslationTable;
import com.braladex.polyglotadvanced.grammar.Lang;
import com.braladex.polyglotadvanced.loaders.StringTableLoader;
import com.braladex.polyglotadvanced.loaders.TestDataLoader;

import java.util.ArrayList;
import java.util.Hashtable;

public class Lesson20 extends LessonBase {

    /**
     * These are static pools, one for each source lesson. Each test list goes with the dictionary
     * that has the same First, Second or Third suffix.
     */
    private static ArrayList<TranslationTable> testDataFirst;
    private static ArrayList<TranslationTable> testDataSecond;
    private static ArrayList<TranslationTable> testDataThird;
    private static Hashtable<String, String[]> dictionaryFirst;
    private static Hashtable<String, String[]> dictionarySecond;
    private static Hashtable<String, String[]> dictionaryThird;

    // Выбираем случайную задачу, отличную от предыдущей
    @Override
    protected void resetProgress() {
        // Both start as null. nextInt(3) returns only 0, 1 or 2, so one of the cases always
        // assigns both before randomItem runs.
        ArrayList<TranslationTable> testData = null;
        Hashtable<String, String[]> dictionary = null;

        try {
            TranslationTable newTask;
            // Each pass draws the pool and the task together, so the dictionary always belongs to
            // the task's pool. The loop stops once the task's Lang.Rus text differs from rusText.
            do {
                switch (PolyglotBaseActivity.random.nextInt(3)) {
                    case 0:
                        testData = testDataFirst;
                        dictionary = dictionaryFirst;
                        break;
                    case 1:
                        testData = testDataSecond;
                        dictionary = dictionarySecond;
                        break;
                    case 2:
                        testData = testDataThird;
                        dictionary = dictionaryThird;
                        break;
                    default:
                        break;
                }
                newTask = PolyglotBaseActivity.randomItem(testData);
            } while (newTask.getByLanguage(Lang.Rus).equals(rusText));

            showTest(newTask, dictionary);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Загружаем нужные массивы данных для разных уроков
    @Override
    protected void loadSavedData() {
        try {
            // Each resource is parsed into its own field in turn. An exception part way through
            // leaves the remaining fields as they were.
            XmlResourceParser xmlTable1 = getResources().getXml(R.xml.lesson17_test_data);
            testDataFirst = TestDataLoader.parseTests(xmlTable1);
            XmlResourceParser xmlTable2 = getResources().getXml(R.xml.lesson18_test_data);
            testDataSecond = TestDataLoader.parseTests(xmlTable2);
            XmlResourceParser xmlTable3 = getResources().getXml(R.xml.lesson19_test_data);
            testDataThird = TestDataLoader.parseTests(xmlTable3);

            XmlResourceParser xmlDict1 = getResources().getXml(R.xml.lesson17_dictionary);
            dictionaryFirst = StringTableLoader.parseStringTable(xmlDict1);
            XmlResourceParser xmlDict2 = getResources().getXml(R.xml.lesson18_dictionary);
            dictionarySecond = StringTableLoader.parseStringTable(xmlDict2);
            XmlResourceParser xmlDict3 = getResources().getXml(R.xml.lesson19_dictionary);
            dictionaryThird = StringTableLoader.parseStringTable(xmlDict3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the number is already in place while the base class is
        // created.
        lessonNumber = 20;
        super.onCreate(savedInstanceState);

    }

}
