/*
 * Builds WorkoutPresenterImpl with its ProgramWorkoutSession and UserSession taken from their
 * getInstance_ factories for a given Context; each getInstance_ call returns a new presenter.
 */
package com.JaldaTor.transform905009.workouts.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;

public final class WorkoutPresenterImpl_ extends WorkoutPresenterImpl {

	private Context context_;

	private WorkoutPresenterImpl_(Context context) {
		context_ = context;
		init_();
	}

	public static WorkoutPresenterImpl_ getInstance_(Context context) {
		return new WorkoutPresenterImpl_(context);
	}

	private void init_() {
		mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
		mUserSession = UserSessionImpl_.getInstance_(context_);
	}

	/**
	 * Re-runs init_ with a new Context, while the view and callback stay as they were.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
