/*
 * Shows a congratulation screen and lets the user choose what to do next, leaving the decisions to
 * a WorkoutCongratulationPresenter. beforeView hands this fragment to the presenter as its view.
 * init then passes mWorkoutDetail to it. The view callbacks onProgramEnd, onLoseWeightCategory and
 * onOtherCategory each fill the texts and make one of three sections visible. Weight-goal and
 * body-goal results arrive through onWeightUpdate and onBodyGoalUpdate and are held in mGoalWeight
 * and mNutritionPlanDetail until continueMyProgram reads them. Badge popups are chained, so a
 * regular badge dialog can lead to the phoenix badge check. The video plays while the fragment is
 * resumed and is released together with the view.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.on_boarding.ChooseWeightActivity;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.CustomCircularImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutCongratulationPresenter;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutCongratulationView;

public class WorkoutCongratulationScreenFragment extends MeBaseFragment implements WorkoutCongratulationView {

    public static final String TAG = "WeeklyProgressFragment";

    CustomExoPlayerWithLoader mVideoView;
    CustomCircularImageWithLoader mImVBefore;
    CustomCircularImageWithLoader mImVAfter;
    CustomCircularImageWithLoader mImVBadgeIcon;
    LinearLayout mLlShowEndProgram;
    LinearLayout mLlShowWeightLoose;
    LinearLayout mLlShowOther;

    //program end
    TextView mTvContinueToNextPhase;

    TextView mTvDescription;
    TextView mTvBadgeDescription;
    TextView mTvWeightLooseGoal;

    //others
    TextView mTvBodyGoal;
    TextView mTvLeanShredded;
    TextView mTvLoseWeight;
    TextView mTvMaintain;
    TextView mTvGain;

    WorkoutCongratulationPresenter mPresenter;

    CustomProgressDialog mProgressDialog;
    /**
     * Set only by fillWeightGoal; until a weight result arrives it stays 0, and continueMyProgram
     * passes that 0 to the presenter.
     */
    private int mGoalWeight;
    /**
     * Null until a successful body-goal result carries a plan; while it is null, continueMyProgram
     * stops the non-lose-weight path with a message.
     */
    private NutritionPlanDetail mNutritionPlanDetail;
    /**
     * Becomes true once a phoenix badge popup has been shown, which stops the OK handler of the
     * regular badge popup from running the phoenix check a second time.
     */
    boolean isNotFirstTime;

    WorkoutDetail mWorkoutDetail;
    private HeaderListener mHeaderListener;
    private Context mContext;

    /**
     * Without a WorkoutDetail the argument stays unset, so checkForBadges returns early and no
     * badge popup appears.
     */
    public static WorkoutCongratulationScreenFragment newInstance() {
        return WorkoutCongratulationScreenFragment_.builder().build();
    }

    public static WorkoutCongratulationScreenFragment newInstance(WorkoutDetail workoutDetail) {
        return WorkoutCongratulationScreenFragment_.builder()
                .mWorkoutDetail(workoutDetail)
                .build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement HeaderListener; otherwise attaching fails with a
            // RuntimeException instead of a later NullPointerException in init.
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    void beforeView() {
        mPresenter.setRequirements(this);
    }

    void init() {
        // Cached for onProgramEnd, pickMyGoalWeight and startAnotherProgram, which use it instead
        // of calling getContext again.
        mContext = getContext();
        mHeaderListener.onHeaderUpdate(null, R.string.congratulations_, false, true);
        mPresenter.onCongratulation(mWorkoutDetail);
        mImVBefore.setLargeImage();
        mImVAfter.setLargeImage();
        mImVBadgeIcon.setLargeImage();
        Log.e("mTvWeightLooseGoal", "init ");
        TransformApp.getInstance().sendEvent(getActivity(), "Progress_Congrats_Screen");
    }


    @Override
    public void showHideProgress(boolean show) {
        if (show) mProgressDialog.showDialog();
        else
            mProgressDialog.dismissDialog();

    }

    /**
     * Takes View visibility constants; each caller passes VISIBLE for exactly one of the three
     * sections and GONE for the other two.
     */
    void showSection(int visible, int loose, int other) {
        mLlShowEndProgram.setVisibility(visible);
        mLlShowWeightLoose.setVisibility(loose);
        mLlShowOther.setVisibility(other);
    }

    private void checkForPhenoixBadges() {
        // A null result means no phoenix badge, so no popup is shown and isNotFirstTime is left
        // unchanged.
        Badges resBadges = mPresenter.checkForPheonixBadges(mWorkoutDetail);
        if (resBadges != null) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),
                    resBadges.getFormattedCongratulationTitle(), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });
            isNotFirstTime = true;
        }
    }


    private void checkForBadges() {
        if (mWorkoutDetail == null) return;
        // Trace: if a regular badge is found, its popup shows and the phoenix check waits until OK
        // is pressed, where it runs only if isNotFirstTime is still false; if no badge is found,
        // the phoenix check runs at once.
        Badges resBadges = mPresenter.checkForBadges(mWorkoutDetail);
        if (resBadges != null) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),
                    resBadges.getFormattedCongratulationTitle(), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                            if (!isNotFirstTime)
                                checkForPhenoixBadges();
                        }
                    });

        } else {
            checkForPhenoixBadges();
        }
    }


    @Override
    public void onProgramEnd(String phaseName, String levelName) {
        mTvDescription.setText(getString(R.string.congratulations_text_program_end, phaseName, levelName));
        mTvBadgeDescription.setText(levelName);
        // The badge URL is built from the sub-category type of the selected sub-program level, so
        // that level must be non-null; the user drawable is the fallback image.
        mImVBadgeIcon.setUrl(ServerUrls.Aws.getCongratulationBadges(mPresenter.getUserData().getSelectedSubProgramLevel().getSubCategoryType()),R.drawable.user );
        mTvContinueToNextPhase.setText(mContext.getString(R.string.move_to_next_phase, levelName));
        showSection(View.VISIBLE, View.GONE, View.GONE);
    }

    @Override
    public void onLoseWeightCategory() {
        // The lose-weight and other-category callbacks differ only in which section they reveal;
        // both run the badge check before switching sections.
        mTvDescription.setText(R.string.congratulations_text_continue);
        mTvBadgeDescription.setText(R.string.phoenix);
        mImVBadgeIcon.setUrl(R.drawable.ic_phoenix);
        checkForBadges();
        showSection(View.GONE, View.VISIBLE, View.GONE);
    }

    @Override
    public void onOtherCategory() {
        mTvDescription.setText(R.string.congratulations_text_continue);
        mTvBadgeDescription.setText(R.string.phoenix);
        mImVBadgeIcon.setUrl(R.drawable.ic_phoenix);
        checkForBadges();
        showSection(View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    public void showImages(WorkoutSelfie mBeforeSelfie, WorkoutSelfie mAfterSelfie) {
        // Each selfie with a URL is loaded and can be opened full screen; otherwise the
        // placeholder drawable is shown through a null URL.
        if (mBeforeSelfie != null && mBeforeSelfie.getAnySelfieUrl() != null) {
            mImVBefore.setUrl(mBeforeSelfie.getAnySelfieUrl(), R.drawable.user);
            mImVBefore.setCanSeeFullScreen(true);
        } else {
            mImVBefore.setUrl(null, R.drawable.user);
        }
        if (mAfterSelfie != null && mAfterSelfie.getAnySelfieUrl() != null) {
            mImVAfter.setUrl(mAfterSelfie.getAnySelfieUrl(), R.drawable.user);
            mImVAfter.setCanSeeFullScreen(true);
        } else {
            mImVAfter.setUrl(null, R.drawable.user);
        }
    }


    private void fillWeightGoal(int val) {
        // Stores the value for continueMyProgram and displays it with the fixed unit "lbs".
        this.mGoalWeight = val;
        String unit = "lbs";
        mTvWeightLooseGoal.setText(Utility.WeightConversion.getFormattedWeightWithUnit(val, unit));
        Log.e("mTvWeightLooseGoal", "mTvWeightLooseGoal " + Utility.WeightConversion.getFormattedWeightWithUnit(val, unit));
    }

    void onWeightUpdate(int resultCode, String unit, int val) {
        // A cancelled or failed result keeps the previous goal weight and text.
        if (resultCode != Activity.RESULT_OK) return;
        fillWeightGoal(val);
    }

    protected void pickMyGoalWeight() {
        String unit = "lbs";
        // The user's current goal weight is passed as the starting value of the selection.
        ChooseWeightActivity.startWeightGoalSelection(mContext, this, mPresenter.getUserData().getGoalWeight(), unit);
    }


    void continueMyProgram() {
        int msgRes;
        // Any category other than lose-weight requires a chosen body goal before it can continue.
        if (!mPresenter.isLooseWeightCategory()) {
            if (mNutritionPlanDetail == null) {
                Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),
                        getStringFromResources(R.string.congratulations_select_body_goal), new OnOkButtonPressedInterface() {
                            @Override
                            public void onOkPressed() {

                            }
                        });
                return;
            }
            mPresenter.continueMyProgramForOther();
            return;
        }

        // The lose-weight path hands the presenter both the displayed text and the numeric goal,
        // and gets back a string resource id or -1.
        msgRes = mPresenter.continueMyProgram(mTvWeightLooseGoal.getText().toString(), mGoalWeight);
        Log.e("mTvWeightLooseGoal", "continueMyProgram " + mTvWeightLooseGoal.getText().toString());
        // -1 means there is no message to show
        if (msgRes != -1) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),
                    getStringFromResources(msgRes), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {

                        }
                    });
        }
    }

    void onBodyGoalUpdate(int resultCode, UserData mUserData) {
        if (resultCode != Activity.RESULT_OK) return;
        // Replaces any earlier plan even when null, which blocks continueMyProgram again until a
        // new goal is chosen.
        mNutritionPlanDetail = mUserData.getNutritionPlanDetail();
        if (mNutritionPlanDetail != null) {
            mTvBodyGoal.setText(mNutritionPlanDetail.getFormattedTitle(mUserData.getFormattedGoalWeightWithUnit("lbs")));
            mTvBodyGoal.setSelected(true);
            Log.e("mTvWeightLooseGoal", "mNutritionPlanDetail " + mNutritionPlanDetail.getFormattedTitle(mUserData.getFormattedGoalWeightWithUnit("lbs")));
        }
        // The presenter is told of the result whether or not a plan came back.
        mPresenter.onResultNutritionForBoyGoal(mUserData);
    }

    @Override
    public void showNutrition(UserData mUser) {
        // Started for a result with this fragment as the receiver of the result.
        NutritionActivity.startForResult(WorkoutCongratulationScreenFragment.this, mUser);
    }

    void changeBodyGoal() {
        // Sets an application-wide static flag before the presenter starts the body-goal flow.
        Constants.SELECT_UPDATE_GOAL_WEIGHT = true;
        mPresenter.onBodyGoal();
    }

    void startAnotherProgram() {
        ProgramPresenterImpl.Helper.beginNewWithProfileSetUp(mContext, mPresenter.getUserData());
    }

    void moveToNextPhase() {
        mPresenter.continueToNextPhase(getParentContext());
    }

    private void askToRestartCurrentPhase() {
        // The phase restarts only after the user confirms with OK; cancel does nothing.
        Utility.showPopup(getActivity(), getString(R.string.message),
                getStringFromResources(R.string.restart_current_phase_permission), new TwoButtonClick() {
                    @Override
                    public void ok() {
                        mPresenter.restartSamePhase();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    void restartSamePhase() {
        askToRestartCurrentPhase();
    }

    void stayOnThisProgram() {
        // Leaves the screen through the host activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused with the fragment, and onResume starts it again from the presenter's
        // URL each time.
        mVideoView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.play(mPresenter.getCongratulationVideoUrl());
    }

    @Override
    public void onDestroyView() {
        // The player and presenter are released before super.onDestroyView, while the view fields
        // are still set.
        mVideoView.onDestroy();
        mPresenter.onDestroy();
        super.onDestroyView();
    }
}
