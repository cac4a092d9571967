/*
 * Holds one onboarding page as resource ids for a background drawable, a title and a description,
 * plus a flag for showing the logo, and builds the fixed list of such pages. Being Serializable
 * lets a page or its list be put in a Bundle or Intent.
 */
package com.JaldaTor.transform905009.login;

import android.view.View;

import com.JaldaTor.transform905009.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoachMarks implements Serializable {

    private int mBackground;
    private boolean isLogoShown;
    private int mTitle;
    private int mDescription;

    public CoachMarks(int background, boolean isLogoShown, int title, int description) {
        mBackground = background;
        this.isLogoShown = isLogoShown;
        this.mTitle = title;
        this.mDescription = description;

    }

    public int getBackground() {
        return mBackground;
    }

    /**
     * Turns the flag into a View visibility constant, VISIBLE for true and GONE for false, so the
     * result can go straight to setVisibility.
     */
    public int isLogoShown() {
        return isLogoShown ? View.VISIBLE : View.GONE;
    }


    public int getTitle() {
        return mTitle;
    }

    public int getDescription() {
        return mDescription;
    }

    // static function for constant list of onboarding

    public static List<CoachMarks> getCoachMarks() {

        // Builds a new list on each call with three pages in order, using the intro_1 to intro_3
        // drawables, none of them showing the logo.
        List<CoachMarks> coachMarks = new ArrayList<>();

        CoachMarks cm2 = new CoachMarks(R.drawable.intro_1, false, R.string.cm_title_2, R.string.cm_text2);
        coachMarks.add(cm2);

        CoachMarks cm3 = new CoachMarks(R.drawable.intro_2, false, R.string.cm_title_3, R.string.cm_text3);
        coachMarks.add(cm3);

        CoachMarks cm4 = new CoachMarks(R.drawable.intro_3, false, R.string.cm_title_4, R.string.cm_text4);
        coachMarks.add(cm4);

        return coachMarks;
    }
}
