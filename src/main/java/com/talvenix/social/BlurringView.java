package com.talvenix.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred picture of another view: the view is drawn at an eighth of its size and
 * stretched back with filtering, under a light veil.
 */
public class BlurringView extends View {
	private static final int SCALE = 8;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private View blurredView;

	public BlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlurredView(View view) {
		blurredView = view;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0)
			return;
		Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / SCALE),
				Math.max(1, blurredView.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
		Canvas smallCanvas = new Canvas(small);
		smallCanvas.scale(1f / SCALE, 1f / SCALE);
		blurredView.draw(smallCanvas);
		canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		canvas.drawColor(0x66FFFFFF);
		small.recycle();
	}
}
