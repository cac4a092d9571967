/*
 * Runs the timer screen for one workout section. It picks a child timer fragment from the
 * section's timer type, lists the first round's movements, and plays the current movement's muted,
 * looping video. The child timer drives the screen through the callbacks this class implements:
 * start, pause, resume, rest, finish, list updates and modify. The flags isExerciseStarted,
 * isExerciseFinished, isExercisePaused and isRestTime decide whether the video may resume. A
 * finished section uploads its metrics and closes the host activity with a result. Warm-ups just
 * close it, and max-reps timers show a one-minute rest overlay between movements.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.model.workouts.WorkoutIntensity;
import com.JaldaTor.transform905009.model.workouts.WorkoutRound;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.WorkoutTimer;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutTimerMovementsAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_timer_handling)
public class TimerHandlingOneDayFragment extends MeBaseFragment implements TimerOperations, OnItemClickListener<MovementDetail>, TimerView {
    public static final String TAG = "TimerHandlingOneDayFragment";

    /**
     * Section passed in as an argument; its first round supplies the listed movements, the
     * intensity and the round whose videos are cycled.
     */
    @FragmentArg
    WorkoutSection mWorkoutSection;

    /**
     * Used only when building the completed-section upload.
     */
    @FragmentArg
    int mWeek, mDay;

    @Bean
    UserSession mUserSession;

    @Bean
    WorkoutServices mWorkoutServices;

    @ViewById(R.id.tv_current_count)
    protected TextView mTvCurrentCount;

    @ViewById(R.id.tv_total_count)
    protected TextView mTvTotalCount;

    @ViewById(R.id.tv_next_movement_video_title)
    protected TextView mTvNextMovementVideo;

    @ViewById(R.id.tv_timer_status)
    protected TextView mTvTimerStatus;

    /**
     * Switch reflecting the saved audio-cue setting; enableDisable locks it during the countdown
     * and while the rest overlay is shown.
     */
    @ViewById(R.id.atv_my_progress)
    SwitchCompat mAudio;

    @ViewById(R.id.rv_movements)
    RecyclerView mRecyclerView;

    @ViewById(R.id.ll_video_footer)
    protected LinearLayout mLlVideoFooter;

    @ViewById(R.id.ll_main)
    LinearLayout mParentView;

    /**
     * Player for the current movement's video; resumeVideo and pauseVideo gate it with the state
     * flags.
     */
    @ViewById(R.id.round_video)
    CustomExoPlayerWithLoader mRoundVideo;

    @ViewById(R.id.tv_round_count)
    protected TextView mTvRoundCount;

    @ViewById(R.id.ll_workout_timer_container)
    protected LinearLayout mllWorkoutTimerContainer;

    /**
     * Receives the remaining time of the rest timer on every tick.
     */
    @ViewById(R.id.tv_sub_timer_slot)
    protected TextView tv_sub_timer_slot;

    /**
     * Overlay shown while the max-reps rest timer runs.
     */
    @ViewById(R.id.ll_rest_timer_container)
    LinearLayout mLlRestTimerContainers;

    @Bean
    CustomProgressDialog mCustomProgressDialog;

    private Context mContext;

    private boolean isListClickEnable;

    private WorkoutTimerMovementsAdapter mMovementsAdapter;

    /**
     * The active child timer; instanceof checks on it choose type-specific behaviour throughout
     * the class.
     */
    private TimerFragments mTimerFragments;

    private MovementDetail mCurrentPlayingMovement;

    /**
     * Stays null when the section has no round, and nextMovement then does nothing.
     */
    private WorkoutRound mWorkoutRound;
    private String mVideoUrl;

    private boolean isExerciseStarted, isExerciseFinished, isExercisePaused, isRestTime;

    /**
     * Index into the round's movements; it wraps by modulo and, for most timer types, points one
     * past the movement just played.
     */
    private int mCurrentMovement;

    private UserData mUserData;

    private UserSessionDetail mSessionDetail;

    private HeaderListener mHeaderListener;

    protected WorkoutTimer mFullTimer;

    /**
     * Builds the generated fragment subclass so the three values arrive as fragment arguments.
     */
    public static TimerHandlingOneDayFragment newInstance(final WorkoutSection workoutSection, final int mWeek, final int mDay) {
        return TimerHandlingOneDayFragment_.builder().mWorkoutSection(workoutSection).mWeek(mWeek).mDay(mDay).build();
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement HeaderListener; a failed cast is rethrown so a wrong
        // host fails at attach time.
        super.onAttach(context);
        try {
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    @AfterViews
    void beforeView() {
        // setUpRecyclerView hands mUserData to the adapter, so this must have run before init.
        mUserData = mUserSession.get();
        mSessionDetail = mUserSession.getUserSessionDetail();
        if (mWorkoutSection.hasWorkoutRound()) {
            mWorkoutRound = mWorkoutSection.getFirstRound();
        }
    }

    @AfterViews
    void init() {
        // Sets up the list first because several show methods call into mMovementsAdapter.
        mContext = getContext();
        setUpRecyclerView();
        showFragment(mWorkoutSection);

        TransformApp.getInstance().sendEvent(getActivity(), "WtLoss_WarmUp_Screen");
    }

    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
        mMovementsAdapter = new WorkoutTimerMovementsAdapter(mContext);
        mMovementsAdapter.setWorkoutSection(mWorkoutSection);
        mMovementsAdapter.setUserData(mUserData);
        mMovementsAdapter.setOnItemClick(this);
        // The supplier calls getFirstRound without the hasWorkoutRound check used elsewhere.
        mMovementsAdapter.init(() -> mWorkoutSection.getFirstRound().getMovementDetails());
        mRecyclerView.setAdapter(mMovementsAdapter);
    }

    private void showFragment(WorkoutSection workoutSection) {
        // The header keeps the section's own name, except for warm-ups, which use a string
        // resource instead.
        String sectionName = mWorkoutSection.getSectionName();

        switch (workoutSection.getTimerType()) {
            case CHIPPER:
                showChipper(mWorkoutSection);
                break;
            case AM_RAP:
                showAmRap(mWorkoutSection);
                break;
            case RTF:
                showRtf(mWorkoutSection);
                break;
            // STEP_UP gets the ascending ladder; STEP_DOWN and STEP both get the descending one,
            // and unknown types fall back to chipper.
            case STEP_UP:
                showAccedingStepLadder(mWorkoutSection);
                break;
            case STEP_DOWN:
                showStepLadder(mWorkoutSection);
                break;
            case MAX_REPS:
                showMaxRap(mWorkoutSection);
                break;
            case TA_BA_TA:
                showTabata(mWorkoutSection);
                break;
            case E_MOM:
                showEMom(mWorkoutSection);
                break;
            case ACCELERATOR:
                showAccelerator(mWorkoutSection);
                break;
            case WARM_UPS:
                sectionName = getStringFromResources(R.string.warm_up);
                showWarmWps(mWorkoutSection);
                break;
            case COUNT_DOWN:
                showCountDown(mWorkoutSection);
                break;
            case STEP:
                showStepLadder(mWorkoutSection);
                break;
            default:
                showChipper(mWorkoutSection);
        }

        mHeaderListener.onHeaderUpdate(sectionName, -1, false, true);
    }

    @Override
    public void initStateBeforeStart() {
        isExerciseStarted = false;
        isExerciseFinished = false;
        isExercisePaused = false;
        enableDisable(true);
        nextMovement();
        mTimerFragments.setModifyVisible(false);
    }

    @Override
    public void onExerciseFinish() {
        isExerciseFinished = true;
        pauseVideo();
    }

    @Override
    public void onStartTimerStart() {
        enableDisable(false);
        setListClickEnable(false, false);
    }

    @Override
    public void onStartTimerFinish() {
        enableDisable(false);
        isExerciseFinished = isExercisePaused = isRestTime = false;
        isExerciseStarted = true;
    }

    private void showChipper(final WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerChipperFragment.newInstance(workoutSection), "TimerChipperFragment", false);
    }

    private void showAmRap(final WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerAmRapFragment.newInstance(workoutSection), "TimerAmRapFragment", false);
    }

    private void showRtf(final WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerRftFragment.newInstance(workoutSection), "TimerRftFragment", false);
    }

    private void showAccedingStepLadder(final WorkoutSection workoutSection) {
        // An active position of -1 clears the list highlight for ladder timers.
        mMovementsAdapter.setActivePos(-1);
        setFragment(mTimerFragments = TimerStepladderAccedingFragment.newInstance(workoutSection), "TimerRftFragment", false);
    }

    private void showStepLadder(final WorkoutSection workoutSection) {
        mTimerFragments = TimerStepladderFragment.newInstance(workoutSection);
        mMovementsAdapter.setActivePos(-1);
        setFragment(mTimerFragments, "TimerRftFragment", false);
    }

    private void showAccelerator(final WorkoutSection workoutSection) {
        // Accelerator timers show no video and no movement footer.
        mRoundVideo.setVisibility(View.GONE);
        setVideoFooterVisibility(false);
        setFragment(mTimerFragments = TimerAccelerateFragment.newInstance(workoutSection), "TimerAccelerateFragment", false);
    }

    private void showTabata(final WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerTaBataFragment.newInstance(workoutSection), "TimerTaBataFragment", false);
    }

    private void showEMom(final WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerEMomFragment.newInstance(workoutSection), "TimerTaBataFragment", false);
    }

    private void showMaxRap(final WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerMaxRepsFragment.newInstance(workoutSection), "TimerMaxRepsFragment", false);
    }

    private void showWarmWps(WorkoutSection workoutSection) {
        mTimerFragments = TimerWarmUpsFragment.newInstance(workoutSection);
        // Warm-ups keep the list clickable but drop this fragment as the click listener.
        mMovementsAdapter.setClickAble(true);
        mMovementsAdapter.setOnItemClick(null);
        setFragment(mTimerFragments, "TimerWarmUpsFragment", false);
    }

    private void showCountDown(final WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerCountDownFragment.newInstance(workoutSection), "TimerAccelerateFragment", false);
    }

    private MovementDetail updateCurrentMovement() {
        // Wraps the index: with 3 movements, index 3 becomes 0. Callers check hasMovements first,
        // because a size of 0 would throw ArithmeticException.
        mCurrentMovement = mCurrentMovement % mWorkoutRound.getMovementDetails().size();

        return mCurrentPlayingMovement = mWorkoutRound.getMovementDetails().get(mCurrentMovement);
    }

    private void updateNextMovement(int currentMovementCount, final WorkoutRound mRound) {
        // Shows a 1-based position and the wrapped next title: with 3 movements and current index
        // 2, the footer reads 3 and names movement 0.
        int count = (currentMovementCount + 1) % mRound.getMovementDetails().size();
        MovementDetail nextMovementDetail = mRound.getMovementDetails().get(count);

        updateVideoMovementCount(currentMovementCount + 1, mRound.getMovementDetails().size(), nextMovementDetail.getTitle());
    }

    private void setVideoFooterVisibility(final boolean isVisible) {
        // The chosen visibility applies to every timer type except EMOM.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        // The EMOM timer always keeps the footer visible
        if (mTimerFragments instanceof TimerEMomFragment) {
            mLlVideoFooter.setVisibility(View.VISIBLE);
        } else
            mLlVideoFooter.setVisibility(visibility);
    }

    private boolean isAnyOfTaBaTaEMomMaxRapOrWarmUp() {
        // True for warm-up, max-reps and Tabata timers; these keep the footer hidden and do not
        // advance mCurrentMovement.
        return mTimerFragments instanceof TimerWarmUpsFragment || mTimerFragments instanceof TimerMaxRepsFragment || mTimerFragments instanceof TimerTaBataFragment;

    }

    protected void updateVideoMovementCount(final int movementPos, final int totalMovements, final String nextMovementName) {
        if (isAnyOfTaBaTaEMomMaxRapOrWarmUp()) {
            setVideoFooterVisibility(false);
        } else {
            // The footer only appears when the round has more than one movement.
            setVideoFooterVisibility(totalMovements > 1);
            mTvCurrentCount.setText(String.valueOf(movementPos));
            mTvTotalCount.setText(getString(R.string.timer_total_movement_count, totalMovements));
            mTvNextMovementVideo.setText(getString(R.string.next_movement, nextMovementName));
        }
    }

    void nextMovement() {
        // Trace for a chipper with index 0: movement 0 plays, the footer shows 1 and names
        // movement 1, and the index becomes 1.
        if (null != mWorkoutRound && mWorkoutRound.hasMovements()) {
            playVideo(updateCurrentMovement());
            updateNextMovement(mCurrentMovement, mWorkoutRound);
            if (!isAnyOfTaBaTaEMomMaxRapOrWarmUp())
                ++mCurrentMovement;
        }
    }

    public boolean isListClickEnable() {
        return isListClickEnable;
    }

    @Override
    public void setListClickEnable(boolean isListClickEnable, boolean isActivePositionClickAble) {
        this.isListClickEnable = isListClickEnable;
        mMovementsAdapter.setClickAble(isListClickEnable);
        mMovementsAdapter.setActiveClickAble(isActivePositionClickAble);
        mMovementsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateMovementList(int activePos, int completedItemIndex, boolean isNeedToPlayVideo) {
        // Child timers may call this before the list exists.
        if (mMovementsAdapter == null)
            return;

        mMovementsAdapter.setClickAble(isListClickEnable());

        if (isNeedToPlayVideo)
            playVideo(activePos);

        // For max-reps timers, any move past the first movement opens the rest overlay.
        if (activePos > 0 && mTimerFragments instanceof TimerMaxRepsFragment) {
            setUpViewRestTimer();
        }

        mMovementsAdapter.setActivePos(activePos);
        if (completedItemIndex != -1) {
            // An index of -1 means that no movement is marked as completed.
            MovementDetail detail = mMovementsAdapter.getItem(completedItemIndex);
            detail.setCompleted(true);
        }
        mMovementsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateMovementList(int activePos, int completedItemIndex) {
        // Defaults to also updating the video.
        updateMovementList(activePos, completedItemIndex, true);
    }

    @Override
    public void playVideo(final int position) {
        // EMOM replays for any non-negative position. Other types replay only when the position is
        // neither 0 nor the current index and otherwise just resume. For example, position 2 with
        // index 1 plays movement 2 and the index becomes 3.
        if (position >= 0 && ((mTimerFragments instanceof TimerEMomFragment) || (position != 0 && mCurrentMovement != position))) {
            mCurrentMovement = position;
            nextMovement();
        } else {
            resumeVideo();
        }
    }

    @Override
    public void tapOnFinish() {
    }

    @Override
    public void onIntensityClick() {
        // Opens the detail screen for the first round's intensity.
        MovementDetailActivity.startActivity(mContext, WorkoutIntensity.Helper.getIntensity(mWorkoutSection.getFirstRound().getIntensity()));
    }

    @Override
    public void onIntensityChanged(final boolean isHigh) {
        if (isHigh) {
            mParentView.setBackgroundResource(R.drawable.intensity_high_bg);
        } else {
            mParentView.setBackgroundResource(R.drawable.intensity_low_bg);
        }
    }

    @Override
    public void onPauseTimer() {
        isExercisePaused = true;
        // While paused, only warm-ups leave the active row clickable.
        setListClickEnable(false, mTimerFragments instanceof TimerWarmUpsFragment);
        pauseVideo();
    }

    @Override
    public void onResumeTimer() {
        isExercisePaused = false;
        resumeVideo();

        // List clicks return on resume only outside rest time, and never for warm-up, max-reps or
        // Tabata timers.
        if (!isRestTime)
            setListClickEnable(!isAnyOfTaBaTaEMomMaxRapOrWarmUp(), false);
    }

    @Override
    public void onStartWorkout() {
        isRestTime = false;
        resumeVideo();
    }

    @Override
    public void onRestTime() {
        // Setting the flag before pausing also keeps any later resumeVideo call from restarting
        // the video during rest.
        isRestTime = true;
        pauseVideo();
    }


    @Override
    public void onDestroyView() {
        // Releases the player and asks the child timer to cancel before its views go away.
        mRoundVideo.onDestroy();
        if (mTimerFragments != null) {
            mTimerFragments.cancel(256);
            mTimerFragments.cancel(255);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video whenever the screen leaves the foreground; resuming is left to the
        // timer callbacks.
        pauseVideo();
    }

    protected void enableDisable(final boolean isEnable) {
        // The checked state is always re-read from the saved session detail, whether the switch is
        // enabled or not.
        mAudio.setEnabled(isEnable);

        mAudio.setChecked(mSessionDetail.isAudioOn());
    }

    /**
     * Informs the child timer first, then saves the setting; needs mTimerFragments to be set
     * already.
     */
    protected void onAudioCueChanges(final boolean isChecked) {
        mTimerFragments.onAudioCueUpdate(isChecked);
        mSessionDetail.setAudioOn(isChecked);
        mUserSession.saveUserSessionDetail(mSessionDetail);
    }

    private void updateCurrentMovementText(final MovementDetail detail) {
        // The title is formatted against the currently playing movement with 0 as the last
        // argument.
        if (null != mTimerFragments && mWorkoutSection.hasWorkoutRound()) {
            mTimerFragments.updateCurrentMovementText(detail.getFormattedTitle(mWorkoutSection, mCurrentPlayingMovement, 0),
                    mWorkoutSection.getFirstRound().getIntensity());
            justForDescendingStepLadderTimer();
        }
    }

    /**
     * Only the descending ladder refreshes its timer text when the movement changes.
     */
    private void justForDescendingStepLadderTimer() {
        if (mTimerFragments instanceof TimerStepladderFragment) {
            ((TimerStepladderFragment) mTimerFragments).updateTimerText();
        }
    }

    private void playVideo(String url) {
        // The URL is stored even when it is null or empty; no playback change happens in that
        // case.
        this.mVideoUrl = url;

        if (null == this.mVideoUrl || this.mVideoUrl.isEmpty())
            return;

        mRoundVideo.zoomOutVideo();
        // Movement videos always play muted and looping.
        mRoundVideo.muteAndRepeat(true);
        mRoundVideo.changeVideo(mVideoUrl);
        resumeVideo();
    }

    private void playVideo(final MovementDetail detail) {
        updateCurrentMovementText(detail);

        // The media depends on the user's trainer; without media the previous video keeps playing.
        MovementMedia media = detail.getMovementMedia(mUserData.getTrainerInfo());
        if (null != media) {
            playVideo(media.getVideo());
        }
        // Alternate URLs are set only when the movement has alternates or modifiers.
        if (detail.hasAlternateMovements() || detail.hasModifiers())
            mRoundVideo.setAlternateUrl(detail.getAlternateVideos(true, true));
    }


    private void resumeVideo() {
        // Resumes only while the workout is running, not paused, not finished and not resting;
        // otherwise the call is ignored.
        if (!isRestTime && isExerciseStarted && !isExerciseFinished && !isExercisePaused) {
            mRoundVideo.onResume();
            // The modify button shows only when the player has alternate videos.
            mTimerFragments.setModifyVisible(mRoundVideo.hasAlternateVideos());
        }
    }

    private void pauseVideo() {
        mRoundVideo.onPause();
    }

    @Override
    public void onModifyClick() {
        // Modification is ignored unless a running, unpaused, unfinished workout is on screen.
        if (isExerciseStarted && !isExerciseFinished && !isExercisePaused) {
            // The player switches to an alternate video and returns its movement, whose title then
            // replaces the current one.
            MovementDetail detail = mRoundVideo.modify(mUserData.getTrainerInfo());
            mVideoUrl = detail.getMovementMedia(mUserData.getTrainerInfo()).getVideo();
            updateCurrentMovementText(detail);
        }
    }

    @Override
    public void onFinishSection(DailyWorkoutMetrics metrics) {

        // Metrics are stored on the section first because the upload and the activity result both
        // read them from there.
        mWorkoutSection.setWorkoutMetric(metrics);
        uploadFinishingSection();
    }

    @Override
    public void onFinishWarmUps() {
        // Warm-ups finish without an upload or a result.
        pauseVideo();
        finishTask();
    }

    private void finishWithResultTask() {
        Bundle mBundle = new Bundle();
        // The caller reads the metrics back from the result under this key.
        mBundle.putSerializable("serializable_object", mWorkoutSection.getWorkoutMetric());
        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(mBundle));
        ((Activity) mContext).finish();
    }

    private void finishTask() {
        ((Activity) mContext).finish();
    }

    private void uploadFinishingSection() {
        // Without a connection this returns silently and the screen stays open.
        if (!hasInternet(mContext))
            return;

        mCustomProgressDialog.showDialog();
        // Identifies the section by user, program, week, day and section index.
        CompletedWorkoutSectionDto sectionDto = new CompletedWorkoutSectionDto(mUserData.getUser().getUserId(), mUserData.getProgramUid(), mWeek, mDay, mWorkoutSection.getSectionIndex());
        sectionDto.setDailyWorkoutMetrics(mWorkoutSection.getWorkoutMetric());
        mWorkoutServices.uploadCompletedSection(sectionDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                mCustomProgressDialog.dismissDialog();
                // Only a successful upload closes the activity with its result.
                finishWithResultTask();
            }

            @Override
            public void onError(String message) {
                mCustomProgressDialog.dismissDialog();
                // On error the dialog is closed and the message logged; the screen stays open.
                AppLogger.Logger.error(TAG, message);
            }
        }, "");
    }


    public void setUpViewRestTimer() {

        mLlRestTimerContainers.setVisibility(View.VISIBLE);
        // Runs for 60 seconds with 1-second ticks, with the audio switch locked and the video
        // paused meanwhile.
        initFullTimer(getTotalTimerTime(),getTimeInterval());
        enableDisable(false);
        pauseVideo();

    }

    protected void setTvTimerStatus(final int resId) {
        mTvTimerStatus.setText(resId);
    }

    protected void setRoundText(final int id) {
        // The resource id is also kept as the view's tag.
        mTvRoundCount.setText(id);
        mTvRoundCount.setTag(id);
    }

    @Override
    public void onItemClick(final int pos, final MovementDetail value) {

    }

    @Override
    public void onFullTimerTick(final long milliSecLeft) {

    }

    @Override
    public void onFullTimerFinish() {

    }

    @Override
    public void RestTimerFinish() {
        // Hides the rest overlay and discards its timer; does nothing if the views are gone.
        if (mLlRestTimerContainers != null) {
            mLlRestTimerContainers.setVisibility(View.GONE);
            if (mFullTimer != null) {
                mFullTimer.cancel();
                mFullTimer = null;
            }
        }
    }

  @Override
    public void updateRestTimerView() {
        if (mLlRestTimerContainers != null) {
            mLlRestTimerContainers.setVisibility(View.GONE);
            if (mFullTimer != null) {
                mFullTimer.cancel();
                mFullTimer = null;
            }
        }
    }

    public void initFullTimer(long currentPendingTime,long interval) {

        // The finish handler hides the overlay but leaves mFullTimer set; only the two callbacks
        // above clear it.
        mFullTimer = new WorkoutTimer(currentPendingTime, interval) {
            @Override
            public void onTick(long milliSecLeft) {
                // Writes the remaining milliseconds as a countdown into the sub-timer text.
                CommonFuntions.showDecrementTimeOnCounterForAmrap(milliSecLeft, tv_sub_timer_slot);
            }

            @Override
            public void onFinish() {
                cancel();
                if (mLlRestTimerContainers != null) {
                    mLlRestTimerContainers.setVisibility(View.GONE);
                }
            }
        };
        mFullTimer.start();
    }

    /**
     * One tick per second for the rest timer.
     */
    long getTimeInterval() {
        return 1000;
    }

    /**
     * 60 * 1000 ms gives a one-minute rest.
     */
    long getTotalTimerTime() {
        return 60 * 1000;
    }
}
