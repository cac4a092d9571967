/*
 * A layout row that shows one workout intensity's title and image and opens the movement detail
 * screen when tapped. MovementGuideIntensityItem_ binds the three views, wires the click to
 * onOpenGuide and then calls init, which fills the views from mWorkoutIntensity.
 */
package com.JaldaTor.transform905009.workouts.guides;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutIntensity;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;

public class MovementGuideIntensityItem extends LinearLayout{

    private static final String TAG = "MovementGuideIntensityI";
    
    // Views are assigned by MovementGuideIntensityItem_
    CustomImageWithLoader mImageWithLoader;
    LinearLayout mLlTextContainer;
    TextView mTvTitle;

    private Context mContext;


    private WorkoutIntensity mWorkoutIntensity;

    /**
     * mWorkoutIntensity is set only here; the other two constructors leave it null.
     */
    public MovementGuideIntensityItem(Context context, WorkoutIntensity workoutIntensity){
        super(context);
        this.mContext = context;
        this.mWorkoutIntensity = workoutIntensity;
    }

    public MovementGuideIntensityItem(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;
    }

    public MovementGuideIntensityItem(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Needs the views to be bound and mWorkoutIntensity to be set. The image URL comes from the
     * trainer-specific media of the intensity.
     */
    void init(){
        mTvTitle.setText(mWorkoutIntensity.getTitle());
        mImageWithLoader.setUrl(mWorkoutIntensity.getMediaAsPerTrainer().getImage());
    }

    /**
     * Only true changes anything; false keeps whatever background the layout already gives the
     * text container.
     */
    public void setBackground(boolean set){
        if(set) {
            mLlTextContainer.setBackgroundResource(R.drawable.transparent_bg_with_bottom_line);
        }
    }


    /**
     * Uses the Context passed in at construction to start the detail activity for this intensity.
     */
    void onOpenGuide(){
        MovementDetailActivity.startActivity(mContext, mWorkoutIntensity);
    }
    
    
}
