/*
 * Renders a program's days as RecyclerView rows, using a fuller row layout for the current day and
 * a compact one for every other day. onCreateItemView picks the row class from the view type that
 * getItemViewType returns. onBindViewHolder fills the row through its bind and bindWeeklyProgress
 * methods, tags the clickable parts with the row position and attaches this adapter as their click
 * listener. onClick reads the position back from the tag and forwards the event to the
 * WorkoutOverViewListListeners callback that matches the view id. Callers must set the user data
 * and the listener before rows bind, because binding throws a RuntimeException when either is
 * missing.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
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
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.workouts.WorkoutOverViewListListeners;

public class WorkoutLooseWeightAdapter extends RecyclerViewAdapterBase<DayOfProgram, View>
        implements View.OnClickListener, OnItemClickListener<DayOfProgram> {

    /**
     * Registers the adapter as its own item-click handler, but onItemClick is empty, so row clicks
     * only work through the per-view listeners that onBindViewHolder attaches.
     */
    public WorkoutLooseWeightAdapter(Context context) {
        this.mContext = context;
        setOnItemClick(this);
    }

    /**
     * Position of the row that getItemViewType renders with the full layout.
     */
    private int mCurrentDay;
    private UserData mUserData;
    /**
     * Stored together with mWeek by setSomeValues and not read by the binding code in this class.
     */
    private WorkoutDetail mWarmUp;
    /**
     * Passed to bindWeeklyProgress as its isCompleted flag, which only the rest-day branch shows
     * as a tick.
     */
    private boolean isCurrentWeekProgressCompleted;
    private int mWeek;


    private Context mContext;
    /**
     * Overwritten on every bind, so it holds the most recently bound day and not the day of any
     * particular row; onClick looks its day up again from the tag.
     */
    private DayOfProgram dayOfProgram;

    private WorkoutOverViewListListeners mWorkoutOverViewListListeners;


    public void setSomeValues(int week, WorkoutDetail warmUp) {
        mWeek = week;
        mWarmUp = warmUp;

    }

    public void setUserData(UserData userData) {
        mUserData = userData;
    }

    public int getCurrentDay() {
        return mCurrentDay;
    }

    /**
     * A new value only changes rows that are created or rebound afterwards; rows already on screen
     * keep their view type until the list refreshes.
     */
    public void setCurrentDay(int mCurrentDay) {
        this.mCurrentDay = mCurrentDay;
    }

    public void setWorkoutOverViewListListeners(WorkoutOverViewListListeners workoutOverViewListListeners) {
        this.mWorkoutOverViewListListeners = workoutOverViewListListeners;
    }

    public void setCurrentWeekProgressCompleted(boolean currentWeekProgressCompleted) {
        isCurrentWeekProgressCompleted = currentWeekProgressCompleted;
    }


    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for the current day; any other type value falls
        // through to the compact ItemView.
        if (viewType == 1) {
            return WorkoutLooseWeightAdapter_.ItemViewFull_.build(mContext);
        } else {
            return WorkoutLooseWeightAdapter_.ItemView_.build(mContext);
        }


    }



    @Override
    public int getItemViewType(int position) {
        // For example, with mCurrentDay 2, position 2 gets type 1 (ItemViewFull) and the other
        // positions get whatever the base class returns.
        if (position == getCurrentDay()) {
            return 1;

        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<View> holder, int position) {

        // Fails fast because onClick calls this listener without a null check.
        if (mWorkoutOverViewListListeners == null) {
            throw new RuntimeException("Please ask parent class to implement OverView listener");
        }

        // Compact rows are ItemView; anything else is cast to ItemViewFull, which matches the two
        // classes onCreateItemView can build.
        if (holder.getView() instanceof ItemView) {
            ItemView _view = (ItemView) holder.getView();

            dayOfProgram = getItem(position);

            // bind can set the day active when Constants.SELECT_ONE_DAY_WORKOUT is on, so the
            // isActive checks below run after bind and see the updated flag.
            _view.bind(dayOfProgram, position, mUserData);

            // Always passes false for isRestDay, so only the last-day or no-workout rest card can
            // appear here, never the update-progress card.
            _view.bindWeeklyProgress(false, position, isCurrentWeekProgressCompleted, dayOfProgram, mUserData);


            // Disables the day container when the day is inactive; only the compact row has this
            // container.
            enableWorkouts(_view, dayOfProgram.isActive() ? false : true);
            // For click handling


            _view.mRlAcceleratorRow.setTag(position);
            // The tag carries the position that onClick unboxes to find the day, so every view
            // that gets this adapter as listener must be tagged first.
            _view.mRlWorkoutRow.setTag(position);
            _view.mLlWeeklyProgress.setTag(position);
            _view.mIvAcceleratorComplete.setTag(position);
            _view.mIvWorkoutComplete.setTag(position);

            // Inactive days leave these views disabled, so they ignore clicks even if a recycled
            // view still has a listener from an earlier bind.
            _view.mRlAcceleratorRow.setEnabled(dayOfProgram.isActive());
            _view.mRlWorkoutRow.setEnabled(dayOfProgram.isActive());
            _view.mIvAcceleratorComplete.setEnabled(dayOfProgram.isActive());
            _view.mIvWorkoutComplete.setEnabled(dayOfProgram.isActive());

            // Listeners are attached only for active days; inactive rows do not remove listeners
            // set earlier.
            if (dayOfProgram.isActive()) {
                _view.mRlAcceleratorRow.setOnClickListener(this);
                _view.mRlWorkoutRow.setOnClickListener(this);

                _view.mIvAcceleratorComplete.setOnClickListener(this);
                _view.mIvWorkoutComplete.setOnClickListener(this);
            }
        } else {
            // Unlike the compact row, the weekly-progress container is neither tagged nor disabled
            // here, and the day container is not greyed out.
            ItemViewFull _view = (ItemViewFull) holder.getView();
            dayOfProgram = getItem(position);
            _view.bind(dayOfProgram, position, mUserData);
            _view.bindWeeklyProgress(false, position, isCurrentWeekProgressCompleted, dayOfProgram, mUserData);

            // For click handling
            _view.mRlAcceleratorRow.setTag(position);
            _view.mRlWorkoutRow.setTag(position);
            _view.mIvAcceleratorComplete.setTag(position);
            _view.mIvWorkoutComplete.setTag(position);

            _view.mRlAcceleratorRow.setEnabled(dayOfProgram.isActive());
            _view.mRlWorkoutRow.setEnabled(dayOfProgram.isActive());
            _view.mIvAcceleratorComplete.setEnabled(dayOfProgram.isActive());
            _view.mIvWorkoutComplete.setEnabled(dayOfProgram.isActive());


            if (dayOfProgram.isActive()) {

                _view.mRlAcceleratorRow.setOnClickListener(this);
                _view.mRlWorkoutRow.setOnClickListener(this);
                _view.mIvAcceleratorComplete.setOnClickListener(this);
                _view.mIvWorkoutComplete.setOnClickListener(this);
            }
        }


    }

    @Override
    public void onItemClick(int pos, DayOfProgram value) {

    }

    @Override
    public void onClick(View v) {
        // Casting the Integer tag to int throws if a clicked view has no tag, which is why
        // onBindViewHolder tags each view it registers before registering it.
        int position = (int) v.getTag();
        DayOfProgram day = getItem(position);


        switch (v.getId()) {

            case R.id.im_accelerator_complete:
                mWorkoutOverViewListListeners.onAcceleratorNew(position, day);
                break;
            // Both the movement tick id and the workout tick id open the workout callback.
            case R.id.im_workout_complete_movement:
            case R.id.im_workout_complete:
                mWorkoutOverViewListListeners.onWorkoutNew(position, day);
                break;

            // Nothing in onBindViewHolder registers this adapter on the weekly-progress view, so
            // this case only runs if the listener is attached somewhere else.
            case R.id.ll_weekly_progress:
                mWorkoutOverViewListListeners.onWeeklyProgress(position);
                break;
            case R.id.rl_workout_row:
                mWorkoutOverViewListListeners.onWorkout(position, day);
                break;

            case R.id.rl_accelerator_row:
                // In single-day mode, tapping the accelerator row shows a warning dialog and does
                // not call the listener.
                if (Constants.SELECT_ONE_DAY_WORKOUT)
                    showAcceleratorPopUp();
                else
                    mWorkoutOverViewListListeners.onAccelerator(position, day);
                break;

        }

    }


    /**
     * isDisable is the inverse of the day's active flag, so the container is made disabled exactly
     * when the day is inactive.
     */
    private void enableWorkouts(ItemView view, boolean isDisable) {
        Utility.makeDisable(view.mLlDayContainer, isDisable);

    }


    public void showAcceleratorPopUp() {
        Utility.showAlertDialog(mContext, "For today only program you can not select the Accelerator.");
    }

    /**
     * Compact row; its fields are filled from the layout, since the constructor only stores the
     * context.
     */
    public static class ItemView extends RelativeLayout {
        CustomImageWithLoader mIvWorkoutVideo, mIvAcceleratorVideo, mIvWeeklyIcon;
        RelativeLayout mRlWorkoutRow, mRlAcceleratorRow;
        TextView mTvWorkoutTitle, mTvAcceleratorTitle, mTvAcceleratorSubTitle, mTvDay, mTvProgressText;
        LinearLayout mIvWorkoutComplete;
        LinearLayout mIvAcceleratorComplete;
        LinearLayout mLlDayContainer, mLlWeeklyProgress;
        /**
         * A single status icon and text shared by the accelerator and the workout; when a day has
         * both, the workout's setCompleted call runs last and decides what they show.
         */
        AppCompatImageView imageView;
        TextView detailTextView;
        private Context mContext;
        ImageView mIvWeeklyCompletedComplete;


        public ItemView(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * Both rows are hidden first so a recycled view does not keep a section the new day lacks;
         * each bind method makes its own row visible again.
         */
        public void bind(DayOfProgram dayOfProgram, int pos, UserData userData) {

            mTvDay.setText(dayOfProgram.getDayName());
            mRlWorkoutRow.setVisibility(View.GONE);
            mRlAcceleratorRow.setVisibility(View.GONE);


            if (userData == null)
                throw new RuntimeException("Please set UserData to adapter");

            // The accelerator binds with the day's original active flag, before single-day mode
            // may force it true; the workout then binds with the possibly forced flag.
            if (dayOfProgram.hasAccelerator())
                bindAccelerator(dayOfProgram.getAcceleratorDetail(), userData, dayOfProgram.isActive(), pos);
            if (Constants.SELECT_ONE_DAY_WORKOUT) {
                // This changes the model object itself, so the flag stays true after this row is
                // rebound or rendered elsewhere.
                dayOfProgram.setActive(true);
            }
            if (dayOfProgram.hasWorkout()) {
                bindWorkout(dayOfProgram.getWorkoutDetail(), userData, dayOfProgram.isActive(), pos);
            }

        }

        void bindAccelerator(WorkoutDetail acceleratorDetail, UserData mUserData, boolean isActive, int pos) {

            mRlAcceleratorRow.setVisibility(View.VISIBLE);
            if (acceleratorDetail.isCompleted())
                mIvAcceleratorComplete.setVisibility(View.VISIBLE);
            else
                mIvAcceleratorComplete.setVisibility(View.GONE);

            setCompleted(isActive, imageView, acceleratorDetail.isCompleted(), detailTextView);
            mTvAcceleratorTitle.setText(R.string.accelerator);
            mTvAcceleratorSubTitle.setText(acceleratorDetail.formattedTimerTime());

            // Without trainer info the image URL is not set, so a recycled view keeps the image
            // from the day it showed before.
            if (mUserData.getTrainerInfo() != null) {
                mIvAcceleratorVideo.setUrl(acceleratorDetail.getAcceleratorImage(mUserData.getTrainerInfo()));
            }
            mIvAcceleratorVideo.setShowPlay(false);

        }

        void bindWorkout(WorkoutDetail workoutDetail, UserData mUserData, boolean isActive, int pos) {

            mRlWorkoutRow.setVisibility(View.VISIBLE);
            if (workoutDetail.isCompleted()) {
                mIvWorkoutComplete.setVisibility(View.VISIBLE);
            } else {
                mIvWorkoutComplete.setVisibility(View.GONE);

            }

            setCompleted(isActive, imageView, workoutDetail.isCompleted(), detailTextView);

            if (mUserData.getTrainerInfo() != null) {
                // Media lookup depends on the trainer; a null result leaves the previous image in
                // place.
                MovementMedia workoutMovementMedia = workoutDetail.getWorkoutMovementMedia(mUserData.getTrainerInfo());
                if (workoutMovementMedia != null) {
                    mIvWorkoutVideo.setUrl(workoutMovementMedia.getImage());
                }
            }

            mIvWorkoutVideo.setShowPlay(false);
            mTvWorkoutTitle.setText(workoutDetail.getWorkoutName());

        }

        /**
         * Chooses one card in priority order: the rest-day progress card, then a rest card on
         * position 6 for program categories below 4, then a rest card for days with neither
         * workout nor accelerator.
         */
        private void bindWeeklyProgress(boolean isRestDay, int pos, boolean isCompleted, DayOfProgram dayOfProgram,
                                        UserData mUserData) {
            // Hidden first so the card appears only when one of the branches below applies;
            // recycled views would otherwise keep it.
            mLlWeeklyProgress.setVisibility(View.GONE);
            mIvWeeklyIcon.setShowPlay(false);
            if (isRestDay) {
                // on rest day show weekly progress

                StringBuilder builder = new StringBuilder(mTvDay.getText().toString());
                builder.append(" ")
                        .append(mContext.getString(R.string.weekly_progress_weight_loose));
                mTvDay.setText(builder);

                mLlWeeklyProgress.setVisibility(View.VISIBLE);
                mLlWeeklyProgress.setClickable(true);
                mTvProgressText.setText(R.string.update_progress);
                mIvWeeklyIcon.setUrl(R.drawable.ic_weekly_progress);
                mIvWeeklyCompletedComplete.setVisibility(isCompleted ? View.VISIBLE : View.GONE);

            } else if (pos == 6 && mUserData.getProgramCategoryType() < 4) {
                // On last day of week show rest card
                mLlWeeklyProgress.setVisibility(View.VISIBLE);
                mLlWeeklyProgress.setClickable(false);
                mTvProgressText.setText(R.string.weekly_rest_and_recover);
                mIvWeeklyIcon.setUrl(R.drawable.ic_weekly_rest_and_recover);
            } else if (!dayOfProgram.hasWorkout() && !dayOfProgram.hasAccelerator()) {
                // Days without workout or accelerator show rest card
                mLlWeeklyProgress.setVisibility(View.VISIBLE);
                mLlWeeklyProgress.setClickable(false);
                mTvProgressText.setText(R.string.weekly_rest_and_recover);
                mIvWeeklyIcon.setUrl(R.drawable.ic_weekly_rest_and_recover);
            }

        }

        /**
         * Completed shows the check icon and the detail text; incomplete and locked shows only the
         * lock icon; incomplete and active hides both.
         */
        void setCompleted(boolean isActive, AppCompatImageView imageView, boolean completed, TextView detailTextView) {

            if (completed) {
                imageView.setVisibility(VISIBLE);
                detailTextView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
            } else {
                if (!isActive) {
                    detailTextView.setVisibility(GONE);
                    imageView.setImageResource(R.drawable.ic_lock_app_color);
                    imageView.setVisibility(VISIBLE);
                } else {
                    detailTextView.setVisibility(GONE);
                    imageView.setVisibility(GONE);
                }
            }

        }
    }


    /**
     * Full row for the current day; it has no day container and no shared status icon, so its bind
     * methods skip the lock and check handling.
     */
    public static class ItemViewFull extends RelativeLayout {
        CustomImageWithLoader mIvWorkoutVideo, mIvAcceleratorVideo, mIvWeeklyIcon;
        RelativeLayout mRlWorkoutRow, mRlAcceleratorRow;
        TextView mTvWorkoutTitle, mTvAcceleratorTitle, mTvAcceleratorSubTitle, mTvDay, mTvProgressText;
        LinearLayout mIvWorkoutComplete;
        LinearLayout mIvAcceleratorComplete;
        LinearLayout mLlWeeklyProgress;
        ImageView mIvWeeklyCompletedComplete;
        private Context mContext;

        public ItemViewFull(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * Same order as the compact row's bind: rows are hidden, user data is checked, then the
         * accelerator binds before single-day mode may set the day active.
         */
        public void bind(DayOfProgram dayOfProgram, int pos, UserData userData) {

            mTvDay.setText(dayOfProgram.getDayName());
            mRlWorkoutRow.setVisibility(View.GONE);
            mRlAcceleratorRow.setVisibility(View.GONE);


            // Checked only after the day name and row visibility have already been set.
            if (userData == null)
                throw new RuntimeException("Please set UserData to adapter");

            if (dayOfProgram.hasAccelerator())
                bindAccelerator(dayOfProgram.getAcceleratorDetail(), userData);
            if (Constants.SELECT_ONE_DAY_WORKOUT) {
                dayOfProgram.setActive(true);
            }
            if (dayOfProgram.hasWorkout()) {
                bindWorkout(dayOfProgram.getWorkoutDetail(), userData);
            }

        }

        /**
         * Shows only the completion tick; it does not take the active flag, so inactive days show
         * no lock on this layout.
         */
        void bindAccelerator(WorkoutDetail acceleratorDetail, UserData mUserData) {

            mRlAcceleratorRow.setVisibility(View.VISIBLE);
            if (acceleratorDetail.isCompleted()) {
                mIvAcceleratorComplete.setVisibility(View.VISIBLE);
            } else {
                mIvAcceleratorComplete.setVisibility(View.GONE);
            }

            mTvAcceleratorTitle.setText(R.string.accelerator);
            mTvAcceleratorSubTitle.setText(acceleratorDetail.formattedTimerTime());

            // Without trainer info the image is left unchanged from the view's previous use.
            if (mUserData.getTrainerInfo() != null) {
                mIvAcceleratorVideo.setUrl(acceleratorDetail.getAcceleratorImage(mUserData.getTrainerInfo()));
            }

            mIvAcceleratorVideo.setShowPlay(false);

        }

        /**
         * Same as the compact row's bindWorkout, without the setCompleted status step.
         */
        void bindWorkout(WorkoutDetail workoutDetail, UserData mUserData) {

            mRlWorkoutRow.setVisibility(View.VISIBLE);
            if (workoutDetail.isCompleted()) {
                mIvWorkoutComplete.setVisibility(View.VISIBLE);
            } else {
                mIvWorkoutComplete.setVisibility(View.GONE);

            }

            // Media is looked up per trainer; a missing trainer or missing media leaves the
            // previous image in place.
            if (mUserData.getTrainerInfo() != null) {
                MovementMedia workoutMovementMedia = workoutDetail.getWorkoutMovementMedia(mUserData.getTrainerInfo());
                if (workoutMovementMedia != null) {
                    mIvWorkoutVideo.setUrl(workoutMovementMedia.getImage());
                }
            }


            mIvWorkoutVideo.setShowPlay(false);
            mTvWorkoutTitle.setText(workoutDetail.getWorkoutName());

        }

        /**
         * Same three-way card choice as in the compact row, applied to the full layout's views.
         */
        private void bindWeeklyProgress(boolean isRestDay, int pos, boolean isCompleted, DayOfProgram dayOfProgram,
                                        UserData mUserData) {
            mLlWeeklyProgress.setVisibility(View.GONE);
            mIvWeeklyIcon.setShowPlay(false);
            if (isRestDay) {
                // on rest day show weekly progress

                StringBuilder builder = new StringBuilder(mTvDay.getText().toString());
                builder.append(" ")
                        .append(mContext.getString(R.string.weekly_progress_weight_loose));
                mTvDay.setText(builder);

                mLlWeeklyProgress.setVisibility(View.VISIBLE);
                mLlWeeklyProgress.setClickable(true);
                mTvProgressText.setText(R.string.update_progress);
                mIvWeeklyIcon.setUrl(R.drawable.ic_weekly_progress);
                mIvWeeklyCompletedComplete.setVisibility(isCompleted ? View.VISIBLE : View.GONE);

            } else if (pos == 6 && mUserData.getProgramCategoryType() < 4) {
                // On last day of week show rest card
                mLlWeeklyProgress.setVisibility(View.VISIBLE);
                mLlWeeklyProgress.setClickable(false);
                mTvProgressText.setText(R.string.weekly_rest_and_recover);
                mIvWeeklyIcon.setUrl(R.drawable.ic_weekly_rest_and_recover);
            } else if (!dayOfProgram.hasWorkout() && !dayOfProgram.hasAccelerator()) {
                // Days without workout or accelerator show rest card
                mLlWeeklyProgress.setVisibility(View.VISIBLE);
                mLlWeeklyProgress.setClickable(false);
                mTvProgressText.setText(R.string.weekly_rest_and_recover);
                mIvWeeklyIcon.setUrl(R.drawable.ic_weekly_rest_and_recover);
            }

        }

    }


}
