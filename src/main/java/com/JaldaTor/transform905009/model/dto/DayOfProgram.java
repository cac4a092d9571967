/*
 * Models one day of a workout program. Gson fills the workout and accelerator ids, three
 * WorkoutDetail blocks and a video id from JSON, while the count, day number, active flag, role
 * tag and image resource are set locally. Getters derive display values from these: video URLs
 * built through ServerUrls, a day label, the program week taken from whichever detail is present,
 * and role checks that compare the mFrom tag with the Helper constants.
 */
package com.JaldaTor.transform905009.model.dto;

import android.text.TextUtils;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayOfProgram extends BaseModel implements Serializable {
    @SerializedName("workout_id")
    @Expose
    private String mWorkoutId;
    @SerializedName("accelerator_id")
    @Expose
    private String AcceleratorId;
    @SerializedName("workout_detail")
    @Expose
    WorkoutDetail mWorkoutDetail;

    @SerializedName("accelerator_detail")
    @Expose
    private WorkoutDetail mAcceleratorDetail;

    @SerializedName("warm_up")
    @Expose
    private WorkoutDetail mWarmUps;


    @SerializedName("video_id")
    @Expose
    private String mVideo;

    /**
     * These fields have no SerializedName or Expose and are set only through the constructors and
     * setters; mDayCount starts at 0 and mDayOfProgram at -1 until setDayOfProgram runs.
     */
    private int mDayCount = 0;
    private int mDayOfProgram = -1;
    private boolean isActive;
    /**
     * Role tag matched case-insensitively by the is* methods; when it is null every one of them
     * returns false.
     */
    private String mFrom;
    private int mImageResource;


    public DayOfProgram() {
    }

    public DayOfProgram(int dayCount) {
        mDayCount = dayCount;
    }

    public void setWorkoutId(String workoutId) {
        mWorkoutId = workoutId;
    }

    public String getWorkoutId() {
        return mWorkoutId;
    }

    public boolean hasWorkoutId() {
        return !TextUtils.isEmpty(getWorkoutId());
    }

    public String getAcceleratorId() {
        return AcceleratorId;
    }

    public boolean hasAcceleratorId() {
        return !TextUtils.isEmpty(getAcceleratorId());
    }

    public String getVideo() {
        // A null video id yields null; any other id is turned into a URL by ServerUrls.CloudUrls.
        return mVideo == null ? null : ServerUrls.CloudUrls.getVideoUrl(mVideo);
    }

    public String getAcceleratorVideo() {
        // Unlike getVideo, a null video id falls back to the default accelerator video URL instead
        // of null.
        return mVideo == null ? ServerUrls.S3LiveUrls.getDefaultAcceleratorVideoUrl() : ServerUrls.CloudUrls.getVideoUrl(mVideo);
    }

    public String getDayName() {
        // Joins the localized day string from the inherited getString with the count, so a count
        // of 3 gives that label followed by " 3".
        return getString(R.string.day) + " " + getDayCount();
    }

    public boolean hasWorkout() {
        return getWorkoutDetail() != null;
    }

    public WorkoutDetail getWorkoutDetail() {
        return mWorkoutDetail;
    }

    public void setWorkoutDetail(WorkoutDetail workoutDetail) {
        mWorkoutDetail = workoutDetail;
    }

    public int getWeek() {
        // The workout detail wins; the accelerator detail is used only when the accelerator id is
        // non-null and its detail exists, else -1. Example: no workout detail, accelerator id "a"
        // and an accelerator detail present give that detail's week.
        if (hasWorkout())
            return getWorkoutDetail().getWorkoutWeek();
        else if (hasAccelerator() && getAcceleratorDetail() != null)
            return getAcceleratorDetail().getWorkoutWeek();
        else
            return -1;
    }

    public boolean hasAccelerator() {
        // Checks only for null, so an empty accelerator id counts here while hasAcceleratorId,
        // using TextUtils.isEmpty, rejects it.
        return getAcceleratorId() != null;
    }

    public WorkoutDetail getAcceleratorDetail() {
        return mAcceleratorDetail;
    }

    public void setAcceleratorDetail(WorkoutDetail AcceleratorDetail) {
        mAcceleratorDetail = AcceleratorDetail;
    }


    public boolean hasWarmUps() {
        return getWarmUps() != null;
    }

    public WorkoutDetail getWarmUps() {
        return mWarmUps;
    }

    public void setWarmUps(WorkoutDetail warmUps) {
        mWarmUps = warmUps;
    }

    private int getDayOfProgram() {
        return mDayOfProgram;
    }

    public void setDayOfProgram(int dayOfProgram) {
        mDayOfProgram = dayOfProgram;
    }

    public boolean isResetDay(Constants.Day currentDay, int pos) {
        // Compares the stored day number, -1 until set, with currentDay.getDay().
        return (getDayOfProgram()) == currentDay.getDay();
    }

    public int getDayCount() {
        return mDayCount;
    }

    public void setDayCount(int dayCount) {
        mDayCount = dayCount;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int imageResource) {
        mImageResource = imageResource;
    }

    public boolean isCongratulation() {
        return Helper.CONGRATULATIONS.equalsIgnoreCase(mFrom);
    }

    public boolean isRest() {
        return Helper.REST.equalsIgnoreCase(mFrom);
    }

    public boolean isProgress() {
        return Helper.PROGRESS.equalsIgnoreCase(mFrom);
    }

    public boolean isAccelerator() {
        return Helper.ACCELERATOR.equalsIgnoreCase(mFrom);
    }

    public boolean isWorkout() {
        return Helper.DAY.equalsIgnoreCase(mFrom);
    }

    public static class Helper {
        public static final String PROGRESS = "progress";
        public static final String CONGRATULATIONS = "congratulations";
        public static final String REST = "rest";
        public static final String DAY = "day";
        public static final String ACCELERATOR = "accelerator";
        public static final String FIRST = "first";

        public static DayOfProgram getWeeklyProgressDay(int dayCount) {
            // Builds a day with only its count set: no ids, details or role tag, so every is*
            // check returns false.
            return new DayOfProgram(dayCount);
        }
    }

}
