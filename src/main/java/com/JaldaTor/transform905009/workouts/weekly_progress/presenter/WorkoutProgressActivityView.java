/*
 * Callbacks the progress activity presenter uses to switch what the activity shows: goal or
 * program-end congratulations, recorded or current progress, plateau troubleshooting, stats, or
 * the progress view for a flag and workout detail.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

public abstract interface WorkoutProgressActivityView
  extends TransformBaseView
{
  public abstract void goalCompletedCongratulation(WorkoutDetail workoutDetail);

  public abstract void onRecordProgress(WorkoutDetail workoutDetail);

  public abstract void onShowProgress();

  public abstract void programEndCongratulation();

  public abstract void weightPlateauingShowTroubleShooting();

  public abstract void workoutProgressView(boolean flag, WorkoutDetail workoutDetail);

  public abstract void onStats();
}
