/*
 * Touch handling arrives through overrides of FlingView's drag, fling, tap, settle and scrollStep
 * hooks. All movement funnels into doScroll, which adds pixels to mScrollingOffset, turns each
 * half item crossed into a change of mCurrentItem and notifies listeners. Flings and animated
 * scrolls start mScroller at position 0, and scrollStep feeds doScroll only each step's difference
 * from mLastScrollerPosition, so that counter is reset whenever the scroller restarts. The
 * adapter's observer routes data changes to onDataChanged, which keeps the current item in range
 * and drops any partial offset.
 */
package com.JaldaTor.transform905009.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.JaldaTor.transform905009.spinnerwheel.adapters.WheelViewAdapter;
import com.JaldaTor.transform905009.widgets.FlingView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: shows some of its adapter's items around the current one and lets the user drag or
 * fling through them; when the wheel comes to rest, the item in the middle is the current item.
 * This class holds the items' state and the scrolling along the wheel's axis; subclasses measure,
 * lay out and draw the items along their axis.
 */
public abstract class AbstractWheel extends FlingView {

    private static final int DEFAULT_VISIBLE_ITEMS = 4;

    protected WheelViewAdapter mViewAdapter;
    protected int mCurrentItem = 0;
    protected int mVisibleItems = DEFAULT_VISIBLE_ITEMS;

    /**
     * How far the items are moved from their rest place, in pixels along the axis; positive moves
     * earlier items into view.
     */
    protected float mScrollingOffset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Scroller position already applied to the items; scrollStep passes on only the growth since
     * it.
     */
    private int mLastScrollerPosition;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drag(float distanceX, float distanceY) {
        // The distance is negated, so a positive drag distance moves later items into view.
        doScroll(-getAxisValue(distanceX, distanceY));
    }

    @Override
    protected void fling(float velocityX, float velocityY) {
        mLastScrollerPosition = 0;
        int velocity = (int) getAxisValue(velocityX, velocityY);
        // The fling starts at 0 and uses only the y slot, whatever the wheel's axis, because
        // scrollStep reads only getCurrY; the half-range bounds leave the distance effectively
        // unlimited, and doScroll stops at the first and last items.
        mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
    }

    @Override
    protected boolean tap(MotionEvent e) {
        // A tap on an item off the middle turns the wheel to it.
        int itemDimension = getItemDimension();
        // Without an item size no positions can be worked out, so the tap is left unhandled.
        if (itemDimension == 0) return false;
        // Example: a 300 pixel wheel with 50 pixel items tapped at 240 is 90 from the middle,
        // which rounds to 2 items, so it scrolls by -100 minus the current offset and the item two
        // on lands exactly in the middle.
        float fromMiddle = getAxisValue(e.getX(), e.getY()) - getBaseDimension() / 2f;
        int items = Math.round(fromMiddle / itemDimension);
        if (items != 0) {
            scrollBy(-items * itemDimension - mScrollingOffset);
        }
        // A tap on the middle item is consumed with no movement.
        return true;
    }

    /**
     * The size of one item along the wheel's axis, in pixels.
     */
    protected abstract int getItemDimension();

    /**
     * The wheel's own size along its axis, in pixels.
     */
    protected abstract int getBaseDimension();

    /**
     * Picks the component along the wheel's axis from a pair of x and y values.
     */
    protected abstract float getAxisValue(float x, float y);

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregistering from the old adapter keeps its later changes from reaching this wheel.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // Runs even for a null adapter, resetting the offset and clamping the current item to 0.
        onDataChanged();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return mViewAdapter != null ? mViewAdapter.getItemsCount() : 0;
    }

    /**
     * Makes the item at this index (kept within the items) the current one, without animation.
     */
    public void setCurrentItem(int index) {
        // Stopping the scroller first keeps a running fling or settle from moving the wheel off
        // the chosen item on its next step.
        mScroller.forceFinished(true);
        mFlinging = false;
        mScrollingOffset = 0;
        changeCurrentItem(clampIndex(index));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * The adapter's items changed: the current item stays, kept within the new items.
     */
    protected void onDataChanged() {
        int index = clampIndex(mCurrentItem);
        mScrollingOffset = 0;
        changeCurrentItem(index);
        requestLayout();
        invalidate();
    }

    private int clampIndex(int index) {
        int count = getItemsCount();
        // With no items the index is 0, which is also what an empty wheel reports as current.
        if (count == 0) return 0;
        return Math.max(0, Math.min(index, count - 1));
    }

    private void changeCurrentItem(int index) {
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, index);
        }
    }

    /**
     * Moves the items by delta pixels; whenever the middle passes half an item, the neighbouring
     * item becomes the current one. The first and last items don't move past the middle.
     */
    private void doScroll(float delta) {
        int itemDimension = getItemDimension();
        if (itemDimension == 0 || getItemsCount() == 0) return;
        mScrollingOffset += delta;
        int count = getItemsCount();
        int index = mCurrentItem;
        // Example with 50 pixel items: an offset of 60 on item 5 becomes item 4 with offset 10,
        // while an offset of 25 stays on item 5, as only passing half an item switches.
        while (mScrollingOffset > itemDimension / 2f && index > 0) {
            index--;
            mScrollingOffset -= itemDimension;
        }
        while (mScrollingOffset < -itemDimension / 2f && index < count - 1) {
            index++;
            mScrollingOffset += itemDimension;
        }
        // The loops stop at the ends and leave the rest of the offset; these checks cut it to 0 so
        // the first and last items can't be pulled past the middle.
        if (index == 0 && mScrollingOffset > 0) mScrollingOffset = 0;
        if (index == count - 1 && mScrollingOffset < 0) mScrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    /**
     * Scrolls smoothly by this many pixels.
     */
    private void scrollBy(float distance) {
        mScroller.forceFinished(true);
        mLastScrollerPosition = 0;
        // Runs over 300 ms along y only, from 0, so scrollStep applies the distance a step at a
        // time.
        mScroller.startScroll(0, 0, 0, Math.round(distance), 300);
        postInvalidateOnAnimation();
    }

    /**
     * Brings the current item to rest in the middle.
     */
    @Override
    protected void settle() {
        // Offsets that round to 0, under half a pixel, are dropped at once rather than animated.
        if (Math.round(mScrollingOffset) != 0) {
            scrollBy(-mScrollingOffset);
        } else if (mScrollingOffset != 0) {
            mScrollingOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void scrollStep() {
        int position = mScroller.getCurrY();
        doScroll(position - mLastScrollerPosition);
        mLastScrollerPosition = position;
        // At the first or last item with no offset a fling can move no further, so it is stopped
        // rather than left running with no effect.
        boolean atEnd = (mCurrentItem == 0 || mCurrentItem == getItemsCount() - 1) && mScrollingOffset == 0;
        if (mFlinging && atEnd) {
            mScroller.forceFinished(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true when disabled or empty, consuming the events without scrolling.
        return !isEnabled() || getItemsCount() == 0 || super.onTouchEvent(event);
    }
}
