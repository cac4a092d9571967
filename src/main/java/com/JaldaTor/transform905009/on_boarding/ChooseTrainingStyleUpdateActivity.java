/*
 * Lets the user pick a training category and then either hands that choice back to the calling
 * screen or finishes sign-up by itself. The screen builds a list of program categories, reorders
 * it by gender and shows it with any earlier choice pre-selected. showProgramDetail and
 * selectProgramWithoutTouch read the adapter's selection into the shared mUserData and set the
 * global Constants.TRAINING_PLAN_SELECT. They then either open ChooseSubProgramActivity or call
 * autoCall, which picks a sub-program and level by itself. On first sign-up the chain continues as
 * uploadUserInfo, then setCalenderDate (sometimes after a yes/no prompt), then
 * updateProgramStartDate, then HomeActivity. The static SELECT_IRON_GYM carries the level index
 * from the level dialog into autoCall, so it must be set before autoCall runs on that path.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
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
import com.JaldaTor.transform905009.on_boarding.adapters.ChooseItemProgramUpdateAdapter;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBackCode;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * The generated subclass ChooseTrainingStyleUpdateActivity_ injects the extra, the views and the
 * layout before onViewInjected runs, which is why the start helpers go through that subclass.
 */
@EActivity(R.layout.activity_choose_training_style)
public class ChooseTrainingStyleUpdateActivity extends BaseActivity implements HeaderListener.OnBoardingListener {

    /**
     * Used as the tag for debug toasts and is also passed as the request tag to sendDeviceToken.
     */
    private final static String TAG = "ChooseGoalActivity";
    private ChooseItemProgramUpdateAdapter<ProgramDetail> mItemAdapter;
    private Context mContext;
    /**
     * Request code used by both startForResult variants, so callers match their result handling
     * against it.
     */
    public final static int RC_TRAINING_STYLE = 1256;
    /**
     * Mutated in place by every selection path, then saved to the session or returned to the
     * caller as the result.
     */
    @Extra
    UserData mUserData;
    @ViewById
    RecyclerView mRvTrainingStyle;
    @ViewById
    CustomDotView mDotView;
    @ViewById
    TextView mTitle;
    @ViewById
    ImageView homeLogoIV;

    @Inject
    UserServices mUserServices;
    @ViewById
    CustomProgressDialog mCustomProgressDialog;
    @Inject
    UserSession mUserSession;
    @Inject
    ProgramWorkoutSession mProgramWorkoutSession;

    @Inject
    CommonServices mCommonServices;

    /**
     * Set only in setCalenderDate; becomes both the program and the nutrition start date.
     */
    private Date mDate;

    /**
     * Level index chosen in the level dialog: -1 means nothing chosen, and the dialog sets 0 or 1.
     * autoCall uses it as a list index into the program levels. Because it is static it outlives
     * this instance, which is why onResume and onViewInjected reset it.
     */
    public static int  SELECT_IRON_GYM = -1;


    //******************************************************//
    //**************** Activity Result Interface ***********//
    //******************************************************//
    public static void start(Context mContext, UserData mUserData) {
        // Opens the screen without expecting a result, so setResultData's result has no receiver.
        ChooseTrainingStyleUpdateActivity_.intent(mContext).mUserData(mUserData).start();
    }

    public static void startForResult(Context mContext, UserData mUserData) {
        // Starts from an activity; the result comes back to that activity's result handling under
        // RC_TRAINING_STYLE.
        ChooseTrainingStyleUpdateActivity_.intent(mContext).mUserData(mUserData).startForResult(RC_TRAINING_STYLE);
    }

