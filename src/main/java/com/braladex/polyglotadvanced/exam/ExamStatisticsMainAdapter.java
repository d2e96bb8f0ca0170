/*
 * Shows one row per stored exam, in reverse list order. Each row shows the exam's lessons as
 * compact ranges from GetLessonNames, its start time as a date, and its overall rating. The icon
 * is tinted with the finished colour at a rating of 4.5 or more, and with the current colour
 * otherwise. Rows reuse their child views through a ViewHolder tag.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ExamStatisticsMainAdapter extends BaseAdapter{

    static class ViewHolder {
        ImageView icon;
        TextView rating;
        TextView title;
        TextView description;
    }

    /**
     * The list is assumed oldest first, since getView reads it from the end.
     */
    private ArrayList<ExamInfo> exams;

    ExamStatisticsMainAdapter(ArrayList<ExamInfo> exams) {
        this.exams = exams;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();
        View rowView = view;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.exam_lesson_list_item, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
            viewHolder.rating = (TextView) rowView.findViewById(R.id.ratingValue);
            viewHolder.title = (TextView) rowView.findViewById(R.id.title);
            viewHolder.description = (TextView) rowView.findViewById(R.id.desc);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Newest exams first
        ExamInfo examInfo = exams.get(exams.size() - position - 1);
        holder.title.setText("Lessons: " + examInfo.GetLessonNames());
        // Renders the start time with two-digit day and month, a four-digit year and a 24-hour
        // clock, such as "05.03.2021 14:07".
        holder.description.setText(getDate(examInfo.startTime, "dd.MM.yyyy HH:mm"));
        // An exam with no recorded answers rates as NaN, which fails the 4.5 test and is shown as
        // "NaN".
        double rating = examInfo.GetRaiting();
        int attr = rating >= 4.5 ?
                R.attr.theme_color_circle_finished
                : R.attr.theme_color_circle_current;
        holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.lessons_stat, ThemeUtils.resolveColor(context, attr)));
        holder.rating.setText(Double.toString(rating));

        return rowView;
    }

    /**
     * The epoch milliseconds are formatted in the device's default time zone. Locale.ENGLISH keeps
     * the output from depending on the device language.
     */
    private static String getDate(long milliSeconds, String dateFormat) {
        // Create a date formatter for displaying date in specified format.
        DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
