/*
 * Creates MealsFragmentPresenter instances bound to a Context, filling in its meal service, user
 * session and progress dialog from their factories and then calling onInjection.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.MealServiceImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

public final class MealsFragmentPresenter_
        extends MealsFragmentPresenter {

    private Context context_;

    private MealsFragmentPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MealsFragmentPresenter_ getInstance_(Context context) {
        return new MealsFragmentPresenter_(context);
    }

    private void init_() {
        mMealServices = MealServiceImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        customProgressDialog = CustomProgressDialog_.getInstance_(context_);
        onInjection();
    }

    /**
     * Replaces the context and reruns init_, so all three dependencies come from the new context
     * and onInjection runs again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
