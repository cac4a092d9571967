/*
 * Base for completed-workout entries that holds the user, program level and program udid given at
 * construction and derives the serialized "udid" from them.
 */
package com.JaldaTor.transform905009.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Abstract Model Class for Completed Workout
 */
public abstract class CompletedWorkout extends JournalEntriesDto implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String mUserId;

    @Expose
    @SerializedName("user_program_id")
    private String mProgramLevelId;

    @Expose
    @SerializedName("program_udid")
    private String mProgramUdid;

    @Expose
    @SerializedName("udid")
    private String mCompletedWorkoutId;

    public CompletedWorkout(String userId, String programLevelId, String programUdid) {
        mUserId = userId;
        mProgramLevelId = programLevelId;
        mProgramUdid = programUdid;
    }

    /**
     * Subclasses call this once week, day and source are known. It joins programUdid, week, day
     * and source with underscores, so "p1", 2, 5, "workout" gives "p1_2_5_workout". A null
     * mProgramUdid makes the StringBuilder constructor throw NullPointerException.
     */
    protected void setCompletedWorkoutId(int programWeek, int programDay, String from) {
        StringBuilder completedWorkoutId = new StringBuilder(mProgramUdid);
        completedWorkoutId.append("_")
                .append(programWeek)
                .append("_")
                .append(programDay)
                .append("_")
                .append(from);


        mCompletedWorkoutId = completedWorkoutId.toString();
    }

    public String getCompletedWorkoutId() {
        return mCompletedWorkoutId;
    }

}
