/*
 * setUpChart fixes the chart's look and touch behaviour once. The chained setters only store the
 * label, formatter and unit, and updateProgress reads them when it builds the data set, marker and
 * axes, so they must be set before it is called. Each call to updateProgress rebuilds the chart
 * from the new list.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart of weekly progress (inches, body composition): one bar per week, labelled by the x
 * axis formatter, a marker with the unit over a tapped bar, and at most MAX_TO_SHOW bars in view
 * (drag for more). Set the label, formatter and unit, then give the entries to updateProgress.
 */
public class ProgressBarChart extends BarChart {

    public static final int MAX_TO_SHOW = 4;
    /**
     * Number of labels on the left axis.
     */
    public static final int Y_AXIS_MAX_LABEL_COUNT = 4;

    private String mDataLabel;
    private String mUnit;
    private IAxisValueFormatter mIAxisValueFormatter;

    public ProgressBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpChart();
    }

    private void setUpChart() {
        getDescription().setEnabled(false);
        setDrawGridBackground(false);
        setTouchEnabled(true);
        setDragEnabled(true);
        // Dragging stays on but zooming is off, so moving along the weeks is the only gesture.
        setScaleEnabled(false);
        setPinchZoom(false);
        setDrawBarShadow(false);
        setDrawValueAboveBar(true);
        setNoDataText(getContext().getString(R.string.no_progress_found));
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.description_dark_color));
    }

    public String getDataLabel() {
        // Falls back to a placeholder label when none was set.
        return mDataLabel == null ? " Label " : mDataLabel;
    }

    public ProgressBarChart setDataLabel(String dataLabel) {
        mDataLabel = dataLabel;
        return this;
    }

    public ProgressBarChart setIAxisValueFormatter(IAxisValueFormatter formatter) {
        mIAxisValueFormatter = formatter;
        return this;
    }

    /**
     * The unit shown after the value in the marker of a tapped bar.
     */
    public ProgressBarChart setUnit(String unit) {
        mUnit = unit;
        return this;
    }

    /**
     * Shows these entries as bars; an empty or null list leaves the chart empty with its no-data
     * text.
     */
    public void updateProgress(List<BarEntry> entryList) {
        // Clears earlier data first, so an empty list shows the no-data text rather than old bars.
        clear();
        if (entryList == null || entryList.isEmpty()) {
            invalidate();
            return;
        }
        int graphColor = ContextCompat.getColor(getContext(), R.color.graph_color);
        BarDataSet dataSet = new BarDataSet(entryList, getDataLabel());
        dataSet.setColor(graphColor);
        // Values are not printed over the bars; the marker shows the value on a tap instead.
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(true);
        List<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        setData(new BarData(dataSets));
        setFitBars(true);
        // A new marker on each call picks up the unit set at that time.
        setMarkerView(new CustomMarkerView(getContext(), R.layout.custom_marker_view, mUnit));

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(mIAxisValueFormatter);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        // The label count follows the number of bars up to MAX_TO_SHOW (three entries give three
        // labels), without forcing that exact count.
        xAxis.setLabelCount(Math.min(entryList.size(), MAX_TO_SHOW), false);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setLabelCount(Y_AXIS_MAX_LABEL_COUNT);
        // Bars start from zero.
        leftAxis.setAxisMinimum(0);
        getAxisRight().setEnabled(false);

        moveViewToX(0);
        // Resets any earlier zoom or offset, then limits the view to MAX_TO_SHOW x units, so with
        // more weeks the rest is reached by dragging.
        fitScreen();
        setVisibleXRangeMaximum(MAX_TO_SHOW);
        animateY(1000);
        invalidate();
    }
}
