/*
 * Infers the keyboard state by comparing the height proposed to onMeasure with the height of the
 * last layout. It reports each change once and keeps isKeyboardShown so that repeated measures of
 * the same size are dropped.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A root layout that notices the soft keyboard from its own height: when the window resizes for
 * the keyboard the layout is measured shorter (keyboard shown) and taller again when it goes
 * (keyboard hidden). Changes smaller than 100dp, such as a status bar, are ignored.
 */
public class SoftKeyboardHandledRelativeLayout extends RelativeLayout {

    /**
     * Receives the keyboard showing and hiding.
     */
    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private boolean isKeyboardShown;
    private SoftKeyboardVisibilityChangeListener listener;

    public SoftKeyboardHandledRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Read before super.onMeasure, so getHeight still holds the previous layout's height to
        // compare against.
        int actualHeight = getHeight();
        // 100dp in pixels, 200px at density 2; example: 1800px laid out and 1100px proposed is a
        // 700px drop, which reports the keyboard shown.
        int threshold = (int) (100 * getResources().getDisplayMetrics().density);
        // The first measure has no height yet and is skipped; without a listener the state is not
        // tracked at all.
        if (actualHeight > 0 && listener != null) {
            if (actualHeight - proposedHeight > threshold && !isKeyboardShown) {
                isKeyboardShown = true;
                listener.onSoftKeyboardShow();
            } else if (proposedHeight - actualHeight > threshold && isKeyboardShown) {
                isKeyboardShown = false;
                listener.onSoftKeyboardHide();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
