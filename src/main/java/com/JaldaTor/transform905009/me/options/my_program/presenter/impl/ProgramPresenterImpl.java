/*
 * Presenter behind a program settings screen: it loads the user's program data from the user
 * session, pushes it to a registered view, and turns choices about eating cycle, reset day, goal
 * weight, training style and phase, trainer, workout pause, start date, previous programs and
 * average calories into server updates. Most handlers build an UpdateProgramDto, send it through
 * the private updateProgram helper, and only after a server success copy the change into
 * mUserData, save it to the session and redraw. setRequirements must run first because it loads
 * mUserData, and onDestroy drops the view so later callbacks skip most view calls. The static
 * Helper restarts onboarding for a new transformation.
 */
package com.JaldaTor.transform905009.me.options.my_program.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.options.my_program.presenter.ProgramPresenter;
import com.JaldaTor.transform905009.me.options.my_program.presenter.ProgramView;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.NutritionTypeDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.on_boarding.ProfileSetUpActivity;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgramPresenterImpl implements ProgramPresenter {

    /**
     * Tag passed to AppLogger when a program update request fails.
     */
    private static final String TAG = "ProgramPresenterImpl";

    //Keeps user data
    private UserData mUserData;
    
    //Registered view
    private ProgramView mProgramView;
    
    //Dependencies
    UserServices mUserServices;
    /**
     * Computes nutrition cycles and changes phases; also resets nutrition after updates. Like the
     * other dependencies below, it is used without null checks.
     */
    CommonServices mCommonServices;
    /**
     * Both the source of mUserData and where every successful change is saved.
     */
    UserSession mUserSession;
    /**
     * Session used only by updatePhaseOneDayWorkout to save the updated data.
     */
    UserSessionOneDayWorkout mUserSessionOneDayWorkout;
    /**
     * Fetches the program history list and is told when the active program changes.
     */
    ProgramWorkoutSession mProgramWorkoutSession;
    
    @Override
    public void setRequirements(ProgramView progressView) {
        // The view is stored before the data is loaded, so any view call made during loading would
        // already see it.
        this.mProgramView = progressView;
        //Refresh user data
        refreshUserData();
    }

    @Override
    public MeasuringUnits getMeasuringUnit(){
        // onUpdateWeightGoal writes the chosen weight unit into the object returned here.
        return mUserSession.getMeasuringUnits();
    }
    
    /*It gets user data from session */
    private void refreshUserData(){
        // Replaces the held reference with whatever the session returns, so earlier unsaved
        // changes on the old object are dropped.
        this.mUserData = mUserSession.get();
    }

    @Override
    public void updateViewInfo() {
        // showView draws the data first; the two spinners and the calorie text are filled
        // afterwards from the same mUserData.
        if (mProgramView != null) {
            //Update whole view
            mProgramView.showView(mUserData);
            prepareEatingSpinner();
            prepareTrainingStyleSpinner();
            getAverageCalorie();
        }
    }
    
    /**
     * Null-guarded so hiding the loader after onDestroy does nothing.
     */
    private void showLoading(boolean show){
        if (mProgramView != null) {
            mProgramView.showHideProgress(show);
        }
    }
    
    @Override
    public void onBodyGoalSelection(BodyGoal bodyGoal) {
        // Passes the current data together with the picked goal; the view decides what to show for
        // it.
        if (mProgramView != null) {
            mProgramView.showNutritionForBodyGoal(mUserData, bodyGoal);
        }
    }

    /*Show user data */
    @Override
    public void onBodyGoal() {
        if (mProgramView != null) {
            mProgramView.showNutrition(mUserData);
        }
    }

    @Override
    public void onResultNutritionForBoyGoal(final UserData userData) {
        
        // The request is keyed by the program uid of the incoming data, not of mUserData.
        // updateNutritionCycle fills the request from userData and returns the new MiffLin before
        // anything is sent, so it is final for use in the success lambda.
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(userData.getProgramUid());
        //Calculate new miffLin object
        final MiffLin miffLin = mCommonServices.updateNutritionCycle(updateProgramDto,userData,true);

        // Goal weight is added after updateNutritionCycle has filled the rest of the request.
        updateProgramDto.setGoalWeight(userData.getGoalWeight());
        
        //Update program on server
        updateProgram(updateProgramDto, () -> {
            //Update slected data
            mUserData.setDailyAverageActiveCaloriesData(userData.getDailyAverageActiveCaloriesData());
            // Only these six fields come from the incoming data; anything else it holds is not
            // copied into mUserData.
            mUserData.setCustomMacrosData(userData.getCustomMacrosData());
            mUserData.setNutritionPlanDetail(userData.getNutritionPlanDetail());
            mUserData.setGoalWeight(userData.getGoalWeight());
            mUserData.setMiffLin(miffLin);
            mUserData.setTroubleShoot(userData.getTroubleShoot());
            
            //Save user data to session
            mUserSession.save(mUserData);
            // Redraw happens after the save, so the view shows what the session now holds.
            updateViewInfo();
            
            // The accelerator flag, notifications and nutrition reset all happen only while a view
            // is attached, since resetNutrition needs its Context.
            if (mProgramView != null) {
                
                //Set this flag to on to reset accelerators
                Constants.UPDATE_ACCELERATOR = true;
                
                //Save notification info
                mCommonServices.saveNotifications(null,mUserData);
                
                //Reset nutrition
                mCommonServices.resetNutrition(mProgramView.getContext(),false,true,false);

            }
        });
    }

    private void prepareEatingSpinner() {

        NutritionPlanDetail selectedNutritionPlanDetail;

        // While trouble shooting is active the spinner shows a plan made from the trouble-shoot
        // cycle combined with the current goal, not the stored plan.
        if (mUserData.isTroubleShoot()) {
            selectedNutritionPlanDetail = new NutritionPlanDetail(mUserData.getTroubleShoot().getTroubleShootCycle(), mUserData.getNutritionPlanDetail().getIWantTo());
        } else {
            selectedNutritionPlanDetail = mUserData.getNutritionPlanDetail();
        }

        // With no plan the spinner is left as it was.
        if (selectedNutritionPlanDetail == null) {
            return;
        }

        if (mProgramView != null) {
            // Options come from the goal and current eating cycle; the item marked selected is the
            // plan chosen above.
            mProgramView.setUpEatingCycleSpinner(
                    NutritionPlanDetail.Helper.getPlanDetailsWithCustom(
                            selectedNutritionPlanDetail.getIWantTo(),selectedNutritionPlanDetail.getEatingCycle())
                    , selectedNutritionPlanDetail
                    , NutritionTypeDetail.Helper.getNutritionBackgroundImages());
        }
    }

    @Override
    public boolean isAllowedToChangeCycle() {
        // No plan means changing is allowed; otherwise only a non-custom plan may be changed.
        NutritionPlanDetail selectedNutritionPlanDetail = mUserData.getNutritionPlanDetail();
        if (selectedNutritionPlanDetail == null) {
            return true;
        }
        return !selectedNutritionPlanDetail.isCustom();
    }
    
    @Override
    public void onUpdateEatingCycle(final NutritionPlanDetail nutritionPlanDetail, final MacrosGoals macrosGoals, final boolean isResetNutrition) {

        // Changes are made on a clone so mUserData stays untouched if the request fails.
        // macrosGoals may be null, as onEatingCycleSelection and resetNutrition pass it.
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());

        UserData cloneUserData = mUserData.getClone();
        cloneUserData.setNutritionPlanDetail(nutritionPlanDetail);
        cloneUserData.setCustomMacrosData(macrosGoals);
        
        // Fills the request from the clone; isResetNutrition is passed straight through.
        final MiffLin miffLin = mCommonServices.updateNutritionCycle(updateProgramDto,cloneUserData,isResetNutrition);

         
        updateProgram(updateProgramDto, () -> {
            //Update slected data
            mUserData.setTroubleShoot(cloneUserData.getTroubleShoot());
            mUserData.setDailyAverageActiveCaloriesData(cloneUserData.getDailyAverageActiveCaloriesData());
            mUserData.setCustomMacrosData(cloneUserData.getCustomMacrosData());
            mUserData.setNutritionPlanDetail(cloneUserData.getNutritionPlanDetail());
            mUserData.setMiffLin(miffLin);
            //Save user data to session
            mUserSession.save(mUserData);
            updateViewInfo();
            
            if (mProgramView != null) {
                mCommonServices.resetNutrition(mProgramView.getContext(),false,true,false);
            }
        });
    }

    @Override
    public void onEatingCycleSelection(NutritionPlanDetail nutritionPlanDetail) {
        // A custom cycle is not sent yet: the view first asks for macros. Any other cycle is sent
        // at once with no macros and no reset.
        if (nutritionPlanDetail.isCustom()) {
            NutritionPlanDetail customNutritionPlanDetail = NutritionPlanDetail.Helper.getNutritionPlanDetail(mUserData.getNutritionPlanDetail(), true);
            if (mProgramView != null) {
                mProgramView.showMacroForCustomEatingCycle(customNutritionPlanDetail);
            }
        } else {
            onUpdateEatingCycle(nutritionPlanDetail,null,false);
        }
    }

    @Override
    public Constants.Day getResetDay() {
        return mUserData.getResetDay();
    }

    @Override
    public void onUpdateResetDay(final Constants.Day resetDay) {
        
        // Only the reset day is sent. On success the RESET_DAY_CHECK flag is written with the view
        // context, or the app context when the view is gone.
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setResetDay(resetDay);
        updateProgram(updateProgramDto,() -> {
            PreferenceConnector.writeBoolean("RESET_DAY_CHECK",true,
                    mProgramView != null ? mProgramView.getContext() : TransformApp.getAppContext());
            // Without custom macros the reset day is stored by resetNutritionData, which also
            // resets the planner; with custom macros it is stored here directly.
            if (!mUserData.isCustomMacros()) {
                if (mProgramView != null) {
                    resetNutritionData(mProgramView.getContext(),true,resetDay);
                }
            } else {
                mUserData.setResetDay(resetDay);

                //Save user data to session
                mUserSession.save(mUserData);
                updateViewInfo();
            }
        });
    }

    /**
     * Two paths chosen by the global SELECT_TRANSFORMATION_OPTION flag, which
     * askToResetAcceleratorTime sets. When set, the reset day is stored, preferences cleared and
     * the flag turned off with no planner call. Otherwise the planner is reset first and the reset
     * day is stored only on its success.
     */
    private void resetNutritionData(Context context, boolean hasToClearFromServer, Constants.Day resetDay) {

        if (Constants.SELECT_TRANSFORMATION_OPTION) {

            mUserData.setResetDay(resetDay);

            //Save user data to session
            mUserSession.save(mUserData);
            updateViewInfo();
            // Session is saved before preferences are cleared, and the flag is cleared last so the
            // next call takes the planner path.
            PreferenceConnector.clearPrefs();
            Constants.SELECT_TRANSFORMATION_OPTION = false;
        }else {

            //Create instance of UploadMealInPlanner to resetPlanner
            new UploadMealInPlanner(context, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String successMsg, int statusCodeValue) {

                    // Error and exception callbacks are empty, so on failure the reset day and
                    // preferences stay as they were.
                    mUserData.setResetDay(resetDay);

                    //Save user data to session
                    mUserSession.save(mUserData);
                    updateViewInfo();

                    //Clear all data from the shared preference
                    PreferenceConnector.clearPrefs();

                }

                @Override
                public void onErrorResponse(String errorMsg, int statusCodeValue) {
                }

                @Override
                public void onException(String exception, int statusCodeValue) {
                }
            }).resetPlanner(hasToClearFromServer);
        }

    }

    /**
     * The unit is saved before validation, so it is kept even when the goal is rejected. The
     * returned value is the check result, available before the server answers, so -1 means valid,
     * not saved.
     */
    @Override
    public int onUpdateWeightGoal(final int weightGoal, String weightUnit) {
        
        //Save selected weight goal unit
        getMeasuringUnit().setWeightUnit(weightUnit);
        
        //Check the goal weight against the selected body goal, -1 means it is valid
        int goalWeightMsg = mUserData.checkGoalWeight(weightGoal, mUserData.getNutritionPlanDetail().getIWantTo());
        
        //Only a valid goal weight is sent to the server
        if(goalWeightMsg == -1){
            UpdateProgramDto program = new UpdateProgramDto(mUserData.getProgramUid());
            program.setGoalWeight(weightGoal);

            // The local goal changes only after the server accepts it.
            updateProgram(program, new OnUpdate() {
                @Override
                public void onSuccess() {
                    mUserData.setGoalWeight(weightGoal);
                    //save user data to session
                    mUserSession.save(mUserData);
                    updateViewInfo();
                }
            });
        }
        
        //Returns the check result
        return goalWeightMsg;
    }
    
    @Override
    public int getGoalWeight(){
        return mUserData.getGoalWeight();
    }
    
    @Override
    public void resetNutrition(){
        NutritionPlanDetail nutritionPlanDetail = mUserData.getNutritionPlanDetail();
        // With custom macros or trouble shooting active, the default plan for the current goal
        // replaces the plan; otherwise the current plan is sent again. Either way macros are null
        // and isResetNutrition is true.
        NutritionPlanDetail defaultNutritionPlanDetail = (mUserData.isCustomMacros() || mUserData.isTroubleShoot())
                ? NutritionPlanDetail.Helper.getDefaultNutritionPlan(mUserData.getNutritionPlanDetail().getIWantTo(),true)
                : nutritionPlanDetail;
        onUpdateEatingCycle(defaultNutritionPlanDetail,null,true);
    }

    //Prepares training style spinner
    private void prepareTrainingStyleSpinner() {
        // The selected category type comes from the selected sub program, or 0 when there is none.
        if (mProgramView != null && mUserData != null) {

            if (mUserData.getSelectedSubProgramLevel() != null) {
                mProgramView.setUpTrainingStyleSpinner(
                        ProgramTypes.Helper.getProgramTypes()
                        , new ProgramDetail(mUserData.getSelectedSubProgramLevel().getCategoryType())
                        , ProgramTypes.Helper.getSelectedImageResources(mUserData.isMale()));
            } else {
                mProgramView.setUpTrainingStyleSpinner(
                        ProgramTypes.Helper.getProgramTypes()
                        , new ProgramDetail(0)
                        , ProgramTypes.Helper.getSelectedImageResources(mUserData.isMale()));
            }

        }
    }

    //Update pahse on sever and resets data locally
    @Override
    public void updatePhase(final UserData userData, ProgramLevel phase, final Context context) {
        // Does nothing, not even the loader, when no view is attached. On success it saves the
        // passed userData, not mUserData, and then reloads mUserData from the session.
        if(mProgramView != null){
            showLoading(true);
            mCommonServices.updatePhase(mProgramView.getContext(), userData, phase, new ResponseCallback2<String>() {
                @Override
                public void onResult(String value) {
                    // "0" means no pause recorded; onUpdateWorkout writes today's date on pause
                    // and "0" on resume.
                    String checkWorkOutDate = PreferenceConnector.readString("CHECK_PAUSED_WORKOUT","0",context);

                    // A recorded pause survives the phase change: the workout info is replaced by
                    // an inactive one keeping the stored pause date and total pause days.
                    if(!checkWorkOutDate.equals("0")) {
                        WorkoutInfo workoutInfo = userData.getWorkoutInfo();
                        WorkoutInfo updateWorkoutInfo = new WorkoutInfo();
                        updateWorkoutInfo.setWorkoutsActive(false);
                        updateWorkoutInfo.setWorkoutPauseDate(checkWorkOutDate);
                        updateWorkoutInfo.setWorkoutTotalPauseDayCount(workoutInfo.getWorkoutTotalPauseDayCount());

                        UpdateProgramDto updateProgramDto=new UpdateProgramDto(userData.getProgramUid());
                        updateProgramDto.setWorkout(updateWorkoutInfo);
                        userData.setWorkoutInfo(updateWorkoutInfo);
                    }

                    //save user data to session
                    mUserSession.save(userData);
                    // Needed because the saved object is the parameter; reloading makes mUserData
                    // match the session.
                    refreshUserData();

                    showLoading(false);
                    updateViewInfo();

                    // Written with the app context so it works even if the view has gone.
                    PreferenceConnector.writeBoolean("planner_active_phase_changed",true,TransformApp.getAppContext());
                }
                @Override
                public void onError(String error) {
                    // On failure the loader is hidden and the view redrawn from the unchanged
                    // data.
                    Log.e("VALUE_ERROR",""+error);
                    showLoading(false);
                    updateViewInfo();
                }
            },false);
        }
    }

    @Override
    public void onSelectTrainingStyle(ProgramDetail selectedProgramDetail) {
        // The deep clone lets the view preview another category without touching mUserData; a null
        // clone shows nothing.
        UserData newUserData = (UserData) Utility.deepClone(mUserData);
        if (newUserData != null) {
            newUserData.setProgramCategoryType(selectedProgramDetail.getCategoryType());
            if (mProgramView != null) {
                mProgramView.showSubProgramsForTrainingStyle(newUserData);
            }
        }
    }

    @Override
    public SubProgram getSubProgram() {
        return mUserData.getSelectedSubProgramLevel();
    }

    @Override
    public void onSelectTrainingPhase(ProgramLevel selectedProgramLevel, Context context, Activity activity) {

        // The phase update runs asynchronously, so for a program titled "Iron Gym" (any case) the
        // accelerator prompt appears while it is still in progress, using mUserData as it is at
        // this moment.
        updatePhase(mUserData, selectedProgramLevel, context);

        if(mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym")){
            askToResetAcceleratorTime(mUserData, activity);
        }

    }

    @Override
    public boolean isTrainerAllowedToChange(TrainerInfo trainer) {
        return mUserData.isAllowedToChange(trainer.getTrainerName());
    }

    @Override
    public void onUpdateTrainerInfo(final TrainerInfo trainerInfo) {

        // Only the trainer is sent; the local copy changes after success.
        final UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setTrainer(trainerInfo);

        updateProgram(updateProgramDto, () -> {
            mUserData.setTrainerInfo(trainerInfo);
            //save user data to session
            mUserSession.save(mUserData);
            updateViewInfo();
        });
    }

    @Override
    public void onUpdateWorkout(boolean isCurrentWorkoutActive, Context ctx) {
        // Toggles workouts: passing true pauses, false resumes. The CHECK_PAUSED_WORKOUT
        // preference is written here before the request, so it reflects the toggle even if the
        // server call fails.
        WorkoutInfo currentWorkout = mUserData.getWorkoutInfo();
        WorkoutInfo updatedWorkoutInfo = new WorkoutInfo();

        updatedWorkoutInfo.setWorkoutsActive(!isCurrentWorkoutActive);

        if(isCurrentWorkoutActive){
            // Pausing stamps today in MM/dd/yyyy and carries the running total over unchanged.
            updatedWorkoutInfo.setWorkoutPauseDate(DateHelper.getCurrentDate("MM/dd/yyyy"));
            updatedWorkoutInfo.setWorkoutTotalPauseDayCount(currentWorkout.getWorkoutTotalPauseDayCount());
            Log.e("CHECK_PAUSED_WORKOUT","if "+DateHelper.getCurrentDate("MM/dd/yyyy")+"  "+currentWorkout.getWorkoutTotalPauseDayCount());
            PreferenceConnector.writeString("CHECK_PAUSED_WORKOUT",DateHelper.getCurrentDate("MM/dd/yyyy"),ctx);
        }else{
            // Resuming clears the pause date, and the preference key is set back to "0" so no
            // pause date is stored.
            updatedWorkoutInfo.setWorkoutPauseDate(null);
            long count = currentWorkout.getWorkoutTotalPauseDayCount();
            // With no pause date the total stays as it is. Example: total 3 and getDifference
            // giving 5 for the stored pause date makes the new total 8.
            if(currentWorkout.getWorkoutPauseDate() != null){
                count = currentWorkout.getWorkoutTotalPauseDayCount() + DateHelper.getDifference(currentWorkout.getWorkoutPauseDate(),"MM/dd/yyyy");
            }
            updatedWorkoutInfo.setWorkoutTotalPauseDayCount(count);
            PreferenceConnector.writeString("CHECK_PAUSED_WORKOUT","0",ctx);
            Log.e("CHECK_PAUSED_WORKOUT","if "+count);
        }

        // Only the workout block is sent.
        final UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setWorkout(updatedWorkoutInfo);

        updateProgram(updateProgramDto, () -> {
            mUserData.setWorkoutInfo(updatedWorkoutInfo);
            //save user data to session
            mUserSession.save(mUserData);
            updateViewInfo();
        });
    }

    @Override
    public String getProgramStartDate() {
        return mUserData.getProgramStartDate();
    }

    @Override
    public void onUpdateProgramStartDate(final Context context,final String dateString) {

        // The workout info is reset to a fresh object and the new date, in MM/dd/yyyy, is parsed
        // locally with the same pattern.
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setWorkout(new WorkoutInfo());
        updateProgramDto.updateCurrentProgramStartDate(dateString);

        updateProgram(updateProgramDto, () -> {
            mUserData.setWorkoutInfo(new WorkoutInfo());
            mUserData.setProgramStartDate(DateHelper.getDate(dateString, "MM/dd/yyyy"));

            //save user data to session
            mUserSession.save(mUserData);
            // Instead of redrawing, the session restarts the app after the save.
            mUserSession.startAppAgain(context);
        });

    }

    /**
     * Static helpers that hold no presenter state and can start onboarding from any context.
     */
    public static class Helper {
        public static UserData getNewUser(UserData userData) {
            // Keeps only identity and body fields (user id, sex, user, height, weight, age, date
            // of birth); program settings stay as the constructor leaves them.
            UserData newUser = new UserData(userData.getUserId(), userData.isMale());
            newUser.setUser(userData.getUser());
            newUser.setHeight(userData.getHeight());
            newUser.setWeight(userData.getWeight());
            newUser.setAge(userData.getAge());
            newUser.setDob(userData.getDob());
            return newUser;
        }


        /**
         * The flag only chooses which ProfileSetUpActivity entry point is used.
         */
        public static void openProfileSetUp(Context context, UserData newUser, boolean isBackButtonNeeded) {
            if (isBackButtonNeeded) {
                ProfileSetUpActivity.startWithBackButton(context, newUser);
            } else {
                ProfileSetUpActivity.start(context, newUser);
            }
        }


        //Resets the program
        public static void beginNewTransformation(Context context, UserData userData) {
            new UserData();
            // Three onboarding flags are set before the nutrition screen opens with the stripped
            // user.
            PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", true, context);
            PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", true, context);
            PreferenceConnector.writeBoolean("GET_STARTED_SCREEN", true, context);
            NutritionActivity.startForResult(context,  getNewUser(userData));
        }

        /**
         * Same as beginNewTransformation but also sets BEGIN_NEW_TRANSFORMATION.
         */
        public static void beginNewWithProfileSetUp(Context context, UserData userData) {
            PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", true, context);
            PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", true, context);
            PreferenceConnector.writeBoolean("GET_STARTED_SCREEN", true, context);
            PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", true, context);
            NutritionActivity.startForResult(context, getNewUser(userData));
        }

    }

    @Override
    public void onBeginNewTransformation() {
        // Needs the view for its context, so nothing happens once it is detached.
        if (mProgramView != null) {
            Helper.beginNewTransformation(mProgramView.getContext(), mUserData);
        }
    }
    
    //Fetch history of programs
    @Override
    public void onViewHistory() {
        // The fetched list is copied and its first entry dropped before showing it. Example: [A,
        // B, C] shows [B, C]; a single item shows an empty list; an empty list stays empty.
        showLoading(true); 
        mProgramWorkoutSession.fetchProgramList(false, new ResponseCallback2<List<ProgramDto>>() {
            @Override
            public void onResult(List<ProgramDto> value) {

                showLoading(false);
                List<ProgramDto> tempList = new ArrayList<>(value);
                if(value.size() >0){
                    tempList.remove(0);
                }
                if(mProgramView!=null) {
                    mProgramView.onPreviousProgramClick(tempList);
                }
            }

            @Override
            public void onError(String error) {
                // On failure only the loader is hidden.
                showLoading(false);
            }
        });

    }

    //Update previous program
    @Override
    public void onUpdatePreviousProgram(final ProgramDto previousProgram) {
        
        // The planner list is cleared before the request, so it is cleared whether or not the
        // switch succeeds.
        PlannerCalculation.getInstance().clearList();
        
        // The request targets the previous program's uid and carries the current profile image;
        // average calories are cleared.
        final UpdateProgramDto updateProgramDto = new UpdateProgramDto(previousProgram.getProgramUid());
        //make requirements
        updateProgramDto.setPreviousProgram(previousProgram, mUserData.getFormattedProfileImage());
        updateProgramDto.setAverageCalories(null);
        
        // A custom-macros program starts with no trouble shooting; otherwise the current trouble
        // shoot is carried over.
        if(previousProgram.isCustomMacros()){
            updateProgramDto.startTroubleShooting(null);
        }else {
            updateProgramDto.startTroubleShooting(mUserData.getTroubleShoot());
        }
        
        updateProgram(updateProgramDto, () -> {
            
            //Convert obtained data to user object
            mUserData.covertDtoToUserObject(previousProgram);
            
            //save user data to session
            mUserSession.save(mUserData);

            // A non-null start date means a phase is active, which sets the workout session change
            // and which nutrition reset flags are used.
            boolean isPhaseActive = mUserData.getProgramStartDate() != null;
            
            mProgramWorkoutSession.onProgramChange(false,isPhaseActive);
            if(mProgramView!=null) {
                // No updateViewInfo here; the refresh is left to the workout session and nutrition
                // reset.
                mCommonServices.resetNutrition(mProgramView.getContext(),!isPhaseActive,false, isPhaseActive);
            }
        });
    }

    @Override
    public void onRestartCurrentPhase() {

        // One Date is used for both the request and the local start date, so they match.
        final Date startDate = new Date();
        
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setWorkout(new WorkoutInfo());
        updateProgramDto.updateCurrentProgramStartDate(DateHelper.convert(startDate, "MM/dd/yyyy"));
        // Request also carries mUserData's current program reset, along with a fresh workout and
        // today's start date.
        updateProgramDto.resetCurrentProgram(mUserData);
        
        updateProgram(updateProgramDto, new OnUpdate() {
            @Override
            public void onSuccess() {
                
                mUserData.setWorkoutInfo(new WorkoutInfo());
                mUserData.setProgramStartDate(startDate);
                
                //save user data to session
                mUserSession.save(mUserData);
                
                // Unlike onUpdatePreviousProgram, both workout session flags are true here and the
                // phase-specific nutrition reset is used.
                mProgramWorkoutSession.onProgramChange(true,true);
                if(mProgramView!=null) {
                    mCommonServices.resetNutritionForPhase(mProgramView.getContext(),true,true,false);
                }
            }
        });
    }

    @Override
    public void getAverageCalorie() {
        // Shows the stored average when enabled, otherwise the planner's computed value passed
        // through getValueInFifteesDenomination. Any exception, including one from a null view, is
        // caught and printed, leaving the text unchanged.
        try {
            if(mUserData.isDailyAverageCaloriesEnabled()){
                mProgramView.setAverageCalorie(mUserData.getDailyAverageActiveCaloriesData().getFormatedDailyAverageActiveCalories());
            }else {
                mProgramView.setAverageCalorie(String.valueOf(Utility.getValueInFifteesDenomination(PlannerCalculation.getInstance().getCurrentDayAverageCaloriesAndTotalCaloriesMinimumAndMaximumValue())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectAverageCalories() {
        
        // Custom macros users get no calorie list.
        if(mUserData.isCustomMacros()){
            return;
        }
        
        ArrayList<AverageDailyCalories> arrayList = PlannerCalculation.getInstance().makeDailyActiveCaloriesOptions();
        mProgramView.showAverageCaloriesList(arrayList);
    }

    @Override
    public void onUpdateAverageCalories(final AverageDailyCalories averageDailyCalories) {
        // Unlike the other updates, this checks for internet first and calls the service directly
        // rather than through updateProgram.
        if(!mProgramView.hasInternet(mProgramView.getContext())){
            return;
        }

        showLoading(true);

        final UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setAverageCalories(averageDailyCalories);
        // Trouble shooting is cleared both in the request and, after success, locally.
        updateProgramDto.startTroubleShooting(null);
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                showLoading(false);
                mUserData.setDailyAverageActiveCaloriesData(averageDailyCalories);

                mUserData.setTroubleShoot(null);
                //save user data to session
                mUserSession.save(mUserData);
                // Only the calorie text is refreshed here, not the whole view.
                getAverageCalorie();

                if (mProgramView != null) {
                    mCommonServices.resetNutrition(mProgramView.getContext(),false,true,false);
                }
            }

            @Override
            public void onError(String error) {
                showLoading(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The loader is hidden before the view is dropped, since showLoading needs the view.
        showLoading(false);
        this.mProgramView = null;
    }

    
    /**
     * Shared send path: the loader is shown, and on success hidden before onUpdate runs. On error
     * onUpdate is never called, so local data stays as before and only a debug toast is shown.
     */
    private void updateProgram(UpdateProgramDto updateProgramDto, final OnUpdate onUpdate) {
        showLoading(true);
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                showLoading(false);
                onUpdate.onSuccess();
            }

            @Override
            public void onError(String error) {
                showLoading(false);
                AppLogger.showToastForDebug(TAG, error);
            }
        });
    }

    /**
     * Success callback for updateProgram; the lambdas in this class implement it.
     */
    public interface OnUpdate {
        void onSuccess();
    }


    /**
     * Yes sets SELECT_TRANSFORMATION_OPTION and reruns onResultNutritionForBoyGoal with the given
     * data; resetNutritionData later reads and clears that flag. Cancel does nothing.
     */
    public void askToResetAcceleratorTime(final UserData userData, final Activity context) {
        Utility.showPopupWithYesNo( context,context.getString(R.string.message) ,
                TransformApp.getAppContext().getString(R.string.reset_your_accelerators_with_minimum_time),
                new TwoButtonClick() {
                    @Override
                    public void ok() {
                        Constants.SELECT_TRANSFORMATION_OPTION = true;
                        onResultNutritionForBoyGoal(userData);
                    }
                    @Override
                    public void cancel() {

                    }
                });
    }


    
    //Update pahse on sever and resets data locally
    @Override
    public void updatePhaseOneDayWorkout(final UserData userData, ProgramLevel phase, final Context context) {
        // Like updatePhase, but saves to the one-day workout session and, on success, keeps the
        // loader up until a delayed main-thread task runs.
        if(mProgramView != null){
            showLoading(true);
            mCommonServices.updatePhaseOneDayWorkout(mProgramView.getContext(), userData, phase, new ResponseCallback2<String>() {
                @Override
                public void onResult(String value) {

                    String checkWorkOutDate = PreferenceConnector.readString("CHECK_PAUSED_WORKOUT","0",context);

                    if(!checkWorkOutDate.equals("0")) {
                        WorkoutInfo workoutInfo = userData.getWorkoutInfo();
                        WorkoutInfo updateWorkoutInfo = new WorkoutInfo();
                        updateWorkoutInfo.setWorkoutsActive(false);
                        updateWorkoutInfo.setWorkoutPauseDate(checkWorkOutDate);
                        updateWorkoutInfo.setWorkoutTotalPauseDayCount(workoutInfo.getWorkoutTotalPauseDayCount());

                        UpdateProgramDto updateProgramDto=new UpdateProgramDto(userData.getProgramUid());
                        updateProgramDto.setWorkout(updateWorkoutInfo);

                        userData.setWorkoutInfo(updateWorkoutInfo);
                    }

                    //save user data to session
                    mUserSessionOneDayWorkout.save(userData);
                    // Reloads mUserData through refreshUserData, which reads from mUserSession.
                    refreshUserData();

                    updateViewInfo();

                    PreferenceConnector.writeBoolean("planner_active_phase_changed",true,TransformApp.getAppContext());
                    // The flag is set just before it is checked, so the delayed task is always
                    // posted.
                    Constants.SELECT_HOME_ONE_DAY_WORKOUT = true;
                    PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN",false,TransformApp.getAppContext());


                    if(Constants.SELECT_HOME_ONE_DAY_WORKOUT) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        // After 10000 ms the loader is hidden and the view, if still attached, is
                        // asked to open the one-day workout.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(false);
                                if (mProgramView != null) {
                                    mProgramView.callOneDayWorkout();
                                }
                            }
                        }, 10000);
                    }
                }
                @Override
                public void onError(String error) {
                    // On failure the loader is hidden and the view redrawn with unchanged data.
                    Log.e("VALUE_ERROR",""+error);
                    showLoading(false);
                    updateViewInfo();
                }
            },false);

        }
    }
    
}
