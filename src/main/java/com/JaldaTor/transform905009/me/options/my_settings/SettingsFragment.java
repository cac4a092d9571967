/*
 * Runs the user's settings screen: profile fields, wake-up time, per-category reminder toggles and
 * frequencies, biometric login, step provider, logout, and an update flow for program and recipe
 * content. UI events call into mPresenter, which calls back through the SettingView methods here
 * to redraw the views, and several redraw paths end in callApiOnUpdateView to send the profile
 * back to the presenter. The content update runs in a fixed order. checkJsonFileStatus compares
 * server versions with stored ones, checkUpdateProgram opens the dialog, and
 * callJsonServiceDownload enqueues download services. Their local broadcasts reach handleMessage,
 * which triggers mergedJsonFiles and then createLocalList. Progress and cancel state are shared
 * through static fields on this class and on Constants.
 */
package com.JaldaTor.transform905009.me.options.my_settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.fragments.picker.wheel_picker.CustomWheelDialog;
import com.JaldaTor.transform905009.listeners.KeyboardVisibilityListener;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.login.ForgotPasswordActivity;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.MyProfileFragment;
import com.JaldaTor.transform905009.me.options.my_settings.presenter.SettingPresenter;
import com.JaldaTor.transform905009.me.options.my_settings.presenter.SettingView;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.VersionNumber;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationContent;
import com.JaldaTor.transform905009.model.local_notifications.LocalWllnessNotificationContent;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.on_boarding.ChooseDobActivity;
import com.JaldaTor.transform905009.on_boarding.ChooseHeightActivity;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.stesps.StepServiceUtil;
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference;
import com.JaldaTor.transform905009.stesps.worker.WorkerUtil;
import com.JaldaTor.transform905009.utils.AnimateHorizontalProgressBar;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.SharedHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.FetchTransformMealsFileService;
import com.JaldaTor.transform905009.webservice.services.FetchWorkoutFileService;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.StepsServices;
import com.JaldaTor.transform905009.webservice.services.impl.StepsServicesImpl;
import com.JaldaTor.transform905009.wellness_servey.WellnessServeyActivity;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceMultilineEditText;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.JaldaTor.transform905009.widgets.dialogs.CustomInfoDialogBox2;
import com.JaldaTor.transform905009.widgets.dialogs.DialogCallback;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;
import com.JaldaTor.transform905009.workouts.WorkoutWeeklyProgressActivity;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and receives the save-profile callback from the parent profile
 * screen. It also listens for keyboard visibility, so the goal text is pushed whenever the
 * keyboard closes.
 */
public class SettingsFragment extends MeBaseFragment implements MyProfileFragment.OnSaveProfile, SettingView, KeyboardVisibilityListener {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    RelativeLayout mBiometricView;
    ImageView ivUpdateProgram;
    /**
     * Refreshed from Constants.Programs.getUpdateProgramVersion() both when the status response
     * arrives and when checkUpdateProgram runs.
     */
    VersionNumber versionNumber;
    /**
     * Consulted on logout, where its one-day workout data is cleared if it holds any workouts.
     */
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;
    ImageView ivIcon;
    /**
     * These dialog views are bound only inside showUpdateprogram_dialog. That is why
     * handleMessage, mergedJsonFiles and callfinishDownload check that the dialog is showing
     * before touching them.
     */
    AnimateHorizontalProgressBar mProgressBarAnimProgress;
    TextView tv_percentage, tv_title;
    TextView tvUpdate;
    /**
     * Holds the last status response whose versions differed from the stored ones. Because it is
     * static it outlives this instance. checkUpdateProgram opens the update dialog only when it is
     * non-null.
     */
    public static JSONObject apiResponse;
    /**
     * Together with the field two lines below, these cache the server versions of the three
     * trainer entries. Entry 1 goes here, entry 2 in the next field and entry 0 in the third, so
     * saveVersion can persist them once a download completes.
     */
    static int TrainerVersion1Local;
    static int TrainerVersion2Local;
    static int ChrisTrainerVersionLocal;

    protected void inviteFriends() {

    }

    /**
     * Change Biometric Switch
     */
    SwitchCompat mInstabugOnOff, mBiometricOnOff;
    TypefaceTextView take_wellness_servey;

    /**
     * Called by the parent profile screen when it saves, and by callApiOnUpdateView after every
     * settings change. It passes the trimmed goal text to the presenter, with this view as the
     * callback target.
     */
    @Override
    public void onUpdateProfile() {
        mPresenter.onUpdateProfile(mEtMyWhyDes.getText().toString().trim(), this);
        Log.e("onUpdateProfile ", " "+mEtMyWhyDes.getText().toString().trim());
    }
    /**
     * Holds the user data and the LocalNotification object this screen edits. The methods below
     * mutate getLocalNotification() in place and then redraw from that same object.
     */
    SettingPresenter mPresenter;
    /**
     * Personal Information
     */
    TextView mEtEmail;
    TextView mEtFullName;
    TextView stepProviderNameTV;

    /**
     * Toggle images use their selected state as on/off. apply flips that state, and the
     * set...Frequency methods write it back from the model.
     */
    ImageView mInviteFrndOnOff, mImWellnessServeyUpdate;
    ImageView mImVMealDuration, mImVWorkoutDuration, mImVWaterDuration, mImVProgressUpdateDuration, mImVWellness;

    TextView mTvMyAge, mTvMyHeight, mTvMyWeight, mTvWakeUpTime, mHydrationFrequency, mWorkoutFrequency, mMealFrequency, mProgressFrequency;

    SwitchCompat mNotificationOnOff;
    /**
     * Update My Why
     */
    TypefaceMultilineEditText mEtMyWhyDes;
    /**
     * Shared busy indicator. checkJsonFileStatus and getFitBitUrl show it; their callbacks,
     * callPostDalay and callfinishDownload dismiss it.
     */
    CustomProgressDialog mCustomProgressDialog;
    /**
     * One shared instance across the app, held statically so newInstance keeps returning the same
     * fragment.
     */
    private static SettingsFragment mFragment;
    /**
     * Current fragment reference
     *
     * @return SettingFragment reference
     */
    public static SettingsFragment newInstance() {
        // Built with the SettingsFragment_ builder only on the first call; every later call
        // returns that same object.
        if (mFragment == null) {
            mFragment = SettingsFragment_.builder().build();
        }
        return mFragment;
    }
    private Context mContext;
    private HeaderListener.MyProfileHeaderListener mHeaderListener;
    /**
     * Casts the given fragment, the parent when called from onCreate, to the header listener. A
     * parent that does not implement it causes a RuntimeException, so this screen needs such a
     * parent. A null argument casts without error and leaves mHeaderListener null.
     */
    private void onAttach(Fragment context) {
        try {
            mHeaderListener = (HeaderListener.MyProfileHeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Client for the step provider authorization request made in getFitBitUrl.
     */
    private StepsServices stepServices;

    /**
     * Prepares the context, header listener, step client and keyboard listener. updateView relies
     * on mHeaderListener and getFitBitUrl on stepServices, so this must have run before either is
     * used.
     */
    public void onCreate() {
        mContext = getContext();
        // Forwarding Header listener from parent fragment
        onAttach(getParentFragment());
        stepServices = new StepsServicesImpl();
        // Registers this fragment so onKeyboardVisibilityChanged can push the goal text whenever
        // the keyboard hides.
        Utility.setKeyboardVisibilityListener(getActivity(), this);
    }
    /**
     * Wires the screen in order. It shows the current step provider without any network call,
     * hands this view to the presenter and attaches the toggle listeners. It then decides whether
     * the biometric row is visible, restores the biometric switch, and finally starts the content
     * version check.
     */
    void init() {
        // false means the provider label is shown and step tracking restarted, but the
        // authorization link is not requested; that happens only after the user switches provider.
        manageProviderView(false);
        mPresenter.setRequirements(this);

        mEtMyWhyDes.handleTouchInScrollView(1);

        /**
         * Toggle to Update Instabug state
         */
        mInstabugOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each change saves the flag through the presenter, then pushes the whole profile,
            // goal text included.
            mPresenter.updateInstabug(isChecked);
                    callApiOnUpdateView();
        });

// Opens the wellness survey screen directly, with no presenter involvement.
take_wellness_servey.setOnClickListener(view->{
    startActivity(new Intent(getActivity(), WellnessServeyActivity.class));
});
        // Biometric
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager biometricManager = BiometricManager.from(requireActivity());
            // Only a success result can show the row, and the listed errors hide it. Result codes
            // not listed here leave the visibility as it was.
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    // Even when biometrics are usable, the row stays hidden while this stored
                    // boolean preference is true.
                    if(SharedHelper.Companion.getBoolKey(requireActivity(), "facebook_pref")){
                        mBiometricView.setVisibility(View.GONE);
                    }else {
                        mBiometricView.setVisibility(View.VISIBLE);
                    }
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    mBiometricView.setVisibility(View.GONE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    mBiometricView.setVisibility(View.GONE);
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    mBiometricView.setVisibility(View.GONE);
                    break;
            }
        }
        // For Below Android 10
        else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) requireActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            // A null manager skips every branch, leaving the row's visibility unchanged.
            if (fingerprintManager!= null) {
                //noinspection MissingPermission
                if (!fingerprintManager.isHardwareDetected()) {
                    Log.d(SettingsFragment.TAG, "onError: Device doesn't support fingerprint authentication");
                    mBiometricView.setVisibility(View.GONE);
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    mBiometricView.setVisibility(View.GONE);
                    Log.d(SettingsFragment.TAG, "onError: User hasn't enrolled any fingerprints to authenticate with");
                } else {
                    // Same rule as on newer devices: with hardware and an enrolled finger present,
                    // the stored preference alone decides whether the row is shown.
                    if(SharedHelper.Companion.getBoolKey(requireActivity(), "facebook_pref")){
                        mBiometricView.setVisibility(View.GONE);
                    }else {
                        mBiometricView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The switch starts from the saved biometric preference and writes every change back under
        // the same key. No server call is made for this setting.
        mBiometricOnOff.setChecked(SharedHelper.Companion.getBoolKey(getActivity(),"biometric_pref"));
        mBiometricOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                SharedHelper.Companion.putKey(getActivity(),"biometric_pref",true);
            }
            else {
                SharedHelper.Companion.putKey(getActivity(),"biometric_pref",false);
            }
        });

