// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout), which no
// registry serves here: a row whose main view (the last child) is dragged to the left to reveal the
// secondary view (the first child) lying under it at the right edge. Released past half way it
// opens, otherwise it closes (a quick fling decides by direction). No custom XML attributes are read.
package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset goes from 0 (closed) to 1 (open). */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Tells ViewBinderHelper when the row settles open or closed. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean open);
    }

    private SwipeListener mSwipeListener;
    private StateListener mStateListener;
    private boolean mLockDrag;
    private boolean mOpen;
    private boolean mPendingOpen;
    private float mOffset;
    private float mDownX, mDownY, mStartOffset;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    /** While locked the row can't be dragged (it can still be opened or closed from code). */
    public void setLockDrag(boolean lock) {
        mLockDrag = lock;
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    void open(boolean animation) {
        settle(true, animation);
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int revealWidth() {
        View secondary = secondaryView();
        return secondary != null ? secondary.getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = secondaryView();
        if (secondary != null) {
            int width = secondary.getMeasuredWidth();
            int parentRight = right - left - getPaddingRight();
            secondary.layout(parentRight - width, secondary.getTop(), parentRight, secondary.getBottom());
        }
        if (mPendingOpen) {
            mPendingOpen = false;
            setOffset(revealWidth());
        } else {
            setOffset(mOpen ? revealWidth() : 0);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View main = mainView();
        if (main != null && secondaryView() != null) {
            main.setTranslationX(-offset);
        }
    }

    private void settle(final boolean open, boolean animation) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final int width = revealWidth();
        if (width == 0) {
            // not laid out yet: apply on layout
            mPendingOpen = open;
            changeState(open);
            return;
        }
        float target = open ? width : 0;
        if (!animation || mOffset == target) {
            setOffset(target);
            slide();
            changeState(open);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation1 -> {
            setOffset((Float) animation1.getAnimatedValue());
            slide();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    changeState(open);
                }
            }
        });
        mAnimator.start();
    }

    private void slide() {
        int width = revealWidth();
        if (mSwipeListener != null && width > 0) {
            mSwipeListener.onSlide(this, mOffset / width);
        }
    }

    private void changeState(boolean open) {
        boolean changed = open != mOpen;
        mOpen = open;
        if (!changed) {
            return;
        }
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, open);
        }
        if (mSwipeListener != null) {
            if (open) {
                mSwipeListener.onOpened(this);
            } else {
                mSwipeListener.onClosed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mLockDrag || revealWidth() == 0) {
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
        if (mLockDrag || revealWidth() == 0) {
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
                    setOffset(Math.max(0, Math.min(revealWidth(), mStartOffset - dx)));
                    slide();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(event);
                if (mDragging) {
                    float velocity = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000);
                        velocity = mVelocityTracker.getXVelocity();
                    }
                    boolean open;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        open = velocity < 0;
                    } else {
                        open = mOffset > revealWidth() / 2f;
                    }
                    settle(open, true);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
