/*
 * Runs the single-set timer screen of a one-day workout: a short countdown before exercising, a
 * rest countdown between sets, and the movement video. setTimerView must run before
 * initSingleSetView, because the timers read mSessionDetail and report to mTimersView. updateView
 * switches between the workout and rest layouts and records isRestTime, which resumeVideo and
 * doResume check along with the isExercise flags. Video repeat, mute and completion handling
 * depend on whether the selected program level id (from the one-day session, or else
 * Constants.dayOfProgramCompleted) is one of a fixed set of ids. The lifecycle callbacks pause and
 * resume the timers and video, and drop the pending countdown callback when the view is destroyed.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.WorkoutTimer;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

/**
 * Subclasses must bind the view fields (round count, containers, switches, video, modify label)
 * before any layout method runs, since most methods use them without a null check.
 */
public abstract class TimerSingleSetOneDayFragments extends Timers implements CustomExoPlayerWithLoader.VideoCompletionListener {

    private static final String TAG = "TimerFragments";
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment; it posts
     * the delayed countdown-finished callback so that onDestroyView can remove it.
     */
    private final Handler mDelayMainThread = new Handler();
    protected LinearLayout mllWorkoutTimerContainer;
    protected TextView mTvCurrentCount;
    protected TextView mTvTotalCount;
    protected TextView mTvCurrentMovementTitle;
    protected TextView mTvWorkoutIntensity;
    protected TextView mTvTimerSlot;
    protected LinearLayout mLlVideoFooter;
    protected ImageView mImVideoArrow;
    protected TextView mTvNextMovementVideo;

    protected TextView mTvRoundCount;
    protected TextView mTvRoundInfo;
    LinearLayout mLlRestTimerContainer;
    protected TextView mTvTimerStatus;
    SwitchCompat mAudio;
    SwitchCompat mEnableRestTimer;

    CustomExoPlayerWithLoader mRoundVideo;
    TextView mTvModify;

    UserSessionOneDayWorkout mUserSessionOneDayWorkout;

    /**
     * Null until setTimerView runs, so getStartingTimerTime, enableDisable and onAudioCueChanges
     * all depend on that call having happened first.
     */
    private UserSessionDetail mSessionDetail;
    private TimerView mTimersView;
    private DanceWorkoutViewListener mDanceWorkoutListner;
    /**
     * Holds only the most recently posted countdown-finished runnable; onDestroyView removes this
     * one.
     */
    private Runnable mStartTimerRunnable;

    /**
     * True while the rest layout is shown. It makes resumeVideo return early and lets doResume
     * resume a paused full timer.
     */
    protected boolean isRestTime;

    protected String mVideoUrl;
    protected boolean isExerciseStarted;
    protected boolean isExercisePaused;
    protected boolean isExerciseFinished;
    /**
     * currentWO and totalWO are saved by updateVideoMovementCount; onVideoCompleted compares them
     * to detect the last movement.
     */
    private int currentWO;
    private int totalWO;

    @Override
    void setTimerView(TimerView timerView) {
        // The session detail is captured once here, so a later change to the stored session is not
        // seen until this is called again.
        mSessionDetail = mUserSession.getUserSessionDetail();
        mTimersView = timerView;
    }

    void setDanceWorkoutListener(DanceWorkoutViewListener timerView) {
        mDanceWorkoutListner = timerView;
    }

