/*
 * Turns a list of choice items into lesson rows, each showing the item's label and description,
 * its stored rating and a tinted circle that marks the lesson as disabled, in progress or
 * finished. Row position plus one is the lesson number used for every Program lookup, so position
 * 0 reads lesson 1.
 */
package com.braladex.polyglotadvanced;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.ThemeUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LessonListAdapter extends BaseAdapter {

	/**
	 * Keeps the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView title;
		TextView description;
		TextView ratingValue;
		ImageView icon;
	}

	public LessonListAdapter(ArrayList<ChoiceItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		// convertView is a recycled row or null; a new row is inflated and given a holder only
		// when it is null, so the getTag cast below always finds one.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lesson_list_item, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.description = (TextView) view.findViewById(R.id.desc);
			viewHolder.ratingValue = (TextView) view.findViewById(R.id.ratingValue);
			view.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		ChoiceItem item = items.get(position);
		holder.title.setText(item.label);
		holder.description.setText(item.description);

		// The English locale keeps the decimal separator a dot; a rating of 4 shows as "4.0".
		holder.ratingValue.setText(String.format(Locale.ENGLISH, "%3.1f", Program.getRating(position + 1)));

		int color;
		// Level 0 greys the circle and hides the rating with INVISIBLE, which keeps its space in
		// the row; otherwise 4.5 or more counts as finished, so 4.4 still gets the current colour.
		// Both branches set visibility because a recycled row may carry the other state.
		if (Program.getLessonLevel(position + 1) == 0) {
			color = ThemeUtils.resolveColor(context, R.attr.theme_color_circle_disabled);
			holder.ratingValue.setVisibility(View.INVISIBLE);
		} else {
			color = ThemeUtils.resolveColor(context,
					(Program.getRating(position + 1) >= 4.5f) ? R.attr.theme_color_circle_finished : R.attr.theme_color_circle_current);
			holder.ratingValue.setVisibility(View.VISIBLE);
		}
		holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.circle, color));

		return view;
	}

	private ArrayList<ChoiceItem> items;
}
