/*
 * Fills a list of lessons, one row per LessonSettings entry, showing its name, description, a
 * one-decimal rating and a circle icon. The icon's tint comes from the lesson's level and rating
 * as reported by Program. List position p maps to Program's lesson number p + 1. Row views are
 * recycled, with their child views cached in a ViewHolder kept in the row's tag.
 */
package com.braladex.polyglotadvanced;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class LessonsAdapter extends BaseAdapter {

    /**
     * Holds one row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
        TextView ratingValue;
    }

    /**
     * Supplies both the row count and each row's name and description.
     */
    private ArrayList<LessonSettings> lessonsSettings;

    public LessonsAdapter( ArrayList<LessonSettings> lessons ) {
        lessonsSettings = lessons;
    }

    @Override
    public int getCount() {
        return lessonsSettings.size();
    }

    @Override
    public Object getItem( int position ) {
        // No item object or stable id is exposed; getView reads lessonsSettings directly by
        // position.
        return null;
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent ) {
        Context context = parent.getContext();
        // Check if an existing view is being reused, otherwise inflate the view
        if ( convertView == null ) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row; the list view adds it itself.
            convertView = LayoutInflater.from( context ).inflate( R.layout.lesson_list_item, parent, false );
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById( R.id.icon );
            viewHolder.title = (TextView) convertView.findViewById( R.id.title );
            viewHolder.description = (TextView) convertView.findViewById( R.id.desc );
            viewHolder.ratingValue = (TextView) convertView.findViewById( R.id.ratingValue );
            convertView.setTag( viewHolder );
        }

        // view lookup cache stored in tag
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        final LessonSettings lesson = lessonsSettings.get( position );
        holder.title.setText( lesson.Name );
        holder.description.setText( lesson.Description );
        // Program numbers lessons from 1, hence position + 1. Locale.ENGLISH keeps a point as the
        // decimal separator, so a rating of 3 shows as "3.0".
        holder.ratingValue.setText( String.format( Locale.ENGLISH, "%3.1f", Program.getRating( position + 1 ) ) );

        int color;
        // Level 0 gets the disabled colour and hides the rating; INVISIBLE keeps its space so rows
        // line up. Otherwise a rating of 4.5 or more counts as finished, and anything lower, e.g.
        // 4.4, as current.
        if ( Program.getLessonLevel( position + 1 ) == 0 ) {
            color = ThemeUtils.resolveColor( context, R.attr.theme_color_circle_disabled );
            holder.ratingValue.setVisibility( View.INVISIBLE );
        } else if ( Program.getRating( position + 1 ) >= 4.5f ) {
            color = ThemeUtils.resolveColor( context, R.attr.theme_color_circle_finished );
            holder.ratingValue.setVisibility( View.VISIBLE );
        } else {
            color = ThemeUtils.resolveColor( context, R.attr.theme_color_circle_current );
            holder.ratingValue.setVisibility( View.VISIBLE );
        }

        // The same circle drawable is tinted with the chosen colour through DrawableCache.
        Drawable drawable = DrawableCache.getTintedDrawable( context, R.drawable.circle, color );
        holder.icon.setImageDrawable( drawable );

        return convertView;
    }
}
