// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout), which no
// registry serves here: a row whose main view (the last child) is dragged to the left to reveal the
// secondary view (the first child) lying under it at the right edge (the drag is DragRevealLayout's).
// It settles open or closed and tells its listeners. No custom XML attributes are read.
package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

public class SwipeRevealLayout extends DragRevealLayout {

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

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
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

    /**
     * Package-private here, unlike the library, where open(boolean) is public, so outside this
     * package only ViewBinderHelper.bind can open a row from code.
     */
    void open(boolean animation) {
        settle(true, animation);
    }

    @Override
    protected boolean dragEnabled() {
        return !mLockDrag;
    }

    @Override
    protected void onDrag(float offset) {
        applyOffset(offset);
        slide();
    }

    @Override
    protected void onRelease(boolean open, float xvel, float yvel) {
        settle(open, true);
    }

    @Override
    protected void onLaidOut() {
        if (mPendingOpen) {
            mPendingOpen = false;
            applyOffset(revealWidth());
        } else {
            applyOffset(mOpen ? revealWidth() : 0);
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
            applyOffset(target);
            slide();
            changeState(open);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation1 -> {
            applyOffset((Float) animation1.getAnimatedValue());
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
}