        checkJsonFileStatus();
    }

    /**
     * Makes the name and email fields read-only; the presenter decides when this is called.
     */
    @Override
    public void disableView() {
        this.mEtEmail.setEnabled(false);
        this.mEtFullName.setEnabled(false);
    }

    /**
     * Redraws the profile part of the screen from the presenter's UserData. The header title is
     * set even when the data is null, in which case the fields keep their old text. Height is
     * always formatted in feet, while weight uses the measuring unit chosen for the goal weight.
     */
    @Override
    public void updateView(UserData userData) {
        mHeaderListener.onHeaderUpdate(null, R.string.my_p_options_setting, true);
        if (userData == null) {
            return;
        }
        mEtEmail.setText(userData.getUser().getEmail());
        mEtFullName.setText(userData.getUser().getFullName());
        this.setAge(userData.getFormattedAge());
        this.setHeight(userData.getFormattedHeightWithUnit("ft"));
        this.setWeight(userData.getFormattedWeightWithUnit(mPresenter.getMeasuringUnits().getGoalWeightUnit()));
        // setWakeUpTime also calls callApiOnUpdateView, so every non-null refresh sends the
        // profile back through the presenter.
        this.setWakeUpTime(userData.getUser().getWakeUpTimeIn12Format());
        mEtMyWhyDes.setText(userData.getUser().getGoalWhy());
        // setChecked fires the toggle's change listener when the state actually changes. That
        // listener saves the flag and pushes the profile once more.
        mInstabugOnOff.setChecked(mPresenter.getInstabugActiveStatus());

    }

    /**
     * Copies each notification category's title and active flag into its row, sets the master
     * switch and pushes the profile. apply, onNotificationChange and the four wheel pickers all
     * finish here, so this is where their edits are sent on.
     */
    @Override
    public void updateNotificationFrequency(LocalNotification notify) {
        setHydrationFrequency(notify.getHydrationContent().getTitle(), notify.getHydrationContent().isActive());
        setMealFrequency(notify.getMealsContent().getTitle(), notify.getMealsContent().isActive());
        setWorkoutFrequency(notify.getWorkoutContent().getTitle(), notify.getWorkoutContent().isActive());
        setProgressFrequency(notify.getProgressContent().getTitle(), notify.getProgressContent().isActive());
        // Wellness and invite rows have no frequency title, so only their active flag is shown.
        setWellnessServey(notify.getmWellnessContent().isActive());
        setInviteNowNotificationStatus(notify.getInviteNotificationContent().isActive());
        // The master switch state comes from the presenter's own rule rather than being derived
        // from the rows here.
        setNotificationStatus(mPresenter.isNotificationsActive());
        callApiOnUpdateView();

    }

    @Override
    public void setAge(String age) {
        this.mTvMyAge.setText(age);
    }

    @Override
    public void setHeight(String height) {
        this.mTvMyHeight.setText(height);
    }

    @Override
    public void setWeight(String weight) {
        this.mTvMyWeight.setText(weight);
    }

    /**
     * Unlike the other setters, this one also pushes the profile, so any redraw that sets the
     * wake-up time triggers an update.
     */
    @Override
    public void setWakeUpTime(String wakeUp12Format) {
        this.mTvWakeUpTime.setText(wakeUp12Format);
        callApiOnUpdateView();
    }

    /**
     * When the page becomes visible while already resumed, onResume is called again by hand. This
     * makes the refresh in onResume also run on page switches, not only on lifecycle resumes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Result handler for the date-of-birth picker. Any result other than RESULT_OK leaves the
     * stored birth date untouched; otherwise the age and date go to the presenter together.
     */
    void onAgeUpdate(int resultCode, String date, int age) {
        if (Activity.RESULT_OK != resultCode)
            return;
        mPresenter.onUpdateDateOfBirth(age, date);
    }

    /**
     * Opens the date picker, seeded with the user's current date of birth; the answer returns
     * through onAgeUpdate.
     */
    protected void pickMyAge() {

        ChooseDobActivity.newInstance(mContext, this, mPresenter.getUserData().getDob());

    }

    /**
     * Result handler for the height picker. The value and the unit picked there are forwarded as a
     * pair, and a non-OK result changes nothing.
     */
    void onHeightUpdate(int resultCode, String unit, int value) {
        if (Activity.RESULT_OK != resultCode)
            return;
        mPresenter.onUpdateHeight(value, unit);
    }

    /**
     * Seeds the height picker with the stored height and the user's height unit, so the picker
     * opens in the unit the user already uses.
     */
    protected void pickMyHeight() {

        ChooseHeightActivity.startHeightSelection(mContext, this, mPresenter.getUserData().getHeight(), mPresenter.getMeasuringUnits().getHeightUnit());

    }

    /**
     * Weight is not edited on this screen. This dialog explains that, and on confirm opens the
     * weekly progress update with argument 0 and this fragment as the caller. Cancel does nothing.
     */
    protected void pickMyWeight() {

        CustomInfoDialogBox2 customInfoDialogBox = CustomInfoDialogBox2.newInstance().setWeek(0).
                setTitle(R.string.notification, null).
                setDescription(R.string.info_message_update_weight, null).setButtonText(R.string.update_progress, null).setCallBack(new DialogCallback.Confirmation() {
            @Override
            public void onPermit() {
                WorkoutWeeklyProgressActivity.updateWeeklyProgress(SettingsFragment.this, 0);
            }

            @Override
            public void onCancel() {

            }
        });
        // Without a context, which onCreate sets, the dialog is built but never shown.
        if (mContext != null) {
            customInfoDialogBox.show(mContext);
        }
    }
    /**
     * Logs the screen event first, then opens the movement detail screen for the find-my-why
     * content from Constants.
     */
    protected void findMyWhy() {
        TransformApp.getInstance().sendEvent(mContext, "My_Why_Screen");
        MovementDetailActivity.startActivity(mContext, Constants.Programs.getFindMyWhy());
    }

    /**
     * Seeds the picker with the stored wake-up time. The chosen time is joined without zero
     * padding, so 7:05 becomes "7:5", and the presenter receives that string as is.
     */
    protected void pickWakeUpTime() {
        Utility.Dialogs.timePicker(mContext, mPresenter.getUserData().getUser().getWakeUpTime(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int newHour, int newMin) {
                String newTime = newHour + ":" + newMin;
                mPresenter.onUpdateWakeUpTime(newTime);
            }
        });
    }

    protected void inviteFriend() {
        Intent intent = new Intent(mContext, InviteFriendActivity.class);
        startActivity(intent);
    }

    protected void aboutUs() {
        AboutUsActivity.startActivity(mContext);
    }

    protected void subscriptionDetail() {
        SubscriptionActivity.startActivity(mContext);
    }

    /**
     * Passes this fragment, not a context, as the launcher of the password screen.
     */
    protected void resetPassword() {
        ForgotPasswordActivity.startActivity(this);
    }



    /**
     * Always asks for confirmation first; nothing is cleared unless the user accepts.
     */
    protected void logout() {
        askToLogout();
    }

    private void askToLogout() {
        Utility.showPopup(getActivity(), getString(R.string.areyousure),
                getStringFromResources(R.string.logout_permission),
                new TwoButtonClick() {
                    // On confirm it clears the completed-day marker and marks today's workout as
                    // complete and not planned. It drops the cached one-day workout data when
                    // there is any. Only then does it ask the presenter to log out, so these
                    // resets happen before the session ends.
                    @Override
                    public void ok() {
                        Constants.dayOfProgramCompleted=null;
                        PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, TransformApp.getAppContext());
                        PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN",false,TransformApp.getAppContext());
                        if (mProgramWorkoutSessionOneDayWorkout.hasWorkouts()){
                            if (mProgramWorkoutSessionOneDayWorkout.getProgramWorkouts()!=null){
                                mProgramWorkoutSessionOneDayWorkout.ClearDataOneDay();
                            }
                        }

                        mPresenter.logout();

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Skipped while the page is not visible to the user. Otherwise pan mode keeps the focused
     * field above the keyboard, and the presenter refresh runs unless the static UPDATE_BIRTHDAY
     * flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if(!Constants.UPDATE_BIRTHDAY)
            mPresenter.onRefresh();
    }

    /**
     * Hides the keyboard and switches the window to ADJUST_NOTHING before super.onPause, replacing
     * the pan mode set in onResume.
     */
    @Override
    public void onPause() {
        Utility.KeyboardHandling.hideKeyBord(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onPause();
    }

    /**
     * Shared click handler for the toggle images. It flips the clicked view's selected state,
     * writes the new state into the matching category of the presenter's LocalNotification, then
     * redraws and pushes through updateNotificationFrequency. An id not listed flips its view and
     * stores nothing; the redraw then resets that view from the model.
     */
    void apply(View view) {
        view.setSelected(!view.isSelected());
        switch (view.getId()) {
            case R.id.apply_meal_duration:
                mPresenter.getLocalNotification().getMealsContent().setIsActive(view.isSelected());
                break;
            case R.id.apply_workout_duration:
                mPresenter.getLocalNotification().getWorkoutContent().setIsActive(view.isSelected());
                break;
            case R.id.apply_water_duration:
                mPresenter.getLocalNotification().getHydrationContent().setIsActive(view.isSelected());
                break;
            case R.id.apply_progress_update_duration:
                mPresenter.getLocalNotification().getProgressContent().setIsActive(view.isSelected());
                break;
            case R.id.settings_invite_switch:
                // The invite content uses setActive rather than setIsActive, but the effect is the
                // same: the stored flag follows the toggle.
                mPresenter.getLocalNotification().getInviteNotificationContent().setActive(view.isSelected());
                break;

            // The wellness entry is replaced by a new object instead of being edited. The fields
            // it needs are therefore copied back: the maybe-later flag and popup timestamp come
            // from the user's saved notification settings, and the survey week is computed from
            // the transforming-since date.
            case R.id.apply_wellness_servey:
                mPresenter.getLocalNotification().setmWellnessContent(new LocalWllnessNotificationContent(view.isSelected()));
                mPresenter.getLocalNotification().getmWellnessContent().setIsActive(view.isSelected());
                mPresenter.getLocalNotification().getmWellnessContent().setMaybeLater(mPresenter.getUserData().getUser().getLocalNotification().getmWellnessContent().isMaybeLater());
                // A saved timestamp of 0 stays 0, and any other value is copied unchanged, so the
                // popup schedule survives the toggle.
                if (mPresenter.getUserData().getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp() != 0)
                    mPresenter.getLocalNotification().getmWellnessContent().setPopUpTimeStamp(mPresenter.getUserData().getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp());
                else
                    mPresenter.getLocalNotification().getmWellnessContent().setPopUpTimeStamp(0);

                mPresenter.getLocalNotification().getmWellnessContent().setSurveyWeek(Utility.getWeeks( mPresenter.getUserData().getUser().getTransformingSince()));


                break;
        }
        // Redraws from the model rather than trusting the view, so the row always ends up matching
        // what was stored.
        updateNotificationFrequency(mPresenter.getLocalNotification());
    }

    @Override
    public void setNotificationStatus(boolean isActive) {
        mNotificationOnOff.setChecked(isActive);
    }

    /**
     * Master switch handler. It writes the switch state into every category, wellness and invite
     * included, so all rows follow it. Unlike apply, the wellness entry is edited in place, but it
     * still gets the saved maybe-later flag, popup timestamp and a fresh survey week.
     */
    void onNotificationChange() {
        mPresenter.getLocalNotification().getHydrationContent().setIsActive(mNotificationOnOff.isChecked());
        mPresenter.getLocalNotification().getMealsContent().setIsActive(mNotificationOnOff.isChecked());
        mPresenter.getLocalNotification().getWorkoutContent().setIsActive(mNotificationOnOff.isChecked());
        mPresenter.getLocalNotification().getProgressContent().setIsActive(mNotificationOnOff.isChecked());
        mPresenter.getLocalNotification().getmWellnessContent().setIsActive(mNotificationOnOff.isChecked());
        mPresenter.getLocalNotification().getmWellnessContent().setMaybeLater(mPresenter.getUserData().getUser().getLocalNotification().getmWellnessContent().isMaybeLater());
        if (mPresenter.getUserData().getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp() != 0)
            mPresenter.getLocalNotification().getmWellnessContent().setPopUpTimeStamp(mPresenter.getUserData().getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp());
        else
            mPresenter.getLocalNotification().getmWellnessContent().setPopUpTimeStamp(0);

        mPresenter.getLocalNotification().getmWellnessContent().setSurveyWeek(Utility.getWeeks( mPresenter.getUserData().getUser().getTransformingSince()));
        mPresenter.getLocalNotification().getInviteNotificationContent().setActive(mNotificationOnOff.isChecked());
        // The redraw also resets the master switch from the presenter's status.
        updateNotificationFrequency(mPresenter.getLocalNotification());
    }

    /**
     * Each frequency row pairs a title text with a toggle image whose selected state means active;
     * the next three setters follow the same pattern.
     */
    @Override
    public void setHydrationFrequency(String title, boolean isActive) {
        this.mHydrationFrequency.setText(title);
        this.mImVWaterDuration.setSelected(isActive);
    }

    @Override
    public void setWorkoutFrequency(String title, boolean isActive) {
        this.mWorkoutFrequency.setText(title);
        this.mImVWorkoutDuration.setSelected(isActive);
    }

    @Override
    public void setMealFrequency(String title, boolean isActive) {
        this.mMealFrequency.setText(title);
        this.mImVMealDuration.setSelected(isActive);
    }

    @Override
    public void setProgressFrequency(String title, boolean isActive) {
        this.mProgressFrequency.setText(title);
        this.mImVProgressUpdateDuration.setSelected(isActive);
    }

    @Override
    public void setWellnessServey(boolean isActive) {
        this.mImWellnessServeyUpdate.setSelected(isActive);
    }

    @Override
    public void setInviteNowNotificationStatus(boolean isActive) {
        mInviteFrndOnOff.setSelected(isActive);
    }

    /**
     * Single entry point for pushing the profile after a settings change. It reuses
     * onUpdateProfile, so the current goal text travels with every change.
     */
    public void callApiOnUpdateView() {
        onUpdateProfile();

    }

    /**
     * Opens a wheel picker over the presenter's hydration options, preselecting the current entry.
     * The picked content object replaces the stored hydration entry, then the rows are redrawn and
     * the profile is pushed. The meal, workout and progress pickers below follow the same pattern.
     */
    void waterNotificationsFrequency() {
        CustomWheelDialog.newInstance()
                .setData(mPresenter.getHydrationNotificationsContent(), mPresenter.getLocalNotification().getHydrationContent(),
                        new OnItemClickListener<LocalNotificationContent>() {
                            @Override
                            public void onItemClick(int pos, LocalNotificationContent value) {
                                // The chosen object replaces the stored entry as a whole, so its
                                // title and active flag both come from the picked option.
                                mPresenter.getLocalNotification().setHydrationContent(value);
                                updateNotificationFrequency(mPresenter.getLocalNotification());
                            }
                        }).show(getChildFragmentManager());
    }

    void mealNotificationsFrequency() {
        CustomWheelDialog.newInstance()
                .setData(mPresenter.getMealNotificationsContent(), mPresenter.getLocalNotification().getMealsContent(),
                        new OnItemClickListener<LocalNotificationContent>() {
                            @Override
                            public void onItemClick(int pos, LocalNotificationContent value) {
                                mPresenter.getLocalNotification().setMealsContent(value);
                                updateNotificationFrequency(mPresenter.getLocalNotification());
                            }
                        }).show(getChildFragmentManager());
    }

    void workoutNotificationsFrequency() {
        CustomWheelDialog.newInstance()
                .setData(mPresenter.getWorkoutNotificationsContent(), mPresenter.getLocalNotification().getWorkoutContent(),
                        new OnItemClickListener<LocalNotificationContent>() {
                            @Override
                            public void onItemClick(int pos, LocalNotificationContent value) {
                                mPresenter.getLocalNotification().setWorkoutContent(value);
                                updateNotificationFrequency(mPresenter.getLocalNotification());
                            }

                        }).show(getChildFragmentManager());
    }

    void progressNotificationsFrequency() {
        CustomWheelDialog.newInstance()
                .setData(mPresenter.getProgressNotificationsContent(), mPresenter.getLocalNotification().getProgressContent(),
                        new OnItemClickListener<LocalNotificationContent>() {
                            @Override
                            public void onItemClick(int pos, LocalNotificationContent value) {
                                mPresenter.getLocalNotification().setProgressContent(value);
                                updateNotificationFrequency(mPresenter.getLocalNotification());
                            }
                        }).show(getChildFragmentManager());
    }

    /**
     * Lets the presenter drive the same busy indicator used by the network calls in this class.
     */
    @Override
    public void showHideProgress(boolean show) {
        if (show) {
            mCustomProgressDialog.showDialog();
        } else {
            mCustomProgressDialog.dismissDialog();
        }
    }

    /**
     * When the keyboard closes with non-empty goal text, the profile is pushed, so typing and then
     * dismissing the keyboard saves the text. Empty text is never sent on this path.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        if (!keyboardVisible) {
            if (mEtMyWhyDes != null && mEtMyWhyDes.getText().toString() != null && mEtMyWhyDes.getText().toString().length() > 0) {
                callApiOnUpdateView();
            }
        }
    }

    /**
     * Swaps the stored provider between 1, the device sensor, and 2, the external provider. Any
     * other stored value, including the default -1 when nothing is saved, stays as is, and
     * manageProviderView then changes nothing.
     */
    protected void changeStepProvider(){
        Log.e("changeStepProviderTV","changeStepProviderTV");
        int selectedProvider = EasySharedPreference.Companion.getInt("SELECTED_STEP_PROVIDER", -1);
        switch (selectedProvider){
            case 1:
                EasySharedPreference.Companion.putInt("SELECTED_STEP_PROVIDER", 2);
                break;
            case 2:
                EasySharedPreference.Companion.putInt("SELECTED_STEP_PROVIDER", 1);
                break;
        }

        manageProviderView(true);
    }

    /**
     * Applies the stored provider choice. Case 1 restarts and starts the step service and sets up
     * the worker if a step sensor exists, otherwise shows a toast; the device label is shown
     * either way. Case 2 stops the step service, still sets up the worker, shows the external
     * provider label, and requests its authorization link only when hitApi is true.
     */
    private void manageProviderView(boolean hitApi){
        int selectedProvider = EasySharedPreference.Companion.getInt("SELECTED_STEP_PROVIDER", -1);
        switch (selectedProvider){
            case 1:
                if (StepServiceUtil.INSTANCE.isStepSensorAvailable(getActivity())) {
                    StepServiceUtil.INSTANCE.restartService(getActivity());
                    StepServiceUtil.INSTANCE.startStepService(getActivity());
                    WorkerUtil.INSTANCE.initWorker();
                } else {
                    Toast.makeText(getActivity(), "No Sensor found", Toast.LENGTH_LONG).show();
                }
                stepProviderNameTV.setText(getString(R.string.device_internal));
                break;
            case 2:
                StepServiceUtil.INSTANCE.stopStepService(getActivity());
                WorkerUtil.INSTANCE.initWorker();
                stepProviderNameTV.setText(getString(R.string.fitbit));
                if (hitApi) {
                    getFitBitUrl();
                }

                break;
        }
    }

    /**
     * Requests the external provider's authorization URL with empty parameters and opens it in the
     * browser. The busy dialog is dismissed on both outcomes. On error no message is shown, and
     * the stored provider stays switched to 2.
     */
    private void getFitBitUrl(){
        mCustomProgressDialog.showDialog();
        JSONObject params = new JSONObject();
        stepServices.getFitbitStepsAuthorisationV1(params, new ResponseCallback2() {
            @Override
            public void onResult(Object model) {
                JSONObject response = (JSONObject) model;
                Log.e("getFitBitUrl","onResult-->"+response.optString("fitbitAuthorizationUrl"));
                mCustomProgressDialog.dismissDialog();
                openLinkWithBrowser(response.optString("fitbitAuthorizationUrl"));
            }

            @Override
            public void onError(String message) {
                Log.e("getFitBitUrl","onError");
                mCustomProgressDialog.dismissDialog();

            }
        },"");
    }


    /**
     * Opens the URL in whatever app handles ACTION_VIEW. Any failure, such as no app able to
     * handle the URI, is caught and only printed, so the user sees nothing.
     */
    public void openLinkWithBrowser(String url){
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(browserIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The update-program dialog. It is null until showUpdateprogram_dialog runs, and is checked
     * with isShowing wherever progress is drawn.
     */
    public Dialog dialog = null;
    /**
     * Forwards broadcasts from the download services to handleMessage. It is registered only
     * between onStart and onStop, so broadcasts sent while the screen is stopped are not received
     * here.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleMessage(intent);
        }
    };
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mMessageReceiver, new IntentFilter("com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED"));
    }
    /**
     * Leaving the screen while the button reads Cancel counts as a cancel. The three stored
     * workout versions are reset to 0, CANCEL_WORKOUT stops later merge steps, and the dialog
     * closes. A dialog showing Done or its initial label is left open.
     */
    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        if (dialog != null && dialog.isShowing()) {
            if (tvUpdate.getText().equals("Cancel") || tvUpdate.getText().equals("CANCEL")) {
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION", 0, TransformApp.getAppContext());
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION1", 0, TransformApp.getAppContext());
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION2", 0, TransformApp.getAppContext());
                Constants.CANCEL_WORKOUT = true;
                dialog.dismiss();
            }
        }
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int permissionResult = grantResults[0];

        }
    }

    /**
     * Opens the update dialog only if checkJsonFileStatus has kept a response with changed
     * versions; otherwise it only refreshes versionNumber.
     */
    public void checkUpdateProgram() {
        versionNumber = Constants.Programs.getUpdateProgramVersion();
        if (apiResponse!=null){
                showUpdateprogram_dialog(getActivity(), apiResponse);
        }
    }

    /**
     * Posts version 0, a fixed community value, the user's email and an empty trainer id, then
     * compares the returned versions with the stored ones. For example, with stored trainer
     * versions 4, 2, 7 and recipe 3, a response of 4, 2, 8 and recipe 3 differs in the third
     * trainer. The response is then kept in apiResponse and ivUpdateProgram becomes visible. When
     * all four values match, nothing is shown.
     */
    public void checkJsonFileStatus() {
        mCustomProgressDialog.showDialog();
        UserData userData = TransformApp.getInstance().getUserSession().get();
        String email = "";
        // A session without a user object sends an empty email instead of failing.
        if (userData.getUser() != null) {
            email = userData.getUser().getEmail();
        }
        Log.e("checkJsonFileStatus"," "+email);
        JSONObject params = new JSONObject();
        try {
            params.put("version",0);
            params.put("community","transform");
            params.put("email",email);
            params.put("trainer_id", "");
            Log.e("checkJsonFileStatus", "api " + params.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post("https://api.example/statusJson_v4")
                .addJSONObjectBody(params) // posting json
                .setTag("tag")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mCustomProgressDialog.dismissDialog();
                        Log.e("checkJsonFileStatus", " "+response.toString());
                        try {
                            // getString throws when the key is missing, so a response without path
                            // ends in the catch before any value is stored.
                            response.getString("path");
                            String recipePath = response.getString("recipe_path");

                            int recipe_version = response.getInt("recipe_version");
                            // The recipe version and path are written to static Constants fields
                            // before the comparison, so they are updated even when nothing
                            // differs.
                            Constants.RECIPE_VERSION = recipe_version;
                            Constants.MEAL_FILE_PATH = recipePath;
                            versionNumber = Constants.Programs.getUpdateProgramVersion();
                            // The trainers array must have at least three entries. They are read
                            // by position, not by id, and entries 0, 1 and 2 are compared with the
                            // three stored version keys in that order.
                            JSONArray jsonArray = response.getJSONArray("trainers");
                               JSONObject tomassoTrainerJsonObject = jsonArray.getJSONObject(0);
                               JSONObject trainerJsonObject1 = jsonArray.getJSONObject(1);
                                JSONObject trainer2JsonObject = jsonArray.getJSONObject(2);

                                int trainerVersion1 = tomassoTrainerJsonObject.getInt("version");
                                int trainerVersion2 = trainerJsonObject1.getInt("version");
                                int trainerVersion3 = trainer2JsonObject.getInt("version");

                            // Server versions are cached in the static fields even when no update
                            // is needed; saveVersion writes them out only after a download.
                            ChrisTrainerVersionLocal = trainerVersion1;
                                TrainerVersion1Local = trainerVersion2;
                                TrainerVersion2Local = trainerVersion3;

                                // Stored versions fall back to the Constants defaults when nothing
                                // has been saved yet.
                                int trainerVersion1Local = PreferenceConnector.readInteger("GET_WORKOUT_VERSION", Constants.GET_WORKOUT_VERSION, TransformApp.getAppContext());
                                int trainerVersion2Local = PreferenceConnector.readInteger("GET_WORKOUT_VERSION1", Constants.GET_WORKOUT_VERSION1, TransformApp.getAppContext());
                                int trainerVersion3Local = PreferenceConnector.readInteger("GET_WORKOUT_VERSION2", Constants.GET_WORKOUT_VERSION2, TransformApp.getAppContext());
                                int receipeVersionLocalLocal = PreferenceConnector.readInteger("RECIPE_VERSION_KEY", Constants.GET_RECEIPE_VERSION, TransformApp.getAppContext());
                                // Any single difference, including a recipe-only change, is enough
                                // to offer the update.
                                if ((trainerVersion1 != trainerVersion1Local) || (trainerVersion2 != trainerVersion2Local) || (trainerVersion3 != trainerVersion3Local) || (receipeVersionLocalLocal != recipe_version)) {
                                    apiResponse = response;
                                    ivUpdateProgram.setVisibility(View.VISIBLE);
                                }
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.e("onError", " "+error.getMessage());
                        mCustomProgressDialog.dismissDialog();
                    }
                });
    }


    /**
     * Dispatches on the COMMAND extra: 1 is a failure report, 2 a count of finished workout
     * downloads, and 3 a meal download status.
     */
    private void handleMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        int command = bundle.getInt("COMMAND",0);
        switch (command) {
            case 1:
            Log.e("handleMessage", "onError");
                int returnCode = bundle.getInt("DATA",0);
                // Return codes -1 and 0 end the wait by hiding the busy dialog; other codes are
                // ignored.
                if(returnCode == -1||returnCode == 0) {

                    mCustomProgressDialog.dismissDialog();
                    callPostDalay();
                }

                break;
            case 2:
                Log.e("handleMessage", "RESULT");
                // result is the number of trainer downloads that have finished so far.
                int result = bundle.getInt("DATA");
                // After a cancel, workout counts are ignored entirely, progress drawing included.
                if (Constants.CANCEL_WORKOUT) {
                    break;
                }
                // The merge runs once the count equals the number of selected trainers: 3 when all
                // are selected, 2 for any pair, 1 for a single trainer. For example, with trainers
                // 1 and 3 selected, results 1 and then 2 arrive, and only the second saves the
                // versions and merges.
                if (Constants.SELECT_TRAINER1 && Constants.SELECT_TRAINER2 && Constants.SELECT_TRAINER3) {
                    if (result == 3) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                } else if ((Constants.SELECT_TRAINER1 && Constants.SELECT_TRAINER2) || (Constants.SELECT_TRAINER1 && Constants.SELECT_TRAINER3)) {
                    if (result == 2) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                } else if (Constants.SELECT_TRAINER2 && Constants.SELECT_TRAINER3) {
                    if (result == 2) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                } else if (Constants.SELECT_TRAINER1 || Constants.SELECT_TRAINER2 || Constants.SELECT_TRAINER3) {
                    if (result == 1) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                }
                // Each finished trainer adds 20 percent: 1 gives 20, 2 gives 40, 3 gives 60.
                // mergedJsonFiles later moves the bar to 80 and callfinishDownload to 100.
                if (result > 0) {
                    int progress = result * 20;
                    if (dialog != null && dialog.isShowing()) {
                        mProgressBarAnimProgress.setProgressWithAnim(progress);
                        tv_percentage.setText("Loading - " + progress + " %");
                    }
                }

                break;
            case 3:

                int data = bundle.getInt("DATA");

                // Meal status 5 finishes the flow only when no trainer is selected and a meal
                // download was requested. When trainers are selected, createLocalList finishes it
                // instead.
                if(!Constants.SELECT_TRAINER1&&!Constants.SELECT_TRAINER2&&!Constants.SELECT_TRAINER3&&Constants.SELECT_MEAL_FOOD) {
                    if(data==5) {
                        callfinishDownload();
                    }
                }
                break;
        }
    }

    /**
     * Persists fixed trainer folder ids and the server versions cached by checkJsonFileStatus.
     * mergedJsonFiles reads the same id keys, and the next status check compares against these
     * versions.
     */
    public void saveVersion() {
        PreferenceConnector.writeString("GET_TRAINER_ID", "Jordantrainer", TransformApp.getAppContext());
        PreferenceConnector.writeInteger("GET_WORKOUT_VERSION", ChrisTrainerVersionLocal, TransformApp.getAppContext());
        PreferenceConnector.writeString("GET_TRAINER_ID1", "Caseytrainer", TransformApp.getAppContext());
        PreferenceConnector.writeInteger("GET_WORKOUT_VERSION1", TrainerVersion1Local, TransformApp.getAppContext());
        PreferenceConnector.writeString("GET_TRAINER_ID2", "Rileytrainer", TransformApp.getAppContext());
        PreferenceConnector.writeInteger("GET_WORKOUT_VERSION2", TrainerVersion2Local, TransformApp.getAppContext());
    }
    /**
     * Rebuilds program.json from the merged workout programs. Programs whose ids already appear as
     * levels in the local program types are removed. Each remaining program is then added either
     * as a new phase of the local program with the same class name (ignoring case) or as a new
     * category. The result is serialized with Gson, written to private storage, and the download
     * is reported finished.
     */
    public void createLocalList() {
        List<ProgramDetail> LocalprogramDetailList = new ArrayList<>();
        List<SubProgram> programList = new ArrayList<>();
        List<ProgramLevel> idList = new ArrayList<>();
        // The old program.json is deleted up front; on the early exit below it is not rewritten.
        String categoryFile = getActivity().getFilesDir().getAbsolutePath() + "/program.json";
        File file = new File(categoryFile);
        if (file.exists()) {
            file.delete();
        }
        List<ProgramWorkouts> AllProgramDataList = Constants.Programs.getWorkoutProgramData();
        // Without merged program data the flow stops here. Only the busy dialog is dismissed; the
        // update dialog is not marked done.
        if (AllProgramDataList == null) {
            callPostDalay();
        }else {
            // The local program types are the base list; new programs are appended to it and it is
            // what gets written out.
            List<ProgramDetail> programData = ProgramTypes.Helper.getProgramTypes(); // program data read local
            Log.e("createLocalList", "" + programData);
            ProgramTypes ProgramDataList = Constants.Programs.getProgramData();
            Log.e("createLocalList", "" + ProgramDataList);

            int localProgramDataSize = programData.size();
            for (int i = 0; i < localProgramDataSize; i++) {
                if(programData.get(i).getmMenProgramList()!=null){
                    programList.addAll(programData.get(i).getmMenProgramList());

                }
                if(programData.get(i).getmWomanProgramList()!=null){
                    programList.addAll(programData.get(i).getmWomanProgramList());
                }
                for (int j = 0; j < programList.size(); j++) {
                    idList.addAll(programList.get(j).getProgramLevels());

                }
                    Log.e("idList", "idList " + idList.size());
                Log.e("AllProgramDataList", "before " + AllProgramDataList.size());
                for (int k = 0; k < idList.size(); k++) {
                    for (int l = 0; l < AllProgramDataList.size(); l++) {
                        String id = AllProgramDataList.get(l).getId();
                        String Jsonid = idList.get(k).getId();
                        if (id.equals(Jsonid)) {
                            AllProgramDataList.remove(l);
                        }

                    }

                }
            }
            Log.e("AllProgramDataList", "after " + AllProgramDataList.size());

            int AllProgramDataListSize = AllProgramDataList.size();
            for (int m = 0; m < AllProgramDataListSize; m++) {
                // Programs with these three ids are never added to the local list.
                if (!(AllProgramDataList.get(m).getId().equals("36f7551f-7f6b-47cf-bf84-add5ac4d3181") || AllProgramDataList.get(m).getId().equals("5683713e-8cf7-4824-a106-6bd0bb4197fc")
                || AllProgramDataList.get(m).getId().equals("8be477c6-2100-4f17-a640-05bf3af7c8bf"))) {
                    boolean LocalNotFound = true;
                    for (int p = 0; p < programData.size(); p++) {
                        // A match appends a level to the first men's sub-program. The level number
                        // is the current level count plus one, so a program with 3 phases gains
                        // level 4 titled "Phase 4" and described as "3 months".
                        if ((AllProgramDataList.get(m).getmProgramClass()).equalsIgnoreCase(programData.get(p).getName())) {
                            List<ProgramLevel> ProgramLevels = new ArrayList<>();
                            int programSize = programData.get(p).getmMenProgramList().get(0).getProgramLevels().size();
                            programSize = programSize + 1;
                            Log.e("programList", " " + programData.get(p).getmMenProgramList().get(0).getProgramLevels());
                            ProgramLevel programLevel = new ProgramLevel();
                            programLevel.setId(AllProgramDataList.get(m).getId());
                            programLevel.setDescription("3 months");
                            programLevel.setLevel(programSize);
                            programLevel.setTitle("Phase " + programSize);
                            List<ProgramLevel> ProgramLevelsList = programData.get(p).getmMenProgramList().get(0).getProgramLevels();
                            ProgramLevelsList.add(programLevel);
                            List<SubProgram> subPrograms = new ArrayList<>();
                            subPrograms.add(programData.get(p).getmMenProgramList().get(0));
                            subPrograms.get(0).setmProgramLevels(ProgramLevelsList);
                            programData.get(p).setmMenProgramList(subPrograms);
                            LocalNotFound = false;
                        }
                    }
                    // With no matching local program, a new category is built with a single level
                    // 1 titled "Phase 1". Its sub-category type is 0 when the program's show type
                    // is "days" (ignoring case) and 1 otherwise. The men's and women's lists share
                    // the same sub-program list.
                    if (LocalNotFound) {
                        List<ProgramLevel> newProgramLevels = new ArrayList<>();
                        int programSize = newProgramLevels.size();
                        programSize = programSize + 1;
                        ProgramLevel programLevel = new ProgramLevel();
                        programLevel.setId(AllProgramDataList.get(m).getId());
                        programLevel.setDescription("3 months");
                        programLevel.setLevel(1);
                        programLevel.setTitle("Phase " + programSize);
                        newProgramLevels.add(programLevel);

                        List<SubProgram> subPrograms = new ArrayList<>();
                        SubProgram subProgram = new SubProgram();
                        subProgram.setName(AllProgramDataList.get(m).getmProgramClass());
                        if (AllProgramDataList.get(m).getTypeShow().equalsIgnoreCase("days")) {
                            subProgram.setSubCategoryType(0);
                        } else {
                            subProgram.setSubCategoryType(1);
                        }
                        subProgram.setmDescription("New Data");
                        // The category number is the list size before adding, so new categories
                        // are numbered in the order they are appended.
                        subProgram.setmCategoryType(programData.size());
                        subProgram.setmProgramLevels(newProgramLevels);
                        subPrograms.add(subProgram);
                        ProgramDetail programDetail = new ProgramDetail();
                        programDetail.setmDescription(AllProgramDataList.get(m).getDescription());
                        programDetail.setmTitle(AllProgramDataList.get(m).getmProgramClass());
                        programDetail.setBackImage(AllProgramDataList.get(m).getBackImage());
                        programDetail.setImageUrl(AllProgramDataList.get(m).getImageUrl());
                        programDetail.setAccelerator_on_off(AllProgramDataList.get(m).getAccelerator_on_off());
                        programDetail.setCategoryType(programData.size());
                        programDetail.setName(AllProgramDataList.get(m).getmProgramClass());
                        programDetail.setmMenProgramList(subPrograms);
                        programDetail.setmWomanProgramList(subPrograms);

                        ProgramTypes programTypes = new ProgramTypes();
                        programTypes.setAddProgramDetail(programDetail);
                        programData.add(programTypes.getAddProgramDetail());
                    }
                }
            }

            Gson gson = new Gson();

            String str = gson.toJson(programData, new TypeToken<ArrayList<ProgramDetail>>() {
            }.getType());
            Log.e("str", "" + str);
            fileSave(str, "program.json");

            callfinishDownload();
        }

    }
    /**
     * Overwrites a file in app-private storage: any old copy is deleted, then the string is
     * written through create. The outcome is only logged.
     */
    public void fileSave(String string, String fileName) {
        String categoryFile = getActivity().getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(categoryFile);
        if (file.exists()) {
            file.delete();
        }
        boolean isFileCreated = create(getActivity(), fileName, string);
        if (isFileCreated) {
            Log.e("isFileCreated", " if ");
        } else {
            Log.e("isFileCreated", " else ");
        }
    }
    /**
     * Writes the string's bytes with the platform default charset in private mode. A null string
     * produces an empty file. Returns true on success and false on an IOException.
     */
    private boolean create(Context mContext, String fileName, String jsonString) {
        String FILENAME = fileName;
        FileOutputStream fos;
        try {
            fos = mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            if (jsonString != null) {
                fos.write(jsonString.getBytes());
            }
            fos.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Concatenates each trainer's programs, movements and workouts files into single top-level
     * files, in trainer order, then calls createLocalList. A trainer folder without a given file
     * contributes nothing; if none exist, the merged file holds an empty JSON array. A parse error
     * in any trainer file stops the merge and only dismisses the busy dialog.
     */
    public void mergedJsonFiles() {
        try {
            // A cancelled download must not overwrite the merged files, so nothing is deleted or
            // written after a cancel.
            if (Constants.CANCEL_WORKOUT) {
                return;
            }
            // All three old merged files are deleted before any trainer file is parsed, so a parse
            // failure leaves them absent.
            String filepath = "data2programs.json";
            String path = getActivity().getFilesDir().getAbsolutePath() + "/" + filepath;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            String filepath1 = "data2movements.json";
            String path1 = getActivity().getFilesDir().getAbsolutePath() + "/" + filepath1;
            File file1 = new File(path1);
            if (file1.exists()) {
                file1.delete();
            }
            String filepath2 = "data2workouts.json";
            String path2 = getActivity().getFilesDir().getAbsolutePath() + "/" + filepath2;
            File file2 = new File(path2);
            if (file2.exists()) {
                file2.delete();
            }
            List<ProgramWorkouts> ProgramList = new ArrayList<>();
            List<MovementDetail> movementsList = new ArrayList<>();
            List<WorkoutDetail> workoutList = new ArrayList<>();
            // Folder ids come from saveVersion, which runs just before this method in
            // handleMessage; the defaults here match the values it writes.
            String trainer_id = PreferenceConnector.readString("GET_TRAINER_ID", "Jordantrainer", TransformApp.getAppContext());
            String trainer_id1 = PreferenceConnector.readString("GET_TRAINER_ID1", "Caseytrainer", TransformApp.getAppContext());
            String trainer_id2 = PreferenceConnector.readString("GET_TRAINER_ID2", "Rileytrainer", TransformApp.getAppContext());
            //ADD PROGRAM DATA
            List<ProgramWorkouts> ProgramList1 = null;
            List<ProgramWorkouts> ProgramList2 = null;
            List<ProgramWorkouts> ProgramList3 = null;

            if (Utility.checkFileExist(getActivity(), trainer_id, "data2programs.json")) {
                String programData1 = Utility.ReadFileFromFolder(getActivity(), trainer_id, "data2programs.json");
                ProgramList1 = SplashActivity.mGson.fromJson(programData1, new TypeToken<List<ProgramWorkouts>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainer_id1, "data2programs.json")) {
                String programData2 = Utility.ReadFileFromFolder(getActivity(), trainer_id1, "data2programs.json");
                ProgramList2 = SplashActivity.mGson.fromJson(programData2, new TypeToken<List<ProgramWorkouts>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainer_id2, "data2programs.json")) {
                String programData3 = Utility.ReadFileFromFolder(getActivity(), trainer_id2, "data2programs.json");
                ProgramList3 = SplashActivity.mGson.fromJson(programData3, new TypeToken<List<ProgramWorkouts>>() {
                }.getType());

            }
            // Lists are appended in trainer order and duplicate entries are kept.
            if (ProgramList1 != null) {
                if (ProgramList1.size() > 0) {
                    ProgramList.addAll(ProgramList1);
                }
            }

            if (ProgramList2 != null) {
                if (ProgramList2.size() > 0) {
                    ProgramList.addAll(ProgramList2);
                }
            }
            if (ProgramList3 != null) {
                if (ProgramList3.size() > 0) {
                    ProgramList.addAll(ProgramList3);
                }
            }
            Gson gson = new Gson();

            String finalContent = gson.toJson(ProgramList, new TypeToken<ArrayList<ProgramWorkouts>>() {
            }.getType());
            fileSave(finalContent, "data2programs.json");
            //GET MOVEMENT LIST
            List<MovementDetail> movementsList1 = null;
            List<MovementDetail> movementsList2 = null;
            List<MovementDetail> movementsList3 = null;


            if (Utility.checkFileExist(getActivity(), trainer_id, "data2movements.json")) {
                String mData1 = Utility.ReadFileFromFolder(getActivity(), trainer_id, "data2movements.json");
                movementsList1 = SplashActivity.mGson.fromJson(mData1, new TypeToken<ArrayList<MovementDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainer_id1, "data2movements.json")) {
                String mData2 = Utility.ReadFileFromFolder(getActivity(), trainer_id1, "data2movements.json");
                movementsList2 = SplashActivity.mGson.fromJson(mData2, new TypeToken<ArrayList<MovementDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainer_id2, "data2movements.json")) {
                String mData3 = Utility.ReadFileFromFolder(getActivity(), trainer_id2, "data2movements.json");
                movementsList3 = SplashActivity.mGson.fromJson(mData3, new TypeToken<ArrayList<MovementDetail>>() {
                }.getType());
            }

            if (movementsList1 != null) {
                if (movementsList1.size() > 0) {
                    movementsList.addAll(movementsList1);
                }
            }

            if (movementsList2 != null) {
                if (movementsList2.size() > 0) {
                    movementsList.addAll(movementsList2);
                }
            }
            if (movementsList3 != null) {
                if (movementsList3.size() > 0) {
                    movementsList.addAll(movementsList3);
                }
            }
            Gson gson1 = new Gson();
            String finalContent1 = gson1.toJson(movementsList, new TypeToken<ArrayList<MovementDetail>>() {
            }.getType());
            fileSave(finalContent1, "data2movements.json");

            // Movements are merged at this point, so the bar moves to 80 percent.
            if (dialog != null && dialog.isShowing()) {
                mProgressBarAnimProgress.setProgressWithAnim(80);
                tv_percentage.setText("Loading - 80 %");
            }

            //GET WORKOUT LIST
            List<WorkoutDetail> workoutList1 = null;
            List<WorkoutDetail> workoutList2 = null;
            List<WorkoutDetail> workoutList3 = null;

            if (Utility.checkFileExist(getActivity(), trainer_id, "data2workouts.json")) {
                String wData1 = Utility.ReadFileFromFolder(getActivity(), trainer_id, "data2workouts.json");
                workoutList1 = SplashActivity.mGson.fromJson(wData1, new TypeToken<List<WorkoutDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainer_id1, "data2workouts.json")) {
                String wData2 = Utility.ReadFileFromFolder(getActivity(), trainer_id1, "data2workouts.json");
                workoutList2 = SplashActivity.mGson.fromJson(wData2, new TypeToken<List<WorkoutDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainer_id2, "data2workouts.json")) {
                String wData3 = Utility.ReadFileFromFolder(getActivity(), trainer_id2, "data2workouts.json");
                workoutList3 = SplashActivity.mGson.fromJson(wData3, new TypeToken<List<WorkoutDetail>>() {
                }.getType());
            }

            if (workoutList1 != null) {
                if (workoutList1.size() > 0) {
                    workoutList.addAll(workoutList1);
                }
            }

            if (workoutList2 != null) {
                if (workoutList2.size() > 0) {
                    workoutList.addAll(workoutList2);
                }
            }
            if (workoutList3 != null) {
                if (workoutList3.size() > 0) {
                    workoutList.addAll(workoutList3);
                }
            }
            Gson gson2 = new Gson();

            String finalContent2 = gson2.toJson(workoutList, new TypeToken<ArrayList<WorkoutDetail>>() {
            }.getType());
            fileSave(finalContent2, "data2workouts.json");

            // createLocalList runs only after all three merged files have been saved.
            createLocalList();
        } catch (JsonSyntaxException e) {
            Log.e("JsonSyntaxException",""+e.getMessage());
            callPostDalay();
        }
    }
    /**
     * Builds a full-screen dialog that the back key cannot dismiss, and binds the progress views
     * used by the broadcast handlers. The action button's text acts as its state: the initial
     * label starts the download and becomes Cancel; Cancel resets the stored versions and stops;
     * Done closes the dialog. The remind button just closes it.
     */
    public void showUpdateprogram_dialog(Activity activity, JSONObject response) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_program);

        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        TextView tvRemind = (TextView) dialog.findViewById(R.id.tvRemind);
        tvUpdate = (TextView) dialog.findViewById(R.id.dialog_update);
        mProgressBarAnimProgress = (AnimateHorizontalProgressBar) dialog.findViewById(R.id.progressBar);
        tv_percentage = (TextView) dialog.findViewById(R.id.tv_percentage);
        ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        tvUpdate.setOnClickListener(v -> {

            if (tvUpdate.getText().equals("Done") || tvUpdate.getText().equals("DONE")) {

                dialog.dismiss();
            } else if (tvUpdate.getText().equals("Cancel") || tvUpdate.getText().equals("CANCEL")) {
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION", 0, TransformApp.getAppContext());
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION1", 0, TransformApp.getAppContext());
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION2", 0, TransformApp.getAppContext());
                Constants.CANCEL_WORKOUT = true;
                dialog.dismiss();
            } else {

                mProgressBarAnimProgress.setVisibility(View.VISIBLE);
                tv_percentage.setVisibility(View.VISIBLE);
                // With a max of 100, every progress value set in this class is a percentage.
                mProgressBarAnimProgress.setMax(100);
                mProgressBarAnimProgress.setAnimateProgressListener(new AnimateHorizontalProgressBar.AnimateProgressListener() {
                    @Override
                    public void onAnimationStart(int progress, int max) {
                        mProgressBarAnimProgress.setProgressWithAnim(10);
                        tv_percentage.setText("Loading - 10 %");
                    }

                    @Override
                    public void onAnimationEnd(int progress, int max) {

                    }
                });

                // Clearing CANCEL_WORKOUT before starting lets handleMessage and mergedJsonFiles
                // act on the upcoming results.
                Constants.CANCEL_WORKOUT = false;
                tvUpdate.setText("Cancel");
                tvRemind.setVisibility(View.GONE);
                callJsonServiceDownload(response);
            }
        });

        tvRemind.setOnClickListener(v -> dialog.dismiss());

        // The dialog is not shown when the activity is already finishing.
        if (!activity.isFinishing())
            dialog.show();
    }
    /**
     * Enqueues the workout download with the whole response when any trainer version differs from
     * storage, and the meal download when the recipe version differs. The recipe version is stored
     * immediately, before the meals arrive. Trainer versions are stored only after the merge, via
     * saveVersion.
     */
    public void callJsonServiceDownload(JSONObject response) {
        try {
            String path = response.getString("path");
            String recipePath = response.getString("recipe_path");

            int recipe_version = response.getInt("recipe_version");
            Constants.RECIPE_VERSION = recipe_version;
            Constants.MEAL_FILE_PATH = recipePath;
                JSONArray jsonArray = response.getJSONArray("trainers");
                JSONObject tomassoTrainerJsonObject = jsonArray.getJSONObject(0);
                JSONObject trainerJsonObject1 = jsonArray.getJSONObject(1);
                JSONObject trainer2JsonObject = jsonArray.getJSONObject(2);
                String trainerId1 = tomassoTrainerJsonObject.getString("trainer_id");
                int trainerVersion1 = tomassoTrainerJsonObject.getInt("version");

                String userType1 = tomassoTrainerJsonObject.getString("user_type");


                String trainerId2 = trainerJsonObject1.getString("trainer_id");
                int trainerVersion2 = trainerJsonObject1.getInt("version");

                String userType2 = trainerJsonObject1.getString("user_type");

                String trainerId3 = trainer2JsonObject.getString("trainer_id");
                int trainerVersion3 = trainer2JsonObject.getInt("version");
                String userType3 = trainer2JsonObject.getString("user_type");
                int trainerVersion1Local = PreferenceConnector.readInteger("GET_WORKOUT_VERSION", Constants.GET_WORKOUT_VERSION, TransformApp.getAppContext());
                int trainerVersion2Local = PreferenceConnector.readInteger("GET_WORKOUT_VERSION1", Constants.GET_WORKOUT_VERSION1, TransformApp.getAppContext());
                int trainerVersion3Local = PreferenceConnector.readInteger("GET_WORKOUT_VERSION2", Constants.GET_WORKOUT_VERSION2, TransformApp.getAppContext());
                int receipeVersionLocalLocal = PreferenceConnector.readInteger("RECIPE_VERSION_KEY", Constants.GET_RECEIPE_VERSION, TransformApp.getAppContext());
                // Unlike the check in checkJsonFileStatus, the recipe version is left out here; it
                // is handled separately below.
                if ((trainerVersion1 != trainerVersion1Local) || (trainerVersion2 != trainerVersion2Local) || (trainerVersion3 != trainerVersion3Local)) {
                    Intent intent = new Intent(getActivity(), FetchWorkoutFileService.class);
                    intent.putExtra("json", response.toString());
                    FetchWorkoutFileService.enqueueWork(getActivity(), intent);
                }
            if (receipeVersionLocalLocal != recipe_version) {
                PreferenceConnector.writeInteger("RECIPE_VERSION_KEY", Constants.RECIPE_VERSION, TransformApp.getAppContext());
                // With no meal path, no meal service is started and SELECT_MEAL_FOOD keeps its
                // earlier value.
                if (!Constants.MEAL_FILE_PATH.equals("")) {
                    Constants.SELECT_MEAL_FOOD=true;
                    PreferenceConnector.writeString("GET_MEAL_FOOD","Mealfiles",TransformApp.getAppContext());
                    Intent intent = new Intent(getActivity(), FetchTransformMealsFileService.class);
                    intent.putExtra("path",Constants.MEAL_FILE_PATH);
                    FetchTransformMealsFileService.enqueueWork(getActivity(), intent);
                }
            }
        } catch (JSONException e) {
            callPostDalay();
            e.printStackTrace();
        }

    }
    /**
     * Common failure exit: hides the busy dialog and leaves the update dialog as it is.
     */
    public void callPostDalay(){
        mCustomProgressDialog.dismissDialog();
    }

    /**
     * Success exit. When the update dialog is showing, it jumps to 100 percent, switches the
     * button to Done, retitles the dialog and hides the progress views. It also hides the update
     * badge and checks whether the user's selected program still exists.
     */
    public void callfinishDownload(){
        mCustomProgressDialog.dismissDialog();
        if (dialog != null && dialog.isShowing()) {

            mProgressBarAnimProgress.setProgressWithAnim(100);
            tv_percentage.setText("Loading - 100 %");
            tvUpdate.setText("Done");
            tv_title.setText("Program Updated");

            mProgressBarAnimProgress.setVisibility(View.GONE);
            tv_percentage.setVisibility(View.GONE);

            ivIcon.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivUpdateProgram.setVisibility(View.GONE);
            checkProgramDeletedOrNot();

        }

    }
    /**
     * Formats the current time as yyyy-MM-dd in the default time zone and locale.
     */
    public String getCurrentDateTime() {
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(new Date(date));
        Log.e("getCurrentDateTimeNew", " "+dateString);
        return dateString ;
    }

    /**
     * If the user's selected program level id is no longer found in the updated program data, it
     * clears the begin-new-transformation flag and sets the static flags. It then starts
     * training-style selection for a result and finishes the host activity, so the user picks a
     * new program. Nothing happens when no level is selected.
     */
    public void checkProgramDeletedOrNot() {
            UserData userData = TransformApp.getInstance().getUserSession().get();
            if (userData.getSelectedSubProgramLevel() != null
                    && !userData.parseProgramLevelFromProgramIdSearch(userData.getSelectedSubProgramLevel().getProgramLevel().getId())) {
                PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, getContext());
                Constants.click = true;
                ChooseTrainingStyleActivity.startForResult(SettingsFragment.this, TransformApp.getInstance().getUserSession().get());
                Constants.CHECK_REMOVE_PROGRAM = true;
                Constants.CHECK_SEARCH_PROGRAM = true;
                getActivity().finish();
            }


            }

}
