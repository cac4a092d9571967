/*
 * Two static helpers. One sets the colour and icon shade of an activity window's status bar; the
 * other converts a pixel count to dp using the display density.
 */
package com.JaldaTor.transform905009.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colouring and pixel/dp conversion.
 */
public class ScreenHelper {

    /**
     * Paints the status bar with the colour resource; with darkIcons the bar's icons are drawn
     * dark, for a light colour.
     */
    public static void changeStatusBarColor(Activity activity, boolean darkIcons, int colorRes) {
        Window window = activity.getWindow();
        // The translucent flag must be off and the system-bar-background flag on for the colour
        // set next to be drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decorView = window.getDecorView();
        // Only the light-status-bar bit is toggled on the current flags, so the other system UI
        // flags stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static float convertPixelsToDp(int px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi divided by DENSITY_DEFAULT (160) gives the scale: 96px on a 320dpi screen
        // gives 96/2 = 48dp.
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