    @Override
    void setTimerView(TimerView timerView, TimerOperations operations) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvRoundInfo = view.findViewById(R.id.tv_round_info_container_body);
        // The one-day session singleton is fetched here; later branches test it for null and fall
        // back to Constants.dayOfProgramCompleted.
        mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout.getInstance();
    }

    /**
     * In dance mode the countdown is skipped: start-finish is reported at once and the button
     * reads "completed". Otherwise the start countdown begins. Both paths end on the workout
     * layout.
     */
    protected void initSingleSetView(boolean isDance) {
        mTvRoundCount.setVisibility(View.GONE);
        initRoundInfoText(false, R.string.tap_after_each_set);
        if (isDance) {
            mTimersView.onStartTimerFinish();
            setRoundText(R.string.completed);
        } else {
            startTime(255); // start timer
        }
        updateView(false);
    }


    protected void updateView(boolean isTimer) {

        if (mLlVideoFooter == null) {
            return; // views are not available
        }

        // Stored before the layout is built, so that pauseVideo and later resume checks agree with
        // the layout that is on screen.
        isRestTime = isTimer;

        if (isTimer) {
            setUpViewRestTimer();
        } else {
            setUpViewWorkout();
        }
    }


    private void setUpViewRestTimer() {
        mllWorkoutTimerContainer.setVisibility(View.VISIBLE);
        mLlRestTimerContainer.setVisibility(View.VISIBLE);
        setTvTimerStatus(R.string.rest);
        setRoundText(R.string.begin_new_set);
        initRoundInfoText(false, R.string.tap_after_each_set);
        // Each time the rest layout is shown, a new full timer of getTotalTimerTime starts, and
        // initFullTimer cancels any earlier one. The switches are disabled and the video is paused
        // for the rest.
        initFullTimer(getTotalTimerTime(), getTimeInterval());
        enableDisable(false);
        pauseVideo();
    }


    private void setUpViewWorkout() {

        mLlVideoFooter.setEnabled(true);
        mImVideoArrow.setEnabled(true);

        mllWorkoutTimerContainer.setVisibility(View.VISIBLE);
        mLlRestTimerContainer.setVisibility(View.GONE);

        setRoundTextEnable(true);
        enableDisable(true);
    }


    /**
     * The footer is hidden when total is 0 or 1 and shown otherwise; for example, total 3 shows
     * "next movement".
     */
    protected void updateVideoMovementCount(int current, int total, String movementName) {
        currentWO = current;
        totalWO = total;
        if (total <= 1) {
            mLlVideoFooter.setVisibility(View.GONE);
        } else {
            mLlVideoFooter.setVisibility(View.VISIBLE);
        }
        mTvCurrentCount.setText(String.valueOf(current));

        mTvTotalCount.setText(getString(R.string.timer_total_movement_count, total));

        mTvNextMovementVideo.setText(getString(R.string.next_movement, movementName));

        // For two of the listed ids, repeat is turned off here, while playVideo turns it on for
        // the same ids, so the final repeat state depends on which of the two is called last. If
        // the session exists but has no selected level, nothing changes here.
        if (mUserSessionOneDayWorkout != null) {
            if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel() != null) {
                if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")) {
                    mRoundVideo.setRepeat(false);
                }
            }
        } else {
            if (Constants.dayOfProgramCompleted != null) {
                if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")) {
                    mRoundVideo.setRepeat(false);
                }
            }
        }
    }


    public void resetMovementData() {
        setTimerTitle("");
        mTvWorkoutIntensity.setText("");
    }


    public void updateCurrentMovementText(String title, WorkoutIntensityLevel workOutIntensityLevel) {
        setTimerTitle(title);
        setWorkoutIntensity(workOutIntensityLevel);
    }


    private void setTimerTitle(String title) {
        mTvCurrentMovementTitle.setText(title);
    }


    /**
     * The displayed text comes from the enum helper's underlined form of the level.
     */
    private void setWorkoutIntensity(WorkoutIntensityLevel workoutIntensityLevel) {
        mTvWorkoutIntensity.setText(WorkoutIntensityLevel.helper.getUnderLineIntensity(workoutIntensityLevel));
    }


    protected void setSlotTimeText(long millis) {
        this.mTvTimerSlot.setVisibility(View.VISIBLE);
        // The slot view is made visible and the helper formats the remaining millis as a
        // decreasing counter.
        CommonFuntions.showDecrementTimeOnCounterForAmrap(millis, this.mTvTimerSlot);
    }


    /**
     * Status 1 gives a gray button and 0 gives the secondary colour; any other value leaves the
     * style as it is. The method does nothing when the round count view is not bound.
     */
    public void decorateStartStopBtn(int status) {
        if (this.mTvRoundCount == null) return;
        switch (status) {
            case 1:
                this.mTvRoundCount.setTextColor(ContextCompat.getColor(getParentContext(), R.color.white));
                mTvRoundCount.setBackgroundResource(R.drawable.round_gray_filled_btn);
                break;
            case 0:
                mTvRoundCount.setBackgroundResource(R.drawable.round_secondary_color_filled_btn);
                this.mTvRoundCount.setTextColor(ContextCompat.getColor(getParentContext(), R.color.white));
                break;


        }
    }


    protected void setSetsText(int current, int total) {
        // Any exception from formatting or view access is printed and ignored, which leaves the
        // label as it was.
        try {
            mTvRoundCount.setVisibility(View.VISIBLE);
            setRoundText(getString(R.string.workout_sets, current, total));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    protected void setRoundText(String set) {
        mTvRoundCount.setText(set);
    }


    protected void setRoundText(int set) {
        mTvRoundCount.setText(set);
        // The resource id is kept as the view's tag, so the label that is showing can be read back
        // from the view.
        mTvRoundCount.setTag(set);
    }


    protected void setRoundTextEnable(boolean enable) {
        mTvRoundCount.setEnabled(enable);
    }


    protected void initRoundInfoText(boolean isVisible, int infoText) {
        // The text is set even when the view is hidden, so it is ready if it is shown later.
        final int visibility = isVisible ? View.VISIBLE : View.GONE;
        mTvRoundInfo.setVisibility(visibility);
        mTvRoundInfo.setText(infoText);
    }



    protected void setTvTimerStatus(int id) {
        mTvTimerStatus.setText(id);
    }


    protected void setTvTimerStatus(String status) {
        mTvTimerStatus.setText(status);
    }


    private void initStartTimer(long totalTime, long interval) {

        // Any earlier start timer is replaced, and the full timer is cancelled with it, so only
        // one countdown drives the screen.
        if (mStartingTimer != null) {
            cancel(255); // start timer
            cancel(256); // full timer
        }
        playStartStopAudio(true);
        mStartingTimer = new WorkoutTimer(totalTime, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                final long timeLeft = Helper.milliToSec(millisUntilFinished);

                // When one second is left, the finish notification and audio release are posted to
                // run about a second later. onFinish itself only cancels the timer.
                if (timeLeft == 1) {
                    mStartTimerRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mTimersView.onStartTimerFinish();
                            releaseAudio();
                        }
                    };
                    mDelayMainThread.postDelayed(mStartTimerRunnable, 1000);
                }
            }

            @Override
            public void onFinish() {
                cancel();
            }
        };
        mStartingTimer.start();

    }


    /**
     * Ticks and finish are forwarded to mTimersView. The timer cancels itself after it reports
     * finish.
     */
    private void initFullTimer(long totalTime, long interval) {

        // cancel the previous full timer
        cancel(256);

        mFullTimer = new WorkoutTimer(totalTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimersView.onFullTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTimersView.onFullTimerFinish();
                cancel();
            }
        };
        mFullTimer.start();
    }


    private void startTime(int timerType) {

        // Timer types other than the two handled cases are ignored.
        switch (timerType) {

            case 255: // start timer
                initStartTimer(getStartingTimerTime(), getTimeInterval());
                break;


            case 256: // full timer
                initFullTimer(getTotalTimerTime(), getTimeInterval());
                break;
        }

    }

    public long getStartingTimerTime() {
        // Example: with audio on the countdown lasts 6000 ms; with audio off it lasts 2000 ms.
        final long timerTime = mSessionDetail.isAudioOn() ? 6 * 1000 : 2 * 1000;
        return timerTime;
    }


    /**
     * The video is paused and pauseTimer is called for the start timer type only.
     */
    private void makeAPause() {
        pauseVideo();
        pauseTimer(255);
    }


    private void doResume() {
        // A paused countdown is resumed and the method returns without resuming the video. The
        // rest timer is resumed only during rest, and in that case resumeVideo then returns early
        // as well.
        if (mStartingTimer != null && !mStartingTimer.isCancelled() && mStartingTimer.isPaused()) {
            mStartingTimer.resume();
            return;
        } else if (mFullTimer != null && isRestTime && !mFullTimer.isCancelled() && mFullTimer.isPaused()) {
            mFullTimer.resume();
        }

        resumeVideo();
    }


    @Override
    public void onPause() {
        super.onPause();
        makeAPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        doResume();

    }


    @Override
    public void onDestroyView() {
        // Removing the pending runnable stops onStartTimerFinish from running after the view is
        // gone. The player is released and the full timer is cancelled before the superclass tears
        // the view down.
        mDelayMainThread.removeCallbacks(mStartTimerRunnable);
        mRoundVideo.onDestroy();
        cancel(256);
        super.onDestroyView();
    }


    protected void enableDisable(boolean enable) {
        mAudio.setEnabled(enable);
        // The audio switch is re-synced from the saved preference every time the switches are
        // enabled or disabled.
        mAudio.setChecked(mSessionDetail.isAudioOn());
        mEnableRestTimer.setEnabled(enable);
    }


    protected void onAudioCueChanges(boolean enable) {
        // Listeners are notified first, then the preference is saved through the shared session.
        onAudioCueUpdate(enable);
        mSessionDetail.setAudioOn(enable);
        mUserSession.saveUserSessionDetail(mSessionDetail);
    }


    protected void playVideo(String videoUrl) {

        // The URL is stored even when it is null or empty, but nothing else happens in that case.
        this.mVideoUrl = videoUrl;
        if (videoUrl != null && !videoUrl.isEmpty()) {

            if (mUserSessionOneDayWorkout != null) {
                if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel() != null) {
                    // The three listed ids show a tinted full-screen icon and repeat with sound;
                    // other levels repeat muted. If the session exists with no selected level and
                    // dayOfProgramCompleted is null, tint and repeat are left unchanged.
                    if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765") || mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")) {
                        mRoundVideo.setTintofFullScreenIcon(true);
                        mRoundVideo.setRepeat(true);
                    } else {
                        mRoundVideo.setTintofFullScreenIcon(false);
                        mRoundVideo.muteAndRepeat(true);
                    }
                } else {
                    if (Constants.dayOfProgramCompleted != null) {
                        if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765") || Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")) {
                            mRoundVideo.setTintofFullScreenIcon(true);
                            mRoundVideo.setRepeat(true);
                        } else {
                            mRoundVideo.setTintofFullScreenIcon(false);
                            mRoundVideo.muteAndRepeat(true);
                        }
                    }
                }
            } else {
                mRoundVideo.setTintofFullScreenIcon(false);
                mRoundVideo.muteAndRepeat(true);
            }
            // The listener is registered before changing the video, so completion of the new clip
            // reaches onVideoCompleted. Playback then starts only if resumeVideo's state checks
            // pass.
            mRoundVideo.zoomOutVideo();
            mRoundVideo.setVideoStateListener(this);
            mRoundVideo.changeVideo(mVideoUrl);
            resumeVideo();
        }
    }


    protected void resumeVideo() {
        // The video plays only after the exercise has started, while it is not paused or finished,
        // and never during rest.
        if (isRestTime || !isExerciseStarted || isExerciseFinished || isExercisePaused)
            return;

        if (mRoundVideo != null) {
            Log.e("MODIFIED_VIDEO", String.valueOf(mRoundVideo.hasAlternateVideos()));
            mRoundVideo.onResume();
            // The modify label is shown only when alternate videos exist.
            setModifyVisibility(mRoundVideo.hasAlternateVideos());
        }
    }


    protected void pauseVideo() {
        mRoundVideo.onPause();
    }


    public void setModifyVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        mTvModify.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onVideoCompleted() {
        // Unlike the other checks, a session with no selected level falls back to
        // dayOfProgramCompleted here. For the listed ids, finishing the last movement (for
        // example, 3 of 3) shows the set button; otherwise the dance listener, if set, moves to
        // the next movement.
        if (mUserSessionOneDayWorkout != null && mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel() != null) {
            if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a") || mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")) {
                if (currentWO == totalWO) {
                    mTvRoundCount.setVisibility(View.VISIBLE);
                } else {
                    if (mDanceWorkoutListner != null) {
                        mDanceWorkoutListner.setNextWorkout();
                    }
                }
            }
        } else {
            if (Constants.dayOfProgramCompleted != null) {
                if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a") || Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")) {
                    if (currentWO == totalWO) {
                        mTvRoundCount.setVisibility(View.VISIBLE);
                    } else {
                        if (mDanceWorkoutListner != null) {
                            mDanceWorkoutListner.setNextWorkout();
                        }
                    }
                }

            }
        }
    }


    @Override
    public void onVideoBuffering(boolean isBuffering, long currentPosition) {
    }


}
