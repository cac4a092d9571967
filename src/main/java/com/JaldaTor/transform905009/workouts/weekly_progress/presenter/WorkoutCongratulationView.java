/*
 * Callbacks the congratulation presenter uses to update the screen: choosing the lose-weight or
 * other layout, showing program-end texts, before and after selfies, and nutrition for a user.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;

public abstract interface WorkoutCongratulationView
  extends TransformBaseView
{
  public abstract void onLoseWeightCategory();

  public abstract void onOtherCategory();

  public abstract void onProgramEnd(String first, String second);

  public abstract void showImages(WorkoutSelfie before, WorkoutSelfie after);

  public abstract void showNutrition(UserData userData);
}
