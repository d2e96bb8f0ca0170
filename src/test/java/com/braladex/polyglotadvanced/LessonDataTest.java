/*
 * Validates the bundled lesson resources. For each listed lesson, every Russian test sentence must
 * end in a full stop, question mark or exclamation mark, every token of its resolved English
 * answer must be a key of that lesson's dictionary, every translation must have an Eng entry, and
 * there must be at least ten distinct Russian sentences. Then the word lists of lessons 17 to 32
 * must load from R.xml.words with at least six cards in each chapter.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.braladex.polyglotadvanced.engine.Dictionary;
import com.braladex.polyglotadvanced.engine.SentenceTokenizer;
import com.braladex.polyglotadvanced.engine.TranslationTable;
import com.braladex.polyglotadvanced.grammar.Lang;
import com.braladex.polyglotadvanced.loaders.LessonLoader;
import com.braladex.polyglotadvanced.loaders.StringTableLoader;
import com.braladex.polyglotadvanced.loaders.TestDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class LessonDataTest {
	@Test
	public void everyLessonsSentencesParseAndItsDictionaryCoversTheirWords() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Resources res = context.getResources();
		// Lessons 20, 24, 28 and 32 have no sentence checks here, though the word-list loop below
		// covers every lesson from 17 to 32.
		for (int lesson : new int[]{17, 18, 19, 21, 22, 23, 25, 26, 27, 29, 30, 31}) {
			// getIdentifier returns 0 when no such resource exists, and getXml(0) then throws, so
			// a missing file fails the test.
			int tests = res.getIdentifier("lesson" + lesson + "_test_data", "xml", context.getPackageName());
			int dict = res.getIdentifier("lesson" + lesson + "_dictionary", "xml", context.getPackageName());
			ArrayList<TranslationTable> data = TestDataLoader.parseTests(res.getXml(tests));
			Hashtable<String, String[]> dictionary = StringTableLoader.parseStringTable(res.getXml(dict));
			HashSet<String> russian = new HashSet<>();
			for (TranslationTable table : data) {
				String rus = table.getByLanguage(Lang.Rus);
				// The pattern must match the whole sentence, so only the final character is
				// checked; the sentence itself is the failure message.
				assertTrue(rus, rus.matches(".*[.?!]"));
				// The set counts distinct sentences, so repeated Russian sentences count once
				// toward the minimum of ten.
				russian.add(rus);
				String eng = TranslationTable.splitAlternatives(table.getByLanguage(Lang.Eng), new ArrayList<>());
				// Tokens come from the answer after splitAlternatives, and each failure names the
				// lesson and the missing word.
				for (String word : new SentenceTokenizer().tokenize(eng))
					assertTrue(lesson + ": " + word, dictionary.containsKey(word));
				// Every index up to count() must have an English translation.
				for (int i = 0; i < table.count(); i++)
					assertNotNull(table.getTranslation(i, "Eng"));
			}
			assertTrue(russian.size() >= 10);
		}
		for (int lesson = 17; lesson <= 32; lesson++) {
			Dictionary words = LessonLoader.loadLesson(context, R.xml.words, lesson);
			assertNotNull(words);
			// Every chapter of every course in the lesson's word list must hold at least six
			// cards.
			for (Dictionary.Course course : words.courses)
				for (Dictionary.Chapter chapter : course.chapters)
					assertTrue(chapter.cards.size() >= 6);
		}
	}
}
