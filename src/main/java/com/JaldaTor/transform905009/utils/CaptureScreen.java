/*
 * Keeps one shared instance, created lazily under synchronization. Its getBitmapFromView renders a
 * view into a new ARGB bitmap, drawing the background first and then the view itself.
 */
package com.JaldaTor.transform905009.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a view, including the part scrolled out of sight, into a bitmap for sharing.
 */
public class CaptureScreen {

    private static CaptureScreen sInstance;

    public static synchronized CaptureScreen getInstance() {
        if (sInstance == null) {
            sInstance = new CaptureScreen();
        }
        return sInstance;
    }

    /**
     * The bitmap is width x height (the scroll content's size) on the view's background, or white.
     */
    public Bitmap getBitmapFromView(View view, int height, int width) {
        // Sizes below 1 become 1, because createBitmap rejects zero or negative sizes. Content
        // outside width x height is cut off.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            // Painted first so the transparent parts of the view land on the background, or on
            // white, rather than staying clear.
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }
}
