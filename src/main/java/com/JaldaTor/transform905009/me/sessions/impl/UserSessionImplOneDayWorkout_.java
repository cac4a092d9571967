/*
 * Supplies the single shared UserSessionImplOneDayWorkout, created on the first getInstance_ call
 * with the application context, with its program session injected.
 */
package com.JaldaTor.transform905009.me.sessions.impl;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSessionImplOneDayWorkout_ extends UserSessionImplOneDayWorkout {
  private Context context_;

  private UserSessionImplOneDayWorkout_(Context context) {
    context_ = context;
  }

  public static UserSessionImplOneDayWorkout_ getInstance_(Context context) {
    if (instance_ == null) {
      // The current view-change notifier is cleared while the instance is built and restored
      // afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new UserSessionImplOneDayWorkout_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static UserSessionImplOneDayWorkout_ instance_;

  private void init_() {
    // Runs once, right after construction, so the field is set before getInstance_ returns.
    mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
  }
}
