/*
 * Walks the user through picking a body goal, a goal weight and a nutrition plan, then returns the
 * updated UserData to the caller as an activity result. Each step is a BodyGoalBaseFragment shown
 * through setFragment and kept in mCurrentFragment; the header Next button asks that fragment to
 * advance, and the fragment reports choices back through onBodyGoalSelection, onWeightSelection,
 * onBodyGoalPlanSelection and onNutritionSelection. Which steps run depends on the
 * USER_NEW_SIGN_UP and GET_STARTED_SCREEN preferences and on static flags in Constants, several of
 * which this class both reads and resets. A Custom eating cycle detours through
 * SetCustomMacrosActivity, whose result re-enters onNutritionSelection; every other plan ends in
 * setActivityResultBack, which finishes the screen.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.fragments.BodyGoalBaseFragment;
import com.JaldaTor.transform905009.on_boarding.fragments.ChooseBodyGoalFragment;
import com.JaldaTor.transform905009.on_boarding.fragments.ChooseGoalWeightAutoSuggestFragment;
import com.JaldaTor.transform905009.on_boarding.fragments.ChooseNutritionBasePlanFragment;
import com.JaldaTor.transform905009.on_boarding.fragments.ChooseNutritionPlanFragment;
import com.JaldaTor.transform905009.on_boarding.fragments.ChooseWeightFragment;
import com.JaldaTor.transform905009.on_boarding.fragments.NutritionSelectionListener;
import com.JaldaTor.transform905009.on_boarding.presenter.OnBoardingPresenter;
import com.JaldaTor.transform905009.on_boarding.presenter.impl.OnBoardingPresenterImpl;
import com.JaldaTor.transform905009.on_boarding.presenter.OnBoardingView;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomDotView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding flow for choosing the body goal, goal weight and nutrition plan.
 */
