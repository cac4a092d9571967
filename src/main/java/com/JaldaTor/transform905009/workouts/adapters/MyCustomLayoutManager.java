/*
 * Extends LinearLayoutManager so that smooth scrolls take a time based on an estimated pixel
 * distance. smoothScrollToPosition estimates that distance from the first attached child's height
 * and passes it, with the fixed duration, to the inner SmoothScroller. The scroller picks a total
 * time: default speed below 10000 px, otherwise the fixed duration. calculateTimeForScrolling then
 * gives each step its share of that total as dx over the distance.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManager extends LinearLayoutManager {
    private Context mContext;
    /**
     * In milliseconds, the unit LinearSmoothScroller uses for scroll times.
     */
    private final int duration = 1000;


    public MyCustomLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    public MyCustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    private class SmoothScroller extends LinearSmoothScroller {
        private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
        private final float distanceInPixels;
        private final float duration;

        public SmoothScroller(Context context, int distanceInPixels, int duration) {
            super(context);
            this.distanceInPixels = distanceInPixels;
            // The value is a time per pixel, so multiplying it by a pixel distance below yields
            // milliseconds.
            float millisecondsPerInch = this.calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
            // Short distances scroll at the default speed; long ones take the given duration.
            if (distanceInPixels < TARGET_SEEK_SCROLL_DISTANCE_PX) {
                this.duration = (float)((int)(Math.abs(distanceInPixels) * millisecondsPerInch));
            } else {
                this.duration = duration;
            }

        }

        public PointF computeScrollVectorForPosition(int targetPosition) {
            return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        protected int calculateTimeForScrolling(int dx) {
            // Example: with a distance of 20000 px and a total of 1000 ms, a 5000 px step gives a
            // proportion of 0.25 and 250 ms.
            float proportion = (float)dx / this.distanceInPixels;
            return (int)(this.duration * proportion);
        }

    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // Without an attached child there is no height to measure, so the default scroller is used.
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        int itemHeight = firstChild.getHeight();
        int currentPosition = recyclerView.getChildPosition(firstChild);

        // Assumes every row has the first child's height. Example: from position 2 to 8 with 150
        // px rows gives 6 × 150 = 900 px.
        int distanceInPixels = Math.abs((currentPosition - position) * itemHeight);
        if (distanceInPixels == 0) {
            // When the target is the first attached row, the distance becomes that row's offset
            // from the top of the list.
            distanceInPixels = (int) Math.abs(firstChild.getY());
        }

        // Passes the outer 1000 ms field, which the scroller uses only for distances of at least
        // 10000 px.
        SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext(), distanceInPixels, duration);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
