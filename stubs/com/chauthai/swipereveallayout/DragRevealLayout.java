// Part of the swipe-row stand-ins (SwipeRevealLayout here and daimajia's SwipeLayout), which no registry
// serves here in a usable form: the drag both share. The main view (the last child) is dragged to the
// left to reveal the view under it (the first child), laid at the right edge. On release a quick fling
// decides by its direction, otherwise the row opens when dragged past half way.
package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class DragRevealLayout extends FrameLayout {

    protected float mOffset;
    protected ValueAnimator mAnimator;
    private float mDownX, mDownY, mStartOffset;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    protected DragRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /** False while the row may not be dragged. */
    protected abstract boolean dragEnabled();

    /** The finger moved the row to this offset (0 closed, revealWidth() open). */
    protected abstract void onDrag(float offset);

    /** The finger let go after a drag; open tells where the row should settle. */
    protected abstract void onRelease(boolean open, float xvel, float yvel);

    /** The row was laid out: put the main view where the row's state says. */
    protected abstract void onLaidOut();

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View underView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    protected int revealWidth() {
        View under = underView();
        return under != null ? under.getWidth() : 0;
    }

    protected void applyOffset(float offset) {
        mOffset = offset;
        View main = mainView();
        if (main != null && underView() != null) {
            main.setTranslationX(-offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View under = underView();
        if (under != null) {
            int width = under.getMeasuredWidth();
            int parentRight = right - left - getPaddingRight();
            under.layout(parentRight - width, under.getTop(), parentRight, under.getBottom());
        }
        onLaidOut();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragEnabled() || revealWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startTouch(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mStartOffset = mOffset;
        mDragging = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled() || revealWidth() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    onDrag(Math.max(0, Math.min(revealWidth(), mStartOffset - dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(event);
                if (mDragging) {
                    float xvel = 0, yvel = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000);
                        xvel = mVelocityTracker.getXVelocity();
                        yvel = mVelocityTracker.getYVelocity();
                    }
                    boolean open = Math.abs(xvel) > mMinFlingVelocity ? xvel < 0 : mOffset > revealWidth() / 2f;
                    onRelease(open, xvel, yvel);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
