/*
 * Callbacks a host activity implements to receive onboarding choices; ChooseWeightFragment casts
 * its host to this type in onAttach.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;

public interface NutritionSelectionListener {
    void onBodyGoalPlanSelection(BodyGoal bodyGoal); //for adding BodyGoalPlan
    void onBodyGoalSelection(BodyGoal bodyGoal);
    void onNutritionSelection(NutritionPlanDetail nutritionPlanDetail, MacrosGoals macrosGoals); //for adding nutrition
    /**
     * Receives the goal weight as whole lbs, already validated.
     */
    void onWeightSelection(int weight);
    void onMessageUpdate(String message);
}
