/*
 * Presenter for the workout-complete screen: it keeps the finished day (mDayOfProgram) and the
 * user's data, drives the view, and sends the completion to the server. setRequirements must run
 * first because nearly every method reads mUserData. onInit stores the day, shows the accelerator
 * offer, completion text, metrics and selfie, then schedules a delayed first upload. uploadImage
 * optionally sends a selfie to an S3 key before uploadWorkout, which builds a CompletedWorkoutDto
 * and, outside one-day mode, follows it with a JSON save request and section deletes. Whether the
 * accelerator or the regular workout detail is used depends throughout on the day's "from" value.
 */
package com.JaldaTor.transform905009.workouts.completed.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDtoToday;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl;
import com.JaldaTor.transform905009.workouts.WorkoutDetailActivity;
import com.JaldaTor.transform905009.workouts.completed.presenter.WorkoutCompletePresenter;
import com.JaldaTor.transform905009.workouts.completed.presenter.WorkoutCompleteView;
import com.JaldaTor.transform905009.workouts.timers.WorkoutVideos;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

public class WorkoutCompletePresenterImpl implements WorkoutCompletePresenter {

    /**
     * Passed as the request tag to every WorkoutServices call made here.
     */
    private static final String TAG = "WorkoutCompletePresente";
    public DayOfProgram mDayOfProgram1;
    ProgramWorkoutSession mProgramWorkoutSession;
    UserSession mUserSession;
    UserSessionOneDayWorkout mUserSessionOneDayWorkout;
    CommonServices mCommonServices;
    WorkoutServices mWorkoutServices;
    /**
     * The day being completed; set in onInit through checkForCompletedWorkout and returned by
     * getCompleteWorkoutDetail, so it is null until onInit has run with a view attached.
     */
    public DayOfProgram mDayOfProgram;
    private UserData mUserData;
    private WorkoutCompleteView mView;
    private String mFrom;
    /**
     * Created on the constructing thread; makeInitialCommit posts its delayed upload to this
     * thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Reads the session user once, so later session changes are not seen by this presenter until
     * it is called again.
     */
    @Override
    public void setRequirements(WorkoutCompleteView baseView) {
        mView = baseView;
        mUserData = mUserSession.get();
    }


    /**
     * Null-checked because upload callbacks may arrive after onDestroy has cleared the view.
     */
    private void showHide(boolean isShown) {
        if (mView != null) {
            mView.showHideProgress(isShown);
        }
    }

    /**
     * Clearing the view makes pending callbacks and the delayed commit skip any work that checks
     * mView; shareViaChooser still dereferences it directly.
     */
    @Override
    public void onDestroy() {
        mView = null;
    }

    /**
     * Category type 3 gets a dance video chosen by week plus one (week 0 asks for 1) from the live
     * S3 URLs; every other category gets the trainer's completion video from the cloud URLs.
     */
    @Override
    public String getVideoUrl(DayOfProgram dayOfProgram) {
        if (mUserData.getProgramCategoryType() == 3) {
            return ServerUrls.S3LiveUrls.getLiveGetVideoUrl(WorkoutVideos.getDanceWorkoutCompleteVideoUrl(dayOfProgram.getWeek() + 1));
        } else {
            return ServerUrls.CloudUrls.getVideoUrl(WorkoutVideos.getCompleteVideo(getTrainerInfo()));
        }
    }

    /**
     * Order matters: checkForCompletedWorkout assigns mDayOfProgram, which makeInitialCommit and
     * the metric and selfie lines below read through getCompleteWorkoutDetail. Nothing happens at
     * all when no view is attached.
     */
    @Override
    public void onInit(DayOfProgram dayOfProgram) {
        if (mView != null) {
            mDayOfProgram = dayOfProgram;
            mFrom = dayOfProgram.getFrom();

            checkForAccelerator(dayOfProgram);
            checkForCompletedWorkout(dayOfProgram);
            makeInitialCommit();
            if (getCompleteWorkoutDetail() != null) {
                // The accelerator detail is shown when the day came from "accelerator", otherwise
                // the regular workout detail; both paths expect a non-null selfie object.
                if (isAccelerator()) {
                    mView.showMetric(getCompleteWorkoutDetail().getAcceleratorDetail());
                    mView.showWorkoutSelfieFromUrl(getCompleteWorkoutDetail().getAcceleratorDetail().getWorkoutSelfie().getCustomSelfieUrl());
                } else {
                    mView.showMetric(getCompleteWorkoutDetail().getWorkoutDetail());
                    mView.showWorkoutSelfieFromUrl(getCompleteWorkoutDetail().getWorkoutDetail().getWorkoutSelfie().getCustomSelfieUrl());
                }
            }
        }
    }

