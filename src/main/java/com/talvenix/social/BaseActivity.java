/*
 * Base activity that fits the content view to system bars and theme backgrounds once creation
 * finishes. By default, onPostCreate pads the content's parent by the system bar insets and paints
 * the content with the theme's window background. On API 35 and above it also pads the content's
 * top by the action bar height. A subclass that sets paddedViewId before onPostCreate instead gets
 * side and bottom padding on that view's parent and top padding on the view itself. On API 36 and
 * above, back presses are sent to onBackPressed.
 */
package com.talvenix.social;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Zero selects the default handling; a view id selects padding around that view.
	 */
	protected int paddedViewId = 0;

	private void applyActionBarPadding(View view) {
		if (Build.VERSION.SDK_INT >= 35) {
			TypedValue tv = new TypedValue();
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
						getResources().getDisplayMetrics());
				view.setPadding(0, actionBarHeight, 0, 0);
			}
		}
	}

	private void applyWindowBackground(View view) {
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true)) {
			// A colour-valued background is applied directly; any other value is loaded as a
			// drawable from its resource id.
			if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
				view.setBackgroundColor(tv.data);
			} else {
				Drawable drawable = ResourcesCompat.getDrawable(getResources(), tv.resourceId, getTheme());
				view.setBackground(drawable);
			}
		}

		// tv is reused here; if the theme defines parentBackground, its data is applied as the
		// parent's colour.
		if (getTheme().resolveAttribute(ThemeAttrs.parentBackground, tv, true)) {
			((View) view.getParent()).setBackgroundColor(tv.data);
		}
	}

	private void applyInsets(View view) {
		ViewCompat.setOnApplyWindowInsetsListener((View) view.getParent(), (v, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
			// Returning CONSUMED stops the insets from reaching child views, so they are applied
			// only once, as this padding.
			return WindowInsetsCompat.CONSUMED;
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 36) {
			getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
				@Override
				public void handleOnBackPressed() {
					// The callback disables itself first, so the dispatcher reached through the
					// default onBackPressed skips it instead of recursing. It is re-enabled
					// afterwards for the next press.
					this.setEnabled(false);
					BaseActivity.this.onBackPressed();
					this.setEnabled(true);
				}
			});
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		View view = findViewById(android.R.id.content);
		if (paddedViewId == 0) {
			applyInsets(view);
			applyWindowBackground(view);
			applyActionBarPadding(view);
		} else {
			ViewCompat.setOnApplyWindowInsetsListener((View) findViewById(paddedViewId).getParent(), (v, insets) -> {
				Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				v.setPadding(bars.left, 0, bars.right, bars.bottom);
				v.findViewById(paddedViewId).setPadding(0, bars.top, 0, 0);
				return WindowInsetsCompat.CONSUMED;
			});
		}
	}
}
