/*
 * Fills a lesson screen's list from one item layout: a first row that starts or continues the
 * lesson and shows its stored rating, one row per course with its completion percentage, and a
 * last help row. Row kind is decided by position alone, so getCount adds two rows to the course
 * count. Each branch of getView sets the visibility of the rating and description views itself,
 * since a recycled row may come from another kind.
 */
package com.braladex.polyglotadvanced;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.Dictionary;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.ThemeUtils;

import java.util.List;
import java.util.Locale;

public class LessonPathAdapter extends BaseAdapter {

	/**
	 * Caches the row's child views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView title;
		TextView description;
		TextView ratingValue;
		ImageView icon;
	}

	private List<Dictionary.Course> lessons;
	/**
	 * Used only for the first row's rating lookup, which passes this value minus 16 to
	 * Program.getRating.
	 */
	private int lessonIndex;

	public LessonPathAdapter(List<Dictionary.Course> lessons, int lessonIndex) {
		this.lessons = lessons;
		this.lessonIndex = lessonIndex;
	}

	@Override
	public int getCount() {
		// The two extra rows are the start row at 0 and the help row at the end. With 3 courses
		// the count is 5: positions 1 to 3 show courses 0 to 2 and position 4 is help. With a null
		// list the count is 2 and only those two rows exist.
		return ((lessons == null) ? 0 : lessons.size()) + 2;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		View view = convertView;
		// A row is inflated and given a holder only when none is recycled, so the tag is always
		// present below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lesson_list_item, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.description = (TextView) view.findViewById(R.id.desc);
			holder.ratingValue = (TextView) view.findViewById(R.id.ratingValue);
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		// The position checks come before the course branch, so with a null list positions 0 and 1
		// never reach lessons.get.
		if (position == 0) {
			float rating = Program.getRating(lessonIndex - 16);
			int color = ThemeUtils.resolveColor(context,
					(rating >= 4.5f) ? R.attr.theme_color_circle_finished : R.attr.theme_color_circle_current);

			holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.circle, color));

			holder.ratingValue.setVisibility(View.VISIBLE);
			holder.ratingValue.setText(String.format(Locale.ENGLISH, "%3.1f", rating));
			// The first row uses the full title text size and course rows 0.8 of it; both set it
			// on every bind because rows are recycled between kinds.
			holder.ratingValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_title_text_size));

			// Any positive rating means the lesson was begun, so the title switches from start to
			// continue.
			holder.title.setText((rating > 0) ? R.string.continue_lesson : R.string.start_lesson);
			holder.description.setVisibility(View.GONE);
		} else if (position == getCount() - 1) {
			int color = ThemeUtils.resolveColor(context, R.attr.colorAccent);

			holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ic_help, color));
			holder.ratingValue.setVisibility(View.INVISIBLE);
			holder.title.setText(R.string.lesson_description);

			holder.description.setVisibility(View.GONE);
		} else {
			// Course rows are shifted by one because position 0 is the start row.
			Dictionary.Course lesson = lessons.get(position - 1);
			float progress = lesson.getProgress();

			// Progress is a percentage; 100 or more gets the finished colour.
			int color = ThemeUtils.resolveColor(context,
					(progress >= 100) ? R.attr.theme_color_circle_finished : R.attr.theme_color_circle_current);

			holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.circle, color));

			holder.ratingValue.setVisibility(View.VISIBLE);
			// Rounds to a whole number and appends a percent sign; a progress of 66.6 shows as
			// "67%".
			holder.ratingValue.setText(String.format(Locale.ENGLISH, "%.0f%%", progress));
			holder.ratingValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * context.getResources().getDimension(R.dimen.m_title_text_size));

			holder.title.setText(lesson.name);

			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(lesson.description);
		}

		return view;
	}
}
