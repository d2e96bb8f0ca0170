/*
 * Lists one row per lesson setting, followed by two fixed rows for statistics and help, which is
 * why the count is the size plus 2. Lesson rows use a transparent background, theme text colours
 * and a check icon tinted by availability. Some lesson rows also have their text greyed by
 * position. The two trailing rows use the primary colour as background with white text and icons.
 * Every bind resets background, colours, icon and text because rows are recycled between both
 * kinds.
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

import com.braladex.polyglotadvanced.LessonSettings;
import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.ThemeUtils;

import java.util.ArrayList;

public class ExamMainAdapter extends BaseAdapter{

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
    }

    /**
     * Lesson rows come from this list in order; the list is shared with the caller and not copied.
     */
    private ArrayList<LessonSettings> lessonsSettings;

    public ExamMainAdapter(ArrayList<LessonSettings> lessonsSettings) {
        this.lessonsSettings = lessonsSettings;
    }

    @Override
    public int getCount() {
        return lessonsSettings.size() + 2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();
        View rowView = view;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.lesson_list_item, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
            viewHolder.title = (TextView) rowView.findViewById(R.id.title);
            viewHolder.description = (TextView) rowView.findViewById(R.id.desc);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        if (position < lessonsSettings.size()) {
            // The background is reset here because a recycled view may come from a trailing row
            // painted with the primary colour.
            rowView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.title.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorPrimary));
            holder.description.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary));
            LessonSettings lessonSettings = lessonsSettings.get(position);
            holder.title.setText(lessonSettings.Name);
            holder.description.setText(lessonSettings.Description);

            // Available lessons get the theme's finished colour and others a fixed opaque grey.
            int icColor = lessonSettings.Available ? ThemeUtils.resolveColor(context, R.attr.theme_color_circle_finished) : 0xff999999;
            holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.check, icColor));
            // newPos is the one-based lesson number. Every fourth row (position 3 gives newPos 4)
            // and any lesson for which Program.getLessonLevel returns 0 have their text greyed.
            int newPos = position + 1;
            if (newPos % 4 == 0 || Program.getLessonLevel(newPos) == 0) {
                holder.title.setTextColor(0xff999999);
                holder.description.setTextColor(0xff999999);
            } else {
                holder.title.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorPrimary));
                holder.description.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary));
            }
        }
        else {
            rowView.setBackgroundColor(ThemeUtils.resolveColor(context, R.attr.colorPrimary));
            holder.title.setTextColor(Color.WHITE);
            holder.description.setTextColor(Color.WHITE);
            // This is the index past the lesson list: with 5 lessons, position 5 is statistics and
            // position 6 is help.
            switch (position - (lessonsSettings.size())) {
                case 0: {
                    holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ic_menu_stat, Color.WHITE));
                    holder.title.setText(R.string.exam_stat_title);
                    holder.description.setText(R.string.exam_stat_text);
                    break;
                }
                case 1: {
                    holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ic_help, Color.WHITE));
                    holder.title.setText(R.string.exam_help_title);
                    holder.description.setText(R.string.exam_help_text);
                    break;
                }
            }
        }
        return rowView;
    }
}
