/*
 * Holds a titled, described list of BodyGoal entries, mapped from the "title", "description" and
 * "value" keys. Its nested Helper gives app-wide access to two such lists. Helper loads each list
 * from Constants.Programs on first request and keeps it in a static field, so later calls return
 * the same object. Helper also picks goals by value or by fixed position, and fetches the male or
 * female background image array from resources.
 */
package com.JaldaTor.transform905009.model;

import android.content.Context;
import android.content.res.TypedArray;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BodyGoals implements Serializable {

    @SerializedName("title")
    @Expose
    String mTitle;
    @SerializedName("description")
    @Expose
    String mDescription;
    @SerializedName("value")
    @Expose
    List<BodyGoal> mBodyGoals;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<BodyGoal> getBodyGoals() {
        return mBodyGoals;
    }

    public static class Helper {

        /**
         * Each is filled the first time it is asked for and only while still null, so later
         * changes to the source are not seen.
         */
        private static BodyGoals sBodyGoals, sBodyGoalPlans;

        /**
         * Read once when Helper is first loaded, so the application context must already exist by
         * then.
         */
        private static Context mContext = TransformApp.getAppContext();

        public static BodyGoals getBodyGoals() {

            if (sBodyGoals == null) {

                sBodyGoals = Constants.Programs.getBodyGoals();

            }

            return sBodyGoals;

        }

        public static BodyGoal getBodyGoal(int iWantTo) {

            BodyGoal bodyGoal = new BodyGoal(iWantTo);

            List<BodyGoal> bodyGoals = getBodyGoals().getBodyGoals();

            // indexOf matches through BodyGoal's equals against a probe goal built from iWantTo.
            int position = bodyGoals.indexOf(bodyGoal);

            if (position == -1) {

                // An unknown value falls back to the first goal; an empty list throws here
                // instead.
                return bodyGoals.get(0);

            }

            return bodyGoals.get(position);

        }

        public static BodyGoal getTransformPlan() {

            // Positions 0 and 1 of the plans list are taken as the transform and custom plans, so
            // that list needs at least two entries.
            return getBodyGoalPlans().getBodyGoals().get(0);

        }

        public static BodyGoal getCustomPlan() {

            return getBodyGoalPlans().getBodyGoals().get(1);

        }

        public static BodyGoals getBodyGoalPlans() {

            if (sBodyGoalPlans == null) {

                sBodyGoalPlans = Constants.Programs.getBodyGoalPlans();

            }

            return sBodyGoalPlans;

        }

        public static TypedArray getBodyGoalBackgroundImages(boolean isMale) {

            int stringArrayResourceId = isMale
                    ? R.array.body_goal_male_bg_arr_active
                    : R.array.body_goal_female_bg_arr_active;

            // The caller owns the returned TypedArray and should recycle it when done.
            return mContext.getResources().obtainTypedArray(stringArrayResourceId);

        }

    }

}
