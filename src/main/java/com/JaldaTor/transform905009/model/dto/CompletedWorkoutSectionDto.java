/*
 * Records completion of one workout section for a user, identified by a "week_day_section" string
 * built in the constructor. Only the Gson-exposed fields travel as JSON. The numeric week, day and
 * section start at -1 and are filled only when hasSection parses the id back. Day logs are encoded
 * and decoded as DailyWorkoutMetrics through WorkoutMetric.Helper.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.model.new_accelerator_model.AcceleratorItemsModel;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutMetric;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CompletedWorkoutSectionDto implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String mUserId;

    @Expose
    @SerializedName("udid")
    private String mProgramUdid;

    @Expose
    @SerializedName("section_id")
    private String mSectionId;

    @Expose
    @SerializedName("day_logs")
    private JsonElement mDayLogs;

    /**
     * Starts true and has no setter, so nothing in this class marks a section incomplete.
     */
    @Expose
    @SerializedName("is_completed")
    private boolean isCompleted = true;

    @Expose
    @SerializedName("is_dance_accelerator")
    private boolean isDanceAccelerator = false;

    @Expose
    @SerializedName("dance_accelerator_data")
    private ArrayList<AcceleratorItemsModel> danceAcceleratorData;

    private int mSection = -1;
    private int mDay = -1;
    private int mWeek = -1;

    /**
     * Leaves the section id null, so hasSection returns false unless a value arrives through
     * deserialization.
     */
    public CompletedWorkoutSectionDto() {

    }

    public CompletedWorkoutSectionDto(String userId, String programUdid, int week, int day, int section) {

        mUserId = userId;
        mProgramUdid = programUdid;
        // For example, week 3, day 2 and section 1 give the id "3_2_1".
        mSectionId = getSectionId(week, day, section);
    }

    private String getSectionId(int week, int day, int section) {
        return new StringBuilder().append(week)
                .append("_")
                .append(day)
                .append("_")
                .append(section).toString();
    }

    public String getSectionId() {
        return mSectionId;
    }

    public int getSection() {
        return mSection;
    }

    private void setSection(int section) {
        mSection = section;
    }

    public int getDay() {
        return mDay;
    }

    private void setDay(int day) {
        mDay = day;
    }

    public int getWeek() {
        return mWeek;
    }

    private void setWeek(int week) {
        mWeek = week;
    }

    /**
     * A null or empty id short-circuits to false without parsing. Otherwise both the result and
     * the three numeric getters come from locateSection.
     */
    public boolean hasSection() {
        boolean locate = (getSectionId() != null && !getSectionId().isEmpty());

        return locate ? locateSection() : locate;
    }

    // Reads week, day and section back from the "week_day_section" id.
    private boolean locateSection() {
        boolean isLocated = false;
        String[] sectionUdid = getSectionId().split("_");

        // split drops trailing empty parts, so "3_2_" yields two pieces and fails this check, and
        // parts beyond the third are ignored.
        if (sectionUdid.length >= 3) {
            if (!(sectionUdid[0] == null || sectionUdid[0].isEmpty())
                    && !(sectionUdid[1] == null || sectionUdid[1].isEmpty())
                    && !(sectionUdid[2] == null || sectionUdid[2].isEmpty())) {

                // Non-numeric parts make parseInt throw NumberFormatException, which is not caught
                // here. A failure on the day or section part leaves the earlier values already
                // set.
                setWeek(Integer.parseInt(sectionUdid[0]));

                setDay(Integer.parseInt(sectionUdid[1]));

                setSection(Integer.parseInt(sectionUdid[2]));

                isLocated = true;
            }
        }
        return isLocated;
    }

    /**
     * Each call decodes mDayLogs afresh through the helper; nothing is cached between calls.
     */
    public DailyWorkoutMetrics getDailyWorkoutMetrics() {
        return WorkoutMetric.Helper.getDailyWorkoutMetrics(mDayLogs);
    }

    public void setDailyWorkoutMetrics(DailyWorkoutMetrics dailyWorkoutMetrics) {
        mDayLogs = WorkoutMetric.Helper.getJsonElementMetrics(dailyWorkoutMetrics);
    }

    public boolean isCompleted() {
        return isCompleted;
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
}
