/*
 * Lazily builds one shared ProgramWorkoutSessionImpl_, held in a static field, and wires its
 * dependencies from their own getInstance_ factories. These are the regular user session, workout
 * and user services, and the one-day-workout program session. Later calls return the first
 * instance whatever context they pass.
 */
package com.JaldaTor.transform905009.me.sessions.impl;

import android.content.Context;

import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgramWorkoutSessionImpl_
        extends ProgramWorkoutSessionImpl
{

    private Context context_;

    private ProgramWorkoutSessionImpl_(Context context) {
        context_ = context;
    }

    public static ProgramWorkoutSessionImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's, so the shared instance
            // does not keep an Activity alive.
            instance_ = new ProgramWorkoutSessionImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ProgramWorkoutSessionImpl_ instance_;

    private void init_() {
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(context_);
        mUserServices = UserServicesImpl_.getInstance_(context_);
        // The one-day session comes from its own shared factory, so this object holds the same
        // instance that every other caller of ProgramWorkoutSessionImplOneDayWorkout_.getInstance_
        // receives.
        mProgramWorkoutSessionOneDayWorkout = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(context_);
    }

}
