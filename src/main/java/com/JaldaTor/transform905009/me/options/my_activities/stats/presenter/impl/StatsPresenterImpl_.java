/*
 * Subclass of StatsPresenterImpl that keeps a Context and fills the parent's user, workout and
 * meal service fields and its user and program-workout session fields, each through its own
 * getInstance_ call with that stored context.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.MealServiceImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;

public final class StatsPresenterImpl_
    extends StatsPresenterImpl
{

    private Context context_;

    private StatsPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call runs the private constructor, so every caller gets a new presenter whose
     * dependencies are already filled in.
     */
    public static StatsPresenterImpl_ getInstance_(Context context) {
        return new StatsPresenterImpl_(context);
    }

    private void init_() {
        mUserServices = UserServicesImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(context_);
        mMealServices = MealServiceImpl_.getInstance_(context_);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
    }

    /**
     * Swaps the stored context and runs init_ again, so all five dependency fields are looked up
     * afresh against the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
