/*
 * Custom view that draws a circular rating ring: a background ring split into maxRating arcs, the
 * first rating arcs redrawn in the progress colour, and the rating number centred inside. Arcs
 * start at the top and run clockwise, separated by gap degrees, and a zero gap draws one
 * continuous arc. XML attributes can override the defaults, and the setters repaint through
 * postInvalidate. The view measures itself as a square the size of its smaller measured side.
 */
package com.talvenix.social;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class RatingView extends View {
	private final RectF arcBounds = new RectF();
	private final Rect textBounds = new Rect();
	private int strokeWidth;
	private int backgroundColor;
	private Paint backgroundPaint;
	private int progressColor;
	private Paint progressPaint;
	private TextPaint textPaint;
	private int textSize;
	private boolean showPercent;
	private int rating;
	private int maxRating;
	private float gap;

	public RatingView(Context context) {
		super(context);
		init(context, null);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void drawArcs(Canvas canvas, Paint paint, int value) {
		// Each rating takes 360/maxRating degrees. For example, maxRating 3 with gap 6 gives
		// 120-degree slots, each drawn as a 114-degree arc starting 3 degrees in, so the first arc
		// runs from -87 to 27.
		float oneRating = 360.0f / maxRating;
		if (gap != 0f) {
			for (int i = 0; i < value; i++) {
				float startAngle = -90.0f + (i * oneRating) + (gap / 2.0f);
				float sweepAngle = oneRating - gap;
				canvas.drawArc(this.arcBounds, startAngle, sweepAngle, false, paint);
			}
		} else {
			// With no gap, one arc from the top covers value slots; for example, 2 of 3 sweeps 240
			// degrees.
			canvas.drawArc(this.arcBounds, -90, value * oneRating, false, paint);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		this.maxRating = 3;
		this.strokeWidth = dpToPx(2.0f);
		this.textSize = dpToPx(14.0f);
		this.backgroundColor = 0x80FFFFFF;
		this.progressColor = Color.WHITE;
		this.gap = 6.0f;
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ratingView, 0, 0);
			try {
				this.maxRating = a.getInt(StyleableIds.ratingViewMaxRating, this.maxRating);
				// Stroke width and text size attributes are read as integer dp values and
				// converted to pixels.
				this.strokeWidth = dpToPx(a.getInt(StyleableIds.ratingViewStrokeWidth, 2));
				this.textSize = dpToPx(a.getInt(StyleableIds.ratingViewTextSize, 14));
				this.backgroundColor = a.getColor(StyleableIds.ratingViewBackgroundColor, this.backgroundColor);
				this.progressColor = a.getColor(StyleableIds.ratingViewProgressColor, this.progressColor);
			} finally {
				a.recycle();
			}
		}
		this.backgroundPaint = new Paint();
		this.backgroundPaint.setAntiAlias(true);
		this.backgroundPaint.setStyle(Paint.Style.STROKE);
		this.backgroundPaint.setColor(this.backgroundColor);
		this.backgroundPaint.setStrokeWidth(strokeWidth);
		this.progressPaint = new Paint();
		this.progressPaint.setAntiAlias(true);
		this.progressPaint.setStyle(Paint.Style.STROKE);
		this.progressPaint.setColor(this.progressColor);
		this.progressPaint.setStrokeWidth(strokeWidth);
		this.textPaint = new TextPaint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(this.progressColor);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(textSize);
	}

	/**
	 * Multiplies by the display density and rounds; for example, 14 dp at density 2.5 gives 35 px.
	 */
	public int dpToPx(float f) {
		return Math.round(getContext().getApplicationContext().getResources().getDisplayMetrics().density * f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawArcs(canvas, backgroundPaint, maxRating);
		// Progress arcs are drawn over the same slots as the background, and a zero rating leaves
		// only the background.
		if (this.rating > 0) drawArcs(canvas, this.progressPaint, rating);
		String text = Integer.toString(this.rating);
		// showPercent only appends a percent sign; the number itself is not scaled.
		if (this.showPercent) text += "%";
		this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
		// Subtracting the text bounds' centre from the ring centre centres the glyphs vertically,
		// and the text is then raised by one pixel.
		if (this.rating > 0) {
			canvas.drawText(text, this.arcBounds.centerX(), (this.arcBounds.centerY() - this.textBounds
					.centerY()) - 1.0f, this.textPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(min, min);
		// The ring is inset by half the stroke so the stroked arc stays inside the view; for
		// example, a 4 px stroke gives a 2 px inset.
		int paddingValue = this.strokeWidth / 2;
		this.arcBounds.set(getPaddingLeft() + paddingValue, getPaddingTop() + paddingValue,
				(min - getPaddingRight()) - paddingValue,
				(min - getPaddingBottom()) - paddingValue);
	}

	@Override
	public void setBackgroundColor(int color) {
		// This override recolours the background ring rather than the view's own background.
		this.backgroundColor = color;
		this.backgroundPaint.setColor(color);
		postInvalidate();
	}

	public void setGap(float gap) {
		this.gap = gap;
		postInvalidate();
	}

	public void setMaxRating(int maxRating) {
		this.maxRating = maxRating;
		// Shrinking maxRating clamps the current rating to the new maximum.
		if (this.rating > maxRating)
			this.rating = maxRating;
		postInvalidate();
	}

	public void setProgressColor(int color) {
		this.progressColor = color;
		this.progressPaint.setColor(color);
		this.textPaint.setColor(this.progressColor);
		postInvalidate();
	}

	public void setRating(int rating) {
		this.rating = rating;
		// Values above maxRating are clamped to it.
		if (rating > this.maxRating)
			this.rating = this.maxRating;
		postInvalidate();
	}

	public void setShowPercent(boolean showPercent) {
		this.showPercent = showPercent;
		postInvalidate();
	}
}
