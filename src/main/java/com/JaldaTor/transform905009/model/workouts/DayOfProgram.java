/*
 * Describes one day of a program schedule: the ids of its workout, rest and accelerator content,
 * the workout, accelerator and warm-up details attached later through setters, and display state
 * such as day count, image and active flag. The mFrom string decides what kind of day it is; the
 * is... checks match it case-insensitively against the Helper constants. Week and video lookups
 * use the workout detail or the stored video id first, and fall back to the accelerator detail or
 * a default accelerator video.
 */
package com.JaldaTor.transform905009.model.workouts;

import android.text.TextUtils;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayOfProgram extends BaseModel implements Serializable, Cloneable {

    @SerializedName("workout_id")
    @Expose
    private String mWorkoutId;

    @SerializedName("rest_id")
    @Expose
    private String rest_id;

    @SerializedName("accelerator_id")
    @Expose
    private String AcceleratorId;

    @SerializedName("video_id")
    @Expose
    private String mVideo;

    /**
     * Attached through setWorkoutDetail; hasWorkout and getWeek depend on it being non-null.
     */
    @SerializedName("mWorkoutDetail")
    @Expose
    private WorkoutDetail mWorkoutDetail;

    @SerializedName("mAcceleratorDetail")
    @Expose
    private WorkoutDetail mAcceleratorDetail;

    @SerializedName("mWarmUps")
    @Expose
    private WorkoutDetail mWarmUps;

    @SerializedName("isActive")
    @Expose
    private boolean isActive;

    @SerializedName("mFrom")
    @Expose
    private String mFrom;

    /**
     * Stays -1 until setDayOfProgram is called; isResetDay compares it with the given Day.
     */
    @SerializedName("mDayOfProgram")
    @Expose
    private int mDayOfProgram = -1;

    @SerializedName("mDayCount")
    @Expose
    private int mDayCount = 0;

    @SerializedName("mImageResource")
    @Expose
    private int mImageResource;

    public DayOfProgram() {
    }

    public DayOfProgram(int dayCount) {
        this.mDayCount = dayCount;
    }

    public String getRestId() {
        return rest_id;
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

    /**
     * Returns null when no video id was received, so callers can tell a missing video apart from a
     * URL.
     */
    public String getVideo() {
        if (mVideo == null) {
            return null;
        }
        return ServerUrls.CloudUrls.getVideoUrl(mVideo);
    }

    /**
     * Unlike getVideo, this never returns null: a missing id maps to the default accelerator video
     * URL.
     */
    public String getAcceleratorVideo() {
        if (mVideo == null) {
            return ServerUrls.S3LiveUrls.getDefaultAcceleratorVideoUrl();
        }
        return ServerUrls.CloudUrls.getVideoUrl(mVideo);
    }

    /**
     * For example, a day count of 3 gives the localized day label followed by " 3".
     */
    public String getDayName() {
        return getString(R.string.day) + " " + getDayCount();
    }

    public boolean hasWorkout() {
        return getWorkoutDetail() != null;
    }

    public WorkoutDetail getWorkoutDetail() {
        return mWorkoutDetail;
    }

    /**
     * Takes the workout's week first, then the accelerator's when an accelerator id exists and its
     * detail is attached, and otherwise returns -1.
     */
    public int getWeek() {
        if (hasWorkout()) {
            return getWorkoutDetail().getWorkoutWeek();
        } else if (hasAccelerator() && getAcceleratorDetail() != null) {
            return getAcceleratorDetail().getWorkoutWeek();
        }
        return -1;
    }

    public void setWorkoutDetail(WorkoutDetail workoutDetail) {
        this.mWorkoutDetail = workoutDetail;
    }

    /**
     * Tests only for null, so an empty accelerator id counts here but not in hasAcceleratorId.
     */
    public boolean hasAccelerator() {
        return getAcceleratorId() != null;
    }

    public WorkoutDetail getAcceleratorDetail() {
        return mAcceleratorDetail;
    }

    public void setAcceleratorDetail(WorkoutDetail acceleratorDetail) {
        this.mAcceleratorDetail = acceleratorDetail;
    }

    public boolean hasWarmUps() {
        return getWarmUps() != null;
    }

    public WorkoutDetail getWarmUps() {
        return mWarmUps;
    }

    public void setWarmUps(WorkoutDetail warmUps) {
        this.mWarmUps = warmUps;
    }


    private int getDayOfProgram() {
        return mDayOfProgram;
    }

    public void setDayOfProgram(int dayOfProgram) {
        this.mDayOfProgram = dayOfProgram;
    }

    /**
     * True only when the stored day number equals resetDay.getDay(); with the default of -1 it
     * matches only a Day that reports -1.
     */
    public boolean isResetDay(Constants.Day resetDay, int pos) {
        return getDayOfProgram() == resetDay.getDay();
    }

    public int getDayCount() {
        return mDayCount;
    }

    public void setDayCount(int dayCount) {
        this.mDayCount = dayCount;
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
        this.mFrom = from;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int imageResource) {
        this.mImageResource = imageResource;
    }

    /**
     * A null mFrom makes this check and the other kind checks return false, since equalsIgnoreCase
     * treats null as unequal.
     */
    public boolean isCongratulation() {
        return Helper.CONGRATULATIONS.equalsIgnoreCase(getFrom());
    }

    public boolean isRest() {
        return Helper.REST.equalsIgnoreCase(getFrom());
    }

    public boolean isProgress() {
        return Helper.PROGRESS.equalsIgnoreCase(getFrom());
    }

    public boolean isAccelerator() {
        return Helper.ACCELERATOR.equalsIgnoreCase(getFrom());
    }

    public boolean isWorkout() {
        return Helper.DAY.equalsIgnoreCase(getFrom());
    }

    /**
     * Relies on the superclass clone; the WorkoutDetail references are not duplicated here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class Helper {
        public static final String FIRST = "first";
        public static final String DAY = "day";
        public static final String CONGRATULATIONS = "congratulations";
        public static final String REST = "rest";
        public static final String PROGRESS = "progress";
        public static final String ACCELERATOR = "accelerator";

        /**
         * Builds a day that carries only its count; mFrom stays null, so no kind check matches
         * until setFrom is called.
         */
        public static DayOfProgram getWeeklyProgressDay(int dayCount) {
            return new DayOfProgram(dayCount);
        }

    }
}
