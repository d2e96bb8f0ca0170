/*
 * Grid view that centres its columns by splitting the width they leave unused into equal left and
 * right padding.
 */
package com.braladex.polyglotadvanced.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StatisticGridView extends GridView {
	private int columns;

	public StatisticGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int w, int h) {
		// Justify columns
		if (columns != 0) {
			if (getChildCount() != 0) {
				// Uses the width from the previous measure pass. Example: 1010 px over 4 columns
				// fills 1008, which leaves 1 px of padding on each side.
				int allColumnsWidth = columns * (getMeasuredWidth() / columns);
				int leftover = getMeasuredWidth() - allColumnsWidth;
				int padding = leftover / 2;
				setPadding(padding, 0, padding, 0);
			}
		}

		super.onMeasure(w, h);
	}

	@Override
	public void setNumColumns(int numColumns) {
		columns = numColumns;
		super.setNumColumns(numColumns);
	}
}
