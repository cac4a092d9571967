/*
 * A movement row that keeps its title, subtitle and image URL in fields through setters and copies
 * them onto its child views only when update runs. The child view fields are assigned from outside
 * the class, by WorkoutSectionsRoundItem_ after inflation, so callers set the values and then call
 * update.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

public class WorkoutSectionsRoundItem extends LinearLayout {
    CustomImageWithLoader mIvWorkoutVideo;

    LinearLayout mLlTextContainer;

    TextView mTvWorkoutTitle;

    TextView mTvWorkoutSubTitle;

    private Context mContext;

    private String mTitle;

    private String mSubTitle;

    private Spannable mSpannableSubTitle;

    private String mImageUrl;

    private boolean isDisabled;


    public WorkoutSectionsRoundItem(Context context) {
        super(context);
        init(context);
    }


    public WorkoutSectionsRoundItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorkoutSectionsRoundItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }


    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    public void setSpannableSubTitle(Spannable spannableText) {
        this.mSpannableSubTitle = spannableText;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    private boolean isCompleted;

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setDisabled(boolean disable) {
        this.isDisabled = disable;
    }


    /**
     * Returns early until the child views are assigned; when both subtitles are set, the spannable
     * one is shown instead of the plain one.
     */
    void update() {

        if (mIvWorkoutVideo == null) {
            return;
        }

        mTvWorkoutTitle.setText(mTitle);
        if (mSpannableSubTitle != null) {
            mTvWorkoutSubTitle.setText(mSpannableSubTitle);
        } else {
            mTvWorkoutSubTitle.setText(mSubTitle);
        }

        // A null or empty URL leaves the image view showing whatever it had.
        if (mImageUrl != null && !mImageUrl.isEmpty()) {
            mIvWorkoutVideo.setUrl(mImageUrl);
        }
    }
}
