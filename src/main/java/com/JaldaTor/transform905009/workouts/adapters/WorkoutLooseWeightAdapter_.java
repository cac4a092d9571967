/*
 * Supplies the adapter for loose-weight workout days and two row views, a compact one and a full
 * one, each of which inflates its own layout into itself and then looks up its child views. Each
 * view's constructor registers the view as a listener on its own OnViewChangedNotifier. build then
 * calls onFinishInflate, which inflates the layout once and fires that notifier, so onViewChanged
 * fills the inherited view fields. The two views differ in layout and in the ids they read: only
 * the compact one reads the day container, the complete image and the detail text, and it takes
 * its workout-complete view from a different id.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.view.View;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutLooseWeightAdapter_
		extends WorkoutLooseWeightAdapter {

	private Context context_;

	private WorkoutLooseWeightAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	/**
	 * The constructor is private, so instances come only from this factory.
	 */
	public static WorkoutLooseWeightAdapter_ getInstance_(Context context) {
		return new WorkoutLooseWeightAdapter_(context);
	}

	/**
	 * Swaps in a new context and reruns init_, which has no steps in this class.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	private void init_() {
	}

	public static final class ItemView_
			extends ItemView
			implements HasViews, OnViewChangedListener {

		/**
		 * Guards onFinishInflate so the layout is inflated and the fields are filled at most once,
		 * even if onFinishInflate runs more than once.
		 */
		private boolean alreadyInflated_ = false;
		private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

		public ItemView_(Context context) {
			super(context);
			init_();
		}

		/**
		 * Android calls onFinishInflate only after inflating a view from XML, never for one made
		 * with new. build therefore calls it directly, so the layout is loaded and the fields are
		 * filled before the view is returned.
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
				// Passing this as the root attaches the layout's children to this view, so
				// findViewById on it finds them in onViewChanged.
				inflate(getContext(), R.layout.item_workout_weight_loose, this);
				// Calls onViewChanged on the listeners registered in init_, which is this view
				// itself, and passes this view as the HasViews source.
				onViewChangedNotifier_.notifyViewChanged(this);
			}
			super.onFinishInflate();
		}

		/**
		 * Registration goes to whichever notifier is current in the static slot. So the view's own
		 * notifier is swapped in, this view is registered on it, and the previous notifier is put
		 * back, leaving the shared slot as it was.
		 */
		private void init_() {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
			OnViewChangedNotifier.registerOnViewChangedListener(this);
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}

		public <T extends View> T internalFindViewById(int id) {
			return findViewById(id);
		}

		@Override
		public void onViewChanged(HasViews hasViews) {
			// Each lookup returns null if the id is absent from item_workout_weight_loose, and the
			// result takes the field's type at assignment.
			mTvDay = hasViews.internalFindViewById(R.id.workout_day);
			mLlWeeklyProgress = hasViews.internalFindViewById(R.id.ll_weekly_progress);
			mIvWeeklyIcon = hasViews.internalFindViewById(R.id.workout_update_progress_icon);
			mTvProgressText = hasViews.internalFindViewById(R.id.workout_weekly_progress_text);

			mIvWeeklyCompletedComplete =  hasViews.internalFindViewById(R.id.im_workout_progress_update_complete);
			mLlDayContainer = hasViews.internalFindViewById(R.id.ll_day_workout_container);
			mRlAcceleratorRow = hasViews.internalFindViewById(R.id.rl_accelerator_row);
			mIvAcceleratorVideo = hasViews.internalFindViewById(R.id.accelerator_video_icon);
			mTvAcceleratorTitle = hasViews.internalFindViewById(R.id.accelerator_title);
			mTvAcceleratorSubTitle = hasViews.internalFindViewById(R.id.accelerator_sub_title);
			mIvAcceleratorComplete = hasViews.internalFindViewById(R.id.im_accelerator_complete);
			// Only this compact layout reads complete_image_view and detailTextView; the full view
			// does not look them up.
			imageView = hasViews.internalFindViewById(R.id.complete_image_view);
			detailTextView = hasViews.internalFindViewById(R.id.detailTextView);
			mRlWorkoutRow = hasViews.internalFindViewById(R.id.rl_workout_row);
			mIvWorkoutVideo = hasViews.internalFindViewById(R.id.workout_video_icon);
			mTvWorkoutTitle = hasViews.internalFindViewById(R.id.workout_title);
			// The compact view takes its workout-complete field from im_workout_complete_movement,
			// while the full view uses im_workout_complete.
			mIvWorkoutComplete = hasViews.internalFindViewById(R.id.im_workout_complete_movement);
		}
	}

	public static final class ItemViewFull_
			extends ItemViewFull
			implements HasViews, OnViewChangedListener {

		private boolean alreadyInflated_ = false;
		private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

		public ItemViewFull_(Context context) {
			super(context);
			init_();
		}

		public static ItemViewFull build(Context context) {
			ItemViewFull_ _view = new ItemViewFull_(context);
			_view.onFinishInflate();
			return _view;
		}

		@Override
		public void onFinishInflate() {
			if (!alreadyInflated_) {
				alreadyInflated_ = true;
				// Loads the full layout variant; every id looked up below, including
				// im_workout_complete, must exist in it.
				inflate(getContext(), R.layout.item_workout_weight_loose_full, this);
				onViewChangedNotifier_.notifyViewChanged(this);
			}
			super.onFinishInflate();
		}

		private void init_() {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
			OnViewChangedNotifier.registerOnViewChangedListener(this);
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}

		@Override
		public <T extends View> T internalFindViewById(int id) {
			return findViewById(id);
		}

		@Override
		public void onViewChanged(HasViews hasViews) {
			mTvDay = hasViews.internalFindViewById(R.id.workout_day);
			mLlWeeklyProgress = hasViews.internalFindViewById(R.id.ll_weekly_progress);
			mIvWeeklyIcon = hasViews.internalFindViewById(R.id.workout_update_progress_icon);
			mTvProgressText = hasViews.internalFindViewById(R.id.workout_weekly_progress_text);
			mIvWeeklyCompletedComplete =  hasViews.internalFindViewById(R.id.im_workout_progress_update_complete);

			mRlAcceleratorRow = hasViews.internalFindViewById(R.id.rl_accelerator_row);
			mIvAcceleratorVideo = hasViews.internalFindViewById(R.id.accelerator_video_icon);
			mTvAcceleratorTitle = hasViews.internalFindViewById(R.id.accelerator_title);
			mTvAcceleratorSubTitle = hasViews.internalFindViewById(R.id.accelerator_sub_title);
			mIvAcceleratorComplete = hasViews.internalFindViewById(R.id.im_accelerator_complete);
			mRlWorkoutRow = hasViews.internalFindViewById(R.id.rl_workout_row);
			mIvWorkoutVideo = hasViews.internalFindViewById(R.id.workout_video_icon);
			mTvWorkoutTitle = hasViews.internalFindViewById(R.id.workout_title);
			mIvWorkoutComplete = hasViews.internalFindViewById(R.id.im_workout_complete);

		}
	}
}
