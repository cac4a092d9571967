/*
 * Holds a completed-workout record in flat form, with a getter and setter for each JSON field and
 * no constructor logic, so every value, including the udid, comes from deserialization or setter
 * calls. It carries the same identity, log and selfie fields as CompletedWorkoutDto, plus a
 * program name, a nested DayOfProgram under "workout_dict" and an integer "today_category". Logs
 * in mLogs are read either per section or per single day through WorkoutMetric.Helper. The
 * exception is "progress" entries, whose sections pass through untouched. Selfies are stored and
 * returned exactly as set, with no mapping step.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.model.new_accelerator_model.AcceleratorItemsModel;
import com.JaldaTor.transform905009.model.workouts.WorkoutMetric;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model Class for Completed Workout in Application
 *
 */
public class CompletedWorkoutDtoToday implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String mUserId;

    @Expose
    @SerializedName("user_program_id")
    private String mProgramLevelId;

    @Expose
    @SerializedName("udid")
    private String mCompletedWorkoutId;

    @Expose
    @SerializedName("program_name")
    private String program_name;

    @Expose
    @SerializedName("workout_name")
    private String mWorkoutName;

    @Expose
    @SerializedName("program_udid")
    private String mProgramUdid;

    @Expose
    @SerializedName("from")
    private String mFrom;

    @Expose
    @SerializedName("program_week")
    private String mProgramWeek;

    @Expose
    @SerializedName("program_day")
    private int mProgramDay;

    /**
     * Starts at "0" for objects built with the implicit constructor, and stays there unless JSON
     * or setmAcCounter replaces it.
     */
    @Expose
    @SerializedName("ac_counter")
    private String mAcCounter = "0";

    @Expose
    @SerializedName("created")
    private String mCreated;

    @Expose
    @SerializedName("day_logs")
    private JsonElement mLogs;

    @Expose
    @SerializedName("selfie")
    private String mCustomSelfie;

    @Expose
    @SerializedName("frontselfie")
    private String mFrontSelfie;

    @Expose
    @SerializedName("backselfie")
    private String mBackSelfie;

    @Expose
    @SerializedName("is_dance_accelerator")
    private boolean isDanceAccelerator = false;

    @Expose
    @SerializedName("dance_accelerator_data")
    private ArrayList<AcceleratorItemsModel> danceAcceleratorData;

    /**
     * Held as an int here, while CompletedWorkoutDto keeps the same "isTodayOnlyCompleted" key as
     * a String.
     */
    @Expose
    @SerializedName("isTodayOnlyCompleted")
    private int  isTodayOnlyCompleted;

    /**
     * Nested day description stored under the "workout_dict" key; this class only holds and
     * returns it.
     */
    @Expose
    @SerializedName("workout_dict")
    private com.JaldaTor.transform905009.model.workouts.DayOfProgram dayOfProgramOneDay;

    @Expose
    @SerializedName("today_category")
    private int today_category;

    public int getToday_category() {
        return today_category;
    }

    public void setToday_category(int today_category) {
        this.today_category = today_category;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public com.JaldaTor.transform905009.model.workouts.DayOfProgram getDayOfProgramOneDay() {
        return dayOfProgramOneDay;
    }

    public void setDayOfProgramOneDay(com.JaldaTor.transform905009.model.workouts.DayOfProgram dayOfProgramOneDay) {
        this.dayOfProgramOneDay = dayOfProgramOneDay;
    }

    public String getmAcCounter() {
        return mAcCounter;
    }

    public void setmAcCounter(String mAcCounter) {
        this.mAcCounter = mAcCounter;
    }

    public String getmWorkoutName() {
        return mWorkoutName;
    }

    public void setmWorkoutName(String mWorkoutName) {
        this.mWorkoutName = mWorkoutName;
    }

    public String getmCreated() {
        return mCreated;
    }

    public void setmCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public int getmProgramDay() {
        return mProgramDay;
    }

    public void setmProgramDay(int mProgramDay) {
        this.mProgramDay = mProgramDay;
    }

    public String getmProgramWeek() {
        return mProgramWeek;
    }

    public void setmProgramWeek(String mProgramWeek) {
        this.mProgramWeek = mProgramWeek;
    }

    public String getmCustomSelfie() {
        return mCustomSelfie;
    }

    public void setmCustomSelfie(String mCustomSelfie) {
        this.mCustomSelfie = mCustomSelfie;
    }

    public String getmFrontSelfie() {
        return mFrontSelfie;
    }

    public void setmFrontSelfie(String mFrontSelfie) {
        this.mFrontSelfie = mFrontSelfie;
    }

    public String getmBackSelfie() {
        return mBackSelfie;
    }

    public void setmBackSelfie(String mBackSelfie) {
        this.mBackSelfie = mBackSelfie;
    }

    public String getmFrom() {
        return mFrom;
    }

    public void setmFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public JsonElement getmLogs() {
        return mLogs;
    }

    public void setmLogs(JsonElement mLogs) {
        this.mLogs = mLogs;
    }

    public boolean isDanceAccelerator() {
        return isDanceAccelerator;
    }

    public void setDanceAccelerator(boolean danceAccelerator) {
        isDanceAccelerator = danceAccelerator;
    }

    public ArrayList<AcceleratorItemsModel> getDanceAcceleratorData() {
        return danceAcceleratorData;
    }

    public void setDanceAcceleratorData(ArrayList<AcceleratorItemsModel> danceAcceleratorData) {
        this.danceAcceleratorData = danceAcceleratorData;
    }

    public int getIsTodayOnlyCompleted() {
        return isTodayOnlyCompleted;
    }

    public void setIsTodayOnlyCompleted(int isTodayOnlyCompleted) {
        this.isTodayOnlyCompleted = isTodayOnlyCompleted;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmCompletedWorkoutId() {
        return mCompletedWorkoutId;
    }

    public void setmCompletedWorkoutId(String mCompletedWorkoutId) {
        this.mCompletedWorkoutId = mCompletedWorkoutId;
    }

    public String getmProgramLevelId() {
        return mProgramLevelId;
    }

    public void setmProgramLevelId(String mProgramLevelId) {
        this.mProgramLevelId = mProgramLevelId;
    }

    public String getmProgramUdid() {
        return mProgramUdid;
    }

    public void setmProgramUdid(String mProgramUdid) {
        this.mProgramUdid = mProgramUdid;
    }

    /**
     * Copies the raw stored selfie strings into a new WorkoutSelfie. Unlike CompletedWorkoutDto,
     * no value is remapped on the way out, so whatever was set or deserialized is returned.
     */
    public WorkoutSelfie getWorkOutSelfie() {
        WorkoutSelfie workoutSelfie = new WorkoutSelfie();
        workoutSelfie.setCustomSelfie(getmCustomSelfie());
        workoutSelfie.setBackSelfie(getmBackSelfie());
        workoutSelfie.setFrontSelfie(getmFrontSelfie());

        return workoutSelfie;
    }

    /**
     * Writes front, back and custom selfies straight into the fields and returns the argument
     * unchanged.
     */
    public WorkoutSelfie setWorkOutSelfie(WorkoutSelfie workoutSelfie) {
        setmFrontSelfie(workoutSelfie.getFrontSelfie());
        setmBackSelfie(workoutSelfie.getBackSelfie());
        setmCustomSelfie(workoutSelfie.getCustomSelfie());
        return workoutSelfie;
    }


    /**
     * Overwrites mLogs with the encoded section metrics, replacing any logs already held,
     * including ones read from JSON.
     */
    public void setWorkoutMetrics(List<WorkoutSection> workoutSections) {
        mLogs = WorkoutMetric.Helper.getJsonElementMetrics(workoutSections);
    }

    /**
     * For "progress" entries the given list is returned as is. Otherwise the helper matches the
     * stored logs against the sections.
     */
    public List<WorkoutSection> getWorkoutMetrics(List<WorkoutSection> workoutSections) {
        if (isProgress()) {
            return workoutSections;
        }

        return WorkoutMetric.Helper.getWorkoutMetricAsPerSection(getmLogs(), workoutSections);
    }

    /**
     * Takes the same branch as getWorkoutMetrics but decodes the logs with the one-day helper
     * variant.
     */
    public List<WorkoutSection> getWorkoutMetricsOneDay(List<WorkoutSection> workoutSections) {
        if (isProgress()) {
            return workoutSections;
        }

        return WorkoutMetric.Helper.getWorkoutMetricAsPerSectionOneDay(getmLogs(), workoutSections);
    }

    /**
     * Comparing from the constant side means a null mFrom gives false rather than throwing.
     */
    public boolean isProgress() {
        return "progress".equalsIgnoreCase(mFrom);
    }

    /**
     * Builds "udid_week_day_from", so udid "p1", week 2, day 5 and from "workout" give
     * "p1_2_5_workout". Call setmProgramUdid first, because the StringBuilder constructor throws
     * NullPointerException on a null udid. The week, day and source passed in are not stored, so
     * they can differ from mProgramWeek, mProgramDay and mFrom.
     */
    public void setCompletedWorkoutId(int programWeek, int programDay, String from) {
        StringBuilder completedWorkoutId = new StringBuilder(getmProgramUdid());
        completedWorkoutId.append("_")
                .append(programWeek)
                .append("_")
                .append(programDay)
                .append("_")
                .append(from);


        mCompletedWorkoutId = completedWorkoutId.toString();
    }

}