    /**
     * Returns null for week -1 or a week index past the program's weeks, for example week 4 in a
     * four-week program. A badge found by the helper is saved as HARD_WORKER before it is
     * returned.
     */
    @Override
    public Badges checkForBadge(DayOfProgram dayOfProgram) {
        ProgramWorkouts programWorkouts = mProgramWorkoutSession.getProgramWorkouts();
        int week = dayOfProgram.getWeek();
        if (week != -1) {
            if (week < programWorkouts.getWeeksOfProgram().size()) {
                if (programWorkouts.getWeeksOfProgram().size() == 0) {
                    return null;
                }
                WeekOfProgram weekOfProgram = programWorkouts.getWeeksOfProgram().get(week);
                Badges badges = Badges.Helper.getBadgeEarnedHardestWorker(weekOfProgram, mUserData, dayOfProgram);


                if (badges != null) {
                    mCommonServices.saveBadges(badges, mUserData, week, Badges.Helper.BadgeTypes.HARD_WORKER, -1);
                }

                return badges;
            }
        }
        return null;
    }

    /**
     * For category type 3 this compares two static counters on WorkoutDetailActivity, so it
     * reflects whatever that screen last stored; other categories always report true.
     */
    @Override
    public boolean checkDanceAllProgramsOfWeekCompleted() {

        if (mUserData.getProgramCategoryType() == 3) {
            if (WorkoutDetailActivity.totalWorkouts == WorkoutDetailActivity.totalCompletedWorkouts) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the day's own "from" value rather than mFrom, case-insensitively, and is false before
     * onInit.
     */
    @Override
    public boolean isWorkout() {
        return mDayOfProgram != null && "day".equalsIgnoreCase(mDayOfProgram.getFrom());
    }


    @Override
    public boolean isAccelerator() {
        return mDayOfProgram != null && "accelerator".equalsIgnoreCase(mDayOfProgram.getFrom());
    }


    @Override
    public String getFrom() {
        return mFrom;
    }


    /**
     * Runs 100 ms later and re-reads the current detail at that moment. Only a detail without a
     * completed date is uploaded, and with initalCommit true, so the view gets no setResult from
     * it. If the view is gone by then, uploadCompletedWorkout does nothing.
     */
    private void makeInitialCommit() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCompleteWorkoutDetail() == null) {
                    return;
                }
                String completedDate = null;
                if (isAccelerator()) {
                    if (getCompleteWorkoutDetail().getAcceleratorDetail() != null) {
                        completedDate = getCompleteWorkoutDetail().getAcceleratorDetail().getCompletedDate();
                    }
                } else {
                    if (getCompleteWorkoutDetail().getWorkoutDetail() != null) {
                        completedDate = getCompleteWorkoutDetail().getWorkoutDetail().getCompletedDate();
                    }
                }
                // Not yet committed: upload it once without returning a result to the view
                if (completedDate == null) {
                    if (isAccelerator()) {
                        uploadCompletedWorkout(true, getCompleteWorkoutDetail().getAcceleratorDetail());
                    } else {
                        uploadCompletedWorkout(true, getCompleteWorkoutDetail().getWorkoutDetail());
                    }
                }
            }
        }, 100);
    }

    @Override
    public TrainerInfo getTrainerInfo() {
        return mUserData != null ? mUserData.getTrainerInfo() : null;
    }

    /**
     * The accelerator is offered only when the day has a workout, has an accelerator detail, the
     * user is allowed accelerators, and no metrics are yet recorded for the accelerator's own
     * workout day; otherwise null is passed so the view can hide it.
     */
    private void checkForAccelerator(DayOfProgram dayOfProgram) {
        WorkoutDetail acceleratorDetail = null;
        if (dayOfProgram.hasWorkout() && dayOfProgram.getAcceleratorDetail() != null && mUserData.isAcceleratorAllow()) {
            int workoutDay = dayOfProgram.getAcceleratorDetail().getWorkoutDay();
            if (dayOfProgram.getAcceleratorDetail().getAcceleratorMetrics(workoutDay) == null) {
                acceleratorDetail = dayOfProgram.getAcceleratorDetail();
            }
        }
        if (mView != null) {
            mView.showHideAccelerator(acceleratorDetail);
        }
    }

    @Override
    public DayOfProgram getCompleteWorkoutDetail() {
        return mDayOfProgram;
    }

    private void setCompleteWorkoutDetail(DayOfProgram completeWorkoutDetail) {
        mDayOfProgram = completeWorkoutDetail;
    }


    /**
     * The text is the workout name for a "day" with a workout, the localized accelerator string
     * for an accelerator, and empty in every other case.
     */
    private void checkForCompletedWorkout(DayOfProgram dayOfProgram) {
        setCompleteWorkoutDetail(dayOfProgram);
        String completedText = "";
        if ("day".equalsIgnoreCase(dayOfProgram.getFrom()) && dayOfProgram.hasWorkout()) {
            completedText = getCompleteWorkoutDetail().getWorkoutDetail().getWorkoutName();
        } else if ("accelerator".equalsIgnoreCase(dayOfProgram.getFrom()) && dayOfProgram.getAcceleratorDetail() != null) {
            if (mView != null) {
                completedText = mView.getContext().getString(R.string.accelerator);
            }
        }
        if (mView != null) {
            mView.showCompleteText(completedText);
        }
    }

    /**
     * Shows progress, downloads the badge image to a Uri, then hides progress and opens the share
     * chooser with empty text; the view must be attached when this starts.
     */
    @Override
    public void shareViaChooser(String imagePath) {
        showHide(true);
        ImageLoading.download(mView.getContext(), imagePath, new ImageLoading.DownloadCallback<Uri>() {
            @Override
            public void onDownload(Uri uri) {
                showHide(false);
                if (mView != null) {
                    Utility.ExternalHelpers.shareImagesThroughChoose(mView.getContext(), "", uri);
                }
            }
        }, ImageLoading.BADGE_IMAGE);
    }

    /**
     * Skips the download and progress indicator because the caller already has a Uri.
     */
    @Override
    public void shareViaChooser(Uri file) {
        Utility.ExternalHelpers.shareImagesThroughChoose(mView.getContext(), "", file);
    }

    /**
     * With no view attached nothing happens. Without a file the workout is uploaded straight away;
     * with one, the selfie is uploaded first and the workout upload follows whether that succeeds
     * or fails.
     */
    @Override
    public void uploadImage(int message, final File fileImage, final String imagePath) {
        if (mView != null) {
            if (fileImage != null) {
                int week;
                int day;
                if (isAccelerator()) {
                    week = getCompleteWorkoutDetail().getAcceleratorDetail().getWorkoutWeek();
                    day = getCompleteWorkoutDetail().getAcceleratorDetail().getWorkoutDay();
                } else {
                    week = getCompleteWorkoutDetail().getWorkoutDetail().getWorkoutWeek();
                    day = getCompleteWorkoutDetail().getWorkoutDetail().getWorkoutDay();
                }
                // In one-day mode the S3 key is built with week and day both -1 instead of the
                // detail's values.
                if (Constants.SELECT_ONE_DAY_WORKOUT) {
                    week = -1;
                    day = -1;
                }
                // The key combines user id, program uid, week, day and the image path, and the
                // same key is stored on the selfie once the upload succeeds.
                final String workoutAwsS3Key = ServerUrls.Aws.getWorkoutAwsS3Key(mUserData.getUserId(), mUserData.getProgramUid(), week, day, imagePath);
                mView.setDialogMessage(message);
                showHide(true);
                UploadImageServicesImpl.startService(mView.getContext(), workoutAwsS3Key, fileImage, new ResponseCallback2<String>() {
                    @Override
                    public void onResult(String url) {
                        showHide(false);
                        if (isAccelerator()) {
                            // The stored selfie value is the S3 key, not the returned url.
                            getCompleteWorkoutDetail().getAcceleratorDetail().getWorkoutSelfie().setCustomSelfie(workoutAwsS3Key);
                        } else {
                            getCompleteWorkoutDetail().getWorkoutDetail().getWorkoutSelfie().setCustomSelfie(workoutAwsS3Key);
                        }
                        uploadWorkout();
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e("SELFIE_URL_6", "" + msg);
                        showHide(false);
                        // On failure the workout is still uploaded, carrying whatever selfie value
                        // the detail already had.
                        uploadWorkout();
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.e("SELFIE_URL_7", "" + progress);
                        AppLogger.Logger.debug("Progress ", "- " + progress);
                    }
                });
            } else {
                uploadWorkout();
            }
        }
    }

    /**
     * Passes initalCommit false, so a successful save ends with mView.setResult, unlike the
     * delayed first commit.
     */
    @Override
    public void uploadWorkout() {
        if (isAccelerator()) {
            uploadCompletedWorkout(false, getCompleteWorkoutDetail().getAcceleratorDetail());
        } else {
            uploadCompletedWorkout(false, getCompleteWorkoutDetail().getWorkoutDetail());
        }
    }


    /**
     * Metrics are pushed to the view before the connectivity check, so they update even offline;
     * without internet nothing is sent and no error is shown. The DTO is built in one of two modes
     * chosen by Constants.SELECT_ONE_DAY_WORKOUT.
     */
    private void uploadCompletedWorkout(final boolean initalCommit, final WorkoutDetail workoutDetail) {
        if (mView != null) {
            mView.updateMetrics(workoutDetail);
            if (mView.hasInternet(mView.getContext())) {
                CompletedWorkoutDto completedWorkoutDto = null;
                // One-day mode: week and day are -1, date, selfie and dance flags come from
                // Constants.dayOfProgram, the flag "1" marks a today-only completion, and the
                // section metrics go into the one-day field.
                if (Constants.SELECT_ONE_DAY_WORKOUT) {
                    UserData userData = TransformApp.getInstance().getUserSessionOneDayWorkout().get();
                    completedWorkoutDto = new CompletedWorkoutDto(mUserData.getUser().getUserId(),
                            mUserData.getSelectedSubProgramLevel().getProgramLevel().getId(),
                            mUserData.getProgramUid(), getFrom(), workoutDetail.getWorkoutName(), -1, -1);
                    completedWorkoutDto.setCreated(Constants.dayOfProgram.getWorkoutDetail().getCompletedDate());
                    completedWorkoutDto.setWorkOutSelfie(Constants.dayOfProgram.getWorkoutDetail().getWorkoutSelfie());
                    completedWorkoutDto.setDanceAccelerator(Constants.dayOfProgram.getWorkoutDetail().isDanceAccelerator());
                    if (workoutDetail.isDanceAccelerator()) {
                        completedWorkoutDto.setDanceAcceleratorData(Constants.dayOfProgram.getWorkoutDetail().getDanceAcceleratorData());
                    }
                    completedWorkoutDto.setIsTodayOnlyCompleted("1");
                    completedWorkoutDto.setWorkoutOneDayMetrics(workoutDetail.getWorkSections());
                    // Everything after the clone is inside the try, so if cloning throws, no today
                    // record is attached and the preference is not written, yet the DTO is still
                    // uploaded below.
                    try {
                        CompletedWorkoutDto completedWorkoutDto1 = (CompletedWorkoutDto) completedWorkoutDto.clone();
                        CompletedWorkoutDtoToday completedWorkoutDtoToday = new CompletedWorkoutDtoToday();
                        completedWorkoutDtoToday.setmUserId(mUserData.getUser().getUserId());
                        // Level and program uid come from the one-day session user when it has a
                        // selected level, otherwise from Constants.dayOfProgramCompleted.
                        if (userData.getSelectedSubProgramLevel() != null) {
                            completedWorkoutDtoToday.setmProgramLevelId(userData.getSelectedSubProgramLevel().getProgramLevel().getId());
                            completedWorkoutDtoToday.setmProgramUdid(userData.getProgramUid());
                        } else {
                            completedWorkoutDtoToday.setmProgramLevelId(Constants.dayOfProgramCompleted.getmProgramLevelId());
                            completedWorkoutDtoToday.setmProgramUdid(Constants.dayOfProgramCompleted.getmProgramUdid());
                        }
                        completedWorkoutDtoToday.setCompletedWorkoutId(Constants.dayOfProgram.getWorkoutDetail().getWorkoutWeek(),
                                Constants.dayOfProgram.getWorkoutDetail().getWorkoutDay(), getFrom());
                        completedWorkoutDtoToday.setmCreated(completedWorkoutDto.getCreated());
                        completedWorkoutDtoToday.setWorkOutSelfie(workoutDetail.getWorkoutSelfie());
                        completedWorkoutDtoToday.setDanceAccelerator(workoutDetail.isDanceAccelerator());
                        completedWorkoutDtoToday.setmWorkoutName(Constants.dayOfProgram.getWorkoutDetail().getWorkoutName());

                        UserSessionOneDayWorkout userSession = UserSessionImplOneDayWorkout.getInstance();
                        if (userSession.get().getSelectedSubProgramLevel() != null) {
                            completedWorkoutDto.setProgram_name_Today(userSession.get().getSelectedSubProgramLevel().getFormattedLevelWithPhase());
                            completedWorkoutDtoToday.setProgram_name(userSession.get().getSelectedSubProgramLevel().getFormattedLevelWithPhase());
                            completedWorkoutDtoToday.setToday_category(userSession.get().getProgramCategoryType());
                        } else {
                            completedWorkoutDto.setProgram_name_Today(Constants.dayOfProgramCompleted.getProgram_name());
                            completedWorkoutDtoToday.setProgram_name(Constants.dayOfProgramCompleted.getProgram_name());
                            completedWorkoutDtoToday.setToday_category(Constants.dayOfProgramCompleted.getToday_category());
                        }
                        completedWorkoutDtoToday.setWorkoutMetrics(workoutDetail.getWorkSections());
                        completedWorkoutDtoToday.setDayOfProgramOneDay(mDayOfProgram);
                        completedWorkoutDto.setTodayWorkoutCompleted(completedWorkoutDtoToday);
                        // Records that the last upload came from a one-day workout; the program
                        // branch writes false to the same key.
                        PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", true, mView.getContext());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Program mode: week and day come from the detail itself and the flag "0"
                    // marks a normal program completion.
                    completedWorkoutDto = new CompletedWorkoutDto(mUserData.getUser().getUserId(),
                            mUserData.getSelectedSubProgramLevel().getProgramLevel().getId(),
                            mUserData.getProgramUid(), getFrom(), workoutDetail.getWorkoutName(), workoutDetail.getWorkoutWeek(), workoutDetail.getWorkoutDay());
                    completedWorkoutDto.setCreated(workoutDetail.getCompletedDate());
                    completedWorkoutDto.setWorkOutSelfie(workoutDetail.getWorkoutSelfie());
                    completedWorkoutDto.setDanceAccelerator(workoutDetail.isDanceAccelerator());
                    if (workoutDetail.isDanceAccelerator()) {
                        completedWorkoutDto.setDanceAcceleratorData(workoutDetail.getDanceAcceleratorData());
                    }
                    completedWorkoutDto.setIsTodayOnlyCompleted("0");
                    completedWorkoutDto.setWorkoutMetrics(workoutDetail.getWorkSections());
                    PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, mView.getContext());
                }

                mView.setDialogMessage(R.string.please_wait);
                showHide(true);
                // The effectively final copy is captured by the callback; the application context
                // is taken now so CURRENT_WEEK can be read even after the view is cleared.
                CompletedWorkoutDto finalCompletedWorkoutDto1 = completedWorkoutDto;
                final Context appContext = mView.getContext().getApplicationContext();
                mWorkoutServices.uploadCompletedWorkout(mUserData, completedWorkoutDto, new ResponseCallback() {
                    @Override
                    public void onResult(ResponseHolder result) {
                        // In one-day mode the flow ends here: progress is hidden and, when
                        // SELECT_CONTINUE_BTN is set and the view remains, the home screen is
                        // started on a cleared task and the current Activity finished, which
                        // assumes the view's context is an Activity.
                        if (Constants.SELECT_ONE_DAY_WORKOUT) {
                            showHide(false);
                            if (Constants.SELECT_CONTINUE_BTN && mView != null) {
                                HomeActivity_.intent(mView.getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                                ((Activity) mView.getContext()).finish();
                            }
                        } else {
                            // In program mode progress stays visible until the second request
                            // finishes; CURRENT_WEEK defaults to 0 when never stored.
                            int currentWeek = PreferenceConnector.readInteger("CURRENT_WEEK", 0, appContext);
                            saveCompletedWorkoutV2(initalCommit, workoutDetail, finalCompletedWorkoutDto1, currentWeek);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showHide(false);
                    }
                }, TAG);
            }
        }

    }

    /**
     * Second request in program mode. On success the created and updated times from the DTO are
     * copied onto the detail, the local sections are deleted, and the view receives the detail
     * only when this was not the initial commit.
     */
    private void saveCompletedWorkoutV2(final boolean initalCommit, final WorkoutDetail workoutDetail, CompletedWorkoutDto completedWorkoutDto1, int currentWeek) {
        JSONObject finalJSONObject = createSaveWorkoutRequest(mUserData, completedWorkoutDto1, currentWeek);
        if (finalJSONObject != null) {
            Log.e("GET_REQ_DATA_1", "" + finalJSONObject);
            mWorkoutServices.saveCompletedWorkoutDataV2(finalJSONObject, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder result) {
                    showHide(false);
                    workoutDetail.setCompletedWorkout(completedWorkoutDto1.getCreated());
                    workoutDetail.setUpdatedDate(completedWorkoutDto1.getUpdatedTime());
                    deleteSections(workoutDetail);
                    if (!initalCommit && mView != null) {
                        mView.setResult(workoutDetail);
                    }
                }

                @Override
                public void onError(String error) {
                    showHide(false);
                }
            }, TAG);
        }
    }


    /**
     * Section ids are list positions starting at 0, so three sections delete ids 0, 1 and 2 in
     * that order; an empty list deletes nothing. The DTO is built only to carry the id.
     */
    private void deleteSections(WorkoutDetail workoutDetail) {
        int sectionId = 0;
        for (WorkoutSection workoutSection : workoutDetail.getWorkSections()) {
            CompletedWorkoutSectionDto dto = new CompletedWorkoutSectionDto(mUserData.getUser().getUserId(),
                    mUserData.getProgramUid(), workoutDetail.getWorkoutWeek(), workoutDetail.getWorkoutDay(), sectionId);
            mWorkoutServices.deleteSection(mUserData.getProgramUid(), dto.getSectionId());
            ++sectionId;
        }
    }

    /**
     * The parameter shadows the field of the same name. Any exception stops filling the object, is
     * logged, and the partly built object is still returned, so the caller's null check always
     * passes.
     */
    private JSONObject createSaveWorkoutRequest(UserData mUserData, CompletedWorkoutDto completedWorkoutDto1, int currentWeek) {
        JSONObject finalJSONObject = new JSONObject();
        Gson gson = new Gson();
        try {
            finalJSONObject.put("user_id", mUserData.getUserId());
            finalJSONObject.put("email", mUserData.getUser().getEmail());
            finalJSONObject.put("user_name", mUserData.getUser().getFullName());
            // An empty or null header logo URL sends "0" in its place.
            if (!TextUtils.isEmpty(mUserData.getUser().getHomeHeaderLogoUrl())) {
                finalJSONObject.put("company_relation_id", mUserData.getUser().getHomeHeaderLogoUrl());
            } else {
                finalJSONObject.put("company_relation_id", "0");
            }
            finalJSONObject.put("created_date", completedWorkoutDto1.getFormattedCreated2());
            finalJSONObject.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            finalJSONObject.put("user_correct_program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            finalJSONObject.put("program_name", mUserData.getSelectedSubProgramLevel().getName());
            finalJSONObject.put("workout_day", completedWorkoutDto1.getProgramDay());
            finalJSONObject.put("workout_type", completedWorkoutDto1.getFrom());
            finalJSONObject.put("udid", completedWorkoutDto1.getCompletedWorkoutId());
            // Exactly one of the two total keys is sent, depending on the dance-accelerator flag.
            if (completedWorkoutDto1.isDanceAccelerator()) {
                finalJSONObject.put("total_accelerators", 6);
            } else {
                finalJSONObject.put("total_workouts", Constants.WORKOUT_TOTAL_VALUE);
            }
            finalJSONObject.put("week_number", completedWorkoutDto1.getProgramWeek());
            finalJSONObject.put("current_week", currentWeek);
            // The logs must serialize to a JSON object; an array or null makes the JSONObject
            // constructor throw, and the catch leaves day_logs out of the request.
            String workoutPlan = gson.toJson(completedWorkoutDto1.getLogs());
            finalJSONObject.put("day_logs", new JSONObject(workoutPlan));
            Log.e("SaveWorkoutRequest", "" + finalJSONObject.toString());
        } catch (Exception exception) {
            Log.e("JSON_ERROR", "" + exception.toString());
            exception.printStackTrace();
        }
        return finalJSONObject;
    }

    /**
     * True only for category types 3 and 4, so a type 3 user passes both this and the dance check.
     */
    @Override
    public boolean checkYogaAllProgramsOfWeekCompleted() {

        if (mUserData.getProgramCategoryType() == 4 || mUserData.getProgramCategoryType() == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for any category type above 4, for example 5; types 4 and below give false.
     */
    @Override
    public boolean checkNewProgramsOfWeekCompleted() {
        if (mUserData.getProgramCategoryType() > 4) {
            return true;
        } else {
            return false;
        }
    }
}
