/*
 * Wraps an MPAndroidChart LineChart that plots progress values and fits its y-axis to the data.
 * Once ProgressChartsLines_ binds mLineChart it calls init(), which applies the fixed chart
 * behavior a single time. Callers set the label, rotation and x-axis formatter through chained
 * setters and then call updateLineChartProgress. That method clears the chart, recomputes the
 * y-range from the entries, builds the data set and configures both axes. The y-range lives in MIN
 * and MAX and carries over between calls, because setMaxMin seeds its search from their previous
 * values.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ProgressChartsLines extends RelativeLayout {

    private Context mContext;

    LineChart mLineChart;

    private int mXAxisLabelRotation;

    /**
     * Read in drawAxis on every update, so it has to be set before updateLineChartProgress for the
     * new formatter to apply.
     */
    private IAxisValueFormatter mIAxisValueFormatter;
    private String mDataLabel;
    /**
     * Starting y-axis bounds. setMaxMin replaces them with the padded range of each plotted list,
     * and drawAxis applies them to the left axis.
     */
    private float MAX = 615.00f;
    private float MIN = 45.00f;

    public static final int Y_AXIS_MAX_LABEL_COUNT = 4;
    /**
     * Caps both the x units visible at once and the number of x-axis labels.
     */
    public static final int MAX_TO_SHOW = 3;

    public ProgressChartsLines(final Context context) {
        super(context);
        mContext = context;
    }

    public ProgressChartsLines(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ProgressChartsLines(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    void init() {
        setUpProgress();
    }

    public int getXAxisLabelRotation() {
        return mXAxisLabelRotation;
    }

    public ProgressChartsLines setXAxisLabelRotation(int mXAxisLabelRotation) {
        this.mXAxisLabelRotation = mXAxisLabelRotation;
        return this;
    }

    /**
     * Falls back to a placeholder so the data set always receives a non-null label.
     */
    public String getDataLabel() {
        if (mDataLabel == null) return " Label ";
        return mDataLabel;
    }

    public ProgressChartsLines setDataLabel(String mDataLabel) {
        this.mDataLabel = mDataLabel;
        return this;
    }

    public IAxisValueFormatter getIAxisValueFormatter() {
        return mIAxisValueFormatter;
    }

    /**
     * Returns this so the setter can be chained with the other setters before the update call.
     */
    public ProgressChartsLines setIAxisValueFormatter(IAxisValueFormatter IAxisValueFormatter) {
        this.mIAxisValueFormatter = IAxisValueFormatter;
        return this;
    }

    /**
     * Dragging is on while scaling and pinch zoom are off. Combined with the visible-range cap,
     * the user scrolls through points rather than zooming.
     */
    private void setUpProgress() {

        mLineChart.setDrawGridBackground(false);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setNoDataText(mContext.getString(R.string.no_progress_found));
        mLineChart.setNoDataTextColor(ContextCompat.getColor(mContext, R.color.description_dark_color));

        // The marker view is built from its own layout plus the lbs string.
        CustomMarkerView mv = new CustomMarkerView(mContext, R.layout.custom_marker_view, mContext.getString(R.string.lbs));
        mLineChart.setMarkerView(mv);
        // Animates along the x direction over 2000 ms.
        mLineChart.animateX(2000);
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        mLineChart.getLegend().setForm(Legend.LegendForm.LINE);
    }

    /**
     * Puts a vertical LinearGradient on the renderer paint, spanning the chart's height at call
     * time, with graph_color at both ends.
     */
    private void setGradientToLineChart() {
        Paint paintRender = mLineChart.getRenderer().getPaintRender();
        int height = mLineChart.getHeight();
        LinearGradient linGrad = new LinearGradient(0, 0, 0, height,
                ContextCompat.getColor(mContext, R.color.graph_color),
                ContextCompat.getColor(mContext, R.color.graph_color),
                Shader.TileMode.REPEAT);
        paintRender.setShader(linGrad);
    }

    /**
     * If the chart still holds a data set, its values are replaced in place and the chart is
     * notified. Otherwise a single styled LineDataSet is created. When reached from
     * updateLineChartProgress the chart has just been cleared, so the creation branch is the one
     * that normally runs.
     */
    private void updateProgress(List<Entry> entryList, String dataLabel) {
        setGradientToLineChart();
        if (mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) mLineChart.getData()).getDataSetByIndex(0);
            set1.setValues(entryList);
            ((LineData) mLineChart.getData()).notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            // create a dataset
            int graphColor = ContextCompat.getColor(mContext, R.color.graph_color);
            set1 = new LineDataSet(entryList, dataLabel);
            set1.setDrawIcons(false);
            set1.setColor(graphColor);
            set1.setLineWidth(2f);
            set1.setDrawValues(false);
            set1.setCircleColor(graphColor);
            set1.setCircleRadius(4f);
            set1.setDrawCircleHole(false);
            set1.setHighlightEnabled(false);
            set1.setHighLightColor(Color.BLUE);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets
            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            data.setDrawValues(true);
            data.setHighlightEnabled(true);
            // set data
            mLineChart.setData(data);
        }
        // These calls run after the data is set because scroll position and visible range depend
        // on the loaded x range. fitScreen resets any zoom before the visible width is capped to
        // MAX_TO_SHOW.
        mLineChart.moveViewToX(0);
        mLineChart.fitScreen();
        mLineChart.setVisibleXRangeMaximum(MAX_TO_SHOW);
        mLineChart.setHorizontalScrollBarEnabled(true);
        mLineChart.invalidate();
    }

    /**
     * With size 2 the axis forces exactly two labels, one per point. With size 7 it requests up to
     * three unforced labels, since only three x units fit on screen anyway.
     */
    private void drawAxis(int size) {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(getIAxisValueFormatter());
        xAxis.setAxisMinimum(0);

        if (size<=MAX_TO_SHOW)
            xAxis.setLabelCount(size, true);
        else
            xAxis.setLabelCount(MAX_TO_SHOW, false);

        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setLabelCount(Y_AXIS_MAX_LABEL_COUNT);
        // Applies the range computed by setMaxMin, so drawAxis must run after it.
        leftAxis.setAxisMinimum(MIN);
        leftAxis.setAxisMaximum(MAX);

        mLineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Empties the chart first so no stale points remain. For a null or empty list the chart stays
     * empty and shows its no-data text.
     */
    public void updateLineChartProgress(List<Entry> entryList) {
        if (mLineChart.getData() != null) {
            mLineChart.clearValues();
            mLineChart.notifyDataSetChanged();
        }
        mLineChart.invalidate();
        mLineChart.clear();

        if (entryList != null && entryList.size() > 0) {
            // Order matters: setMaxMin fills MIN and MAX, and drawAxis then applies them together
            // with the formatter the caller set.
            setMaxMin(entryList);
            updateProgress(entryList, getDataLabel());
            drawAxis(entryList.size());
        }

    }

    /**
     * The locals shadow the fields and start crossed, MAX from the old MIN and MIN from the old
     * MAX, so any entry pulls them outward. With the defaults 45 and 615 and y values 150, 170 and
     * 180, MAX becomes 180 and MIN becomes 150. Null entries are skipped.
     */
    private void setMaxMin(List<Entry> entryList) {
        float MAX = MIN;
        float MIN = this.MAX;

        for (int i = 0; i < entryList.size(); i++) {
            if (entryList.get(i) == null) continue;
            if (entryList.get(i).getY() < MIN)
                MIN = entryList.get(i).getY();
            if (entryList.get(i).getY() > MAX)
                MAX = entryList.get(i).getY();
        }
        // Pads both bounds by 10, so 180 and 150 are stored as 190 and 140 and no point sits on
        // the axis edge.
        this.MAX = MAX + 10;
        this.MIN = MIN - 10;
    }

}
