/*
 * Replaces a span's text with a pill-style label. getSize reports the measured text width plus the
 * left and right padding, so the line reserves that width. draw paints a rounded rectangle from
 * the font's ascent to its descent around the baseline, widened by the vertical padding. It then
 * draws the text inset by the left padding and restores the paint's colour.
 */
package com.JaldaTor.transform905009.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a label: the text in its own colour on a rounded background, with extra room
 * left and right of the text and a little above and below it (all in pixels).
 */
public class CoolBackgroundColorSpan extends ReplacementSpan {

    private final int mBackgroundColor;
    private final int mTextColor;
    private final float mCornerRadius;
    private final float mPaddingLeft;
    private final float mPaddingRight;
    private final float mPaddingVertical;

    public CoolBackgroundColorSpan(int backgroundColor, int textColor, int cornerRadius,
                                   int paddingLeft, int paddingRight, int paddingVertical) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mCornerRadius = cornerRadius;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        mPaddingVertical = paddingVertical;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // E.g. text measuring 40.3 px with paddings 8 and 8 reserves round(56.3) = 56 px.
        return Math.round(mPaddingLeft + paint.measureText(text, start, end) + mPaddingRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        RectF rect = new RectF(x, y + metrics.ascent - mPaddingVertical,
                x + mPaddingLeft + textWidth + mPaddingRight, y + metrics.descent + mPaddingVertical);
        // The Paint is shared with the rest of the line, so its colour is put back after both
        // draws.
        int oldColor = paint.getColor();
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mPaddingLeft, y, paint);
        paint.setColor(oldColor);
    }
}
