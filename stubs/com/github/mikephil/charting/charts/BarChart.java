// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves here:
// a chart that draws each entry of its bar data sets as a bar 0.85 x units wide, growing from 0, with
// the renderer's paint; optional grey shadows behind the bars; the selected bar is overlaid in the
// highlight colour. Without fitBars the outer bars are cut in half at the chart's edges, as in the library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {

    /**
     * Fixed here, whereas the library takes the width from BarData.setBarWidth, whose default is
     * this 0.85.
     */
    private static final float BAR_WIDTH = 0.85f;

    private boolean mFitBars = false;
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private final Paint mShadowPaint = new Paint();
    private final Paint mHighlightPaint = new Paint();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes room for half a bar on each side, so the outer bars are whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    /** Value text above the bar (true) or just inside its top (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    @Override
    protected float getXPadding() {
        return mFitBars ? BAR_WIDTH / 2f : 0f;
    }

    @Override
    protected boolean startsAtZero() {
        return true;
    }

    @Override
    protected float valueTextY(Entry entry) {
        float top = toPixelY(entry.getY() * mPhaseY);
        return mDrawValueAboveBar ? top - 4f * mDensity : top + mTextPaint.getTextSize() + 2f * mDensity;
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = getRenderer().getPaintRender();
        paint.setStyle(Paint.Style.FILL);
        // Shadow colour and highlight alpha are fixed at the library's defaults instead of being
        // read from the data set.
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
        float base = toPixelY(Math.max(mYMin, Math.min(0f, mYMax)));
        for (BarDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            // Every entry is drawn whatever mPhaseX is, where the library draws only the share of
            // entries that phaseX reveals.
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (entry == null) continue;
                float left = toPixelX(entry.getX() - BAR_WIDTH / 2f);
                float right = toPixelX(entry.getX() + BAR_WIDTH / 2f);
                float top = toPixelY(entry.getY() * mPhaseY);
                if (mDrawBarShadow) {
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mShadowPaint);
                }
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (entry == mHighlightedEntry) {
                    mHighlightPaint.setColor(set.getHighLightColor());
                    mHighlightPaint.setAlpha(120);
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mHighlightPaint);
                }
            }
        }
    }
}
