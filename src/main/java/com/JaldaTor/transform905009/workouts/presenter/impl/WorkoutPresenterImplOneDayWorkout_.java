/*
 * Wires WorkoutPresenterImplOneDayWorkout to the one-day sessions: getInstance_ always builds a
 * new presenter, and init_ fills both session fields from the given Context.
 */
package com.JaldaTor.transform905009.workouts.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;

public final class WorkoutPresenterImplOneDayWorkout_
		extends WorkoutPresenterImplOneDayWorkout {

	private Context context_;

	private WorkoutPresenterImplOneDayWorkout_(Context context) {
		context_ = context;
		init_();
	}

	public static WorkoutPresenterImplOneDayWorkout_ getInstance_(Context context) {
		return new WorkoutPresenterImplOneDayWorkout_(context);
	}

	private void init_() {
		mProgramWorkoutSession = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(context_);
		mUserSession = UserSessionImplOneDayWorkout_.getInstance_(context_);
	}

	/**
	 * Swaps the Context and fetches both sessions again; the view and callback set by
	 * setRequirements are left untouched.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
