/*
 * Lists the program's lessons. A tap opens a lesson's sublessons when its level is 1, shows a
 * locked dialog otherwise, and sends the user to activation for any lesson after the first while
 * the app is locked. The adapter is built on Program.lessons, and progress is reloaded through
 * Program before the adapter is created and again after a successful activation result. A bottom
 * card asks the user to rate the app until it is tapped once; the tap stores a preference flag and
 * broadcasts an update, and this fragment's refreshView then hides the card.
 */
package com.braladex.polyglotadvanced.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.ActivationActivity;
import com.braladex.polyglotadvanced.ChoiceItem;
import com.braladex.polyglotadvanced.LessonListAdapter;
import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.SublessonsActivity;
import com.braladex.polyglotadvanced.billing.ActivationBilling;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.talvenix.social.SocialApplication;
import com.talvenix.social.StoreLinks;

public class LessonsFragment extends UpdatableFragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private FrameLayout rateBar;
	private LessonListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Program.reloadProgress();
		super.onActivityCreated(savedInstanceState);

		Program.reloadProgress();

		listView.setOnItemClickListener(this);
		// The adapter is created only after progress has been loaded, so the first rows already
		// show current progress.
		adapter = new LessonListAdapter(Program.lessons);
		listView.setAdapter(adapter);

		updateRateBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.fragment_list, container, false);

		listView = (ListView) layout.findViewById(R.id.list);
		rateBar = (FrameLayout) layout.findViewById(R.id.bottomBar);

		final View card = inflater.inflate(R.layout.list_item, rateBar, false);
		// The rate card is added to the bar once; updateRateBar fills or hides it on each call.
		rateBar.addView(card);

		return layout;
	}

	/**
	 * The "is_liked" boolean in the default shared preferences decides the bar: false or missing
	 * shows the rate card, true hides it with GONE so it takes no space.
	 */
	private void updateRateBar() {
		final Context context = getActivity();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean thanksForVisit = prefs.getBoolean("is_liked", false);

		ImageView icon = (ImageView) rateBar.findViewById(R.id.icon);
		TextView title = (TextView) rateBar.findViewById(R.id.title);
		TextView desc = (TextView) rateBar.findViewById(R.id.desc);

		if (!thanksForVisit) {
			rateBar.setVisibility(View.VISIBLE);

			// Padding and background are cleared so the icon shows only the tinted star.
			icon.setPadding(0, 0, 0, 0);
			icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ic_menu_star, 0xFFFFFFFF));
			icon.setBackgroundDrawable(null);
			title.setText(R.string.rate_title);
			desc.setText(R.string.rate_text);

			title.setTextColor(0xFFFFFFFF);
			desc.setTextColor(0x99FFFFFF);

			rateBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// context is the activity captured when the bar was set up; if it was null
					// then, the tap does nothing.
					if (context != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreLinks.getStoreUrl(context)));
						// NO_HISTORY keeps the store page out of the back stack once the user
						// leaves it, and NEW_DOCUMENT opens it as its own entry in recents.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						startActivity(intent);

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(SocialApplication.getAppContext());
						// The flag is written with apply, which does not wait for the write to
						// reach disk. notifyUpdate then makes every started updatable fragment
						// refresh, and here that runs updateRateBar, which hides the bar.
						prefs.edit().putBoolean("is_liked", true).apply();

						UpdatableFragment.notifyUpdate();
					}
				}
			});
		} else {
			rateBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9481 is the request code onItemClick uses to start activation; only a RESULT_OK return
		// reloads progress and redraws the rows.
		if (requestCode == 9481 && resultCode == Activity.RESULT_OK) {
			Program.reloadProgress();
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChoiceItem lesson = Program.lessons.get(position);
		// num is the 1-based row number, while the lesson id sent on is position + 17: row 0 is
		// num 1 and lesson 17.
		int num = position + 1;

		// While the app is locked only the first row opens; row 1 (num 2) goes to activation
		// instead, and the result is handled in onActivityResult.
		if (num > 1 && !ActivationBilling.isUnlocked(SocialApplication.getAppContext())) {
			Intent intent = new Intent(getActivity(), ActivationActivity.class);
			startActivityForResult(intent, 9481);
		} else {
			// Only level exactly 1 opens the sublessons screen; any other level, including 0,
			// shows the locked dialog.
			if (Program.getLessonLevel(num) == 1) {
				Intent intent = new Intent(getActivity(), SublessonsActivity.class);
				intent.putExtra("lesson_id", position + 17);
				intent.putExtra("title", lesson.label);
				intent.putExtra("desc", lesson.description);
				startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getActivity().getString(R.string.lesson_locked, lesson.label));
				builder.setMessage(R.string.lesson_locked_need_rating);
				builder.setPositiveButton(getString(R.string.ok), null);
				builder.show();
			}
		}
	}

	@Override
	void refreshView() {
		adapter.notifyDataSetChanged();
		updateRateBar();
	}
}
