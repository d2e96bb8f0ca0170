/*
 * Feeds a list view with one row per exam record, in the reverse of the given list's order, so the
 * last record in the list appears on top. Each row shows the lesson ranges, the start time as day,
 * month, year, hours and minutes, and the score. The icon is tinted with a theme color chosen by
 * whether the score reaches 4.5. Row views are inflated once and recycled through a holder kept as
 * the view tag.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ExamHistoryAdapter extends BaseAdapter {
	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView description;
		TextView ratingValue;
	}

	/**
	 * The adapter keeps the caller's list reference and only reads it, so rows follow whatever the
	 * caller puts in that list once the list view redraws.
	 */
	private ArrayList<ExamRecord> exams;

	ExamHistoryAdapter(ArrayList<ExamRecord> exams) {
		this.exams = exams;
	}

	/**
	 * Turns epoch milliseconds into text in the device's default time zone with English locale
	 * rules; with "dd.MM.yyyy HH:mm" the day and month are two digits and the hour is 24-hour.
	 */
	private static String formatDate(long time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return sdf.format(calendar.getTime());
	}

	@Override
	public int getCount() {
		return exams.size();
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

		// Only a newly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag, which is why setTag must run before the getTag below.
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.exam_lesson_list_item, parent, false);

			final ViewHolder holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.ratingValue = (TextView) convertView.findViewById(R.id.ratingValue);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.description = (TextView) convertView.findViewById(R.id.desc);

			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// newest exam first
		ExamRecord exam = exams.get(exams.size() - position - 1);
		holder.title.setText("Lessons: " + exam.getLessonRanges());
		holder.description.setText(formatDate(exam.startTime, "dd.MM.yyyy HH:mm"));

		double score = exam.getScore();

		// A score of 4.5 or more gets the finished color and anything lower gets the current
		// color, so 4.5 counts as finished while 4.49 does not.
		int colorId;
		if (score >= 4.5)
			colorId = R.attr.theme_color_circle_finished;
		else
			colorId = R.attr.theme_color_circle_current;

		int color = ThemeUtils.resolveColor(context, colorId);
		holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.lessons_stat, color));
		// Double.toString prints the raw value, so 4.0 shows as "4.0" and an unrounded score shows
		// every digit.
		holder.ratingValue.setText(Double.toString(score));

		return convertView;
	}
}
