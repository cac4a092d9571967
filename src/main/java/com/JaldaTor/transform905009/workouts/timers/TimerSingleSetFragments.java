/*
 * Provides shared behaviour for single-set workout timer fragments: a short start countdown, a
 * full timer for rest periods, movement titles and counts, video playback and the audio cue
 * switch. Timers are WorkoutTimer instances held in inherited mStartingTimer and mFullTimer fields
 * (types 255 and 256) and report to a TimerView through onStartTimerFinish, onFullTimerTick and
 * onFullTimerFinish. A setTimerView variant must supply the TimerView, and for the session-based
 * methods the UserSessionDetail, before timers start. Lifecycle hooks pause the countdown and
 * video, resume whichever timer is paused, and on view destruction cancel pending work. When a
 * video completes in category 3 or 4 programs or in "video_workout" sections, it either reveals
 * the round button on the last movement or asks the DanceWorkoutViewListener to advance.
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
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.WorkoutTimer;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

public abstract class TimerSingleSetFragments extends Timers implements CustomExoPlayerWithLoader.VideoCompletionListener {
    private static final String TAG = "TimerFragments";
    protected boolean isExerciseFinished;
    protected boolean isExercisePaused;
    protected boolean isExerciseStarted;
    protected boolean isRestTime;
    /**
     * Posts the countdown-finish notification one second after the last tick; onDestroyView
     * removes that pending callback.
     */
    private final Handler mDelayMainThread = new Handler();
    protected LinearLayout mllWorkoutTimerContainer;
    LinearLayout mLlRestTimerContainer;
    SwitchCompat mAudio;
    SwitchCompat mEnableRestTimer;
    protected LinearLayout mLlVideoFooter;
    protected ImageView mImVideoArrow;
    TextView mTvModify;
    protected TextView mTvCurrentMovementTitle;
    protected TextView mTvWorkoutIntensity;
    protected TextView mTvCurrentCount;
    protected TextView mTvTotalCount;
    protected TextView mTvNextMovementVideo;
    CustomExoPlayerWithLoader mRoundVideo;
    protected TextView mTvRoundCount;
    protected TextView mTvTimerStatus;
    protected TextView mTvTimerSlot;

    protected TextView mTvRoundInfo;
    WorkoutSection mWorkoutSection;
    private TimerView mTimersView;
    private Runnable mStartTimerRunnable;
    private UserSessionDetail mSessionDetail;
    /**
     * Saved by updateVideoMovementCount and compared in onVideoCompleted to detect the last
     * movement.
     */
    private int totalWO, currentWO;
    private DanceWorkoutViewListener mDanceWorkoutListner;
    protected String mVideoUrl;

    @Override
    void setTimerView(TimerView timerView) {
        // This overload takes the session detail from mUserSession, so mUserSession must already
        // be set.
        mSessionDetail = mUserSession.getUserSessionDetail();
        this.mTimersView = timerView;

    }
    /**
     * Sets no session detail; mSessionDetail keeps whatever an earlier setTimerView call stored.
     */
    void setTimerViewData(TimerView timerView,WorkoutSection workoutSection) {
        this.mWorkoutSection = workoutSection;
        this.mTimersView = timerView;

    }

    void setTimerView(TimerView timerView, UserSessionDetail userSessionDetail) {
        this.mSessionDetail = userSessionDetail;
        this.mTimersView = timerView;
    }

    void setDanceWorkoutListener(DanceWorkoutViewListener callback) {
        this.mDanceWorkoutListner = callback;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up after the parent's onViewCreated returns, so it replaces any value the parent
        // assigned; it is null if the layout lacks this id.
        this.mTvRoundInfo = (TextView) view.findViewById(R.id.tv_round_info_container_body);
    }

    protected void initSingleSetView(boolean isFromMuzix) {
        // Single-set mode hides the round button; with isFromMuzix the countdown is skipped and
        // TimerView is told at once, otherwise the type 255 countdown starts.
        mTvRoundCount.setVisibility(View.GONE);
        initRoundInfoText(false, R.string.tap_after_each_set);
        if (isFromMuzix) {
            mTimersView.onStartTimerFinish();
            setRoundText(R.string.completed);
        } else {
            startTime(255);
        }
        updateView(false);
    }


    protected void updateView(boolean isRestTimer) {
        // A null footer means the views are not bound; returning early also leaves isRestTime
        // unchanged.
        if (mLlVideoFooter == null) {
            return;
        }
        isRestTime = isRestTimer;
        if (isRestTime) {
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
        // Rest mode restarts the full timer, disables the audio and rest switches and pauses the
        // video.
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

    protected void updateVideoMovementCount(int currentCount, int totalCount, String nextMov) {
       currentWO= currentCount;
       totalWO=totalCount;

        // The footer shows only with two or more movements: a totalCount of 1 hides it and 2 shows
        // it.
        if (totalCount <= 1) {
            mLlVideoFooter.setVisibility(View.GONE);
        } else {
            mLlVideoFooter.setVisibility(View.VISIBLE);
        }
        mTvCurrentCount.setText(String.valueOf(currentCount));
        mTvTotalCount.setText(getString(R.string.timer_total_movement_count, totalCount));
        mTvNextMovementVideo.setText(getString(R.string.next_movement, nextMov));
        final UserData userData = getUserData();
        // Overrides the repeat setting chosen in playVideo, turning looping off for category 3 and
        // "video_workout" only; category 4 keeps whatever playVideo set.
        if (userData != null && userData.getProgramCategoryType() == 3) {
            mRoundVideo.setRepeat(false);
        }
        if (mWorkoutSection.getTimer_type_copy() != null
                && mWorkoutSection.getTimer_type_copy().equalsIgnoreCase("video_workout")) {
            mRoundVideo.setRepeat(false);
        }
    }

    public void resetMovementData() {
        setTimerTitle("");
        mTvWorkoutIntensity.setText("");

    }

    public void updateCurrentMovementText(String title, WorkoutIntensityLevel workoutIntensityLevel) {
        setTimerTitle(title);
        setWorkoutIntensity(workoutIntensityLevel);
    }

    private void setTimerTitle(String title) {
        mTvCurrentMovementTitle.setText(title);
    }

    private void setWorkoutIntensity(WorkoutIntensityLevel workoutIntensityLevel) {
        mTvWorkoutIntensity.setText(WorkoutIntensityLevel.helper.getUnderLineIntensity(workoutIntensityLevel));
    }

    protected void setSlotTimeText(long time) {
        mTvTimerSlot.setVisibility(View.VISIBLE);
        CommonFuntions.showDecrementTimeOnCounterForAmrap(time, mTvTimerSlot);
    }


    public void decorateStartStopBtn(int type) {
        // Type 0 gives a filled secondary-colour background and type 1 a gray one, both with white
        // text; any other value changes nothing.
        if (mTvRoundCount == null) return;

        switch (type) {
            case 0:
                mTvRoundCount.setBackgroundResource(R.drawable.round_secondary_color_filled_btn);
                mTvRoundCount.setTextColor(ContextCompat.getColor(getParentContext(), R.color.white));
                break;
            case 1:
                mTvRoundCount.setTextColor(ContextCompat.getColor(getParentContext(), R.color.white));
                mTvRoundCount.setBackgroundResource(R.drawable.round_gray_filled_btn);
                break;
        }
    }

    protected void setSetsText(int currentSet, int totalSets) {
        // A failure in formatting or a missing view is caught and printed, leaving the round text
        // unchanged.
        try {
            mTvRoundCount.setVisibility(View.VISIBLE);
            setRoundText(getString(R.string.workout_sets, currentSet, totalSets));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void setRoundText(String text) {
        mTvRoundCount.setText(text);
    }

    protected void setRoundText(int resId) {
        mTvRoundCount.setText(resId);
        // The tag records which string resource is shown; the String overload does not touch the
        // tag.
        mTvRoundCount.setTag(resId);
    }

    protected void setRoundTextEnable(boolean value) {
        mTvRoundCount.setEnabled(value);
    }

    protected void initRoundInfoText(boolean isInit, int textResId) {
        // With isInit false the info line is hidden, but its text is still updated.
        mTvRoundInfo.setVisibility(isInit ? View.VISIBLE : View.GONE);

        mTvRoundInfo.setText(textResId);
    }

    protected void setTvTimerStatus(int resId) {
        mTvTimerStatus.setText(resId);
    }
    protected void setTvTimerStatus(String value) {
        mTvTimerStatus.setText(value);
    }

    private void initStartTimer(final long totalMilli, final long interval) {
        // Both the countdown and the full timer are cancelled before a new countdown is built, so
        // only one countdown runs.
        if (mStartingTimer != null) {
            cancel(255);
            cancel(256);
        }
        playStartStopAudio(true);
        mStartingTimer = new WorkoutTimer(totalMilli, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // At one second remaining, the finish notification is posted 1000 ms later instead
                // of being delivered from onFinish.
                if (WorkoutTimer.Helper.milliToSec(millisUntilFinished) == 1) {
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
                // onFinish only cancels; TimerView learns that the countdown ended through the
                // delayed runnable.
                cancel();
            }
        };
        mStartingTimer.start();
    }

    public void initFullTimer(long totalMilli, long interval) {
        // Cancelling first ensures that only one full timer ticks into TimerView.
        cancel(256);
        mFullTimer = new WorkoutTimer(totalMilli, interval) {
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

    // 255 starts the countdown timer, 256 the full workout timer
    private void startTime(int timerType) {
        switch (timerType) {
            case 256:
                initFullTimer(getTotalTimerTime(), getTimeInterval());
                break;
            case 255:
                initStartTimer(getStartingTimerTime(), getTimeInterval());
                break;
        }
    }

    public long getStartingTimerTime() {
        // The countdown lasts 6000 ms with audio on and 2000 ms with it off.
        return (mSessionDetail.isAudioOn() ? 6000 : 2000);
    }

    private void makeAPause() {
        pauseVideo();
        // Only timer type 255 is passed to pauseTimer here.
        pauseTimer(255);
    }

    private void doResume() {
        // A paused countdown takes precedence and returns without resuming the video; the full
        // timer resumes only during rest, then resumeVideo applies its own checks.
        if (mStartingTimer != null && !mStartingTimer.isCancelled()
                && mStartingTimer.isPaused()) {
            mStartingTimer.resume();
            return;
        } else if (mFullTimer != null && isRestTime && !mFullTimer.isCancelled()
                && mFullTimer.isPaused()) {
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
        // Removing the pending runnable keeps onStartTimerFinish from reaching TimerView after the
        // view is gone.
        mDelayMainThread.removeCallbacks(mStartTimerRunnable);
        if (mRoundVideo != null) {
            mRoundVideo.onDestroy();
        }
        cancel(256);
        super.onDestroyView();
    }

    protected void enableDisable(boolean isVisible) {
        mAudio.setEnabled(isVisible);
        // Each call syncs the switch with the saved session value.
        mAudio.setChecked(mSessionDetail.isAudioOn());
        mEnableRestTimer.setEnabled(isVisible);
    }


    protected void onAudioCueChanges(boolean isOn) {
        onAudioCueUpdate(isOn);
        // The value is saved so that later calls to getStartingTimerTime and enableDisable use it.
        mSessionDetail.setAudioOn(isOn);
        mUserSession.saveUserSessionDetail(mSessionDetail);
    }

    protected void playVideo(String videoUrl) {
        mVideoUrl = videoUrl;
        // A null or empty URL leaves the player untouched, although mVideoUrl is still
        // overwritten.
        if (mVideoUrl != null && !mVideoUrl.isEmpty()) {
            final UserData userData = getUserData();
            // Because && binds before ||, this reads as (user data present and category 3 or 4) or
            // a "video_workout" section; those sections loop with sound, while all others loop
            // muted.
            if (userData != null && (userData.getProgramCategoryType() == 3
                    || userData.getProgramCategoryType() == 4)
                    || (mWorkoutSection.getTimer_type_copy() != null && mWorkoutSection.getTimer_type_copy().equalsIgnoreCase("video_workout"))
            ) {
                mRoundVideo.setTintofFullScreenIcon(true);
                mRoundVideo.setRepeat(true);
            } else {
                mRoundVideo.setTintofFullScreenIcon(false);
                mRoundVideo.muteAndRepeat(true);
            }
            mRoundVideo.zoomOutVideo();
            mRoundVideo.setVideoStateListener(this);
            mRoundVideo.changeVideo(mVideoUrl);
            resumeVideo();
        }
    }

    protected void resumeVideo() {
        // Playback resumes only during an exercise that has started and is not at rest, finished
        // or paused; Modify is shown only when alternate videos exist.
        if (!isRestTime && isExerciseStarted && !isExerciseFinished && !isExercisePaused && mRoundVideo != null) {
            Log.e("MODIFIED_VIDEO", "" + mRoundVideo.hasAlternateVideos());
            mRoundVideo.onResume();
            setModifyVisibility(mRoundVideo.hasAlternateVideos());
        }
    }

    protected void pauseVideo() {
        mRoundVideo.onPause();
    }

    public void setModifyVisibility(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's layout space.
        mTvModify.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onVideoCompleted() {
        final UserData userData = getUserData();
        // Category types 3 and 4 and "video_workout" sections either show the round button on the
        // last movement or ask the listener to advance. If a section matches both, this runs
        // once.
        if (userData != null && (userData.getProgramCategoryType() == 3
                || userData.getProgramCategoryType() == 4)) {

            // On the last movement the round button is revealed; otherwise the listener advances,
            // and nothing happens if no listener was set.
            if(currentWO==totalWO){
                mTvRoundCount.setVisibility(View.VISIBLE);
            }
            else{
                if(mDanceWorkoutListner!=null) mDanceWorkoutListner.setNextWorkout();
            }
        } else if (mWorkoutSection.getTimer_type_copy() != null
                && mWorkoutSection.getTimer_type_copy().equalsIgnoreCase("video_workout")) {
            if(currentWO==totalWO){
                mTvRoundCount.setVisibility(View.VISIBLE);
            }
            else{
                if(mDanceWorkoutListner!=null) mDanceWorkoutListner.setNextWorkout();
            }
        }
    }

    @Override
    public void onVideoBuffering(boolean isBuffering, long duration) {

    }

    @Override
    void setTimerView(TimerView timerView, TimerOperations operations) {
    }
}
