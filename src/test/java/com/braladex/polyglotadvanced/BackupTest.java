/*
 * Round-trips lesson progress through DataBackupAgent. Progress for user 1 and for a user named
 * Анна is backed up into one entity; Program.database is then replaced by a fresh database on
 * another file, where Анна is added again with different progress. Restoring the saved entity must
 * bring back user 1's rating, keep the better of Анна's two ratings for lesson 3, and leave two
 * users rather than a duplicate Анна.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.braladex.polyglotadvanced.engine.IndexedText;
import com.braladex.polyglotadvanced.engine.ProgressTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	/**
	 * Reads the tracker for one user and lesson, records right correct answers on it, and writes
	 * it back with updateLessonInfo.
	 */
	private static void answer(int user, int lesson, int right) throws Exception {
		ProgressTracker progress = Program.database.getLessonInfo(user, lesson);
		for (int i = 0; i < right; i++) progress.markRight();
		Program.database.updateLessonInfo(user, lesson, progress);
	}

	/**
	 * Each call opens a new temporary file read-write, to serve as the agent's state descriptor.
	 */
	private static ParcelFileDescriptor stateFile() throws Exception {
		File file = File.createTempFile("state", null);
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
	}

	@Test
	public void eachUsersProgressIsBackedUpAndRestoredKeepingTheBetterBuffer() throws Exception {
		IndexedText anna = Program.database.addUser("Анна");
		// Thirty right answers give user 1 a lesson 1 rating of 1.5, the value checked after the
		// restore.
		answer(1, 1, 30);
		answer(anna.index, 3, 10);
		DataBackupAgent agent = BackupAgentController.of(new DataBackupAgent()).create().get();
		BackupDataOutput out = BackupDataOutputFactory.newInstance();
		agent.onBackup(null, out, stateFile());
		// Only the first entity is checked, and its key must be backup_data.
		BackupDataEntity entity = shadowOf(out).getEntities().get(0);
		assertEquals("backup_data", entity.key());

		// Stands in for a new install: a separate database file in which user 1 starts at rating
		// 0.
		Program.database = new ProgressDatabase(RuntimeEnvironment.getApplication(), "new-install.db");
		IndexedText annaAgain = Program.database.addUser("Анна");
		// Twenty right answers give 1.0 here, against 0.5 for the ten right answers in the backup,
		// so the restore must keep the newer value.
		answer(annaAgain.index, 3, 20);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(0f, Program.getRating(1), 0f);

		// The restore is handed app version 1; idling afterwards lets any work it posted to the
		// main looper finish before the checks.
		agent.onRestore(BackupDataInputBuilder.newBuilder().addEntity(entity).build(), 1, stateFile());
		ShadowLooper.idleMainLooper();
		assertEquals(1.5f, Program.getRating(1), 0f);
		// 1.0 is the higher of the two ratings for Анна's lesson 3.
		assertEquals(1.0f, Program.database.getLessonInfo(annaAgain.index, 3).getRating(), 0f);
		// Two users: the guest and a single Анна, so the restored Анна was matched to the existing
		// one instead of being added again.
		assertEquals(2, Program.database.getAllUsers().size());
	}
}
