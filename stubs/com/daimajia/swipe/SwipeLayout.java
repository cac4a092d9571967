// Stand-in for daimajia's SwipeLayout (com.daimajia.swipelayout:library 1.2.0, served but built on the
// old support library): a row whose surface view (the last child) is dragged to the left to show the
// bottom view (the first child) lying under it at the right edge (the drag is the SwipeRevealLayout
// stand-in's DragRevealLayout). Listeners hear onStartOpen/onStartClose when
// a move begins, onUpdate on every move, onOpen/onClose when it settles and onHandRelease on release.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.chauthai.swipereveallayout.DragRevealLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the right drag edge and one show mode exist here; the library's open(), toggle(),
 * getOpenStatus(), setShowMode and other drag edges are absent, so a row opens only by a drag or
 * setOpenQuietly.
 */
public class SwipeLayout extends DragRevealLayout {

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
    /** Set by open(false)/close(false) before layout; applied once the bottom view has a width. */
    private Boolean mPendingOpen;
    private int mEventCounter;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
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

    @Override
    protected void onLaidOut() {
        if (mPendingOpen != null) {
            applyOffset(mPendingOpen ? revealWidth() : 0);
            mPendingOpen = null;
        } else {
            applyOffset(Math.min(mOffset, revealWidth()));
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
        } else if (offset >= revealWidth()) {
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
        int width = revealWidth();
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
    protected boolean dragEnabled() {
        return mSwipeEnabled;
    }

    @Override
    protected void onDrag(float offset) {
        dragTo(offset, offset > mOffset);
    }

    @Override
    protected void onRelease(boolean open, float xvel, float yvel) {
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        moveTo(open, true, true);
    }
}
