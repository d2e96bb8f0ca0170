/*
 * Hosts the main screen: a three-page ViewPager of lessons, exam and apps fragments tied to a
 * TabLayout, with the action-bar subtitle following the selected page. Progress is reloaded
 * through Program and pushed to the fragments via UpdatableFragment.notifyUpdate when the activity
 * resumes, when a cloud-restore broadcast arrives, or when billing reports updated purchases. The
 * options menu opens settings, help and a chain of user dialogs (select, add, delete). These
 * dialogs switch the current user in Program and then call onResume directly to rebuild progress
 * for that user. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.braladex.polyglotadvanced;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.braladex.polyglotadvanced.billing.ActivationBilling;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.HtmlHelp;
import com.braladex.polyglotadvanced.engine.IndexedText;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.braladex.polyglotadvanced.fragments.AppsFragment;
import com.braladex.polyglotadvanced.fragments.ExamFragment;
import com.braladex.polyglotadvanced.fragments.LessonsFragment;
import com.braladex.polyglotadvanced.fragments.UpdatableFragment;
import com.talvenix.social.BaseMainActivity;
import com.talvenix.social.SocialApplication;
import com.talvenix.social.billing.BillingManager;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Main extends BaseMainActivity implements BillingManager.BillingListener {
	/**
	 * Listens for the cloud-restore local broadcast; kept in a field so onDestroy can unregister
	 * the same instance.
	 */
	private BroadcastReceiver updateReceiver;
	private ActivationBilling billingHelper;
	/**
	 * Maps pages 0, 1 and 2 to the lessons, exam and apps fragments; the array length sets the
	 * page count, so adding a page means growing the array and extending getItem.
	 */
	private class LessonPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Weak references let the adapter find the live fragment for a page without keeping it
		 * from being collected; an entry is null until that page is first made.
		 */
		WeakReference<Fragment>[] fragmentRefs = new WeakReference[3];

		LessonPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A still-alive cached fragment is reused; otherwise a new one is created for the
			// position and cached.
			Fragment fragment = getCachedFragment(position);
			if (fragment == null) {
				if (position == 0) {
					fragment = new LessonsFragment();
				} else if (position == 1) {
					fragment = new ExamFragment();
				} else if (position == 2) {
					fragment = new AppsFragment();
				}
				fragmentRefs[position] = new WeakReference<>(fragment);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragmentRefs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment manager may return an existing or restored fragment instead of calling
			// getItem, so the reference is overwritten with whatever it actually returned.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragmentRefs[position] = new WeakReference<>(fragment);
			return fragment;
		}

		Fragment getCachedFragment(int position) {
			WeakReference<Fragment> fragmentRef = fragmentRefs[position];
			// Null when the page was never made or its fragment has been collected.
			return fragmentRef == null ? null : fragmentRef.get();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before setContentView so the inflated layout picks it up.
		ThemeUtils.applyTheme(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_main);
		ViewPager mViewPager = findViewById(R.id.viewPager);
		TabLayout tabLayout = findViewById(R.id.tabs);
		mViewPager.setAdapter(new LessonPagerAdapter(getSupportFragmentManager()));
		// setupWithViewPager builds the tabs from the adapter, so the adapter must be set first;
		// the getTabAt calls below rely on exactly three tabs existing.
		tabLayout.setupWithViewPager(mViewPager);
		TabLayout.Tab lessonsTab = tabLayout.getTabAt(0);
		lessonsTab.setIcon(DrawableCache.getTintedDrawable(this, R.drawable.lessons_24, Color.WHITE));
		TabLayout.Tab examTab = tabLayout.getTabAt(1);
		examTab.setIcon(DrawableCache.getTintedDrawable(this, R.drawable.exam_24, Color.WHITE));
		TabLayout.Tab appsTab = tabLayout.getTabAt(2);
		appsTab.setIcon(DrawableCache.getTintedDrawable(this, R.drawable.apps_24, Color.WHITE));
		mViewPager.addOnPageChangeListener(pageChangeListener);

		super.onCreate(savedInstanceState);
		getSupportActionBar().setElevation(0);
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (DataBackupAgent.UPDATED_FROM_CLOUD.equals(intent.getAction())) reloadData();
			}
		};
		// Registered on the application context's LocalBroadcastManager; only the
		// UPDATED_FROM_CLOUD action reaches reloadData.
		LocalBroadcastManager.getInstance(SocialApplication.getAppContext())
				.registerReceiver(updateReceiver, new IntentFilter(DataBackupAgent.UPDATED_FROM_CLOUD));
		mViewPager.setCurrentItem(0);
		// The first page's name is set here directly instead of waiting on the listener.
		getSupportActionBar().setSubtitle(R.string.lessons);
		// Created at the end of onCreate; onResume calls refreshPurchases on it, and onCreate
		// always runs before the first onResume.
		billingHelper = new ActivationBilling(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(SocialApplication.getAppContext()).unregisterReceiver(updateReceiver);
	}

	/**
	 * Only onPageSelected does work; it sets the subtitle for pages 0 to 2 and leaves it unchanged
	 * for any other position.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					getSupportActionBar().setSubtitle(R.string.lessons);
					break;
				case 1:
					getSupportActionBar().setSubtitle(R.string.exam_main_title);
					break;
				case 2:
					getSupportActionBar().setSubtitle(R.string.apps);
					break;
			}
			// Whatever the position, the app name is the title, with the page name under it.
			getSupportActionBar().setTitle(R.string.app_name);
		}
	};

	/**
	 * Rebuilds the progress cache from the database first, so the fragments notified next read
	 * fresh values.
	 */
	protected void reloadData() {
		Program.reloadProgress();
		UpdatableFragment.notifyUpdate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lessons_menu, menu);
		menu.findItem(R.id.menu_users).setIcon(DrawableCache.getTintedDrawable(this, R.drawable.menu_user, Color.WHITE));
		menu.findItem(R.id.menu_settings)
				.setIcon(DrawableCache.getTintedDrawable(this, R.drawable.menu_settings, Color.WHITE));
		menu.findItem(R.id.menu_help).setIcon(DrawableCache.getTintedDrawable(this, R.drawable.menu_help, Color.WHITE));
		return true;
	}

	/**
	 * The dialog is created before its view so the dialog's own inflater is used, and the add
	 * button is attached to the built dialog with setButton.
	 */
	private void showAddUserDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_users);
		builder.setNegativeButton(R.string.cancel, null);
		final AlertDialog dialog = builder.create();
		LayoutInflater inflater = dialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.add_user, null);
		final TextView userNameView = (TextView) view.findViewById(R.id.userName);
		dialog.setView(view);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.add), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int which) {
				String userName = userNameView.getText().toString();
				// An empty name is ignored, and a null result from addUser also leaves the current
				// user unchanged.
				if (userName.length() != 0) {
					IndexedText newUser = Program.database.addUser(userName);
					if (newUser != null) {
						Program.setCurrentUser(newUser);
						// Calling onResume here reloads progress for the new user and refreshes
						// the fragments and purchases without leaving the activity.
						onResume();
					}
				}
			}
		});
		dialog.show();
	}

	private void showDeleteUsersDialog() {
		// Captured when the dialog opens; the user who is current at that moment cannot be
		// deleted.
		final int selectedId = Program.getCurrentUser().index;

		final ArrayList<IndexedText> users = Program.database.getAllUsers();
		String[] usersName = new String[users.size()];
		for (int i = 0; i < users.size(); i++) {
			usersName[i] = users.get(i).text;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_users);
		// Holds checked list positions, not user ids; the dialog starts with nothing checked.
		final ArrayList<Integer> selected = new ArrayList<>();
		builder.setMultiChoiceItems(usersName, null, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// Integer.valueOf makes remove drop the value rather than the element at that
				// index: with selected [2, 0], unchecking row 0 removes the value 0 and leaves
				// [2].
				if (isChecked) selected.add(which);
				else selected.remove(Integer.valueOf(which));
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.delete, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Positions are mapped back to user ids here. User id 1 and the current user are
				// skipped, so with users 1, 2 and 3, current user 2 and all three rows checked,
				// only user 3 is deleted.
				for (Integer i : selected) {
					int userId = users.get(i).index;
					if (userId != 1 && userId != selectedId) Program.database.deleteUser(userId);
				}
			}
		});
		builder.show();
	}

	private void showUserSelectDialog() {
		int currentId = Program.getCurrentUser().index;

		final ArrayList<IndexedText> users = Program.database.getAllUsers();
		String[] usersName = new String[users.size()];
		// Falls back to the first row when the current user's id is not in the list.
		int currentItem = 0;
		for (int i = 0; i < users.size(); i++) {
			usersName[i] = users.get(i).text;
			if (users.get(i).index == currentId) currentItem = i;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_users);
		builder.setSingleChoiceItems(usersName, currentItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking a row switches the user, reloads via onResume and closes the dialog at
				// once, with no confirm step.
				Program.setCurrentUser(users.get(which));
				onResume();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		// The neutral and positive buttons close this dialog and open the delete or add dialog in
		// its place.
		builder.setNeutralButton(R.string.delete, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDeleteUsersDialog();
			}
		});
		builder.setPositiveButton(R.string.add, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showAddUserDialog();
			}
		});
		builder.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		switch (id) {
			case R.id.menu_settings:
				startActivity(new Intent(this, Settings.class));
				break;
			case R.id.menu_users:
				showUserSelectDialog();
				break;
			case R.id.menu_help:
				Intent intent = new Intent(this, HtmlHelp.class);
				intent.putExtra("fileName", "help.html");
				startActivity(intent);
				break;
		}
		// Handled items still fall through to the superclass, so its handling runs for every item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back shows a yes/no dialog; only yes finishes the activity.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.exit)).setMessage(getString(R.string.exit_question))
				.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		dialog.setNegativeButton(getString(R.string.no), null).show();
	}

	@Override
	protected void onResume() {
		// Runs on every resume and also when called directly from the user dialogs, so each user
		// switch repeats the full reload, fragment notify and purchase refresh.
		super.onResume();
		Program.reloadProgress();
		UpdatableFragment.notifyUpdate();
		billingHelper.refreshPurchases();
	}

	@Override
	public void onBillingError(String s) {
	}

	@Override
	public void onPurchasesUpdated() {
		// Same reload-then-notify order as reloadData and onResume.
		Program.reloadProgress();
		UpdatableFragment.notifyUpdate();
	}

	@Override
	public void onProductPurchased(String productId, String receipt, String signature) {
		// Only the fragments are notified here; the progress cache is not reloaded.
		UpdatableFragment.notifyUpdate();
	}
}
