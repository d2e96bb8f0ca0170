/*
 * Marks the install as new and builds Main from the package's launcher intent. It then forces a
 * 480 by 800 layout on the window's decor view and prints the action bar title and subtitle, the
 * tab count, and the shown text of each row of every ListView that has an on-screen area. Finally
 * it draws the decor into a bitmap of the same size. It asserts nothing; the results go only to
 * standard output and the image file.
 */
package com.braladex.polyglotadvanced;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (Program, then Main through its launcher intent), prints what the
 * screen shows and saves it as target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestApp.installNow();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		// Runs posted main-thread work so the tabs and lists are filled before measuring.
		ShadowLooper.idleMainLooper();
		View decor = main.getWindow().getDecorView();
		// The exact measure and layout give the views real sizes, which the visibility check and
		// the drawing below depend on.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);

		ActionBar bar = main.getSupportActionBar();
		System.out.println("Title: " + bar.getTitle() + " / " + bar.getSubtitle());
		TabLayout tabs = main.findViewById(R.id.tabs);
		System.out.println("Tabs: " + tabs.getTabCount());
		for (ListView shown : TestApp.views(decor, ListView.class)) {
			// A list with no visible area on screen returns false here and is skipped.
			if (!shown.getGlobalVisibleRect(new Rect())) continue;
			for (int i = 0; i < shown.getChildCount(); i++) {
				StringBuilder row = new StringBuilder("Row:");
				// Gathers every TextView under the row, the row itself included, and skips those
				// that are not shown.
				for (TextView text : TestApp.views(shown.getChildAt(i), TextView.class))
					if (text.isShown()) row.append(' ').append(text.getText());
				System.out.println(row);
			}
		}
		// Drawing yields real pixels because the class runs in native graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so a missing target folder
		// makes the stream throw.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
