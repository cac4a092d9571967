/*
 * Callback contract for a planner view. Because it extends TransformBaseView, implementers must
 * also provide that base view's methods, alongside the planner data update (which carries a
 * manual-selection flag) and the initialization signal.
 */
package com.JaldaTor.transform905009.activites.interactor;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.PlannerDayMealData;

import java.util.ArrayList;

public interface PlannerFragmentInterator extends TransformBaseView {

    void updateNotifyPlannerData(boolean manualSelected,ArrayList<PlannerDayMealData> mealItems);
    void onPlannerViewInitialized();
}
