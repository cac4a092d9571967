/*
 * Shows a horizontal row of small markers, one inflated item_accelerator_count view per entry,
 * whose text views show a selected state for finished days. One build takes a program week, adds
 * markers only for visible days among the first six, and selects each one by completion. The other
 * build numbers one marker per daily metric and selects the non-null ones. Each build first
 * removes the old markers, except that the metrics build leaves them when given null. Both builds
 * rely on the context and layout params that init sets.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;

public class AcceleratorCircleCounts extends LinearLayout {

    private Context mContext;
    private LinearLayout.LayoutParams layoutParams;

    public AcceleratorCircleCounts(Context context) {
        super(context);
        init(context);
    }

    public AcceleratorCircleCounts(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AcceleratorCircleCounts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // LayoutParams takes raw pixels, so the markers are 16 by 16 pixels, not dp; there is no
        // right margin because the next marker's 5-pixel left margin spaces them.
        layoutParams = new LinearLayout.LayoutParams(16, 16);
        layoutParams.setMargins(5, 5, 0, 5);
    }

    /**
     * When dayIndex is 0, accelerators count toward both visibility and completion; any other
     * value looks at workouts only.
     */
    public void build(WeekOfProgram aWeek, int dayIndex) {
        removeAllViews();
        int i = 0;
        for (DayOfProgram day : aWeek.getDayOfPrograms()) {
            RelativeLayout container = (RelativeLayout) View.inflate(mContext, R.layout.item_accelerator_count, null);
            TextView txt = (TextView) container.findViewById(R.id.count_text);

            // When dayIndex is not 0, a day shows only if it has both a workout id and a workout.
            boolean isVisible = (dayIndex == 0) ?
                    (day.hasWorkout() || day.hasAccelerator()) : (day.getWorkoutId() != null && day.hasWorkout());


            boolean isSelected = true;
            // Example: a day with a completed workout and an incomplete accelerator is selected
            // when dayIndex is 1 but not when it is 0. A day with neither is never selected.
            if (day.hasWorkout() && day.hasAccelerator()) {
                if (dayIndex == 0)
                    isSelected = day.getWorkoutDetail().isCompleted() && day.getAcceleratorDetail().isCompleted();
                else
                    isSelected = day.getWorkoutDetail().isCompleted();
            } else if (day.hasWorkout())
                isSelected = day.getWorkoutDetail().isCompleted();
            else if (day.hasAccelerator())
                isSelected = day.getAcceleratorDetail().isCompleted();
            else
                isSelected = false;

            txt.setSelected(isSelected);
            // i counts every day, visible or not, so only days among the first six can be added.
            // Once i reaches 6 it stops growing and all later days are skipped; in a seven-day
            // week the seventh day never shows.
            if (i >= 6)
                continue;

            if (isVisible) {
                addView(container, layoutParams);
            }
            i++;
        }
    }

    /**
     * Every entry gets a marker numbered from 1, whether the entry is null or not, and only the
     * non-null ones are selected.
     */
    public void build(DailyWorkoutMetrics[] aWorkoutByProgram) {
        if (aWorkoutByProgram == null)
            return;

        removeAllViews();
        int i = 0;
        for (DailyWorkoutMetrics dailyWorkoutMetric : aWorkoutByProgram) {
            RelativeLayout container = (RelativeLayout) View.inflate(mContext, R.layout.item_accelerator_count, null);
            TextView txt = (TextView) container.findViewById(R.id.count_text);
            if (dailyWorkoutMetric != null)
                txt.setSelected(true);
            txt.setText(String.valueOf(i + 1));
            // Added with default layout params, not the 16-pixel params the week build uses.
            addView(container);
            i++;
        }
    }
}
