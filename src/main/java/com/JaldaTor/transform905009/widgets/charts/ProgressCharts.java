/*
 * Shows weight, inches and body-composition progress as three tabs of one TabHost. ProgressCharts_
 * assigns the view fields after inflation and then calls init(), which prepares the host and adds
 * the tabs through Utility.createNewTab. Each update method configures one child chart through
 * chained setters and then hands it the entries.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Utility;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class ProgressCharts extends RelativeLayout {

    private Context mContext;

    TabHost mTabHost;

    ProgressChartsLines mWeightCharts;

    ProgressBarChart mInchesBarsCharts;

    ProgressBarChart mBodyCompBarsCharts;

    public ProgressCharts(final Context context) {
        super(context);
        mContext = context;
    }

    public ProgressCharts(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ProgressCharts(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * setup() must run before any tab is added. The tabs appear in the order they are added,
     * starting with weight.
     */
    void init() {
        mTabHost.setup();
        Utility.createNewTab(mTabHost, mContext.getString(R.string.weight), R.string.weight, R.id.graph_tab_weight);
        Utility.createNewTab(mTabHost, mContext.getString(R.string.inches), R.string.inches, R.id.graph_tab_inches);
        Utility.createNewTab(mTabHost, mContext.getString(R.string.bodycomp), R.string.bodycomp, R.id.graph_tab_body_comp);
    }

    /**
     * The x-axis formatter receives the exercise list, if any, along with whether it is missing.
     */
    public void updateLineChartProgress(List<Entry> entryList, final List<WorkoutDetail> mExercises) {
        // True exactly when no exercise list is given, for example on a plain weight history.
        boolean shouldCompress = mExercises == null;
        mWeightCharts.
                setDataLabel("Weight").
                setXAxisLabelRotation(0).
                setIAxisValueFormatter(new MyXAxisValueFormatter(mExercises, shouldCompress)).
                updateLineChartProgress(entryList);
    }

    /**
     * The bar charts, unlike the weight chart, take a unit string and receive their entries
     * through updateProgress.
     */
    public void updateBarChartProgress(List<BarEntry> entryList) {
        mInchesBarsCharts.
                setDataLabel("Inches").
                setIAxisValueFormatter(new MyXAxisValueFormatter(null, true)).
                setUnit(mContext.getString(R.string.inches)).
                updateProgress(entryList);
    }

    /**
     * Same chain as the inches chart, but with the percentage string as its unit.
     */
    public void updateBodyCompProgress(List<BarEntry> entryList) {
        mBodyCompBarsCharts.
                setDataLabel("Body Comp").
                setUnit(mContext.getString(R.string.percentage)).
                setIAxisValueFormatter(new MyXAxisValueFormatter(null, true)).
                updateProgress(entryList);
    }

}
