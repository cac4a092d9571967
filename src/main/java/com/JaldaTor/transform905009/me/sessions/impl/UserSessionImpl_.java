/*
 * Supplies the single shared UserSessionImpl, created on the first getInstance_ call; later calls
 * return the same object whatever context they pass.
 */
package com.JaldaTor.transform905009.me.sessions.impl;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSessionImpl_ extends UserSessionImpl {
  private Context context_;

  private UserSessionImpl_(Context context) {
    context_ = context;
  }

  public static UserSessionImpl_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // Keeps the application context rather than the one passed in, so an Activity passed here is
      // not held by the singleton.
      instance_ = new UserSessionImpl_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static UserSessionImpl_ instance_;

  private void init_() {
    mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
    // Fills both program session fields, each from its own shared instance, before getInstance_
    // returns.
    mProgramWorkoutSessionOneDayWorkout  = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(context_);
  }
}
