/*
 * Holds one workout status record that Gson maps to and from JSON through the @SerializedName
 * keys. The on/off flags are kept as int 1 or 0, and the pause date is a string in which "0" means
 * no pause. The boolean setters write those ints and the boolean getters compare them against 1,
 * while the int getters return the raw stored number. The pause date works the same way:
 * setWorkoutPauseDate turns null or empty into "0", and getWorkoutPauseDate turns "0", empty or
 * null back into null.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkoutInfo extends BaseModel implements Serializable
{
    @SerializedName("is_workouts_completed")
    @Expose
    private int isWorkoutsCompleted;

    /**
     * Kept as an int so the JSON carries 1 or 0; isWorkoutsActive counts only 1 as on, so any
     * other number, such as 2, reads as off.
     */
    @SerializedName("is_workouts_active")
    @Expose
    private int isWorkoutsActive = 1;

    @SerializedName("workout_pause_date")
    @Expose
    private String mWorkoutPauseDate = "0";

    @SerializedName("was_from_workout")
    @Expose
    private int mWasFromWorkout;

    @SerializedName("workout_pause_day_count")
    @Expose
    private int mWorkoutTotalPauseDayCount;

    @SerializedName("is_accelerator_active")
    @Expose
    private int isAcceleratorActive = 1;

    /**
     * Starts with both flags on, the pause date stored as "0" and a pause count of zero; Gson
     * calls a no-arg constructor when one exists, so keys missing from the JSON keep these values.
     */
    public WorkoutInfo()
    {
        setAcceleratorActive(true);
        setWorkoutsActive(true);
        setWorkoutPauseDate(null);
        setWorkoutTotalPauseDayCount(0);
    }

    public int getIsWorkoutsActive()
    {
        return isWorkoutsActive;
    }

    public boolean isWorkoutsActive()
    {
        return isWorkoutsActive == 1;
    }

    public void setWorkoutsActive(boolean workoutsActive)
    {
        isWorkoutsActive = workoutsActive ? 1 : 0;
    }

    public String getWorkoutPauseDate()
    {
        // Null, empty and "0" in any letter case all come back as null, so callers need only test
        // for null; any other text is returned unchanged.
        if (mWorkoutPauseDate == null || mWorkoutPauseDate.isEmpty() || mWorkoutPauseDate.equalsIgnoreCase("0"))
        {
            return null;
        }
        else
        {
            return mWorkoutPauseDate;
        }
    }

    /**
     * Returns the stored form, so a record with no pause gives "0" here rather than null.
     */
    public String getWorkoutPauseDateInServerWay()
    {
        return mWorkoutPauseDate;
    }

    public void setWorkoutPauseDate(String workoutPauseDate)
    {
        mWorkoutPauseDate = workoutPauseDate == null || workoutPauseDate.isEmpty() ? "0" : workoutPauseDate;
    }

    public int getWorkoutTotalPauseDayCount()
    {
        return mWorkoutTotalPauseDayCount;
    }

    public void setWorkoutTotalPauseDayCount(int workoutTotalPauseDayCount)
    {
        mWorkoutTotalPauseDayCount = workoutTotalPauseDayCount;
    }

    public void setWorkoutTotalPauseDayCount(long workoutTotalPauseDayCount)
    {
        // The cast keeps only the low 32 bits, so a long past the int range wraps: 4294967301
        // (2^32 + 5) is stored as 5.
        setWorkoutTotalPauseDayCount((int) workoutTotalPauseDayCount);
    }

    public boolean isAcceleratorActive()
    {
        return isAcceleratorActive == 1;
    }

    public int getIsAcceleratorActive()
    {
        return isAcceleratorActive;
    }

    public void setAcceleratorActive(boolean acceleratorActive)
    {
        isAcceleratorActive = acceleratorActive ? 1 : 0;
    }
}
