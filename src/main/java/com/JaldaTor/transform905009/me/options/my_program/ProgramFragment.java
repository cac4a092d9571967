/*
 * Shows and edits the user's current training and nutrition program: training heading, phase,
 * eating cycle, body goal, reset day, start date, goal weight, trainer and workout pause state.
 * ProgramPresenter pushes data back through the ProgramView callbacks (showView, setUp…Spinner,
 * showAverageCaloriesList and others). Each user action opens a spinner, wheel dialog, picker or
 * activity, then a confirmation popup, and only the popup's ok button calls the presenter.
 * Activity results come back through the on…Update, onSetMacro and onTrainingStyle methods. Static
 * Constants flags and PreferenceConnector keys carry state to other screens, and onResume clears
 * many of them.
 */
package com.JaldaTor.transform905009.me.options.my_program;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.OneDayWorkoutActivity;
import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.fragments.picker.wheel_picker.CustomWheelDialog;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.options.my_program.presenter.ProgramPresenter;
import com.JaldaTor.transform905009.me.options.my_program.presenter.ProgramView;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.on_boarding.ChooseSubProgramActivity;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.JaldaTor.transform905009.on_boarding.ChooseWeightActivity;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.on_boarding.adapters.SpinnerAdapter;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.CustomSpinner;
import com.JaldaTor.transform905009.widgets.CustomSwitch;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import java.util.List;

/**
 * Serves as the presenter's view and as the listener for all three CustomSpinners, which stay
 * hidden and are only made visible while open.
 */
