/*
 * Shows a troubleshooting screen with two step rows and lets the user start a troubleshooting
 * program. initView, which runs once the views are bound, asks MiflinCalculation for a
 * TroubleShoot, maps its cycle to a TroubleShootCycle, sets the host's header and fills both rows
 * from the cycle's first two steps. After the user confirms, an UpdateProgramDto goes to the
 * server. On success the meal planner is reset, preferences are cleared, the troubleshoot is
 * stored on the saved user data and the host activity is told to show progress. The host context
 * must implement both HeaderListener and WorkoutProgressActivityView.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.content.Context;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.options.my_activities.stats.MyStatsActivity;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.TroubleShoot;
import com.JaldaTor.transform905009.model.TroubleShootCycle;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressActivityView;

public class TroubleShootingFragment extends MeBaseFragment {

    public static final String TAG = "TroubleShootingFragment";
    MovementRowItem mMovementItemStep1;
    MovementRowItem mMovementItemStep2;
    UserSession mUserSession;
    UserServices mUserServices;
    CustomProgressDialog mCustomProgressDialog;
    private HeaderListener mHeaderListener;
    private WorkoutProgressActivityView mView;
    private Context mContext;
    /**
     * Null when the calculation returns no troubleshoot; the cycle then also stays null and both
     * rows remain disabled.
     */
    private TroubleShoot mTroubleShoot;
    private TroubleShootCycle mTroubleShootCycle;
    private UserData mUserData;

    public static TroubleShootingFragment newInstance() {
        // Returns the subclass, which is what supplies the services and binds the views this class
        // relies on.
        return TroubleShootingFragment_.builder()
                .build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here makes a host that lacks either interface fail at attach time rather than at
        // the first header or progress call.
        try {
            mHeaderListener = (HeaderListener) context;
            mView = (WorkoutProgressActivityView) context;
        } catch (ClassCastException e) {
            throw new RuntimeException(e.getMessage() + ": Must Implement TroubleShootListener");
        }
    }

    /**
     * Needs the row fields already bound, because showView uses them. The user data read here is
     * the copy that every later handler reads and then saves.
     */
    void initView() {
        mContext = getContext();
        mUserData = mUserSession.get();

        mTroubleShoot = MiflinCalculation.getInstance().calculateTroubleShooting();
        if (mTroubleShoot != null) {
            mTroubleShootCycle = TroubleShootCycle.Helper.getTroubleShootCycle(mTroubleShoot.getTroubleShootCycle());
        }
        mHeaderListener.onHeaderUpdate(getContext().getString(R.string.trouble_shoot_title), -1, false, true);

        showView();

        TransformApp.getInstance().sendEvent(getActivity(),"Troubleshoot_Screen");

    }

    void showView() {
        // A disabled view does not deliver clicks, so step1 and step2, which read
        // mTroubleShootCycle directly, can only be reached once a cycle has enabled the rows.
        mMovementItemStep1.setEnabled(false);
        mMovementItemStep2.setEnabled(false);

        if (mTroubleShootCycle != null) {
            // The cycle must hold at least two steps; with fewer, get(1) throws
            // IndexOutOfBoundsException.
            setStep1(mTroubleShootCycle.getCycleSteps().get(0));
            setStep2(mTroubleShootCycle.getCycleSteps().get(1));
        }
    }

    /**
     * Both branches set the same title and subtitle. When getIWantTo() returns 1 the row gets the
     * bundled image through setUrl1; otherwise it gets the step's video URL through setUrl, with
     * the play overlay on.
     */
    private void setStep1(MovementDetail steps) {
        if(mUserData.getNutritionPlanDetail().getIWantTo() == 1){
            mMovementItemStep1.setEnabled(true);
            mMovementItemStep1.setTitle("Step 1");
            mMovementItemStep1.setSubTitle(steps.getTitle());

            mMovementItemStep1.setUrl1(steps.getMovementMedia(null)
                    .getVideo(), true);
        }else {
            mMovementItemStep1.setEnabled(true);
            mMovementItemStep1.setTitle("Step 1");
            mMovementItemStep1.setSubTitle(steps.getTitle());

            mMovementItemStep1.setUrl(steps.getMovementMedia(null)
                    .getVideo(), true);
        }
    }

    /**
     * Mirrors setStep1 for the second row and the second cycle step.
     */
    private void setStep2(MovementDetail steps) {
        if(mUserData.getNutritionPlanDetail().getIWantTo() == 1){
            mMovementItemStep2.setEnabled(true);
            mMovementItemStep2.setTitle("Step 2");
            mMovementItemStep2.setSubTitle(steps.getTitle());

            mMovementItemStep2.setUrl1(steps.getMovementMedia(null)
                    .getVideo(), true);
        }else {
            mMovementItemStep2.setEnabled(true);
            mMovementItemStep2.setTitle("Step 2");
            mMovementItemStep2.setSubTitle(steps.getTitle());

            mMovementItemStep2.setUrl(steps.getMovementMedia(null)
                    .getVideo(), true);
        }
    }

    void viewStats() {
        MyStatsActivity.startActivity(mContext);
    }

    /**
     * Opens the detail screen for step 0 with its title hidden. When getIWantTo() returns 1, it
     * opens only if the eating cycle equals "Slingshot" ignoring case (for example "slingshot"
     * passes) and does nothing otherwise. setHasToShowTitle changes the step object held in the
     * cycle, so the flag persists for later opens.
     */
    void step1() {
        if(mUserData.getNutritionPlanDetail().getIWantTo() == 1){
            if(mUserData.getNutritionPlanDetail().getEatingCycle().equalsIgnoreCase("Slingshot")){
                MovementDetail movementDetail = mTroubleShootCycle.getCycleSteps().get(0);
                movementDetail.setHasToShowTitle(false);
                MovementDetailActivity.startActivity(mContext, movementDetail);
            }
        }else {
            MovementDetail movementDetail = mTroubleShootCycle.getCycleSteps().get(0);
            movementDetail.setHasToShowTitle(false);
            MovementDetailActivity.startActivity(mContext, movementDetail);
        }
    }

    /**
     * Same as step1, but for the step at index 1.
     */
    void step2() {
        if(mUserData.getNutritionPlanDetail().getIWantTo() == 1){
            if(mUserData.getNutritionPlanDetail().getEatingCycle().equalsIgnoreCase("Slingshot")){
                MovementDetail movementDetail = mTroubleShootCycle.getCycleSteps().get(1);
                movementDetail.setHasToShowTitle(false);
                MovementDetailActivity.startActivity(mContext, movementDetail);
            }
        }else {
            MovementDetail movementDetail = mTroubleShootCycle.getCycleSteps().get(1);
            movementDetail.setHasToShowTitle(false);
            MovementDetailActivity.startActivity(mContext, movementDetail);
        }
    }

    void remainOnCurrentProgramAndShowProgress() {
        mView.onShowProgress();
    }

    /**
     * With no troubleshoot only an error is logged. With one, nothing reaches the server until the
     * user confirms the popup.
     */
    void onTroubleShooting() {
        if (mTroubleShoot != null) {
            askForTroubleShooting(R.string.trouble_shoot_permission);
        }else{
            AppLogger.Logger.error(TAG,"Please check mifflin for Trouble shoot cycle.");
        }
    }

    private void askForTroubleShooting(int message) {
        Utility.showPopup(getActivity(), getString(R.string.are_you_sure),
                getStringFromResources(message), new TwoButtonClick() {
                    @Override
                    public void ok() {
                        startTroubleShooting();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * The progress dialog is shown before the request, and each callback dismisses it. Average
     * calories are cleared on the DTO after startTroubleShooting has copied in the troubleshoot
     * data. On error, only a debug toast appears and the local user data is left unchanged.
     */
    private void startTroubleShooting() {
        mCustomProgressDialog.showDialog();
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.startTroubleShooting(mTroubleShoot);
        updateProgramDto.setAverageCalories(null);
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                mCustomProgressDialog.dismissDialog();
                resetNutrition(true);
            }

            @Override
            public void onError(String message) {
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, message);
            }
        });
    }

    void resetNutrition(boolean hasToClearFromServer) {
        // The success callback runs in order: it clears preferences, records the troubleshoot,
        // clears the daily average active calories, saves the user data through the session and
        // then hands off to the host. On either failure path nothing is saved and the screen stays
        // put. hasToClearFromServer is passed straight to resetPlanner.
        new UploadMealInPlanner(mContext, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int callNumber) {
                PreferenceConnector.clearPrefs();
                mUserData.setTroubleShoot(mTroubleShoot);
                mUserData.setDailyAverageActiveCaloriesData(null);
                mUserSession.save(mUserData);
                remainOnCurrentProgramAndShowProgress();
            }

            @Override
            public void onErrorResponse(String response, int callNumber) {
                AppLogger.showToastForDebug(TAG, "Error : " + response);

            }

            @Override
            public void onException(String response, int callNumber) {
                AppLogger.showToastForDebug(TAG, "Error : " + response);
            }
        }).resetPlanner(hasToClearFromServer);
    }
}
