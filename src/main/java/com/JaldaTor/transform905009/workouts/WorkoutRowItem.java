/*
 * A RelativeLayout row for one workout entry, with an image view and title and subtitle text views
 * that are assigned later by view lookup; the constructors only keep the context.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

public class WorkoutRowItem extends RelativeLayout {

    public static final String TAG = "WorkoutCompleteType1";

    CustomImageWithLoader mImageWithLoader;

    TextView mTvTitle;

    TextView mTvSubTitle;

    private Context mContext;

    /**
     * The section argument is not stored; only the context is kept.
     */
    public WorkoutRowItem(Context context, WorkoutSection section) {
        super(context);
        mContext = context;
    }

    public WorkoutRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WorkoutRowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    void init() {

    }
}
