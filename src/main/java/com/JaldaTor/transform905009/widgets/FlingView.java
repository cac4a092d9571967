/*
 * Turns touch events into drag, fling and tap calls through a GestureDetector, runs flings and
 * code-started scrolls on the shared OverScroller, and advances them frame by frame in
 * computeScroll. settle is called when the finger lifts with nothing moving, or when a fling runs
 * out; scrollDone is called when a scroll that was not a fling finishes. A subclass that starts a
 * scroll on mScroller must call postInvalidateOnAnimation so computeScroll runs.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

/**
 * A view the user drags or flings along one axis; once the user lets go, or a fling ends, it
 * settles. By default it scrolls its content sideways within the scroll range; a subclass that
 * moves its content itself overrides drag, fling and scrollStep.
 */
public abstract class FlingView extends View {

    protected final OverScroller mScroller;
    /**
     * True from a fling until the scroller runs out, so lifting the finger does not settle
     * mid-fling.
     */
    protected boolean mFlinging;
    /**
     * True while a non-fling scroll is moving, so scrollDone fires once when it ends.
     */
    private boolean mScrolling;
    private final GestureDetector mGestureDetector;

    public FlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running motion, so the content stays where the finger
                // caught it.
                mScroller.forceFinished(true);
                mFlinging = false;
                onTouchDown();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps the parent from taking over the gesture once a drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                drag(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mFlinging = true;
                fling(velocityX, velocityY);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tap(e);
            }
        });
    }

    /**
     * Brings the content to rest where it belongs once the user lets go or a fling ends.
     */
    protected abstract void settle();

    /**
     * The furthest the content can be scrolled sideways.
     */
    public int getScrollRange() {
        return 0;
    }

    protected int clampScroll(int x) {
        // With a range of 400, -10 becomes 0 and 450 becomes 400; the default range of 0 pins the
        // content at 0.
        return Math.max(0, Math.min(x, getScrollRange()));
    }

    protected void onTouchDown() {
    }

    protected boolean tap(MotionEvent e) {
        return false;
    }

    protected void drag(float distanceX, float distanceY) {
        scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
    }

    protected void fling(float velocityX, float velocityY) {
        // The velocity is negated because the scroll position moves opposite to the finger.
        mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getScrollRange(), 0, 0);
    }

    /**
     * Moves the content to where the running scroll or fling has come.
     */
    protected void scrollStep() {
        scrollTo(mScroller.getCurrX(), 0);
    }

    /**
     * A scroll the code started has ended.
     */
    protected void scrollDone() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so a fling on this very up event has set mFlinging before the
        // settle check.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !mFlinging && mScroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrolling = !mFlinging;
            scrollStep();
            postInvalidateOnAnimation();
        } else if (mFlinging) {
            mFlinging = false;
            // When a fling ends the content is settled, which may start a further scroll that
            // later ends in scrollDone.
            settle();
        } else if (mScrolling) {
            mScrolling = false;
            scrollDone();
        }
    }
}
