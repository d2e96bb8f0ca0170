/*
 * Runs lesson 30's test screen on top of LessonBase. loadSavedData parses the lesson's XML test
 * data and dictionary into static fields and passes them to prepareTest. resetProgress later draws
 * entries from that same data for showTest.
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

public class Lesson30 extends LessonBase {

    /**
     * Static fields are shared by every instance of this activity and are replaced each time
     * loadSavedData runs.
     */
    private static ArrayList<TranslationTable> testData;
    private static Hashtable<String, String[]> dictionary;

    @Override
    protected void resetProgress() {
        try {
            TranslationTable data = null;
            while (true) {
                data = PolyglotBaseActivity.randomItem(testData);
                // Draws again until the entry's Russian text differs from rusText; any exception
                // here is only printed and no test is shown.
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
            testData = TestDataLoader.parseTests(getResources().getXml(R.xml.lesson30_test_data));
            dictionary = StringTableLoader.parseStringTable(getResources().getXml(R.xml.lesson30_dictionary));
            prepareTest(testData, dictionary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because LessonBase.onCreate reads lessonNumber-16, which is
        // index 14 here, to load this lesson's statistics.
        lessonNumber = 30;
        super.onCreate(savedInstanceState);
    }
}
