/*
 * Checks the third page of Main's pager, the list whose adapter is an AppListAdapter. A package
 * registered with the shadow package manager before launch makes its row hide the ad label, and
 * tapping that row starts a VIEW intent for the package's store page.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
	@Test
	public void installedAppsHaveNoAdLabelAndARowOpensItsStorePage() {
		PackageInfo french = new PackageInfo();
		french.packageName = "com.braladex.polyglotfrench";
		// The package is registered before Main is built, so the list made during setup already
		// sees it as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(french);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		ListView list = null;
		// Keeps the last ListView in the tree whose adapter is an AppListAdapter; if none matches,
		// list stays null and the next line throws.
		for (ListView shown : TestApp.views(main.getWindow().getDecorView(), ListView.class))
			if (shown.getAdapter() instanceof AppListAdapter)
				list = shown;

		assertEquals(8, list.getAdapter().getCount());
		// Eight rows are expected, and only the last one (index 7), the French app installed
		// above, hides its ad label.
		for (int row = 0; row < 8; row++)
			assertEquals(row == 7 ? View.GONE : View.VISIBLE,
					list.getAdapter().getView(row, null, list).findViewById(R.id.ad_label).getVisibility());

		// A null view and id 0 are enough to fire the list's item click listener for position 7.
		list.performItemClick(null, 7, 0);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store address is the fixed app prefix followed by the installed package name.
		assertEquals("rustore://apps.rustore.ru/app/com.braladex.polyglotfrench", store.getDataString());
	}
}
