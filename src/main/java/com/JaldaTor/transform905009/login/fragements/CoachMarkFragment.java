/*
 * Shows one coach mark: a background image, an optional logo, a title and a description. The
 * generated subclass fills the fields from the arguments and the inflated layout, then calls
 * initView.
 */
package com.JaldaTor.transform905009.login.fragements;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.login.CoachMarks;

public class CoachMarkFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    CoachMarks mCoachMarks;

     TextView mTitle;

     TextView mTvDescription;

    ImageView mImBackground;

    ImageView mImIntroLogo;

    public CoachMarkFragment() {
    }

    public static CoachMarkFragment newInstance(CoachMarks coachMarks) {
        CoachMarkFragment fragment = CoachMarkFragment_.builder().mCoachMarks(coachMarks).build();

        return fragment;
    }

    void initView() {
        // A background of -1 means there is nothing to show, so the views keep their layout
        // defaults. isLogoShown must return a View visibility constant, because it goes straight
        // to setVisibility.
        if(mCoachMarks!= null && mCoachMarks.getBackground()!=-1) {
            mImBackground.setImageResource(mCoachMarks.getBackground());
            mImIntroLogo.setVisibility(mCoachMarks.isLogoShown());
            mTitle.setText(mCoachMarks.getTitle());
            mTvDescription.setText(mCoachMarks.getDescription());
        }
    }
}
