/*
 * Binds an array of Word items to grid cells that show each item's text; inactive items are
 * disabled and drawn faded in the theme's content color.
 */
package com.braladex.polyglotadvanced.engine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braladex.polyglotadvanced.R;

// Адаптер для таблицы со словами для составления предложения (grid)
public class WordsAdapter extends BaseAdapter {
    private Word[] words;
    private int normalTextColor;

    WordsAdapter(Activity activity)
    {
        normalTextColor = ThemeUtils.resolveColor(activity, R.attr.theme_color_content);
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return words == null ? null : words[position];
    }

    /**
     * Inactive words return false, so the grid does not treat them as clickable.
     */
    @Override
    public boolean isEnabled(int i) {
        if (words == null) return false;
        return words[i].active;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.word_grid_item, parent, false);
        }
        if (words != null) {
            TextView textView = v.findViewById(R.id.gridItemText);
            textView.setText(words[position].text);
            // Active text gets the theme color forced to full alpha; inactive text keeps its RGB
            // with alpha masked by 0x5F, e.g. 0xFF212121 becomes 0x5F212121.
            textView.setTextColor(words[position].active? 0xFF000000 | normalTextColor : 0x5FFFFFFF & normalTextColor);
        }
        return v;
    }

    /**
     * Keeps the given array and calls notifyDataSetChanged so the grid redraws its cells.
     */
    public void SetWords(Word[] words) {
        this.words = words;
        notifyDataSetChanged();
    }
}
