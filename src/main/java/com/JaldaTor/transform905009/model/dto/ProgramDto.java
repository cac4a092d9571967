/*
 * Holds one training-and-nutrition program record for a user, serialisable with Java serialization
 * and mapped to JSON keys through Gson annotations. getProgramDto fills a fresh instance from
 * UserData, flattening nested models (calorie targets, nutrition plan, workout state, trainer)
 * into scalar fields; matching getters rebuild new model objects from those fields on demand.
 * Boolean-like state is kept as 1/0 ints or "1"/"0" and "true"/"false" strings, and custom macros
 * and daily average calories are kept as JSON strings that are only written or read while their
 * flag is on. Equality, hashing and ordering all rest on the creation timestamp, which makes a
 * list sort newest first.
 */
package com.JaldaTor.transform905009.model.dto;

import android.content.Context;
import android.text.TextUtils;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.TroubleShoot;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.model.workouts.WorkoutMetric;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Inherits the workout pause, active and accelerator state from WorkoutInfo, and implements
 * Comparable for sorting by creation time.
 */
public class ProgramDto extends WorkoutInfo implements Serializable, Comparable<ProgramDto> {

    /**
     * Placeholder held by the four selfie fields until a real image value is set.
     */
    public static final String DF_IMAGE = "0";
    /**
     * Default for mScheduledNotificationWeek.
     */
    public static final int SCHEDULED_NOTIFICATION = 20;

    @SerializedName("activity_level")
    @Expose
    private int mActivityLevel;

    @SerializedName("age")
    @Expose
    private int mAge;

    @SerializedName("community_bio")
    @Expose
    private String mCommunityBio;

    @SerializedName("created")
    @Expose
    private long mCreated;


    @SerializedName("eating_cycle")
    @Expose
    private String mEatingCycle;

    @SerializedName("gender")
    @Expose
    private String mGender;

    @SerializedName("goal_weight")
    @Expose
    private String mGoalWeight;

    @SerializedName("goal_why")
    @Expose
    private String mGoalWhy;

    @SerializedName("height")
    @Expose
    private String mHeight;

    @SerializedName("high_col")
    @Expose
    private int mHighCol;

    @SerializedName("iWantTo")
    @Expose
    private int mIWantTo;


    @SerializedName("level")
    @Expose
    private String mLevel;

    @SerializedName("low_col")
    @Expose
    private int mLowCol;

    @SerializedName("maximum_high_col")
    @Expose
    private int mMaximumHighCalorie;

    @SerializedName("maximum_low_col")
    @Expose
    private int mMaximumLowCalorie;

    @SerializedName("minimum_high_col")
    @Expose
    private int mMinimumHighCalorie;

    @SerializedName("minimum_low_col")
    @Expose
    private int mMinimumLowCalorie;

    @SerializedName("nutrition_program")
    @Expose
    private int mNutritionProgram;

    @SerializedName("nutrition_session_id")
    @Expose
    private String mNutritionSessionUid;

    @SerializedName("nutrition_start_date")
    @Expose
    private String mNutritionStartDate;


    /**
     * Expose with deserialize set to false means that, when Gson honours Expose annotations, this
     * value is written but never read back, so an instance parsed from JSON keeps its phase at 0.
     */
    @SerializedName("phase")
    @Expose(deserialize = false)
    private int mPhase;

    @SerializedName("profile_image")
    @Expose
    private String mProfileImage;

    @SerializedName("program")
    @Expose
    private String mProgram;

    @SerializedName("selected_program")
    @Expose
    private int mProgramCategoryType;

    @SerializedName("program_id")
    @Expose
    private String mProgramLevelId;

    @SerializedName("program_name")
    @Expose
    private String mProgramName;

    @SerializedName("program_start_date")
    @Expose
    private String mProgramStartDate;

    @SerializedName("udid")
    @Expose
    private String mProgramUid;

    @SerializedName("reward_col")
    @Expose
    private int mRewardCol;

    @SerializedName("starting_weight")
    @Expose
    private String mStartingWeight;

    @SerializedName("trainer")
    @Expose
    private String mTrainerName;

    @SerializedName("training_program")
    @Expose
    private int mTrainingProgram;

    @SerializedName("troubleshoot_cycle")
    @Expose
    private String mTroubleShootCycle;

    @SerializedName("troubleshoot_highcol")
    @Expose
    private int mTroubleShootHighCol;

    @SerializedName("troubleshoot_highcol_min")
    @Expose
    private int mTroubleShootHighColMin;

    @SerializedName("troubleshoot_lowcol")
    @Expose
    private int mTroubleShootLowCol;

    @SerializedName("troubleshoot_lowcol_min")
    @Expose
    private int mTroubleShootLowColMin;

    @SerializedName("troubleshoot_rewardcol")
    @Expose
    private int mTroubleShootRewardCol;

