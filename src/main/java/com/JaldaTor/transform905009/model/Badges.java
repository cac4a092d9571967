/*
 * Describes a badge parsed by Gson and builds display strings and image locations for it. The
 * nested Helper holds the badge list loaded from Constants.Programs when the class is initialised.
 * It turns progress events into badges: each rule picks a list position, and getBadgeById returns
 * the entry at that position, or null when no rule fires. The rules cover weight change, equal
 * start and end weight, completing a week's sessions, journal counts, watched lessons and tracking
 * streaks.
 */
package com.JaldaTor.transform905009.model;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Badges implements Serializable {

    @Expose
    @SerializedName("id")

    private int mId;
    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("description")
    private String mDescription;

    @Expose
    @SerializedName("ref_url")
    private String mReferanceUrl;

    @Expose
    @SerializedName("thumb_url")
    private String mThumbUrl;

    @Expose
    @SerializedName("content")
    private String mContent;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFormattedTitle() {
        // Fills the title into the earned_badges_title string resource using the application
        // context.
        return TransformApp.getAppContext().getString(R.string.earned_badges_title, mTitle);
    }

    public String getFormattedCongratulationTitle() {
        Log.e("BADGE_TITLE",""+mTitle);
        return TransformApp.getAppContext().getString(R.string.congratulations_earned_badge, mTitle);
    }

    public String getDescription() {
        return mDescription;
    }

    public String getReferanceUrl() {
        return mReferanceUrl;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public String getThumbUrlWithoutExtension() {
        // Cuts at the last dot, so "a.b.png" becomes "a.b"; a non-null URL with no dot makes
        // lastIndexOf return -1 and substring throw.
        if(mThumbUrl != null)
            return mThumbUrl.substring(0, mThumbUrl.lastIndexOf("."));
        return mThumbUrl;
    }

    public String getFullThumbUrl() {
        return ServerUrls.Aws.getBadgeImage(mThumbUrl);
    }

    public Uri getFullThumbURI() {
        return Uri.parse(getFullThumbUrl());
    }

    public String getContent() {
        return mContent;
    }

    public static class Helper {
        /**
         * Filled once when Helper is initialised and shared by every lookup; badge ids are
         * positions in this list.
         */
        public static final List<Badges> mBadgeList = Constants.Programs.getBadges();

        public static List<Badges> getList() {
            return mBadgeList;
        }

        public static  Badges getBadgeById(final  int id) {
            Log.e("BADGES_WORK_3",""+id);

            List<Badges> badgesList = getList();
            Log.e("BADGES_WORK_4",""+badgesList);
            // Ids are list indexes, so a negative id, one past the end or a missing list yields
            // null instead of an exception.
            if(id < 0 || badgesList == null || id >= badgesList.size())
                return null;
            return badgesList.get(id);
        }

        public static  Badges getBadgeEarned(final float startingWeight, final float endingWeight, final int iwantTo, final boolean isMale) {

            Badges badges = null;
            int badgeId = -1;

            // Values 0 and 3 score weight lost, and 1 scores weight gained with separate ids by
            // sex; any other value earns nothing.
            switch (iwantTo) {
                case 0:
                case 3:
                    float startEndDifference = startingWeight - endingWeight;
                    // Thresholds are tested from largest down, so the highest one reached wins:
                    // 260 − 140 = 120 lost gives id 4, while a loss of exactly 9 gives none
                    // because the last test is strictly greater.
                    if (startEndDifference >= 300.0f)
                        badgeId = 6;
                    else if (startEndDifference >= 200.0f)
                        badgeId = 5;
                    else if (startEndDifference >= 100.0f)
                        badgeId = 4;
                    else if (startEndDifference >= 50.0f)
                        badgeId = 3;
                    else if (startEndDifference >= 25.0f)
                        badgeId = 2;
                    else if (startEndDifference > 9.0f)
                        badgeId = 1;

                    break;

                case 1:
                    float endStartDifference = endingWeight - startingWeight;
                    // A gain of 20 or more gives 21 when male and 23 otherwise; any gain above 5
                    // but under 20 gives 20 or 22.
                    if (endStartDifference >= 20.0f)
                        badgeId = isMale ? 21 : 23;
                    else if (endStartDifference > 9.0f)
                        badgeId = isMale ? 20 : 22;
                    else if (endStartDifference > 5.0f)
                        badgeId = isMale ? 20 : 22;

                    break;
            }

            if(badgeId == -1)
                return  null;

            badges = Badges.Helper.getBadgeById(badgeId);
            return badges;
    }



        public static Badges getPhenoixBadgeEarned(final float startingWeight, final float endingWeight){
        // Exact float equality, so position 7 is returned only when both weights are identical
        // floats.
        if(startingWeight != endingWeight)
            return null;
        return Badges.Helper.getBadgeById(7);
    }




    public static Badges getBadgeEarnedHardestWorker( WeekOfProgram weekOfProgram,final UserData user,final DayOfProgram mOpenedTodayDayOfProgram){


            boolean needEarnBadge = false;

            // The loop stops at the first day whose workout or accelerator check fails, leaving
            // the flag false, so every checked day must pass.
            for (DayOfProgram mDayOfProgram : weekOfProgram.getDayOfPrograms()) {

                    // A day matching the opened day by workout id, or by accelerator id when it
                    // has no workout id, is replaced with the opened day, so that object's
                    // completion state is judged.
                    if (!TextUtils.isEmpty(mDayOfProgram.getWorkoutId()) ? mDayOfProgram.getWorkoutId().equalsIgnoreCase(mOpenedTodayDayOfProgram.getWorkoutId()) :
                            (!TextUtils.isEmpty(mDayOfProgram.getAcceleratorId()) ? mDayOfProgram.getAcceleratorId().equalsIgnoreCase(mOpenedTodayDayOfProgram.getAcceleratorId()) : false))
                        mDayOfProgram = mOpenedTodayDayOfProgram;

                    if(mDayOfProgram.hasWorkout()){
                        needEarnBadge = mDayOfProgram.getWorkoutDetail().isCompleted();
                        if(!needEarnBadge)
                            break;
                    }

                    if(mDayOfProgram.hasAccelerator() && mDayOfProgram.getAcceleratorDetail() != null && user.isAcceleratorAllow()){
                        if(user.isWeightLoose()) {
                            needEarnBadge = mDayOfProgram.getAcceleratorDetail().isCompleted();
                        }else{

                            // When not losing weight, the flag is set for each metric element and
                            // ends holding the result for the last one; an empty array leaves the
                            // earlier value in place.
                            DailyWorkoutMetrics[]  dailyWorkoutMetrics = mDayOfProgram.getAcceleratorDetail().getAcceleratorMetrics();

                            for(DailyWorkoutMetrics workoutMetrics : dailyWorkoutMetrics){

                                if(workoutMetrics != null)
                                    needEarnBadge = true;
                                else
                                    needEarnBadge = false;
                            }



                        }
                        if(!needEarnBadge)
                            break;

                    }
            }

            // Also null when no day had a workout or accelerator to check, since the flag starts
            // false.
            if(!needEarnBadge)
                return  null;

        return Badges.Helper.getBadgeById(BadgeTypes.HARD_WORKER.getBadgeId());
    }

        public static Badges getBadgeDeepThinker(final int totalJournalEntry) {
        // Only the exact counts 3, 12 and 24 return the badge at position 18; any other count,
        // such as 4 or 25, gives null.
        switch (totalJournalEntry) {
            case 3:
            case 12:
            case 24:
                return Badges.Helper.getBadgeById(BadgeTypes.DEEP_THINKER.getBadgeId());
            default:
                return null;
        }
    }

        public static Badges getBadgeWiseOne(final int watchedLifeLessonPosition) {
        // Positions 4, 12 and 24 map to the badge at position 17; everything else gives null.
        switch (watchedLifeLessonPosition) {
            case 4:
            case 12:
            case 24:
                return Badges.Helper.getBadgeById(BadgeTypes.WISE_ONE.getBadgeId());
            default:
                return null;
        }
    }

        public static Badges getBadgeTopTracker(final int journalEntryLastFor, final int currentWeek) {
        // Both arguments must equal the same milestone of 4, 8 or 12; a last entry of 8 in week
        // 12, for example, gives null.
        if ((journalEntryLastFor == 4 && currentWeek == 4)
                || (journalEntryLastFor == 8 && currentWeek == 8)
                || (journalEntryLastFor == 12 && currentWeek == 12))
            return Badges.Helper.getBadgeById(BadgeTypes.TOP_TRACKER.getBadgeId());
        return null;
    }

        /**
         * Each type pairs a text tag with its badge's list position; WEIGHT holds -1, which
         * getBadgeById answers with null.
         */
        public enum BadgeTypes {

        WEIGHT("_weight_", -1),
        DEEP_THINKER("_journal_", 18),
        HARD_WORKER("_hardest_worker_", 9),
        WISE_ONE("_wise_one_", 17),
        TOP_TRACKER("_weekly_progress_", 8);

        String value;
        int badgeId;

        BadgeTypes(final String v, final int bId) {
            value = v;
            badgeId = bId;
        }

        public String getValue() {
            return value;
        }

        public int getBadgeId() {
            return badgeId;
        }
    }

}}
