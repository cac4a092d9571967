/*
 * Draws one circle per pager page, filled for the current page and outlined for the rest, in a row
 * or, when the pager is a VerticalViewPager, in a column. PageIndicator supplies the count,
 * current page and paints; onMeasure and onDraw both use one radius of gap between circles.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Shows which page of a pager is showing: one circle per page, the current page's circle filled,
 * the others outlined. The circles follow the pager's direction (a column for a vertical pager).
 */
public class CirclePageIndicator extends PageIndicator {

    private float mRadius;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are density-based: a 3dp radius and a 1dp outline for unselected circles.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintUnselected.setStyle(Paint.Style.STROKE);
        mPaintUnselected.setStrokeWidth(density);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // The radius sets the measured size, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintUnselected.setStrokeWidth(strokeWidth);
        invalidate();
    }

    private boolean isVertical() {
        return mViewPager instanceof VerticalViewPager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float stroke = mPaintUnselected.getStrokeWidth();
        // Length along the axis is the circles' diameters, a one-radius gap between neighbours and
        // the stroke at both ends; at density 2 (radius 6px, stroke 2px) four pages give 48 + 18 +
        // 4 = 70px, and the cross size is 12 + 4 = 16px.
        int along = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 2 * stroke);
        int across = (int) (2 * mRadius + 2 * stroke);
        int w = (isVertical() ? across : along) + getPaddingLeft() + getPaddingRight();
        int h = (isVertical() ? along : across) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float step = 3 * mRadius;
        float length = count * 2 * mRadius + (count - 1) * mRadius;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Steps of three radii centre the run on the view: with radius 6 and four pages the
            // length is 66, so the offsets are -27, -9, 9 and 27.
            float offset = -length / 2f + mRadius + i * step;
            float cx = isVertical() ? centerX : centerX + offset;
            float cy = isVertical() ? centerY + offset : centerY;
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, mRadius, mPaintSelected);
            } else {
                canvas.drawCircle(cx, cy, mRadius, mPaintUnselected);
            }
        }
    }
}
