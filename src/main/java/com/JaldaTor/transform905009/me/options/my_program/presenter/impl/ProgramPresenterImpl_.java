/*
 * Builds ProgramPresenterImpl with its collaborators filled in from a Context: the constructor
 * stores the context and wires the workout session, user session, one-day-workout session, user
 * services and common services. getInstance_ returns a new object on every call, so callers never
 * share a presenter. rebind swaps the context and re-runs the same wiring.
 */
package com.JaldaTor.transform905009.me.options.my_program.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;

public final class ProgramPresenterImpl_ extends ProgramPresenterImpl {
  private Context context;

  private ProgramPresenterImpl_(Context context) {
    this.context = context;
    init_();
  }

  public static ProgramPresenterImpl_ getInstance_(Context context) {
    return new ProgramPresenterImpl_(context);
  }

  /**
   * Assigns fields inherited from ProgramPresenterImpl; the constructor runs it so they are set
   * before any presenter method can use them.
   */
  private void init_() {
    mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context);
    mUserSession = UserSessionImpl_.getInstance_(context);
    mUserServices = UserServicesImpl_.getInstance_(context);
    mCommonServices = CommonServices_.getInstance_(context);
    mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(context);
  }

  /**
   * Every collaborator is fetched again from the new context, not only the stored field.
   */
  public void rebind(Context context) {
    this.context = context;
    init_();
  }
}
