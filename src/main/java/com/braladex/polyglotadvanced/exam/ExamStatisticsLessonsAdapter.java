/*
 * Shows one statistics row per lesson of an exam, in list order. Each row shows "Lesson N" as its
 * title and a description resource for lessons 17–32. It also shows the lesson's 0–5 rating as
 * text and a lesson icon. The icon is tinted with the theme's finished colour when the rating is
 * at least 4.5, and with the current colour otherwise. Child views are looked up once per inflated
 * row and kept in a ViewHolder tag for reuse.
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

public class ExamStatisticsLessonsAdapter extends BaseAdapter {

    static class ViewHolder {
        ImageView icon;
        TextView rating;
        TextView title;
        TextView description;
    }

    /**
     * Rows read these objects directly, so a change to their counters shows on the next bind.
     */
    private ArrayList<ExamLessonInfo> lessons;

    ExamStatisticsLessonsAdapter(ArrayList<ExamLessonInfo> lessons) {
        this.lessons = lessons;
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no item or id mapping, so callers get null and 0 for every position.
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
            rowView = inflater.inflate(R.layout.exam_lesson_small_list_item, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
            viewHolder.rating = (TextView) rowView.findViewById(R.id.ratingValue);
            viewHolder.title = (TextView) rowView.findViewById(R.id.title);
            viewHolder.description = (TextView) rowView.findViewById(R.id.desc);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        ExamLessonInfo examLessonInfo = lessons.get(position);
        holder.title.setText("Lesson " + examLessonInfo.lessonId);
        holder.description.setText(GetLessonDescription(context, examLessonInfo.lessonId));
        // A lesson with no answers yields NaN, which fails the 4.5 test and so takes the current
        // colour.
        double rating = examLessonInfo.GetRating();
        int attr = rating >= 4.5 ?
                R.attr.theme_color_circle_finished
                : R.attr.theme_color_circle_current;
        holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.lesson_stat, ThemeUtils.resolveColor(context, attr)));
        // Double.toString prints values such as "3.7" or "5.0".
        holder.rating.setText(Double.toString(rating));

        return rowView;
    }

    /**
     * Maps lesson ids 17 to 32 to their description resources; any other id gets an empty
     * description.
     */
    private String GetLessonDescription(Context context, int lessonId) {
        switch(lessonId) {
            case 17: return context.getString(R.string.lesson_17_desc);
            case 18: return context.getString(R.string.lesson_18_desc);
            case 19: return context.getString(R.string.lesson_19_desc);
            case 20: return context.getString(R.string.lesson_20_desc);
            case 21: return context.getString(R.string.lesson_21_desc);
            case 22: return context.getString(R.string.lesson_22_desc);
            case 23: return context.getString(R.string.lesson_23_desc);
            case 24: return context.getString(R.string.lesson_24_desc);
            case 25: return context.getString(R.string.lesson_25_desc);
            case 26: return context.getString(R.string.lesson_26_desc);
            case 27: return context.getString(R.string.lesson_27_desc);
            case 28: return context.getString(R.string.lesson_28_desc);
            case 29: return context.getString(R.string.lesson_29_desc);
            case 30: return context.getString(R.string.lesson_30_desc);
            case 31: return context.getString(R.string.lesson_31_desc);
            case 32: return context.getString(R.string.lesson_32_desc);
            default: return "";
        }
    }
}
