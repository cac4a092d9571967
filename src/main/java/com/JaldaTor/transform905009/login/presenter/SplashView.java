/*
 * Destinations and states the splash presenter reports to its screen.
 */
package com.JaldaTor.transform905009.login.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;

public interface SplashView extends TransformBaseView {
    void delaySplash();

    void onCalender();

    void onRegistration();

    void onGetStart();

    void onHome();

    void subscribed();

    void needSubscription();
}