    public static void startForResult(Fragment mContext, UserData mUserData) {
        // Fragment variant, so the result is delivered to the fragment rather than to its host
        // activity.
        ChooseTrainingStyleUpdateActivity_.intent(mContext).mUserData(mUserData).startForResult(RC_TRAINING_STYLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume","onResume iron gym");
        // Clears any level picked earlier, so coming back to this screen requires picking a level
        // in the dialog again.
        SELECT_IRON_GYM = -1;
    }

    @AfterViews
    void onViewInjected() {
        mContext = this;

        mDotView.createView(2, 0);
        onHeaderUpdate(null, R.string.choose_your_category, false, true);

        // The list is reordered before the adapter is built, so the adapter's positions already
        // reflect the gender-specific order.
        List<ProgramDetail> programDetails = ProgramTypes.Helper.getProgramTypes();
        programDetails = changeTrainingProgramPos(programDetails);
        // A null mUserData is treated as not male when choosing the item images.
        mItemAdapter = new ChooseItemProgramUpdateAdapter<>(mContext, programDetails, ProgramTypes.Helper.getSelectedImageResources(mUserData != null && mUserData.isMale()));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        // Uses a single-column vertical list, one category per row.
        mRvTrainingStyle.setLayoutManager(new LinearLayoutManager(this));
        mRvTrainingStyle.setAdapter(mItemAdapter);


        // Marks the category the user already has by building a ProgramDetail from the stored
        // category type, so an update starts from the current choice.
        if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null) {
            mItemAdapter.setSelected(new ProgramDetail(mUserData.getSelectedSubProgramLevel().getCategoryType()));
        }

        setUserGymLogo(homeLogoIV);

        SELECT_IRON_GYM = -1;

        mTitle.setVisibility(View.VISIBLE);

        // Records an analytics event for this screen each time the views are set up.
        TransformApp.getInstance().sendEvent(this,"Training_Style_Screen");
    }

