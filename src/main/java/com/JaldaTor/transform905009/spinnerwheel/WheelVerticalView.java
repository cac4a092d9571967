/*
 * Draws a vertical spinner wheel on top of AbstractWheelView. The base class supplies the items,
 * the current index, the visible-item count and the scroll offset, and this class supplies the
 * item size along the y axis and the drawing. The item height is measured lazily from the current
 * item's view and kept in mItemHeight until the data or the view size changes; either change
 * resets it to 0, so the next getItemDimension call measures again. onMeasure asks for room for
 * the visible items, and onDraw draws a window of items around the current one, each faded by its
 * distance from the middle row.
 */
package com.JaldaTor.transform905009.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel that turns up and down: its items are stacked in a column, the visible-items count
 * sets its height, and the current item sits in the middle between two thin lines. Items further
 * from the middle are drawn fainter.
 */
public class WheelVerticalView extends AbstractWheelView {

    /**
     * 0 means not measured yet. getItemDimension fills it, and onDataChanged and onSizeChanged put
     * it back to 0.
     */
    private int mItemHeight = 0;
    private final Paint mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectorPaint.setColor(Color.LTGRAY);
        // One density unit wide, so the selector lines are about 1dp thick on any screen.
        mSelectorPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected int getItemDimension() {
        if (mItemHeight == 0) {
            mItemHeight = measureItemHeight();
        }
        return mItemHeight;
    }

    @Override
    protected int getBaseDimension() {
        // The full view height, padding included, is the wheel's length along its scroll axis.
        return getHeight();
    }

    @Override
    protected float getAxisValue(float x, float y) {
        return y;
    }

    /**
     * The height of an item as its view asks for it, or 40dp when there are no items yet.
     */
    private int measureItemHeight() {
        int defaultHeight = (int) (40 * getResources().getDisplayMetrics().density);
        if (getItemsCount() == 0) return defaultHeight;
        View view = getItemView(mCurrentItem);
        if (view == null) return defaultHeight;
        // Before the first layout getWidth is 0, so the screen width is used. The item is measured
        // at that exact width with a free height, so wrapped text gives its real height.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        // A view that measures to 0 falls back to 40dp. This keeps 0 meaning "not measured" and
        // avoids a zero-height wheel.
        return height > 0 ? height : defaultHeight;
    }

    @Override
    protected void onDataChanged() {
        // Cleared before the base class handles the change, so the new items are measured again on
        // next use.
        mItemHeight = 0;
        super.onDataChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With 40px items, 5 visible and 10px top and bottom padding, this asks for 40*5+20 =
        // 220px. resolveSize still lets an EXACTLY or AT_MOST spec override it.
        int desiredHeight = getItemDimension() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes how item text wraps, so the cached height is dropped after the base
        // class sees the change.
        mItemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemDimension();
        if (count == 0 || itemHeight == 0) return;

        int width = getWidth();
        // The middle row is centred: a height of 220 and an item of 40 give (220-40)/2 = 90.
        float middleTop = (getHeight() - itemHeight) / 2f;
        // Half the visible count plus two rows on each side, so rows that are partly scrolled in
        // still get drawn. With 5 visible the reach is 4, covering current-4 to current+4, clamped
        // to the item range.
        int reach = mVisibleItems / 2 + 2;
        int first = Math.max(0, mCurrentItem - reach);
        int last = Math.min(count - 1, mCurrentItem + reach);
        recycleItemsOutside(first, last);

        for (int i = first; i <= last; i++) {
            View view = getItemView(i);
            // A null view (for instance an index the adapter rejects) is skipped, leaving that row
            // blank.
            if (view == null) continue;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            // Each row is offset from the middle by its index distance, then shifted by the live
            // scroll offset. Item current+1 with offset -10 and height 40 sits at 90+40-10 = 120.
            float top = middleTop + (i - mCurrentItem) * itemHeight + mScrollingOffset;
            float distance = Math.abs(top - middleTop) / itemHeight;
            // Opacity falls by 30% per row of distance and never goes below 25%. Distance 1 gives
            // 0.7*255 = 178, and 2.5 rows or more gives 63.
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance * 0.3f));
            // The layer applies the fade to the whole item view. restore undoes both the layer and
            // the translate before the next row.
            canvas.saveLayerAlpha(0, top, width, top + itemHeight, alpha);
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }

        // Drawn after the items so they stay on top, bounding the middle row.
        canvas.drawLine(0, middleTop, width, middleTop, mSelectorPaint);
        canvas.drawLine(0, middleTop + itemHeight, width, middleTop + itemHeight, mSelectorPaint);
    }
}
