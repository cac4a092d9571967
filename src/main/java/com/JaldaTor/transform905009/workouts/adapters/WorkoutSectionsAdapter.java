/*
 * Drives a list of workout sections, one row per section, showing its name, optional description,
 * intensity, a start or completed icon and a strip of movement rows taken from the section's first
 * round. onBindViewHolder needs user data and a section listener first: without user data a row is
 * left unbound, and without the listener binding throws. Rows come from ItemView_, which fills
 * ItemView's view fields before bind runs. A tap on a row's title container calls the listener's
 * onStart with the section and position, and a tap on a movement row calls onMovement with that
 * movement.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;

import java.util.List;

public class WorkoutSectionsAdapter
        extends RecyclerViewAdapterBase<WorkoutSection, WorkoutSectionsAdapter.ItemView>
        implements OnItemClickListener<WorkoutSection> {
    /**
     * Static, so one listener is shared by every adapter instance and by the static ItemView rows;
     * setting it through any adapter replaces it for all of them.
     */
    private static WorkoutSectionListener sSectionListener;
    private UserData mUserData;
    private Context mContext;

    public WorkoutSectionsAdapter(Context context) {
        mContext = context;

        // Makes the adapter its own item-click handler, whose onItemClick body is empty.
        setOnItemClick(this);
    }

    public void setSectionListener(WorkoutSectionListener pListener) {
        // A null argument is ignored, so once set the listener can be replaced but never cleared.
        if (pListener != null) {
            sSectionListener = pListener;
        }
    }

    public void setUserData(UserData userData) {
        this.mUserData = userData;
    }


    @Override
    protected ItemView onCreateItemView(ViewGroup parent, int viewType) {
        return WorkoutSectionsAdapter_.ItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ItemView> holder, final int position) {

        // Returns before touching the view, so rows bound before setUserData keep their earlier or
        // empty content until bound again.
        if(mUserData == null){
            return;
        }

        // Checked on every bind because the title click and the movement row clicks call the
        // listener without a null check.
        if (sSectionListener == null) {
            throw new RuntimeException("Ask parent class to implement Section Listener");
        }

        ItemView view = holder.getView();
        final WorkoutSection item = getItem(position);

        setOnItemClickListener(view, position);

        //make gone start image for only one item
        view.mImStart.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);

        view.bind(item, position, mUserData);
        // The position goes into the tag and is read back on the click, and getItem runs at click
        // time, so the handler gets the item at that position in the list as it then stands.
        view.mLlTitleContainer.setTag(position);
        view.mLlTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                sSectionListener.onStart(getItem(pos), pos);
            }
        });
    }

    @Override
    public void onItemClick(int pos, WorkoutSection value) {

    }

    /**
     * Row view for one section; its view fields are assigned only in ItemView_ after inflation, so
     * they stay null in an instance built any other way.
     */
    public static class ItemView extends LinearLayout {

        public ItemView(Context context) {
            super(context);
            mContext = context;
        }

        LinearLayout mllSectionContainer;

        TextView mTvSectionName;

        TextView mTvSectionDescription;

        TextView mTvIntensity;

        ImageView mImStart;

        LinearLayout mLlTitleContainer;

        private Context mContext;

        void bind(WorkoutSection workoutSection, int pos, UserData userData) {
            String title = workoutSection.getSectionName();

            Log.e("TITLE1", "" + title);

            // The title falls back to the name type only when the name is empty and the type
            // equals "Video Workout": name "" with that type gives "Video Workout", while name ""
            // with any other type leaves the title empty.
            if (title.equals("") && workoutSection.getSectionNameType() != null && workoutSection.getSectionNameType().equals("Video Workout")) {
                title = workoutSection.getSectionNameType();
            }

            userData.isWeightLoose();

            // Hidden first so each bind resets the recycled row; it becomes visible only for
            // sections without a timer type, and its text is set only when the section also has a
            // round.
            mTvIntensity.setVisibility(View.GONE);
            if(workoutSection.getTimerType() == null) {
                mTvIntensity.setVisibility(View.VISIBLE);
                if (workoutSection.hasWorkoutRound()) {
                    mTvIntensity.setText(WorkoutIntensityLevel.helper.getIntensity(workoutSection, false));
                }
            }

            Log.e("TITLE", "" + title);
            mTvSectionName.setText(title);
            // Program category types 3 and 4 hide the section name.
            if (userData.getProgramCategoryType() == 3 ||
                    userData.getProgramCategoryType() == 4) {
                mTvSectionName.setVisibility(View.GONE);
            }

            mTvSectionDescription.setText(workoutSection.getDescription());
            // Made visible before the null or empty check so a recycled row whose description was
            // hidden shows one again.
            mTvSectionDescription.setVisibility(View.VISIBLE);
            if (workoutSection.getDescription() == null || workoutSection.getDescription().isEmpty()) {
                mTvSectionDescription.setVisibility(View.GONE);
            }

            if (workoutSection.isCompleted()) {
                mImStart.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
            } else {
                mImStart.setImageResource(R.drawable.ic_workout_start_app_color);
            }

            // Only the first round's movements are shown; if there are none, the container is left
            // empty.
            mllSectionContainer.removeAllViews();
            if (workoutSection.hasWorkoutRound() && workoutSection.getFirstRound().hasMovements()) {
                addSectionRounds(mllSectionContainer, workoutSection, userData);
            }
        }


        /**
         * Called only after hasWorkoutRound and hasMovements both returned true, and adds one
         * WorkoutSectionsRoundItem per movement of the first round.
         */
        private void addSectionRounds(LinearLayout llroundsContainer, WorkoutSection workoutSection,
                                      UserData userData) {
            llroundsContainer.removeAllViews();
            List<MovementDetail> movementDetails = workoutSection.getFirstRound()
                    .getMovementDetails();
            for (MovementDetail detail : movementDetails) {
                WorkoutSectionsRoundItem item = WorkoutSectionsRoundItem_.build(mContext);
                // The tag carries the movement to the click handler below, which casts it back.
                item.setTag(detail);

                // Keeps only the digits of the formatted title, to tell whether it already carries
                // a number.
                String replacedtext = detail.getFormattedTitle(workoutSection).replaceAll("[^0-9]", "");

                // The measure value is prefixed only when the title has no digits and the measure
                // has some: "Squats" with measure "12 reps" gives "12 reps Squats", "10 Squats"
                // stays as is, and measure "max" or null leaves "Squats".
                if (replacedtext.equalsIgnoreCase("")) {
                    if (detail.getMeasureValue() != null) {
                        if (detail.getMeasureValue().replaceAll("[^0-9]", "").equalsIgnoreCase("")) {
                            item.setTitle(detail.getFormattedTitle(workoutSection));
                        } else {
                            item.setTitle((detail.getMeasureValue() + " " + detail.getFormattedTitle(workoutSection)));
                        }
                    } else {
                        item.setTitle(detail.getFormattedTitle(workoutSection));
                    }
                } else {
                    item.setTitle(detail.getFormattedTitle(workoutSection));
                }

                Log.e("MOVEMENT_IMAGE", detail.getFormattedTitle(workoutSection) + "\n" + detail.getMovementMedia(userData.getTrainerInfo()).getImage());
                item.setImageUrl(detail.getMovementMedia(userData.getTrainerInfo()).getImage());

                // The setters above only store values; update copies them onto the row's child
                // views.
                item.update();
                item.setOnClickListener(v -> sSectionListener.onMovement((MovementDetail) v.getTag()));
                llroundsContainer.addView(item);
            }
        }
    }

    public interface WorkoutSectionListener {
        void onStart(WorkoutSection ws, int pos);

        void onMovement(MovementDetail movement);
    }
}
