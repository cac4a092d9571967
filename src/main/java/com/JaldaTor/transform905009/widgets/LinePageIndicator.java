/*
 * Draws one horizontal line per pager page in a row centred in the view, using the selected paint
 * for the current page; PageIndicator supplies the count, page and colours.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Shows which page of a pager is showing as a centred row of short lines, one per page; the
 * current page's line is in the app colour.
 */
public class LinePageIndicator extends PageIndicator {

    private final float mLineWidth;
    private final float mGapWidth;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        // Both paints get a 3dp stroke, which is also the measured line thickness.
        mPaintSelected.setStrokeWidth(3 * density);
        mPaintUnselected.setStrokeWidth(3 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // At density 2 (24px lines, 8px gaps) three pages need 72 + 16 = 88px plus padding.
        int w = (int) (count * mLineWidth + Math.max(0, count - 1) * mGapWidth) + getPaddingLeft() + getPaddingRight();
        int h = (int) mPaintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float total = count * mLineWidth + (count - 1) * mGapWidth;
        // Centres the row; it starts left of 0 when the view is narrower than the row.
        float left = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * (mLineWidth + mGapWidth);
            canvas.drawLine(start, y, start + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }
}
