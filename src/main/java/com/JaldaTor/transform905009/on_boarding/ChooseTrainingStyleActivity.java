/*
 * Shows the training styles in an order that depends on gender. A tap on a style waits one second
 * before acting so the tick is seen, and the Next button cancels that wait and acts at once. By
 * category and the first sign-up flag, the choice is completed here, either directly or through
 * the fitness-level dialog, or it is handed to ChooseSubProgramActivity, whose result comes back
 * through onTrainingStyle. Outside first sign-up the updated UserData is returned under
 * "serializable_object". On first sign-up saveProgram and then updateProgram with today's dates
 * run one after the other before the paywall opens, and SELECT_IRON_GYM is static state shared by
 * the dialog and autoCall and reset in beforeView.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.ResponseHolderGetCode;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.on_boarding.adapters.ChooseItemProgramAdapter;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBackCode;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.SubscriptionServices;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * Training style (category) step. The generated ChooseTrainingStyleActivity_ binds the views,
 * services and extras. The chosen style goes back to the caller as a result; on first sign-up the
 * program is saved here and the user goes on to the paywall.
 */
public class ChooseTrainingStyleActivity extends BaseActivity implements HeaderListener.OnBoardingListener {

    /**
     * Tag for the debug toasts and for the device token request.
     */
    private static final String TAG = "ChooseTrainingStyle";

    /**
     * Equal to the code ChooseSubProgramActivity uses when started from a fragment.
     */
    public static final int RC_TRAINING_STYLE = Constants.REQUEST_CODE.TRAINING_STYLE;

    // Chosen Iron Gym level on first sign-up, -1 while none is chosen.
    public static int SELECT_IRON_GYM = -1;

    RecyclerView mRvTrainingStyle;
    TextView mTitle;
    CustomDotView mDotView;
    ImageView homeLogoIV;
    TextView tv_header_text_under;

    UserServices mUserServices;
    CustomProgressDialog mCustomProgressDialog;
    UserSession mUserSession;
    ProgramWorkoutSession mProgramWorkoutSession;
    CommonServices mCommonServices;
    SubscriptionServices mSubscriptionServices;

    UserData mUserData;
    // Extra read by ChooseTrainingStyleActivity_; the paywall at the end always checks.
    boolean mCheckSubscription;

    /**
     * Holds the style the user ticked; onProgramSelected reads it.
     */
    private ChooseItemProgramAdapter<ProgramDetail> mItemAdapter;
    /**
     * Set in onViewInjected; the adapter and resetNutrition inside the save callback use it.
     */
    private Context mContext;
    /**
     * Main-looper handler, so the delayed selection runs on the UI thread; keeping one runnable
     * instance lets removeCallbacks cancel exactly the pending one.
     */
    private final Handler mSelectHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSelectRunnable = this::onProgramSelected;

    public static void startForResult(Context context, UserData userData) {
        ChooseTrainingStyleActivity_.intent(context).mUserData(userData).startForResult(RC_TRAINING_STYLE);
    }

    public static void startForResult(Fragment fragment, UserData userData) {
        ChooseTrainingStyleActivity_.intent(fragment).mUserData(userData).startForResult(RC_TRAINING_STYLE);
    }

    void beforeView() {
        // A static field keeps its value across screens, so each new screen clears an earlier
        // choice before the dialog's check relies on -1.
        SELECT_IRON_GYM = -1;
    }

