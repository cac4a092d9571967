// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves here:
// a chart that draws each line data set as a line through its entries with a circle at each entry,
// with the renderer's paint (so a shader set on it shows), and a vertical line at the selected entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = getRenderer().getPaintRender();
        // Value labels are never drawn here, whatever the set's draw-values flag says, while the
        // library's line chart draws each entry's value by default.
        for (ILineDataSet set : mData.getDataSets()) {
            int visible = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < visible; i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry == null) continue;
                float px = toPixelX(entry.getX());
                float py = toPixelY(mYMin + (entry.getY() - mYMin) * mPhaseY);
                if (started) {
                    path.lineTo(px, py);
                } else {
                    path.moveTo(px, py);
                    started = true;
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * mDensity);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            float radius = set.getCircleRadius() * mDensity;
            // Circles are drawn for every set here without checking the set's draw-circles flag,
            // which the library honours.
            for (int i = 0; i < visible; i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry == null) continue;
                float px = toPixelX(entry.getX());
                float py = toPixelY(mYMin + (entry.getY() - mYMin) * mPhaseY);
                mCirclePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, mCirclePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mCirclePaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, radius / 2f, mCirclePaint);
                }
            }
            // Only a vertical line marks the selection in this stub, while the library by default
            // also draws a horizontal line through the selected entry.
            if (mHighlightedEntry != null && mHighlight != null
                    && mData.getDataSetByIndex(mHighlight.getDataSetIndex()) == set) {
                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setStrokeWidth(1f * mDensity);
                float px = toPixelX(mHighlightedEntry.getX());
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mHighlightPaint);
            }
        }
    }
}
