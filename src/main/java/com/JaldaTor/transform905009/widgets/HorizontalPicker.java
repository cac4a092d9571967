/*
 * Keeps the selected value at scroll position index times item width, where the item width is a
 * fifth of the view width, so that value sits in the middle. Drags and flings come from FlingView;
 * when motion stops, settle rounds the scroll to the nearest index and smoothScrollToItem animates
 * there, storing the target in mPendingItem until scrollDone turns it into the selection. Taps go
 * through the same path, while setSelectedItem and setValues jump straight to a position without
 * animation.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * A horizontal picker: a row of values that the user drags or flings sideways; the value that
 * comes to rest in the middle is the selected one, drawn darker and larger. Tapping a value
 * scrolls it to the middle. The listener hears each selection the user makes.
 */
public class HorizontalPicker extends FlingView {

    /**
     * Receives the index of the value the user selected.
     */
    public interface OnItemSelected {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private CharSequence[] mValues = new CharSequence[0];
    private int mSelectedItem = 0;
    private OnItemSelected mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    /**
     * Target of a running code-started scroll, -1 when none; a new touch clears it so an
     * interrupted scroll selects nothing.
     */
    private int mPendingItem = -1;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    @Override
    protected void onTouchDown() {
        mPendingItem = -1;
    }

    @Override
    protected boolean tap(MotionEvent e) {
        int itemWidth = getItemWidth();
        if (itemWidth == 0) return false;
        float offset = e.getX() - getWidth() / 2f;
        // Example: width 500, scroll 300, tap at x 420 gives offset 170 and index round(470 / 100)
        // = 5.
        int index = Math.round((getScrollX() + offset) / itemWidth);
        smoothScrollToItem(clampIndex(index));
        return true;
    }

    /**
     * Sets the values shown; the selection stays at its index, kept within the new values.
     */
    public void setValues(CharSequence[] values) {
        mValues = values != null ? values : new CharSequence[0];
        mSelectedItem = clampIndex(mSelectedItem);
        // Before layout the item width is 0 and this scrolls to 0; onSizeChanged repositions
        // later.
        scrollTo(mSelectedItem * getItemWidth(), 0);
        invalidate();
    }

    /**
     * Selects a value without telling the listener; an index past either end selects the first or
     * last value.
     */
    public void setSelectedItem(int index) {
        // Any running fling or scroll is stopped first, so it cannot finish later and override
        // this selection.
        mScroller.forceFinished(true);
        mFlinging = false;
        mPendingItem = -1;
        mSelectedItem = clampIndex(index);
        scrollTo(mSelectedItem * getItemWidth(), 0);
        invalidate();
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelected listener) {
        mListener = listener;
    }

    /**
     * The furthest the values can be scrolled: the last value in the middle.
     */
    @Override
    public int getScrollRange() {
        return Math.max(0, (mValues.length - 1) * getItemWidth());
    }

    private int getItemWidth() {
        return getWidth() / VISIBLE_ITEMS;
    }

    private int clampIndex(int index) {
        if (mValues.length == 0) return 0;
        return Math.max(0, Math.min(index, mValues.length - 1));
    }

    private void smoothScrollToItem(int index) {
        int dx = index * getItemWidth() - getScrollX();
        // With no distance to cover no scroll will end, so the item is selected at once.
        if (dx == 0) {
            selectItem(index);
            return;
        }
        mPendingItem = index;
        // A 250 ms scroll; FlingView counts it as non-fling, so its end calls scrollDone.
        mScroller.startScroll(getScrollX(), 0, dx, 0, 250);
        postInvalidateOnAnimation();
    }

    /**
     * Snaps to the value nearest the middle once scrolling has stopped.
     */
    @Override
    protected void settle() {
        int itemWidth = getItemWidth();
        if (itemWidth == 0) return;
        // A scroll of 340 with 100px items rounds 3.4 to index 3, a 40px scroll back.
        smoothScrollToItem(clampIndex(Math.round(getScrollX() / (float) itemWidth)));
    }

    private void selectItem(int index) {
        boolean changed = index != mSelectedItem;
        mSelectedItem = index;
        invalidate();
        // The listener hears only changes, never a re-selection of the current value.
        if (changed && mListener != null) {
            mListener.onItemSelected(index);
        }
    }

    @Override
    protected void scrollDone() {
        if (mPendingItem >= 0) {
            int index = mPendingItem;
            // Cleared before selecting so a pending target is used once.
            mPendingItem = -1;
            selectItem(index);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The item width depends on the view width, so the scroll is recomputed to keep the
        // selection centred.
        scrollTo(mSelectedItem * getItemWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (mTextSize * 2.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemWidth = getItemWidth();
        if (itemWidth == 0) return;
        float centerX = getScrollX() + getWidth() / 2f;
        // Shifting by half of ascent plus descent centres the text vertically.
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        // The highlight follows the current scroll position, so it moves during a drag before
        // anything is selected.
        int current = Math.round(getScrollX() / (float) itemWidth);
        for (int i = 0; i < mValues.length; i++) {
            float x = getWidth() / 2f + i * itemWidth;
            // Values more than half the view width plus one item from the centre are off screen
            // and skipped.
            if (Math.abs(x - centerX) > getWidth() / 2f + itemWidth) continue;
            boolean selected = i == current;
            mPaint.setTextSize(selected ? mTextSize * 1.2f : mTextSize);
            mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            mPaint.setFakeBoldText(selected);
            CharSequence value = mValues[i];
            canvas.drawText(value, 0, value.length(), x, baseline, mPaint);
        }
    }
}
