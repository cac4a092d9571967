/*
 * Runs a max-reps workout section one set at a time against the rounds of a WorkoutSection. init
 * loads the saved set number, counts the rounds as sets, lists the first round's movements and
 * plays their videos in a cycle, advancing with nextMovement. Each tap through goForNextSet either
 * finishes the section, ends a running rest, marks the last set complete, or advances the set,
 * with an optional rest timer between sets. Finishing uploads the completed section and closes the
 * host activity with the section's metrics as its result. mCurrentSet, mCurrentMovement and
 * CurrentRoundIndex are the state these paths share.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.me.HeaderListener;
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
import com.JaldaTor.transform905009.utils.WorkoutTimer;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutTimerMovementsAdapter;
import com.google.gson.Gson;

import java.util.List;

public class TimerHandlingSingleSetFragment extends TimerSingleSetFragments implements TimerView, DanceWorkoutViewListener {

	/**
	 * Tag used for the tick and error log lines.
	 */
	public static final String TAG = TimerHandlingSingleSetFragment.class.getSimpleName();
	// ui
	LinearLayout mParentView;
	RecyclerView mRecyclerView;
	WorkoutServices mWorkoutServices;
	private Context mContext;
	/**
	 * Index into the first round's movements; it is wrapped modulo the list size before each use
	 * and incremented after each nextMovement.
	 */
	private int mCurrentMovement;
	private WorkoutTimerMovementsAdapter mMovementsAdapter;
	/**
	 * Round whose intensity labels the current movement, set by showNextSet from mCurrentSet.
	 */
	private int CurrentRoundIndex;

	WorkoutSection mWorkoutSection;
	int mWeek;
	int mDay;
	private UserData mUserData;
	/**
	 * Zero-based set counter; init overwrites it with the section's saved current set.
	 */
	private int mCurrentSet = 0;
	/**
	 * One set per workout round.
	 */
	private int mTotalSet;
	private WorkoutRound mFirstWorkoutRound;
	private MovementDetail mCurrentPlayingMovement;
	private HeaderListener mHeaderListener;

	CustomProgressDialog mCustomProgressDialog;
	protected LinearLayout setOfVG;
	LinearLayout audioResetTimeVG;
	LinearLayout llTimeView;
	TextView tvTotalTime;

	public TimerHandlingSingleSetFragment() {
	}

	public static TimerHandlingSingleSetFragment newInstance(WorkoutSection mWorkoutSection, int week, int
			day) {
		// The section, week and day travel as fragment arguments through the builder rather than
		// through constructor fields.
		return TimerHandlingSingleSetFragment_.builder()
		                                      .mWorkoutSection(mWorkoutSection)
		                                      .mWeek(week)
		                                      .mDay(day)
		                                      .build();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// The host activity must implement HeaderListener; any other host fails at attach time
			// with a RuntimeException, because init calls mHeaderListener without a null check.
			this.mHeaderListener = (HeaderListener) context;
		} catch (ClassCastException e) {
			throw new RuntimeException("Please implement the Header Listener");
		}
	}

	/**
	 * Registers this fragment as the base class's timer view and dance listener and fixes the
	 * timer type before any view exists.
	 */
	void initBeforeView() {
		setTimerView(this);
		setTimerViewData(this, mWorkoutSection);
		setDanceWorkoutListener(this);
		setTimerType(TimerTypes.MAX_REPS);
	}

	void init() {
		// Order matters: mContext, mUserData and mFirstWorkoutRound must be set before
		// setUpRecyclerView and initStateBeforeStart, which read them.
		mContext = getContext();
		mUserData = getUserData();
		mHeaderListener.onHeaderUpdate(mWorkoutSection.getSectionName(), -1, false, true);
		mCurrentSet = mWorkoutSection.getCurrentSet();
		mTotalSet = mWorkoutSection.getWorkoutRounds().size();
		mFirstWorkoutRound = mWorkoutSection.getFirstRound();
		setUpRecyclerView();
		initStateBeforeStart();
		/*Program categories 3 and 4 and video workouts hide the audio/rest controls*/
		if (mUserData.getProgramCategoryType() != 3 && mUserData.getProgramCategoryType() != 4
				&& (mWorkoutSection.getTimer_type_copy() == null || !mWorkoutSection.getTimer_type_copy()
		                                                                             .equalsIgnoreCase("video_workout"))) {
			audioResetTimeVG.setVisibility(View.VISIBLE);
			setOfVG.setVisibility(View.VISIBLE);
			// The false flag selects the layout with audio and rest controls; the else branch
			// passes true for categories 3 and 4 and for video workouts.
			initSingleSetView(false);
		} else {
			audioResetTimeVG.setVisibility(View.GONE);
			initSingleSetView(true);
		}
		showNextSet();
		// Sends a screen event chosen by sub-category type; any other type sends none.
		if (mUserData.getSelectedSubProgramLevel().getSubCategoryType() == 2) {
			TransformApp.getInstance().sendEvent(getActivity(), "Max_Rep_Timer_Screen");
		} else if (mUserData.getSelectedSubProgramLevel().getSubCategoryType() == 1
		                                             || mUserData.getSelectedSubProgramLevel().getSubCategoryType() == 4) {
			TransformApp.getInstance().sendEvent(getActivity(), "Physic_Timer_Screen");
		} else if (mUserData.getSelectedSubProgramLevel().getSubCategoryType() == 0) {
			TransformApp.getInstance().sendEvent(getActivity(), "Amrap_Timer_Screen");
		}

		// Video workouts also show a total time, but its text is set only when the time type is
		// "minutes".
		if (mWorkoutSection.getTimer_type_copy() != null && mWorkoutSection.getTimer_type_copy()
		                                                                   .equalsIgnoreCase("video_workout")) {
			llTimeView.setVisibility(View.VISIBLE);
			if (mWorkoutSection.getTimerTimeType() != null && mWorkoutSection.getTimerTimeType()
			                                                                 .equalsIgnoreCase("minutes")) {
				tvTotalTime.setText(mWorkoutSection.getTimerTimeVideo());
			}
		}
	}

	private void setUpRecyclerView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setNestedScrollingEnabled(false);
		mMovementsAdapter = new WorkoutTimerMovementsAdapter(mContext);
		mMovementsAdapter.setWorkoutSection(mWorkoutSection);
		mMovementsAdapter.setOnItemClick(null);
		mMovementsAdapter.setClickAble(true);
		// Intensity text is set only when the section has rounds.
		if (mWorkoutSection.hasWorkoutRound()) {
			mMovementsAdapter.setIntensityText(WorkoutIntensityLevel.helper.getIntensity
					(mWorkoutSection, false));
		}
		// The finder reads mFirstWorkoutRound each time it is called, so the list always shows the
		// first round's movements.
		mMovementsAdapter.init(new ListFinder<MovementDetail>() {
			@Override
			public List<MovementDetail> findAll() {
				return mFirstWorkoutRound.getMovementDetails();
			}
		});
		mMovementsAdapter.setUserData(mUserData);
		mRecyclerView.setAdapter(mMovementsAdapter);
	}

	public void initStateBeforeStart() {
		// Resets the run flags and loads the first movement's video, with list clicks disabled and
		// no active row (-1).
		enableDisable(true);
		isExerciseStarted = false;
		isExerciseFinished = false;
		isExercisePaused = false;
		nextMovement();
		setModifyVisibility(false);
		setListItemEnable(false, -1);
	}

	// Enables or disables clicks on the movement list items and marks the active position
	void setListItemEnable(boolean clickAble, int activePos) {
		mMovementsAdapter.setClickAble(clickAble);
		mMovementsAdapter.setActivePos(activePos);
		mMovementsAdapter.notifyDataSetChanged();
	}


	@Override
	public void onStartTimerFinish() {
		// The start countdown has ended, so the state moves to started and the workout view is
		// shown.
		isExerciseFinished = false;
		isExercisePaused = false;
		isExerciseStarted = true;
		workoutIsOn();
	}

	@Override
	public void onStartTimerStart() {

	}

	private void workoutIsOn() {
		// Button state 0 and updateView(false) switch the screen from rest display to workout
		// display.
		decorateStartStopBtn(0);
		updateView(false);

		if (mUserData.getProgramCategoryType() != 3 && mUserData.getProgramCategoryType() != 4) {
			// A null timer copy counts as a non-video workout, so the set text is shown then too.
			if (mWorkoutSection.getTimer_type_copy() != null) {
				if (!mWorkoutSection.getTimer_type_copy().equalsIgnoreCase("video_workout")) {
					setTimerStartStopButtonText();
				}
			} else {
				setTimerStartStopButtonText();
			}
		}
		resumeVideo();
		setListItemEnable(true, -1);

	}

	private void setTimerStartStopButtonText() {
		// mCurrentSet is zero-based, so with 4 rounds and mCurrentSet 0 the text gets 1 and 4.
		setSetsText(mCurrentSet + 1, mTotalSet);
		initRoundInfoText(true, R.string.tap_after_each_set);
	}

	private void restTimerIsOn() {
		// Button state 1 and updateView(true) show the rest display.
		decorateStartStopBtn(1);
		updateView(true);
	}

	void goForNextSet() {
		boolean isFinishSet = false;
		try {
			// The round-count view's tag holds a string resource id; a missing tag throws
			// NullPointerException on unboxing, which is caught and treated as not finished.
			int key = (Integer) mTvRoundCount.getTag();
			isFinishSet |= (R.string.next == key);
			isFinishSet |= (R.string.completed == key);
			isFinishSet |= (R.string.complete == key);
		} catch (NumberFormatException e) {
			// do nothing
		} catch (NullPointerException e) {
			// do nothing
		}
		// The checks run in this order: finished section, then active rest, then last set, then
		// advance.
		if (isFinishSet) {
			tapOnFinish();
			return;
		}
		if (isRestTime) {
			// A tap during rest cancels timer 256 and returns straight to the workout without
			// changing the set.
			cancel(256);
			workoutIsOn();
			return;
		}
		// On the last set the text switches to complete and the slot time shows zero instead of
		// advancing.
		if (wasLastSetCompleted()) {
			setRoundText(R.string.complete);
			setSlotTimeText(0L);
			return;
		}
		// mCurrentSet is incremented on both branches; the checkbox only decides whether rest
		// comes first.
		if (mEnableRestTimer.isChecked()) {
			mCurrentSet++;
			restTimerIsOn();
		} else {
			mCurrentSet++;
			workoutIsOn();
		}
		showNextSet();
	}

	void playAlternateVideo() {
		// Ignored during rest; otherwise the video widget returns the modified movement, whose
		// video and title replace the current ones.
		if (!isRestTime) {
			MovementDetail movement = mRoundVideo.modify(mUserData.getTrainerInfo());
			mVideoUrl = movement.getMovementMedia(mUserData.getTrainerInfo()).getVideo();
			updateMovementText(movement);
		}
	}

	void nextMovement() {
		// Does nothing when there is no first round or it has no movements. Example with 3
		// movements and mCurrentMovement 2: movement 2 plays, the count shows 3 of 3 with movement
		// 0 as next, and the counter becomes 3, which the next call wraps to 0.
		if (mFirstWorkoutRound != null && mFirstWorkoutRound.hasMovements()) {
			MovementDetail updatedMovement = updateCurrentMovement();
			playVideo(updatedMovement);
			updateNextMovement(mCurrentMovement, mFirstWorkoutRound);
			mCurrentMovement++;
		}
	}

	private MovementDetail updateCurrentMovement() {
		// Wrapping here keeps the index valid after the increment in nextMovement.
		mCurrentMovement = mCurrentMovement % mFirstWorkoutRound.getMovementDetails().size();
		mCurrentPlayingMovement = mFirstWorkoutRound.getMovementDetails().get(mCurrentMovement);
		return mCurrentPlayingMovement;
	}

	private void updateNextMovement(int mCurrentMovement, WorkoutRound workoutRound) {
		// The next title wraps to the first movement after the last one.
		int next = (mCurrentMovement + 1) % workoutRound.getMovementDetails().size();
		MovementDetail nextMovement = workoutRound.getMovementDetails().get(next);
		updateVideoMovementCount(mCurrentMovement + 1, workoutRound.getMovementDetails().size(),
				nextMovement.getTitle());
	}

	private void showNextSet() {
		// Stops once the set counter reaches the round count; otherwise the modulo equals
		// mCurrentSet, e.g. set 2 of 4 uses round 2.
		if (mCurrentSet == mTotalSet) {
			return;
		}
		CurrentRoundIndex = mCurrentSet % mTotalSet;
		updateMovementText(null);
	}

	private void updateMovementText(MovementDetail movement) {
		// Relies on mCurrentPlayingMovement having been set by nextMovement, since the null case
		// formats its title.
		WorkoutIntensityLevel intensity = mWorkoutSection.getWorkoutRounds().get(CurrentRoundIndex).getIntensity();
		if (movement == null) {
			updateCurrentMovementText(mCurrentPlayingMovement.getFormattedTitle(mWorkoutSection,
					mCurrentPlayingMovement, CurrentRoundIndex), intensity);
		} else {
			// An alternate movement is formatted with the current playing movement passed
			// alongside it.
			updateCurrentMovementText(movement.getFormattedTitle(mWorkoutSection, mCurrentPlayingMovement,
					CurrentRoundIndex), intensity);
		}
	}

	private void playVideo(MovementDetail movement) {
		// The title is refreshed before playback, so it updates even when the trainer has no
		// media.
		updateMovementText(null);
		MovementMedia media = movement.getMovementMedia(mUserData.getTrainerInfo());
		if (media != null) {
			playVideo(media.getVideo());
		}
		// Alternate URLs are handed to the player only for movements that have alternates or
		// modifiers.
		if (movement.hasAlternateMovements() || movement.hasModifiers()) {
			mRoundVideo.setAlternateUrl(movement.getAlternateVideos(true, true));
		}
	}

	void onIntensityClick() {
		// Opens the detail screen for the intensity of the round chosen by CurrentRoundIndex.
		MovementDetailActivity.startActivity(mContext,
				WorkoutIntensity.Helper.getIntensity(mWorkoutSection.getWorkoutRounds().get(CurrentRoundIndex)
				.getIntensity()));
	}

	@Override
	long getTotalTimerTime() {
		// The rest time is scaled by 1000 for the base timer, e.g. 60 becomes 60000.
		return mWorkoutSection.getRestTime() * 1000;
	}

	@Override
	long getTimeInterval() {
		// The rest timer ticks once per second.
		return 1000L;
	}

	@Override
	public void RestTimerFinish() {

	}

	private boolean wasLastSetCompleted() {
		// With 4 sets this becomes true at mCurrentSet 3.
		return mCurrentSet >= (mTotalSet - 1);
	}

	@Override
	public void onFullTimerFinish() {
		// When the rest timer runs out, the workout state resumes as if the user had tapped.
		workoutIsOn();
	}

	@Override
	public void onFullTimerTick(long millisUntilFinished) {
		// The remaining time is shown on every tick, and the audio cue fires only on the tick that
		// reaches 7 seconds.
		setSlotTimeText(millisUntilFinished);

		int sec = WorkoutTimer.Helper.milliToSec(millisUntilFinished);
		AppLogger.Logger.info(TAG, sec + "");
		if (sec == 7) {
			if (mCurrentSet == mTotalSet) {
				playBodyBuildingFinalSetAudio();
			} else {
				playBodyBuildingAudio(mCurrentSet);
			}
		}

	}

	@Override
	public void tapOnFinish() {
		uploadFinishingSection();
	}

	private void uploadFinishingSection() {
		// Without a connection the upload is skipped silently and the screen stays open.
		if (!hasInternet(mContext)) {
			return;
		}
		mCustomProgressDialog.showDialog();
		CompletedWorkoutSectionDto dto = new CompletedWorkoutSectionDto(
				mUserData.getUser().getUserId(),
				mUserData.getProgramUid(),
				mWeek,
				mDay,
				mWorkoutSection.getSectionIndex());
		dto.setDailyWorkoutMetrics(mWorkoutSection.getWorkoutMetric());
		Log.e("COMPLETE_WORKOUT", new Gson().toJson(dto) + "\n" + ServerUrls.ProgramInfo
				.USER_PROGRAM_WORKOUT_SECTIONS_DETAIL);
		// On success the dialog closes and the activity finishes; on error it only closes and
		// logs, so the user can tap finish again.
		mWorkoutServices.uploadCompletedSection(dto,
				new ResponseCallback() {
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
				},
				"");
	}

	private void finishTask() {
		Bundle b = new Bundle();
		// The metrics are returned under the same key the one-day fragment uses for its section
		// argument.
		b.putSerializable("serializable_object", mWorkoutSection.getWorkoutMetric());
		((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(b));
		((Activity) mContext).finish();
	}

	public void updateCurrentSetInSection() {
		Bundle b = new Bundle();
		// Returns the current set counter to the caller as "next_set" and closes the activity.
		b.putInt("next_set", mCurrentSet);
		((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(b));
		((Activity) mContext).finish();
	}

	@Override
	public void onDestroy() {
		// Both timers are cancelled before super.onDestroy, so no tick or finish callback reaches
		// a destroyed fragment.
		cancel(256);
		cancel(255);
		super.onDestroy();
	}

	@Override
	public void setNextWorkout() {
		// The base class's next-workout signal advances to the next movement video.
		nextMovement();
	}
}
