// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves here:
// a chart with an x axis and a left and right y axis. It maps values into its content area, draws the
// grid, axis lines and labels, legend and description, shows at most the visible x range (dragged
// sideways when drag is enabled), and selects the entry nearest to a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mDrawGridBackground = false;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** Left edge of the visible x range; NaN = the start of the axis. */
    private float mViewLeft = Float.NaN;

    /** Filled by computeGeometry() before each draw and used by the touch handling. */
    protected final RectF mContent = new RectF();
    protected float mXMin, mVisibleRange, mAxisXMin, mAxisXMax, mYMin, mYMax;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX, mLastX;
    private boolean mDragging;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed colours and widths; the library takes the grid and axis-line colour and width from
        // each axis.
        mGridPaint.setColor(Color.rgb(200, 200, 200));
        mGridPaint.setStrokeWidth(1f * mDensity);
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(1f * mDensity);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Does nothing here, as does setPinchZoom; the library would let the user zoom, which this
     * stub never does.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /** Shows at most this many x units at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that the visible range starts at x. */
    public void moveViewToX(float xValue) {
        mViewLeft = xValue;
        invalidate();
    }

    /** Goes back to the whole chart from its start. */
    public void fitScreen() {
        mViewLeft = Float.NaN;
        invalidate();
    }

    /** Extra x room on each side of the data (half a bar for bar charts). */
    protected float getXPadding() {
        return 0f;
    }

    /** Whether the y range should include 0 when no minimum is set (bars grow from 0). */
    protected boolean startsAtZero() {
        return false;
    }

    protected float toPixelX(float x) {
        return mContent.left + (x - mXMin) / mVisibleRange * mContent.width();
    }

    protected float toPixelY(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private void computeGeometry() {
        float pad = getXPadding();
        mAxisXMin = mXAxis.getAxisMinimum(mData.getXMin() - pad);
        mAxisXMax = mXAxis.getAxisMaximum(mData.getXMax() + pad);
        if (mAxisXMax - mAxisXMin <= 0f) {
            mAxisXMin -= 1f;
            mAxisXMax += 1f;
        }
        mVisibleRange = Math.min(mVisibleXRangeMaximum, mAxisXMax - mAxisXMin);
        float left = Float.isNaN(mViewLeft) ? mAxisXMin : mViewLeft;
        mXMin = Math.max(mAxisXMin, Math.min(left, mAxisXMax - mVisibleRange));

        float dataYMin = startsAtZero() ? Math.min(0f, mData.getYMin()) : mData.getYMin();
        float dataYMax = mData.getYMax();
        float space = (dataYMax - dataYMin) * 0.1f;
        // The y range comes from the left axis only; a minimum or maximum set on the right axis is
        // ignored, unlike the library, which scales each axis on its own.
        mYMin = mAxisLeft.getAxisMinimum(startsAtZero() && dataYMin >= 0f ? dataYMin : dataYMin - space);
        mYMax = mAxisLeft.getAxisMaximum(dataYMax + space);
        if (mYMax - mYMin <= 0f) {
            mYMax = mYMin + 1f;
        }

        float textHeight = mTextPaint.getTextSize();
        float margin = 8f * mDensity;
        float leftOffset = margin;
        float rightOffset = margin;
        float topOffset = margin;
        float bottomOffset = margin;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            leftOffset += widestLabel(yLabels()) + 4f * mDensity;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            // The right margin is sized from the left axis's labels and formatter, not from the
            // right axis's own labels as in the library.
            rightOffset += widestLabel(yLabels()) + 4f * mDensity;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottomOffset += textHeight + 4f * mDensity;
            } else {
                topOffset += textHeight + 4f * mDensity;
            }
        }
        if (getLegend().isEnabled()) {
            bottomOffset += textHeight + 6f * mDensity;
        }
        mContent.set(getPaddingLeft() + leftOffset, getPaddingTop() + topOffset,
                getWidth() - getPaddingRight() - rightOffset, getHeight() - getPaddingBottom() - bottomOffset);
    }

    private float widestLabel(List<Float> values) {
        float widest = 0f;
        for (Float value : values) {
            widest = Math.max(widest, mTextPaint.measureText(mAxisLeft.getFormattedLabel(value)));
        }
        return widest;
    }

    private List<Float> yLabels() {
        List<Float> labels = axisLabels(mAxisLeft.getLabelCount(), mAxisLeft.isForceLabelsEnabled(), mYMin, mYMax);
        if (!mAxisLeft.isDrawTopYLabelEntryEnabled() && !labels.isEmpty()) {
            labels.remove(labels.size() - 1);
        }
        return labels;
    }

    /** count labels from min to max when forced, else round steps of about (max - min) / (count - 1). */
    private static List<Float> axisLabels(int count, boolean force, float min, float max) {
        List<Float> labels = new ArrayList<>();
        float range = max - min;
        if (range <= 0f || count < 2) {
            labels.add(min);
            return labels;
        }
        if (force) {
            for (int i = 0; i < count; i++) {
                labels.add(min + range * i / (count - 1));
            }
            return labels;
        }
        // The library divides the range by the label count and rounds the interval otherwise, so
        // label values can differ; here 0 to 100 with 6 labels gives a rough step of 20, magnitude
        // 10, step 20, and labels 0, 20, 40, 60, 80, 100.
        double rough = range / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double step = Math.ceil(rough / magnitude) * magnitude;
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
            labels.add((float) v);
        }
        return labels;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeGeometry();
        List<Float> yLabels = yLabels();
        List<Float> xLabels = axisLabels(mXAxis.getLabelCount(), mXAxis.isForceLabelsEnabled(), mXMin, mXMin + mVisibleRange);

        if (mDrawGridBackground) {
            canvas.drawRect(mContent, mGridBackgroundPaint);
        }
        // Only the left axis's grid setting is consulted; the right axis's grid lines are never
        // drawn.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (Float y : yLabels) {
                canvas.drawLine(mContent.left, toPixelY(y), mContent.right, toPixelY(y), mGridPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (Float x : xLabels) {
                canvas.drawLine(toPixelX(x), mContent.top, toPixelX(x), mContent.bottom, mGridPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && mYMin <= 0f && mYMax >= 0f) {
            canvas.drawLine(mContent.left, toPixelY(0f), mContent.right, toPixelY(0f), mAxisLinePaint);
        }

        int saveId = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(saveId);
        drawValues(canvas);

        drawAxes(canvas, xLabels, yLabels);
        drawLegend(canvas);
        drawDescription(canvas);

        if (mMarker != null && mHighlightedEntry != null) {
            float px = toPixelX(mHighlightedEntry.getX());
            if (px >= mContent.left && px <= mContent.right) {
                mMarker.draw(canvas, px, toPixelY(mHighlightedEntry.getY()));
            }
        }
    }

    /** Draws the data sets inside the (clipped) content area, using mPhaseX and mPhaseY. */
    protected abstract void drawData(Canvas canvas);

    /** Where the value text of an entry sits. */
    protected float valueTextY(Entry entry) {
        return toPixelY(entry.getY() * mPhaseY) - 4f * mDensity;
    }

    private void drawValues(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            int visible = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < visible; i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry == null) continue;
                float px = toPixelX(entry.getX());
                if (px < mContent.left || px > mContent.right) continue;
                // Values use the left axis's formatter and the chart's text paint, not the data
                // set's own value formatter, colour and size as in the library.
                canvas.drawText(mAxisLeft.getFormattedLabel(entry.getY()), px, valueTextY(entry), mTextPaint);
            }
        }
    }

    private void drawAxes(Canvas canvas, List<Float> xLabels, List<Float> yLabels) {
        float textHeight = mTextPaint.getTextSize();
        if (mAxisLeft.isEnabled()) {
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mAxisLinePaint);
            }
            if (mAxisLeft.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                for (Float y : yLabels) {
                    canvas.drawText(mAxisLeft.getFormattedLabel(y), mContent.left - 4f * mDensity,
                            toPixelY(y) + textHeight / 3f, mTextPaint);
                }
            }
        }
        if (mAxisRight.isEnabled()) {
            if (mAxisRight.isDrawAxisLineEnabled()) {
                canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mAxisLinePaint);
            }
            if (mAxisRight.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                // The right axis shows the left axis's label values, where the library computes
                // the right axis's labels from its own range and count.
                for (Float y : yLabels) {
                    canvas.drawText(mAxisRight.getFormattedLabel(y), mContent.right + 4f * mDensity,
                            toPixelY(y) + textHeight / 3f, mTextPaint);
                }
            }
        }
        if (mXAxis.isEnabled()) {
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float lineY = bottom ? mContent.bottom : mContent.top;
            if (mXAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mAxisLinePaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                float textY = bottom ? mContent.bottom + textHeight + 2f * mDensity : mContent.top - 4f * mDensity;
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < xLabels.size(); i++) {
                    String label = mXAxis.getFormattedLabel(xLabels.get(i));
                    if (label == null) continue;
                    float px = toPixelX(xLabels.get(i));
                    // Clamps every label into the view's width, where the library shifts only the
                    // first and last labels.
                    if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                        float half = mTextPaint.measureText(label) / 2f;
                        px = Math.max(half, Math.min(px, getWidth() - half));
                    }
                    canvas.drawText(label, px, textY, mTextPaint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!getLegend().isEnabled()) return;
        float textHeight = mTextPaint.getTextSize();
        float formSize = 8f * mDensity;
        float x = mContent.left;
        float y = getHeight() - getPaddingBottom() - 4f * mDensity;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            mFormPaint.setColor(set.getColor());
            if (getLegend().getForm() == Legend.LegendForm.LINE) {
                mFormPaint.setStrokeWidth(3f * mDensity);
                canvas.drawLine(x, y - textHeight / 3f, x + formSize * 1.5f, y - textHeight / 3f, mFormPaint);
                x += formSize * 1.5f + 4f * mDensity;
            } else {
                canvas.drawRect(x, y - textHeight / 3f - formSize / 2f, x + formSize, y - textHeight / 3f + formSize / 2f, mFormPaint);
                x += formSize + 4f * mDensity;
            }
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + 10f * mDensity;
        }
    }

    private void drawDescription(Canvas canvas) {
        Description description = getDescription();
        if (description == null || !description.isEnabled() || description.getText() == null
                || description.getText().isEmpty()) {
            return;
        }
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 8f * mDensity,
                getHeight() - getPaddingBottom() - 8f * mDensity, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0 || mVisibleRange <= 0f) {
            return super.onTouchEvent(event);
        }
        // No double-tap zoom or fling here, both on by default in the library.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDragging = false;
                if (mDragEnabled && mVisibleRange < mAxisXMax - mAxisXMin && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                }
                // Scrolls only along x and stops when the finger lifts, while the library keeps
                // moving after a fling.
                if (mDragging && mDragEnabled && mVisibleRange < mAxisXMax - mAxisXMin) {
                    float dx = (event.getX() - mLastX) / mContent.width() * mVisibleRange;
                    mViewLeft = Math.max(mAxisXMin, Math.min(mXMin - dx, mAxisXMax - mVisibleRange));
                    mXMin = mViewLeft;
                    invalidate();
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    highlightAt(event.getX());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the entry nearest to the tapped x; tapping the selected entry again selects nothing. */
    private void highlightAt(float touchX) {
        float xValue = mXMin + (touchX - mContent.left) / mContent.width() * mVisibleRange;
        Entry nearest = null;
        int nearestSet = -1;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry == null) continue;
                // Nearest by x alone, the first one found winning ties; the library also weighs
                // the distance from the touch in y when choosing between data sets.
                if (nearest == null || Math.abs(entry.getX() - xValue) < Math.abs(nearest.getX() - xValue)) {
                    nearest = entry;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null || nearest == mHighlightedEntry) {
            selectEntry(null, null);
        } else {
            selectEntry(nearest, new Highlight(nearestSet));
        }
    }
}
