/*
 * Drives the weekly or first-day progress screen: it shows the stored body measurements and
 * selfies, uploads any newly picked selfies, then submits the progress to the server.
 * setRequirements must run before setBundleData, because it loads mUserData and casts the view's
 * context to the activity callback. After the upload chain starts with uploadNextImages("none",
 * ...), each image upload continues to the next one whether it succeeds or fails. After the last
 * image, recordProgress uploads a CompletedWorkoutDto, and saveCompletedWeeklyProgressV2 posts a
 * JSON request built by createSaveProgressRequest. On success the WorkoutDetail is updated and
 * handed to the activity. onDestroy drops the view and cancels the requests tagged with TAG.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.ProgramProgressInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserLocalInfo;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.workouts.WeeklyBodyMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressActivityView;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressPresenter;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressView;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WorkoutProgressPresenterImpl implements WorkoutProgressPresenter {

    /**
     * Passed as the request tag to every service call, so that onDestroy can cancel them together.
     */
    private static final String TAG = "WorkoutProgressPresente";
    /**
     * These four fields are package-private so that WorkoutProgressPresenterImpl_.init_ can fill
     * them before any other method runs.
     */
    ProgramWorkoutSession mProgramWorkoutSession;
    WorkoutServices mWorkoutServices;
    UserSession mUserSession;
    UserServices mUserServices;
    private UserData mUserData;
    /**
     * Loaded lazily from the workout detail and then shared: the view writes its input fields into
     * this same instance, and both the DTO and the JSON request read it.
     */
    private WeeklyBodyMetrics mWeeklyBodyMetrics;
    private WorkoutDetail mWorkoutDetail;
    private boolean isFirstDayProgress;
    private WorkoutProgressView mWorkoutView;
    private WorkoutProgressActivityView mView;
    /**
     * Keys are the step names "frontImg", "poseImg" and "sideImg", which uploadImage looks up.
     */
    private Map<String, File> mSelfies = new HashMap<>();

    @Override
    public void setRequirements(WorkoutProgressView next) {
        this.mWorkoutView = next;
        mUserData = mUserSession.get();
        try {
            // The view's context must be an activity that implements WorkoutProgressActivityView;
            // any other context becomes a RuntimeException here.
            this.mView = (WorkoutProgressActivityView) next.getContext();
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    @Override
    public void setBundleData(boolean isFirstDayProgress, WorkoutDetail workoutDetail) {
        this.isFirstDayProgress = isFirstDayProgress;
        this.mWorkoutDetail = workoutDetail;
        // Both steps return silently if setRequirements has not set the view, and the first-day
        // branch needs mUserData from that call.
        progressType(isFirstDayProgress, workoutDetail);
        showInitView();
    }

    private void progressType(boolean isFirstDayProgress, WorkoutDetail workoutDetail) {
        if (mWorkoutView == null)
            return;

        if (isFirstDayProgress) {
            mWorkoutView.firstDayProgress(getUserData().getWeight());
        } else {
            // The displayed week is one more than the stored one, so a stored week 2 shows as week
            // 3.
            int week = workoutDetail.getWorkoutWeek() + 1;
            mWorkoutView.weeklyProgress(week);
        }
    }

    private void showInitView() {
        if (mWorkoutView == null)
            return;
        mWorkoutView.setMeasurementHints(R.string.in);
        mWorkoutView.setMeasurement(getBodyMetric());

        mWorkoutView.setProgressImageHints(getUserData().isMale());
        mWorkoutView.setProgressImage(getWorkoutSelifes());
    }

    @Override
    public UserData getUserData() {
        return mUserData;
    }

    @Override
    public boolean isFirstDayProgress() {
        return isFirstDayProgress;
    }

    @Override
    public WorkoutDetail getWorkoutDetail() {
        return mWorkoutDetail;
    }

    @Override
    public void addNewFile(String id, File profile) {
        // A null id is ignored, and adding the same id again replaces the earlier file.
        if (id == null)
            return;
        mSelfies.put(id, profile);
    }

    @Override
    public File getNewFile(String id) {
        // Returns null when no file was picked for the id, and uploadImage then skips that image.
        return mSelfies.get(id);
    }

    @Override
    public WorkoutSelfie getWorkoutSelifes() {
        // Needs setBundleData to have stored the workout detail first.
        return getWorkoutDetail().getWorkoutSelfie();
    }

    @Override
    public void convertMeasurements(String s) {
        if (mWorkoutView != null) {
            // The values currently typed in are copied into the metric before the unit changes, so
            // the redisplay keeps the user's entries.
            mWorkoutView.getBodyMetrics(getBodyMetric());
            getBodyMetric().setUnit(s);
            mWorkoutView.setMeasurement(getBodyMetric());
        }
    }

    @Override
    public WeeklyBodyMetrics getBodyMetric() {
        if (mWeeklyBodyMetrics == null)
            mWeeklyBodyMetrics = getWorkoutDetail().getWeeklyBodyMetrics();
        return mWeeklyBodyMetrics;
    }

    private void showProgress(boolean showProgress) {
        if (mWorkoutView != null)
            mWorkoutView.showHideProgress(showProgress);
    }

    // Uploads the selfies one after another (front, back, side) and then records the progress.
    @Override
    public void uploadNextImages(String parentId, String downloadUri) {
        // parentId names the step that just finished, and "none" starts the chain; any other
        // string does nothing. A null downloadUri means that step was skipped or failed, and the
        // stored selfie is left unchanged.
        switch (parentId) {
            case "none":
                uploadImage("frontImg", R.string.msg_uploading_front_image);
                break;
            case "frontImg":
                // What is stored here is the S3 key of the finished upload, because uploadImage
                // passes imageFinalKey on success.
                if (downloadUri != null)
                    getWorkoutSelifes().setFrontSelfie(downloadUri);
                uploadImage("poseImg", R.string.msg_uploading_back_image);
                break;
            case "poseImg":
                if (downloadUri != null)
                    getWorkoutSelifes().setBackSelfie(downloadUri);
                uploadImage("sideImg", R.string.msg_uploading_side_image);
                break;
            case "sideImg":
                if (downloadUri != null)
                    getWorkoutSelifes().setCustomSelfie(downloadUri);
                // Runs after the side step even if some or all of the uploads failed.
                recordProgress();
                break;
        }
    }

    private void uploadImage(final String field_st, int msgId) {
        if (this.mWorkoutView == null)
            return;

        // Re-reads the user from the session so the key uses current ids.
        mUserData = mUserSession.get();
        final File file = getNewFile(field_st);
        // With no file for this step, the chain advances at once through a direct recursive call.
        if (file == null) {
            uploadNextImages(field_st, null);
            return;
        }
        // The first-day progress uses -1 for both week and day. Weekly progress uses the workout
        // week and 6, the same 6 that recordProgress passes to CompletedWorkoutDto.
        final String imageFinalKey = isFirstDayProgress()
                ? ServerUrls.Aws.getWorkoutAwsS3Key(mUserData.getUserId(), getUserData().getProgramUid(), -1, -1, WorkoutSelfie.Helper.getWorkoutWeeklyProgressImages(field_st))
                : ServerUrls.Aws.getWorkoutAwsS3Key(mUserData.getUserId(), getUserData().getProgramUid(), getWorkoutDetail().getWorkoutWeek(), 6, WorkoutSelfie.Helper.getWorkoutWeeklyProgressImages(field_st));
        mWorkoutView.setDialogMessage(msgId);
        mWorkoutView.showHideProgress(true);
        uploadImage(field_st, imageFinalKey, file);
    }

    private void uploadImage(final String field_st, final String imageFinalKey, File file) {
        UploadImageServicesImpl.startService(this.mWorkoutView.getContext(), imageFinalKey, file, new ResponseCallback2<String>() {
            @Override
            public void onProgress(int progress) {
                AppLogger.Logger.debug("Progress ", "- " + progress);
            }

            @Override
            public void onResult(String s) {
                showProgress(false);
                // Passes the key as the new selfie value, then starts the next step.
                uploadNextImages(field_st, imageFinalKey);
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                // On failure the chain still moves on, so one bad image does not stop the rest or
                // the final submission.
                uploadNextImages(field_st, null);
            }
        });
    }

    private void recordProgress() {
        if (mWorkoutView == null)
            return;
        // Pulls the latest field values into the shared metric before it is attached to the DTO.
        mWorkoutView.getBodyMetrics(getBodyMetric());
        final CompletedWorkoutDto completedWorkoutDto = new CompletedWorkoutDto(getUserData().getUser().getUserId(), getUserData().getSelectedSubProgramLevel().getProgramLevel().getId(), getUserData().getProgramUid(), "progress", mWorkoutView.getContext().getString(R.string.weekly_progress), getWorkoutDetail().getWorkoutWeek(), 6);
        completedWorkoutDto.setCreated(getWorkoutDetail().getCompletedDate());
        completedWorkoutDto.setBodyMetric(getBodyMetric());
        completedWorkoutDto.setWorkOutSelfie(getWorkoutSelifes());

        if (isFirstDayProgress())
            completedWorkoutDto.setProgramWeek();

        // Without internet, nothing is sent and this method shows no message.
        if (mWorkoutView.hasInternet(mWorkoutView.getContext())) {
            mWorkoutView.setDialogMessage(R.string.please_wait);
            mWorkoutView.showHideProgress(true);

            mWorkoutServices.uploadCompletedWorkout(mUserData, completedWorkoutDto, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder responseHolder) {
                    // The previous weight comes from preferences unless the program week is "0",
                    // in which case it is "0". It is stored after each successful save in
                    // saveCompletedWeeklyProgressV2.
                    String mPreviousWeight = !completedWorkoutDto.getProgramWeek().equals("0") ? PreferenceConnector.readString("USER_PREVIOUS_WEIGHT", "0", mWorkoutView.getContext()) : "0";
                    int mCurrentWeek = PreferenceConnector.readInteger("CURRENT_WEEK", 0, mWorkoutView.getContext());
                    saveCompletedWeeklyProgressV2(completedWorkoutDto, mPreviousWeight, mCurrentWeek);
                }

                @Override
                public void onError(String message) {
                    // The workout upload failed, so the progress JSON is never posted.
                    showProgress(false);
                }
            }, TAG);
        }
    }

    private void saveCompletedWeeklyProgress(final CompletedWorkoutDto completedWorkoutDto) {
        JSONObject jsonObject = createSaveProgressRequest(mUserData, completedWorkoutDto, "", 0);
        if (jsonObject != null) {
            Log.e("GET_REQ_DATA_4", "" + jsonObject);
            mWorkoutServices.saveCompletedWorkoutData(jsonObject, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder responseHolder) {
                    Log.e("GET_REQ_DATA_5", "" + responseHolder);
                    mProgramWorkoutSession.fetchCompletedWorkout();
                    UserLocalInfo userLocalInfo = mUserSession.getUserLocalNotificationsInfo();
                    ProgramProgressInfo progressInfo = userLocalInfo.getProgressInfo();
                    progressInfo.setLastShownTime();
                    userLocalInfo.setProgressInfo(progressInfo);
                    mUserSession.saveUserLocalNotificationsInfo(userLocalInfo);
                    recordProgressDone(getBodyMetric(), completedWorkoutDto);
                }

                @Override
                public void onError(String message) {
                    Log.e("PROGRESS_ERROR", "" + message);
                    showProgress(false);
                }
            }, TAG);
        }
    }

    /**
     * Runs only after the completed workout upload succeeds, and receives the previous weight and
     * current week read in recordProgress.
     */
    private void saveCompletedWeeklyProgressV2(final CompletedWorkoutDto completedWorkoutDto, final String mPreviousWeight, final int mCurrentWeek) {
        JSONObject jsonObject = createSaveProgressRequest(mUserData, completedWorkoutDto, mPreviousWeight, mCurrentWeek);
        if (jsonObject != null) {
            Log.e("GET_REQ_DATA_4", "" + jsonObject);
            mWorkoutServices.saveCompletedWorkoutDataV2(jsonObject, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder responseHolder) {
                    Log.e("GET_REQ_DATA_5", "" + responseHolder);
                    // On success it refreshes the completed workouts in the session, stamps the
                    // progress-info time in the local notification info and saves it, then updates
                    // the detail and notifies the activity.
                    mProgramWorkoutSession.fetchCompletedWorkout();
                    UserLocalInfo userLocalInfo = mUserSession.getUserLocalNotificationsInfo();
                    ProgramProgressInfo progressInfo = userLocalInfo.getProgressInfo();
                    progressInfo.setLastShownTime();
                    userLocalInfo.setProgressInfo(progressInfo);
                    mUserSession.saveUserLocalNotificationsInfo(userLocalInfo);
                    // The activity is notified before the weight is stored, so a failure in the
                    // block below does not affect the screen result.
                    recordProgressDone(getBodyMetric(), completedWorkoutDto);
                    try {
                        Gson gson = new Gson();
                        // The "weight" field of the serialized logs becomes USER_PREVIOUS_WEIGHT,
                        // which recordProgress reads as previous_weight for the next submission.
                        // Errors here are only logged.
                        String json = gson.toJson(completedWorkoutDto.getLogs());
                        JSONObject workoutJsonObj = new JSONObject(json);
                        String mPreviousWeight = workoutJsonObj.getString("weight");
                        Log.e("SaveProgressRequest", "" + mPreviousWeight);
                        PreferenceConnector.writeString("USER_PREVIOUS_WEIGHT", mPreviousWeight, mWorkoutView.getContext());
                    } catch (Exception e) {
                        Log.e("JSON_ERROR", "" + e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String message) {
                    Log.e("PROGRESS_ERROR", "" + message);
                    showProgress(false);
                }
            }, TAG);
        }
    }

    private void recordProgressDone(WeeklyBodyMetrics weeklyBodyMetrics, CompletedWorkoutDto completedWorkoutDto) {
        // Copies the submitted metrics, completion flag, dates and selfies into the shared
        // WorkoutDetail, then hands it to the activity.
        getWorkoutDetail().setWeeklyBodyMetrics(weeklyBodyMetrics);
        getWorkoutDetail().setCompleted(true);
        getWorkoutDetail().setCompletedWorkout(completedWorkoutDto.getCreated());
        getWorkoutDetail().setUpdatedDate(completedWorkoutDto.getUpdatedTime());
        getWorkoutDetail().setWorkoutSelfie(completedWorkoutDto.getWorkOutSelfie());

        mView.onRecordProgress(getWorkoutDetail());
    }

    @Override
    public void onDestroy() {
        // Clearing mWorkoutView makes the later callbacks that check it skip their UI work, and
        // cancel(TAG) stops the outstanding service requests.
        showProgress(false);
        mWorkoutView = null;
        mWorkoutServices.cancel(TAG);
    }

    /**
     * Any exception is caught and logged, and the object is still returned with whatever fields
     * were added before the failure. For example, a failure at the goal lookup returns an empty
     * object.
     */
    private JSONObject createSaveProgressRequest(UserData mUserData, CompletedWorkoutDto completedWorkoutDto, String mPreviousWeight, int mCurrentWeek) {
        JSONObject jObj = new JSONObject();
        Gson gson = new Gson();
        try {
            // The body-goal title is looked up from the nutrition plan's choice and sent
            // upper-cased as weight_type.
            String str = BodyGoals.Helper.getBodyGoal(mUserData.getNutritionPlanDetail().getIWantTo()).getTitle();
            Log.e("str", "str " + str.toUpperCase() + " " + mUserData.getGoalWeight()+" "+ completedWorkoutDto.getFrom());
            jObj.put("user_id", mUserData.getUserId());
            jObj.put("email", mUserData.getUser().getEmail());
            jObj.put("user_name", mUserData.getUser().getFullName());
            // TextUtils.isEmpty covers both null and "", and either one sends "0".
            if (!TextUtils.isEmpty(mUserData.getUser().getHomeHeaderLogoUrl())) {
                jObj.put("company_relation_id", mUserData.getUser().getHomeHeaderLogoUrl());
            } else {
                jObj.put("company_relation_id", "0");
            }
            jObj.put("weight", getBodyMetric().getWeight());
            jObj.put("progress_date", completedWorkoutDto.getFormattedCreated2());
            // program_id and user_correct_program_id both get the selected level's id.
            jObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            jObj.put("user_correct_program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            jObj.put("program_name", mUserData.getSelectedSubProgramLevel().getName());
            jObj.put("workout_type", completedWorkoutDto.getFrom());
            jObj.put("udid", completedWorkoutDto.getCompletedWorkoutId());
            jObj.put("week_number", completedWorkoutDto.getProgramWeek());
            jObj.put("previous_weight", mPreviousWeight);
            jObj.put("current_week", mCurrentWeek);
            jObj.put("weight_type", str.toUpperCase());
            jObj.put("target_weight", mUserData.getGoalWeight());
            // The logs go through Gson and are nested as day_logs. If they do not serialize to a
            // JSON object, JSONObject throws and the request stops before day_logs is added.
            String json = gson.toJson(completedWorkoutDto.getLogs());
            JSONObject workoutJsonObj = new JSONObject(json);
            jObj.put("day_logs", workoutJsonObj);
            Log.e("SaveProgressRequest", "" + workoutJsonObj.getString("weight"));
            Log.e("SaveProgressRequest", "" + jObj.toString());
        } catch (Exception e) {
            Log.e("JSON_ERROR", "" + e.toString());
            e.printStackTrace();
        }
        return jObj;
    }

}
