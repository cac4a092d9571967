/*
 * Wraps a WorkoutIntensityLevel as a movement detail that Gson reads from the "intensity" key, and
 * picks the media for that level based on a trainer supplied beforehand. Equality and hash depend
 * only on the level. That lets the nested Helper find the matching entry in the cached list from
 * Constants.Programs by building a throwaway instance and calling indexOf. Callers must call
 * setTrainerInfo before getMediaAsPerTrainer, or that call throws.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WorkoutIntensity extends MovementDetail implements Serializable {
    @SerializedName("intensity")
    @Expose
    private WorkoutIntensityLevel mIntensityLevel;

    /**
     * Carries no Gson annotations, unlike the level; stays null until setTrainerInfo is called,
     * and media selection cannot work without it.
     */
    private TrainerInfo mTrainerInfo;

    public WorkoutIntensity(WorkoutIntensityLevel intensityLevel) {
        mIntensityLevel = intensityLevel;
    }

    public WorkoutIntensityLevel getIntensityLevel() {
        return mIntensityLevel;
    }

    /**
     * Passes the trainer to the inherited getMovementMedia, so the media returned depends on which
     * trainer was set.
     */
    public MovementMedia getMediaAsPerTrainer() {
        return getMovementMedia(getTrainerInfo());
    }
    private com.JaldaTor.transform905009.model.TrainerInfo getTrainerInfo() {
        // A missing trainer surfaces here as a RuntimeException instead of a null reaching
        // getMovementMedia.
        if (mTrainerInfo == null) {
            throw new RuntimeException("You must need trainer for media selection");
        }
        return mTrainerInfo;
    }

    public void setTrainerInfo(TrainerInfo trainerInfo) {
        mTrainerInfo = trainerInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain WorkoutIntensity,
        // even with the same level.
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutIntensity that = (WorkoutIntensity) o;

        // Levels are compared with ==, so two instances that both have a null level count as
        // equal.
        return getIntensityLevel() == that.getIntensityLevel();

    }

    @Override
    public int hashCode() {
        // The hash looks only at the level, matching equals.
        int result = getIntensityLevel() != null ? getIntensityLevel().hashCode() : 0;
        return result;
    }

    public static final class Helper {
        private static List<WorkoutIntensity> sIntensityList;

        public static List<WorkoutIntensity> getIntensity() {
            if (sIntensityList == null) {
                // Loaded once and shared by every caller, so all callers see the same list
                // instance.
                sIntensityList = Constants.Programs.getIntensityList();
            }
            return sIntensityList;
        }

        public static WorkoutIntensity getIntensity(WorkoutIntensityLevel level) {
            List<WorkoutIntensity> intensityList = getIntensity();
            // A null level falls back to MAX.
            WorkoutIntensityLevel intensityLevel = level != null ? level : WorkoutIntensityLevel.MAX;
            // Matching works because equals looks only at the level, so this probe without a
            // trainer finds the stored entry with the same level, e.g. HEAVY finds the first HEAVY
            // entry.
            int i = intensityList.indexOf(new WorkoutIntensity(intensityLevel));
            // An unknown level returns the first list entry; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            if (i == -1) {
                return intensityList.get(0);
            }
            return intensityList.get(i);
        }
    }
}
