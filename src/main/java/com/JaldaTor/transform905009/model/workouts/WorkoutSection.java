/*
 * Models one section of a day's workout as read by Gson: timer type and time, rest and increment,
 * rounds, completion and the metric recorded for it. getWorkoutMetric builds a default metric from
 * the timer type through WorkoutMetric.Helper on first use and caches it. getSectionTitle, also
 * returned by getSectionName, builds a display title from the rounds and, for timed sections, the
 * matching PhysiqueQuestions entry. The nested Helper caches the PhysiqueQuestions list from
 * Constants.Programs and looks entries up by timer type. Timer time is held as text and parsed
 * into seconds on each use.
 */
package com.JaldaTor.transform905009.model.workouts;

import android.content.Context;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WorkoutSection extends BaseModel implements Serializable {

    @SerializedName("isCompleted")
    @Expose
    private boolean isCompleted;

    @SerializedName("name")
    @Expose
    private String mSectionName;

    /**
     * Text holding whole seconds; getTimerTime parses it on every call, so a null or non-numeric
     * value throws NumberFormatException there.
     */
    @SerializedName("timer_time")
    @Expose
    private String mTimerTime;

    @SerializedName("timer_type")
    @Expose
    private TimerTypes mTimerType;

    @SerializedName("round_rest_time")
    @Expose
    private int mRestTime;

    @SerializedName("timer_increment")
    @Expose
    private int mIncrementStep;

    @SerializedName("mAcceleratorVideoUrl")
    @Expose
    private String mAcceleratorVideoUrl;

    /**
     * Filled either from stored JSON through setWorkoutMetric or lazily by getWorkoutMetric.
     */
    @SerializedName("mWorkoutMetric")
    @Expose
    private DailyWorkoutMetrics mWorkoutMetric;

    @SerializedName("rounds")
    @Expose
    private List<WorkoutRound> mWorkoutRounds;

    @SerializedName("mCurrentSet")
    @Expose
    private int mCurrentSet=0;

    @SerializedName("mSectionIndex")
    @Expose
    private int mSectionIndex;

    @SerializedName("metric")
    @Expose
    private String metric;

    @SerializedName("timer_time_type")
    @Expose
    private String timerTimeType;

    @SerializedName("round_rest_time_type")
    @Expose
    private String roundRestTimeType;

    @SerializedName("timer_type_copy")
    @Expose
    private String timer_type_copy;


    public boolean hasWorkoutMetrics(){
      return mWorkoutMetric != null;
    }

    /**
     * Returns the stored metric if present; otherwise builds a default for the timer type and
     * stores it, so later calls return the same object. For example, COUNT_DOWN with "150" yields
     * 2 minutes.
     */
    public DailyWorkoutMetrics getWorkoutMetric(){
       if(hasWorkoutMetrics()){
           return mWorkoutMetric;
       }
       // A section without a timer type gets one zero-valued metric per movement of its first
       // round.
       if(getTimerType()==null){
           mWorkoutMetric = WorkoutMetric.Helper.getType3DailyWorkoutMetric(getFirstRound());
           return mWorkoutMetric;
       }
       switch (getTimerType()) {
            case COUNT_DOWN:
            case ACCELERATOR:
                // These types parse the timer time, so a missing time throws here instead of
                // returning a metric.
                mWorkoutMetric = WorkoutMetric.Helper.getType0DailyWorkoutMetric(getTimerTime());
                return mWorkoutMetric;


            case CHIPPER:
            case RTF:
            case STEP_DOWN:
            case STEP:
              mWorkoutMetric = WorkoutMetric.Helper.getType1DailyWorkoutMetric(getTimerTime());
                return mWorkoutMetric;


            case AM_RAP:
            case STEP_UP:
              // Round-based types start from zero rounds.
              mWorkoutMetric = WorkoutMetric.Helper.getType2DailyWorkoutMetric(0);
            return mWorkoutMetric;


            case E_MOM:
            case MAX_REPS:
            case TA_BA_TA:
                mWorkoutMetric = WorkoutMetric.Helper.getType3DailyWorkoutMetric(getFirstRound());
                return mWorkoutMetric;


           // Other timer types get null, and nothing is cached, so this branch runs again on every
           // call.
           default:
                return null;
        }
    }

    public void setWorkoutMetric(DailyWorkoutMetrics workoutMetric) {
        this.mWorkoutMetric = workoutMetric;
    }

    public TimerTypes getTimerType() {
        return mTimerType;
    }

    public void setTimerType(TimerTypes timerType) {
        mTimerType = timerType;
    }

    /**
     * Returns the computed title, not mSectionName; the raw name comes from getSectionNameType or
     * getSectionNameForAccelerator.
     */
    public String getSectionName() {
        return getSectionTitle();
    }

    public String getSectionNameType(){
        return mSectionName;
    }

    public String getTimer_type_copy() {
        return timer_type_copy;
    }

    public void setTimer_type_copy(String timer_type_copy) {
        this.timer_type_copy = timer_type_copy;
    }

    public String getSectionNameForAccelerator() {
        return mSectionName;
    }

    public void setSectionName(String sectionName) {
        mSectionName = sectionName;
    }

    public String getRoundRestTimeType() {
        return roundRestTimeType;
    }

    public void setRoundRestTimeType(String roundRestTimeType) {
        this.roundRestTimeType = roundRestTimeType;
    }

    /**
     * <h1>getCompleteSectionDetail</h1>
     * returns summary of section
     * @param showCompleteData will highlight completed workout
     * @return summary to show
     */
    public String getCompleteSectionDetail(boolean showCompleteData){
        // Only the first round is summarised, one line per movement, each ending in a newline. A
        // section with no rounds or no movements gives "". Each title is formatted with this
        // section passed in.
        if(hasWorkoutRound()) {
            WorkoutRound firstWorkoutRound = getFirstRound();
            if (firstWorkoutRound.hasMovements()) {
                StringBuilder builder = new StringBuilder();
                for (MovementDetail movementDetail : firstWorkoutRound.getMovementDetails()) {
                    if(showCompleteData){
                        builder.append(movementDetail.getCompletedTitle(this));
                    }else {
                        builder.append(movementDetail.getFormattedTitle(this));
                    }
                    builder.append("\n");
                }
                return builder.toString();
            }
        }
        return "";
    }

    public String getDescription() {
        // The description comes from the question matched to the timer type; an unmatched timer
        // type gives "".
        PhysiqueQuestions physiqueQuestions = Helper.getQuestion(getTimerType());
        return physiqueQuestions!= null?physiqueQuestions.getDescription():"";
    }

    public List<WorkoutRound> getWorkoutRounds() {
        return mWorkoutRounds;
    }

    public boolean hasWorkoutRound(){
        return getWorkoutRounds() != null && getWorkoutRounds().size() > 0;
    }

    public WorkoutRound getFirstRound(){
        // Returns null when there are no rounds.
        return hasWorkoutRound() ? getWorkoutRounds().get(0):null;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    /**
     * For example, a timer time of "150" gives the minimum label, then 2, then the mins label,
     * joined by spaces.
     */
    public String getMinimumTimerTimeInMin(){
        StringBuilder minimumTime = new StringBuilder(getString(R.string.minimum));
        minimumTime.append(" ").append(getTimerTime()/60).append(" ").append(getString(R.string.mins));
        return minimumTime.toString();
    }

    public int getTimerTime(){
        return Integer.parseInt(mTimerTime);
    }

    public String getAcceleratorTime(Context context){
        return context.getString(R.string.accelerator_time,getTimerTime()/60);
    }

    public void setTimerTime(String timerTime) {
        this.mTimerTime = timerTime;
    }

    public String getTimerTimeVideo() {
        return mTimerTime;
    }

    /**
     * True when any round's measure value differs, ignoring case, from the first round's value;
     * rounds with null values are skipped. For example, "10", "10", "8" gives true.
     */
    private boolean isRapsVary(){
        if(hasWorkoutRound()){
            WorkoutRound round = getFirstRound();
            for(WorkoutRound variant : getWorkoutRounds()){
                if(round.getDefaultMeasureValue() != null
                        && variant.getDefaultMeasureValue() != null
                        && !round.getDefaultMeasureValue().equalsIgnoreCase(variant.getDefaultMeasureValue())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses the set kind from the first round's movement count and the number of rounds. One
     * movement with 7 rounds is a destroyer set. One movement with 3 rounds at MAX, HEAVY,
     * MODERATE is a drop set. Any other single movement is a single set, two movements a super
     * set, three or more a giant set. No rounds or no movements gives single.
     */
    private String getSubTitlePart(){
        if(hasWorkoutRound()){
            WorkoutRound round = getFirstRound();
            int totalSets = getWorkoutRounds().size();
            if (round.hasMovements()) {
                switch (round.getMovementDetails().size()) {
                    case 1:
                        if (totalSets == 7) {
                            return getString(R.string.workout_set_destroyer);
                        }
                        else if(totalSets == 3
                                && round.getIntensity() == WorkoutIntensityLevel.MAX
                                && getWorkoutRounds().get(1).getIntensity() == WorkoutIntensityLevel.HEAVY
                                && getWorkoutRounds().get(2).getIntensity() == WorkoutIntensityLevel.MODERATE) {
                            return getString(R.string.workout_set_drop);
                        }
                        else {
                            return getString(R.string.workout_set_single);
                        }

                    case 2:
                        return getString(R.string.workout_set_super);

                    default:
                        return getString(R.string.workout_set_giant);
                }
            }
        }
        return getString(R.string.workout_set_single);
    }

    /**
     * Untimed sections read like "3", then the set kind, then "sets", with a varying-reps suffix
     * when isRapsVary is true. Timed titles start with the separator, then the round count only
     * for RTF, then the question title. A section without rounds gives "".
     */
    public String getSectionTitle(){
        if(!hasWorkoutRound()){
            return "";
        }
        String separator= " ";
        StringBuilder stringBuilder = new StringBuilder("");
        if(getTimerType() == null){
        /*
         *
         format -> size(rounds) + single/giant/super set(based on number of exercises) + sets
         *
         */
            stringBuilder.append(getWorkoutRounds().size());
            stringBuilder.append(separator);
            stringBuilder.append(getSubTitlePart());
            stringBuilder.append(separator);
            stringBuilder.append(getString(R.string.workout_set_suffix_sets));

            if(isRapsVary()){
                stringBuilder.append(separator);
                stringBuilder.append(getString(R.string.workout_set_suffix_raps_vary));
            }
        }
        else {
         /*
          *
          format -> size(rounds) for RTF only + title of the timer type
          */

            if (TimerTypes.RTF.equals(getTimerType())) {
                stringBuilder.append(separator).append(getWorkoutRounds().size());
            }

            // A timer type with no matching question appends nothing, so an RTF title is then just
            // the separator and the count.
            PhysiqueQuestions question = Helper.getQuestion(getTimerType());
            if(question != null) {
                stringBuilder.append(separator).append(question.getTitle());
            }
        }
        return stringBuilder.toString();
    }

    @SuppressWarnings("unused")
    public int getSectionIndex() {
        return mSectionIndex;
    }

    public void setSectionIndex(int mSectionIndex) {
        this.mSectionIndex = mSectionIndex;
    }

    public int getIncrementStep() {
        return mIncrementStep;
    }

    public int getRestTime() {
        return mRestTime;
    }

    public void setmRestTime(int mRestTime) {
        this.mRestTime = mRestTime;
    }

    public int getCurrentSet() {
        return mCurrentSet;
    }

    public void setCurrentSet(int mCurrentSet) {
        this.mCurrentSet = mCurrentSet;
    }

    public void setmIncrementStep(int mIncrementStep) {
        this.mIncrementStep = mIncrementStep;
    }

    public String getTimerTimeType() {
        return timerTimeType;
    }

    public void setTimerTimeType(String timerTimeType) {
        this.timerTimeType = timerTimeType;
    }

    public String getAcceleratorVideoUrl() {
        return mAcceleratorVideoUrl;
    }

    public void setAcceleratorVideoUrl(String acceleratorVideoUrl) {
        mAcceleratorVideoUrl = acceleratorVideoUrl;
    }

    public static class Helper {
        private static List<PhysiqueQuestions> sQuestions;

        public static List<PhysiqueQuestions> getQuestions() {
            if (sQuestions == null) {
                // Loaded once and shared by every caller.
                sQuestions = Constants.Programs.getPhysiqueQuestion();
            }
            return sQuestions;
        }

        public static PhysiqueQuestions getQuestion(TimerTypes timerTypes) {
            if (timerTypes == null) {
                return getDefaultQuestionWithNoTimer();
            }
            List<PhysiqueQuestions> questions = getQuestions();
            // The lookup depends on PhysiqueQuestions.equals matching this probe, built from the
            // timer type alone, against the stored entries; no match returns null.
            int index = questions.indexOf(new PhysiqueQuestions(timerTypes));
            if (index != -1) {
                return questions.get(index);
            }
            return null;

        }

        private static PhysiqueQuestions getDefaultQuestionWithNoTimer(){
            // Builds a new placeholder on every call rather than caching one.
            return new PhysiqueQuestions("","","",null);
        }
    }

}
