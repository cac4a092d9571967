/*
 * Callbacks the workout presenter drives: showView once workouts exist, updateHeader with the
 * program title, and onActivityDetail carrying an id and two WorkoutDetail objects.
 */
package com.JaldaTor.transform905009.workouts.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

public interface WorkoutView extends TransformBaseView {
    void showView();
    void onActivityDetail(int id, WorkoutDetail dailyWorkout, WorkoutDetail dailyCardioWorkout);
    void updateHeader(String mProgramName);
}
