/*
 * Generated subclass that builds a SplashPresenterImpl and fills its four collaborators from a
 * Context. getInstance_ returns a new presenter on every call, not a shared one. rebind swaps in a
 * new context and looks the collaborators up again, replacing the previous references.
 */
package com.JaldaTor.transform905009.login.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.SubscriptionServicesImpl_;

public final class SplashPresenterImpl_
    extends SplashPresenterImpl
{

    private Context context_;

    private SplashPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static SplashPresenterImpl_ getInstance_(Context context) {
        return new SplashPresenterImpl_(context);
    }

    private void init_() {
        mSubscriptionServices = SubscriptionServicesImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
        mProgramWorkoutSessionOneDay = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
