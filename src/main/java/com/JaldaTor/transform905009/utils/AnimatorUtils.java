/*
 * Factory shortcuts that wrap rotation and x/y translation in PropertyValuesHolder objects, for
 * building multi-property animators. Also a slide toggle for a panel. slideVideo works through the
 * view's ViewPropertyAnimator and cancels any slide already in progress first. The one-argument
 * form picks the direction from the view's current visibility.
 */
package com.JaldaTor.transform905009.utils;

import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Property holders for menu item animations, and the slide in/out of the intro video panels.
 */
public class AnimatorUtils {

    private static final long SLIDE_DURATION = 300;

    public static PropertyValuesHolder rotation(float... values) {
        return PropertyValuesHolder.ofFloat(View.ROTATION, values);
    }

    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, values);
    }

    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, values);
    }

    /**
     * Slides the view in when it is not shown, out when it is; returns whether it is now shown.
     */
    public static boolean slideVideo(View view) {
        boolean show = view.getVisibility() != View.VISIBLE;
        slideVideo(view, show);
        return show;
    }

    /**
     * Slides the view down into place and makes it visible, or up out of sight and then gone.
     */
    public static void slideVideo(final View view, boolean show) {
        // Cancelling first stops a half-finished hide from running its end action, which would
        // otherwise set the view GONE after a show.
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            // The view starts one full height above its place and fully transparent. A view not
            // yet laid out has height 0, so it only fades in.
            view.setTranslationY(-view.getHeight());
            view.setAlpha(0f);
            view.animate().translationY(0f).alpha(1f).setDuration(SLIDE_DURATION);
        } else {
            view.animate().translationY(-view.getHeight()).alpha(0f).setDuration(SLIDE_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Once hidden, translation and alpha go back to rest, so code that
                            // later shows the view directly finds it in place and opaque.
                            view.setVisibility(View.GONE);
                            view.setTranslationY(0f);
                            view.setAlpha(1f);
                        }
                    });
        }
    }
}
