/*
 * Presenter contract for the weekly progress screen. setBundleData supplies a flag and
 * WorkoutDetail, and getters then expose the selfies, body metrics and user data.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WeeklyBodyMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;

import java.io.File;

public abstract interface WorkoutProgressPresenter
  extends BasePresenter<WorkoutProgressView>
{
  public abstract void setBundleData(boolean flag, WorkoutDetail workoutDetail);

  public abstract WorkoutDetail getWorkoutDetail();

  public abstract WorkoutSelfie getWorkoutSelifes();

  public abstract WeeklyBodyMetrics getBodyMetric();

  public abstract UserData getUserData();

  /**
   * Works as a pair with getNewFile, which returns the file added under the same key.
   */
  public abstract void addNewFile(String key, File file);

  public abstract File getNewFile(String key);

  public abstract boolean isFirstDayProgress();

  /**
   * Also converts measurements to a given unit.
   */
  public abstract void uploadNextImages(String first, String second);

  public abstract void convertMeasurements(String unit);
}
