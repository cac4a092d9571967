/*
 * Rounds each axis position to an index, then chooses between a workout date, "Start" and a week
 * label.
 */
package com.JaldaTor.transform905009.widgets.charts;

import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Labels the x axis of the progress charts, whose x values count weeks (0 is the start). With the
 * program's workouts each point is labelled with its workout's date; otherwise with the week, as
 * "W3" when compressed or "Week 3" in full. Positions between points get no label.
 */
public class MyXAxisValueFormatter implements IAxisValueFormatter {

    private final List<WorkoutDetail> mWorkoutDetails;
    private final boolean mCompress;

    public MyXAxisValueFormatter(List<WorkoutDetail> workoutDetails, boolean compress) {
        mWorkoutDetails = workoutDetails;
        mCompress = compress;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        // Positions more than 0.01 from a whole number stay blank: 2.5 gives "" while 3.004 counts
        // as 3; negative indexes are blank too.
        if (Math.abs(value - index) > 0.01f || index < 0) {
            return "";
        }
        // An index past the end of the list or at a null entry falls back to the week labels.
        if (mWorkoutDetails != null && index < mWorkoutDetails.size() && mWorkoutDetails.get(index) != null) {
            return mWorkoutDetails.get(index).getFormattedDate();
        }
        if (index == 0) {
            return "Start";
        }
        return (mCompress ? "W" : "Week ") + index;
    }
}
