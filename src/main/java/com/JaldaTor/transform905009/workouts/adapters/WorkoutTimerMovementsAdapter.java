/*
 * Lists a section's movements for the timer screen, one row each with title, an intensity subtitle
 * shared by all rows, image and a trailing arrow or completed tick, and enables all rows, none, or
 * only the one at the active position. Callers set user data, section, intensity text, click flags
 * and active position before binding; with no user data a row is left unbound. Passing null to
 * setOnItemClick makes the adapter its own click handler and turns on the arrow icon; taps then
 * open MovementDetailActivity when either click flag is true.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;

public class WorkoutTimerMovementsAdapter
        extends RecyclerViewAdapterBase<MovementDetail, WorkoutTimerMovementsAdapter.ItemView>
        implements OnItemClickListener<MovementDetail> {

    /**
     * Sentinels for setActivePos; real positions are zero or more, so they cannot clash.
     */
    public static final int MAKE_ENABLE = -1;
    public static final int MAKE_DISABLE = -2;


    /**
     * Send -1 if you want to enable all items or
     * Send -2 if you want to disable all items or
     * Send pos of item to make that item enable others will be disable
     */
    private int mActivePos = -1;

    private Context mContext;

    private UserData mUserData;

    private WorkoutSection mWorkoutSection;


    /**
     * Read both by setCompleted for the icon choice and by onItemClick for opening the detail
     * screen.
     */
    private boolean isClickAble;

    private boolean isActiveClickAble;

    /**
     * Starts false and is only ever set to true, by setOnItemClick(null).
     */
    private boolean hasToShowNextIcon = false;

    private Spannable mIntensityText;


    public WorkoutTimerMovementsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setOnItemClick(OnItemClickListener<MovementDetail> itemClick) {
        // A non-null listener is passed on and leaves hasToShowNextIcon as it was.
        if(itemClick != null){
        super.setOnItemClick(itemClick);
        }else{
            hasToShowNextIcon = true;
            super.setOnItemClick(this);
        }
    }

    /**
     * Decides whether the next arrow or the completed tick is shown.
     */
    public void setClickAble(boolean clickAble) {
        isClickAble = clickAble;
    }

    /**
     * Whether tapping an item opens the movement detail screen.
     */
    public boolean isActiveClickAble() {
        return isActiveClickAble;
    }

    public void setActiveClickAble(boolean activeClickAble) {
        isActiveClickAble = activeClickAble;
    }

    public void setUserData(UserData userData) {
        this.mUserData = userData;
    }

    public void setActivePos(int activePos) {
        this.mActivePos = activePos;
    }

    public void setWorkoutSection(WorkoutSection ws){
        mWorkoutSection = ws;
    }

    public Spannable getIntensityText() {
        return mIntensityText;
    }

    public void setIntensityText(Spannable mIntensityText) {
        this.mIntensityText = mIntensityText;
    }

    @Override
    protected ItemView onCreateItemView(ViewGroup parent, int viewType) {
        return WorkoutTimerMovementsAdapter_.ItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ItemView> holder, int position) {
        if (mUserData == null) {
            return;
        }

        ItemView view = holder.getView();
        MovementDetail item = getItem(position);
        view.bind(item, position, mUserData, mWorkoutSection);
        setOnItemClickListener(view, position);
        view.setCompleted(isClickAble, item, hasToShowNextIcon);

        // Every row gets the same adapter-wide intensity text, null if setIntensityText was never
        // called.
        view.mTvSubTitle.setText(getIntensityText());

        // For example, with mActivePos 2 and five rows, row 2 gets setEnabled(true) and
        // makeDisable(view, false), while rows 0, 1, 3 and 4 get setEnabled(false) and
        // makeDisable(view, true).
        if(mActivePos == MAKE_ENABLE) {
            //make enable all
            view.setEnabled(true);
            Utility.makeDisable(view, false);
        }else if(mActivePos == MAKE_DISABLE) {
            //make disable all
            view.setEnabled(false);
            Utility.makeDisable(view, true);
        }else{
            view.setEnabled(mActivePos == position);
            Utility.makeDisable(view, !(mActivePos == position) );
        }
    }

    @Override
    public void onItemClick(int pos, MovementDetail value) {
        // Either flag opens the detail screen; with both false a tap does nothing.
        if(isClickAble || isActiveClickAble()){
            MovementDetailActivity.startActivity(mContext, value);
        }
    }

    public static class ItemView extends LinearLayout {

        public ItemView(Context context) {
            super(context);
            mContext = context;
        }

        RelativeLayout mllDisable;

        CustomImageWithLoader mIvVideo;

        TextView mTvTitle;

        TextView mTvSubTitle;

        TextView detailTextView;

        ImageView mImageView;

        LinearLayout mIvComplete;

        private Context mContext;

        void bind(MovementDetail movementDetail, int pos, UserData userData, WorkoutSection workoutSection) {

            // A null measure, a measure of exactly "0" or one with no digits gives the bare title;
            // otherwise the measure is prefixed: "3 sets" with "Lunges" gives "3 sets Lunges", "0"
            // or "max" give "Lunges", and "00" gives "00 Lunges".
            if (movementDetail.getMeasureValue() != null) {
                if (movementDetail.getMeasureValue().equalsIgnoreCase("0")) {
                    mTvTitle.setText(movementDetail.getTitle());
                } else {
                    if (movementDetail.getMeasureValue().replaceAll("[^0-9]", "").equalsIgnoreCase
                            ("")) {
                        mTvTitle.setText(movementDetail.getTitle());
                    } else {
                        mTvTitle.setText(movementDetail.getMeasureValue() + " " + movementDetail
                                .getTitle());
                    }
                }
            } else {
                mTvTitle.setText(movementDetail.getTitle());
            }

            MovementMedia movementMedia = movementDetail.getMovementMedia(userData.getTrainerInfo());
            // The play overlay is turned off on every bind; when there is no media for the
            // trainer, the image keeps its earlier URL.
            mIvVideo.setShowPlay(false);
            if (movementMedia != null) {
                mIvVideo.setUrl(movementMedia.getImage());
            }
        }


        /**
         * detailTextView is hidden in every case; the trailing image depends on the two flags.
         */
        void setCompleted(boolean isClickAble, MovementDetail movementDetail, boolean
                hasToShowNextIcon) {
            Log.e("HAS_CLICK", "" + isClickAble + ", " + hasToShowNextIcon + ", " + movementDetail.isCompleted());
            detailTextView.setVisibility(View.GONE);
            if(isClickAble){
                // A clickable row shows the arrow only when the adapter is its own click handler;
                // otherwise the image view is left as it was.
                if(hasToShowNextIcon){
                    mIvComplete.setVisibility(View.VISIBLE);
                    mImageView.setImageResource(R.drawable.ic_arrow_direction_right_app_color);
                    detailTextView.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                }
            }
            else {
                mImageView.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
                // INVISIBLE rather than GONE keeps the tick's space, so rows line up whether or
                // not the movement is completed.
                mImageView.setVisibility(movementDetail.isCompleted() ? View.VISIBLE : View
                        .INVISIBLE);
                detailTextView.setVisibility(View.GONE);
            }
        }
    }
}
