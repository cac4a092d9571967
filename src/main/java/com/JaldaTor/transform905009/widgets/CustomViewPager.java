/*
 * A VerticalViewPager whose paging can be turned off with setSwipeable. While it handles a touch,
 * it asks its ancestors not to intercept unless the gesture looks sideways or barely vertical.
 * ACTION_DOWN stores the start point, and each ACTION_MOVE compares it with the current point.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends VerticalViewPager {

    /**
     * x1 and y1 hold the ACTION_DOWN point; x2 and y2 hold the latest move.
     */
    float x1, x2, y1, y2;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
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
                // Claims the gesture at once, so no parent intercepts before its direction is
                // known.
                requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                x2 = touchevent.getX();
                y2 = touchevent.getY();

                float deltaX = x2 > x1 ? x2 - x1 : x1 - x2;
                float deltaY = y2 > y1 ? y2 - y1 : y1 - y2;
                // With a single page, the parents are free to take the gesture.
                if (getAdapter().getCount() == 1)
                    requestDisallowInterceptTouchEvent(false);
                else {
                    requestDisallowInterceptTouchEvent(true);
                    // deltaY is tested first. For example, deltaY 2 releases to the parent
                    // whatever deltaX is, deltaY 50 with deltaX 120 also releases, and deltaY 50
                    // with deltaX 40 keeps the claim.
                    if (deltaY < 3) {
                        requestDisallowInterceptTouchEvent(false);
                    } else if (deltaX > 110) {
                        requestDisallowInterceptTouchEvent(false);
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
        }
        // The bookkeeping and disallow requests above run even when paging is off.
        if (this.swipeable)
            return super.onTouchEvent(touchevent);
        else
            return false;
    }
}
