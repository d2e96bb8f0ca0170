/*
 * Supplies a list of colored bars, one per test task, from a byte array set through setData. Byte
 * 0 holds the 1-based index of the current task, and each later byte holds one task's result. A
 * result of 0 shows the bad color, 1 the good color, and any other value the neutral color. The
 * current task always shows the current color. For the black theme, colors are dimmed once at
 * construction.
 */
package com.braladex.polyglotadvanced.engine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braladex.polyglotadvanced.R;

public class StatisticsAdapter extends BaseAdapter {
	private int barHeight;
	private byte[] data;
	private Drawable neutralDrawable, goodDrawable, badDrawable, currentDrawable;

	StatisticsAdapter(Context context, int barHeight) {
		goodDrawable = new ColorDrawable(context.getResources().getColor(R.color.statistic_good));
		badDrawable = new ColorDrawable(context.getResources().getColor(R.color.statistic_bad));
		currentDrawable = new ColorDrawable(context.getResources().getColor(R.color.statistic_current));
		neutralDrawable = new ColorDrawable(0xff999999); // Neutral

		// Alpha 153 of 255 makes every bar 60% opaque on the black theme.
		if (ThemeUtils.isBlackTheme(context)) {
			goodDrawable.setAlpha(153);
			badDrawable.setAlpha(153);
			currentDrawable.setAlpha(153);
			neutralDrawable.setAlpha(153);
		}

		this.barHeight = barHeight;
	}
	
	public void setData(byte[] data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	// Количество заданий в тесте, без учета текущего
	@Override
	public int getCount() {
		// Byte 0 is the current-index header, hence one less than the array length.
		return (data == null) ? 0 : data.length - 1;
	}
	
	@Override
	public Object getItem(int position) {
		if (data != null && data.length > position + 1)
			return data[position + 1];
		else 
			return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		
		if (convertView == null) {
			imageView = new ImageView(parent.getContext());
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, barHeight));
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		
		
		Drawable drawable = neutralDrawable;
		// Example: data {2, 1, 0, 5} gives three bars: good, current (overriding bad), then
		// neutral.
		if (data[position + 1] == 0)
			drawable = badDrawable;
		else if (data[position + 1] == 1)
			drawable = goodDrawable;
		
		if (position + 1 == data[0])
			drawable = currentDrawable;
		
		imageView.setImageDrawable(drawable);
		
		return imageView;
	}

	
}