    @SerializedName("troubleshoot_step")
    @Expose
    private int mTroubleShootStep;

    @SerializedName("user_id")
    @Expose
    private String mUserId;

    @SerializedName("wake_up_time")
    @Expose
    private String mWakeUpTime;

    @SerializedName("weight")
    @Expose
    private String mWeight;

    @SerializedName("updated_time")
    @Expose
    private long updatedTime;

    /**
     * Holds an AverageDailyCalories object as a JSON string rather than as a nested object, so the
     * accessors below convert in both directions.
     */
    @Expose
    @SerializedName("dailyAverageActiveCaloriesData")
    private String dailyAverageActiveCaloriesData;

    /**
     * Stays at -1 until setResetDay receives a non-null day.
     */
    @Expose
    @SerializedName("reset_day")
    private int mResetDay = -1;

    @Expose
    @SerializedName("first_frontselfie")
    private String mFirstFrontSelfie = DF_IMAGE;

    @Expose
    @SerializedName("first_backselfie")
    private String mFirstBackSelfie = DF_IMAGE;

    @Expose
    @SerializedName("first_selfie")
    private String mFirstSelfie = DF_IMAGE;
    @Expose
    @SerializedName("last_selfie")
    private String mLastSelfie = DF_IMAGE;

    @Expose
    @SerializedName("is_jump_start")
    private String isJumpStart = "NO";

    @Expose
    @SerializedName("scheduled_notification_week")
    private int mScheduledNotificationWeek = SCHEDULED_NOTIFICATION;

    /**
     * Left at -1 unless setPhase runs while the program category type is 1.
     */
    @Expose
    @SerializedName("training_experience")
    private int mTrainingExperience = -1;

    @Expose
    @SerializedName("program_day_counter")
    private int mProgramDayCounter = -1;

    @Expose
    @SerializedName("fbPicture")
    private String mFbPicture = "NULL";

    @Expose
    @SerializedName("is_first_progress_added")
    private int isFirstProgressAdded;

    @Expose
    @SerializedName("address")
    private String mAddress;

    @SerializedName("isCustomMacros")
    @Expose
    private int isCustomMacros;

    @SerializedName("isDailyAverageCaloriesEnabled")
    @Expose
    private int isDailyAverageCaloriesEnabled;

    @SerializedName("is_active")
    @Expose
    private int isActive;

    @SerializedName("is_troubleshoot")
    @Expose
    private int isTroubleshoot;


    @SerializedName("is_deactive_forever")
    @Expose
    private int isDeactiveForever;

    @SerializedName("is_monthly_email_active")
    @Expose
    private String isMonthlyEmailActive;

    @SerializedName("is_weekly_email_active")
    @Expose
    private String isWeeklyEmailActive;

    /**
     * String flag holding "1" or "0", unlike the int flags above.
     */
    @SerializedName("is_initialized")
    @Expose
    private String isInitialized;

    /**
     * JSON text of a MacrosGoals object, or an empty JSON object "{}" when custom macros are off.
     */
    @SerializedName("customMacrosData")
    @Expose
    private String mCustomMacrosData;

    @SerializedName("IndexItem")
    @Expose
    private IndexItem mIndexItem;

    /**
     * Being transient, this field is skipped by Java serialization even though it is seeded in the
     * constructor.
     */
    @SerializedName("weekly_badges")
    @Expose(deserialize = false)
    private transient JsonElement mWeeklyBadges;

    /**
     * Raw JSON for weekly progress; getWeeklyProgress converts it into a WeeklyData on each call.
     */
    @SerializedName("weekly_progress")
    @Expose
    private JsonElement mWeeklyProgress;

        /**
         * Runs every setter with its null or default input, so that each field holds the value its
         * setter produces for missing data rather than a plain Java default.
         */
        public ProgramDto() {
        mFirstFrontSelfie = DF_IMAGE;
        mFirstBackSelfie = DF_IMAGE;
        mFirstSelfie = DF_IMAGE;
        mLastSelfie = DF_IMAGE;
        // Null values go through the same replacement helper used by the setter, so the stored
        // form matches what a later setCommunityBio(null) would store.
        setCommunityBio(null);
        setProfileImage(null);
        setProgramStartDate(null);
        setWorkoutPauseDate("0");
        setWorkoutsActive(true);
        // Stores 1, so a new record counts as active.
        setActive(true);
        setAcceleratorActive(true);
        setGoalWhy(null);
        setWakeUpTime(null);
        // Stores the string "0"; the two email setters below store "true" and "false" text
        // instead.
        setInitialized(false);
        setMonthlyEmailActive(true);
        setWeeklyEmailActive(false);
        mAddress = "NULL";
        // Badges and progress both start from the helper's result for null input.
        mWeeklyBadges = WorkoutMetric.Helper.getWeeklyProgressDataJson(null);
        mWeeklyProgress = WorkoutMetric.Helper.getWeeklyProgressDataJson(null);
        // isCustomMacros and isDailyAverageCaloriesEnabled are still 0 here, so these two calls
        // store "{}" in both JSON fields.
        setCustomMacrosData(null);
        setDailyAverageActiveCaloriesData(null);
    }

