/*
 * Creates the presenter and fills its five service and session dependencies from singletons keyed
 * on a Context. The constructor and rebind both go through init_, so the presenter's fields always
 * match the Context it was last given.
 */
package com.JaldaTor.transform905009.workouts.completed.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;

public final class WorkoutCompletePresenterImpl_ extends WorkoutCompletePresenterImpl {
    private Context context_;

    private WorkoutCompletePresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new presenter and wires it at once, so callers never get a
     * half-initialised object.
     */
    public static WorkoutCompletePresenterImpl_ getInstance_(Context context) {
        return new WorkoutCompletePresenterImpl_(context);
    }

    /**
     * Every field is fetched again from its getInstance_ factory using the stored context_.
     */
    private void init_() {
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(context_);
        mCommonServices = CommonServices_.getInstance_(context_);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
        mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(context_);
    }

    /**
     * Replaces the stored Context and fetches all five dependencies again, so none of them keeps
     * an older Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
