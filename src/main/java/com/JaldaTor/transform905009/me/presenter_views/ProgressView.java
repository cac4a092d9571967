/*
 * Callback contract for a progress screen. Other code pushes to it the completed-workout lists,
 * chart entries for weight, inches and body composition, before and after images with their day
 * numbers, and the choice of phase, program or all-program scope. It also inherits context,
 * connectivity and spinner access from TransformBaseView.
 */
package com.JaldaTor.transform905009.me.presenter_views;

import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ProgressView extends TransformBaseView {

    void updateWorkoutCompletedList(List<WorkoutDetail> list);

    void updateWeightGraph(Entry[] entries);

    void updateInchesGraph(BarEntry[] barEntries);

    void updateBodyCompGraph(BarEntry[] barEntries);

    void showProgressImages(String beforeImage, String afterImage, int beforeDay, int afterDay);

    void handleWeekHeaderOperation(boolean isAllProgram, int weekNumber);

    void onThisPhase();

    void onThisProgram();

    void onAllProgram();

    void progressOptionsOnCheck(int isCheck);

    void imageProgressOnChecked(int isCheck);

    void showImageView(boolean isVisible);
}
