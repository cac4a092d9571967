/*
 * Callback contract that a home screen implements to receive results. These include a filled home
 * list with a flag for showing eating macros, spinner setup data for training styles and eating
 * cycles with the selected item and a TypedArray, and user data for showing views and
 * sub-programs. It also carries notification data for a pop-up and plain no-data signals such as
 * callOneDayWorkout and callWeightHeight.
 */
package com.JaldaTor.transform905009.activites.interactor;

import android.content.res.TypedArray;

import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.notification_data.NotificationData;

import java.util.List;

public interface HomeInterator {
    void onHomeListFilled(List<HomeListModels> list, boolean showEatingMacro);
    void callOneDayWorkout();
    void onPlannerViewInitialized();
    void setUpTrainingStyleSpinner(List<ProgramDetail> programDetailList, ProgramDetail selectedTrainingPlan, TypedArray typedArray);
    void setUpEatingCycleSpinner(List<NutritionPlanDetail> mList, NutritionPlanDetail selectedPosition, TypedArray typedArray);
    void showView(UserData userData);
    void showMacroForCustomEatingCycle(NutritionPlanDetail planDetailPos);
    void callWeightHeight();
    void showSubProgramsForTrainingStyle(UserData userData);
    void showNotificationPopUp(NotificationData notificationData);
}