public class ProgramFragment extends MeBaseFragment
        implements AdapterView.OnItemSelectedListener, CustomSpinner.OnSpinnerEventsListener, ProgramView {

    public static final String TAG = "ProgramFragmentNew";
    /**
     * Holds the single cached instance that newInstance returns, so the fragment and its fields
     * outlive individual screens.
     */
    private static ProgramFragment mFragment;
    TypefaceTextView mTvTrainingHeading;
    TypefaceTextView mTvWeightGoal;
    TextView mTvWeightGoalUnit;
    TextView mTvBodyGoal;
    TextView mTvDate;
    CustomSpinner mSpinnerBodyGoal;
    CustomSpinner mSpinnerNutrition;
    CustomSpinner mSpinnerAnotherProgram;
    CustomSwitch mScPauseWorkout;
    TextView mTvChris;
    TextView mTvHeidi;
    TextView mTvBoth;

    ImageView mImChris;
    ImageView mImHeidi;
    ImageView mImBoth;

    TextView mEtProgramPhase;
    TextView mEtProgramCycle;
    TextView mEtProgramResetDay;

    LinearLayout mLLSelectResetDay;
    TextView mTvPreviousProgram;
    TextView tvAverageCals;


    /**
     * Presenter that owns the program data; onResume hands it this fragment through
     * setRequirements before asking for a view refresh.
     */
    ProgramPresenter mPresenter;

    UserSession mUserSession;

    CustomProgressDialog mCustomProgressDialog;

    TextView mtvOn, mtvPaused;
    private LinearLayout alertDialog;
    /**
     * Copy of the session's user data, re-read at the end of showView and used by
     * selectNewTraining and changeTrainingProgramPos, so those need showView to have run first.
     */
    private UserData mUserData;
    private Context mContext;
    private Activity mActivity;

    private HeaderListener.MyProfileHeaderListener mHeaderListener;
    /**
     * Set when a wheel dialog is shown; the next onResume pops the child back stack once and
     * clears it, and the flag survives recreation through the saved state bundle.
     */
    private boolean submitPressed;

    ProgramWorkoutSession mProgramWorkoutSession;

    /**
     * Builds the fragment only on the first call; every later call returns that same object,
     * whatever state it is in.
     */
    public static ProgramFragment newInstance() {
        if (null == mFragment) {
            mFragment = ProgramFragment_.builder().build();
        }
        return mFragment;
    }

    /**
     * An overload taking the parent fragment, not the framework attach callback. A parent that
     * lacks the header listener interface causes a RuntimeException. A null parent casts to null
     * without error, which leaves the listener null.
     */
    public void onAttach(Fragment parentFragment) {
        try {
            mHeaderListener = (HeaderListener.MyProfileHeaderListener) parentFragment;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != savedInstanceState) {
            // Restores the flag written by onSaveInstanceState, so a dialog shown before
            // recreation is still popped on the next resume.
            submitPressed = savedInstanceState.getBoolean("SUBMIT_PRESSED");
        }
    }

    /**
     * Initialises the context references and the header listener
     */
    void beforeViews() {
        // Context, activity and header listener are set here; the popups and showView depend on
        // them, so this must run before any of those.
        mContext = getContext();
        mActivity = getActivity();
        onAttach(getParentFragment());
        TransformApp.getInstance().sendEvent(mActivity, "ProgramFragmentScreen");
    }

    /**
     * user visible hint.
     *
     * @param isVisibleToUser is visible to user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Lets a tab that becomes visible after it was already resumed refresh itself through
        // onResume, which otherwise returns early while the hint is false.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * method for show hide progress bar
     *
     * @param isShow is show
     */
    @Override
    public void showHideProgress(boolean isShow) {
        if (isShow) {
            // Requires mCustomProgressDialog to be set before the presenter first reports
            // progress.
            mCustomProgressDialog.showDialog();

        } else {
            mCustomProgressDialog.dismissDialog();

        }
    }

    /**
     * show view
     *
     * @param userData user data
     */
    @Override
    public void showView(final UserData userData) {
        // Everything up to the switch listener runs in one try block, so an exception from any
        // getter leaves the remaining views unfilled and only prints the stack trace.
        try {
            mHeaderListener.onHeaderUpdate(null, R.string.my_p_options_program, false);

            final ProgramDetail trainingStyle = userData.getProgramCategoryTypeDetail();
            if (null != trainingStyle) {
                SubProgram subProgram = userData.getSelectedSubProgramLevel();
                // The Iron Gym category is shown with the Classic Gym label; every other category
                // passes its own title to the sub-program formatter.
                if (trainingStyle.getTitle().equalsIgnoreCase("Iron Gym")) {
                    mTvTrainingHeading.setText(subProgram.getFormattedNameWithSubProgram("Classic Gym"));
                } else {
                    mTvTrainingHeading.setText(subProgram.getFormattedNameWithSubProgram(trainingStyle.getTitle()));
                }
            }
            mEtProgramPhase.setText(userData.getSelectedSubProgramLevel().getProgramLevel().getTitle());

            NutritionPlanDetail nutritionPlanDetail = userData.getNutritionPlanDetail();
            // Eating cycle text picks its source in order: custom macros use the plan title and
            // also drop any troubleshoot data and save the session; otherwise an active
            // troubleshoot shows its cycle; otherwise the plan title. With none of these, the text
            // stays empty.
            String cheatDay = "";

            if (userData.isCustomMacros()) {
                userData.setTroubleShoot(null);
                mUserSession.save(userData);
                if (null != nutritionPlanDetail) {
                    cheatDay = nutritionPlanDetail.getTitle();
                }
            } else if (userData.isTroubleShoot()) {
                cheatDay = userData.getTroubleShoot().getTroubleShootCycle();
            } else if (null != nutritionPlanDetail) {
                cheatDay = nutritionPlanDetail.getTitle();
            }

            if (nutritionPlanDetail != null) {

                // Maps three body goal titles to the labels shown on screen, for example Gain
                // Weight becomes Muscle Gain; any other title is shown as it is.
                if (BodyGoals.Helper.getBodyGoal(nutritionPlanDetail.getIWantTo()).getTitle().equalsIgnoreCase("Maintain Weight")) {
                    mTvBodyGoal.setText("Fit and Tone");
                } else if (BodyGoals.Helper.getBodyGoal(nutritionPlanDetail.getIWantTo()).getTitle().equalsIgnoreCase("Gain Weight")) {
                    mTvBodyGoal.setText("Muscle Gain");
                } else if (BodyGoals.Helper.getBodyGoal(nutritionPlanDetail.getIWantTo()).getTitle().equalsIgnoreCase("Lose Weight")) {
                    mTvBodyGoal.setText("Weight Loss");
                } else {
                    mTvBodyGoal.setText(BodyGoals.Helper.getBodyGoal(nutritionPlanDetail.getIWantTo()).getTitle());
                }
            }


            mEtProgramCycle.setText(cheatDay);
            setOnPauseText(userData);
            mEtProgramResetDay.setText(userData.getResetDay().toString());
            mTvDate.setText(DateHelper.convert(userData.getProgramStartDate(), "MM/dd/yyyy", "MMM dd, yyyy"));
            mTvWeightGoal.setText(userData.getFormattedGoalWeight(mPresenter.getMeasuringUnit().getGoalWeightUnit()));
            mTvWeightGoalUnit.setText(mPresenter.getMeasuringUnit().getGoalWeightUnit());
            // Clears the highlight on all three trainer texts and images first, so a null or
            // unknown trainer leaves none selected.
            setSelected(null);
            setSelectedImage(null, 0);
            // Program category types 3 and 4 never highlight a trainer;
            // checkIfTrainerAllowedToChange also skips its restriction popup for them.
            if (!(userData.getProgramCategoryType() == 3) && !(userData.getProgramCategoryType() == 4)) {
                setSelectedTrainerInfo(userData.getTrainerInfo());
            }
            mTvPreviousProgram.setText(R.string.view);
            mScPauseWorkout.setOnDraggableSwitchListener(new CustomSwitch.onDraggableSwitchListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener runs after the switch has flipped, so checked means active.
                    // Example: the user unchecks an active switch, isChecked is false, isActive
                    // becomes true, the pause message is shown and true is passed on as the value
                    // to apply.
                    boolean isActive = !mScPauseWorkout.isChecked();
                    int message = isActive ? R.string.pause_workout_permission : R.string.resume_workout_permission;
                    askForPauseWorkout(message, isActive);
                }

                @Override
                public void onDraggableSwitchOnMax() {

                }

                @Override
                public void onDraggableSwitchOnMiddle(int percentage) {

                }

                @Override
                public void onDraggableSwitchOffMin() {

                }

                @Override
                public void onDraggableSwitchOffMiddle(int percentage) {

                }

                @Override
                public void onTouchEvent(View view, MotionEvent event) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A one-shot request stored in preferences opens the eating cycle spinner right away, then
        // resets the key so the spinner opens only once.
        if (PreferenceConnector.readBoolean("CHANGE_PLAN", false, getActivity())) {
            mSpinnerNutrition.setVisibility(View.VISIBLE);
            mSpinnerNutrition.performClick();
            PreferenceConnector.writeBoolean("CHANGE_PLAN", false, getActivity());

        }
        // Re-reads the session after the save above, so mUserData reflects the cleared
        // troubleshoot data.
        mUserData = TransformApp.getInstance().getUserSession().get();
    }

    /**
     * update body goal
     *
     * @param resultCode result code
     * @param userData   user data object
     */
    void onBodyGoalUpdate(int resultCode, UserData userData) {
        // Any cancelled or failed result is ignored, leaving the body goal flags as changeBodyGoal
        // set them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Log.e("Dev bodygoal", "Dev bodygoal=======");

        // Only a flow started by changeBodyGoal with both flags set needs the extra check. For
        // Iron Gym or category types above 4, a goal change that doUpdateServer rejects asks about
        // resetting accelerators. Every other path clears both flags and forwards the data
        // straight to the presenter.
        if (Constants.CHECK_BODY_GOAL && Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED) {
            if (userData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym")
                    || userData.getProgramCategoryTypeDetail().getCategoryType() > 4) {

                if (!doUpdateServer(userData.getNutritionPlanDetail().getIWantTo(), null, userData)) {
                    askToResetAcceleratorTimeForGoal(userData);
                } else {
                    Constants.CHECK_BODY_GOAL = false;
                    Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED = false;
                    mPresenter.onResultNutritionForBoyGoal(userData);
                }
            } else {

                Constants.CHECK_BODY_GOAL = false;
                Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED = false;
                mPresenter.onResultNutritionForBoyGoal(userData);

            }
        } else {

            mPresenter.onResultNutritionForBoyGoal(userData);

        }

    }

    /**
     * method call to show nutrition screen
     *
     * @param userData user data object
     */
    @Override
    public void showNutrition(UserData userData) {
        NutritionActivity.startForResult(this, userData);
    }

    /**
     * change body goals services
     */
    void changeBodyGoal() {
        // Flags are set before the presenter call so that code reached from onBodyGoal can see
        // them; BODY_GOAL_HEADER is set only after the call returns.
        Constants.SELECT_PROGRAM_GOAL_WEIGHT = true;
        Constants.CHECK_BODY_GOAL = true;
        mPresenter.onBodyGoal();
        Constants.BODY_GOAL_HEADER = true;
    }

    /**
     * show nutrition
     *
     * @param userData     user data object
     * @param selectedItem selected body goal
     */
    @Override
    @Deprecated
    public void showNutritionForBodyGoal(UserData userData, BodyGoal selectedItem) {
        NutritionActivity.startForResult(this, userData, selectedItem);
    }

    /**
     * Body goal spinner adapter setup
     *
     * @param bodyGoals bodyGoals
     */
    @Override
    @Deprecated
    public void setUpBodyGoalSpinner(List<BodyGoal> bodyGoals, BodyGoal selectedItem, TypedArray imageIds) {
        // The fragment receives both the selection and the open/close events, so closing hides the
        // spinner again.
        mSpinnerBodyGoal.setOnItemSelectedListener(this);
        mSpinnerBodyGoal.setSpinnerEventsListener(this);
        SpinnerAdapter spinnerBodyGoalAdapter =
                new SpinnerAdapter<>(mContext, bodyGoals, imageIds, true);
        spinnerBodyGoalAdapter.setItemClickListener(new OnItemClickListener<BodyGoal>() {
            @Override
            public void onItemClick(int position, BodyGoal value) {
                //Closing the dialog to reflect the change
                mSpinnerBodyGoal.performClosedEvent();
                mPresenter.onBodyGoalSelection(value);

            }
        });
        mSpinnerBodyGoal.setAdapter(spinnerBodyGoalAdapter);
        spinnerBodyGoalAdapter.setSelected(selectedItem);
    }

    @Deprecated
    void changeBodyGoalBySpinner() {
        mSpinnerBodyGoal.setVisibility(View.VISIBLE);
        mSpinnerBodyGoal.performClick();
    }

    /**
     * method receives result from SetCustomMacrosActivity
     *
     * @param resultCode           result code
     * @param updatedNutritionPlan nutrition plan data object
     * @param macrosGoals          macros goals object
     */
    void onSetMacro(int resultCode, NutritionPlanDetail updatedNutritionPlan, MacrosGoals macrosGoals) {
        // Returning without RESULT_OK leaves the eating cycle unchanged; otherwise the new plan
        // and macros go to the presenter with the final argument false.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        mPresenter.onUpdateEatingCycle(
                updatedNutritionPlan, macrosGoals,
                false);
    }

    @Override
    public void showMacroForCustomEatingCycle(NutritionPlanDetail nutritionPlanDetail) {
        // Opens the custom macros screen with request value 1; its result reaches onSetMacro.
        SetCustomMacrosActivity.startActivity(this, nutritionPlanDetail, 1);
    }

    /**
     * Method asks user for cycle update
     *
     * @param value value
     */
    private void askForCycleUpdate(final NutritionPlanDetail value) {
        Utility.showPopup(mActivity, getString(R.string.message), getStringFromResources(R.string.cycle_permission)
                , new TwoButtonClick() {
                    @Override
                    public void ok() {
                        // The flag is true only after the user confirms and false after a cancel,
                        // so other code can tell whether a program option was just changed.
                        Constants.SELECT_TRANSFORMATION_OPTION = true;
                        mPresenter.onEatingCycleSelection(value);
                    }

                    @Override
                    public void cancel() {
                        Constants.SELECT_TRANSFORMATION_OPTION = false;
                    }
                });

    }

    @Override
    public void setUpEatingCycleSpinner(List<NutritionPlanDetail> nutritionPlanDetails, final NutritionPlanDetail selectedNutrition, TypedArray imageIds) {
        // Does nothing until the spinner view exists. selectedNutrition must not be null, because
        // its isCustom flag is read to mark the selection.
        if (mSpinnerNutrition != null) {
            mSpinnerNutrition.setOnItemSelectedListener(this);
            mSpinnerNutrition.setSpinnerEventsListener(this);
            SpinnerAdapter spinnerNutritionAdapter =
                    new SpinnerAdapter<>(mContext, nutritionPlanDetails, imageIds);
            mSpinnerNutrition.setAdapter(spinnerNutritionAdapter);
            spinnerNutritionAdapter.setSelected(selectedNutrition, selectedNutrition.isCustom());
            spinnerNutritionAdapter.setItemClickListener(new OnItemClickListener<NutritionPlanDetail>() {
                @Override
                public void onItemClick(int position, NutritionPlanDetail value) {
                    // Closing the dialog to reflect the change
                    mSpinnerNutrition.performClosedEvent();
                    // Picking the entry that is already selected, equal and with the same title,
                    // closes the spinner without asking anything.
                    if (value.equals(selectedNutrition) && value.getTitle().equals(selectedNutrition.getTitle()))
                        return;
                    askForCycleUpdate(value);
                }
            });
        }
    }

    void changeEatingCycle() {
        // The spinner stays hidden between uses; it is shown and opened in code here and hidden
        // again by onSpinnerClosed or onNothingSelected.
        mSpinnerNutrition.setVisibility(View.VISIBLE);
        mSpinnerNutrition.performClick();
    }

    /**
     * method asks for reset day
     *
     * @param value value
     */
    private void askToChangeResetDay(final Constants.Day value) {
        Utility.showPopup(mActivity, getString(R.string.message), getStringFromResources(R.string.reset_day_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                // Only a confirmed reset day change marks a program option as selected; cancelling
                // changes nothing.
                Constants.SELECT_TRANSFORMATION_OPTION = true;
                mPresenter.onUpdateResetDay(value);
            }

            @Override
            public void cancel() {

            }
        });
    }

    void resetDay() {
        // Offers the full day list, preselects the presenter's current reset day and casts the
        // picked item back to Constants.Day before asking.
        CustomWheelDialog.newInstance()
                .setData(Constants.Day.getList(), mPresenter.getResetDay(), (position, day) -> askToChangeResetDay((Constants.Day) day))
                .show(getChildFragmentManager());
    }

    /**
     * Method receives result from ChooseWeightActivity
     *
     * @param resultCode result code
     * @param unit       goal weight unit
     * @param value      goal weight value
     */
    void onWeightUpdate(int resultCode, String unit, int value) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The presenter returns -1 when the weight is accepted. Any other value is used as a
        // string resource id for the message explaining the required minimum.
        int minGoalWeightRequired = mPresenter.onUpdateWeightGoal(value, unit);
        if (minGoalWeightRequired != -1) {
            askToChangeGoalWeight(minGoalWeightRequired);
        }

    }

    private void askToChangeGoalWeight(int msg) {
        // Information-only dialog; its ok button has no action.
        Utility.showPopupCustomInfoDialogBox(mActivity, getString(R.string.message), getStringFromResources(msg), new OnOkButtonPressedInterface() {
            @Override
            public void onOkPressed() {

            }
        });
    }

    /**
     * Method redirect to ChooseWeightActivity
     */
    protected void pickMyGoalWeight() {
        // Starts from the presenter's current goal weight and unit; the result comes back through
        // onWeightUpdate.
        ChooseWeightActivity.startWeightGoalSelection(mContext, this, mPresenter.getGoalWeight(), mPresenter.getMeasuringUnit().getGoalWeightUnit());
    }

    /**
     * Method asks for reset nutrition
     */
    private void askToResetNutrition() {
        Utility.showPopup(mActivity, getString(R.string.message), getStringFromResources(R.string.reset_nutrition_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                // The reset runs only after the user confirms in the popup.
                mPresenter.resetNutrition();
            }

            @Override
            public void cancel() {

            }
        });
    }

    void resetNutrition() {
        askToResetNutrition();
    }

    /**
     * Method asks user to reset training style
     *
     * @param userData user data object
     */
    private void askToResetProgramStyle(final UserData userData) {
        Utility.showPopup(mActivity, getString(R.string.message), getStringFromResources(R.string.select_another_training_program_permission), new TwoButtonClick() {

            @Override
            public void ok() {

                // Clears the stored date, marks today's workout as finished and no workout plan as
                // set, and drops the completed day before updating the phase, so workout screens
                // do not reuse old progress.
                PreferenceConnector.writeString("GET_DATE", "", getActivity());

                PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, getActivity());
                PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
                Constants.dayOfProgramCompleted = null;

                mPresenter.updatePhase(userData, null, getActivity());
                // Iron Gym and category types above 4 also offer an accelerator reset after the
                // phase update.
                if (userData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym")
                        || userData.getProgramCategoryTypeDetail().getCategoryType() > 4) {
                    askToResetAcceleratorTime(userData);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void showSubProgramsForTrainingStyle(UserData userData) {

        // TRAINING_PLAN_SELECT becomes 1 for the At Home and Cross Training titles and 0 for every
        // other title, before the sub-program screen opens.
        if (userData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home")
                || userData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Cross Training")) {
            Constants.TRAINING_PLAN_SELECT = 1;
        } else {
            Constants.TRAINING_PLAN_SELECT = 0;
        }

        ChooseSubProgramActivity.startForResult(this, userData);
    }

    @Override
    public void setUpTrainingStyleSpinner(List<ProgramDetail> trainingStyles, ProgramDetail selectedItem, TypedArray imageIds) {
        mSpinnerAnotherProgram.setOnItemSelectedListener(this);
        mSpinnerAnotherProgram.setSpinnerEventsListener(this);
        // Reorders the list before it is bound, so the adapter's positions refer to the reordered
        // list.
        trainingStyles = changeTrainingProgramPos(trainingStyles);
        SpinnerAdapter spinnerTrainingAdapter =
                new SpinnerAdapter<>(mContext, trainingStyles, imageIds);
        mSpinnerAnotherProgram.setAdapter(spinnerTrainingAdapter);
        spinnerTrainingAdapter.setSelected(selectedItem);
        spinnerTrainingAdapter.setItemClickListener(new OnItemClickListener<ProgramDetail>() {
            @Override
            public void onItemClick(int position, ProgramDetail value) {
                // Closing the dialog to reflect the change
                mSpinnerNutrition.performClosedEvent();
                mPresenter.onSelectTrainingStyle(value);
            }
        });
    }

    void selectNewTraining() {
        // Clearing BEGIN_NEW_TRANSFORMATION marks this as a change within the current program. The
        // training style screen gets the user data stored by the last showView.
        Constants.click = true;
        PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, getContext());
        ChooseTrainingStyleActivity.startForResult(this, mUserData);
    }

    void onRestartCurrentPhase() {
        askToRestartCurrentPhase();
    }

    /**
     * Method receives the training style selection result
     *
     * @param resultCode      result code
     * @param updatedUserData updatedUserData
     */
    void onTrainingStyle(int resultCode, UserData updatedUserData) {
        // Returns only when the result is not OK and no data came back; any other combination goes
        // on to the one-day workout question.
        if (resultCode != Activity.RESULT_OK && updatedUserData == null) {
            return;
        }
        showOneDayWorkout(updatedUserData);
    }

    public void showOneDayWorkout(final UserData userData) {
        // Ok sends the data to the presenter as a one-day workout. Cancel falls through to the
        // confirmation for a full training style reset.
        Utility.showPopupWithTodayFullDay(mActivity, getString(R.string.message), "", new TwoButtonClick() {

            @Override
            public void ok() {
                mPresenter.updatePhaseOneDayWorkout(userData, null, getActivity());
            }

            @Override
            public void cancel() {

                askToResetProgramStyle(userData);
            }
        });

    }

    public static void askResetPermission() {
    }

    /**
     * Method asks for phase change
     *
     * @param value selected phase
     */
    private void askForPhaseChange(final ProgramLevel value) {
        Utility.showPopup(mActivity, getString(R.string.message), getStringFromResources(R.string.phase_change_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                // Same workout reset as in askToResetProgramStyle, done before the presenter
                // changes the phase so the new phase starts fresh.
                PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, getActivity());
                PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
                Constants.dayOfProgramCompleted = null;
                mPresenter.onSelectTrainingPhase(value, mActivity, mActivity);
            }

            @Override
            public void cancel() {

            }
        });
    }

    void selectPhase() {
        // Does nothing when there is no sub-program or level list. Picking the level that is
        // already current closes the dialog without asking.
        if (mPresenter.getSubProgram() != null && mPresenter.getSubProgram().getProgramLevels() != null) {
            CustomWheelDialog.newInstance()
                    .setData(mPresenter.getSubProgram().getProgramLevels(),
                            mPresenter.getSubProgram().getProgramLevel(),
                            new OnItemClickListener<ProgramLevel>() {
                                @Override
                                public void onItemClick(int position, ProgramLevel value) {
                                    if (mPresenter.getSubProgram().getProgramLevel().equals(value))
                                        return;
                                    askForPhaseChange(value);
                                }
                            })
                    .show(getChildFragmentManager());
        }
    }

    /**
     * Method set selected text view
     *
     * @param tvSelected selected text view
     */
    private void setSelected(TextView tvSelected) {
        // Only one trainer text is selected at a time: all three are cleared before the given one,
        // if any, is marked.
        mTvChris.setSelected(false);
        mTvHeidi.setSelected(false);
        mTvBoth.setSelected(false);
        if (null != tvSelected) {
            tvSelected.setSelected(true);
        }
    }

    /**
     * Method set selected image view
     *
     * @param imSelected selected image view
     * @param drawable   drawable
     */
    private void setSelectedImage(ImageView imSelected, int drawable) {
        try {
            System.gc();
            // All three images are reset to their inactive drawables and zero padding; only the
            // chosen one then gets its active drawable and a 3 pixel padding on each side.
            mImChris.setImageResource(R.drawable.chris_inactive);
            mImChris.setPadding(0, 0, 0, 0);
            mImHeidi.setImageResource(R.drawable.heidi_inactive);
            mImHeidi.setPadding(0, 0, 0, 0);
            mImBoth.setImageResource(R.drawable.chris_heidi_inactive);
            mImBoth.setPadding(0, 0, 0, 0);
            if (null != imSelected) {
                imSelected.setImageResource(drawable);
                imSelected.setPadding(3, 3, 3, 3);
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
    }

    @Override
    public void setSelectedTrainerInfo(TrainerInfo trainerInfo) {
        if (trainerInfo == null) {
            return;
        }


        // Matches the exact trainer name strings; any other name falls to default and leaves the
        // cleared state set by showView.
        switch (trainerInfo.getTrainerName()) {
            case "Chris":
                setSelected(mTvChris);
                setSelectedImage(mImChris, R.drawable.chris_active);
                break;

            case "Heidi":
                setSelected(mTvHeidi);
                setSelectedImage(mImHeidi, R.drawable.heidi_active);
                break;

            case "Random":
                setSelected(mTvBoth);
                setSelectedImage(mImBoth, R.drawable.chris_heidi_active);
                break;
            default:
                break;
        }
    }

    /**
     * Method asks for trainer update
     *
     * @param value selected trainer
     */
    private void askToChangeTrainer(final TrainerInfo value) {
        Utility.showPopup(mActivity, getString(R.string.are_you_sure), getStringFromResources(R.string.trainer_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                mPresenter.onUpdateTrainerInfo(value);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * The three trainer buttons differ only in the TrainerInfo they pass on for the permission
     * check.
     */
    void selectChris() {
        checkIfTrainerAllowedToChange(TrainerInfo.Helper.getChris());
    }

    void selectHeidi() {
        checkIfTrainerAllowedToChange(TrainerInfo.Helper.getHeidi());
    }

    void selectBoth() {
        checkIfTrainerAllowedToChange(TrainerInfo.Helper.getBoth());
    }

    void setOnPauseText(UserData userData) {
        // The switch is checked while workouts are active; of the on and paused labels, only the
        // one matching that state is enabled.
        boolean isActive = userData.getWorkoutInfo().isWorkoutsActive();
        mScPauseWorkout.setChecked(isActive);
        mtvOn.setEnabled(isActive);
        mtvPaused.setEnabled(!isActive);
    }

    /**
     * set average calorie
     *
     * @param calorie calories
     */
    @Override
    public void setAverageCalorie(String calorie) {
        tvAverageCals.setText(calorie);
    }

    /**
     * Method asks for pause workout
     *
     * @param should is should
     */
    private void askForPauseWorkout(int Msg, final boolean should) {
        Utility.showPopup(mActivity, getString(R.string.areyousure), getStringFromResources(Msg), new TwoButtonClick() {
            @Override
            public void ok() {
                // Ok passes on the state worked out in the switch listener. Cancel asks the
                // presenter to refresh the view info, because the switch has already been toggled
                // by the user.
                mPresenter.onUpdateWorkout(should, getActivity());
            }

            @Override
            public void cancel() {
                mPresenter.updateViewInfo();
            }
        });
    }

    /**
     * method ask for average daily calories
     *
     * @param value selected average daily calories
     */
    private void askToChangeAverageCalorie(final AverageDailyCalories value) {
        Utility.showPopup(mActivity, getString(R.string.areyousure), getStringFromResources(R.string.are_you_sure_change_average_calories), new TwoButtonClick() {
            @Override
            public void ok() {
                // As with the other option changes, only a confirmed choice sets
                // SELECT_TRANSFORMATION_OPTION.
                Constants.SELECT_TRANSFORMATION_OPTION = true;
                mPresenter.onUpdateAverageCalories(value);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Method checkes if user is allowed to change trainer or not
     *
     * @param selectedTrainerInfo selected trainer
     */
    private void checkIfTrainerAllowedToChange(TrainerInfo selectedTrainerInfo) {
        // An allowed change still needs confirmation. A refused change shows the restriction
        // notice, except when there is no session or the category type is 3 or 4; then it stays
        // silent.
        if (mPresenter.isTrainerAllowedToChange(selectedTrainerInfo)) {
            askToChangeTrainer(selectedTrainerInfo);
        } else {
            if (null == mUserSession.get()) {
                return;
            }
            if (mUserSession.get().getProgramCategoryType() != 3 && mUserSession.get().getProgramCategoryType() != 4) {

                Utility.showPopupCustomInfoDialogBox(mActivity, getString(R.string.message), getString(R.string.trainer_update_restriction), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {

                    }
                });

            }
        }
    }

    /**
     * method calls when user click average daily calories
     *
     * @param view calories
     */
    void onClickSelectAverageCalories(View view) {
        mPresenter.onSelectAverageCalories();
    }

    /**
     * method asks for program start date
     *
     * @param date date
     */
    private void askToUpdateCurrentProgramStartDate(final String date) {
        Utility.showPopup(mActivity, getString(R.string.message), getStringFromResources(R.string.update_program_start_date_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                mPresenter.onUpdateProgramStartDate(mContext, date);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * method calls show date picker
     */
    void selectProgramStartDate() {
        // Starts the picker at the current start date. Picking that same date, compared ignoring
        // case, asks nothing.
        DateHelper.getDatePicker(mContext, mPresenter.getProgramStartDate(), new DateHelper.DateSelection() {
            @Override
            public void onSet(String date) {
                if (date.equalsIgnoreCase(mPresenter.getProgramStartDate())) {
                    return;
                }
                askToUpdateCurrentProgramStartDate(date);
            }
        });
    }

    /**
     * method ask for previous program
     *
     * @param value selected previous program
     */
    private void askToChangePreviousProgram(final ProgramDto value) {
        Utility.showPopup(mActivity, getString(R.string.are_you_sure), getStringFromResources(R.string.select_previous_program_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                mPresenter.onUpdatePreviousProgram(value);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onPreviousProgramClick(List<ProgramDto> list) {
        // The dialog is shown only while the activity is alive and the fragment is added.
        // submitPressed is then set so the next onResume pops it from the child back stack.
        if (mActivity != null && !mActivity.isFinishing() && isAdded()) {
            CustomWheelDialog.newInstance()
                    .setData(list, null, new OnItemClickListener<ProgramDto>() {
                        @Override
                        public void onItemClick(int position, ProgramDto value) {
                            askToChangePreviousProgram(value);
                        }
                    })
                    .show(getChildFragmentManager());
            submitPressed = true;
        }
    }

    /**
     * show average daily calorie select
     *
     * @param list calories
     */
    @Override
    public void showAverageCaloriesList(List<AverageDailyCalories> list) {
        if (mActivity != null && !mActivity.isFinishing() && isAdded()) {
            CustomWheelDialog.newInstance()
                    .setData(list, null, new OnItemClickListener<AverageDailyCalories>() {
                        @Override
                        public void onItemClick(int position, AverageDailyCalories value) {
                            askToChangeAverageCalorie(value);
                        }
                    })
                    .show(getChildFragmentManager());
            submitPressed = true;
        }
    }

    void selectPreviousProgram() {
        // Sets the flag before the presenter loads the history.
        Constants.CANCEL_WORKOUT = true;
        mPresenter.onViewHistory();
    }

    /**
     * method ask for restart current phase
     */
    private void askToRestartCurrentPhase() {
        Utility.showPopup(mActivity, getString(R.string.message), getStringFromResources(R.string.restart_current_phase_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                Constants.SELECT_RESET_TRANING = true;
                mPresenter.onRestartCurrentPhase();
            }

            @Override
            public void cancel() {

            }
        });
    }


    void beginNewTransformation() {
        // The preference and subscription keys are set to true here; the next onResume writes both
        // back to false, so other screens must read them before this fragment resumes again.
        PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", true, getContext());
        mPresenter.onBeginNewTransformation();
        Constants.BODY_GOAL_HEADER = false;
        Constants.SELECT_RESET_TRANING = false;
        Constants.SELECT_TRANSFORMATION_OPTION=false;
        PreferenceConnector.writeBoolean("CHECK_SUBSCRIPTION",true,getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back stack pop happens even while the fragment is not visible; the presenter refresh
        // and the flag resets below happen only while it is visible.
        if (submitPressed) {
            getChildFragmentManager().popBackStackImmediate();
            submitPressed = false;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        // The view must be given to the presenter before updateViewInfo, which feeds the callbacks
        // above.
        mPresenter.setRequirements(this);
        mPresenter.updateViewInfo();
        Constants.SELECT_RESET_TRANING = false;
        Log.e("onResume", "onResume program fragment");
        // Every visible resume resets the sign-up, new transformation, subscription and goal
        // weight selection flags.
        PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", false, getContext());
        PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, getContext());
        Constants.SELECT_UPDATE_GOAL_WEIGHT = false;
        Constants.SELECT_PROGRAM_GOAL_WEIGHT = false;
        PreferenceConnector.writeBoolean("CHECK_SUBSCRIPTION", false, getContext());
        PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext());

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {

    }

    @Override
    public void onSpinnerOpened() {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Closing or clearing any spinner hides all three, since only one is shown at a time.
        mSpinnerBodyGoal.setVisibility(View.GONE);
        mSpinnerNutrition.setVisibility(View.GONE);
        mSpinnerAnotherProgram.setVisibility(View.GONE);
    }

    @Override
    public void onSpinnerClosed() {
        mSpinnerBodyGoal.setVisibility(View.GONE);
        mSpinnerNutrition.setVisibility(View.GONE);
        mSpinnerAnotherProgram.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores only the dialog flag; onViewCreated reads it back under the same key.
        outState.putBoolean("SUBMIT_PRESSED", submitPressed);
    }

    public void askToResetAcceleratorTime(final UserData userData) {
        Utility.showPopupWithYesNo(mActivity, getString(R.string.message), getStringFromResources(R.string.reset_your_accelerators_with_minimum_time), new TwoButtonClick() {
            @Override
            public void ok() {
                // Ok marks an option change and forwards the data; cancel does nothing, so the
                // phase update already made stays without the accelerator reset.
                Constants.SELECT_TRANSFORMATION_OPTION = true;
                mPresenter.onResultNutritionForBoyGoal(userData);


            }

            @Override
            public void cancel() {

            }
        });
    }

    public void askToResetAcceleratorTimeForGoal(final UserData userData) {
        Utility.showPopupWithYesNo(mActivity, getString(R.string.message), getStringFromResources(R.string.reset_your_accelerators_with_minimum_time), new TwoButtonClick() {
            @Override
            public void ok() {
                // The data is forwarded whichever button is pressed; cancel first clears both body
                // goal flags, so the presenter sees the flow as finished.
                mPresenter.onResultNutritionForBoyGoal(userData);


            }

            @Override
            public void cancel() {

                Constants.CHECK_BODY_GOAL = false;
                Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED = false;
                mPresenter.onResultNutritionForBoyGoal(userData);

            }
        });
    }

    /**
     * Check is for weight loose
     *
     * @param iWantTo     iWantTo
     * @param dataWrapper dataWrapper
     * @return false when the goal only switches between the values 3 and 0
     */
    private boolean isNotForWeightLoos(int iWantTo, LocalNotification dataWrapper) {
        // Example: with a stored value of 3, a new value of 0 returns false; a new value of 1
        // returns true. A switch from 0 to 3 also returns false.
        if (!((dataWrapper.getAcceleratorBodyGoal().getmIWantToValue() == 3 && iWantTo == 0) || (dataWrapper.getAcceleratorBodyGoal().getmIWantToValue() == 0 && iWantTo == 3))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * update server
     *
     * @param newValue    newValue
     * @param dataWrapper dataWrapper
     * @return is reset accelerators
     */
    private boolean doUpdateServer(int newValue, LocalNotification dataWrapper, UserData userData) {
        if (dataWrapper == null) {
            // A null wrapper falls back to the user's stored local notification, so the user and
            // that notification must not be null.
            dataWrapper = userData.getUser().getLocalNotification();
        }
        // True only when the goal value changes and the change is not between 3 and 0. Example:
        // stored 1, new 2 gives true; stored 3, new 0 gives false; an unchanged value gives false.
        if (newValue != dataWrapper.getAcceleratorBodyGoal().getmIWantToValue() && isNotForWeightLoos(newValue, dataWrapper)) {
            return true;
        } else
            return false;
    }


    /**
     * method change the training sub-program positon
     *
     * @param trainingStyles list of trainingStyles
     * @return list of trainingStyles
     */
    public List<ProgramDetail> changeTrainingProgramPos(List<ProgramDetail> trainingStyles) {
        // The list must have at least five items. Example with A B C D E: male moves E to index 2,
        // giving A B E C D. Otherwise E goes to index 1 and D to index 2, giving A E D B C. The
        // list passed in is changed in place and returned.
        if (mUserData.getGender().equalsIgnoreCase("Male")) {
            ProgramDetail program = trainingStyles.get(4);
            trainingStyles.remove(4);
            trainingStyles.add((2), program);
        } else {
            ProgramDetail program1 = trainingStyles.get(4);
            ProgramDetail program2 = trainingStyles.get(3);
            trainingStyles.remove(4);
            trainingStyles.remove(3);
            trainingStyles.add(1, program1);
            trainingStyles.add(2, program2);
        }
        return trainingStyles;
    }

    @Override
    public void callOneDayWorkout() {
        // Sets the one-day workout flags before the activity starts, so that screen opens in the
        // program's one-day mode rather than the home or continue flow.
        Constants.SELECT_HOME_ONE_DAY_WORKOUT = false;
        Constants.SELECT_ONE_DAY_WORKOUT = true;
        Constants.SELECT_CONTINUE_BTN = false;
        OneDayWorkoutActivity.startActivity(this);

    }
}
