/*
 * Feeds a list with one row per ChoiceItem followed by two fixed rows, exam statistics and exam
 * help, all built from the same row layout. Lesson rows get a check icon colored by the item's
 * checked flag and text dimmed by position or lesson level. The two fixed rows use the theme's
 * primary color as background, with white text and icons.
 */
package com.braladex.polyglotadvanced.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.ChoiceItem;
import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.ThemeUtils;

import java.util.ArrayList;

//Адаптер для отображения списка уроков
public class LessonListAdapter extends BaseAdapter {

	private ArrayList<ChoiceItem> items;

	public LessonListAdapter(ArrayList<ChoiceItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Two extra rows follow the items: with 12 items, positions 12 and 13 are the statistics
		// and help rows.
		return this.items.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		// Re-use holder if possible
		if (convertView == null) {
			// The holder keeps the three child views on the row's tag so recycled rows skip the
			// lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.lesson_list_item, parent, false);
			ViewHolder vh = new ViewHolder();
			vh.icon = (ImageView) convertView.findViewById(R.id.icon);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.description = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(vh);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		if (position < this.items.size()) {
			{
				// Background and colors are reset because a recycled row may come from one of the
				// fixed rows, which set a primary background and white text.
				int bgColor = context.getResources().getColor(android.R.color.transparent);

				convertView.setBackgroundColor(bgColor);
				holder.title.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorPrimary));
				holder.description
						.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary));
			}
			//
			ChoiceItem item = items.get(position);
			//
			holder.title.setText(item.label);
			holder.description.setText(item.description);

			// Unchecked items get a fixed grey check; checked ones take the theme's
			// finished-circle color.
			int checkColor = 0xFF999999;
			if (item.checked) {
				checkColor = ThemeUtils.resolveColor(context, R.attr.theme_color_circle_finished);
			}

			int titleColor = ThemeUtils.resolveColor(context, android.R.attr.textColorPrimary);
			int descColor = ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary);

			// Каждый четвёртый пункт приглушён
			if (((position + 1) % 4) == 0) {
				checkColor = ThemeUtils.resolveColorWithAlpha(context, android.R.attr.textColorPrimary, 51);
				descColor = ThemeUtils.resolveColorWithAlpha(context, android.R.attr.textColorSecondary, 51);
				titleColor = checkColor;
			}
			// Уроки с нулевым уровнем приглушены
			else if (Program.getLessonLevel(position + 1) == 0) {
				titleColor = ThemeUtils.resolveColorWithAlpha(context, android.R.attr.textColorPrimary, 102);
				descColor = ThemeUtils.resolveColorWithAlpha(context, android.R.attr.textColorSecondary, 102);
			}

			holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.check, checkColor));
			holder.title.setTextColor(titleColor);
			holder.description.setTextColor(descColor);
		} else {
			convertView.setBackgroundColor(ThemeUtils.resolveColor(context, R.attr.colorPrimary));
			holder.title.setTextColor(Color.WHITE);
			holder.description.setTextColor(Color.WHITE);
			// Offset 0 past the items is the statistics row and offset 1 is the help row.
			switch (position - this.items.size()) {
			case 0:
				holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ic_menu_stat,
						0xFFFFFFFF));
				holder.title.setText(R.string.exam_stat_title);
				holder.description.setText(R.string.exam_stat_text);
				break;

			case 1:
				holder.icon.setImageDrawable(DrawableCache
						.getTintedDrawable(context, R.drawable.ic_help, 0xFFFFFFFF));
				holder.title.setText(R.string.exam_help_title);
				holder.description.setText(R.string.exam_help_text);
				break;
			}
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView description;
	}
}
