/*
 * Supplies the presenter's sessions and services from an Android Context, then exposes factory and
 * rebind entry points.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;

public final class WorkoutProgressPresenterImpl_ extends WorkoutProgressPresenterImpl {
  private Context context_;

  private WorkoutProgressPresenterImpl_(Context context) {
    context_ = context;
    init_();
  }

  /**
   * Each call builds a new presenter with its own state.
   */
  public static WorkoutProgressPresenterImpl_ getInstance_(Context context) {
    return new WorkoutProgressPresenterImpl_(context);
  }

  /**
   * This must run before setRequirements, which reads mUserSession.
   */
  private void init_() {
    mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
    mWorkoutServices = WorkoutServicesImpl_.getInstance_(context_);
    mUserSession = UserSessionImpl_.getInstance_(context_);
    mUserServices = UserServicesImpl_.getInstance_(context_);
  }

  /**
   * Swaps the context and re-fetches all four dependencies; the presenter's other state is kept.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
