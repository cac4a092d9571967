/*
 * Builds the level list from the program detail of mUserData's category and shows it in a
 * RecyclerView. When the adapter reports a tap, the chosen sub-program and level are written into
 * mUserData and the screen finishes with it as the result. onViewInjected dereferences the
 * injected views and mUserData at once, so it has to run after the generated subclass has bound
 * them. The adapter is rebuilt whenever a body goal result arrives, so a new goal changes the
 * levels on offer and drops any earlier selection.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.adapters.ProgramsDetailAdapter;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.services.SubscriptionServices;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

/**
 * Sub-program and level (phase) step for the training style in mUserData. The generated
 * ChooseSubProgramActivity_ binds the views, services and extras. The choice is returned under
 * "serializable_object": to an activity with RC_SUB_PROGRAM, to a fragment with the training style
 * request code its result handler reads.
 */
public class ChooseSubProgramActivity extends BaseActivity implements HeaderListener.OnBoardingListener {

    /**
     * Request code for the activity form only; the fragment form passes
     * Constants.REQUEST_CODE.TRAINING_STYLE, so a caller must compare against the code matching
     * how it started this screen.
     */
    public static final int RC_SUB_PROGRAM = 1257;

    TextView mTitle;
    CustomDotView mDotView;
    RecyclerView mRecyclerView;
    ImageView homeLogoIV;
    TextView tv_header_text_under;

    UserServices mUserServices;
    CustomProgressDialog mCustomProgressDialog;
    UserSession mUserSession;
    ProgramWorkoutSession mProgramWorkoutSession;
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;
    CommonServices mCommonServices;
    SubscriptionServices mSubscriptionServices;

    /**
     * The user being set up; it arrives as an intent extra, is changed in place by next and is
     * returned whole.
     */
    UserData mUserData;
    // Extra read by ChooseSubProgramActivity_.
    boolean mCheckSubscription;

    /**
     * Created by setUpSubPrograms and null until onViewInjected has run; next reads its selection.
     */
    private ProgramsDetailAdapter mAdapter;

    public static void startForResult(Context context, UserData userData) {
        // UserData travels as an intent extra, so this screen works on a copy, and its changes
        // reach the caller only through the result.
        ChooseSubProgramActivity_.intent(context).mUserData(userData).startForResult(RC_SUB_PROGRAM);
    }

    public static void startForResult(Fragment fragment, UserData userData) {
        ChooseSubProgramActivity_.intent(fragment).mUserData(userData).startForResult(Constants.REQUEST_CODE.TRAINING_STYLE);
    }

    void onViewInjected() {
        // Same dot widget as the training style step, which passes index 0; this step passes 1.
        mDotView.createView(2, 1);
        // The category title becomes the header, and -1 tells onHeaderUpdate that there is no
        // string resource to apply.
        onHeaderUpdate(mUserData.getProgramCategoryTypeDetail().getTitle(), -1, false, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setUpSubPrograms();
        setUserGymLogo(homeLogoIV);
    }

    private void setUpSubPrograms() {
        ProgramDetail programDetail = mUserData.getProgramCategoryTypeDetail();
        // One TypedArray, chosen by category and gender, feeds both the level lookup and the
        // adapter, so each level row and its picture come from the same array.
        TypedArray images = programDetail.getSelectedImageResources(mUserData.getProgramCategoryType(), mUserData.isMale());
        // The levels depend on category, the getIWantTo goal and gender, so any change to these in
        // mUserData needs a new adapter, as onBodyGoalUpdate builds.
        mAdapter = new ProgramsDetailAdapter(this,
                programDetail.getSelectedProgramLevels(mUserData.getProgramCategoryType(),
                        mUserData.getNutritionPlanDetail().getIWantTo(), mUserData.isMale(), images),
                images, mUserData.isMale());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isForHomeScreen, boolean isDisplayOrBackButton) {
        // The resource title is applied first and the text title second, so when both are given
        // the text wins.
        if (titleResourceId != -1) {
            mTitle.setText(titleResourceId);
        }
        if (title != null) {
            mTitle.setText(title);
        }
    }

    // Called by the adapter when a level is tapped.
    public void selectSubProgram() {
        next();
    }

    void next() {
        ProgramLevel programLevel = mAdapter.getSelectedSubProgramLevel();
        // No level picked yet: an info popup with an empty dismiss action is shown and the screen
        // stays open.
        if (programLevel == null) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.program_levels_message), () -> {
            });
            return;
        }
        // The sub-program and its level are written into mUserData before it is packed, so the
        // caller receives them in the returned copy.
        mUserData.setSubProgramLevel(mAdapter.getSelectedSubProgram(), programLevel);
        Bundle bundle = new Bundle();
        // ChooseTrainingStyleActivity returns its own result under the same key, so a caller reads
        // both alike.
        bundle.putSerializable("serializable_object", mUserData);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // RESULT_OK is set before finish so the caller's result handler sees it; back() sets
        // nothing, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    void back() {
        super.onBackPressed();
    }

    // Result of the body goal step: the levels offered depend on the goal.
    void onBodyGoalUpdate(int resultCode, UserData userData) {
        // A cancelled or empty result leaves the current data and list unchanged.
        if (resultCode != RESULT_OK || userData == null) {
            return;
        }
        mUserData = userData;
        setUpSubPrograms();
    }
}
