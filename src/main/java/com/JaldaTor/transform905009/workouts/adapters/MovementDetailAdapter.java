/*
 * Shows movement details as RecyclerView rows, using the user's trainer to pick each row's image.
 * Rows are created through ItemView_.build in MovementDetailAdapter_, which inflates the layout
 * and fills the view fields. onBindViewHolder attaches the item click listener and hands the item
 * to ItemView.bind. bind reads trainer info from the stored user data without a null check, so
 * setUserData has to be called before any row is bound.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

public class MovementDetailAdapter extends RecyclerViewAdapterBase<MovementDetail, MovementDetailAdapter.ItemView> {

    /**
     * Shared by every row bound by this adapter; replacing it affects only rows bound afterwards.
     */
    private UserData mUserData;
    private Context mContext;

    public MovementDetailAdapter(Context context) {
        mContext = context;
    }

    public void setUserData(UserData userData) {
        this.mUserData = userData;
    }


    @Override
    protected ItemView onCreateItemView(ViewGroup parent, int viewType) {
        // A plain ItemView would leave its view fields null, because only the ItemView_ subclass
        // inflates the layout and assigns them.
        return MovementDetailAdapter_.ItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ItemView> holder, int position) {
        ItemView view = holder.getView();
        MovementDetail movementDetail = getItem(position);
        // Row views are reused, so the listener is set again on each bind to carry the current
        // position.
        setOnItemClickListener(view, position);
        view.bind(movementDetail, mUserData, position);
    }


    /**
     * The fields are package-private so the subclass in this package can assign them once the row
     * layout is inflated; bind assumes that has already happened.
     */
    public static class ItemView extends RelativeLayout {

        CustomImageWithLoader mIvWorkoutVideo;
        TextView mTvWorkoutTitle;
        TextView mTvWorkoutSubTitle;
        LinearLayout mLinerLayout;
        TextView detailTextView;
        ImageView mImageView;

        private Context mContext;

        public ItemView(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * The image URL is set only when trainer info and media for that trainer both exist.
         * Otherwise the loader is cleared, so a recycled row does not keep the previous picture.
         */
        void bind(MovementDetail movementDetail, UserData userData, final int pos) {
            Log.e("MOVEMENT_DETAIL",""+movementDetail.getTitle());
            String imageUrl = null;
            if (null != userData.getTrainerInfo()) {
                MovementMedia movementMedia = movementDetail.getMovementMedia(userData.getTrainerInfo());
                if(movementMedia != null) {
                    Log.e("MOVEMENT_DETAIL_2",""+movementMedia.getImage());
                    imageUrl = movementMedia.getImage();
                }
            }
            mIvWorkoutVideo.setUrl(imageUrl, R.color.transparent);
            mIvWorkoutVideo.setShowPlay(true);
            mTvWorkoutTitle.setText(movementDetail.getTitle());
            // The subtitle and detail text are hidden on every bind, so a reused row never shows
            // them; mLinerLayout is not touched here.
            mTvWorkoutSubTitle.setVisibility(GONE);
            mImageView.setImageResource(R.drawable.ic_arrow_direction_right_app_color);
            // The lambda captures the position from this bind and only writes a log line.
            mImageView.setOnClickListener(view -> {
                Log.e("TAG", "Click on movement data with their detail --- "+ pos);
            });
            detailTextView.setVisibility(GONE);
        }
    }
}
