/*
 * Declares the operations the congratulation screen asks of its presenter. They cover checking a
 * WorkoutDetail for badges, continuing, advancing or restarting the program phase, supplying the
 * congratulation video URL, the lose-weight category flag and user data, and handling body-goal
 * results.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter;

import android.content.Context;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

public abstract interface WorkoutCongratulationPresenter
  extends BasePresenter
{
  public abstract Badges checkForBadges(WorkoutDetail workoutDetail);

  public abstract Badges checkForPheonixBadges(WorkoutDetail workoutDetail);

  /**
   * This is the only continue action that takes a unit and a value and returns an int.
   * continueMyProgramForOther takes neither.
   */
  public abstract int continueMyProgram(String unit, int value);

  public abstract void continueMyProgramForOther();

  public abstract void continueToNextPhase(Context context);

  public abstract void onCongratulation(WorkoutDetail workoutDetail);

  public abstract void restartSamePhase();

  public abstract String getCongratulationVideoUrl();

  public abstract boolean isLooseWeightCategory();

  public abstract UserData getUserData();

  public abstract void onBodyGoal();

  public abstract void onResultNutritionForBoyGoal(UserData userData);
}
