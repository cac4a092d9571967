/*
 * Builds MeActivityPresenterImpl with its four service and session dependencies resolved from a
 * Context, each through that dependency's getInstance_ factory. getInstance_ returns a new
 * presenter on every call. rebind swaps the context and resolves all four dependencies again.
 */
package com.JaldaTor.transform905009.me.options.my_activities.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;

public final class MeActivityPresenterImpl_
    extends MeActivityPresenterImpl
{

    private Context context_;

    private MeActivityPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static MeActivityPresenterImpl_ getInstance_(Context context) {
        return new MeActivityPresenterImpl_(context);
    }

    private void init_() {
        mUserServices = UserServicesImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(context_);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
    }

    /**
     * Call this with a new context to refresh the dependencies; the presenter's view reference and
     * cached lists are kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
