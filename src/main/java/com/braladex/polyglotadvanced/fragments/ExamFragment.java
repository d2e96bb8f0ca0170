/*
 * Lets the user pick lessons 17 to 32 for an exam, then starts, replaces or resumes that exam and
 * opens the exam screen. The choice list holds one entry per lesson at index lesson number minus
 * 17. refreshView resets the checks from the active exam stored for the current user, or from
 * lesson progress, and clicks toggle them but never clear the last selected lesson. The bottom bar
 * says continue only when the checks match the active exam's lessons. A blur and lock overlay
 * stays over the list until activation is unlocked, and tapping it opens the activation screen.
 */
package com.braladex.polyglotadvanced.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.billing.ActivationBilling;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.HtmlHelp;
import com.braladex.polyglotadvanced.exam.ExamRecord;
import com.braladex.polyglotadvanced.exam.ExamStatisticsMain;
import com.braladex.polyglotadvanced.exam.LessonListAdapter;
import com.braladex.polyglotadvanced.exam.LessonExam;
import com.talvenix.social.BlurringView;
import com.talvenix.social.SocialApplication;

import java.util.ArrayList;

public class ExamFragment extends UpdatableFragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private LessonListAdapter adapter;
	private FrameLayout bottomBar;

	/**
	 * Index i stands for lesson 17 + i; the checked flags form the exam selection and are
	 * rewritten on each refresh.
	 */
	private ArrayList<ChoiceItem> lessons;
	private ExamRecord currentExam;
	private BlurringView blurView;
	private View lockView;

	/**
	 * Turns checked indexes into lesson numbers by adding 17: checked indexes 0, 1 and 4 give [17,
	 * 18, 21], and nothing checked gives an empty list.
	 */
	private ArrayList<Integer> getSelectedLessonIds() {
		ArrayList<Integer> lessonIds = new ArrayList<Integer>();

		for (int i = 0; i < lessons.size(); i++) {
			if (lessons.get(i).checked) {
				lessonIds.add(17 + i);
			}
		}

		return lessonIds;
	}

	/**
	 * Builds the sixteen entries for lessons 17 to 32; every fourth one (20, 24, 28, 32) starts
	 * unchecked, the same lessons refreshView and onItemClick keep unchecked.
	 */
	private void initLessons() {
		lessons = new ArrayList<ChoiceItem>();

		lessons.add(new ChoiceItem(getString(R.string.lesson_17_name), getString(R.string.lesson_17_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_18_name), getString(R.string.lesson_18_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_19_name), getString(R.string.lesson_19_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_20_name), getString(R.string.lesson_20_desc), false));
		lessons.add(new ChoiceItem(getString(R.string.lesson_21_name), getString(R.string.lesson_21_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_22_name), getString(R.string.lesson_22_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_23_name), getString(R.string.lesson_23_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_24_name), getString(R.string.lesson_24_desc), false));
		lessons.add(new ChoiceItem(getString(R.string.lesson_25_name), getString(R.string.lesson_25_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_26_name), getString(R.string.lesson_26_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_27_name), getString(R.string.lesson_27_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_28_name), getString(R.string.lesson_28_desc), false));
		lessons.add(new ChoiceItem(getString(R.string.lesson_29_name), getString(R.string.lesson_29_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_30_name), getString(R.string.lesson_30_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_31_name), getString(R.string.lesson_31_desc), true));
		lessons.add(new ChoiceItem(getString(R.string.lesson_32_name), getString(R.string.lesson_32_desc), false));
	}

	/**
	 * With no active exam a new record for the selected lessons is inserted for the current user.
	 * If the active exam's lessons differ, that record is kept and updated with a fresh start time
	 * and the new lessons. If they match, it is left untouched. The exam screen opens in all three
	 * cases.
	 */
	private void startExam() {
		ArrayList<Integer> lessonNumbers = getSelectedLessonIds();

		if (currentExam == null) {
			long id = Program.database.insertExam(Program.getCurrentUser().index, new ExamRecord(lessonNumbers));
			Log.d("## Exam", "Starting new exam. Id=" + id);
		} else {
			if (!currentExam.sameLessons(lessonNumbers)) {
				currentExam.startTime = System.currentTimeMillis();
				currentExam.setLessons(getSelectedLessonIds());
				Program.database.updateExam(Program.getCurrentUser().index, currentExam);
				Log.d("## Exam", "Replacing exam. Id=" + currentExam.id);
			} else
				Log.d("## Exam", "Continueing exam. Id=" + currentExam.id);
		}

		{
			Intent intent = new Intent(getActivity(), LessonExam.class);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Rebuilds the bottom card on each call: white icon and title, and a description at alpha 0x99
	 * (153 of 255) so it reads dimmer than the title.
	 */
	private void updateExamButton() {
		bottomBar.setVisibility(View.VISIBLE);

		ImageView icon = (ImageView) bottomBar.findViewById(R.id.icon);
		TextView title = (TextView) bottomBar.findViewById(R.id.title);
		TextView desc = (TextView) bottomBar.findViewById(R.id.desc);

		icon.setImageDrawable(DrawableCache.getTintedDrawable(getActivity(), R.drawable.ic_exam_start, 0xFFFFFFFF));
		title.setTextColor(0xFFFFFFFF);
		desc.setTextColor(0x99FFFFFF);

		// Continue is offered only when an active exam exists and its lessons equal the current
		// checks; any change to the checks switches the label to start.
		if (currentExam != null && currentExam.sameLessons(getSelectedLessonIds())) {
			// continue exam
			title.setText(R.string.exam_continue_title);
			desc.setText(R.string.exam_continue_text);
		} else {
			// start exam
			title.setText(R.string.exam_start_title);
			desc.setText(R.string.exam_start_text);
		}

		// A new listener replaces the previous one on every call, so a tap always runs startExam
		// with the checks as they are then.
		bottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startExam();
			}
		});
	}

	@Override
	void refreshView() {
		// The active exam is read again from the database on each refresh, so changes made in the
		// exam screen show up on return.
		currentExam = Program.database.getActiveExam(Program.getCurrentUser().index);
		if (currentExam != null) {
			for (int i = 0; i < lessons.size(); i++) {
				// (i + 1) % 4 == 0 matches indexes 3, 7, 11 and 15, which are lessons 20, 24, 28
				// and 32, and these are always unchecked. Progress is looked up with the 1-based
				// row number: lesson 18 at index 1 needs getLessonLevel(2) to be nonzero and must
				// also belong to the active exam.
				if ((i + 1) % 4 == 0)
					lessons.get(i).checked = false;
				else
					lessons.get(i).checked = Program.getLessonLevel(i + 1) != 0
							&& currentExam.getLessonNumbers().contains(i + 17);

			}
		} else {
			// With no active exam, every lesson whose level is nonzero is preselected, apart from
			// every fourth one.
			for (int i = 0; i < lessons.size(); i++) {
				if ((i + 1) % 4 == 0)
					lessons.get(i).checked = false;
				else
					lessons.get(i).checked = Program.getLessonLevel(i + 1) != 0;
			}

		}
		// The adapter shares the lessons list, so notifying it is enough to redraw the new checks.
		adapter.notifyDataSetChanged();
		updateExamButton();

		// Unlock state is checked again on every refresh, so the overlay goes away once a refresh
		// follows activation, without the fragment being rebuilt.
		if (ActivationBilling.isUnlocked(SocialApplication.getAppContext())) {
			blurView.setVisibility(View.INVISIBLE);
			lockView.setVisibility(View.INVISIBLE);
		} else {
			lockView.setVisibility(View.VISIBLE);
			blurView.setVisibility(View.VISIBLE);
			// Invalidating makes the blurring view redraw from the current content of its source
			// view.
			blurView.invalidate();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The lessons list and the adapter are built before anything else because refreshView,
		// which runs on resume and on update broadcasts, uses both.
		initLessons();
		adapter = new LessonListAdapter(lessons);
		super.onActivityCreated(savedInstanceState);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.fragment_list_locked, container, false);

		listView = (ListView) layout.findViewById(R.id.list);
		bottomBar = (FrameLayout) layout.findViewById(R.id.bottomBar);

		// The card is added to the bottom bar once; updateExamButton later fills its icon, title
		// and description.
		final View card = inflater.inflate(R.layout.list_item, bottomBar, false);
		bottomBar.addView(card);

		blurView = (BlurringView) layout.findViewById(R.id.blur);
		lockView = layout.findViewById(R.id.lock);

		blurView.setBlurredView(layout.findViewById(R.id.blur_src));
		// One listener serves both overlay views: tapping the blur or the lock opens activation,
		// and nothing happens if the fragment has no activity at that moment.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Activity activity = getActivity();
				if (activity != null) {
					final Intent intent = new Intent(activity, ActivationActivity.class);
					activity.startActivity(intent);
				}
				
			}
		};
		blurView.setOnClickListener(listener);
		lockView.setOnClickListener(listener);
		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below the lesson count are lesson rows; any later position is an extra row
		// handled by the switch below.
		if (position < lessons.size()) {
			// Level 0 means the lesson has not been reached: an alert is shown and the checks stay
			// as they were. The level is looked up with the 1-based row number, so row 0 (lesson
			// 17) uses level index 1.
			if (Program.getLessonLevel(position + 1) == 0) {
				SocialApplication.showAlert(getActivity(), getString(R.string.exam_locked_title),
						getString(R.string.exam_locked_text));
			} else {
				// A checked lesson is cleared unless it is the only one selected. A fourth
				// (review) lesson, e.g. 20, is never checked.
				if ((position + 1) % 4 == 0 || lessons.get(position).checked) {
					// the last selected lesson stays selected
					lessons.get(position).checked = (position + 1) % 4 != 0 && !(getSelectedLessonIds().size() > 1);
				} else {
					lessons.get(position).checked = true;
				}
				// With 17 and 18 checked, tapping 17 clears it; a following tap on 18 leaves it
				// checked because it is then the only one. The list and the button label are
				// redrawn after every toggle.
				adapter.notifyDataSetChanged();
				updateExamButton();
			}
		} else {
			// The offset past the lessons chooses the extra row: 0 opens exam statistics, 1 opens
			// the help page named in the "fileName" extra, and any other offset does nothing.
			switch (position - lessons.size()) {
			case 0: {
				Intent intent = new Intent(getActivity(), ExamStatisticsMain.class);
				startActivity(intent);
			}
				break;

			case 1: {
				Intent intent = new Intent(getActivity(), HtmlHelp.class);
				intent.putExtra("fileName", "exam_help.html");
				startActivity(intent);
			}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

}