    /**
     * Copies every program-related value from userData into a new instance. Only a new program
     * gets a creation time; for any other userData mCreated stays 0, so such records all compare
     * as equal under equals and compareTo. Calls userData.getUser() unguarded, so it needs a
     * non-null user.
     */
    public static ProgramDto getProgramDto(final UserData userData) {
        ProgramDto programDto = new ProgramDto();
        // Program-start data is set only on this branch; otherwise starting weight stays unset.
        if (userData.isNewProgram()) {
            // The return values of these two calls are discarded, and they run before the uid
            // reads below, so whatever effect they have reaches this object only through userData.
            userData.getNewProgramUid();
            userData.getNewNutritionSessionUid();
            // The creation time in milliseconds later serves as the record's identity in equals,
            // hashCode and compareTo.
            programDto.setCreated(System.currentTimeMillis());
            //set initial Weight
            userData.setInitialWeight(userData.getWeight());
            // Reads back the initial weight just copied from the current weight, so starting
            // weight equals current weight for a new program.
            programDto.setStartingWeight(userData.getInitialWeight());
        }
        // Read after the new-program calls above.
        programDto.setProgramUid(userData.getProgramUid());

        // Without a nutrition session uid a random UUID is used instead.
        if(userData.getmNutritionSessionUid() == null)
            programDto.setmNutritionSessionUid(UUID.randomUUID().toString());
        else
            programDto.setmNutritionSessionUid(userData.getmNutritionSessionUid());

        // A null day leaves mResetDay at -1.
        programDto.setResetDay(userData.getResetDay());
        // Must run before setPhase below, because setPhase reads the category type to decide the
        // training experience.
        programDto.setSelectedProgram(userData.getProgramCategoryType());
        SubProgram subProgram = userData.getSelectedSubProgramLevel();
        if (subProgram != null) {
            programDto.setProgram(subProgram.getName());
            programDto.setProgramName(subProgram.getName());
            programDto.setProgramLevelId(subProgram.getProgramLevel().getId());
            programDto.setLevel(subProgram.getProgramLevel().getFormattedLevel());
            // setPhase also derives training program, activity level and training experience from
            // this level number.
            programDto.setPhase(subProgram.getProgramLevel().getLevel());
        }
        // Each of these three setters returns without change on null input, leaving the
        // constructor defaults.
        programDto.setNutritionPlanDetail(userData.getNutritionPlanDetail());
        programDto.setMifLin(userData.getMiffLin());
        programDto.setTrainer(userData.getTrainerInfo());
        programDto.setAge(userData.getAge());
        programDto.setWeight(userData.getWeight());
        programDto.setGoalWeight(userData.getGoalWeight());
        programDto.setHeight(userData.getHeight());
        programDto.setGender(userData.getGender());
        programDto.setUserId(userData.getUserId());
        programDto.setWorkoutInfo(userData.getWorkoutInfo());
        // Wake-up time is taken in 12-hour form, which is the form getWakeUpTimeIn24Format parses.
        programDto.setCommunityBio(userData.getUser().getCommunityBio());
        programDto.setGoalWhy(userData.getUser().getGoalWhy());
        programDto.setAddress(userData.getUser().getAddress());
        programDto.setWakeUpTime(userData.getUser().getWakeUpTimeIn12Format());
        // The flag is set before the data because setCustomMacrosData stores the data only while
        // isCustomMacros() is already true; swapped, the JSON would stay "{}".
        if (userData.isCustomMacros()) {
            programDto.setIsCustomMacros(userData.isCustomMacros());
            programDto.setCustomMacrosData(userData.getCustomMacrosData());
        }
        // Same order rule as above: the enabled flag must be 1 before
        // setDailyAverageActiveCaloriesData, or the stored JSON stays "{}".
        if (userData.isDailyAverageCaloriesEnabled()) {
            programDto.setIsDailyAverageCaloriesEnabled(userData.isDailyAverageCaloriesEnabled());
            programDto.setDailyAverageActiveCaloriesData(userData.getDailyAverageActiveCaloriesData());
        }
        return programDto;
    }

