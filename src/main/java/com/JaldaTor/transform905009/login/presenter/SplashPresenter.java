/*
 * Splash-screen logic that checks the session, the subscription and the program start date.
 */
package com.JaldaTor.transform905009.login.presenter;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;

public interface SplashPresenter extends BasePresenter<SplashView> {
    boolean hasUserSession();

    void checkSubscription();

    void checkProgramStartDate();

    void callProgram();
}
