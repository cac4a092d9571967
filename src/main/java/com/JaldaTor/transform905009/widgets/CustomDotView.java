/*
 * Lays out a centred horizontal row of small round views, rebuilt from scratch on each createView
 * call, with the dot at the given position coloured app_color and the others border_color.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;

/**
 * The step dots in the onboarding footer: a centred row of round dots, one per step, with the
 * current step's dot in the app colour.
 */
public class CustomDotView extends LinearLayout {

    public CustomDotView(Context context) {
        super(context);
        init();
    }

    public CustomDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here so the row is horizontal and centred however the view is
     * created.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows count dots with the one at position selected highlighted; a count of 0 shows none.
     */
    public void createView(int count, int selected) {
        // Earlier dots are dropped first, so repeated calls replace the row rather than adding to
        // it.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (8 * density);
        // Each dot is 8dp with 4dp on every side, so it takes 16dp of the row; at density 3 that
        // is a 24px dot in 48px.
        int margin = (int) (4 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // A selected index outside 0 to count - 1 leaves every dot in the border colour.
            circle.setColor(ContextCompat.getColor(getContext(),
                    i == selected ? R.color.app_color : R.color.border_color));
            dot.setBackground(circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
    }
}
