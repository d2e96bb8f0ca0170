/*
 * Shows, hides or collapses a view, optionally with a fade. Each family of three overloads
 * defaults to animated at 300 ms and uses 150 ms when mediumDuration is false. A null view is
 * ignored.
 */
package com.braladex.tools.common;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;

public class ViewUtils {

    public static void goneView(View view) {
        goneView(view, true);
    }

    public static void goneView(View view, boolean useAnimation) {
        goneView(view, useAnimation, true);
    }

    /**
     * GONE also gives up the view's layout space, unlike the INVISIBLE used by hideView.
     */
    public static void goneView(View view, boolean useAnimation, boolean mediumDuration) {
        if (view == null)
            return;
        if (useAnimation) {
            // Views already in the target state are skipped, so repeated calls don't replay the
            // fade.
            if (view.getVisibility() != View.GONE) {
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(mediumDuration ? 300 : 150);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                // Cancels any fade still running, for example from a showView just before, so the
                // new one starts cleanly.
                view.clearAnimation();
                view.startAnimation(anim);
                // Visibility changes at once, so layout and getVisibility see the final state
                // while the alpha animation only affects drawing.
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideView(View view) {
        hideView(view, true);
    }

    public static void hideView(View view, boolean useAnimation) {
        hideView(view, useAnimation, true);
    }

    public static void hideView(View view, boolean useAnimation, boolean mediumDuration) {
        if (view == null)
            return;
        if (useAnimation) {
            if (view.getVisibility() != View.INVISIBLE) {
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(mediumDuration ? 300 : 150);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.startAnimation(anim);
                view.setVisibility(View.INVISIBLE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void showView(View view) {
        showView(view, true);
    }

    public static void showView(View view, boolean useAnimation) {
        showView(view, useAnimation, true);
    }

    public static void showView(View view, boolean useAnimation, boolean mediumDuration) {
        if (view == null)
            return;
        if (useAnimation) {
            if (view.getVisibility() != View.VISIBLE) {
                // Fades from fully transparent to opaque, the reverse of the hide and gone cases.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(mediumDuration ? 300 : 150);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.startAnimation(anim);
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
