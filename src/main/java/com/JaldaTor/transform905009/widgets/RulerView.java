/*
 * Turns the horizontal scroll offset into a whole number: offset 0 is mBeginRange, and each
 * mIndicatePadding pixels adds one step. FlingView, the superclass, supplies mScroller,
 * clampScroll and the drag handling, and calls back into getScrollRange and settle. Every change
 * of offset reaches onScrollChanged, which hands the rounded value to notifyValue. onDraw places
 * marks in scrolled content coordinates, so the marker drawn at getScrollX() plus half the width
 * always sits at the view's centre. The range and spacing setters only store their values, and
 * invalidateView applies them.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;

/**
 * A horizontal ruler for picking a whole number between a begin and an end value. The scale is
 * dragged or flung under a fixed marker in the middle; when it stops it settles on the nearest
 * mark, and the value under the marker is the picked one. Every tenth mark is long and, with
 * text on, numbered. The listener hears each new value that passes under the marker.
 */
public class RulerView extends FlingView {

    /**
     * Receives the value under the marker whenever it changes.
     */
    public interface OnScaleListener {
        void onScaleChanged(int scale);
    }

    /**
     * Inclusive value range, so the scale is (mEndRange - mBeginRange) steps long.
     */
    private int mBeginRange = 0;
    private int mEndRange = 100;
    /**
     * Pixel gap between neighbouring marks, 15dp by default; every offset-to-value conversion
     * divides by it.
     */
    private float mIndicatePadding;
    private boolean mWithText = true;
    private int mGravity = Gravity.BOTTOM;
    private OnScaleListener mListener;
    /**
     * Last value given to the listener; Integer.MIN_VALUE means none yet, so the next notifyValue
     * always reports.
     */
    private int mLastValue = Integer.MIN_VALUE;

    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mIndicatePadding = 15 * mDensity;
        mScalePaint.setColor(Color.GRAY);
        mScalePaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        mIndicatorPaint.setStrokeWidth(3 * mDensity);
    }

    /**
     * setmBeginRange and setmEndRange neither redraw nor move the scroll; call invalidateView
     * afterwards.
     */
    public void setmBeginRange(int beginRange) {
        mBeginRange = beginRange;
    }

    public void setmEndRange(int endRange) {
        mEndRange = endRange;
    }

    /**
     * The distance between two neighbouring marks, in dp.
     */
    public void setIndicatePadding(int indicatePadding) {
        // Example: 15 at density 2 gives 30px between marks.
        mIndicatePadding = indicatePadding * mDensity;
    }

    public void setWithText(boolean withText) {
        mWithText = withText;
    }

    /**
     * Gravity.TOP hangs the marks from the top edge; otherwise they stand on the bottom edge.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setOnScaleListener(OnScaleListener listener) {
        mListener = listener;
    }

    /**
     * Applies a new range or spacing: keeps the scale within the range and redraws.
     */
    public void invalidateView() {
        // Stops any scroll in progress first, so it cannot carry on past the new range.
        mScroller.forceFinished(true);
        scrollTo(clampScroll(getScrollX()), 0);
        invalidate();
    }

    /**
     * Scrolls the scale until the given value (kept within the range) is under the marker.
     */
    public void smoothScrollToValue(int value) {
        // Example: begin 0, spacing 30px and value 40 give a target offset of 1200 before
        // clamping.
        int target = clampScroll(Math.round((value - mBeginRange) * mIndicatePadding));
        mScroller.forceFinished(true);
        mFlinging = false;
        // Clears the last reported value so the listener hears the target even if it equals the
        // value already shown.
        mLastValue = Integer.MIN_VALUE;
        int dx = target - getScrollX();
        // No movement means no onScrollChanged, so the value is reported here directly.
        if (dx == 0) {
            notifyValue();
            return;
        }
        mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
        postInvalidateOnAnimation();
    }

    /**
     * The value under the marker, with its fraction while between two marks; during a scroll
     * started by the code, the value it is heading for.
     */
    public float getExactSelectedPosition() {
        // While mScroller is running, its final offset is used instead of the current one;
        // example: begin 0, spacing 30px and offset 45 give 1.5.
        int x = mScroller.isFinished() ? getScrollX() : mScroller.getFinalX();
        return mBeginRange + x / mIndicatePadding;
    }

    @Override
    public int getScrollRange() {
        // Total scroll width in pixels, never negative; example: a range of 0 to 100 at 30px
        // spacing is 3000px.
        return Math.max(0, Math.round((mEndRange - mBeginRange) * mIndicatePadding));
    }

    private int getCurrentValue() {
        // Rounds to the nearest mark: offset 95 at 30px spacing is 3.17 steps, so the value is
        // begin + 3.
        return mBeginRange + Math.round(getScrollX() / mIndicatePadding);
    }

    private void notifyValue() {
        int value = getCurrentValue();
        if (value != mLastValue) {
            mLastValue = value;
            if (mListener != null) {
                mListener.onScaleChanged(value);
            }
        }
    }

    /**
     * Settles on the nearest mark once the user lets go.
     */
    @Override
    protected void settle() {
        // Rounds the offset to whole steps and back to pixels: offset 95 at 30px becomes 3 steps,
        // or 90px, and a 200ms scroll of -5px follows; an offset already on a mark starts nothing.
        int target = clampScroll(Math.round(Math.round(getScrollX() / mIndicatePadding) * mIndicatePadding));
        if (target != getScrollX()) {
            mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every change of offset, whether from dragging, flinging or settling, goes through
        // notifyValue, which drops repeats.
        notifyValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before layout or with a spacing of zero, which the step arithmetic
        // below divides by.
        if (width == 0 || height == 0 || mIndicatePadding <= 0) return;
        boolean fromTop = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        float half = width / 2f;
        // Only marks within half a width either side of the offset are drawn, clamped to the
        // range; example: width 600, offset 900 and spacing 30 give begin+20 through begin+40.
        int first = Math.max(mBeginRange, mBeginRange + (int) Math.floor((getScrollX() - half) / mIndicatePadding));
        int last = Math.min(mEndRange, mBeginRange + (int) Math.ceil((getScrollX() + half) / mIndicatePadding));
        for (int value = first; value <= last; value++) {
            // The canvas is already shifted by the scroll offset, so at offset 0 the mark for
            // mBeginRange lies under the centre marker.
            float x = half + (value - mBeginRange) * mIndicatePadding;
            float length;
            if (value % 10 == 0) {
                length = height * 0.5f;
            } else if (value % 5 == 0) {
                length = height * 0.35f;
            } else {
                length = height * 0.2f;
            }
            if (fromTop) {
                canvas.drawLine(x, 0, x, length, mScalePaint);
            } else {
                canvas.drawLine(x, height, x, height - length, mScalePaint);
            }
            if (mWithText && value % 10 == 0) {
                // The label baseline goes 1.2 text sizes below a hanging mark, or half a text size
                // above a standing one, so the label clears the mark.
                float textY = fromTop ? length + mTextPaint.getTextSize() * 1.2f : height - length - mTextPaint.getTextSize() * 0.5f;
                canvas.drawText(String.valueOf(value), x, textY, mTextPaint);
            }
        }
        // The scroll offset plus half the width keeps the marker at the view's centre; it spans
        // 65% of the height from the chosen edge.
        float markerX = getScrollX() + half;
        if (fromTop) {
            canvas.drawLine(markerX, 0, markerX, height * 0.65f, mIndicatorPaint);
        } else {
            canvas.drawLine(markerX, height, markerX, height * 0.35f, mIndicatorPaint);
        }
    }
}
