/*
 * Lists the callbacks a presenter uses to fill the my-program screen: spinner setups built from a
 * model list, the selected entry and a TypedArray of drawables; refreshes driven by UserData; and
 * single values such as the calorie text or chosen trainer. Because it extends TransformBaseView,
 * the base view operations come with it.
 */
package com.JaldaTor.transform905009.me.options.my_program.presenter;

import android.content.res.TypedArray;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;

import java.util.List;

public interface ProgramView extends TransformBaseView {
    @Deprecated
    void setUpBodyGoalSpinner(List<BodyGoal> bodyGoals, BodyGoal bodyGoalSelected, TypedArray bodyGoal_drawbles);
    /**
     * Each spinner setup gets the whole list, the entry to show as selected and a TypedArray of
     * drawables.
     */
    void setUpEatingCycleSpinner(List<NutritionPlanDetail> eatingCycles, NutritionPlanDetail eatingCyclesSelected, TypedArray eatingCycle_drawbales);
    void setUpTrainingStyleSpinner(List<ProgramDetail> trainingStyles, ProgramDetail trainingStyleSelected, TypedArray trainingStyle_drawbles);
    void showView(UserData userData);
    @Deprecated
    void showNutritionForBodyGoal(UserData userData,BodyGoal bodyGoal);
    void showNutrition(UserData mUserData);
    void showSubProgramsForTrainingStyle(UserData mUserData);
    void showMacroForCustomEatingCycle(NutritionPlanDetail eatingCycleSelected);
    void showAverageCaloriesList(List<AverageDailyCalories> avgCaloriesIntakes);

    /**
     * The average calorie arrives as a ready String, not a number.
     */
    void setAverageCalorie(String avgCalorie);

    void callOneDayWorkout();

    void setSelectedTrainerInfo(TrainerInfo trainerInfo);

    /**
     * Receives the full list of ProgramDto entries to offer as previous programs.
     */
    void onPreviousProgramClick(List<ProgramDto> programs);
}
