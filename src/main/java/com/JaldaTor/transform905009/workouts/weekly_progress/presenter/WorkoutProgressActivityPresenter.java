/*
 * Presenter contract for the workout progress activity. It exposes the current WorkoutDetail and
 * UserData, whether this is the first progress entry, recording of progress, and an Integer passed
 * into its bundle values.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

public abstract interface WorkoutProgressActivityPresenter
  extends BasePresenter<WorkoutProgressActivityView>
{
  public abstract WorkoutDetail getWorkoutDetail();

  public abstract UserData getUserData();

  public abstract boolean isFirstProgress();

  public abstract void onRecordProgress(WorkoutDetail workoutDetail);

  public abstract void setBundleValues(Integer value);
}
