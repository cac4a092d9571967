/*
 * Shows a recycler list of program days, where each row holds a workout line and, on the last day
 * only, an accelerator line, and turns taps on them into calls on a WorkoutOverViewListListeners.
 * setUserData stores the user and its program detail in static fields that both the adapter and
 * ItemView.bind read, so it and setWorkoutOverViewListListeners must be called before any row is
 * bound. onBindViewHolder fills each row through ItemView.bind, tags the clickable views with the
 * row position and clears their old listeners. enableWorkouts then attaches new listeners when the
 * day is active. Rows are created through the ItemView_ subclass, which inflates the layout and
 * fills ItemView's fields.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.AcceleratorCircleCounts;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.workouts.WorkoutOverViewListListeners;

import java.util.List;

public class WorkoutOtherAdapter extends RecyclerViewAdapterBase<DayOfProgram, WorkoutOtherAdapter.ItemView> implements OnItemClickListener<DayOfProgram> {

	/**
	 * Static, so every adapter instance and every ItemView shares the last value passed to
	 * setUserData.
	 */
	public static UserData              mUserData;
	public static ProgramDetail         mProgramDetail;
	private Context                     mContext;
	private int                         mCurrentDay;
	private WorkoutOverViewListListeners mWorkoutOverViewListListeners;

	public WorkoutOtherAdapter(Context context) {
		mContext = context;
		setOnItemClick(this);
	}


	public int getCurrentDay() {
		return mCurrentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.mCurrentDay = currentDay;
	}


	public void setUserData(UserData userData) {
		mUserData = userData;
		// userData must not be null. The program detail cached here decides in bind which
		// accelerator rule applies.
		mProgramDetail = userData.getProgramCategoryTypeDetail();
	}

	public void setWorkoutOverViewListListeners(WorkoutOverViewListListeners workoutOverViewListListeners) {
		mWorkoutOverViewListListeners = workoutOverViewListListeners;
	}

	@Override
	protected ItemView onCreateItemView(ViewGroup viewGroup, int viewType) {
		// build inflates the row layout and fills the view fields before returning, so bind can
		// use them at once.
		return WorkoutOtherAdapter_.ItemView_.build(mContext);
	}

	@Override
	public void onBindViewHolder(ViewWrapper<ItemView> viewWrapper, int i) {
		ItemView bodyOverView = viewWrapper.getView();
		final DayOfProgram dayOfProgramObject = getItem(i);
		  setOnItemClickListener(bodyOverView, i);
		// mUserData is read here before bind's own null check, so setUserData must already have
		// run. bind may also mark the day active, which changes the isActive value read further
		// down.
		bodyOverView.bind(dayOfProgramObject, i, mUserData, getItemCount(), mUserData.isAcceleratorAllow());
		if(mWorkoutOverViewListListeners != null) {
			// The tags store the bound position, and the click lambdas read it back to fetch the
			// item, so a recycled row acts on its current position.
			bodyOverView.mRlAcceleratorRow.setTag(i);
			bodyOverView.mRlWorkoutRow.setTag(i);
			bodyOverView.mIvAcceleratorCompleteLayout.setTag(i);
			bodyOverView.mIvWorkoutCompleteLayout.setTag(i);
			// Rows are reused, so listeners from an earlier binding are cleared first. A disabled
			// day therefore ends with no listeners on these views, except the accelerator row in
			// one-day mode.
			bodyOverView.mRlWorkoutRow.setOnClickListener(null);
			bodyOverView.mRlAcceleratorRow.setOnClickListener(null);
			bodyOverView.mIvWorkoutCompleteLayout.setOnClickListener(null);
			bodyOverView.mIvAcceleratorCompleteLayout.setOnClickListener(null);
			enableWorkouts(bodyOverView, !dayOfProgramObject.isActive(), dayOfProgramObject);
		} else {
			// Binding without a listener is treated as a setup error and stops with an exception.
			throw new RuntimeException("Please ask parent class to implement OverView listener");
		}
	}

	private void enableWorkouts(ItemView bodyOverView, boolean isDisable, DayOfProgram dayOfProgramObject) {
		// isDisable is the inverse of the day's active flag, read after bind may have set it.
		Utility.makeDisable(bodyOverView.mLlDayContainer, isDisable);

		// In one-day mode the accelerator row always shows a refusal dialog. If the day is
		// enabled, the listener set below shows the same dialog.
		if (Constants.SELECT_ONE_DAY_WORKOUT) {

			bodyOverView.mRlAcceleratorRow.setOnClickListener(v -> {
				int position = (int) v.getTag();
					showAcceleratorPopUp();
			});
		}

		// Only active days get listeners that forward to WorkoutOverViewListListeners.
		if (!isDisable) {
			bodyOverView.mRlAcceleratorRow.setOnClickListener(v -> {
				int position = (int) v.getTag();
				DayOfProgram programObject = getItem(position);
				if (Constants.SELECT_ONE_DAY_WORKOUT) {
					showAcceleratorPopUp();
				} else {
					mWorkoutOverViewListListeners.onAccelerator(position, programObject);
				}

			});

			bodyOverView.mRlWorkoutRow.setOnClickListener(v -> {
				int position = (int) v.getTag();
				// Refreshes Constants.WORKOUT_TOTAL_VALUE so that it holds the current count when
				// onWorkout runs.
				getWorkoutTotal();
				DayOfProgram programObject = getItem(position);
					mWorkoutOverViewListListeners.onWorkout(position, programObject);


			});

			bodyOverView.mIvAcceleratorCompleteLayout.setOnClickListener(v -> {
				// The completion check uses the item captured at bind time, while the position
				// comes from the tag. If the accelerator is not completed, the tap does nothing.
				if (dayOfProgramObject.getAcceleratorDetail() != null &&
						dayOfProgramObject.getAcceleratorDetail().isCompleted()) {
					int position = (int) v.getTag();

					DayOfProgram programObject = getItem(position);
					mWorkoutOverViewListListeners.onAcceleratorNew(position, programObject);

				}
			});

			bodyOverView.mIvWorkoutCompleteLayout.setOnClickListener(v -> {
				// Runs the same check as the accelerator badge, against the workout captured at
				// bind time; a completed workout goes to onWorkoutNew.
				if (dayOfProgramObject.getWorkoutDetail() != null &&
						dayOfProgramObject.getWorkoutDetail().isCompleted()) {
					int position = (int) v.getTag();
					Log.e("getItemTotal", "getItemTotal " + String.valueOf(getItemTotal()));

					DayOfProgram programObject = getItem(position);
					mWorkoutOverViewListListeners.onWorkoutNew(position, programObject);

				}else{
					// Workout not completed yet: open it as if the row was tapped
					bodyOverView.mRlWorkoutRow.performClick();
				}
			});
		}
	}

	/**
	 * Counts the days that carry a workout detail, completed or not, and stores the count in the
	 * static Constants.WORKOUT_TOTAL_VALUE. For example, seven days of which five have a workout
	 * detail give 5, and an empty list gives 0.
	 */
	public void getWorkoutTotal(){

		List<DayOfProgram> mDayOfPrograms = getItemTotal();
		int workoutDone = 0;
		for (int i = 0; i < mDayOfPrograms.size(); i++) {
			if (mDayOfPrograms.get(i).getWorkoutDetail() != null) {
				workoutDone++;
			}
		}

		Constants.WORKOUT_TOTAL_VALUE = workoutDone;

		Log.e("getItemTotal","getItemTotalD " + mDayOfPrograms.size() +" " + workoutDone);

	}

	public void showAcceleratorPopUp() {
		// Shown for accelerator taps whenever Constants.SELECT_ONE_DAY_WORKOUT is set.
		Utility.showAlertDialog(mContext, "For today only program you can not select the Accelerator.");
	}

	@Override
	public void onItemClick(int item, DayOfProgram value) {
	}

	/**
	 * Row view whose child fields stay null until the ItemView_ subclass inflates its layout and
	 * fills them in onViewChanged.
	 */
	public static class ItemView extends RelativeLayout {

		LinearLayout                    mLlDayContainer;
		RelativeLayout                  mRlAcceleratorRow;
		CustomImageWithLoader           mIvAcceleratorVideo;
		TextView                        mTvAcceleratorTitle;
		TextView                        mTvAcceleratorSubTitle;
		LinearLayout                    mIvAcceleratorCompleteLayout;
		ImageView mIvAcceleratorComplete;
		AcceleratorCircleCounts         mCircleCounts;
		TextView                        detailTextView;
		RelativeLayout                  mRlWorkoutRow;
		CustomImageWithLoader           mIvWorkoutVideo;
		TextView                        mTvWorkoutTitle;
		LinearLayout                    mIvWorkoutCompleteLayout;
		TextView                        mTvWorkoutSubTitle;
		AppCompatImageView              mWorkoutCompleteIcon;
		TextView                        mWorkoutDetailTV;
		private Context                 mContext;

		public ItemView(Context context) {
			super(context);
			mContext = context;
		}

		public void bind(DayOfProgram dayOfProgramObject, int pos, UserData userData, int totalItems, boolean isAcceleratorAllowed) {

			// Both lines start hidden so a recycled row shows only what this day provides;
			// bindWorkout and bindAccelerator make them visible again.
			mRlWorkoutRow.setVisibility(View.GONE);
			mRlAcceleratorRow.setVisibility(View.GONE);
			if (userData == null) throw new RuntimeException("Please set UserData to adapter");
			if (!(dayOfProgramObject.getWorkoutId() == null)) {
				if(dayOfProgramObject.hasWorkout()) {
					if(Constants.SELECT_ONE_DAY_WORKOUT){
						// In one-day mode the day is forced active unless the stored
						// CHECK_PAUSED_WORKOUT value is something other than "0", and "0" is also
						// the default when nothing is stored. This changes the model object
						// itself, so enableWorkouts later treats the day as enabled.
						if (PreferenceConnector.readString("CHECK_PAUSED_WORKOUT", "0", mContext).equals("0")) {
							dayOfProgramObject.setActive(true);
						}
					}
					bindWorkout(dayOfProgramObject.getWorkoutDetail(), userData, pos, dayOfProgramObject.isActive());
				}
			}

			// Reads the static program detail and user rather than the userData argument. For
			// category types above 4, the accelerator also needs a nutrition plan, an accelerator
			// switch of 1 and an IWantTo value of 0 or 2. A missing nutrition plan ends bind with
			// no accelerator line.
			if(mProgramDetail.getCategoryType() > 4){
				ProgramDetail mDetail = ProgramTypes.Helper.getSelectedProgramDetail(mProgramDetail.getCategoryType());
				NutritionPlanDetail nutritionPlanDetail = mUserData.getNutritionPlanDetail();
				if(nutritionPlanDetail == null){
					return;
				}
				if(mDetail.getAccelerator_on_off() == 1 && (nutritionPlanDetail.getIWantTo() == 0 || nutritionPlanDetail.getIWantTo() == 2)){
					// Only the last row can show the accelerator: with 7 items, only pos 6 passes
					// this test.
					if (pos == totalItems - 1 && dayOfProgramObject
							.hasAccelerator() && isAcceleratorAllowed) {
						if (dayOfProgramObject.getAcceleratorDetail() != null)
							bindAccelerator(dayOfProgramObject.getAcceleratorDetail(), userData, dayOfProgramObject.isActive(), pos);
					}
				}
			}else{
				if (pos == totalItems - 1 && dayOfProgramObject
						.hasAccelerator() && isAcceleratorAllowed) {
					if (dayOfProgramObject.getAcceleratorDetail() != null)
						bindAccelerator(dayOfProgramObject.getAcceleratorDetail(), userData, dayOfProgramObject.isActive(), pos);
				}
			}
		}

		void bindAccelerator(WorkoutDetail acceleratorDetail, UserData userData, boolean isActive, int pos) {
			mRlAcceleratorRow.setVisibility(View.VISIBLE);
			// The circle counts are rebuilt from the accelerator metrics on each bind, and the
			// image URL is set only when trainer info is present.
			mCircleCounts.build(acceleratorDetail.getAcceleratorMetrics());
			mTvAcceleratorTitle.setText(R.string.accelerator);
			mTvAcceleratorSubTitle.setText(acceleratorDetail.formattedTimerTime());

			if (userData.getTrainerInfo() != null) {
				String url = acceleratorDetail.getAcceleratorImage(userData.getTrainerInfo());

				mIvAcceleratorVideo.setUrl(url);
				Log.e("mIvAcceleratorVideo", url);
			}

			mIvAcceleratorVideo.setShowPlay(false);
		}

		void bindWorkout(WorkoutDetail workoutDetail, UserData userData, int pos, boolean isActive) {
			mRlWorkoutRow.setVisibility(View.VISIBLE);
			// onBindViewHolder sets this same tag value again after bind returns.
			mRlWorkoutRow.setTag(pos);

			// The completion badge depends on both workoutDetail.isCompleted and the day's active
			// flag.
			setCompleted(isActive, mWorkoutCompleteIcon, workoutDetail.isCompleted(), mWorkoutDetailTV);

			if (userData.getTrainerInfo() != null) {

				MovementMedia workoutMovementMedia = workoutDetail.getWorkoutMovementMedia(userData.getTrainerInfo());

				if (workoutMovementMedia != null) {
					Log.e("WORKOUT_IMAGE", workoutDetail.getWorkoutName() + "\n" + workoutMovementMedia.getImage());
					mIvWorkoutVideo.setUrl(workoutMovementMedia.getImage());
				}

			}

			mIvWorkoutVideo.setShowPlay(false);
			// The title comes from the position-dependent subtitle text, and the visible subtitle
			// holds the workout name.
			mTvWorkoutTitle.setText(workoutDetail.getWorkoutSubTitle(pos));
			mTvWorkoutSubTitle.setVisibility(View.VISIBLE);
			mTvWorkoutSubTitle.setText(workoutDetail.getWorkoutName());
		}

		/**
		 * Picks one of three states. A completed workout shows the text and a check icon even when
		 * the day is inactive; an incomplete inactive day shows only a lock icon; an incomplete
		 * active day hides both.
		 */
		void setCompleted(boolean isActive, AppCompatImageView icon, boolean isComplete, TextView completeTV) {
			if (isComplete) {
    			completeTV.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
            } else
    			if(!isActive){
				completeTV.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.ic_lock_app_color);
            } else {
    			completeTV.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            }
		}
	}

}
