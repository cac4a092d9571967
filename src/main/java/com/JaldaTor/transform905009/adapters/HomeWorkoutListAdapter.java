/*
 * Drives the dashboard list of program-day cards, one card per DayOfProgram taken from the second
 * HomeListModels entry passed to notifyData. Each bind picks the day, resets the recycled holder,
 * then fills it by the day's kind: congratulation, rest, accelerator, workout or progress. Whether
 * accelerator cards appear depends on the program category type and, above 4, on the nutrition
 * plan and the selected program detail. Clicks and heading text go back through
 * DashBoardWorkoutListeners. The shared Constants.dayOfProgramCompleted value decides which day
 * row 0 shows and opens, and the TODAY_WORKOUT_PLAN preference decides whether inactive workout
 * cards are dimmed.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.DashBoardWorkoutListeners;
import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.ImageLoading;

import java.util.List;

public class HomeWorkoutListAdapter extends RecyclerView.Adapter<HomeWorkoutListAdapter.ViewHolder> {


    private Context mContext;
    private DashBoardWorkoutListeners mListener;
    /**
     * Null until notifyData supplies a list; getItemCount reports 0 while it is null.
     */
    private List<DayOfProgram> mWorkoutDetailList;
    private UserData mUserData;
    /**
     * Entry at index 1 of the last list accepted by notifyData; only its workout list is read.
     */
    private HomeListModels homeListModels;
    /**
     * Program detail taken from the session at construction; its category type chooses between the
     * two accelerator paths in bindWorkouts.
     */
    ProgramDetail mProgramDetail;

    /**
     * bindWorkouts uses the user data and program detail captured here and never reads the session
     * again.
     */
    public HomeWorkoutListAdapter(Context context, DashBoardWorkoutListeners mListener) {
        this.mContext = context;
        this.mListener = mListener;
        mUserData = TransformApp.getInstance().getUserSession().get();
        mProgramDetail = mUserData.getProgramCategoryTypeDetail();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_workout_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // There is a single view type, so all per-row work happens in bindWorkouts.
        bindWorkouts(holder,position );
    }

    @Override
    public int getItemCount() {
        return mWorkoutDetailList !=null?mWorkoutDetailList.size():0;
    }

    /**
     * Only the element at index 1 is used; a list with 0 or 1 elements leaves the current rows in
     * place and does not refresh. For a 3-element list, entry 1 supplies the rows and entries 0
     * and 2 are ignored.
     */
    public void notifyData(List<HomeListModels> listHomeListModels) {
        if (listHomeListModels.size() > 1) {
            homeListModels = listHomeListModels.get(1);
            mWorkoutDetailList = homeListModels.getWorkoutDetailList();

            // A full refresh, since the whole backing list has been replaced.
            notifyDataSetChanged();
        }
    }



    /**
     * Holds the card's views, looked up once per inflated item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mWorkoutTitle;
        private TextView mWorkoutDescription;
        private ImageView mWorkoutCardImage;
        private TextView mWorkoutCompleted;
        private ImageView mWorkoutCompleteCheck;
        private CardView card_view;
        public ViewHolder(View view) {
            super(view);
            mWorkoutCompleted=view.findViewById(R.id.workout_card_complated);
            mWorkoutCardImage = (ImageView) view.findViewById(R.id.workout_card_image);
            mWorkoutCompleteCheck = (ImageView) view.findViewById(R.id.workout_card_complete_check);
            mWorkoutTitle = (TextView) view.findViewById(R.id.workout_card_title);
            mWorkoutDescription = (TextView) view.findViewById(R.id.workout_card_description);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }


    /**
     * RecyclerView binds only positions below getItemCount, so the list reads at position stay in
     * range for the current list.
     */
    void bindWorkouts(ViewHolder workoutViewHolder, final int position) {
           // -1 means no heading; the final block reports a heading only when a branch below set a
           // string id.
           int title = -1;

        final DayOfProgram dayOfProgram;
        // The constructor accepts a null listener, so a missing listener surfaces here, on the
        // first bind, as a RuntimeException.
        if (mListener == null) {
            throw new RuntimeException("Please register DashBoardLister");
        }

        String postDescription = "";
        String dayName = "";
        boolean completed = false;
        Context mContext1 = TransformApp.getAppContext();
        // Both branches pick the day the same way: row 0 shows Constants.dayOfProgramCompleted's
        // day when that holder is set, and every other row, or row 0 without it, shows the list
        // item at the position.
        if (PreferenceConnector.readBoolean("TODAY_WORKOUT_PLAN", false, mContext1)) {
            if (Constants.dayOfProgramCompleted!=null) {
                if (position==0)
                dayOfProgram = Constants.dayOfProgramCompleted.getDayOfProgramOneDay();
                else
                    dayOfProgram = mWorkoutDetailList.get(position);
            }else {
                dayOfProgram = mWorkoutDetailList.get(position);
            }

        } else {
            if (Constants.dayOfProgramCompleted!=null) {
                if (position==0)
                dayOfProgram = Constants.dayOfProgramCompleted.getDayOfProgramOneDay();
                else
                    dayOfProgram = mWorkoutDetailList.get(position);
            }else {
                dayOfProgram = mWorkoutDetailList.get(position);
            }
        }

        // Holders are recycled, so text, click handler, completed markers, alpha and card
        // visibility are reset before each bind.
        workoutViewHolder.mWorkoutCardImage.setAlpha(1F);
        workoutViewHolder.card_view.setVisibility(View.VISIBLE);
        workoutViewHolder.mWorkoutTitle.setText("");
        workoutViewHolder.mWorkoutDescription.setText("");
        workoutViewHolder.mWorkoutCardImage.setOnClickListener(null);
        workoutViewHolder.mWorkoutCompleted.setVisibility(View.GONE);
        workoutViewHolder.mWorkoutCompleteCheck.setVisibility(View.GONE);

        // Kinds are checked in order, so a congratulation day never reaches the rest or
        // accelerator handling. A rest day gets only its image and heading, keeps the blank texts
        // and hidden completed markers from the reset, and has no click handler.
        if (dayOfProgram.isCongratulation()) {
            title = R.string.program_completed;
            workoutViewHolder.mWorkoutCardImage.setImageResource(dayOfProgram.getImageResource());
            workoutViewHolder.mWorkoutCardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onCongratulation(position, dayOfProgram);
                }
            });
        } else if (dayOfProgram.isRest()) {
            title = R.string.weekly_rest_and_recover;
            workoutViewHolder.mWorkoutCardImage.setImageResource(dayOfProgram.getImageResource());
        } else {
            // Category types of 4 or below show accelerator cards without any nutrition plan
            // check; higher types go to the else branch, which adds the plan and program
            // conditions.
            if(!(mProgramDetail.getCategoryType() > 4)){
                if (dayOfProgram.isAccelerator() && dayOfProgram.getAcceleratorDetail() != null) {
                    postDescription = mContext.getString(R.string.accelerator);
                    dayName = dayOfProgram.getAcceleratorDetail().formattedTimerTime();
                    completed = dayOfProgram.getAcceleratorDetail().isAccelaratorCompleted();
                    if (mUserData.getTrainerInfo() != null) {
                        ImageLoading.load(mContext, dayOfProgram.getAcceleratorDetail().getAcceleratorImage(mUserData.getTrainerInfo()), workoutViewHolder.mWorkoutCardImage);
                    }
                    // Dimming and the click check read the list item at this position, not
                    // dayOfProgram; for row 0 with a completed-day holder these can be different
                    // objects.
                    if (!mWorkoutDetailList.get(position).isActive()) {
                        workoutViewHolder.mWorkoutCardImage.setAlpha(0.4F);
                    }

                    // isActive is checked again at click time, so an inactive card stays tappable
                    // but does nothing.
                    workoutViewHolder.mWorkoutCardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mWorkoutDetailList.get(position).isActive()) {
                                mListener.onAccelerator(position, mWorkoutDetailList.get(position));
                            }

                        }
                    });
                }
            }
            else {

            // Accelerator cards are shown here only when the plan exists, the selected program
            // detail exists with accelerator_on_off equal to 1, and IWantTo is 0 or 2; any other
            // combination falls to the branch that hides them.
            ProgramDetail selectedProgramDetail = ProgramTypes.Helper.getSelectedProgramDetail(mProgramDetail.getCategoryType());
            NutritionPlanDetail nutritionPlanDetail = mUserData.getNutritionPlanDetail();
            // Without a nutrition plan accelerator cards are handled as disabled for this row.


            if (nutritionPlanDetail != null && selectedProgramDetail != null && selectedProgramDetail.getAccelerator_on_off() == 1 && (nutritionPlanDetail.getIWantTo() == 0 || nutritionPlanDetail.getIWantTo() == 2)) {
                if (dayOfProgram.isAccelerator() && dayOfProgram.getAcceleratorDetail() != null) {
                    postDescription = mContext.getString(R.string.accelerator);
                    dayName = dayOfProgram.getAcceleratorDetail().formattedTimerTime();
                    completed = dayOfProgram.getAcceleratorDetail().isAccelaratorCompleted();

                    if (mUserData.getTrainerInfo() != null) {
                        ImageLoading.load(mContext, dayOfProgram.getAcceleratorDetail().getAcceleratorImage(mUserData.getTrainerInfo()), workoutViewHolder.mWorkoutCardImage);
                    }
                    if (!mWorkoutDetailList.get(position).isActive()) {
                        workoutViewHolder.mWorkoutCardImage.setAlpha(0.4F);
                    }

                    workoutViewHolder.mWorkoutCardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mWorkoutDetailList.get(position).isActive()) {
                                mListener.onAccelerator(position, mWorkoutDetailList.get(position));
                            }

                        }
                    });
                }
            } else {
                // Accelerator disabled for this plan: hide accelerator cards
                if (dayOfProgram.isAccelerator() && dayOfProgram.getAcceleratorDetail() != null) {
                    // The card is hidden rather than emptied. A recycled holder is set back to
                    // visible at the start of the next bind.
                    workoutViewHolder.card_view.setVisibility(View.GONE);


                }
            }}
            // This runs after the accelerator handling, so a day that is also a workout has its
            // description, completed flag and click handler replaced by the workout values.
            if (dayOfProgram.isWorkout() && dayOfProgram.hasWorkout()) {
                title = R.string.today_workout;
                // A TYPE_DAY_SELECTED of 1 swaps the heading to the yesterday text; any other
                // value keeps today's.
                if (Constants.DashboardConstants.TYPE_DAY_SELECTED == 1) {
                    title = R.string.yesterday_workout;
                }

                postDescription = dayOfProgram.getWorkoutDetail().getWorkoutName();
                // Without workout sections dayName keeps its earlier value, which is empty unless
                // the accelerator path set it.
                if (dayOfProgram.getWorkoutDetail().hasWorkoutSections()) {
                    dayName = dayOfProgram.getWorkoutDetail().getWorkoutDescription();
                }

                completed = dayOfProgram.getWorkoutDetail().isCompleted();

                if (mUserData.getTrainerInfo() != null) {

                    MovementMedia workoutMovementMedia = dayOfProgram.getWorkoutDetail().getWorkoutMovementMedia(mUserData.getTrainerInfo());
                    if (workoutMovementMedia != null) {
                        Log.e("HOME_WORKOUT_IMAGE",""+workoutMovementMedia.getImage());
                        ImageLoading.load(mContext, workoutMovementMedia.getImage(), workoutViewHolder.mWorkoutCardImage);
                    }


                }

                // With TODAY_WORKOUT_PLAN set, inactive workout cards keep full opacity; only when
                // it is unset are they dimmed to 0.4.
                if (PreferenceConnector.readBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext())) {
                } else {
                    if (!mWorkoutDetailList.get(position).isActive()) {
                        workoutViewHolder.mWorkoutCardImage.setAlpha(0.4F);
                    }
                }
                workoutViewHolder.mWorkoutCardImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Active row 0 prefers the completed-day holder when it is set. Inactive
                        // rows open only through that holder; otherwise the click does nothing.
                        if (mWorkoutDetailList.get(position).isActive()) {
                            if (position == 0 && Constants.dayOfProgramCompleted!=null)
                            mListener.onWorkout(position, Constants.dayOfProgramCompleted.getDayOfProgramOneDay());
                            else
                                mListener.onWorkout(position, mWorkoutDetailList.get(position));
                        } else {
                            if (Constants.dayOfProgramCompleted!=null)
                            {
                                mListener.onWorkout(position, Constants.dayOfProgramCompleted.getDayOfProgramOneDay());
                            }
                        }


                        PreferenceConnector.readBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
                    }
                });

            }

            // A progress day is checked on its own, so if it is also a workout, its heading,
            // completed flag and click handler replace the workout ones; a view holds a single
            // click listener, so the last one set wins.
            if (dayOfProgram.isProgress()) {

                title = R.string.today_progress;
                completed = dayOfProgram.getWorkoutDetail().isCompleted();
                workoutViewHolder.mWorkoutCardImage.setImageResource(R.drawable.ic_weekly_progress);

                workoutViewHolder.mWorkoutCardImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onProgress(position, mWorkoutDetailList.get(position));
                    }
                });
            }


            // Texts and completed markers are written only on this branch; congratulation and rest
            // cards keep the blanks set during the reset.
            workoutViewHolder.mWorkoutTitle.setText(postDescription);
            workoutViewHolder.mWorkoutDescription.setText(dayName);
            // The completed label uses INVISIBLE so it keeps its layout space when the day is not
            // done, while the check mark is removed with GONE.
            workoutViewHolder.mWorkoutCompleted.setVisibility(completed ? View.VISIBLE : View.INVISIBLE);
            workoutViewHolder.mWorkoutCompleteCheck.setVisibility(completed ? View.VISIBLE : View.GONE);
        }
        // Each bind that set a heading calls onWorkoutTitleUpdate, so with several rows bound the
        // listener gets one update per row, the last bound arriving last. An inactive list item at
        // this position reports the paused text instead of its own heading.
        if (title != -1) {
            if (mWorkoutDetailList.get(position).isActive()) {
                mListener.onWorkoutTitleUpdate(mContext.getString(title));

            } else {
                mListener.onWorkoutTitleUpdate(mContext.getString(R.string.workout_paused));
            }

        }
    }

}
