/*
 * Supplies the dependencies that OnBoardingPresenterImpl leaves unset. getInstance_ builds a new
 * presenter for a Context, and init_ fills in its subscription services, user session and progress
 * dialog from that Context. rebind swaps the Context and rebuilds all three. Each getInstance_
 * call returns a separate instance, and the parent's mContext is still set separately by
 * setRequirements.
 */
package com.JaldaTor.transform905009.on_boarding.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.SubscriptionServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

public final class OnBoardingPresenterImpl_
        extends OnBoardingPresenterImpl {

    private Context context_;

    private OnBoardingPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static OnBoardingPresenterImpl_ getInstance_(Context context) {
        return new OnBoardingPresenterImpl_(context);
    }

    private void init_() {
        mSubscriptionServices = SubscriptionServicesImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
