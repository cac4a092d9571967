/*
 * Holds one completed-workout journal entry and maps it to JSON through Gson's @Expose and
 * @SerializedName names. The constructor fixes the identity fields, resets the three selfie slots,
 * stamps the updated time and has the parent class build the completed-workout id. The source
 * string mFrom decides how mLogs is read: "progress" entries keep body metrics there, and other
 * entries keep per-section workout metrics, both converted by WorkoutMetric.Helper. Selfie values
 * pass through replaceWithZERO on the way in and checkForZERO on the way out. Equality and hash
 * use only the parsed program week.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.new_accelerator_model.AcceleratorItemsModel;
import com.JaldaTor.transform905009.model.workouts.WeeklyBodyMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutMetric;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompletedWorkoutDto extends CompletedWorkout implements Serializable, Cloneable {

    @Expose
    @SerializedName("workout_name")
    private String mWorkoutName;

    @Expose
    @SerializedName("from")
    private String mFrom;

    @Expose
    @SerializedName("program_week")
    private String mProgramWeek;

    @Expose
    @SerializedName("program_day")
    private int mProgramDay;

    @Expose
    @SerializedName("ac_counter")
    private String mAcCounter = "0";

    public String getProgram_name_Today() {
        return program_name_Today;
    }

    public void setProgram_name_Today(String program_name_Today) {
        this.program_name_Today = program_name_Today;
    }

    @Expose
    @SerializedName("program_name_Today")
    private String program_name_Today;

    public CompletedWorkoutDtoToday getTodayWorkoutCompleted() {
        return todayWorkoutCompleted;
    }

    public void setTodayWorkoutCompleted(CompletedWorkoutDtoToday todayWorkoutCompleted) {
        this.todayWorkoutCompleted = todayWorkoutCompleted;
    }

    @Expose
    @SerializedName("today_workout_Completed")
    private CompletedWorkoutDtoToday todayWorkoutCompleted;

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

    @Expose
    @SerializedName("isTodayOnlyCompleted")
    private String  isTodayOnlyCompleted;


    /**
     * Week is kept as a string so it can later hold the "first" marker, while day stays an int.
     * setCompletedWorkoutId runs last, after super has stored programUdid, so udid "p1", week 2,
     * day 5 and from "workout" give the id "p1_2_5_workout".
     */
    public CompletedWorkoutDto(String userId, String programLevelId, String programUdid, String from, String workoutName, int programWeek, int programDay) {
        super(userId, programLevelId, programUdid);

        mFrom = from;
        mWorkoutName = workoutName;
        mProgramWeek = String.valueOf(programWeek);
        mProgramDay = programDay;
        // New entries start with all three selfie slots set from null through the same
        // replaceWithZERO step that later updates use.
        setCustomSelfie(null);
        setBackSelfie(null);
        setFrontSelfie(null);
        setUpdatedTime(DateHelper.getCurrentDate().getTime());
        setCompletedWorkoutId(programWeek, programDay, from);

    }

    /**
     * Replaces the numeric week with the marker "first". This makes isFirstProgress true, and
     * getProgramWeek then falls into its error path and returns -1.
     */
    public void setProgramWeek() {
        mProgramWeek = "first";
    }

    public boolean isFirstProgress() {
        return "first".equalsIgnoreCase(mProgramWeek);
    }

    public boolean isProgress() {
        return "progress".equalsIgnoreCase(mFrom);
    }

    public boolean isAccelerator() {
        return "accelerator".equalsIgnoreCase(mFrom);
    }

    public String getFrom() {
        return mFrom;
    }

    /**
     * Parses the stored week string. Any parse failure, such as the "first" marker or a null week,
     * is logged and yields -1 instead of throwing.
     */
    public Integer getProgramWeek() {
        try {
            return Integer.valueOf(mProgramWeek);
        } catch (Exception ex) {
            AppLogger.Logger.error("Completed WorkOut ", ex.getMessage(), ex);

            return -1;
        }
    }

    public int getProgramDay() {
        return mProgramDay;
    }

    public String getTitle() {
        // Progress and first-progress entries use the progress title resource, and all others use
        // the plain one. Both show the week one-based: stored week 0 prints as 1, while the
        // "first" marker gives -1 + 1 = 0.
        if (isProgress() || isFirstProgress()) {
            return TransformApp.getAppContext()
                    .getString(R.string.journal_entries_progress_title, (getProgramWeek()+1), mWorkoutName);
        }
        return TransformApp.getAppContext()
                .getString(R.string.journal_entries_title, (getProgramWeek()+1), mWorkoutName);
    }

    /**
     * A null or empty value falls back to today's date in yyyyMMdd, the pattern both formatters
     * below read from.
     */
    public void setCreated(String created) {
        if (created == null || created.isEmpty()) {
            mCreated = DateHelper.getCurrentDate("yyyyMMdd");
        } else {
            mCreated = created;
        }
    }

    public String getCreated() {
        return mCreated;
    }

    /**
     * Both formatters assume mCreated is in yyyyMMdd and only change the output layout, to
     * dd/MM/yyyy here and yyyy-MM-dd below.
     */
    public String getFormattedCreated() {
        return DateHelper.convert(mCreated, "yyyyMMdd", "dd/MM/yyyy");
    }
    public String getFormattedCreated2() {
        return DateHelper.convert(mCreated, "yyyyMMdd", "yyyy-MM-dd");
    }

    public JsonElement getLogs() {
        return mLogs;
    }

    public void setBodyMetric(WeeklyBodyMetrics weeklyBodyMetrics) {
        mLogs = WorkoutMetric.Helper.getJsonElementMetrics(weeklyBodyMetrics);
    }

    /**
     * Body metrics are decoded from mLogs only for "progress" entries, and every other source gets
     * null.
     */
    public WeeklyBodyMetrics getBodyMetric() {
        if (isProgress()) {
            return WorkoutMetric.Helper.getBodyMetrics(getLogs());
        }
        return null;
    }


    public void setWorkoutMetrics(List<WorkoutSection> workoutSections) {
        mLogs = WorkoutMetric.Helper.getJsonElementMetrics(workoutSections);
    }

    /**
     * For "progress" entries the given sections come back unchanged, since their logs hold body
     * metrics. Otherwise the helper fills the sections from the logged workout metrics.
     */
    public List<WorkoutSection> getWorkoutMetrics(List<WorkoutSection> workoutSections) {
        if (isProgress()) {
            return workoutSections;
        }

        return WorkoutMetric.Helper.getWorkoutMetricAsPerSection(getLogs(), workoutSections);
    }

    public void setWorkoutOneDayMetrics(List<WorkoutSection> workoutSections) {
    }

    public String getFrontSelfie() {
        return checkForZERO(mFrontSelfie);
    }

    /**
     * The selfie setters are private, so each write made by this class goes through
     * replaceWithZERO. setWorkOutSelfie is the public way to change all three.
     */
    private void setFrontSelfie(String frontselfie) {
        mFrontSelfie = replaceWithZERO(frontselfie);
    }

    public String getBackSelfie() {
        return checkForZERO(mBackSelfie);
    }

    private void setBackSelfie(String backselfie) {
        mBackSelfie = replaceWithZERO(backselfie);
    }

    public String getCustomSelfie() {
        return checkForZERO(mCustomSelfie);
    }

    private void setCustomSelfie(String selfie) {
        mCustomSelfie = replaceWithZERO(selfie);
    }

    /**
     * Builds a fresh WorkoutSelfie from the checkForZERO-mapped getter values rather than the raw
     * stored strings.
     */
    public WorkoutSelfie getWorkOutSelfie() {
        WorkoutSelfie workoutSelfie = new WorkoutSelfie();
        workoutSelfie.setCustomSelfie(getCustomSelfie());
        workoutSelfie.setBackSelfie(getBackSelfie());
        workoutSelfie.setFrontSelfie(getFrontSelfie());

        return workoutSelfie;
    }

    /**
     * Copies front, back and custom selfies in through the private setters and hands back the same
     * argument object.
     */
    public WorkoutSelfie setWorkOutSelfie(WorkoutSelfie workoutSelfie) {
         setFrontSelfie(workoutSelfie.getFrontSelfie());
         setBackSelfie(workoutSelfie.getBackSelfie());
         setCustomSelfie(workoutSelfie.getCustomSelfie());
         return workoutSelfie;
    }

    /**
     * Two entries are equal when their parsed weeks match, whatever their day or source. Entries
     * whose weeks both fail to parse both report -1 and so compare equal. hashCode uses the same
     * value so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedWorkoutDto)) {
            return false;
        }
        CompletedWorkoutDto completedWorkoutDto = (CompletedWorkoutDto) obj;
        return this.getProgramWeek().equals(completedWorkoutDto.getProgramWeek());
    }

    @Override
    public int hashCode() {
        return getProgramWeek().hashCode();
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

    public String getIsTodayOnlyCompleted() {
        return isTodayOnlyCompleted;
    }

    public void setIsTodayOnlyCompleted(String isTodayOnlyCompleted) {
        this.isTodayOnlyCompleted = isTodayOnlyCompleted;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
