/*
 * A LinearLayout row that shows a title, a subtitle, a media icon and a status image. The child
 * view fields stay null until a subclass binds them after inflating its layout, so the setters can
 * only be called once that binding has run.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

public class MovementRowItem extends LinearLayout {

    public static final String TAG = "WorkoutCompleteType1";

    TextView workout_title;

    TextView workout_sub_title;

    CustomImageWithLoader workout_video_icon;

    LinearLayout workout_detail_arrow;

    ImageView complete_image_view;

    TextView detailTextView;
    /**
     * Holds the context passed to whichever constructor ran.
     */
    private Context mContext;


    public MovementRowItem(Context context) {
        super(context);
        mContext = context;
    }

    public MovementRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MovementRowItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setTitle(String title) {
        workout_title.setText(title);
    }

    public void setSubTitle(String title) {
        workout_sub_title.setText(title);
    }

    /**
     * Puts the row into its detail look: it sets the right-arrow image and hides the detail text,
     * then passes the URL and the play-overlay flag to the icon widget.
     */
    public void setUrl(String url, boolean isShowPlay) {
        complete_image_view.setImageResource(R.drawable.ic_arrow_direction_right_app_color);
        detailTextView.setVisibility(GONE);
        workout_video_icon.setUrl(url);
        workout_video_icon.setShowPlay(isShowPlay);
    }

    /**
     * Makes the same visual switch as setUrl, but the icon shows a drawable resource bundled with
     * the app instead of the given URL.
     */
    public void setUrl1(String url, boolean isShowPlay) {
        complete_image_view.setImageResource(R.drawable.ic_arrow_direction_right_app_color);
        detailTextView.setVisibility(GONE);
        workout_video_icon.setUrl(R.drawable.chris_new);
    }
}
