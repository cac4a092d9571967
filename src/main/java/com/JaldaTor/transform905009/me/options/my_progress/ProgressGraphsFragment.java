/*
 * Keeps the weight, inches and body-composition series and draws them on a ProgressCharts view.
 * Each update method copies its array into a list the fragment keeps, then redraws only that
 * chart. init redraws all three charts once the chart view is bound. While the chart view is null,
 * updates are stored but not drawn, and init draws them later. setWorkoutDetails supplies the list
 * passed with the weight series, so it should be called before a weight update for that update to
 * use it.
 */
package com.JaldaTor.transform905009.me.options.my_progress;

import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.widgets.charts.ProgressCharts;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProgressGraphsFragment extends MeBaseFragment {
    public static final String TAG = "ProgressGraphsFragment";
    /**
     * Set by the subclass once the view exists and set back to null when the view is destroyed, so
     * it is null outside that window.
     */
    ProgressCharts mProgressCharts;
    private List<Entry> mWeightEntry = new ArrayList<>();
    private List<BarEntry> mInchesEntry = new ArrayList<>();
    private List<BarEntry> mBodyEntry = new ArrayList<>();
    private List<WorkoutDetail> mWorkoutDetails;

    public static ProgressGraphsFragment newInstance() {
        return ProgressGraphsFragment_.builder().build();
    }

    void init() {
        updateGraph(true,true,true);
    }

    public void updateGraph(boolean isWeight, boolean isInches, boolean isBody) {
        // Without a bound chart nothing is drawn, but the stored lists keep the latest data for
        // the next init.
        if (mProgressCharts != null) {
            if (isWeight)
                mProgressCharts.updateLineChartProgress(mWeightEntry, mWorkoutDetails);
            if (isInches)
                mProgressCharts.updateBarChartProgress(mInchesEntry);
            if (isBody)
                mProgressCharts.updateBodyCompProgress(mBodyEntry);
        }
    }

    public void setWorkoutDetails(List<WorkoutDetail> workoutDetails) {
        mWorkoutDetails = workoutDetails;
    }

    public void updateWeightGraph(Entry[] weightArray) {
        // Clearing first makes each call replace the whole series instead of appending to it; a
        // null array makes Arrays.asList throw NullPointerException.
        mWeightEntry.clear();
        mWeightEntry.addAll(Arrays.asList(weightArray));
        updateGraph(true, false,false);
    }

    public void updateInchesGraph(BarEntry[] inchesArray) {
        mInchesEntry.clear();
        mInchesEntry.addAll(Arrays.asList(inchesArray));
        updateGraph(false, true,false);
    }

    public void updateBodyCompGraph(BarEntry[] bodyArray) {
        mBodyEntry.clear();
        mBodyEntry.addAll(Arrays.asList(bodyArray));
        updateGraph(false,false,true);

    }
}
