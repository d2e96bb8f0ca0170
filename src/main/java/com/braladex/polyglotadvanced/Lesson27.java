/*
 * Runs lesson 27's drill. loadSavedData parses the test list and dictionary XML into static fields
 * and passes both to prepareTest. resetProgress reuses the same fields to show a new task.
 * Exceptions in either method are printed and then ignored.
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

public class Lesson27 extends LessonBase {

    /**
     * These fields are static, so all instances share the tables and each load replaces them.
     */
    private static ArrayList<TranslationTable> testData;
    private static Hashtable<String, String[]> dictionary;

    @Override
    protected void resetProgress() {
        try {
            TranslationTable newTask;
            // Draws again until the task's Lang.Rus text differs from rusText, so the same task is
            // not shown twice in a row.
            do {
                newTask = PolyglotBaseActivity.randomItem(testData);
            } while (newTask.getByLanguage(Lang.Rus).equals(rusText));

            showTest(newTask, dictionary);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void loadSavedData() {
        try {
            XmlResourceParser xmlTable1 = getResources().getXml(R.xml.lesson27_test_data);
            testData = TestDataLoader.parseTests(xmlTable1);
            XmlResourceParser xmlDict1 = getResources().getXml(R.xml.lesson27_dictionary);
            dictionary = StringTableLoader.parseStringTable(xmlDict1);

            prepareTest(testData, dictionary);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the number is already in place while the base class is
        // created.
        lessonNumber = 27;
        super.onCreate(savedInstanceState);

    }

}
