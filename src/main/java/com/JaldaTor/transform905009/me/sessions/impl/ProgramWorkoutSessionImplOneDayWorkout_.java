/*
 * Lazily builds one shared ProgramWorkoutSessionImplOneDayWorkout_, held in a static field. It
 * wires the user session, workout services and user services into it from their own getInstance_
 * factories. The instance keeps the application context, and later calls return the same object
 * whatever context they pass.
 */
package com.JaldaTor.transform905009.me.sessions.impl;

import android.content.Context;

import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgramWorkoutSessionImplOneDayWorkout_
        extends ProgramWorkoutSessionImplOneDayWorkout
{

    private Context context_;

    private ProgramWorkoutSessionImplOneDayWorkout_(Context context) {
        context_ = context;
    }

    public static ProgramWorkoutSessionImplOneDayWorkout_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active OnViewChangedNotifier is replaced with null while the object is built and
            // wired, then put back, leaving the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ProgramWorkoutSessionImplOneDayWorkout_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ProgramWorkoutSessionImplOneDayWorkout_ instance_;

    private void init_() {
        // Uses the one-day user session where ProgramWorkoutSessionImpl_ uses UserSessionImpl_.
        // These fields are not declared here, so they come from the superclass.
        mUserSession = UserSessionImplOneDayWorkout_.getInstance_(context_);
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(context_);
        mUserServices = UserServicesImpl_.getInstance_(context_);
    }

}
