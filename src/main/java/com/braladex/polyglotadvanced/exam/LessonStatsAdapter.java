/*
 * Fills a list view with one row per exam lesson, in the order of the given list, showing "Lesson
 * N", a description looked up from the lesson number, and the lesson score. The icon is tinted
 * with a theme color chosen by whether the score reaches 4.5, the same threshold the exam history
 * rows use. Row views are inflated once and then recycled through a holder stored in the view tag,
 * so each getView call after the first only rebinds text and icon.
 */
package com.braladex.polyglotadvanced.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.ThemeUtils;

import java.util.ArrayList;

public class LessonStatsAdapter extends BaseAdapter {
	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView description;
		TextView ratingValue;
	}

	/**
	 * The caller's list is kept by reference and only read; getCount and getView both go through
	 * it.
	 */
	private ArrayList<ExamLesson> lessons;

	LessonStatsAdapter(ArrayList<ExamLesson> lessons) {
		this.lessons = lessons;
	}

	/**
	 * Maps lesson numbers 17 through 32 to their description strings; any other number, such as 16
	 * or 33, falls through to an empty description instead of failing, so the row still draws.
	 */
	private String getLessonDescription(Context context, int lessonNum) {
		switch (lessonNum) {
		case 17:
			return context.getString(R.string.lesson_17_desc);
		case 18:
			return context.getString(R.string.lesson_18_desc);
		case 19:
			return context.getString(R.string.lesson_19_desc);
		case 20:
			return context.getString(R.string.lesson_20_desc);
		case 21:
			return context.getString(R.string.lesson_21_desc);
		case 22:
			return context.getString(R.string.lesson_22_desc);
		case 23:
			return context.getString(R.string.lesson_23_desc);
		case 24:
			return context.getString(R.string.lesson_24_desc);
		case 25:
			return context.getString(R.string.lesson_25_desc);
		case 26:
			return context.getString(R.string.lesson_26_desc);
		case 27:
			return context.getString(R.string.lesson_27_desc);
		case 28:
			return context.getString(R.string.lesson_28_desc);
		case 29:
			return context.getString(R.string.lesson_29_desc);
		case 30:
			return context.getString(R.string.lesson_30_desc);
		case 31:
			return context.getString(R.string.lesson_31_desc);
		case 32:
			return context.getString(R.string.lesson_32_desc);
		}
		return "";
	}

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		// A fresh row gets its children looked up once and stored in a holder as the tag; recycled
		// rows skip this and read the holder back below.
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.exam_lesson_small_list_item, parent, false);

			final ViewHolder holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.ratingValue = (TextView) convertView.findViewById(R.id.ratingValue);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.description = (TextView) convertView.findViewById(R.id.desc);

			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// Positions map straight onto list indexes here, unlike the exam history list: position 0
		// is the first lesson in the list.
		ExamLesson lesson = lessons.get(position);
		holder.title.setText("Lesson " + lesson.lessonNumber);
		holder.description.setText(getLessonDescription(context, lesson.lessonNumber));

		double score = lesson.getScore();

		int colorId;
		// Scores of 4.5 and above use the finished color, lower ones the current color; for
		// example 4.5 is finished and 4.4 is current.
		if (score >= 4.5)
			colorId = R.attr.theme_color_circle_finished;
		else
			colorId = R.attr.theme_color_circle_current;

		int color = ThemeUtils.resolveColor(context, colorId);
		holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.lesson_stat, color));
		// The score is printed without rounding, so 3.75 appears as "3.75".
		holder.ratingValue.setText(Double.toString(score));

		return convertView;
	}
}
