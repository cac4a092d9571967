/*
 * Provides the WorkoutOtherAdapter instance and the concrete row view it creates, which inflates
 * item_workout_others into itself and then fills ItemView's fields by id. The row's constructor
 * registers it on its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates
 * once and fires that notifier, so onViewChanged runs with the row as the view source.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.view.View;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutOtherAdapter_
		extends WorkoutOtherAdapter {

	private Context context_;

	private WorkoutOtherAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static WorkoutOtherAdapter_ getInstance_(Context context) {
		return new WorkoutOtherAdapter_(context);
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	private void init_() {
	}

	public static final class ItemView_
			extends ItemView
			implements HasViews, OnViewChangedListener {

		private boolean alreadyInflated_ = false;
		private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

		public ItemView_(Context context) {
			super(context);
			init_();
		}

		/**
		 * The framework never calls onFinishInflate on views made with new, so build calls it to
		 * inflate the layout and look up the children before returning.
		 */
		public static ItemView build(Context context) {
			ItemView_ _view = new ItemView_(context);
			_view.onFinishInflate();
			return _view;
		}

		@Override
		public void onFinishInflate() {
			if (!alreadyInflated_) {
				alreadyInflated_ = true;
				inflate(getContext(), R.layout.item_workout_others, this);
				onViewChangedNotifier_.notifyViewChanged(this);
			}
			super.onFinishInflate();
		}

		private void init_() {
			// Puts the view's own notifier into the static slot only long enough to register this
			// view, then restores the previous one.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
			OnViewChangedNotifier.registerOnViewChangedListener(this);
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}

		public <T extends View> T internalFindViewById(int id) {
			return findViewById(id);
		}

		@Override
		public void onViewChanged(HasViews hasViews) {
			mLlDayContainer = hasViews.internalFindViewById(R.id.ll_day_workout_container);
			mRlAcceleratorRow = hasViews.internalFindViewById(R.id.rl_accelerator_row);
			mIvAcceleratorVideo = hasViews.internalFindViewById(R.id.accelerator_video_icon);
			mTvAcceleratorTitle = hasViews.internalFindViewById(R.id.accelerator_title);
			mTvAcceleratorSubTitle = hasViews.internalFindViewById(R.id.accelerator_sub_title);
			// Both the clickable completion layouts and the image views are read; the click
			// handlers in WorkoutOtherAdapter attach to the layouts.
			mIvAcceleratorCompleteLayout = hasViews.internalFindViewById(R.id.im_accelerator_complete);
			mIvAcceleratorComplete = hasViews.internalFindViewById(R.id.complete_image_view);
			// The dots container must be an AcceleratorCircleCounts, because bindAccelerator calls
			// build on it.
			mCircleCounts = hasViews.internalFindViewById(R.id.others_accelerate_dots_container);
			detailTextView = hasViews.internalFindViewById(R.id.detailTextView);
			mRlWorkoutRow = hasViews.internalFindViewById(R.id.rl_workout_row);
			mIvWorkoutVideo = hasViews.internalFindViewById(R.id.workout_video_icon);
			mTvWorkoutTitle = hasViews.internalFindViewById(R.id.workout_title);
			mTvWorkoutSubTitle = hasViews.internalFindViewById(R.id.workout_sub_title);
			mIvWorkoutCompleteLayout = hasViews.internalFindViewById(R.id.im_workout_complete_movement);
			mWorkoutCompleteIcon = hasViews.internalFindViewById(R.id.workout_complete_icon);
			mWorkoutDetailTV = hasViews.internalFindViewById(R.id.workout_detail_tv);
		}
	}
}
