/*
 * Builds a CommonServices with its collaborators: each getInstance_ call creates a new object
 * whose init_ fills the five session and service fields from their factories, then runs init to
 * cache the user data. rebind swaps the context and repeats the whole wiring, so every field and
 * the cached user data are refreshed.
 */
package com.JaldaTor.transform905009.webservice;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;

public final class CommonServices_ extends CommonServices {
  
  private Context context_;

  private CommonServices_(Context context) {
    context_ = context;
    init_();
  }

  public static CommonServices_ getInstance_(Context context) {
    return new CommonServices_(context);
  }

  private void init_() {
    mUserSession = UserSessionImpl_.getInstance_(context_);
    mUserServices = UserServicesImpl_.getInstance_(context_);
    mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
    mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(context_);
    mProgramWorkoutSessionOneDayWorkout = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(context_);
    // init reads mUserSession, so it must follow the assignments above.
    init();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
