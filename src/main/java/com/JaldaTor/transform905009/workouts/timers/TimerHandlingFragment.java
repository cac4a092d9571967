/*
 * Runs one workout section's timer screen. It picks a child timer fragment from the section's
 * timer type, lists the first round's movements in a RecyclerView and loops a muted demo video of
 * the current movement. The TimerOperations and TimerView callbacks set four flags (started,
 * paused, finished, rest), and resumeVideo and the list's clickability both depend on them.
 * mCurrentMovement is the shared index into the round's movements and wraps modulo their count.
 * Finishing a section uploads its metrics and then closes the activity with the metrics as its
 * result; finishing warm-ups only closes it.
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
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TimerHandlingFragment extends MeBaseFragment implements TimerOperations, OnItemClickListener<MovementDetail>, TimerView {
    public static final String TAG = "TimerHandlingFragment";
    /**
     * These are not annotated, so the generated subclass does not bind them;
     * updateVideoMovementCount, setTvTimerStatus and setRoundText dereference them and need them
     * assigned first.
     */
    protected TextView mTvCurrentCount, mTvTotalCount, mTvNextMovementVideo, mTvTimerStatus, tv_sub_timer_slot, mTvRoundCount;
    protected LinearLayout mllWorkoutTimerContainer, mLlVideoFooter;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    LinearLayout mLlRestTimerContainers, mParentView;
    @ViewById
    SwitchCompat mAudio;
    /**
     * Rest countdown created by initFullTimer; RestTimerFinish and updateRestTimerView cancel it
     * and set it back to null.
     */
    protected WorkoutTimer mFullTimer;
    /**
     * Arguments set through the builder in newInstance and restored by the generated subclass when
     * the fragment is recreated.
     */
    @FragmentArg
    WorkoutSection mWorkoutSection;
    @FragmentArg
    int mWeek, mDay;
    @Bean
    WorkoutServices mWorkoutServices;
    @Bean
    UserSession mUserSession;
    @ViewById
    CustomExoPlayerWithLoader mRoundVideo;
    @ViewById
    CustomProgressDialog mCustomProgressDialog;
    /**
     * Only the section's first round is ever used here; it stays null when the section has no
     * round, and nextMovement checks for that.
     */
    private WorkoutRound mWorkoutRound;
    private UserData mUserData;
    private WorkoutTimerMovementsAdapter mMovementsAdapter;
    /**
     * Index of the movement to play next; nextMovement can push it past the last position, and
     * updateCurrentMovement wraps it back.
     */
    private int mCurrentMovement;
    private boolean isListClickEnable;
    private UserSessionDetail mSessionDetail;
    /**
     * Child timer fragment chosen by showFragment; many callbacks call into it without a null
     * check, so showFragment must have run first.
     */
    private TimerFragments mTimerFragments;
    private MovementDetail mCurrentPlayingMovement;
    private String mVideoUrl;
    private boolean isExerciseFinished;
    private boolean isExercisePaused;
    private boolean isExerciseStarted;
    private HeaderListener mHeaderListener;
    private boolean isRestTime;
    private Context mContext;


    /**
     * The week and day travel with the fragment so that uploadFinishingSection can report which
     * day the section belongs to.
     */
    public static TimerHandlingFragment newInstance(WorkoutSection workoutSection, int week, int day) {
        return TimerHandlingFragment_.builder().mWorkoutSection(workoutSection).mWeek(week).mDay(day).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HeaderListener; otherwise the cast failure is turned
        // into a RuntimeException and attach fails immediately.
        try {
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Loads the user data and session detail that init relies on: setUpRecyclerView passes
     * mUserData to the adapter, and enableDisable reads mSessionDetail.
     */
    @AfterViews
    void beforeView() {
        mUserData = mUserSession.get();
        mSessionDetail = mUserSession.getUserSessionDetail();

        if (mWorkoutSection.hasWorkoutRound()) {
            mWorkoutRound = mWorkoutSection.getFirstRound();
        }
    }

    @AfterViews
    void init() {
        // getContext is cached here because many later methods cast mContext to Activity or pass
        // it to helpers.
        mContext = getContext();
        setUpRecyclerView();
        showFragment(mWorkoutSection);
        TransformApp.getInstance().sendEvent(getActivity(), "WtLoss_WarmUp_Screen");
        // The rest-timer panel starts hidden; setUpViewRestTimer shows it only for max-reps
        // timers.
        mLlRestTimerContainers.setVisibility(View.GONE);
    }

    private void setUpRecyclerView() {
        // Nested scrolling is off, so the list does not take scroll gestures itself and scrolls
        // along with its parent.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
        mMovementsAdapter = new WorkoutTimerMovementsAdapter(mContext);
        mMovementsAdapter.setWorkoutSection(mWorkoutSection);
        mMovementsAdapter.setUserData(mUserData);
        mMovementsAdapter.setOnItemClick(this);
        // The supplier reads the first round's movements with no hasWorkoutRound check, unlike
        // beforeView.
        mMovementsAdapter.init(() -> mWorkoutSection.getFirstRound().getMovementDetails());
        mRecyclerView.setAdapter(mMovementsAdapter);
    }

    /**
     * Chooses and adds the child timer and sets the header title. The title is the section name
     * except for WARM_UPS, which uses the warm-up string. STEP and STEP_DOWN both open the
     * descending step ladder, and any unlisted type falls back to the chipper.
     */
    private void showFragment(WorkoutSection workoutSection) {
        String movementTitle = mWorkoutSection.getSectionName();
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
                movementTitle = getStringFromResources(R.string.warm_up);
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
                break;
        }
        mHeaderListener.onHeaderUpdate(movementTitle, -1, false, true);
    }

    /**
     * Because isExerciseStarted is reset to false, the resumeVideo call reached through
     * nextMovement does nothing: the first movement's video and text are loaded but stay paused
     * until the start countdown ends.
     */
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
        this.isExerciseFinished = true;
        pauseVideo();
    }

    /**
     * Locks the movement list, including the active row, while the start countdown runs.
     */
    @Override
    public void onStartTimerStart() {
        enableDisable(false);
        setListClickEnable(false, false);
    }

    /**
     * Sets the flags that resumeVideo needs. It does not resume playback itself; the next resume
     * or playVideo call does.
     */
    @Override
    public void onStartTimerFinish() {
        enableDisable(false);
        this.isExerciseFinished = false;
        this.isExercisePaused = false;
        this.isExerciseStarted = true;
        this.isRestTime = false;
    }

    private void showChipper(WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerChipperFragment.newInstance(workoutSection), "TimerChipperFragment", false);
    }

    private void showAmRap(WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerAmRapFragment.newInstance(workoutSection), "TimerAmRapFragment", false);
    }

    private void showRtf(WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerRftFragment.newInstance(workoutSection), "TimerRftFragment", false);
    }

    /**
     * Active position -1 leaves no row highlighted when a step-ladder timer opens.
     */
    private void showAccedingStepLadder(WorkoutSection workoutSection) {
        mMovementsAdapter.setActivePos(-1);
        setFragment(mTimerFragments = TimerStepladderAccedingFragment.newInstance(workoutSection), "TimerRftFragment", false);
    }

    private void showStepLadder(WorkoutSection workoutSection) {
        mTimerFragments = TimerStepladderFragment.newInstance(workoutSection);
        mMovementsAdapter.setActivePos(-1);
        setFragment(mTimerFragments, "TimerRftFragment", false);
    }

    /**
     * Accelerator sections show no video, so the player and the next-movement footer are hidden
     * before the child is added.
     */
    private void showAccelerator(WorkoutSection workoutSection) {
        mRoundVideo.setVisibility(View.GONE);
        setVideoFooterVisibility(false);
        setFragment(mTimerFragments = TimerAccelerateFragment.newInstance(workoutSection), "TimerAccelerateFragment", false);
    }

    private void showTabata(WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerTaBataFragment.newInstance(workoutSection), "TimerTaBataFragment", false);
    }

    private void showEMom(WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerEMomFragment.newInstance(workoutSection), "TimerTaBataFragment", false);
    }

    private void showMaxRap(WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerMaxRepsFragment.newInstance(workoutSection), "TimerMaxRepsFragment", false);
    }

    /**
     * Warm-up rows stay clickable but get no item listener, so taps reach no callback in this
     * class.
     */
    private void showWarmWps(WorkoutSection workoutSection) {
        mTimerFragments = TimerWarmUpsFragment.newInstance(workoutSection);
        mMovementsAdapter.setClickAble(true);
        mMovementsAdapter.setOnItemClick(null);
        setFragment(mTimerFragments, "TimerWarmUpsFragment", false);
    }

    private void showCountDown(WorkoutSection workoutSection) {
        setFragment(mTimerFragments = TimerCountDownFragment.newInstance(workoutSection), "TimerAccelerateFragment", false);
    }

    /**
     * Wraps the index into range and remembers the movement. Example: with 3 movements and
     * mCurrentMovement 3, the index becomes 0 and the first movement is returned. It is only
     * reached from nextMovement after the hasMovements check.
     */
    private MovementDetail updateCurrentMovement() {
        mCurrentMovement = mCurrentMovement % mWorkoutRound.getMovementDetails().size();
        return mCurrentPlayingMovement = mWorkoutRound.getMovementDetails().get(mCurrentMovement);
    }

    /**
     * The footer count is the unwrapped position + 1, but the title lookup wraps. Example:
     * position 2 of 3 shows count 3 of 3 with the first movement's title as the next one.
     */
    private void updateNextMovement(int currentPosition, WorkoutRound workoutRound) {
        int nextMovementCount = (currentPosition + 1);
        currentPosition = nextMovementCount % workoutRound.getMovementDetails().size();
        MovementDetail movementDetail = workoutRound.getMovementDetails().get(currentPosition);
        updateVideoMovementCount(nextMovementCount, workoutRound.getMovementDetails().size(), movementDetail.getTitle());
    }

    /**
     * An EMOM timer always keeps the footer visible, whatever flag is passed.
     */
    private void setVideoFooterVisibility(boolean visibilityType) {
        int visibility = visibilityType ? View.VISIBLE : View.GONE;
        if (mTimerFragments instanceof TimerEMomFragment) {
            mLlVideoFooter.setVisibility(View.VISIBLE);
        } else {
            mLlVideoFooter.setVisibility(visibility);
        }
    }

    /**
     * Despite the name, only warm-ups, max reps and Tabata are checked; EMOM is not.
     */
    private boolean isAnyOfTaBaTaEMomMaxRapOrWarmUp() {
        return mTimerFragments instanceof TimerWarmUpsFragment || mTimerFragments instanceof TimerMaxRepsFragment || mTimerFragments instanceof TimerTaBataFragment;
    }

    /**
     * For those three types the footer is hidden and the texts are left alone. Otherwise the
     * footer appears only when the round has more than one movement.
     */
    protected void updateVideoMovementCount(int currentCount, int totalCount, String nextMovementTitle) {
        if (isAnyOfTaBaTaEMomMaxRapOrWarmUp()) {
            setVideoFooterVisibility(false);
        } else {
            setVideoFooterVisibility(totalCount > 1);
            this.mTvCurrentCount.setText(String.valueOf(currentCount));
            this.mTvTotalCount.setText(getString(R.string.timer_total_movement_count, totalCount));
            this.mTvNextMovementVideo.setText(getString(R.string.next_movement, nextMovementTitle));
        }
    }

    /**
     * Plays the movement at the current index, then updates the footer with the next one. The
     * index moves forward only for types outside the three checked ones; for those three it stays
     * until playVideo(int) sets it.
     */
    void nextMovement() {
        if (mWorkoutRound != null && mWorkoutRound.hasMovements()) {
            playVideo(updateCurrentMovement());
            updateNextMovement(mCurrentMovement, mWorkoutRound);
            if (!isAnyOfTaBaTaEMomMaxRapOrWarmUp()) {
                mCurrentMovement++;
            }
        }
    }

    public boolean isListClickEnable() {
        return this.isListClickEnable;
    }

    /**
     * Sets the list's clickable state and whether the active row also accepts taps, then redraws
     * every row.
     */
    @Override
    public void setListClickEnable(boolean listClickEnable, boolean isActivePositionClickAble) {
        this.isListClickEnable = listClickEnable;
        mMovementsAdapter.setClickAble(listClickEnable);
        mMovementsAdapter.setActiveClickAble(isActivePositionClickAble);
        mMovementsAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters here: the video may move first, a max-reps timer beyond the first movement
     * opens the rest panel, then the active row is set. A completed count of -1 means no row is
     * marked done.
     */
    @Override
    public void updateMovementList(int currentActiveMovementIndex, int workoutCompletedMovementCount, boolean updateVideo) {
        if (mMovementsAdapter != null) {
            mMovementsAdapter.setClickAble(isListClickEnable());
            if (updateVideo) {
                playVideo(currentActiveMovementIndex);
            }
            if (currentActiveMovementIndex > 0) {
                if (mTimerFragments instanceof TimerMaxRepsFragment) {
                    setUpViewRestTimer();
                }
            }
            mMovementsAdapter.setActivePos(currentActiveMovementIndex);
            if (workoutCompletedMovementCount != -1) {
                mMovementsAdapter.getItem(workoutCompletedMovementCount).setCompleted(true);
            }
            mMovementsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The two-argument form always lets the video follow the active movement.
     */
    @Override
    public void updateMovementList(int currentActiveMovementIndex, int workoutCompletedMovementCount) {
        updateMovementList(currentActiveMovementIndex, workoutCompletedMovementCount, true);
    }

    /**
     * Switches video only for an EMOM timer, or when the index is non-zero and differs from
     * mCurrentMovement; otherwise it just resumes. Example: with mCurrentMovement 1, index 2 sets
     * it to 2 and nextMovement plays movement 2. Index 0 or index 1 only resumes.
     */
    @Override
    public void playVideo(int currentActiveMovementIndex) {
        if (currentActiveMovementIndex >= 0
                && (mTimerFragments instanceof TimerEMomFragment || (currentActiveMovementIndex != 0 && mCurrentMovement != currentActiveMovementIndex))) {
            mCurrentMovement = currentActiveMovementIndex;
            nextMovement();
        } else {
            resumeVideo();
        }
    }

    @Override
    public void onItemClick(int position, MovementDetail value) {

    }

    @Override
    public void onIntensityClick() {
        // Opens the detail screen for the first round's intensity level.
        MovementDetailActivity.startActivity(mContext, WorkoutIntensity.Helper.getIntensity(mWorkoutSection.getFirstRound().getIntensity()));
    }

    /**
     * Switches the whole screen's background between the high- and low-intensity drawables.
     */
    @Override
    public void onIntensityChanged(boolean isHigh) {
        if (isHigh) {
            mParentView.setBackgroundResource(R.drawable.intensity_high_bg);
        } else {
            mParentView.setBackgroundResource(R.drawable.intensity_low_bg);
        }
    }

    @Override
    public void onPauseTimer() {
        isExercisePaused = true;
        // While paused, the list is locked, and only a warm-up timer keeps the active row
        // tappable.
        setListClickEnable(false, mTimerFragments instanceof TimerWarmUpsFragment);
        pauseVideo();
    }

    @Override
    public void onResumeTimer() {
        isExercisePaused = false;
        resumeVideo();
        // During rest the list keeps the locked state set at pause or rest; otherwise it unlocks
        // except for warm-ups, max reps and Tabata.
        if (!isRestTime) {
            setListClickEnable(!isAnyOfTaBaTaEMomMaxRapOrWarmUp(), false);
        }
    }

    @Override
    public void onStartWorkout() {
        // Clears the rest flag before resuming, because resumeVideo does nothing while it is set.
        this.isRestTime = false;
        resumeVideo();
    }

    @Override
    public void onRestTime() {
        // Marks rest so later resume calls keep the video paused until onStartWorkout.
        this.isRestTime = true;
        pauseVideo();
    }

    @Override
    public void tapOnFinish() {
    }

    /**
     * Releases the player and makes two cancel calls on the child timer before the view goes away,
     * so its pending work does not touch destroyed views.
     */
    @Override
    public void onDestroyView() {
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
        // Pauses the video whenever the fragment leaves the foreground; nothing restarts it in
        // onResume, so a timer callback must resume it.
        pauseVideo();
    }

    /**
     * The argument is not read: each call only resets the audio switch to the saved session
     * setting.
     */
    protected void enableDisable(boolean b) {
        mAudio.setChecked(mSessionDetail.isAudioOn());
    }

    /**
     * Passes the audio-cue setting to the child timer and saves it in the user session so that
     * enableDisable restores it later.
     */
    @CheckedChange({R.id.audioCueToggle})
    protected void onAudioCueChanges(boolean isChecked) {
        mTimerFragments.onAudioCueUpdate(isChecked);
        mSessionDetail.setAudioOn(isChecked);
        mUserSession.saveUserSessionDetail(mSessionDetail);
    }

    /**
     * Does nothing without a child timer or a round. The text is formatted against
     * mCurrentPlayingMovement, and the first round's intensity goes with it.
     */
    private void updateCurrentMovementText(MovementDetail movementDetail) {
        if (mTimerFragments != null) {
            if (mWorkoutSection.hasWorkoutRound()) {
                mTimerFragments.updateCurrentMovementText(movementDetail.getFormattedTitle(mWorkoutSection, mCurrentPlayingMovement, 0), mWorkoutSection.getFirstRound().getIntensity());
                justForDescendingStepLadderTimer();
            }
        }
    }

    /**
     * Only the descending step-ladder timer gets its timer text refreshed after a movement change.
     */
    private void justForDescendingStepLadderTimer() {
        if (mTimerFragments instanceof TimerStepladderFragment) {
            ((TimerStepladderFragment) mTimerFragments).updateTimerText();
        }
    }

    /**
     * The URL is stored even when it is null or empty, but only a non-empty one is loaded, zoomed
     * out, muted and looped. Playback then still depends on resumeVideo's flags.
     */
    public void playVideo(String videoUrl) {
        mVideoUrl = videoUrl;
        if (null != videoUrl && !videoUrl.isEmpty()) {
            mRoundVideo.zoomOutVideo();
            mRoundVideo.muteAndRepeat(true);
            mRoundVideo.changeVideo(mVideoUrl);
            resumeVideo();
        }
    }

    /**
     * Updates the movement text before loading the video for the user's trainer. A movement with
     * no media keeps the previous video playing. Alternate URLs are given to the player only when
     * alternates or modifiers exist.
     */
    private void playVideo(MovementDetail movementDetail) {
        updateCurrentMovementText(movementDetail);
        MovementMedia media = movementDetail.getMovementMedia(mUserData.getTrainerInfo());
        if (media != null) {
            playVideo(media.getVideo());
        }
        if (movementDetail.hasAlternateMovements() || movementDetail.hasModifiers()) {
            mRoundVideo.setAlternateUrl(movementDetail.getAlternateVideos(true, true));
        }
    }


    /**
     * Plays only while started, not finished, not paused and not resting; every other resume call
     * is ignored. The modify button is shown only when the player holds alternate videos.
     */
    public void resumeVideo() {
        if (!isRestTime && isExerciseStarted && !isExerciseFinished && !isExercisePaused) {
            mRoundVideo.onResume();
            mTimerFragments.setModifyVisible(mRoundVideo.hasAlternateVideos());
        }
    }

    public void pauseVideo() {
        mRoundVideo.onPause();
    }

    @Override
    public void onModifyClick() {
        // Modifying is allowed only while the exercise is running. The player chooses the
        // alternate movement, and its video URL and text replace the current ones.
        if (isExerciseStarted && !isExerciseFinished && !isExercisePaused) {
            MovementDetail movementDetail = mRoundVideo.modify(mUserData.getTrainerInfo());
            mVideoUrl = movementDetail.getMovementMedia(mUserData.getTrainerInfo()).getVideo();
            updateCurrentMovementText(movementDetail);
        }
    }

    @Override
    public void onFinishSection(DailyWorkoutMetrics workoutMetrics) {
        // The metrics are stored on the section before uploading, so both the request and the
        // activity result carry the same values.
        mWorkoutSection.setWorkoutMetric(workoutMetrics);
        uploadFinishingSection();
    }

    @Override
    public void onFinishWarmUps() {
        pauseVideo();
        finishTask();
    }

    /**
     * Returns the section metrics under the key "serializable_object" with RESULT_OK, then closes
     * the host activity.
     */
    private void finishWithResultTask() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_object", mWorkoutSection.getWorkoutMetric());
        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        ((Activity) mContext).finish();
    }

    private void finishTask() {
        ((Activity) mContext).finish();
    }

    /**
     * Without internet nothing happens and the screen stays open. On error the dialog is dismissed
     * and the message logged, but the activity stays open with no result, so only a successful
     * upload calls finishWithResultTask.
     */
    private void uploadFinishingSection() {
        if (hasInternet(mContext)) {
            mCustomProgressDialog.showDialog();
            CompletedWorkoutSectionDto completedWorkoutSectionDto = new CompletedWorkoutSectionDto(mUserData.getUser().getUserId(), mUserData.getProgramUid(), mWeek, mDay, mWorkoutSection.getSectionIndex());
            completedWorkoutSectionDto.setDailyWorkoutMetrics(mWorkoutSection.getWorkoutMetric());
            mWorkoutServices.uploadCompletedSection(completedWorkoutSectionDto, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder value) {
                    mCustomProgressDialog.dismissDialog();
                    finishWithResultTask();
                }

                @Override
                public void onError(String message) {
                    mCustomProgressDialog.dismissDialog();
                    AppLogger.Logger.error(TAG, message);
                }
            }, "");
        }
    }

    /**
     * Shows the rest panel and starts a countdown of getTotalTimerTime milliseconds that ticks
     * every getTimeInterval milliseconds (60000 and 1000 here, so 60 ticks). The video is paused
     * while the panel is shown.
     */
    public void setUpViewRestTimer() {
        mLlRestTimerContainers.setVisibility(View.VISIBLE);
        initFullTimer((getTotalTimerTime()), getTimeInterval());
        enableDisable(false);
        pauseVideo();
    }

    protected void setTvTimerStatus(int id) {
        mTvTimerStatus.setText(id);
    }

    protected void setRoundText(int roundCount) {
        mTvRoundCount.setText(roundCount);
        mTvRoundCount.setTag(roundCount);
    }

    @Override
    public void onFullTimerTick(long millisUntilFinished) {

    }

    @Override
    public void onFullTimerFinish() {

    }


    /**
     * Hides the rest panel and drops any running countdown; updateRestTimerView below does exactly
     * the same.
     */
    @Override
    public void RestTimerFinish() {
        if (mLlRestTimerContainers != null) {
            mLlRestTimerContainers.setVisibility(View.GONE);
            if (this.mFullTimer != null) {
                this.mFullTimer.cancel();
                this.mFullTimer = null;
            }
        }
    }

    @Override
    public void updateRestTimerView() {
        if (mLlRestTimerContainers != null) {
            mLlRestTimerContainers.setVisibility(View.GONE);
            if (this.mFullTimer != null) {
                this.mFullTimer.cancel();
                this.mFullTimer = null;
            }
        }
    }

    /**
     * Each tick updates the sub-timer text when it exists. On finish the countdown cancels itself
     * and hides the panel, but mFullTimer keeps pointing to it.
     */
    public void initFullTimer(long timerTime, long interval) {
        this.mFullTimer = new WorkoutTimer(timerTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_sub_timer_slot != null) {
                    CommonFuntions.showDecrementTimeOnCounterForAmrap(millisUntilFinished, tv_sub_timer_slot);
                }
            }

            @Override
            public void onFinish() {
                this.cancel();
                if (mLlRestTimerContainers != null) {
                    mLlRestTimerContainers.setVisibility(View.GONE);
                }

            }
        };
        this.mFullTimer.start();
    }

    /**
     * Tick interval in milliseconds for the rest countdown.
     */
    long getTimeInterval() {
        return 1000;
    }

    /**
     * Rest length in milliseconds, which is one minute.
     */
    long getTotalTimerTime() {
        long timerTime = 60000L;
        return timerTime;
    }

}
