/*
 * Builds WorkoutProgressActivityPresenterImpl with its three service fields filled from their
 * getInstance_ factories for a given context. Each getInstance_ call returns a new presenter, and
 * rebind swaps the context and fetches the services again.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;

public final class WorkoutProgressActivityPresenterImpl_
    extends WorkoutProgressActivityPresenterImpl
{

    private Context context_;

    private WorkoutProgressActivityPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkoutProgressActivityPresenterImpl_ getInstance_(Context context) {
        return new WorkoutProgressActivityPresenterImpl_(context);
    }

    /**
     * Runs from the constructor so the base class finds its services set before setBundleValues or
     * setRequirements.
     */
    private void init_() {
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
        mUserServices = UserServicesImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
