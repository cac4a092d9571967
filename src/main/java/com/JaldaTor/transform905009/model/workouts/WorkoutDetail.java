/*
 * Models one workout as delivered by JSON and tracked on the device: its sections, completion
 * state and date, week and day position, a selfie, weekly body metrics, and six-slot arrays of
 * accelerator metrics and selfies. Completion flows downward, because setCompleted(true) and
 * setCompletedWorkout mark every section complete. isCompleted derives the flag from the
 * completion date or from all sections and caches it. Several methods pick one section at random
 * through getFirstWorkoutSection, so the timer text, accelerator time and movement media each
 * refer to whichever section was drawn on that call. Helper builds placeholder DayOfProgram
 * entries for rest and congratulation days.
 */
package com.JaldaTor.transform905009.model.workouts;

import android.content.Context;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.new_accelerator_model.AcceleratorItemsModel;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class WorkoutDetail extends BaseModel implements Serializable {

    /**
     * Gson uses this no-argument constructor, so both accelerator arrays start with six empty
     * slots and are replaced only when the JSON carries them. The fields are still null when this
     * body runs, so both checks pass.
     */
    public WorkoutDetail() {
        if (mAcceleratorMetrics == null) {
            mAcceleratorMetrics = new DailyWorkoutMetrics[6];
        }

        if (mAcceleratorSelfies == null) {
            mAcceleratorSelfies = new WorkoutSelfie[6];
        }
    }

    /**
     * Unlike the no-argument constructor, this one leaves both accelerator arrays null. In that
     * state the indexed getters return null and isAcceleratorCompleted returns false.
     */
    public WorkoutDetail(String mWorkoutId) {
        this.mWorkoutId = mWorkoutId;
    }

    @SerializedName("dance_accelerator_data")
    @Expose
    private ArrayList<AcceleratorItemsModel> danceAcceleratorData;
    public ArrayList<AcceleratorItemsModel> getDanceAcceleratorData() {
        return danceAcceleratorData;
    }
    public void setDanceAcceleratorData(ArrayList<AcceleratorItemsModel> danceAcceleratorData) {
        this.danceAcceleratorData = danceAcceleratorData;
    }

    @SerializedName("is_dance_accelerator")
    @Expose
    private boolean isDanceAccelerator = false;

    public boolean isDanceAccelerator() {
        return isDanceAccelerator;
    }

    public void setDanceAccelerator(boolean danceAccelerator) {
        isDanceAccelerator = danceAccelerator;
    }
    public String getWorkoutId() {
        return mWorkoutId;
    }

    /**
     * Read from the JSON key "id", or from "workout_id" when that is the key present. equals and
     * hashCode rely on this value.
     */
    @SerializedName(alternate = "workout_id", value = "id")
    @Expose
    private String mWorkoutId;

    @SerializedName("name")
    @Expose
    private String mWorkoutName;

    @SerializedName("sections")
    @Expose
    private ArrayList<WorkoutSection> mWorkSections;

    @SerializedName("isCompleted")
    @Expose
    private boolean isCompleted = false;

    @SerializedName("mWorkoutCompletedDate")
    @Expose
    private String mWorkoutCompletedDate;

    @SerializedName("mUpdatedDate")
    @Expose
    private long mUpdatedDate;

    /**
     * Week and day default to -1 until set, and -1 is the value getAcceleratorMetrics and
     * getAcceleratorSelfie treat as no position.
     */
    @SerializedName("mWorkoutWeek")
    @Expose
    private int mWorkoutWeek = -1;

    @SerializedName("mWorkoutDay")
    @Expose
    private int mWorkoutDay = -1;

    @SerializedName("mAcceleratorMetrics")
    @Expose
    private DailyWorkoutMetrics[] mAcceleratorMetrics;

    @SerializedName("mWorkoutSelfie")
    @Expose
    private WorkoutSelfie mWorkoutSelfie;

    @SerializedName("mAcceleratorSelfies")
    @Expose
    private WorkoutSelfie[] mAcceleratorSelfies;

    @SerializedName("mWeeklyBodyMetrics")
    @Expose
    private WeeklyBodyMetrics mWeeklyBodyMetrics;

    public String getWorkoutName() {
        return mWorkoutName;
    }

    public void setWorkoutName(String workoutName) {
        mWorkoutName = workoutName;
    }

    /**
     * Takes a zero-based position and shows it one-based, so pos 0 gives the workout label
     * followed by " 1".
     */
    public String getWorkoutSubTitle(int pos) {
        return new StringBuilder(getString(R.string.workout)).append(" ")
                .append(pos + 1).toString();
    }

    public boolean hasWorkoutSections() {
        return getWorkSections() != null && getWorkSections().size() > 0;
    }

    public ArrayList<WorkoutSection> getWorkSections() {
        return mWorkSections;
    }

    public void setWorkSections(ArrayList<WorkoutSection> mWorkSections) {
        this.mWorkSections = mWorkSections;
    }

    /**
     * Picks one section uniformly at random with a fresh Random on each call, so two calls on a
     * workout with three sections may return different ones. Returns null when there are no
     * sections.
     */
    public WorkoutSection getFirstWorkoutSection() {
        if (hasWorkoutSections()) {
            Random random = new Random();
            int index = random.nextInt(mWorkSections.size());
            return mWorkSections.get(index);
        } else {
            return null;
        }
    }

    public WorkoutSelfie getWorkoutSelfie() {
        if (mWorkoutSelfie == null) {
            mWorkoutSelfie = new WorkoutSelfie();
        }

        return mWorkoutSelfie;
    }

    /**
     * The selfie takes the workout's current week number, so setWorkoutWeek must come before this
     * call or the selfie gets -1.
     */
    public void setWorkoutSelfie(WorkoutSelfie workoutSelfie) {
        mWorkoutSelfie = workoutSelfie;

        if (workoutSelfie != null) {
            workoutSelfie.setWeekNumber(getWorkoutWeek());
        }
    }

    /**
     * Returns the full detail text, requested with false, of the first section that has a timer
     * type. Returns an empty string when no section has one.
     */
    public String getWorkoutDescription() {
        if (hasWorkoutSections()) {
            for (final WorkoutSection section : getWorkSections()) {
                if (section.getTimerType() != null) {
                    return section.getCompleteSectionDetail(false);
                }
            }
        }

        return "";
    }

    public String formattedTimerTime() {
        // getFirstWorkoutSection is called once, so the check and the read use the same
        // section.
        WorkoutSection section = getFirstWorkoutSection();
        // hasWorkoutSections is tested first, so the null returned for a workout without sections
        // is never dereferenced.
        if (hasWorkoutSections() && section.hasWorkoutRound()) {
            return section.getMinimumTimerTimeInMin();
        }

        return "";
    }

    /**
     * Writes the time as text into the timer of one randomly drawn section, and only when that
     * section has rounds; otherwise the call does nothing.
     */
    public void setAcceleratorTime(int time) {

        Log.e("ACCELL_SIZE",time+"");
        WorkoutSection section = getFirstWorkoutSection();
        if (hasWorkoutSections() && section.hasWorkoutRound()) {
            section.setTimerTime(String.valueOf(time));
        }
    }

    public String getAcceleratorImage(TrainerInfo trainerInfo) {

        return ServerUrls.CloudUrls.getCloudLargeImageUrl2(TrainerInfo.Helper.getRandomAcceleratorImageByTrainer(trainerInfo));
    }

    /**
     * Follows the drawn section to its first round and returns the media of that round's first
     * movement for the given trainer. Returns null when any of these levels is empty.
     */
    public MovementMedia getWorkoutMovementMedia(TrainerInfo trainerInfo) {
        WorkoutSection section = getFirstWorkoutSection();
        if (hasWorkoutSections() && section.hasWorkoutRound() && section.getFirstRound().hasMovements()) {
            return section.getFirstRound().getMovementDetails().get(0).getMovementMedia(trainerInfo);
        }

        return null;
    }

    /**
     * Once the flag is true it stays true on later calls. While it is false, it is recomputed on
     * each call from hasCompletedAllSections.
     */
    public boolean isCompleted() {
        if (!isCompleted) {
            isCompleted = hasCompletedAllSections();
        }

        return isCompleted;
    }

    public boolean isAccelaratorCompleted() {
        return getAcceleratorMetrics(getWorkoutDay()) != null;
    }

    /**
     * Setting false clears only this flag. Sections already marked complete stay complete, so
     * isCompleted can turn true again on the next read.
     */
    public void setCompleted(boolean completed) {
        isCompleted = completed;

        if (completed && hasWorkoutSections()) {
            for (final WorkoutSection section : getWorkSections()) {
                section.setCompleted(isCompleted);
            }
        }
    }

    /**
     * A recorded completion date decides the result first. Otherwise every section must be
     * complete, and a workout with no sections counts as not completed.
     */
    public boolean hasCompletedAllSections() {
        if (hasCompleted()) {
            return true;
        }

        if (hasWorkoutSections()) {
            for (WorkoutSection section : getWorkSections()) {
                if (!section.isCompleted()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public boolean isAnyWorkoutCompleted() {
        if (hasWorkoutSections()) {
            for (WorkoutSection section : getWorkSections()) {
                if (section.isCompleted() == true) {
                    return true;
                }
            }
        }

        return false;

    }

    public long getUpdatedDate() {
        return mUpdatedDate;
    }

    public String getFormattedDate() {
        return DateHelper.convert(getUpdatedDate(), "dd-MMM-yyyy");
    }

    public void setUpdatedDate(long mUpdatedDate) {
        this.mUpdatedDate = mUpdatedDate;
    }

    public boolean hasCompleted() {
        return getCompletedDate() != null;
    }

    public String getCompletedDate() {
        return mWorkoutCompletedDate;
    }

    /**
     * A null date clears the stored date but leaves the completion flag and the sections as they
     * are.
     */
    public void setCompletedWorkout(String completedDate) {

        if (completedDate == null) {
            mWorkoutCompletedDate = null;
        } else {

            setCompleted(true);
            mWorkoutCompletedDate = completedDate;
        }
    }

    public int getWorkoutWeek() {
        return mWorkoutWeek;
    }

    public void setWorkoutWeek(int workoutWeek) {
        mWorkoutWeek = workoutWeek;
    }

    public int getWorkoutDay() {
        return mWorkoutDay;
    }

    public void setWorkoutDay(int workoutDay) {
        mWorkoutDay = workoutDay;
    }

    /**
     * Identity is the workout id alone, so the same workout compares equal whatever its progress.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof WorkoutDetail))
            return false;

        WorkoutDetail workoutDetail = (WorkoutDetail) o;

        return this.getWorkoutId().equals(workoutDetail.getWorkoutId());
    }

    @Override
    public int hashCode() {
        return getWorkoutId().hashCode();
    }

    public DailyWorkoutMetrics[] getAcceleratorMetrics() {
        return mAcceleratorMetrics;
    }

    /**
     * Returns null for -1, for an index past the end, or when the array is absent; with the
     * six-slot default, index 6 gives null.
     */
    public DailyWorkoutMetrics getAcceleratorMetrics(int pos) {
        if (pos != -1 && mAcceleratorMetrics != null
                && pos < mAcceleratorMetrics.length) {
            return mAcceleratorMetrics[pos];
        }

        return null;
    }

    public WorkoutSelfie getAcceleratorSelfie(int pos) {
        if (pos != -1 && mAcceleratorSelfies != null
                && pos < mAcceleratorSelfies.length) {
            return mAcceleratorSelfies[pos];
        }

        return null;
    }

    /**
     * Indexes at or past the array length are ignored rather than stored.
     */
    public void setAcceleratorSelfie(int pos, WorkoutSelfie selfie) {

        if (pos >= mAcceleratorSelfies.length) {
            return;
        }

        mAcceleratorSelfies[pos] = selfie;
    }

    public void setAcceleratorMetrics(int pos, DailyWorkoutMetrics metrics) {
        if (pos >= mAcceleratorMetrics.length) {
            return;
        }

        mAcceleratorMetrics[pos] = metrics;
    }

    /**
     * Any exception from the lookup, such as one from an index outside the array, is turned into
     * false.
     */
    public boolean isAcceleratorCompleted(int day_id) {
        try {
            return mAcceleratorMetrics != null
                    && mAcceleratorMetrics[day_id] != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts filled slots from the start and returns the index of the first empty one, so slots
     * filled, filled, empty, filled give 2. When all six slots are filled the loop ends with a
     * count of 6, and the method returns 0 instead.
     */
    public int getNextAcceleratorDay() {
        int totalCompletedDay = 0;

        for (DailyWorkoutMetrics metrics : mAcceleratorMetrics) {
            if (metrics != null) {
                totalCompletedDay++;
            } else {
                return totalCompletedDay;
            }
        }

        return (totalCompletedDay < mAcceleratorMetrics.length) ? totalCompletedDay : 0;
    }

    public WeeklyBodyMetrics getWeeklyBodyMetrics() {
        if (mWeeklyBodyMetrics == null) {
            mWeeklyBodyMetrics = new WeeklyBodyMetrics();
        }

        return mWeeklyBodyMetrics;
    }

    public void setWeeklyBodyMetrics(WeeklyBodyMetrics metrics) {
        mWeeklyBodyMetrics = metrics;
    }

    public static class Helper {

        /**
         * Captured once, when Helper is first loaded, and used by getRestDetail to resolve the
         * rest-day title.
         */
        public static Context sContext = TransformApp.getAppContext();

        public static DayOfProgram getCongratulationDetail(int type) {
            DayOfProgram dayOfProgram = new DayOfProgram();
            dayOfProgram.setFrom("congratulations");
            // Active, so the dashboard titles it "Program completed" rather than "Workout paused".
            dayOfProgram.setActive(true);

            // Types 1 and 4 share the physique image, and any type outside 0 to 4 leaves no image
            // set.
            switch (type) {
                case 0:
                    dayOfProgram.setImageResource(R.drawable.congratulation_weight_loss);
                    break;

                case 1:
                case 4:
                    dayOfProgram.setImageResource(R.drawable.congratulation_physique);
                    break;

                case 2:
                    dayOfProgram.setImageResource(R.drawable.congratulation_cross_training);
                    break;

                case 3:
                    dayOfProgram.setImageResource(R.drawable.congratulation_dance_training);

                    break;
            }

            return dayOfProgram;
        }

        public static DayOfProgram getRestDetail() {
            DayOfProgram dayOfProgram = new DayOfProgram();
            dayOfProgram.setFrom("rest");

            // The rest entry wraps a new WorkoutDetail that holds only a name, with no id and no
            // sections.
            WorkoutDetail workoutDetail = new WorkoutDetail();
            workoutDetail.setWorkoutName(sContext
                    .getString(R.string.weekly_rest_and_recover));
            dayOfProgram.setWorkoutDetail(workoutDetail);
            dayOfProgram.setImageResource(R.drawable.ic_weekly_rest_and_recover);

            return dayOfProgram;
        }
    }
}
