/*
 * A ViewPager whose paging can be turned off with setSwipeable. While it handles a touch, it asks
 * its ancestors not to intercept for the whole gesture unless the adapter has only one page. The
 * touch coordinates are stored on down and move.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HorizontalViewPager extends ViewPager {

    float x1, x2, y1, y2;

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, the pager never intercepts, so its children receive every event.
        if (this.swipeable)
            return super.onInterceptTouchEvent(ev);
        return false;
    }


    private boolean swipeable = true;

    public void setSwipeable(boolean swipe) {
        this.swipeable = swipe;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x1 = touchevent.getX();
                y1 = touchevent.getY();
                // Claims the gesture at touch down, before any movement is seen.
                requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                x2 = touchevent.getX();
                y2 = touchevent.getY();
                // With a single page, there is nothing to page to, so the parents may take the
                // gesture instead.
                if (getAdapter().getCount() == 1)
                    requestDisallowInterceptTouchEvent(false);
                else
                    requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
        // The disallow requests above still run when paging is off; only the pager's own handling
        // is skipped.
        if (this.swipeable)
            return super.onTouchEvent(touchevent);
        else
            return false;
    }
}
