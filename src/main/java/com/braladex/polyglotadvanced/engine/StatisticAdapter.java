/*
 * Feeds a grid of plain colored cells that shows per-slot results from a byte array given to
 * SetData. Element 0 of the array holds the index of the current slot, and only elements from 1
 * onward become cells, so each position maps to array index position + 1. getView reuses or builds
 * an ImageView of the fixed item height and picks its color from the byte value and the current
 * index.
 */
package com.braladex.polyglotadvanced.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braladex.polyglotadvanced.R;

// Адаптер для таблицы статистики (grid)
public class StatisticAdapter extends BaseAdapter {

    private Drawable drawableGray, drawableGood, drawableBad, drawableCurrent;
    private byte statistic[];
    private int itemHeight;

    StatisticAdapter(Context context, int itemHeight)
    {
        Resources resources = context.getResources();
        drawableGood = new ColorDrawable(resources.getColor(R.color.statistic_good));
        drawableBad = new ColorDrawable(resources.getColor(R.color.statistic_bad));
        drawableCurrent = new ColorDrawable(resources.getColor(R.color.statistic_current));
        drawableGray = new ColorDrawable(0xFF999999);

        // On the dark theme every color is drawn at alpha 0x99, about 60 % opaque.
        if (ThemeUtils.isBlackTheme(context))
        {
            drawableGood.setAlpha(0x99);
            drawableBad.setAlpha(0x99);
            drawableCurrent.setAlpha(0x99);
            drawableGray.setAlpha(0x99);
        }
        this.itemHeight = itemHeight;
    }
    @Override
    public int getCount() {
        return statistic == null? 0 : statistic.length - 1;  // 1ый элемент не показываем (текущий слот)
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed byte at index position + 1, or null when there is no such element.
        if (statistic == null || statistic.length <= position + 1) return null;
        return statistic[position + 1];
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view;
        if (convertView == null) {
            view = new ImageView(parent.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            view.setAdjustViewBounds(false);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else
            view = (ImageView)convertView;

        // Byte 0 is drawn bad, 1 good and any other value gray, and the cell whose array index
        // equals statistic[0] is drawn as current instead; e.g. {2, 1, 0, 5} shows good, current,
        // gray.
        Drawable drawable;
        // определение цвета
        if (statistic[position + 1] == 0)
            drawable = drawableBad;
        else if (statistic[position + 1] == 1)
            drawable = drawableGood;
        else
            drawable = drawableGray;

        // текущий слот -- особый цвет
        if (position + 1 == statistic[0])
            drawable = drawableCurrent;

        view.setImageDrawable(drawable);
        return view;
    }

    /**
     * Stores the array reference and calls notifyDataSetChanged so the grid rebinds its cells.
     */
    public void SetData(byte[] statistic) {
        this.statistic = statistic;
        notifyDataSetChanged();
    }
}