    /**
     * Returns a new list, in input order, of the records whose weekly progress has data. When
     * isAllTime is false and currentProgram is given, a record is kept only if its level id exists
     * in currentProgram. With isAllTime true, or a null currentProgram, every record with progress
     * is kept. An empty input gives an empty list.
     */
    public static List<ProgramDto> getProgramWithProgressList(
            List<ProgramDto> programDtoList, boolean isAllTime,
            SubProgram currentProgram) {

        List<ProgramDto> modifiedPreviousProgramHistory = new ArrayList<>();
        for (ProgramDto programDto : programDtoList) {
            WeeklyData weeklyData = programDto.getWeeklyProgress();
            // A record with no progress data is dropped whatever the other arguments are.
            if (weeklyData != null && weeklyData.hasProgress()) {
                if (isAllTime == false && currentProgram != null) {
                    if (currentProgram.isLevelExist(programDto.getProgramLevelId()))
                        modifiedPreviousProgramHistory.add(programDto);
                } else {
                    modifiedPreviousProgramHistory.add(programDto);
                }
            }
        }

        return modifiedPreviousProgramHistory;
    }

    public void setIndexItem(IndexItem indexItem) {
        mIndexItem = indexItem;
    }

    /**
     * Reads go through checkForNULL and writes through replaceWithNULL, so the stored and returned
     * forms of the text fields can differ.
     */
    public String getAddress() {
        return checkForNULL(mAddress);
    }

    private void setAddress(String address) {
        mAddress = replaceWithNULL(address);
    }

    public String getCommunityBio() {
        return checkForNULL(mCommunityBio);
    }

    public void setCommunityBio(String communityBio) {
        mCommunityBio = replaceWithNULL(communityBio);
    }

    public String getGoalWhy() {
        return checkForNULL(mGoalWhy);
    }

    public void setGoalWhy(String goalWhy) {
        mGoalWhy = replaceWithNULL(goalWhy);
    }

    /**
     * Falls back to "07:00 AM" when the stored value, after checkForNULL, is null or empty, which
     * also covers values loaded from JSON without passing through setWakeUpTime.
     */
    public String getWakeUpTime() {
        String time = checkForNULL(mWakeUpTime);
        if (TextUtils.isEmpty(time)) {
            return "07:00 AM";
        }
        return time;
    }

    /**
     * Parses with pattern "h:mm a" and formats with "HH:mm", so a stored "7:30 PM" maps to "19:30"
     * and the default "07:00 AM" to "07:00".
     */
    public String getWakeUpTimeIn24Format() {
        String time = getWakeUpTime();
        return DateHelper.convert(time, "h:mm a", "HH:mm");
    }

    /**
     * Null or empty input is stored as "07:00 AM", the same default the getter returns.
     */
    public void setWakeUpTime(String wakeUpTime) {
        if (wakeUpTime == null || wakeUpTime.isEmpty()) {
            mWakeUpTime = "07:00 AM";
        } else {
            mWakeUpTime = wakeUpTime;
        }
    }


    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    /**
     * A null trainer leaves the current trainer name unchanged.
     */
    public void setTrainer(TrainerInfo trainer) {
        if (trainer == null) {
            return;
        }
        setTrainerName(trainer.getName());
    }

    public String getTrainerName() {
        return mTrainerName;
    }

