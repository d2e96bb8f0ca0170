/*
 * Image view that takes the full width offered by its parent and sets its height to three quarters
 * of that width, a 4:3 box.
 */
package com.talvenix.social;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitParentWidthImageView extends ImageView {
    public FitParentWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec and both spec modes are ignored. For example, a width of 400 gives a
        // height of 300, and 333 gives 249.75, which the cast truncates to 249.
        int height = (int) (width * 0.75);
        setMeasuredDimension(width, height);
    }
}