@EActivity
@OptionsMenu({R.menu.menu_help})
public class NutritionActivity extends BaseActivity implements HeaderListener.OnBoardingListener,
        NutritionSelectionListener, OnBoardingView {
    // Request code the startForResult helpers pass, so callers can match the UserData result that
    // setActivityResultBack returns.
    public static final int RC_NUTRITION = 1255;
    // Request code on which onSetMacro receives the plan and macros back from the custom macros
    // screen.
    public static final int RC_NUTRITION_FROM_MACRO = 12595;
    private static final String TAG = NutritionActivity.class.getSimpleName();
    // Private and static, but `init` clears it for each new instance of this screen. It feeds
    // both the back-button exits and the dot count.
    private static boolean isSkipForBodyGoal;

    // UserData passed in by the caller; the steps write the goal weight and nutrition plan into
    // it, and it is the object sent back as the result.
    @Extra
    UserData mUserData;
    @ViewById(R.id.rightButtonTV)
    TextView next;
    @ViewById(R.id.dotsView)
    CustomDotView mDotView;
    @ViewById(R.id.titleTV)
    TextView mTitle;
    @ViewById(R.id.mInfoIcon)
    ImageView mInfoIcon;

    @ViewById(R.id.headerContainer)
    CardView mHeaderContainer;
    // Optional starting goal from the caller; onBodyGoalSelection overwrites it with whatever the
    // user picks, and later steps read getIWantTo from it.
    @Extra
    BodyGoal mBodyGoal;
    // Public and static, so it is shared by every instance; beforeView clears it and then derives
    // it from the plan already stored in mUserData, and init and onNutritionSelection fall back to
    // it when mBodyGoal is null.
    public static BodyGoal mBodyGoal1;
    private String mDescription;
    // The step now on screen; every setFragment call assigns it, and next, onBackPressed and the
    // dot count depend on its type.
    private BodyGoalBaseFragment mCurrentFragment;

    @ViewById(R.id.homeLogo)
    ImageView homeLogoIV;
    // Starts at -1 so that the first setSelectedDot(true) call in init highlights dot 0.
    int selectedDot = -1;
    // Last title sent by the current fragment; showInfo compares it with autoSuggest to choose
    // which help dialog to open.
    public String titleText = "";

    // True while the chosen goal has getIWantTo equal to 2, a path that skips the weight screen;
    // it changes the dot count and one of the back-button exits.
    private boolean isSkipForMaintain;


    // Read once when the object is built, from the application singleton;
    // navigateToChooseGenderActivity changes the session's UserData through it.
    private UserSession mUserSession = TransformApp.getInstance().getUserSession();

    // Presenter bean; startFirstTimeGetStarted must call setRequirements on it before
    // checkPromoCode.
    @Bean(OnBoardingPresenterImpl.class)
    OnBoardingPresenter mPresenter;


    // With an Activity context the generated builder starts this screen for a result under
    // RC_NUTRITION; with another kind of Context it can only start it without one.
    public static void startForResult(Context context, UserData userData) {
        NutritionActivity_.intent(context)
                .mUserData(userData)
                .startForResult(RC_NUTRITION);
    }

    public static void startForResult(Fragment context, UserData userData) {
        NutritionActivity_.intent(context)
                .mUserData(userData)
                .startForResult(RC_NUTRITION);
    }

    // Passing a BodyGoal lets init skip the goal picker and go straight to onBodyGoalSelection
    // with it.
    public static void startForResult(Fragment context, UserData userData, BodyGoal mBodyGoal) {
        NutritionActivity_.intent(context)
                .mUserData(userData)
                .mBodyGoal(mBodyGoal)
                .startForResult(RC_NUTRITION);
    }

    public static void startForResult(Context context, UserData userData, BodyGoal mBodyGoal) {
        // getTitle is called before anything else, so a null goal fails here before the screen is
        // started.
        Log.e("bodyGoal", mBodyGoal.getTitle() + "___");
        NutritionActivity_.intent(context)
                .mUserData(userData)
                .mBodyGoal(mBodyGoal)
                .startForResult(RC_NUTRITION);
    }

    // Starts a fresh task without asking for a result and then finishes the caller, so context has
    // to be an Activity for the cast to succeed.
    public static void startForResult(Context context, UserData userData, String id) {
        NutritionActivity_.intent(context)
                .mUserData(userData)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        ((Activity) context).finish();
    }

    @AfterViews
    void beforeView() {
        // Reset first so that a goal left over from an earlier instance is not reused.
        mBodyGoal1 = null;
        if (mUserData != null) {
            // A stored plan with a non-negative getIWantTo wins: its goal becomes mBodyGoal1, and
            // mUserData keeps its plan unchanged.
            if (mUserData.getNutritionPlanDetail()!=null && String.valueOf(mUserData.getNutritionPlanDetail().getIWantTo()) != null && mUserData.getNutritionPlanDetail().getIWantTo()>=0) {
                mBodyGoal1 = BodyGoals.Helper.getBodyGoal(mUserData.getNutritionPlanDetail().getIWantTo());
            } else if (mBodyGoal != null) {
                // Without a usable stored plan, a caller-supplied goal seeds the default plan for
                // that goal; with neither, the plan is cleared so later steps start empty.
                NutritionPlanDetail nutritionPlanDetail = NutritionPlanDetail.Helper.getDefaultNutritionPlan(mBodyGoal.getIWantTo(), false);
                mUserData.setNutritionPlanDetail(nutritionPlanDetail);
            } else {
                mUserData.setNutritionPlanDetail(null);
            }
        }
    }

    @AfterViews
    void init() {
        // Cleared again on every new instance because the static value would otherwise carry over
        // from an earlier run.
        isSkipForBodyGoal = false;
        next.setVisibility(View.VISIBLE);
        /*navigating to choose diet plan screen on selecting new transformation program to get required nutrition plan*/
        if (Constants.SELECT_NEW_TRANSFORMATION_PROGRAM) {
            Constants.SELECT_NEW_TRANSFORMATION_PROGRAM = false;
            if (mBodyGoal != null)
            {
                NutritionPlanDetail nutritionPlanDetail = NutritionPlanDetail.Helper.getDefaultNutritionPlan(mBodyGoal.getIWantTo(), false);
                if (nutritionPlanDetail == null)
                {
                        setFragment(mCurrentFragment = ChooseNutritionPlanFragment.newInstance(mUserData.getNutritionPlanDetail(), mBodyGoal), TAG, true);
                }
                else {
                    onNutritionSelection(nutritionPlanDetail,null);
                }
            }
            else if (mBodyGoal1 != null) {
                NutritionPlanDetail nutritionPlanDetail = NutritionPlanDetail.Helper.getDefaultNutritionPlan(mBodyGoal1.getIWantTo(), false);
                if (nutritionPlanDetail == null)
                {
                    setFragment(mCurrentFragment = ChooseNutritionPlanFragment.newInstance(mUserData.getNutritionPlanDetail(), mBodyGoal1), TAG, true);
                }
                else {
                    onNutritionSelection(nutritionPlanDetail,null);
                }
            } else {
                setBodyGoal();
            }
        } else {
            /*getting started screen is only for first time user*/
            if (PreferenceConnector.readBoolean("GET_STARTED_SCREEN", false, this)) {
                startFirstTimeGetStarted();
            }


            if (mBodyGoal == null) {
                /*if body goal object was null*/
                setBodyGoal();
            } else {
                // A caller goal plus a stored-plan goal shows the picker for existing users; for a
                // new sign-up, or when no plan was stored, the picker is skipped and the caller
                // goal is applied directly.
                if (mBodyGoal1 != null) {
                    /*if not comming from the getting started screen*/
                    if (!PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, TransformApp.getAppContext())) {
                        setBodyGoal();
                    } else {
                        isSkipForBodyGoal = true;
                        onBodyGoalSelection(mBodyGoal);
                    }
                } else {
                    isSkipForBodyGoal = true;
                    onBodyGoalSelection(mBodyGoal);
                }
            }
            setUserGymLogo(homeLogoIV);
            // Moves the indicator from -1 to the first dot once the first step is chosen.
            setSelectedDot(true);
        }
    }

    @Override
    public void onHeaderUpdate(final String title, final int titleRes,
                               boolean isHeaderBgColor, boolean isNeedInfo) {
        mTitle.setVisibility(View.GONE);
        // A title string, when given, replaces the resource title; titleText keeps only the string
        // form, so it is null when only a resource id is sent.
        if (titleRes != -1) {
            mTitle.setText(titleRes);
        }
        if (title != null) {
            mTitle.setText(title);
        }
        titleText = title;
        mInfoIcon.setVisibility(isNeedInfo ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.backButtonTV)
    @Override
    public void onBackPressed() {
        // These steps are entry points of the flow, so Back closes the screen with no result
        // instead of going back a step; the weight and base-plan screens count as entry points
        // only when the earlier pickers were skipped.
        if (mCurrentFragment instanceof ChooseBodyGoalFragment ||
                (isSkipForBodyGoal && mCurrentFragment instanceof ChooseWeightFragment) ||
                mCurrentFragment instanceof ChooseGoalWeightAutoSuggestFragment
                || (mCurrentFragment instanceof ChooseNutritionPlanFragment)
                ||(isSkipForBodyGoal && isSkipForMaintain && mCurrentFragment instanceof ChooseNutritionBasePlanFragment)) {
            finish();
        } else {
            super.onBackPressed();
            // After the default back handling, mCurrentFragment is re-read from the container so
            // that the next click and the dots act on the step now visible.
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                mCurrentFragment = (BodyGoalBaseFragment) fragment;
            }
            // Returning to the goal picker undoes the maintain path, so the dot count goes back to
            // including the weight step.
            if (mCurrentFragment instanceof ChooseBodyGoalFragment)
            {
                isSkipForMaintain = false;
            }

            setSelectedDot(false);
        }
    }

    @Click(R.id.rightButtonTV)
    void next() {
        // The dot advances only when the fragment accepts the step by returning true from onNext;
        // a refused step leaves the indicator where it was.
        if (mCurrentFragment != null) {
            if (mCurrentFragment.onNext()) {
                setSelectedDot(true);
            }
        }
    }

    private void setSelectedDot(boolean isAdd) {
        int totalSteps;
        // New sign-ups use 2 as the base step count and others 3; getMaxDots then adjusts it for
        // the skipped screens.
        if (PreferenceConnector.readBoolean("USER_NEW_SIGN_UP",false,NutritionActivity.this))
            totalSteps = 2;
        else
            totalSteps =3;
        int maxDot = BodyGoalBaseFragment.getMaxDots(isSkipForBodyGoal, isSkipForMaintain,totalSteps);
        // selectedDot is clamped to the range 0 to maxDot, for example with maxDot 3 and
        // selectedDot 3, Next keeps it at 3, and Back from 0 keeps it at 0.
        if (isAdd) {
            selectedDot++;
            if (selectedDot >= maxDot) {
                selectedDot = maxDot;
            }
        } else {
            selectedDot--;
            if (selectedDot <= 0) {
                selectedDot = 0;
            }
        }
        // The dot view is rebuilt on each call, so a changed maxDot after a skip takes effect at
        // once.
        mDotView.createView(maxDot, selectedDot);
    }

    @Override
    public void onMessageUpdate(String description) {
        // Stored only; nothing else in this class reads mDescription.
        mDescription = description;
    }


    @Click(R.id.mInfoIcon)
    void showInfo() {
        // Only the exact title autoSuggest, in any letter case, gets the auto-suggest help; every
        // other title, null included, gets the goal-weight help. The OK callbacks are empty, so
        // the dialog just closes.
        if (titleText != null && titleText.equalsIgnoreCase("autoSuggest")) {
            Utility.showAlertDialogCrossBtn(this.getResources().getString(R.string.auto_suggest_pop_title), this.getResources().getString(R.string.auto_suggest_pop_description), getActivity(), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
        } else {
            Utility.showAlertDialogCrossBtn(this.getResources().getString(R.string.goal_weight_pop_title), this.getResources().getString(R.string.goal_weight_pop_description), getActivity(), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
        }
    }

    private void setBodyGoal() {
        Log.e("mbodyGoal1",mBodyGoal1+"===="+mBodyGoal);
            // Puts the goal picker on screen with the caller's goal, if any, so it can be
            // preselected.
            setFragment(mCurrentFragment = ChooseBodyGoalFragment.newInstance(mUserData, mBodyGoal),
                    "SelectBodyGoalFragment", true);
    }

    private void setChooseWeight() {
        Log.e("mbodyGoal1",mBodyGoal1+"===="+mBodyGoal);
            setFragment(mCurrentFragment = ChooseWeightFragment.newInstance(mUserData, mBodyGoal.getIWantTo()),
                    ChooseWeightFragment.class.getSimpleName(), true);
    }

    @Override
    public void onBodyGoalSelection(BodyGoal value) {
        mBodyGoal = value;
        // The two titles are compared ignoring case; the shared flag is set for them and cleared
        // for any other goal, so a later choice overwrites an earlier one.
        if (mBodyGoal.getTitle().equalsIgnoreCase("Lose Weight") || mBodyGoal.getTitle().equalsIgnoreCase("Lean & Shredded")) {
            Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED = true;
        } else {
            Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED = false;
        }

        Constants.CHECK_BODY_GOAL_SELECTED = mBodyGoal.getIWantTo();

        // Any getIWantTo other than 2 goes on to a weight step: the weight picker for existing
        // users, and for new sign-ups the auto-suggest screen when CHECK_BODY_GOAL_SIGN_UP is set.
        if (mBodyGoal.getIWantTo() != 2) {
            isSkipForMaintain = false;
            if (!PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, TransformApp.getAppContext())){
                setFragment(mCurrentFragment = ChooseWeightFragment.newInstance(mUserData, mBodyGoal.getIWantTo()),
                        ChooseWeightFragment.class.getSimpleName(), true);
            }
            else {
                if (Constants.CHECK_BODY_GOAL_SIGN_UP) {

                    setFragment(mCurrentFragment = ChooseGoalWeightAutoSuggestFragment.newInstance(mUserData, mBodyGoal.getIWantTo()),
                            ChooseWeightFragment.class.getSimpleName(), true);
                } else {

                        // If update-goal-weight or program-goal-weight mode is set, that flag is
                        // consumed and nothing is opened; only when both are clear does the flow
                        // move on to the gender and birth screen.
                        if (Constants.SELECT_UPDATE_GOAL_WEIGHT) {
                            Constants.SELECT_UPDATE_GOAL_WEIGHT = false;
                        }
                        else if(Constants.SELECT_PROGRAM_GOAL_WEIGHT)
                        {
                            Constants.SELECT_PROGRAM_GOAL_WEIGHT = false;
                        }

                    else {
                        ChooseGenderBirthActivity.openChooseGenderActivity(getContext(), mUserData);
                    }

                }
            }
        } else {
            // For getIWantTo equal to 2 the weight screen is skipped and the current weight
            // becomes the goal weight, for example a weight of 80 stores a goal of 80 before the
            // plan is chosen.
            isSkipForMaintain = true;
            if (mUserData != null) {
                onWeightSelection(mUserData.getWeight());
            }

            if (PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, TransformApp.getAppContext())) {
                if (mUserData != null) {
                    // A new sign-up whose UserData still has no plan gets an info dialog and stays
                    // here; with a plan, the next onboarding screen opens.
                    if (mUserData.getNutritionPlanDetail() == null) {
                        Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(R.string.body_goal_goal_weight_nutrition_not_selected), new OnOkButtonPressedInterface() {
                            @Override
                            public void onOkPressed() {

                            }
                        });
                    } else {

                        Constants.click = true;
                        if (Constants.CHECK_BODY_GOAL_SIGN_UP) {
                            ChooseTrainingStyleActivity.startForResult(getContext(), mUserData);
                        } else {
                            ChooseGenderBirthActivity.openChooseGenderActivity(getContext(), mUserData);
                        }
                    }
                }
            }
            else {

                    if (Constants.SELECT_UPDATE_GOAL_WEIGHT) {
                        Constants.SELECT_UPDATE_GOAL_WEIGHT = false;
                    }
                    else if(Constants.SELECT_PROGRAM_GOAL_WEIGHT)
                    {
                        Constants.SELECT_PROGRAM_GOAL_WEIGHT = false;
                    }
                    else {
                        Constants.click = true;
                        ChooseGenderBirthActivity.openChooseGenderActivity(getContext(), mUserData);
                    }

            }
        }
    }

    @Override
    public void onWeightSelection(int value) {
        if (mUserData != null) {
            // A null mUserData skips the update, but mBodyGoal must be set because the plan lookup
            // below reads it.
            mUserData.setGoalWeight(value);
        }
        if (PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, TransformApp.getAppContext())) {
            // New sign-ups get a plan chosen automatically; everyone else gets the default plan
            // or, when none exists, the plan picker.
            getTransformPlanMeal();
        } else {
            NutritionPlanDetail nutritionPlanDetail = NutritionPlanDetail.Helper.getDefaultNutritionPlan(mBodyGoal.getIWantTo(), false);
            if (nutritionPlanDetail == null)
            {
                setFragment(mCurrentFragment = ChooseNutritionPlanFragment.newInstance(mUserData.getNutritionPlanDetail(), mBodyGoal), TAG, true);
            }
            else {
                onNutritionSelection(nutritionPlanDetail,null);
            }
        }

    }

    @Override
    public void onBodyGoalPlanSelection(BodyGoal value) {
        // A custom goal goes straight to the macros screen with a plan built for the current goal;
        // any other goal follows the same default-plan-or-picker rule as onWeightSelection.
        if (value.isCustom()) {
            SetCustomMacrosActivity.startActivity(this, NutritionPlanDetail.Helper.getNutritionPlanDetail(new
                    NutritionPlanDetail(null, mBodyGoal.getIWantTo()), true));
        } else {
            NutritionPlanDetail nutritionPlanDetail = NutritionPlanDetail.Helper.getDefaultNutritionPlan(mBodyGoal.getIWantTo(), false);
            if (nutritionPlanDetail == null)
            {
                setFragment(mCurrentFragment = ChooseNutritionPlanFragment.newInstance(mUserData.getNutritionPlanDetail(), mBodyGoal), TAG, true);
            }
            else {
                onNutritionSelection(nutritionPlanDetail,null);
            }
        }
    }

    @Override
    public void onNutritionSelection(NutritionPlanDetail value,MacrosGoals macrosGoals) {
        // Compared ignoring case; a Custom plan opens the macros screen, built from mBodyGoal or,
        // when that is null, from mBodyGoal1, and the screen stays open waiting for onSetMacro.
        if (value.getEatingCycle().equalsIgnoreCase("Custom"))
        {
            if (mBodyGoal != null)
            {
                SetCustomMacrosActivity.startActivity(this, NutritionPlanDetail.Helper.getNutritionPlanDetail(new
                        NutritionPlanDetail(null, mBodyGoal.getIWantTo()), true));
            }else {
                SetCustomMacrosActivity.startActivity(this, NutritionPlanDetail.Helper.getNutritionPlanDetail(new
                        NutritionPlanDetail(null, mBodyGoal1.getIWantTo()), true));
            }

        } else {
            setActivityResultBack(value,macrosGoals);
        }
    }

    @OnActivityResult(RC_NUTRITION_FROM_MACRO)
    void onSetMacro(int resultCode, @OnActivityResult.Extra(SetCustomMacrosActivity.INTENT_CUSTOM_MACROS_OBJECT) NutritionPlanDetail nutritionPlanDetail,
                    @OnActivityResult.Extra(SetCustomMacrosActivity.INTENT_CUSTOM_MACROS_GOALS) MacrosGoals macrosGoals) {
        // A cancelled macros screen leaves this screen on its current step.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The returned plan and macros go through onNutritionSelection again so they follow the
        // same route to the result.
        onNutritionSelection(nutritionPlanDetail,macrosGoals);
    }

    private void setActivityResultBack(NutritionPlanDetail nutritionPlanDetail,MacrosGoals macrosGoals) {
        // The plan and macros are written into mUserData before it is packed, so the caller sees
        // the whole choice under the serializable_object key.
        if (mUserData != null) {
            mUserData.setNutritionPlanDetail(nutritionPlanDetail);
            mUserData.setCustomMacrosData(macrosGoals);
        }
        Bundle b = new Bundle();
        b.putSerializable("serializable_object", mUserData);
        Intent i = new Intent();
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    public void getTransformPlanMeal() {
        // With no default plan for the goal, the first plan whose eating cycle is exactly Fit,
        // case-sensitive, is selected; if none matches, nothing happens and the screen stays as it
        // is.
        NutritionPlanDetail nutritionPlanDetail = NutritionPlanDetail.Helper.getDefaultNutritionPlan(mBodyGoal.getIWantTo(), false);
        if (nutritionPlanDetail == null) {
            ArrayList<NutritionPlanDetail> details = new ArrayList<>();
            List<NutritionPlanDetail> nutritionTypeDetail = NutritionPlanDetail.Helper.getNutritionTypeDetail(mBodyGoal.getIWantTo());
            NutritionPlanDetail planDetail = new NutritionPlanDetail();
            for (int i = 0; i < nutritionTypeDetail.size(); i++) {
                if (nutritionTypeDetail.get(i).getEatingCycle().equals("Fit")) {
                    onNutritionSelection(nutritionTypeDetail.get(i),null);
                }
            }
        } else {
            onNutritionSelection(nutritionPlanDetail,null);
        }
    }

    //start sign up
    public void startFirstTimeGetStarted() {
        // Requirements are set before checkPromoCode so the presenter has its view when the check
        // runs.
        mPresenter.setRequirements(this);
        PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", true, this);
        PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", true, this);
        mPresenter.checkPromoCode(TAG);
        Constants.CHECK_BODY_GOAL_SIGN_UP = false;
        Constants.BODY_GOAL_HEADER = false;
        // Cleared last so that init's GET_STARTED_SCREEN check fails on later launches and this
        // set-up runs only once.
        PreferenceConnector.writeBoolean("GET_STARTED_SCREEN", false, this);
    }

    @Override
    public void navigateToChooseGenderActivity() {
        // Changes the UserData held by the session, not mUserData: the gender is set, and the
        // transforming-since date is set to now only while the profile is unfinished and a user
        // object exists.
        UserData userData = mUserSession.get();
        if (userData != null) {
            userData.setGender(true);
            if (!mUserSession.getUserSessionDetail().isProfileDone() && userData.getUser() != null) {
                userData.getUser().setTransformingSince(DateHelper.getCurrentDate().getTime());
            }
        }
    }

    // Marked UiThread so it may be called from any thread; unHideNextBtn has no such annotation
    // and must be called on the main thread.
    @UiThread
    public void hideNextBtn() {
        next.setVisibility(View.GONE);
    }

    public void unHideNextBtn() {
        next.setVisibility(View.VISIBLE);
    }
}
