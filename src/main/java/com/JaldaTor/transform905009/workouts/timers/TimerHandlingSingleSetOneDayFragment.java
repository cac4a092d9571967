/*
 * Runs a timed workout section that loops through one round's movements while counting sets, can
 * put a rest countdown between sets, and uploads the finished section. After views are bound, the
 * fragment registers itself as the timer view and listener. init() then reads the section and the
 * user sessions, builds the movement list, plays the first movement and labels the current set.
 * Taps go through goForNextSet, which uses the round-count label's tag and mCurrentSet to decide
 * whether to finish, cut a rest short, or advance. The countdown, video and label helpers it calls
 * come from the parent fragment, and mCurrentSet and CurrentRoundIndex are the state they share.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.model.workouts.WorkoutIntensity;
import com.JaldaTor.transform905009.model.workouts.WorkoutRound;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.WorkoutTimer;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutTimerMovementsAdapter;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import javax.inject.Inject;

@EFragment
public class TimerHandlingSingleSetOneDayFragment extends TimerSingleSetOneDayFragments
        implements TimerView, DanceWorkoutViewListener {

    /**
     * Zero-based index of the set in progress, seeded from the section in init; the last set is
     * mTotalSet - 1.
     */
    private int mCurrentSet = 0;

    LinearLayout audioResetTimeVG;
    @FragmentArg WorkoutSection mWorkoutSection;
    @FragmentArg int mWeek, mDay;
    CustomProgressDialog mCustomProgressDialog;

    private MovementDetail mCurrentPlayingMovement;
    /**
     * mTotalSet is the section's round count, one round per set; mCurrentMovement counts movements
     * played and is wrapped by the round's movement count before use; CurrentRoundIndex picks the
     * round whose intensity and formatted title are shown.
     */
    private int mTotalSet, mCurrentMovement, CurrentRoundIndex;
    /**
     * Every set plays and lists the movements of this first round only; the other rounds supply
     * just intensity and title formatting.
     */
    private WorkoutRound mFirstWorkoutRound;
    private UserData mUserData, mUserDataOneDay;
    private HeaderListener mHeaderListener;
    private WorkoutTimerMovementsAdapter mMovementsAdapter;
    private Context mContext;

    @Inject
    WorkoutServices mWorkoutServices;

    @Inject
    UserSessionOneDayWorkout mUserSessionOneDayWorkout;

    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    LinearLayout mParentView;

    @ViewById
    protected LinearLayout setOfVG;

    public static final String TAG = "TimerHandlingSingleSetOneDayFragment";

    /**
     * The builder stores section, week and day as fragment arguments; week and day only reach the
     * upload DTO, and the section drives everything else.
     */
    public static TimerHandlingSingleSetOneDayFragment newInstance(WorkoutSection section, int week, int day) {
        return TimerHandlingSingleSetOneDayFragment_.builder().mWorkoutSection(section).mWeek(week).mDay(day).build();
    }

    @Override
    public void onStartTimerStart() {

    }

    @Override
    public void onAttach(Context context) {
        // The host must implement HeaderListener, because init calls onHeaderUpdate with no null
        // check; any other host makes attach fail with a RuntimeException.
        super.onAttach(context);
        try {
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Runs once views are injected, so the parent's timer callbacks and dance listener point at
     * this fragment before any timer starts.
     */
    @AfterViews
    void initBeforeView(){
        setTimerView(this);
        setDanceWorkoutListener(this);
        setTimerType(TimerTypes.MAX_REPS);
    }


    /**
     * Order matters: mFirstWorkoutRound must be set before setUpRecyclerView and
     * initStateBeforeStart read it, and nextMovement must set mCurrentPlayingMovement before
     * showNextSet formats its title. Example: a section with current set 2 and four rounds starts
     * with mCurrentSet 2, mTotalSet 4.
     */
    void init() {
        mContext = getContext();
        mUserData = getUserData();
        mUserDataOneDay = mUserSessionOneDayWorkout.get();
        mHeaderListener.onHeaderUpdate(mWorkoutSection.getSectionName(), -1, false, true);
        mCurrentSet = mWorkoutSection.getCurrentSet();
        mTotalSet = mWorkoutSection.getWorkoutRounds().size();
        mFirstWorkoutRound = mWorkoutSection.getFirstRound();
        setUpRecyclerView();
        initStateBeforeStart();

        // The listed program levels run without the set counter and rest controls
        if (mUserSessionOneDayWorkout != null) {
            if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel() != null) {
                if (!mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8")
                        && !mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")
                        && !mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")
                ) {
                    audioResetTimeVG.setVisibility(View.VISIBLE);
                    setOfVG.setVisibility(View.VISIBLE);
                    initSingleSetView(false);
                } else {
                    audioResetTimeVG.setVisibility(View.GONE);
                    setOfVG.setVisibility(View.GONE);
                    initSingleSetView(true);
                }


            }else if(Constants.dayOfProgramCompleted!=null){
                if (!Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8")
                        && !Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")
                        && !Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")
                ) {
                    audioResetTimeVG.setVisibility(View.VISIBLE);
                    setOfVG.setVisibility(View.VISIBLE);
                    initSingleSetView(false);
                } else {
                    audioResetTimeVG.setVisibility(View.GONE);
                    initSingleSetView(true);
                }
            }

        } else {
            audioResetTimeVG.setVisibility(View.VISIBLE);
            setOfVG.setVisibility(View.VISIBLE);
            initSingleSetView(false);
        }
        showNextSet();

        // Picks the analytics screen name from the sub category type: 2 is max reps, 1 or 4
        // physique, 0 AMRAP; any other value sends no event.
        if(mUserData.getSelectedSubProgramLevel().getSubCategoryType()==2){
            TransformApp.getInstance().sendEvent(getActivity(),"Max_Rep_Timer_Screen");
        }else if(mUserData.getSelectedSubProgramLevel().getSubCategoryType() == 1 || mUserData.getSelectedSubProgramLevel().getSubCategoryType() == 4){
            TransformApp.getInstance().sendEvent(getActivity(),"Physic_Timer_Screen");
        }else if(mUserData.getSelectedSubProgramLevel().getSubCategoryType() == 0){
            TransformApp.getInstance().sendEvent(getActivity(),"Amrap_Timer_Screen");
        }

    }



    /**
     * The adapter gets its movements lazily through a ListFinder that returns the first round's
     * list. Intensity text is set only when the section has a round. The click listener is null
     * and clicking is then turned off again by initStateBeforeStart.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);
        mMovementsAdapter = new WorkoutTimerMovementsAdapter(mContext);
        mMovementsAdapter.setWorkoutSection(mWorkoutSection);
        mMovementsAdapter.setOnItemClick(null);
        mMovementsAdapter.setClickAble(true);

        if(mWorkoutSection.hasWorkoutRound()){
            mMovementsAdapter.setIntensityText(WorkoutIntensityLevel.helper.getIntensity(mWorkoutSection, false));
        }
        mMovementsAdapter.init(new ListFinder<MovementDetail>() {
            @Override
            public List<MovementDetail> findAll() {
                return mFirstWorkoutRound.getMovementDetails();
            }
        });
        mMovementsAdapter.setUserData(mUserData);
        mRecyclerView.setAdapter(mMovementsAdapter);
    }

    /**
     * Resets the run flags and plays the first movement. With mCurrentMovement at 0 it plays
     * movement 0, labels movement 1 as next, and leaves the counter at 1. List items are locked
     * with no active row until the workout starts.
     */
    public void initStateBeforeStart(){
        enableDisable(true);

        isExerciseStarted = false;
        isExerciseFinished = false;
        isExercisePaused = false;

        nextMovement();

        setModifyVisibility(false);
        setListItemEnable(false, -1);
    }

    void setListItemEnable(boolean clickable, int active){
        // notifyDataSetChanged makes already bound rows pick up the new clickable and active
        // state.
        mMovementsAdapter.setClickAble(clickable);
        mMovementsAdapter.setActivePos(active);
        mMovementsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartTimerFinish(){
        // Called when the start countdown ends; the flags mark the workout as running, not paused
        // or finished.
        isExerciseFinished = false;
        isExercisePaused = false;
        isExerciseStarted = true;
        workoutIsOn();
    }

    /**
     * Shows the set label only for levels outside the listed ids, or, with no completed-day
     * record, for category types other than 3 and 4. It then resumes video and unlocks the list.
     */
    private void workoutIsOn(){
        decorateStartStopBtn(0);
        updateView(false);
        if (Constants.dayOfProgramCompleted != null) {

            if (!Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8")
                    && !Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")
                    && !Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")  ) {
                setTimerStartStopButtonText();
            }

        } else {
            if (mUserDataOneDay.getProgramCategoryType() != 3 && mUserDataOneDay.getProgramCategoryType() != 4) {
                setTimerStartStopButtonText();
            }
        }
        resumeVideo();
        setListItemEnable(true, -1);
    }

    private void setTimerStartStopButtonText() {
        // The label is one-based: mCurrentSet 0 of 3 sets passes 1 and 3.
        setSetsText(mCurrentSet+1, mTotalSet);
        initRoundInfoText(true, R.string.tap_after_each_set);
    }

    private void restTimerIsOn(){
        decorateStartStopBtn(1);
        updateView(true);
    }

    /**
     * The label's tag holds the string resource id last shown; next, completed or complete means
     * the section is done and gets uploaded. A null tag throws NullPointerException when unboxed,
     * is caught, and counts as not finished. Example with 3 sets: at index 1 a tap moves to 2 and
     * shows round 2; at 2 the tap shows complete with zero time; the next tap uploads.
     */
    void goForNextSet(){
        boolean isNeedFinish = false;
        try {
            int isFinishChecker = (Integer) mTvRoundCount.getTag();
            isNeedFinish |= R.string.next == isFinishChecker;
            isNeedFinish |= R.string.completed == isFinishChecker;
            isNeedFinish |= R.string.complete == isFinishChecker;
        } catch (NumberFormatException | NullPointerException ignore) { }

        if(isNeedFinish){
            tapOnFinish();
        }else{
            if(isRestTime){
                // A tap during rest skips what is left of the rest countdown and goes straight
                // back to the workout state.
                cancel(256);
                workoutIsOn();
            }else{
                if(wasLastSetCompleted()){
                    setRoundText(R.string.complete);
                    setSlotTimeText(0);
                }else{
                    if(mEnableRestTimer.isChecked()){
                        mCurrentSet = mCurrentSet+1;
                        restTimerIsOn();
                    }else{
                        mCurrentSet = mCurrentSet+1;
                        workoutIsOn();
                    }
                    showNextSet();
                }
            }
        }
    }

    /**
     * Ignored during rest. The modified movement only changes the video URL and the label;
     * mCurrentPlayingMovement and the round index stay as they were.
     */
    void playAlternateVideo(){
        if(!isRestTime){
            MovementDetail movement = mRoundVideo.modify(mUserData.getTrainerInfo());
            mVideoUrl = movement.getMovementMedia(mUserData.getTrainerInfo()).getVideo();
            updateMovementText(movement);
        }
    }

    /**
     * Plays the wrapped current movement, labels the following one, then advances the counter.
     * With 3 movements and the counter at 2, it plays index 2, labels index 0 as next, and leaves
     * 3, which wraps to 0 on the next call.
     */
    void nextMovement() {
        if (mFirstWorkoutRound != null && mFirstWorkoutRound.hasMovements()) {
            playVideo(updateCurrentMovement());
            updateNextMovement(mCurrentMovement, mFirstWorkoutRound);
            mCurrentMovement += 1;
        }
    }

    private MovementDetail updateCurrentMovement() {
        // The modulo keeps the counter in range as the movements loop across sets.
        mCurrentMovement %= mFirstWorkoutRound.getMovementDetails().size();
        return mCurrentPlayingMovement = mFirstWorkoutRound.getMovementDetails().get(mCurrentMovement);

    }

    private void updateNextMovement(int currentMovement, WorkoutRound round) {
        // The count shown is one-based, and the title shown is for the movement after the current
        // one, wrapping back to the first.
        currentMovement += 1;
        final MovementDetail movementDetail = round.getMovementDetails().get(currentMovement % round.getMovementDetails().size());
        updateVideoMovementCount(currentMovement, round.getMovementDetails().size(), movementDetail.getTitle());
    }

    private void showNextSet() {
        // When mCurrentSet equals mTotalSet the method returns early, which also prevents a
        // division by zero when the section has no rounds and the set is 0.
        if (mCurrentSet == mTotalSet) return;
        CurrentRoundIndex = mCurrentSet % mTotalSet;
        updateMovementText(null);
    }

    /**
     * The title is always formatted with mCurrentPlayingMovement and the current round; an
     * alternate movement only changes which object does the formatting.
     */
    private void updateMovementText(MovementDetail alternateMovement) {
        WorkoutIntensityLevel intensity = mWorkoutSection.getWorkoutRounds().get(CurrentRoundIndex).getIntensity();
        if (alternateMovement == null) {
            updateCurrentMovementText(mCurrentPlayingMovement.getFormattedTitle(mWorkoutSection, mCurrentPlayingMovement, CurrentRoundIndex), intensity);
        } else {
            updateCurrentMovementText(alternateMovement.getFormattedTitle(mWorkoutSection, mCurrentPlayingMovement, CurrentRoundIndex), intensity);
        }
    }


    /**
     * The label is updated even when the movement has no media for the trainer; alternate URLs go
     * to the player only when the movement has alternates or modifiers.
     */
    private void playVideo(final MovementDetail movement) {
        updateMovementText(null);
        final MovementMedia media = movement.getMovementMedia(mUserData.getTrainerInfo());
        if (media != null) {
            playVideo(media.getVideo());
        }

        if (movement.hasAlternateMovements() || movement.hasModifiers())
            mRoundVideo.setAlternateUrl(movement.getAlternateVideos(true, true));
    }


    @Click(R.id.intensityIv)
    void onIntensityClick() {
        // Opens the detail screen for the intensity of the round currently shown, not always the
        // first round.
        MovementDetailActivity.startActivity(mContext, WorkoutIntensity.Helper.getIntensity(mWorkoutSection.getWorkoutRounds().get(CurrentRoundIndex).getIntensity()));
    }




    @Override
    long getTotalTimerTime() {
        // Rest time is in seconds and converted to milliseconds, so 60 gives 60000.
        return mWorkoutSection.getRestTime() * 1000;
    }

    private boolean wasLastSetCompleted() {
        // With 3 sets the last one is index 2, so the tap on it shows complete instead of
        // advancing.
        return mCurrentSet >= mTotalSet - 1;
    }


    @Override
    public void onFullTimerFinish() {
        workoutIsOn();
    }

    @Override
    public void RestTimerFinish() {

    }

    @Override
    public void onFullTimerTick(long millisRemaining) {
        // timeGone is the number of seconds remaining, not seconds elapsed. mCurrentSet was
        // already advanced before the rest began, so the audio is for the upcoming set. The
        // final-set audio plays only when mCurrentSet equals mTotalSet.
        setSlotTimeText(millisRemaining);
        int timeGone = WorkoutTimer.Helper.milliToSec(millisRemaining);
        AppLogger.Logger.info(TAG, timeGone + "");

        // Cue the set audio seven seconds before the rest ends
        if (timeGone == 7) {
            if (mCurrentSet == mTotalSet)
                playBodyBuildingFinalSetAudio();
            else
                playBodyBuildingAudio(mCurrentSet);
        }
    }

    @Override
    public void setNextWorkout() {
        nextMovement();
    }

    @Override
    public void tapOnFinish() {
        uploadFinishingSection();
    }

    private void uploadFinishingSection() {
        // Without internet nothing happens and the screen stays open. The DTO carries user id,
        // program uid, week, day, section index and the section's metrics. On success the activity
        // finishes with a result; on error the dialog closes, the message is logged and the user
        // can tap again.
        if (hasInternet(mContext)) {
            mCustomProgressDialog.showDialog();
            CompletedWorkoutSectionDto completedWorkoutSectionDto = new CompletedWorkoutSectionDto(mUserData.getUser().getUserId(), mUserData.getProgramUid(), mWeek, mDay, mWorkoutSection.getSectionIndex());
            completedWorkoutSectionDto.setDailyWorkoutMetrics(mWorkoutSection.getWorkoutMetric());
            Log.e("COMPLETE_WORKOUT", new Gson().toJson(completedWorkoutSectionDto) + "\n" + ServerUrls.ProgramInfo.USER_PROGRAM_WORKOUT_SECTIONS_DETAIL);
            mWorkoutServices.uploadCompletedSection(completedWorkoutSectionDto, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder value) {
                    mCustomProgressDialog.dismissDialog();
                    finishTask();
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
     * Returns the section's metric under serializable_object. mContext must be the hosting
     * Activity for the casts to work.
     */
    private void finishTask() {
        Bundle data = new Bundle();
        data.putSerializable("serializable_object", mWorkoutSection.getWorkoutMetric());
        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(data));
        ((Activity) mContext).finish();
    }

    /**
     * Returns the current zero-based set index under next_set and closes the host activity.
     */
    public void updateCurrentSetInSection() {
        Bundle data = new Bundle();
        data.putInt("next_set", mCurrentSet);
        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(data));
        ((Activity) mContext).finish();
    }

    @Override
    public void onDestroy() {
        // Stops both countdowns this fragment uses before the parent is destroyed.
        cancel(256);
        cancel(255);
        super.onDestroy();
    }

    @Override
    long getTimeInterval() {
        // One tick per second, which the seconds-based audio check in onFullTimerTick depends on.
        return 1000;
    }
}
