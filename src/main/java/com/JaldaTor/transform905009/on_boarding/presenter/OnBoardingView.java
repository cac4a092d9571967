/*
 * View the onboarding presenter drives; its added action opens gender selection.
 */
package com.JaldaTor.transform905009.on_boarding.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;

public interface OnBoardingView extends TransformBaseView {

    void navigateToChooseGenderActivity();
}
