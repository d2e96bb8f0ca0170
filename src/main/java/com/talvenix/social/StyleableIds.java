/*
 * Gathers the RatingView styleable array and its attribute indexes under plain field names.
 */
package com.talvenix.social;

public final class StyleableIds {
	/**
	 * Each index below is a position in this array.
	 */
	public static final int[] ratingView = R.styleable.RatingView;
	public static final int ratingViewMaxRating = R.styleable.RatingView_maxRating;
	public static final int ratingViewStrokeWidth = R.styleable.RatingView_strokeWidth;
	public static final int ratingViewTextSize = R.styleable.RatingView_textSize;
	public static final int ratingViewBackgroundColor = R.styleable.RatingView_backgroundColor;
	public static final int ratingViewProgressColor = R.styleable.RatingView_progressColor;
}
