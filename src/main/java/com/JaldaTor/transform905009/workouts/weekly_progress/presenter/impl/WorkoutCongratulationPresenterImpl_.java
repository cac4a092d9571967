/*
 * Builds WorkoutCongratulationPresenterImpl with its four service fields filled from their
 * getInstance_ factories for a given context. getInstance_ returns a new presenter on every call,
 * and rebind swaps the context and fetches all four services again.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;

public final class WorkoutCongratulationPresenterImpl_
    extends WorkoutCongratulationPresenterImpl
{

    private Context context_;

    private WorkoutCongratulationPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkoutCongratulationPresenterImpl_ getInstance_(Context context) {
        return new WorkoutCongratulationPresenterImpl_(context);
    }

    /**
     * Must run before any presenter method, since the base class uses these fields without null
     * checks.
     */
    private void init_() {
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mUserServices = UserServicesImpl_.getInstance_(context_);
        mCommonServices = CommonServices_.getInstance_(context_);
    }

    /**
     * Replaces the context and every service field; the view and user data already set on the
     * presenter are kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
