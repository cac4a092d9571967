/*
 * Onboarding presenter contract: attach an OnBoardingView, then run the promo-code check.
 */
package com.JaldaTor.transform905009.on_boarding.presenter;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;

public interface OnBoardingPresenter extends BasePresenter<OnBoardingView> {

    void checkPromoCode(String activity);
}
