/*
 * Declares the callbacks the presenter uses to push results to the workout-complete screen:
 * workout details, metrics, the share text, a dialog message id, a selfie loaded from a file or a
 * URL, and the accelerator state.
 */
package com.JaldaTor.transform905009.workouts.completed.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

import java.io.File;

public interface WorkoutCompleteView extends TransformBaseView {

    void setResult(WorkoutDetail name);
    void setDialogMessage(int message);
    void showMetric(WorkoutDetail metrics);
    void showCompleteText(String mShareText);
    void updateMetrics(WorkoutDetail workoutDetail);
    void showWorkoutSelfieFromFile(File createImageFile);
    void showWorkoutSelfieFromUrl(String imagePhotoUrl);
    void showHideAccelerator(WorkoutDetail workoutDetail);

}
