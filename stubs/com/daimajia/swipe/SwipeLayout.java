// Stand-in for daimajia's SwipeLayout (com.daimajia.swipelayout:library 1.2.0, served but built on the
// old support library): a row whose surface view (the last child) is dragged to the left to show the
// bottom view (the first child) lying under it at the right edge. Released past half way it opens,
// otherwise it closes (a quick fling decides by direction). Listeners hear onStartOpen/onStartClose when
// a move begins, onUpdate on every move, onOpen/onClose when it settles and onHandRelease on release.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private boolean mSwipeEnabled = true;
    private float mOffset;
    /** Set by open(false)/close(false) before layout; applied once the bottom view has a width. */
    private Boolean mPendingOpen;
    private int mEventCounter;
    private float mDownX, mDownY, mStartOffset;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveTo(false, smooth, true);
    }

    /** Open or closed without telling the listeners (used by the item manager when a row is bound). */
    public void setOpenQuietly(boolean open) {
        moveTo(open, false, false);
    }

    private View surfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int bottomWidth() {
        View bottom = bottomView();
        return bottom != null ? bottom.getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = bottomView();
        if (bottomView != null) {
            int width = bottomView.getMeasuredWidth();
            int parentRight = right - left - getPaddingRight();
            bottomView.layout(parentRight - width, bottomView.getTop(), parentRight, bottomView.getBottom());
        }
        if (mPendingOpen != null) {
            applyOffset(mPendingOpen ? bottomWidth() : 0);
            mPendingOpen = null;
        } else {
            applyOffset(Math.min(mOffset, bottomWidth()));
        }
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        View surface = surfaceView();
        if (surface != null && bottomView() != null) {
            surface.setTranslationX(-offset);
        }
    }

    /** Moves the surface and tells the listeners, as the library's dispatchSwipeEvent does. */
    private void dragTo(float offset, boolean opening) {
        if (offset == mOffset) {
            return;
        }
        applyOffset(offset);
        if (mSwipeListeners.isEmpty()) {
            return;
        }
        mEventCounter++;
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            if (mEventCounter == 1) {
                if (opening) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
            listener.onUpdate(this, (int) -offset, 0);
        }
        if (offset <= 0) {
            for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                listener.onClose(this);
            }
            mEventCounter = 0;
        } else if (offset >= bottomWidth()) {
            for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                listener.onOpen(this);
            }
            mEventCounter = 0;
        }
    }

    private void moveTo(final boolean open, boolean smooth, final boolean notify) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int width = bottomWidth();
        if (width == 0) {
            mPendingOpen = open;
            return;
        }
        final float target = open ? width : 0;
        if (mOffset == target) {
            return;
        }
        if (!smooth || !notify) {
            if (notify) {
                dragTo(target, open);
            } else {
                applyOffset(target);
                mEventCounter = 0;
            }
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> dragTo((Float) animation.getAnimatedValue(), open));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled || bottomWidth() == 0) {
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
        if (!mSwipeEnabled || bottomWidth() == 0) {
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
                    float offset = Math.max(0, Math.min(bottomWidth(), mStartOffset - dx));
                    dragTo(offset, offset > mOffset);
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
                    for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                        listener.onHandRelease(this, xvel, yvel);
                    }
                    boolean open = Math.abs(xvel) > mMinFlingVelocity ? xvel < 0 : mOffset > bottomWidth() / 2f;
                    moveTo(open, true, true);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
