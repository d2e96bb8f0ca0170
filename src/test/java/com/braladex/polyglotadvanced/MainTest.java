/*
 * Tests Main's frame: three tabs whose names become the action bar subtitle, the help menu, the
 * confirm-before-exit dialog on back, and the users menu. Through the users dialogs, users are
 * added with a name typed in, a newly added user becomes current, and a delete pass removes only
 * those users that are neither the guest nor the current one. Choosing the first entry switches
 * back to the guest, whose index is 1.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.braladex.polyglotadvanced.engine.HtmlHelp;
import com.braladex.polyglotadvanced.engine.IndexedText;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main start() {
		TestApp.installNow();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	@Test
	public void startShowsThreeTabsNamedInTheActionBar() {
		Main main = start();
		// The subtitle follows the selected tab, while the title stays the app name.
		assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
		assertEquals("Уроки", main.getSupportActionBar().getSubtitle());

		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("Экзамен", main.getSupportActionBar().getSubtitle());
		assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());

		shadowOf(main).clickMenuItem(R.id.menu_help);
		assertEquals(HtmlHelp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.onBackPressed();
		// Back asks for confirmation: the negative button keeps Main open, the positive one
		// finishes it.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/**
	 * Idles after the click so work the dialog's handler posted has run before the caller checks.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The users dialog's positive button opens the add dialog, whose name field is filled and
	 * confirmed.
	 */
	private void addUser(Main main, String name) {
		shadowOf(main).clickMenuItem(R.id.menu_users);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.userName)).setText(name);
		click(add, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void usersMenuAddsChoosesAndDeletesButNeverTheGuestOrTheCurrentUser() {
		Main main = start();
		// An empty name adds nothing, leaving only the guest.
		addUser(main, "");
		assertEquals(1, Program.database.getAllUsers().size());
		addUser(main, "Анна");
		addUser(main, "Борис");
		// The most recently added user becomes the current one.
		assertEquals("Борис", Program.getCurrentUser().text);

		shadowOf(main).clickMenuItem(R.id.menu_users);
		// The neutral button opens the delete dialog; all three entries are checked before
		// confirming.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 3; i++)
			shadowOf(delete).clickOnItem(i);
		click(delete, DialogInterface.BUTTON_POSITIVE);
		ArrayList<String> names = new ArrayList<>();
		for (IndexedText user : Program.database.getAllUsers())
			names.add(user.text);
		// Only Анна is removed: the guest and the current user Борис are kept even though they
		// were checked.
		assertEquals("[Гость, Борис]", names.toString());

		shadowOf(main).clickMenuItem(R.id.menu_users);
		// Choosing the first entry switches to the guest, index 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, Program.getCurrentUser().index);
	}
}