    private void setTrainerName(String trainerName) {
        mTrainerName = trainerName;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Converts stored height text to total inches. "5 10" gives 12 × 5 + 10 = 70, and a value
     * without a space such as "70" is parsed as inches directly. Null or empty text gives 0.
     */
    private int getHeight(String s) {
        int height = 0;
        if (s == null || s.isEmpty()) {
            return height;
        }
        try {
            // Splitting on a single space must give exactly two parts: "5 " splits to one part and
            // "5  10" to three, so both return 0.
            if (s.contains(" ")) {
                String[] ht = s.split(" ");
                if (ht.length == 2) {
                    // An empty feet part counts as 0, so " 10" gives 0 × 12 + 10 = 10.
                    String ft = ht[0].trim().isEmpty() ? "0" : ht[0];
                    String in = ht[1].trim().isEmpty() ? "0" : ht[1];
                    height = (12 * Integer.parseInt(ft)) + Integer.parseInt(in);
                }
            } else {
                String ht = s;
                height = Integer.parseInt(ht);
            }
        } catch (NumberFormatException e) {
            // Any parse failure is logged and 0 is returned, because height is assigned only after
            // both parses succeed.
            AppLogger.Logger.error("Formatted : ", e.getMessage(), e);
        }
        return height;
    }

    public int getHeight() {
        return getHeight(mHeight);
    }

    /**
     * Returns the stored "feet inches" text as is, or an empty string when unset, unlike
     * getHeight, which returns inches.
     */
    public String getFormatterHeight() {
        return mHeight == null ? "" : mHeight;
    }

    /**
     * Takes total inches and stores the two parts from inchesToFeet separated by one space, the
     * format getHeight(String) splits.
     */
    public void setHeight(int height) {
        int[] heightInFeet = Utility.HeightConversions.inchesToFeet(height);
        mHeight = String.valueOf(heightInFeet[0]) + " " + String.valueOf(heightInFeet[1]);
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        mAge = age;
    }

    /**
     * Weights are kept as text; the cast to int drops any fractional part of the parsed value.
     */
    public int getWeight() {
        return (int) CommonFuntions.convertStringToFloat(mWeight);
    }

    public void setWeight(int iWeight) {
        mWeight = String.valueOf(iWeight);
    }

    public int getGoalWeight() {
        return (int) CommonFuntions.convertStringToFloat(mGoalWeight);
    }

    public void setGoalWeight(int iGoalWeight) {
        mGoalWeight = String.valueOf(iGoalWeight);
    }

    public int getStartingWeight() {
        return (int) CommonFuntions.convertStringToFloat(mStartingWeight);
    }

    public void setStartingWeight(int iStartingWeight) {
        mStartingWeight = String.valueOf(iStartingWeight);
    }

    public String getProgram() {
        return mProgram;
    }

    public void setProgram(String program) {
        mProgram = program;
    }

    public void setProgramName(String programName) {
        mProgramName = programName;
    }

    public String getProgramUid() {
        return mProgramUid;
    }

    /**
     * Returns its argument, so the assigned value can be used inline.
     */
    public String setProgramUid(String mProgramUid) {
        this.mProgramUid = mProgramUid;
        return mProgramUid;
    }

    public int getProgramCategoryType() {
        return mProgramCategoryType;
    }

    public void setSelectedProgram(int program) {
        mProgramCategoryType = program;
    }

    public String getProgramLevelId() {
        return mProgramLevelId;
    }

    public void setProgramLevelId(String programId) {
        mProgramLevelId = programId;
    }

    private String getLevel() {
        return mLevel;
    }

    public void setLevel(String level) {
        this.mLevel = level;
    }

    /**
     * Phase n sets training program to n and activity level and training experience to n − 1. With
     * phase 3 and category type 1, experience becomes 2; with any other category type it becomes
     * -1.
     */
    public void setPhase(int phase) {
        this.mPhase = phase;
        setTrainingProgram(phase);
        setActivityLevel(phase - 1);
        setTrainingExperience(phase - 1);
    }

    private void setTrainingProgram(int trainingProgram) {
        mTrainingProgram = trainingProgram;
    }

    private void setActivityLevel(int activityLevel) {
        mActivityLevel = activityLevel;
    }


    /**
     * Keeps the value only for program category type 1, so setSelectedProgram has to run first.
     */
    private void setTrainingExperience(int trainingExperience) {
        int trainingExperience1 = getProgramCategoryType() == 1 ? trainingExperience : -1;
        mTrainingExperience = trainingExperience1;
    }

    public String getProgramStartDate() {
        return mProgramStartDate;
    }

    /**
     * Stored through replaceWithZERO, the same helper setNutritionStartDate uses.
     */
    public void setProgramStartDate(String startDate) {
        mProgramStartDate = replaceWithZERO(startDate);
    }

    public int getProgramDayCounter() {
        return mProgramDayCounter;
    }

    public String getProfileImage() {
        return checkForNULL(mProfileImage);
    }

    public void setProfileImage(String profileImage) {
        mProfileImage = replaceWithNULL(profileImage);
    }

    /**
     * Only the value 1 reads as true; 0 or any other stored number reads as false. The same holds
     * for the other int flags below.
     */
    public boolean isActive() {
        return isActive == 1;
    }

    public void setActive(boolean active) {
        isActive = (active) ? 1 : 0;
    }

    public void setInitialized(boolean initialized) {
        isInitialized = (initialized) ? "1" : "0";
    }

    /**
     * The two email flags are stored as the text "true" or "false", not as numbers.
     */
    public void setMonthlyEmailActive(boolean active) {
        isMonthlyEmailActive = (active) ? "true" : "false";
    }

    public void setWeeklyEmailActive(boolean active) {
        isWeeklyEmailActive = (active) ? "true" : "false";
    }

    public boolean isTroubleshoot() {
        return isTroubleshoot == 1;
    }

    private String getTroubleShootCycle() {
        return mTroubleShootCycle;
    }

    private void setTroubleShootCycle(String troubleShootCycle) {
        mTroubleShootCycle = troubleShootCycle;
    }

    private int getTroubleShootHighCol() {
        return mTroubleShootHighCol;
    }

    private void setTroubleShootHighCol(int troubleShootHighCol) {
        mTroubleShootHighCol = troubleShootHighCol;
    }

    private int getTroubleShootHighColMin() {
        return mTroubleShootHighColMin;
    }

    private void setTroubleShootHighColMin(int troubleShootHighColMin) {
        mTroubleShootHighColMin = troubleShootHighColMin;
    }

    private int getTroubleShootLowCol() {
        return mTroubleShootLowCol;
    }

    private void setTroubleShootLowCol(int troubleShootLowCol) {
        mTroubleShootLowCol = troubleShootLowCol;
    }

    private int getTroubleShootRewardCol() {
        return mTroubleShootRewardCol;
    }

    private void setTroubleShootRewardCol(int troubleShootRewardCol) {
        mTroubleShootRewardCol = troubleShootRewardCol;
    }

    private int getTroubleShootLowColMin() {
        return mTroubleShootLowColMin;
    }

    private void setTroubleShootLowColMin(int troubleShootLowColMin) {
        mTroubleShootLowColMin = troubleShootLowColMin;
    }

    private int getTroubleShootStep() {
        return mTroubleShootStep;
    }

    private void setTroubleShootStep(int troubleShootStep) {
        this.mTroubleShootStep = troubleShootStep;
    }

    /**
     * Stores 1 or 0; setCustomMacrosData reads this flag, so it has to be set before the data.
     */
    public void setIsCustomMacros(boolean value) {
        isCustomMacros = (value) ? 1 : 0;
    }

    public boolean isCustomMacros() {
        return isCustomMacros == 1;
    }

    public boolean getIsDailyAverageCaloriesEnabled() {
        return isDailyAverageCaloriesEnabled == 1;
    }

    public void setIsDailyAverageCaloriesEnabled(boolean isDailyAverageCaloriesEnabled) {
        this.isDailyAverageCaloriesEnabled = (isDailyAverageCaloriesEnabled) ? 1 : 0;
    }

    /**
     * Returns null when custom macros are off, when no JSON is stored, or when parsing throws; an
     * exception is logged, not propagated. With the flag on, a stored "{}" parses to a MacrosGoals
     * with default field values.
     */
    public MacrosGoals getCustomMacrosData() {
        MacrosGoals macrosGoals = null;
        try {
            if (isCustomMacros() && mCustomMacrosData != null) {
                Gson gson = TransformApp.getGsonBuilder();
                macrosGoals = gson.fromJson(mCustomMacrosData, new TypeToken<MacrosGoals>() {
                }.getType());
            }
        } catch (Exception e) {
            AppLogger.Logger.error("Get Custom ", e.getMessage(), e);
        }
        return macrosGoals;
    }

    /**
     * Input is written only while the flag is already on; otherwise, including for null input,
     * "{}" is stored and any earlier data is replaced.
     */
    private void setCustomMacrosData(MacrosGoals dataJson) {
        if (isCustomMacros() && dataJson != null)
            mCustomMacrosData = dataJson.getObjectWithoutUnusedKeys();
        else
            mCustomMacrosData = new JSONObject().toString();
    }

    /**
     * Same rules as getCustomMacrosData: null when disabled, when no JSON is stored, or when
     * parsing fails, with the error logged.
     */
    public AverageDailyCalories getDailyAverageActiveCaloriesData() {
        AverageDailyCalories averageDailyCalories = null;
        try {
            if (getIsDailyAverageCaloriesEnabled() && dailyAverageActiveCaloriesData != null) {
                Gson gson = TransformApp.getGsonBuilder();
                averageDailyCalories = gson.fromJson(dailyAverageActiveCaloriesData, new TypeToken<AverageDailyCalories>() {
                }.getType());
            }
        } catch (Exception e) {
            AppLogger.Logger.error("Get DAILY ", e.getMessage(), e);
        }
        return averageDailyCalories;
    }

    /**
     * With the flag off, or for null input, the field is reset to "{}" rather than left as it was.
     */
    public void setDailyAverageActiveCaloriesData(AverageDailyCalories averageDailyCalories) {
        if (getIsDailyAverageCaloriesEnabled() && averageDailyCalories != null)
            dailyAverageActiveCaloriesData = averageDailyCalories.toJsonStr();
        else
            dailyAverageActiveCaloriesData = new JSONObject().toString();
    }

    private String getEatingCycle() {
        return mEatingCycle;
    }

    private void setEatingCycle(String eatingCycle) {
        mEatingCycle = eatingCycle;
    }

    private int getNutritionProgram() {
        return mNutritionProgram;
    }

    private void setNutritionProgram(int nutritionProgram) {
        mNutritionProgram = nutritionProgram;
    }

    public int getIWantTo() {
        return mIWantTo;
    }

    private void setIWantTo(int iWantTo) {
        mIWantTo = iWantTo;
    }

    /**
     * Returned boxed, so equals and compareTo compare Long values through Long methods instead of
     * reference identity.
     */
    public Long getCreated() {
        return mCreated;
    }

    public void setCreated(long created) {
        this.mCreated = created;
    }

    private int getRewardCol() {
        return mRewardCol;
    }

    public void setRewardCol(int rewardCol) {
        this.mRewardCol = rewardCol;
    }

    private int getLowCol() {
        return mLowCol;
    }

    public void setLowCol(int lowCol) {
        this.mLowCol = lowCol;
    }

    private int getHighCol() {
        return mHighCol;
    }

    public void setHighCol(int highCol) {
        this.mHighCol = highCol;
    }

    public int getMinimumLowCalorie() {
        return mMinimumLowCalorie;
    }

    public void setMinimumLowCalorie(int mMinimumLowCalorie) {
        this.mMinimumLowCalorie = mMinimumLowCalorie;
    }

    public int getMaximumLowCalorie() {
        return mMaximumLowCalorie;
    }

    public void setMaximumLowCalorie(int mMaximumLowCalorie) {
        this.mMaximumLowCalorie = mMaximumLowCalorie;
    }

    public int getMinimumHighCalorie() {
        return mMinimumHighCalorie;
    }

    public void setMinimumHighCalorie(int minimumHighCalories) {
        this.mMinimumHighCalorie = minimumHighCalories;
    }

    public int getMaximumHighCalorie() {
        return mMaximumHighCalorie;
    }

    public void setMaximumHighCalorie(int maximumHighCalories) {
        this.mMaximumHighCalorie = maximumHighCalories;
    }

    public int getResetDay() {
        return mResetDay;
    }

    /**
     * A null day leaves the previous value, -1 by default.
     */
    public void setResetDay(Constants.Day resetDay) {
        if (resetDay != null)
            mResetDay = resetDay.getDay();
    }

    /**
     * instanceof is false for a null field, so a missing progress value goes through the helper's
     * null case rather than being passed in as null.
     */
    public WeeklyData getWeeklyProgress() {
        return (mWeeklyProgress instanceof JsonElement) ? WorkoutMetric.Helper.getWeeklyProgressData(mWeeklyProgress) : WorkoutMetric.Helper.getWeeklyProgressData(null);
    }

    @Override
    public String toString() {
        // Null program or start date becomes an empty string, but a null level is appended as the
        // text "null"; program "P", level "L2" and no start date give "P L2 - Start Date:".
        return new StringBuilder((getProgram() == null) ? "" : getProgram())
                .append(" ")
                .append(getLevel())
                .append(" - Start Date:")
                .append((getProgramStartDate() == null) ? "" : getProgramStartDate())
                .toString();
    }

    /**
     * Fills a string resource with five arguments; program and level are joined with plain
     * concatenation, so either one appears as "null" when unset.
     */
    public String toString(Context context) {
        return context.getString(R.string.previous_programs_detail,
                (getProgram() + " " + getLevel()),
                (getProgramStartDate() == null) ? "" : getProgramStartDate(),
                getStartingWeight(),
                getGoalWeight(),
                getWeight());
    }

    /**
     * Two records are equal when their creation times match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ProgramDto)) return false;

        ProgramDto that = (ProgramDto) o;

        // Uses Long.equals because getCreated returns a boxed Long.
        return getCreated().equals(that.getCreated());

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit creation time into 32 bits by XOR with its upper half, in the same way
        // as Long.hashCode, so it agrees with equals.
        return (int) (getCreated() ^ (getCreated() >>> 32));
    }

    /**
     * Builds a fresh NutritionPlanDetail from the three stored nutrition fields and hands it, with
     * previousPlanMacros, to the helper, whose result is returned.
     */
    public NutritionPlanDetail getNutritionPlanDetail(boolean previousPlanMacros) {
        NutritionPlanDetail nutritionPlanDetail = new NutritionPlanDetail();
        nutritionPlanDetail.setEatingCycle(getEatingCycle());
        nutritionPlanDetail.setNutritionProgram(getNutritionProgram());
        nutritionPlanDetail.setIWantTo(getIWantTo());
        return NutritionPlanDetail.Helper.getNutritionPlanDetail(nutritionPlanDetail, previousPlanMacros);
    }

    private void setNutritionPlanDetail(NutritionPlanDetail nutritionPlanDetail) {
        if (nutritionPlanDetail == null) {
            return;
        }
        setEatingCycle(nutritionPlanDetail.getEatingCycle());
        setNutritionProgram(nutritionPlanDetail.getNutritionProgram());
        setIWantTo(nutritionPlanDetail.getIWantTo());
    }

    /**
     * Returns a new MiffLin filled from the seven stored calorie fields each time; changing it
     * does not change this record until setMifLin is called.
     */
    public MiffLin getMifLin() {
        MiffLin miffLin = new MiffLin();
        miffLin.setHighCol(getHighCol());
        miffLin.setLowCol(getLowCol());
        miffLin.setRewardCol(getRewardCol());
        miffLin.setMinimumLowCalorie(getMinimumLowCalorie());
        miffLin.setMaximumLowCalorie(getMaximumLowCalorie());
        miffLin.setMinimumHighCalorie(getMinimumHighCalorie());
        miffLin.setMaximumHighCalorie(getMaximumHighCalorie());
        return miffLin;
    }

    /**
     * Null input is ignored and earlier values stay; otherwise all seven calorie fields are
     * overwritten.
     */
    public void setMifLin(MiffLin miffLin) {
        if (miffLin == null) {
            return;
        }
        setHighCol(miffLin.getHighCol());
        setLowCol(miffLin.getLowCol());
        setRewardCol(miffLin.getRewardCol());
        setMinimumLowCalorie(miffLin.getMinimumLowCalorie());
        setMaximumLowCalorie(miffLin.getMaximumLowCalorie());
        setMinimumHighCalorie(miffLin.getMinimumHighCalorie());
        setMaximumHighCalorie(miffLin.getMaximumHighCalorie());
    }

    /**
     * Returns a new WorkoutInfo copy of the four inherited workout fields, the same four that
     * setWorkoutInfo copies in.
     */
    public WorkoutInfo getWorkoutInfo() {
        WorkoutInfo workoutInfo = new WorkoutInfo();
        workoutInfo.setWorkoutPauseDate(getWorkoutPauseDate());
        workoutInfo.setWorkoutTotalPauseDayCount(getWorkoutTotalPauseDayCount());
        workoutInfo.setWorkoutsActive(isWorkoutsActive());
        workoutInfo.setAcceleratorActive(isAcceleratorActive());
        return workoutInfo;
    }

    /**
     * The accelerator flag is copied here as well, matching what getWorkoutInfo exports.
     */
    public void setWorkoutInfo(WorkoutInfo workoutInfo) {
        // Null input leaves the inherited workout fields as they are.
        if (workoutInfo == null) {
            return;
        }
        setWorkoutPauseDate(workoutInfo.getWorkoutPauseDate());
        setWorkoutsActive(workoutInfo.isWorkoutsActive());
        setWorkoutTotalPauseDayCount(workoutInfo.getWorkoutTotalPauseDayCount());
        setAcceleratorActive(workoutInfo.isAcceleratorActive());
    }

    /**
     * The only shown path out for the seven troubleshoot fields; each call builds a new
     * TroubleShoot.
     */
    public TroubleShoot getTroubleShooting() {
        TroubleShoot troubleShoot = new TroubleShoot();
        troubleShoot.setTroubleShootStep(getTroubleShootStep());
        troubleShoot.setTroubleShootCycle(getTroubleShootCycle());
        troubleShoot.setTroubleShootHighCol(getTroubleShootHighCol());
        troubleShoot.setTroubleShootLowCol(getTroubleShootLowCol());
        troubleShoot.setTroubleShootHighColMin(getTroubleShootHighColMin());
        troubleShoot.setTroubleShootLowColMin(getTroubleShootLowColMin());
        troubleShoot.setTroubleShootRewardCol(getTroubleShootRewardCol());
        return troubleShoot;
    }

    /**
     * The only shown caller of the private troubleshoot setters; null input leaves every
     * troubleshoot field as it was.
     */
    public void setTroubleShooting(TroubleShoot troubleShoot) {
        if (troubleShoot == null) {
            return;
        }
        setTroubleShootStep(troubleShoot.getTroubleShootStep());
        setTroubleShootCycle(troubleShoot.getTroubleShootCycle());
        setTroubleShootHighCol(troubleShoot.getTroubleShootHighCol());
        setTroubleShootLowCol(troubleShoot.getTroubleShootLowCol());
        setTroubleShootHighColMin(troubleShoot.getTroubleShootHighColMin());
        setTroubleShootLowColMin(troubleShoot.getTroubleShootLowColMin());
        setTroubleShootRewardCol(troubleShoot.getTroubleShootRewardCol());
    }

    /**
     * Negates the ascending comparison so that sorting puts the newest record first: created 1000
     * against 2000 returns 1, placing 1000 after 2000. Equal times return 0, consistent with
     * equals.
     */
    @Override
    public int compareTo(ProgramDto secondProgramDto) {
        return -getCreated().compareTo(secondProgramDto.getCreated());
    }

    public String getmNutritionSessionUid() {
        return mNutritionSessionUid;
    }

    /**
     * Stored as given, unlike setNutritionStartDate, which passes its value through
     * replaceWithZERO.
     */
    public void setmNutritionSessionUid(String mNutritionSessionUid) {
        this.mNutritionSessionUid = mNutritionSessionUid;
    }

    public String getNutritionStartDate() {
        return mNutritionStartDate;
    }

    public void setNutritionStartDate(String mNutritionStartDate) {
        this.mNutritionStartDate = replaceWithZERO(mNutritionStartDate);
    }
}
