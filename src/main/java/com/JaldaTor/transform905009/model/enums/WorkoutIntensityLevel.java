/*
 * Defines intensity levels for workout rounds and turns them into styled Android text. The nested
 * helper maps a level to a color resource and a string resource, then wraps the uppercase label in
 * a span. getIntensity gathers the levels of a section's rounds into labels with a background
 * span, while getUnderLineIntensity builds one full-name label that is colored and underlined.
 * Colors and strings are resolved through getContext inherited from BaseModel, so that must give a
 * usable context before any helper method runs.
 */
package com.JaldaTor.transform905009.model.enums;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.model.workouts.WorkoutRound;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.widgets.span.CoolBackgroundColorSpan;
import com.JaldaTor.transform905009.widgets.span.SimpleSpanBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

/**
 * The JSON keys run "0" to "3" in declaration order and differ from the stored level numbers:
 * HEAVY is written as "2" but getLevel gives 1.
 */
public enum WorkoutIntensityLevel {
    // Intensity level for workout rounds


    @Expose(serialize = true, deserialize = true)
    @SerializedName("0")

    NONE(0), @Expose(serialize = true, deserialize = true)
    @SerializedName("1")
    MODERATE(0), @Expose(serialize = true, deserialize = true)
    @SerializedName("2")
    HEAVY(1), @Expose(serialize = true, deserialize = true)
    @SerializedName("3")
    MAX(2);
    /**
     * Holds the number passed to the constructor. NONE and MODERATE both carry 0, so comparing
     * getLevel values treats them as equal.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("mLevel")
    private int mLevel;

    WorkoutIntensityLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    /*Helpful methods for intensity level*/
    public static class helper extends BaseModel {
        /**
         * @param level Workout intensity level
         * @return color according to current level
         */
        private static int getIntensityColor(WorkoutIntensityLevel level) {

            // Starts from the max color, so MAX and NONE, which have no case below, both use that
            // color.
            int colorResId = R.color.workout_intensity_max;
            switch (level) {
                case MODERATE:
                    colorResId = R.color.workout_intensity_mod;
                    break;
                case HEAVY:
                    colorResId = R.color.workout_intensity_heavy;
                    break;


            }
            // Turns the resource id into a packed color int, using the context from BaseModel.
            return ContextCompat.getColor(getContext(), colorResId);
        }

        /**
         * @param level Workout intensity level
         * @return {@link CoolBackgroundColorSpan} with background color and left padding and right padding and border radius
         */
        private static CoolBackgroundColorSpan getIntensityColorWithBackground(WorkoutIntensityLevel level
        ) {
            // Pairs the level color with white; the four trailing numbers are fixed values passed
            // straight to CoolBackgroundColorSpan.
            return new CoolBackgroundColorSpan(getIntensityColor(level),
                    ContextCompat.getColor(getContext(), R.color.white),
                    16, 8, 8, 4);
        }

        /**
         * @param level Workout intensity level
         * @return {@link ForegroundColorSpan} with text color
         */
        private static ForegroundColorSpan getIntensityColorWithoutBackground(WorkoutIntensityLevel level
        ) {

            return new ForegroundColorSpan(getIntensityColor(level));
        }

        private static String getIntensityText(WorkoutIntensityLevel level, boolean isFullname) {
            int text = 0;
            // A Java switch on a null enum throws NullPointerException, so callers filter out null
            // first, as getIntensity and getFullNameIntensity do.
            switch (level) {
                case MODERATE:
                    // isFullname picks the long word resource; otherwise the short intensity label
                    // resource is used.
                    text = isFullname ? R.string.moderate : R.string.intensity_moderate;
                    break;
                case HEAVY:
                    text = isFullname ? R.string.heavy : R.string.intensity_heavy;
                    break;
                case MAX:
                    text = isFullname ? R.string.maximum : R.string.intensity_max;
                    break;


                // NONE lands here and gets an empty string without any resource lookup.
                default:
                    return "";
            }
            // The label is uppercased using the default locale.
            return getContext().getString(text).toUpperCase();
        }

        /**
         * @param section   {@link WorkoutSection} to get intensity
         * @param isUnique  true if duplicates we want to remove
         * @return intensities separated with spaces
         */
        public static SpannableStringBuilder getIntensity(WorkoutSection section, boolean isUnique) {

            SimpleSpanBuilder builder = new SimpleSpanBuilder();
            // A null section, or one without rounds, returns the empty builder's result.
            if (section == null || !section.hasWorkoutRound()) return builder.build();
            Collection<WorkoutIntensityLevel> intensityList;
            // TreeSet drops repeats and orders by declaration order, while ArrayList keeps round
            // order and repeats. For example, rounds HEAVY, MODERATE, HEAVY give MODERATE HEAVY
            // when unique and HEAVY MODERATE HEAVY otherwise.
            if (isUnique) {
                intensityList = new TreeSet<>();

            } else {
                intensityList = new ArrayList<>();

            }
            for (WorkoutRound round : section.getWorkoutRounds()) {
                // Rounds without an intensity are skipped, which also keeps null out of the
                // TreeSet, where adding it would throw.
                if (round.getIntensity() == null) continue;
                intensityList.add(round.getIntensity());

            }
            for (WorkoutIntensityLevel item : intensityList) {
                // Each label gets its own background span, and every label, including the last, is
                // followed by appendWithSpace(" "). A NONE entry appends an empty string.
                builder.append(getIntensityText(item, false), getIntensityColorWithBackground(item));
                builder.appendWithSpace(" ");

            }

            return builder.build();
        }

        private static Spannable getFullNameIntensity(WorkoutIntensityLevel level) {
            Spannable text = new SpannableString("");
            // A null level gives an empty spannable with no spans.
            if (level == null) return text;
            text = new SpannableString(getIntensityText(level, true));
            // The exclusive-exclusive flag means text inserted later at either edge is not
            // colored.
            text.setSpan(getIntensityColorWithoutBackground(level), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text;
        }

        public static Spannable getUnderLineIntensity(WorkoutIntensityLevel level) {
            Spannable text = getFullNameIntensity(level);
            // Adds the underline to the same spannable returned above, on top of its color; for a
            // null level the span covers an empty range.
            text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            return text;
        }
    }


}
