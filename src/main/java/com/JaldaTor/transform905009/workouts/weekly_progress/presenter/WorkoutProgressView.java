/*
 * Callbacks the weekly progress presenter uses to fill the screen: body metrics and measurements,
 * progress images, hints for images and measurements, first-day and weekly progress values, and a
 * dialog message given as an int.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.workouts.WeeklyBodyMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;

public abstract interface WorkoutProgressView
  extends TransformBaseView
{
  public abstract void getBodyMetrics(WeeklyBodyMetrics bodyMetrics);

  public abstract void setProgressImage(WorkoutSelfie workoutSelfie);

  public abstract void firstDayProgress(float progress);

  public abstract void setDialogMessage(int message);

  public abstract void setMeasurement(WeeklyBodyMetrics bodyMetrics);

  public abstract void setProgressImageHints(boolean show);

  public abstract void setMeasurementHints(int hint);

  public abstract void weeklyProgress(int progress);
}
