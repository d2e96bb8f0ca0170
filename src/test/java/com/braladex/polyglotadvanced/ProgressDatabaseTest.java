/*
 * Follows one user through the shared Program.database: the seeded user at id 1, adding and
 * finding a user by name, saving a lesson's ProgressTracker and reading it back, then deleting.
 * Each step relies on the writes before it.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braladex.polyglotadvanced.engine.IndexedText;
import com.braladex.polyglotadvanced.engine.ProgressTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDatabaseTest {
	@Test
	public void usersAndLessonProgressAreKept() throws Exception {
		ProgressDatabase db = Program.database;
		assertEquals("Гость", db.getUserById(1).text);

		IndexedText anna = db.addUser("Анна");
		assertEquals(anna.index, db.getUserByName("Анна").index);
		// Two users are the seeded one and the one just added, which holds only on a fresh
		// database.
		assertEquals(2, db.getAllUsers().size());

		ProgressTracker progress = db.getLessonInfo(anna.index, 3);
		progress.markRight();
		progress.markRight();
		progress.markWrong();
		progress.status = 1;
		db.updateLessonInfo(anna.index, 3, progress);

		ProgressTracker read = db.getLessonInfo(anna.index, 3);
		assertEquals(1, read.status);
		assertEquals(progress.getRating(), read.getRating(), 0f);
		// Progress is kept per user, so user 1 reads a zero rating for the same lesson.
		assertEquals(0f, db.getLessonInfo(1, 3).getRating(), 0f);

		db.deleteUser(anna.index);
		assertNull(db.getUserById(anna.index));
	}
}
