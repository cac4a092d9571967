/*
 * Drives a workout timer screen. Each tap on the start/stop button is handled according to the
 * string resource id stored in the button's tag, which starts, pauses, resumes or finishes the
 * workout. Starting runs a 6000 ms countdown first; about one second after its last-second tick, a
 * posted runnable creates or resumes the full timer, whose ticks and finish go to the TimerView
 * and TimerOperations callbacks. Pause and resume switch the button between pause and start and
 * restyle the time texts, status text and round button to match, while isRest chooses between the
 * rest and go status. setTimerView must be called before startProgram.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public abstract class TimerFragments extends Timers {

	private static final String TAG = "TimerFragments";
	protected TextView mTvCurrentMovementTitle;
	protected LinearLayout mLlTimeUpDownContainer, mLlTitleContainer;
	protected TextView mTvTimerTotal;
	protected TextView mTvTimerSlot;
	protected TextView mTvTimerStatus;
	protected TextView mTvWorkoutType;
	protected TextView mTimerStartStopBtn;
	protected TextView mTvRoundCount;
	protected TextView mTvRoundInfo;
	/**
	 * Runs the delayed start of the full timer after the countdown; onDestroy removes that pending
	 * runnable from it.
	 */
	private final Handler mDelayMainThread = new Handler();
	private TimerView mTimersView;
	private TimerOperations mOperations;
	/**
	 * True during a rest phase: handleRestCase then shows rest instead of go, and
	 * playAlternateVideo does nothing.
	 */
	private boolean isRest;
	private Runnable mStartTimerRunnable;

	/**
	 * Set by initFor; when true, onPause pauses only the countdown and leaves the full timer
	 * running.
	 */
	private boolean isAccelerator;

	/**
	 * To make sure one auto modification is being shown once.
	 */
	private boolean[] isCompletedMovement;
	TextView mTvModify;
	/**
	 * Stored so setTvModifyVisibility can apply it again whenever initView runs.
	 */
	private boolean isModifyVisible = false;
	/**
	 * Any interface class that the Timer fragment needs to know about.
	 */
	@Override
	void setTimerView(TimerView timerView, TimerOperations operations) {
		this.mTimersView = timerView;
		this.mOperations = operations;
	}

	/**
	 * Any interface class that the Timer fragment needs to know about.
	 */
	@Override
	void setTimerView(TimerView timerView) {
		this.mTimersView = timerView;
	}

	/**
	 * Initial step that need to be done while initial view creation and reset the App.
	 */
	protected void initialStep(boolean isTotalTimeVisible, long totalTime, boolean isSlotTimeVisible, long slotTime, boolean isStartBtnTextEnable, int startBtnText, boolean isRoundTextVisible) {
		// Resets the screen for a fresh session: the status is cleared, the round button is shown
		// or hidden but always disabled, the modify view is hidden and the time texts get their
		// default colors.
		setTvTimerStatus("");
		setTotalTimerVisibility(isTotalTimeVisible);
		setTotalTimerText(totalTime);
		setSlotTimeText(slotTime);
		setSlotTimerVisibility(isSlotTimeVisible);
		setTvStart(startBtnText, isStartBtnTextEnable);
		setRoundButtonVisibility(isRoundTextVisible);
		setRoundButtonEnable(false);
		setRoundButtonInfoTextVisibility(false);
		setModifyVisible(false);
		setTvModifyVisibility();
		decorateTimerTimeText(STAGE.START);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	void initView() {
		setTvModifyVisibility();
	}

	/**
	 * Handles a tap on the start/stop button according to its current state.
	 */
	void startProgram() {
		if (mTimersView == null) {
			throw new RuntimeException("OO Bhai , Need implemented class for TIMER VIEW - User setTimerView(TimersView view ) method.  ");
		}
		// The tag holds the resource id last passed to setTvStart, so the button's label also
		// serves as its state; stop and any other id do nothing.
		int currentBtnStatus = (int) mTimerStartStopBtn.getTag();
		switch (currentBtnStatus) {
			case R.string.finish:
				mTimersView.tapOnFinish();
				break;
			case R.string.pause:
				makeAPause();
				break;
			case R.string.start:
				startBeginningTimer();
				break;
			case R.string.stop:
				break;
		}
	}

	/**
	 * Change decoration for start btn.
	 */
	public void decorateStartStopBtn(int strTextId) {

		// Finish and start share the filled secondary style and pause uses the gray style; any
		// other id leaves the look unchanged.
		switch (strTextId) {
			case R.string.start:
			case R.string.finish:
				mTimerStartStopBtn.setTextColor(ContextCompat.getColor(getParentContext(), R.color.white));
				mTimerStartStopBtn.setBackgroundResource(R.drawable.round_secondary_color_filled_btn);
				break;
			case R.string.pause:
				mTimerStartStopBtn.setTextColor(ContextCompat.getColor(getParentContext(), R.color.white));
				mTimerStartStopBtn.setBackgroundResource(R.drawable.round_gray_filled_btn);
				break;
		}
	}

	/**
	 * Change the round button state.
	 */
	public void decorateRoundButton(boolean enable) {
		if (enable) {
			mTvRoundCount.setBackgroundResource(R.drawable.timer_round_enabled_bt_bg);
			mTvRoundCount.setTextColor(ContextCompat.getColor(getParentContext(), R.color.app_secondary_color));
		} else {
			mTvRoundCount.setBackgroundResource(R.drawable.timer_round_disabled_bt_bg);
			mTvRoundCount.setTextColor(ContextCompat.getColor(getParentContext(), R.color.white));
		}
	}

	/**
	 * Change color of stage timers , current status of timers etc.. through putting different param.
	 */
	public void decorateTimerTimeText(STAGE stageOfTimer) {
		int slotTimerColor = ContextCompat.getColor(getParentContext(), R.color.app_color);
		int totalTimerColor = ContextCompat.getColor(getParentContext(), R.color.black_color);
		int statusColor = ContextCompat.getColor(getParentContext(), R.color.app_color);
		// Only PAUSE and REST dim the slot time and status to the description color; the total
		// time stays black in every stage.
		switch (stageOfTimer) {
			case PAUSE:
			case REST:
				slotTimerColor = ContextCompat.getColor(getParentContext(), R.color.description_color);
				statusColor = ContextCompat.getColor(getParentContext(), R.color.description_color);
				break;
		}
		mTvTimerTotal.setTextColor(totalTimerColor);
		mTvTimerSlot.setTextColor(slotTimerColor);
		mTvTimerStatus.setTextColor(statusColor);
	}

	/**
	 * Start counting down when start is clicked first time
	 */
	protected void startBeginningTimer() {
		// A paused full timer means the workout was paused partway, so it resumes without the
		// countdown; otherwise a fresh countdown runs first.
		if (mFullTimer != null && mFullTimer.isPaused()) {
			resumeTimer();
		} else {
			// 255: start countdown timer
			startTime(255);
		}
	}

	/**
	 * Handle different state on begin/pause/resume.
	 */
	private void checkBeforePauseResume(STAGE stageTimer) {

		// -1 matches no case, so a tag that cannot be read is logged and leaves the UI unchanged.
		int currentBtnStatus = -1;
		try {
			currentBtnStatus = (int) mTimerStartStopBtn.getTag();
		} catch (NullPointerException | NumberFormatException ex) {
			AppLogger.Logger.error(TAG, ex.getMessage(), ex);
		}
		switch (currentBtnStatus) {
			case R.string.start:
				// During the countdown the button shows start but is disabled, so the resume
				// triggered at its end lands here and turns the button into pause.
				if (stageTimer == STAGE.RESUME) {
					setTvStart(R.string.pause, true);
					// if Resume and set STATUS
					handleRestCase();
					setRoundButtonEnable(true);
				}
				break;
			case R.string.pause:
				// Acts only when the button shows pause; a pause request in any other state, such
				// as start during the countdown, changes nothing here.
				if (stageTimer == STAGE.PAUSE) {
					setTvStart(R.string.start, true);
					setTvTimerStatus(R.string.paused);
					decorateTimerTimeText(STAGE.PAUSE);
					setRoundButtonEnable(false);
				}
				break;
			case R.string.finish:
			case R.string.stop:
				break;
		}
	}


	/**
	 * Shows the rest or go status depending on the current phase.
	 */
	private void handleRestCase() {
		if (isRest) {
			setTvTimerStatus(R.string.rest);
			decorateTimerTimeText(STAGE.REST);
		} else {
			setTvTimerStatus(R.string.go);
			decorateTimerTimeText(STAGE.RESUME);
		}

	}

	/**
	 * Handle Pause action on timer.
	 */
	protected void makeAPause() {
		// Before the full timer exists there is nothing to pause, so audio and callbacks are left
		// alone.
		if (mFullTimer == null) {
			return;
		}
		// The button state changes before the timer is paused; mOperations must have been set
		// through the two-argument setTimerView for the callback below.
		checkBeforePauseResume(STAGE.PAUSE);
		pauseAudio();
		// 256: full (total) timer
		pauseTimer(256);
		mOperations.onPauseTimer();
	}

	/**
	 * Handle Resume action on timer.
	 */
	protected void resumeTimer() {

		// On the first resume, which comes from the countdown's posted runnable, the full timer
		// does not exist yet, so it is created and started with the total time.
		if (mFullTimer == null) {
			startTime(256);
		} else {
			mFullTimer.resume();
		}
		checkBeforePauseResume(STAGE.RESUME);
		// After the timer has ended, a round control tagged finish is turned into stop.
		checkForStop();
		mOperations.onResumeTimer();
	}

	/**
	 * Finish Up full timer if timer is set to 0
	 */
	private void finishUpFullTimer() {
		// Disabling the round button when the full timer ends blocks further round taps.
		setRoundButtonEnable(false);
	}


	/**
	 * After end of timer even user click resume . Change to stop and finish up the Roundbutton view.
	 */
	protected void checkForStop() {
		int currentBtnStatus = -1;

		try {
			// The round tag is set only by setRoundText(int); text set through the other overloads
			// leaves the tag as it was.
			currentBtnStatus = (int) mTvRoundCount.getTag();
		} catch (NullPointerException | NumberFormatException ex) {
			AppLogger.Logger.error(TAG, ex.getMessage(), ex);
		}
		if (currentBtnStatus == R.string.finish) {
			setRoundText(R.string.stop);
		}

	}

	public void initFor(boolean isModePopUp) {

		// Popup mode shows the time up/down controls and hides the title and modify views; false
		// changes no visibility here but still stores the flag for onPause.
		this.isAccelerator = isModePopUp;
		if (isAccelerator) {
			mLlTimeUpDownContainer.setVisibility(View.VISIBLE);
			mLlTitleContainer.setVisibility(View.GONE);
			mTvModify.setVisibility(View.GONE);
		}
	}

	public void hideUpDownButton() {
		mLlTimeUpDownContainer.setVisibility(View.GONE);
	}
	void onIntensityClick() {
		mOperations.onIntensityClick();
	}

	public void updateCurrentMovementText(String timerTitle, WorkoutIntensityLevel intensityLevel) {
		setTimerTitle(timerTitle);
		setTvWorkoutType(intensityLevel);
	}

	protected String getTimerTitle() {
		return mTvCurrentMovementTitle.getText().toString().trim();
	}

	protected void setTimerTitle(String timerTitle) {
		if (mTvCurrentMovementTitle != null) {
			mTvCurrentMovementTitle.setText(timerTitle);
		}
	}

	private void setTvWorkoutType(WorkoutIntensityLevel intensityLevel) {
		if (mTvWorkoutType != null) {
			mTvWorkoutType.setText(WorkoutIntensityLevel.helper.getUnderLineIntensity(intensityLevel));
		}
	}

	private void setTotalTimerVisibility(boolean isVisible) {
		int visibility = (isVisible) ? View.INVISIBLE : View.GONE;
		mTvTimerTotal.setVisibility(visibility);
	}

	protected void setTotalTimerText(long totalTime) {
		// initView applies the stored modify visibility again each time the total text is
		// refreshed.
		initView();
		CommonFuntions.showDecrementTimeOnCounterForAmrap(totalTime, mTvTimerTotal);
	}

	private void setSlotTimerVisibility(boolean isVisible) {
		int visibility = (isVisible) ? View.VISIBLE : View.GONE;
		mTvTimerSlot.setVisibility(visibility);
	}

	protected void setSlotTimeText(long slotTime) {
		// The slot text is made visible on every update, overriding any earlier GONE from
		// setSlotTimerVisibility.
		mTvTimerSlot.setVisibility(View.VISIBLE);
		CommonFuntions.showDecrementTimeOnCounterForAmrap(slotTime, mTvTimerSlot);
		initView();
	}

	protected void setTvStart(int strTextId, boolean enable) {
		mTimerStartStopBtn.setText(strTextId);
		mTimerStartStopBtn.setEnabled(enable);
		// The tag stores the same resource id as the text so startProgram and
		// checkBeforePauseResume can read the state back.
		mTimerStartStopBtn.setTag(strTextId);
		decorateStartStopBtn(strTextId);
	}

	/**
	 * Shows the current round, with the total when it is known.
	 */
	protected void setRoundText(int currentRound, int totalRound) {
		String textString = null;

		// A total of zero or less means an open-ended count: (3, 0) shows only round 3, while (2,
		// 5) uses the rounds format with 2 and 5.
		if (totalRound <= 0) {
			textString = getString(R.string.workout_am_rap_rounds, currentRound);
		} else {
			textString = getString(R.string.workout_rounds, currentRound, totalRound);
		}

		mTvRoundCount.setVisibility(View.VISIBLE);
		setRoundText(textString);
	}

	protected void setMinuteText(int currentRound, int totalRound) {
		String textString = null;

		textString = getString(R.string.workout_minute, currentRound, totalRound);
		mTvRoundCount.setVisibility(View.VISIBLE);
		setRoundText(textString);
	}

	/**
	 * Shows the "each set" text for the given count.
	 */
	protected void setEachText(int totalRound) {
		String textString = null;

		textString = getString(R.string.workout_each_set, totalRound);
		mTvRoundCount.setVisibility(View.VISIBLE);
		setRoundText(textString);
	}

	protected void setRoundText(String roundText) {
		mTvRoundCount.setText(roundText);
	}

	protected void setRoundText(int stringResource) {
		mTvRoundCount.setText(stringResource);
		// Only this overload tags the round control, and checkForStop reads that tag.
		mTvRoundCount.setTag(stringResource);
	}

	private void setRoundButtonVisibility(boolean isVisible) {
		int visibility = (isVisible) ? View.VISIBLE : View.GONE;
		mTvRoundCount.setVisibility(visibility);
	}

	protected void setRoundButtonEnable(boolean isEnable) {
		// The enabled state and the matching style are set together here.
		mTvRoundCount.setEnabled(isEnable);
		decorateRoundButton(isEnable);
	}

	private void setRoundButtonInfoTextVisibility(boolean isVisible) {
		int visibility = (isVisible) ? View.VISIBLE : View.GONE;
		mTvRoundInfo.setVisibility(visibility);
	}

	protected void initRoundInfoText(boolean isVisible, int stringResId) {
		setRoundButtonInfoTextVisibility(isVisible);
		mTvRoundInfo.setText(stringResId);
	}

	protected void setTvTimerStatus(int strTextRsId) {
		mTvTimerStatus.setText(strTextRsId);
	}
	protected void setTvTimerStatus(String text) {

		mTvTimerStatus.setText(text);
	}

	private void initStartTimer(long millisTotal,
	                            long millisInterval) {
		// A leftover countdown means a restart, so both timers are cancelled and the full timer is
		// dropped; the next resume then builds a new one.
		if (mStartingTimer != null) {
			cancel(255);
			cancel(256);
			mFullTimer = null;
		}
		// The button keeps the start tag but is disabled, so taps are ignored during the countdown
		// and the later resume finds the start state it expects.
		setTvStart(R.string.start, false);
		mTimersView.onStartTimerStart();
		mTimersView.RestTimerFinish();
		// show start audio.
		playStartStopAudio(true);
		mStartingTimer = new WorkoutTimer(millisTotal, millisInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// With the 6000 ms total, the status shows falling start-in values until the tick
				// whose converted value is 1, which posts the runnable; the full timer therefore
				// starts about one second after that tick.
				int timeRemaining = Helper.milliToSec(millisUntilFinished);
				setTvTimerStatus(getString(R.string.workout_start_in, timeRemaining));
				// start next timer at zero
				if (timeRemaining == 1) {
					mStartTimerRunnable = new Runnable() {
						@Override
						public void run() {
							resumeTimer();
							mTimersView.onStartTimerFinish();
						}
					};
					// Kept in a field so onDestroy can remove it before it fires.
					mDelayMainThread.postDelayed(mStartTimerRunnable,1000);
				}
			}
		};

		mStartingTimer.start();
	}

	/**
	 * 255 starts the countdown timer, 256 the full timer.
	 */
	private void startTime(int startTimerType) {
		switch (startTimerType) {
			case 255:
				// The countdown always lasts 6000 ms; the full timer's length comes from
				// getTotalTimerTime.
				initStartTimer(6000L, getTimeInterval());
				break;
			case 256:
				initFullTimer(getTotalTimerTime(), getTimeInterval());
				break;
		}
	}

	/*
	 * Finally it start Full Timers when Start button collapsed.
	 */
	private void initFullTimer(long millisTotal,
	                           long timeInterval) {
		// Cancelling any previous full timer prevents two from ticking at once.
		if (mFullTimer != null) {
			mFullTimer.cancel();
		}
		mFullTimer = new WorkoutTimer(millisTotal, timeInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTimersView.onFullTimerTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// The local round button is updated before the view and operations callbacks run.
				finishUpFullTimer();
				mTimersView.onFullTimerFinish();
				mOperations.onFullTimerFinish();
			}
		};

		mFullTimer.start();
	}

	@Override public void onPause() {
		super.onPause();
		// The countdown is always paused when the fragment leaves the foreground; the full timer
		// is paused too, except in accelerator mode.
		pauseTimer(255);
		if (!isAccelerator) {
			makeAPause();
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Only the countdown resumes automatically; a paused full timer waits for a tap on start,
		// which resumes it through startBeginningTimer.
		if (mStartingTimer != null && !mStartingTimer.isCancelled() && mStartingTimer.isPaused()) {
			mStartingTimer.resume();
		}
	}

	protected void setRest(boolean rest) {
		// The status and colors refresh at once, so a call made while paused replaces the paused
		// status with rest or go.
		isRest = rest;
		handleRestCase();
	}

	/**
	 * If the movement has a modify option. Then we will play the video else ignore
	 */
	void playAlternateVideo() {
		// The modify video is offered only while the full timer is running, not paused and not in
		// a rest phase.
		if (mFullTimer == null || isRest || (mFullTimer.isPaused())) {
			return;
		}
		mOperations.onModifyClick();
	}

	private void setTvModifyVisibility() {
		if (mTvModify == null) {
			return;
		}
		mTvModify.setVisibility((isModifyVisible()) ? View.VISIBLE : View.GONE);
	}

	public boolean isModifyVisible() {
		return isModifyVisible;
	}

	public void setModifyVisible(boolean modifyVisible) {
		this.isModifyVisible = modifyVisible;
		setTvModifyVisibility();
	}
	public void initSyncArray(int size) {
		// Must be called before setCompletedMovement or isMovementCompleted; every entry starts
		// false.
		this.isCompletedMovement = new boolean[size];
	}
	public void setCompletedMovement(int completedMovement) {
		// Positions at or beyond the array length are ignored; for example, 5 with size 5 does
		// nothing.
		if(completedMovement < isCompletedMovement.length){
			this.isCompletedMovement [completedMovement] = true;
		}
	}

	public boolean isMovementCompleted(int currentModelPosition) {
		// Reads the flag directly, so the position must lie within the size given to
		// initSyncArray.
		return isCompletedMovement[currentModelPosition];
	}
	@Override public void onDestroy() {

		// Removing the pending start runnable keeps it from resuming a timer after the fragment is
		// destroyed; the full timer is then cancelled.
		mDelayMainThread.removeCallbacks(mStartTimerRunnable);
		cancel(256);
		super.onDestroy();
	}

	/**
	 * This class passes START, PAUSE, REST and RESUME to decorateTimerTimeText, which gives every
	 * stage except PAUSE and REST the default colors.
	 */
	public enum STAGE {
		START, STOP, PAUSE, RESUME, FINISH, REST
	}
}
