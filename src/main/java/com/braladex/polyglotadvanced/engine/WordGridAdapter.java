/*
 * Supplies a grid of word cells from a Word array set through setWords, drawing each word's text
 * in the theme content color. Active words are drawn opaque and can be selected. Inactive words
 * are faded and reported as disabled.
 */
package com.braladex.polyglotadvanced.engine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braladex.polyglotadvanced.R;

public class WordGridAdapter extends BaseAdapter {
	private Word[] words;
	private int textColor;
	
	WordGridAdapter(final Activity main) {

        textColor = ThemeUtils.resolveColor(main, R.attr.theme_color_content);

	}

	public void setWords(Word[] words) {
		this.words = words;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (words != null) ? words.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return (words != null) ? words[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Reuses the recycled cell when given one and inflates word_grid_item otherwise.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_grid_item, parent, false);
		}

		if (words != null) {
			TextView textView = view.findViewById(R.id.gridItemText);
			textView.setText(words[position].text);
			// The OR forces alpha to 0xff. The AND keeps the RGB and limits alpha to the bits of
			// 0x5f, so an opaque color gets alpha 0x5f.
			if (words[position].active)
				textView.setTextColor(0xff000000 | textColor);
			else 
				textView.setTextColor(0x5fffffff & textColor); 
		}
		
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Cells reported as disabled cannot be clicked in the grid.
		return (words == null) ? false : words[position].active;
	}

}
