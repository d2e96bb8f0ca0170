/*
 * Feeds a list whose first row shows an icon, title and description taken from resource ids held
 * in the adapter, followed by fixed statistics and help rows. The row count comes from
 * totalTestCount, while getView fills content only for positions 0, 1 and 2. Each row is inflated
 * once and its child views are cached in a ViewHolder tag, so recycled rows skip the lookups.
 * Values changed through SetText or SetTitle appear only when the list next binds that row.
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

import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.DrawableCache;

public class ExamAdapter extends BaseAdapter{

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
    }

    /**
     * Value returned by getCount; it is not tied to the three cases in getView.
     */
    private int totalTestCount;
    /**
     * Drawable resource id for row 0, tinted white through DrawableCache.
     */
    private int icon;
    private int title;
    /**
     * String resource id for row 0's description; SetText replaces it, and the new text shows on
     * the next bind.
     */
    private int text;

    public ExamAdapter(int icon, int title, int text, int totalTestCount) {
        this.totalTestCount = totalTestCount;
        this.icon = icon;
        this.title = title;
        this.text = text;
    }

    public void SetText(int newText) {
        this.text = newText;
    }

    public void SetTitle(int newTitle) {
        this.title = newTitle;
    }

    @Override
    public int getCount() {
        return totalTestCount;
    }

    @Override
    public Object getItem(int i) {
        // There is no backing data, so getItem and getItemId return fixed placeholders; callers
        // cannot use them to identify a row.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();
        View rowView = view;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.list_item, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
            viewHolder.title = (TextView) rowView.findViewById(R.id.title);
            viewHolder.description = (TextView) rowView.findViewById(R.id.desc);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Colours are set again on every bind because a recycled row may arrive carrying any
        // earlier state; 0x99FFFFFF is white with alpha 0x99, about 60% opacity.
        holder.title.setTextColor(Color.WHITE);
        holder.description.setTextColor(0x99FFFFFF);
        // Row 0 uses the ids passed to the constructor, row 1 the statistics resources and row 2
        // the help resources.
        switch(position) {
            case 0: {
                holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, icon, Color.WHITE));
                holder.title.setText(context.getString(title));
                holder.description.setText(context.getString(text));
                break;
            }
            case 1: {
                holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ic_menu_stat, Color.WHITE));
                holder.title.setText(R.string.exam_stat_title);
                holder.description.setText(R.string.exam_stat_text);
                break;
            }
            case 2: {
                holder.icon.setImageDrawable(DrawableCache.getTintedDrawable(context, R.drawable.ic_help, Color.WHITE));
                holder.title.setText(R.string.exam_help_title);
                holder.description.setText(R.string.exam_help_text);
                break;
            }
        }

        return rowView;
    }
}