    void onViewInjected() {
        mContext = this;
        // Step index 0 of the dots that ChooseSubProgramActivity continues with index 1.
        mDotView.createView(2, 0);
        // The title comes from a string resource; a null text leaves it as set.
        onHeaderUpdate(null, R.string.choose_your_category, false, true);

        // The list is reordered in place by fixed indexes, so it must hold at least five styles.
        List<ProgramDetail> programDetails = changeTrainingProgramPos(ProgramTypes.Helper.getProgramTypes());
        // Images are picked by gender; with no user data the non-male set is used.
        mItemAdapter = new ChooseItemProgramAdapter<>(mContext, programDetails,
                ProgramTypes.Helper.getSelectedImageResources(mUserData != null && mUserData.isMale()));
        mRvTrainingStyle.setLayoutManager(new LinearLayoutManager(this));
        mRvTrainingStyle.setAdapter(mItemAdapter);

        // The user's current category is preselected.
        if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null) {
            // This ProgramDetail is built from the category type alone and serves only as the key
            // for the preselection.
            mItemAdapter.setSelected(new ProgramDetail(mUserData.getSelectedSubProgramLevel().getCategoryType()));
        }
        setUserGymLogo(homeLogoIV);
        // Logs a screen-view analytics event for this screen.
        TransformApp.getInstance().sendEvent(this, "Training_Style_Screen");
    }

    @Override
    public void onHeaderUpdate(String title, @StringRes int titleResourceId, boolean isForHomeScreen, boolean isDisplayOrBackButton) {
        if (titleResourceId != -1) {
            mTitle.setText(titleResourceId);
        }
        if (title != null) {
            mTitle.setText(title);
        }
    }

    // Next button
    void showProgramDetail() {
        // Any pending delayed selection is cancelled first, so one choice is not handled twice,
        // once now and once when the timer fires.
        mSelectHandler.removeCallbacks(mSelectRunnable);
        onProgramSelected();
    }

    // Called by the adapter when a style is tapped; the short delay lets the row show its tick.
    public void selectProgramWithoutTouch() {
        mSelectHandler.removeCallbacks(mSelectRunnable);
        // Each tap restarts the one-second wait, so quick changes act only on the last tap.
        mSelectHandler.postDelayed(mSelectRunnable, 1000);
    }

    private void onProgramSelected() {
        ProgramDetail programDetail = mItemAdapter.getSelected();
        if (programDetail == null) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.notification), getString(R.string.training_style_not_selected), () -> {
            });
            return;
        }
        // Without user data there is nowhere to store the choice, so it is dropped silently.
        if (mUserData == null) {
            return;
        }
        // The category is set first, because the title below is read from the detail of the
        // category now stored.
        mUserData.setProgramCategoryType(programDetail.getCategoryType());
        String title = mUserData.getProgramCategoryTypeDetail().getTitle();
        // Global flag: 1 for the "At Home" and "Cross Training" titles (case-insensitive), 0 for
        // any other, so renaming a style's title changes this value.
        Constants.TRAINING_PLAN_SELECT = title.equalsIgnoreCase("At Home") || title.equalsIgnoreCase("Cross Training") ? 1 : 0;

        // Stored flag, false if it was never written.
        boolean firstSignUp = PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext());
        int category = mUserData.getProgramCategoryType();
        // Yoga has one level, and so has dance on first sign-up; Iron Gym on first sign-up asks
        // for the fitness level; the rest pick a sub-program and level.
        if (category == 4 || (category == 3 && firstSignUp)) {
            autoCall();
        } else if (category == 1 && firstSignUp) {
            showIronGymDialog();
        } else {
            ChooseSubProgramActivity.startForResult(this, mUserData);
        }
    }

    public void autoCall() {
        // The global body-goal flag is cleared before the level is chosen.
        Constants.CHECK_BODY_GOAL_SIGN_UP = false;
        boolean firstSignUp = PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext());
        ProgramDetail programDetail = mUserData.getProgramCategoryTypeDetail();
        // Same level lookup as ChooseSubProgramActivity, so these are the sub-programs that screen
        // would list.
        List<SubProgram> subProgramList = programDetail.getSelectedProgramLevels(mUserData.getProgramCategoryType(),
                mUserData.getNutritionPlanDetail().getIWantTo(), mUserData.isMale(),
                programDetail.getSelectedImageResources(mUserData.getProgramCategoryType(), mUserData.isMale()));
        ProgramLevel programLevelFind = null;
        SubProgram subProgramFind = null;
        // Every sub-program is scanned and the last match wins. For categories 3 and 4 that is the
        // first level of the last sub-program with such a type. For category 1 on first sign-up it
        // is the level at SELECT_IRON_GYM of the last sub-program.
        for (SubProgram subProgram : subProgramList) {
            if (subProgram.getCategoryType() == 4 || subProgram.getCategoryType() == 3) {
                programLevelFind = subProgram.getProgramLevels().get(0);
                subProgramFind = subProgram;
            }
            if (mUserData.getProgramCategoryType() == 1 && firstSignUp) {
                // Reached from the dialog with SELECT_IRON_GYM at 0 or 1, because the dialog's OK
                // refuses to call autoCall while it is -1.
                programLevelFind = subProgram.getProgramLevels().get(SELECT_IRON_GYM);
                subProgramFind = subProgram;
            }
        }
        // When nothing matches, the same popup as on the sub-program screen is shown and nothing
        // is saved.
        if (programLevelFind == null) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.program_levels_message), () -> {
            });
            return;
        }
        mUserData.setSubProgramLevel(subProgramFind, programLevelFind);
        if (firstSignUp) {
            // The trainer is set by gender before uploading, so it is already in mUserData when
            // the program DTO is built.
            mUserData.setTrainerInfo(mUserData.isMale() ? TrainerInfo.Helper.getChris() : TrainerInfo.Helper.getHeidi());
            uploadUserInfo();
        } else {
            // Outside first sign-up nothing is saved here; the updated data goes back as the
            // result.
            setResultData(mUserData);
        }
    }

    void back() {
        // Plain back navigation with no result set, so the caller sees RESULT_CANCELED.
        super.onBackPressed();
    }

    // Result of ChooseSubProgramActivity
    void onTrainingStyle(int resultCode, UserData userData) {
        // A cancelled sub-program screen keeps this screen open, so another style can be picked.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The returned copy replaces the local one, because the sub-program screen wrote the level
        // into its own copy.
        mUserData = userData;
        if (PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())) {
            uploadUserInfo();
        } else {
            setResultData(userData);
        }
    }

    private void setResultData(UserData userData) {
        Bundle bundle = new Bundle();
        // Same key ChooseSubProgramActivity uses, so callers read both screens' results the same
        // way.
        bundle.putSerializable("serializable_object", userData);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * End of the first sign-up: the program is saved and starts today, then the user goes through
     * the paywall, as at the end of the profile set-up.
     */
    private void uploadUserInfo() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        mCustomProgressDialog.showDialog();
        // The DTO is built from mUserData at call time, so the level and trainer set earlier are
        // included.
        mUserServices.saveProgram(ProgramDto.getProgramDto(mUserData), new ResponseCallback2() {
            @Override
            public void onResult(Object value) {
                mCustomProgressDialog.dismissDialog();
                // The gym logo the session got during onboarding stays; the passed user lacks it.
                mUserData.getUser().setHomeHeaderLogoUrl(mUserSession.get().getUser().getHomeHeaderLogoUrl());
                // Saved before the program-change and nutrition calls that follow; the save in
                // setCalenderDate later stores the start dates on top.
                mUserSession.save(mUserData, true);
                mProgramWorkoutSession.onProgramChange(true, false);
                mCommonServices.resetNutrition(mContext, false, false, false);
                mCommonServices.saveNotifications(null, mUserData);
                // The device token post is not awaited; its outcome is only logged and does not
                // hold up the flow.
                showDeviceToken();
                PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", false, ChooseTrainingStyleActivity.this);
                PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, ChooseTrainingStyleActivity.this);
                // Chained inside the success callback, so the start date update is sent only after
                // the program is saved.
                setCalenderDate();
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the flow stops with a debug toast and the screen stays open, so the
                // user can tap again.
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, errorMessage);
            }
        });
    }

    /**
     * The first sign-up's program and nutrition start today, as the paywall then opens Home
     * without the start-date step.
     */
    private void setCalenderDate() {
        // Both dates are the device's current time, and the program start date in server form is
        // sent for nutrition too, so the server gets one date for both.
        mUserData.setProgramStartDate(new Date());
        mUserData.setNutritionStartDate(new Date());
        // PlannerCalculation's cached list is cleared once the start dates change.
        PlannerCalculation.getInstance().clearList();
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setProgramStartDate(mUserData.getProgramStartDateInServerWay());
        updateProgramDto.setNutritionStartDate(mUserData.getProgramStartDateInServerWay());
        updateProgramDto.setResetDay(mUserData.getResetDay());
        mCustomProgressDialog.showDialog();
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder responseHolder) {
                mCustomProgressDialog.dismissDialog();
                // The first-time mark and the two fetch flags are set before mUserSession.save, so
                // the saved session carries the mark.
                mUserData.setFirstTime(true);
                PreferenceConnector.writeBoolean("fetch_custom_foods", true, ChooseTrainingStyleActivity.this);
                PreferenceConnector.writeBoolean("fetch_favorite_meals", true, ChooseTrainingStyleActivity.this);
                mUserSession.save(mUserData);
                mProgramWorkoutSession.onProgramChange(true, true);
                // The paywall opens only after both requests have succeeded; this activity is not
                // finished here.
                SubscriptionActivity.openSubscriptionsActivity(ChooseTrainingStyleActivity.this, true);
            }

            @Override
            public void onError(String errorMessage) {
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, errorMessage);
            }
        });
    }

    private void showDeviceToken() {
        // A JSON error is only logged, and the partly filled object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "android");
            jsonObject.put("device_token", mUserSession.getDeviceToken());
            jsonObject.put("user_id", mUserData.getUser().getUserId());
            jsonObject.put("email", mUserData.getUser().getEmail());
            jsonObject.put("user_name", mUserData.getUser().getFullName());
            jsonObject.put("weight", mUserData.getWeight());
            jsonObject.put("height", mUserData.getHeight());
            jsonObject.put("target_weight", mUserData.getGoalWeight());
            jsonObject.put("gender", mUserData.getGender());
            // Under company_relation_id goes the home header logo URL, the value kept from the
            // session in uploadUserInfo.
            jsonObject.put("company_relation_id", mUserData.getUser().getHomeHeaderLogoUrl());
        } catch (Exception e) {
            Log.e("JSON_ERROR", "" + e);
        }
        // Both result methods only log and the boolean variant does nothing, so the request has no
        // effect on the screen.
        mUserServices.sendDeviceToken(jsonObject, new ResponseCallBackCode<Object>() {
            @Override
            public void onResult(ResponseHolderGetCode responseHolder) {
                Log.e("value", "value " + responseHolder.getMessage());
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("PROGRESS_ERROR", "" + errorMessage);
            }

            @Override
            public void onResult(boolean result) {
            }
        }, TAG);
    }

    // Orders the styles by gender: male [a,b,c,d,e] -> [a,b,e,c,d], female -> [a,e,d,b,c].
    public List<ProgramDetail> changeTrainingProgramPos(List<ProgramDetail> programDetails) {
        // Any gender text other than "Male" (ignoring case) gets the second order; getGender must
        // not be null.
        if (mUserData.getGender().equalsIgnoreCase("Male")) {
            // Male worked example: removing index 4 takes e and leaves [a,b,c,d], and inserting it
            // at 2 gives [a,b,e,c,d].
            ProgramDetail programDetail = programDetails.remove(4);
            programDetails.add(2, programDetail);
        } else {
            // Index 4 is removed before index 3 so that 3 still points at d; inserting e at 1 and
            // then d at 2 turns [a,b,c] into [a,e,d,b,c].
            ProgramDetail programDetail = programDetails.remove(4);
            ProgramDetail programDetailSec = programDetails.remove(3);
            programDetails.add(1, programDetail);
            programDetails.add(2, programDetailSec);
        }
        return programDetails;
    }

    private void showIronGymDialog() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // setContentView after show replaces the AlertDialog's own content with the custom layout,
        // and the window settings below are then applied to the shown dialog.
        dialog.show();
        dialog.setContentView(R.layout.dialog_iron_gym);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        // Stretched to the full screen size over a transparent background, so the layout draws its
        // own panel.
        dialog.getWindow().setLayout(getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                getWindow().getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final TextView[] levels = {
                dialog.findViewById(R.id.textView_beginner),
                dialog.findViewById(R.id.textView_intermediate),
                dialog.findViewById(R.id.textView_advanced)};
        // Beginner is level 0; intermediate and advanced both take level 1.
        final int[] levelIndex = {0, 1, 1};
        TextView textViewDesc = dialog.findViewById(R.id.textView_description);

        // One tinted line and one tick drawable are shared by all three rows, and setBounds is
        // needed because setCompoundDrawables uses the bounds as given.
        final Drawable imgLine = getResources().getDrawable(R.drawable.rectangle);
        DrawableCompat.setTint(imgLine, getResources().getColor(R.color.app_secondary_color));
        imgLine.setBounds(0, 0, 20, 90);
        final Drawable imgCheck = getResources().getDrawable(R.drawable.ic_tick_img_select);
        imgCheck.setBounds(0, 0, 80, 80);

        ProgramDetail programDetail = mUserData.getProgramCategoryTypeDetail();
        List<SubProgram> subProgramList = programDetail.getSelectedProgramLevels(mUserData.getProgramCategoryType(),
                mUserData.getNutritionPlanDetail().getIWantTo(), mUserData.isMale(),
                programDetail.getSelectedImageResources(mUserData.getProgramCategoryType(), mUserData.isMale()));
        // The description shown is that of the first sub-program of the user's category.
        textViewDesc.setText(subProgramList.get(0).getDescription());

        for (int i = 0; i < levels.length; i++) {
            levels[i].setCompoundDrawables(imgLine, null, null, null);
            // Copied into a final local so that each listener keeps its own row index.
            final int selected = i;
            // A tap resets every row to grey, marks only the tapped one and stores its level
            // index; for example, tapping advanced (row 2) sets SELECT_IRON_GYM to 1.
            levels[i].setOnClickListener(view -> {
                for (TextView level : levels) {
                    level.setBackground(getResources().getDrawable(R.drawable.gray_rounded_border));
                    level.setCompoundDrawables(imgLine, null, null, null);
                }
                levels[selected].setBackground(getResources().getDrawable(R.drawable.rounded_border_with_app_color));
                levels[selected].setCompoundDrawables(imgLine, null, imgCheck, null);
                SELECT_IRON_GYM = levelIndex[selected];
            });
        }
        dialog.findViewById(R.id.button_ok).setOnClickListener(view -> {
            // OK is refused until a row has been tapped, so autoCall never receives -1 from here.
            if (SELECT_IRON_GYM == -1) {
                Toast.makeText(this, "Please select current fitness level", Toast.LENGTH_LONG).show();
                return;
            }
            dialog.dismiss();
            autoCall();
        });
        // Closing keeps the last tapped level in SELECT_IRON_GYM, and the user stays on the style
        // list.
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> dialog.dismiss());
    }
}
