/*
 * Declares what the my-program screen's presenter must offer its view, typed to ProgramView
 * through BasePresenter, so any implementation drives a ProgramView. The methods cover user
 * choices for body goal, eating cycle, training phase and style, average calories, trainer, start
 * date and reset day, along with getters the view can read back. Several methods take the Context
 * or Activity from the caller instead of the presenter holding its own.
 */
package com.JaldaTor.transform905009.me.options.my_program.presenter;

import android.app.Activity;
import android.content.Context;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;
import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.utils.Constants;

public interface ProgramPresenter extends BasePresenter<ProgramView> {
    /**
     * Deprecated together with the view's setUpBodyGoalSpinner and showNutritionForBodyGoal;
     * onBodyGoal, below, takes no selection argument.
     */
    @Deprecated
    void onBodyGoalSelection(BodyGoal bodyGoal);
    void onBodyGoal();
    void onEatingCycleSelection(NutritionPlanDetail eatingCycle);
    void onResultNutritionForBoyGoal(UserData userData);

    void onSelectAverageCalories();

    void updateViewInfo();

    /**
     * The phase update and its one-day-workout variant take the same UserData, ProgramLevel and
     * Context arguments.
     */
    void updatePhase(UserData userData, ProgramLevel programLevelSelected, Context context);

    /**
     * changeCycle travels with the new eating cycle and macro goals; isAllowedToChangeCycle is a
     * separate query that takes no arguments.
     */
    void onUpdateEatingCycle(NutritionPlanDetail eatingCycle, MacrosGoals macrosGoals, boolean changeCycle);

    void updatePhaseOneDayWorkout(UserData userData, ProgramLevel programLevel, Context mContext);

    void onUpdateWorkout(boolean yes, Context context);

    void getAverageCalorie();

    void onUpdateAverageCalories(AverageDailyCalories averageCaloriesSelected);

    void onSelectTrainingPhase(ProgramLevel programLevel, Context context, Activity activity);

    void onSelectTrainingStyle(ProgramDetail trainingStyle);

    void resetNutrition();

    MeasuringUnits getMeasuringUnit();

    /**
     * Takes the previous weight as an int but the new weight as a String, and returns an int.
     */
    int onUpdateWeightGoal(int weightPrev, String newWeight);

    int getGoalWeight();

    void onUpdateTrainerInfo(TrainerInfo trainerInfoSelected);

    void onBeginNewTransformation();

    void onRestartCurrentPhase();

    void onUpdateProgramStartDate(Context context, String dateSelected);

    void onUpdateResetDay(Constants.Day daySelected);

    Constants.Day getResetDay();

    String getProgramStartDate();

    SubProgram getSubProgram();

    void onUpdatePreviousProgram(ProgramDto program);

    void onViewHistory();

    boolean isAllowedToChangeCycle();

    boolean isTrainerAllowedToChange(TrainerInfo trainerInfo);
}