    /**
     * Manual path: with no selection it shows an info dialog and stops. Otherwise it writes the
     * category into mUserData, sets the plan flag and opens the sub-program screen. If mUserData
     * is null, nothing happens after the check.
     */
    void showProgramDetail() {

        ProgramDetail programDetail = mItemAdapter.getSelected();

        if (programDetail == null) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.notification), getString(R.string.training_style_not_selected), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
            return;
        }

        if (mUserData != null) {
            mUserData.setProgramCategoryType(programDetail.getCategoryType());

            // The title is compared case-insensitively. "At Home" and "Cross Training" set the
            // flag to 1 and every other title sets it to 0; other screens read this global value.
            if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home") ){
                Constants.TRAINING_PLAN_SELECT = 1;
            }else if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Cross Training") ){
                Constants.TRAINING_PLAN_SELECT = 1;
            }else {
                Constants.TRAINING_PLAN_SELECT = 0;
            }
            ChooseSubProgramActivity.startForResult(this, mUserData);
        }
    }

    //*********************************************************//
    //********************* Header Interface ******************//
    //*********************************************************//
    @Override
    public void onHeaderUpdate(String title, @StringRes int titleResourceId, boolean isForHomeScreen, boolean isDisplayOrBackButton) {
        if (titleResourceId != -1) {
            mTitle.setText(titleResourceId);
        }
        if (title != null) {
            mTitle.setText(title);
        }
        mTitle.setText("Select One");
    }

    void back() {
            super.onBackPressed();
    }

    /**
     * Only RESULT_OK passes the returned UserData on as this screen's own result; any other code
     * leaves the screen open with mUserData unchanged.
     */
    void onTrainingStyle(int resultCode, final UserData mUserData) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        setResultData(mUserData);
    }

    /**
     * Callers must read the result under the key "serializable_object". finish() runs right after
     * setResult, so this screen always closes here.
     */
    private void setResultData(UserData userData) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_object", userData);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reorders the list in place and returns the same list. For males, index 4 moves to index 2:
     * [A,B,C,D,E,F] becomes [A,B,E,C,D,F]. For females, index 4 and index 3 move to indices 1 and
     * 2: [A,B,C,D,E,F] becomes [A,E,D,B,C,F]. The list needs at least five entries and mUserData
     * needs a non-null gender.
     */
    public List<ProgramDetail> changeTrainingProgramPos(List<ProgramDetail> programDetails){

        ProgramDetail programDetail;
        ProgramDetail programDetailSec;
        if(mUserData.getGender().equalsIgnoreCase("Male")){

             programDetail = programDetails.get(4);
             programDetails.remove(4);
            programDetails.add(2, programDetail);

        }else {
             programDetail = programDetails.get(4);
             programDetailSec = programDetails.get(3);
            // Index 4 is removed before index 3 so that index 3 still points at the element taken
            // as programDetailSec.
            programDetails.remove(4);
            programDetails.remove(3);
            programDetails.add(1, programDetail);
            programDetails.add(2, programDetailSec);

        }

        return programDetails;
    }

    /**
     * Automatic path: it runs one second later on the main thread and repeats showProgramDetail's
     * checks, then routes by category type instead of always opening the sub-program screen.
     */
    public void selectProgramWithoutTouch() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                ProgramDetail programDetail = mItemAdapter.getSelected();

                if (programDetail == null) {
                    Utility.showPopupCustomInfoDialogBox(ChooseTrainingStyleUpdateActivity.this, getString(R.string.notification), getString(R.string.training_style_not_selected), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });
                    return;
                }

                if (mUserData != null) {
                    mUserData.setProgramCategoryType(programDetail.getCategoryType());

                    if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home") ){
                        Constants.TRAINING_PLAN_SELECT = 1;
                    }else if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Cross Training") ){
                        Constants.TRAINING_PLAN_SELECT = 1;
                    }else {
                        Constants.TRAINING_PLAN_SELECT = 0;
                    }
                    // Category type 4 always selects automatically. Type 3 selects automatically
                    // only on first sign-up. Type 1 on first sign-up first asks for a level in the
                    // dialog, whose OK button calls autoCall. Every other case goes to
                    // ChooseSubProgramActivity.
                    if (mUserData.getProgramCategoryType() == 4) {
                        autoCall();
                    } else if (mUserData.getProgramCategoryType() == 3 &&
                            PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())) {
                        autoCall();
                    } else if (mUserData.getProgramCategoryType() == 1
                            && PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())) {

                        showIronGymDialog(ChooseTrainingStyleUpdateActivity.this,"","");

                    }else {
                        ChooseSubProgramActivity.startForResult(ChooseTrainingStyleUpdateActivity.this, mUserData);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Picks a sub-program and level without user input, then either finishes sign-up or returns
     * the result. It resets the global CHECK_BODY_GOAL_SIGN_UP first, and it builds the candidate
     * list from the category, the nutrition goal and the gender.
     */
    public void autoCall() {
        Constants.CHECK_BODY_GOAL_SIGN_UP = false;
        ProgramDetail programDetail = mUserData.getProgramCategoryTypeDetail();
        List<SubProgram> subProgramList = programDetail.getSelectedProgramLevels(mUserData.getProgramCategoryType(), mUserData.getNutritionPlanDetail().getIWantTo(), mUserData.isMale(),
                programDetail.getSelectedImageResources(mUserData.getProgramCategoryType(), mUserData.isMale()));
        ProgramLevel programLevelFind = null;
        SubProgram subProgramFind = null;
        // Each iteration overwrites the previous pick, so the last matching entry wins. With three
        // sub-programs, category 1, first sign-up and SELECT_IRON_GYM 0, the loop ends with the
        // third sub-program's first level.
        for (int i = 0; i < subProgramList.size(); i++) {
            if (subProgramList.get(i).getCategoryType() == 4 ||
                    subProgramList.get(i).getCategoryType() == 3) {
                programLevelFind = subProgramList.get(i).getProgramLevels().get(0);
                subProgramFind = subProgramList.get(i);
            }
            if (mUserData.getProgramCategoryType() == 1 && PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())){
                programLevelFind = subProgramList.get(i).getProgramLevels().get(SELECT_IRON_GYM);
                subProgramFind = subProgramList.get(i);
            }
        }

        // When nothing matches, a message dialog is shown and mUserData keeps its earlier
        // sub-program and level.
        if (programLevelFind == null) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.program_levels_message), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
            return;
        }
        if (mUserData != null) {
            mUserData.setSubProgramLevel(subProgramFind, programLevelFind);

            // On first sign-up a trainer is chosen automatically and then replaced by a
            // gender-specific one before the upload. Later updates just return the result to the
            // caller.
            if (PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())) {
                mUserData.autoSelectTrainer();
                if (mUserData.isMale())
                    mUserData.setTrainerInfo(TrainerInfo.Helper.getChris());
                else
                    mUserData.setTrainerInfo(TrainerInfo.Helper.getHeidi());

                uploadUserInfo();
            } else {
                setResultData(mUserData);
            }

        }
    }

    /**
     * Saves the new program to the server, then refreshes local state in order. It saves the
     * session, signals the program change, resets nutrition, saves notifications and sends the
     * device token. Only after that does the start-date step run.
     */
    private void uploadUserInfo() {

        mCustomProgressDialog.showDialog();
        mUserServices.saveProgram(ProgramDto.getProgramDto(mUserData), new ResponseCallback2() {
            @Override
            public void onResult(Object object) {
                mCustomProgressDialog.dismissDialog();
                mUserSession.save(mUserData, true);
                mProgramWorkoutSession.onProgramChange(true, false);
                mCommonServices.resetNutrition(mContext, false, false, false);
                mCommonServices.saveNotifications(null, mUserData);

                showDeviceToken(mUserData.getUser().getUserId(),mUserData.getUser().getFullName(),mUserData.getUser().getEmail(),
                        mUserData.getWeight(),mUserData.getHeight(),mUserData.getGoalWeight(),mUserData.getGender());

                // Only an "Iron Gym" user who is not a new sign-up gets the accelerator prompt;
                // everyone else goes straight to setting the start date.
                if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym")) {
                    if (!PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, ChooseTrainingStyleUpdateActivity.this)) {
                        askToResetAcceleratorTime();
                    } else {
                        setCalenderDate();
                    }
                } else {
                    setCalenderDate();
                }
                // These flags are cleared after the branch above has read USER_NEW_SIGN_UP. The
                // start-date request started by the branch is still pending when they are written.
                PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", false, ChooseTrainingStyleUpdateActivity.this);
                PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, ChooseTrainingStyleUpdateActivity.this);
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the progress dialog closes and a debug toast appears; the user stays
                // on this screen and nothing is retried.
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, errorMessage);
            }
        });
    }

    /**
     * Sends the device token with the user's profile values. The reply and any error are only
     * logged, so this call never blocks the sign-up flow.
     */
    public void showDeviceToken(String user_id, String user_name, String email, int weight, int height, int goalWeight, String gender) {
            Log.e("companyId"," "+mUserData.getUser().getHomeHeaderLogoUrl());
        JSONObject jsonObject = createGetTokenRequest(user_id,user_name,email,weight, height, goalWeight, gender);

        mUserServices.sendDeviceToken(jsonObject,new ResponseCallBackCode<Object>() {
            @Override
            public void onResult(ResponseHolderGetCode responseHolder) {
                Log.e("value","value "+responseHolder.getMessage());
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("PROGRESS_ERROR",""+errorMessage);
            }

            @Override
            public void onResult(boolean result) {

            }
        },TAG);

    }

    /**
     * Builds the token request body. company_relation_id takes its value from
     * getHomeHeaderLogoUrl. If a put fails, the exception is logged and the object is returned
     * with only the fields added before the failure.
     */
    private JSONObject createGetTokenRequest(String user_id, String user_name, String email, int weight, int height, int goalWeight, String gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type","android");
            jsonObject.put("device_token",TransformApp.getInstance().getUserSession().getDeviceToken());
            jsonObject.put("user_id",user_id);
            jsonObject.put("email",email);
            jsonObject.put("user_name",user_name);
            jsonObject.put("weight", weight);
            jsonObject.put("height",height);
            jsonObject.put("target_weight",goalWeight);
            jsonObject.put("gender",gender);
            jsonObject.put("company_relation_id",mUserData.getUser().getHomeHeaderLogoUrl());
            Log.e("createGetTokenRequest",""+jsonObject.toString());
        }
        catch (Exception e){
            Log.e("JSON_ERROR",""+e.toString());
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Both buttons continue to setCalenderDate; only the confirming button saves the notifications
     * a second time first.
     */
    public void askToResetAcceleratorTime() {
        Utility.showPopupWithYesNo(this, getString(R.string.message), TransformApp.getAppContext().getString(R.string.reset_your_accelerators_with_minimum_time), new TwoButtonClick() {
            @Override
            public void ok() {
                mCommonServices.saveNotifications(null, mUserData);
                setCalenderDate();
            }

            @Override
            public void cancel() {
                setCalenderDate();
            }
        });
    }

    /**
     * Uses the current moment as both the program and the nutrition start date. The planner's
     * cached list is cleared before the server update, so it gets rebuilt from the new dates.
     */
    public void setCalenderDate() {

        Calendar calendar = Calendar.getInstance();

        Date date = calendar.getTime();

        mDate = date;
        DateHelper.convert(date, "EEEE, MMM dd");

        mUserData.setProgramStartDate(mDate);
        mUserData.setNutritionStartDate(mDate);
        if (mDate != null) {
            PlannerCalculation.getInstance().clearList();
            updateProgramStartDate();
        }
    }

    /**
     * The update reuses the program start date string for the nutrition start date as well. When
     * that string is "0", no request is sent and the flow stops here without opening the home
     * screen.
     */
    private void updateProgramStartDate() {

        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());

        if (mUserData.getProgramStartDateInServerWay().equalsIgnoreCase("0")) {
            return;
        }

        updateProgramDto.setProgramStartDate(mUserData.getProgramStartDateInServerWay());
        updateProgramDto.setNutritionStartDate(mUserData.getProgramStartDateInServerWay());
        updateProgramDto.setResetDay(mUserData.getResetDay());

        mCustomProgressDialog.showDialog();
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder responseHolder) {

                mCustomProgressDialog.dismissDialog();

                mUserData.setFirstTime(true);
                PreferenceConnector.writeBoolean("fetch_custom_foods", true, ChooseTrainingStyleUpdateActivity.this);
                PreferenceConnector.writeBoolean("fetch_favorite_meals", true, ChooseTrainingStyleUpdateActivity.this);

                mUserSession.save(mUserData);
                mProgramWorkoutSession.onProgramChange(true, true);
                HomeActivity.openHomeActivity(mContext);
            }

            @Override
            public void onError(String errorMessage) {
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, errorMessage);
            }
        });
    }

    /**
     * Full-screen, transparent level picker with three options. Each option stores its index in
     * SELECT_IRON_GYM, and OK runs autoCall once a level is chosen.
     */
    public void showIronGymDialog(Activity mActivity, String title, String msg) {
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // it is first shown, which would replace content set earlier.
        dialog.show();
        dialog.setContentView(R.layout.dialog_iron_gym);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        dialog.getWindow().setLayout(mActivity.getWindow().
                        getWindowManager().getDefaultDisplay().getWidth(),
                mActivity.getWindow().
                        getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        final TextView textViewBeginner = (TextView) dialog.findViewById(R.id.textView_beginner);
        final TextView textViewIntermediate = (TextView) dialog.findViewById(R.id.textView_intermediate);
        final TextView textViewAdvanced = (TextView) dialog.findViewById(R.id.textView_advanced);
        final TextView textViewDesc = (TextView) dialog.findViewById(R.id.textView_description);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.iv_close);
        Button okBtn = (Button) dialog.findViewById(R.id.button_ok);

        // setCompoundDrawables uses the bounds already on a drawable, so the bounds are set here.
        // The same line and tick instances are shared by all three options.
        Drawable imgLine = mActivity.getResources().getDrawable(R.drawable.rectangle);
        DrawableCompat.setTint(imgLine, mActivity.getResources().getColor(R.color.app_secondary_color));
        imgLine.setBounds(0, 0,20,90);
        Drawable imgCheck = mActivity.getResources().getDrawable(R.drawable.ic_tick_img_select);
        imgCheck.setBounds(0, 0,80,80);

        textViewBeginner.setCompoundDrawables(imgLine,null,null,null);
        textViewIntermediate.setCompoundDrawables(imgLine,null,null,null);
        textViewAdvanced.setCompoundDrawables(imgLine,null,null,null);

        ProgramDetail programDetail = mUserData.getProgramCategoryTypeDetail();
        List<SubProgram> subProgramList;
        if(mUserData.getGender().equalsIgnoreCase("Male")){
            subProgramList = programDetail.getSelectedProgramLevels(mUserData.getProgramCategoryType(), mUserData.getNutritionPlanDetail().getIWantTo(), mUserData.isMale(),
                    programDetail.getSelectedImageResources(mUserData.getProgramCategoryType(), mUserData.isMale()));
            // The description comes from the first sub-program for the user's category, goal and
            // gender.
            textViewDesc.setText(subProgramList.get(0).getDescription());
        }else {
            subProgramList = programDetail.getSelectedProgramLevels(mUserData.getProgramCategoryType(), mUserData.getNutritionPlanDetail().getIWantTo(), mUserData.isMale(),
                    programDetail.getSelectedImageResources(mUserData.getProgramCategoryType(), mUserData.isMale()));
            textViewDesc.setText(subProgramList.get(0).getDescription());

        }

        // Each option's click handler first resets all three options to the gray border and the
        // plain line, then highlights the tapped one with the tick, so only one option looks
        // selected at a time.
        textViewBeginner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewBeginner.setCompoundDrawables(imgLine,null,null,null);
                textViewIntermediate.setCompoundDrawables(imgLine,null,null,null);
                textViewAdvanced.setCompoundDrawables(imgLine,null,null,null);

                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_border_with_app_color));
                textViewBeginner.setCompoundDrawables(imgLine,null,imgCheck,null);
                // Beginner stores index 0.
                SELECT_IRON_GYM = 0;

            }
        });
        textViewIntermediate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewBeginner.setCompoundDrawables(imgLine,null,null,null);
                textViewIntermediate.setCompoundDrawables(imgLine,null,null,null);
                textViewAdvanced.setCompoundDrawables(imgLine,null,null,null);

                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_border_with_app_color));
                textViewIntermediate.setCompoundDrawables(imgLine,null,imgCheck,null);
                // Intermediate stores index 1.
                SELECT_IRON_GYM = 1;
            }
        });
        textViewAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewBeginner.setCompoundDrawables(imgLine,null,null,null);
                textViewIntermediate.setCompoundDrawables(imgLine,null,null,null);
                textViewAdvanced.setCompoundDrawables(imgLine,null,null,null);

                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_border_with_app_color));
                textViewAdvanced.setCompoundDrawables(imgLine,null,imgCheck,null);
                // Advanced also stores index 1.
                SELECT_IRON_GYM = 1;
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK is refused with a toast until an option has been tapped; otherwise autoCall
                // runs with the stored index before the dialog closes.
                if(SELECT_IRON_GYM == -1){
                    Toast.makeText(ChooseTrainingStyleUpdateActivity.this, "Please select current fitness level",Toast.LENGTH_LONG).show();
                    return;
                }

                autoCall();
                dialog.dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; SELECT_IRON_GYM keeps whatever was tapped
                // until the next reset.
                dialog.dismiss();
            }
        });

    }

    void beforeView() {
    }
}
