/*
 * Holds a user's program profile for Gson and Java serialization: body measurements, goal
 * direction, program category and sub-program level, trainer, nutrition plan, custom macros and
 * dates. Setters cascade. Changing the category type reloads its detail and clears the sub
 * program, and setting a sub program or the gender through the boolean setter can re-pick the
 * trainer. The weight and goal checks return -1 when they accept a value, or a string resource id
 * for the caller to show when they reject it. covertDtoToUserObject fills the whole model from a
 * ProgramDto in an order that these cascades depend on. The level search methods find a program
 * level by its id across categories.
 */
package com.JaldaTor.transform905009.model;

import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.coach_mark_for_food_library.FoodLibraryCoachMark;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class UserData extends BaseModel implements Serializable, Cloneable {

    /**
     * The nested account object; getUserId returns an empty string while this is null, and
     * covertDtoToUserObject skips the address and bio fields in that case.
     */
    @Expose
    @SerializedName("User")
    private User mUser;
    @Expose
    @SerializedName("profile_image")
    private String mProfileImage;

    @Expose
    @SerializedName("gender")
    private String mGender;

    @Expose
    @SerializedName("age")
    private int mAge;

    @Expose
    @SerializedName("weight")
    private float mWeight;

    @Expose
    @SerializedName("goal_weight")
    private int mGoalWeight;

    @Expose
    @SerializedName("height")
    private int mHeight;

    @Expose
    @SerializedName("udid")
    private String mProgramUid;

    /**
     * -1 means no category selected, the same value that setProgramCategoryType treats as a reset.
     */
    @Expose
    @SerializedName("program_category_type")
    private int mProgramCategoryType = -1;

    /**
     * Loaded by setProgramCategoryType from ProgramTypes.Helper and used as the first category
     * searched when resolving a level id.
     */
    @Expose
    @SerializedName("program_category_type_detail")
    private ProgramDetail mProgramCategoryTypeDetail;

    @Expose
    @SerializedName("program_start_date")
    private String mProgramStartDate;
    @Expose
    @SerializedName("nutrition_start_date")
    private String mNutritionStartDate;

    @Expose
    @SerializedName("sub_program")
    private SubProgram mSubProgram;

    @Expose
    @SerializedName("nutrition_plan")
    private NutritionPlanDetail mNutritionPlanDetail;

    @Expose
    @SerializedName("dob")
    private String mDob;

    public FoodLibraryCoachMark getFoodLibraryCoachMarkd() {
        return foodLibraryCoachMarkd;
    }

    public void setFoodLibraryCoachMarkd(FoodLibraryCoachMark foodLibraryCoachMarkd) {
        this.foodLibraryCoachMarkd = foodLibraryCoachMarkd;
    }

    @Expose
    private FoodLibraryCoachMark foodLibraryCoachMarkd;

    @Expose
    @SerializedName("mifflin")
    private MiffLin mMiffLin;
    @Expose
    @SerializedName("trainer_info")
    private TrainerInfo mTrainerInfo;
    @Expose
    @SerializedName("reset_day")
    private Constants.Day mResetDay;
    @Expose
    @SerializedName("work_out_info")
    private WorkoutInfo mWorkoutInfo;
    @Expose
    @SerializedName("troubleShoot")
    private TroubleShoot troubleShoot;

    public UserData() {
    }

    /**
     * The gender is set before any sub program exists, so the autoSelectTrainer call inside
     * setGender returns without choosing a trainer.
     */
    public UserData(String userId, boolean isMale) {
        mUser = new User(userId);
        setGender(isMale);
    }

    public String getUserId() {
        return getUser() != null ? getUser().getUserId() : "";
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void setProfileImage(String profileImage) {
        // Null or empty input is stored as the literal text "NULL" rather than as null.
        this.mProfileImage = profileImage == null || profileImage.isEmpty() ? "NULL" : profileImage;
    }

    public String getFormattedProfileUrl() {
        // The URL comes from the user id alone, not from mProfileImage; with no User, the id
        // passed in is the empty string.
        Log.e("USER_IMAGE", getUserId() + "\n" + ServerUrls.Aws.getProfileImageUrl(getUserId()));
        return ServerUrls.Aws.getProfileImageUrl(getUserId());
    }

    public String getFormattedProfileImage() {
        // Runs the stored value back through the setter, so a null or empty field is turned into
        // "NULL" the first time it is read.
        setProfileImage(mProfileImage);
        return mProfileImage;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(boolean isMale) {
        // Besides storing the text, this overload re-runs trainer selection, which the private
        // String overload does not do.
        this.setGender(isMale ? "Male" : "Female");
        autoSelectTrainer();
    }

    private void setGender(String gender) {
        this.mGender = gender;
    }

    public boolean isMale() {
        return "Male".equalsIgnoreCase(getGender());
    }

    public boolean isNewProgram() {
        return getProgramUid() == null || getProgramUid().isEmpty();
    }

    /**
     * Each call makes and stores a fresh random UUID, replacing any earlier program uid, which
     * also makes isNewProgram return false from then on.
     */
    public String getNewProgramUid() {
        String uuid = UUID.randomUUID().toString();
        setProgramUid(uuid);
        return uuid;
    }

    public String getNewNutritionSessionUid() {
        String uuid = UUID.randomUUID().toString();
        setmNutritionSessionUid(uuid);
        return uuid;
    }

    public String getProgramUid() {
        return mProgramUid;
    }

    public void setProgramUid(String programUid) {
        this.mProgramUid = programUid;
    }

    /**
     * Throws instead of returning null when no category is selected. Otherwise it returns whatever
     * Utility.deepClone yields, cast to ProgramDetail, or null when that result is not a
     * ProgramDetail.
     */
    public ProgramDetail getProgramCategoryTypeDetail() {
        if (mProgramCategoryTypeDetail == null) {
            throw new RuntimeException("Can't access it from selecting Category type");
        }
        Object o = Utility.deepClone(mProgramCategoryTypeDetail);
        return o instanceof ProgramDetail ? (ProgramDetail) (o) : null;
    }

    /**
     * Returns true when no category detail is present, so a true result means nothing is selected
     * yet.
     */
    public boolean getProgramCategoryTypeDetailValue() {
        return mProgramCategoryTypeDetail == null ? true : false;
    }

    private void setProgramCategoryTypeDetail(ProgramDetail programCategoryTypeDetail) {
        this.mProgramCategoryTypeDetail = programCategoryTypeDetail;
    }

    public int getProgramCategoryType() {
        return mProgramCategoryType;
    }

    /**
     * Choosing the current value again changes nothing, so the chosen sub program survives.
     * Choosing a different value drops the sub program before loading the new detail. For example,
     * going from 2 to 3 clears the sub program and loads the detail for category 3, while setting
     * -1 clears both.
     */
    public void setProgramCategoryType(int programCategoryType) {
        Log.e("PROG_CAT_TYPE", programCategoryType + ", " + mProgramCategoryType);
        if (programCategoryType == -1) {
            this.mProgramCategoryType = programCategoryType;
            setProgramCategoryTypeDetail(null);
            setSubProgram(null);
        } else if (mProgramCategoryType != programCategoryType) {
            this.mProgramCategoryType = programCategoryType;
            setSubProgram(null);
            setProgramCategoryTypeDetail(ProgramTypes.Helper.getSelectedProgramDetail(getProgramCategoryType()));
        }

    }

    /**
     * Returns the stored MM/dd/yyyy text after passing it through replaceWithZERO from BaseModel.
     */
    public String getProgramStartDateInServerWay() {
        return replaceWithZERO(this.mProgramStartDate);
    }

    public String getProgramStartDate() {
        return mProgramStartDate;
    }

    /**
     * Formats as MM/dd/yyyy text, so a date of 5 March 2021 is stored as 03/05/2021; a null date
     * clears the value.
     */
    public void setProgramStartDate(Date programStartDate) {
        if (programStartDate == null) {
            this.mProgramStartDate = null;
            return;
        }
        this.mProgramStartDate = DateHelper.convert(programStartDate, "MM/dd/yyyy");
    }

    /**
     * String input from the DTO goes through checkForZERO from BaseModel before being stored.
     */
    private void setProgramStartDate(String programStartDate) {
        this.mProgramStartDate = checkForZERO(programStartDate);
    }

    /**
     * With no sub program every trainer is allowed. For sub category 1, trainerName must be
     * non-null because equals is called on it.
     */
    public boolean isAllowedToChange(String trainerName) {
        if (getSelectedSubProgramLevel() == null) {
            return true;
        }
        // No trainer change on category type 4 or any later one
        if (getSelectedSubProgramLevel().getCategoryType() == 4) {
            return false;
        }
        if (getSelectedSubProgramLevel().getCategoryType() > 4) {
            return false;
        }
        // Sub category 3 never allows a trainer change
        if (getSelectedSubProgramLevel().getSubCategoryType() == 3) {
            return false;
        }
        // Sub category 1 only allows the trainer matching the user's gender
        if (getSelectedSubProgramLevel().getSubCategoryType() == 1) {
            return trainerName.equals((isMale() ? TrainerInfo.Helper.getChris() : TrainerInfo.Helper.getHeidi()).getTrainerName());
        }
        return true;
    }

    /**
     * Only sub categories 1 and 4 force the trainer that matches the user's gender. Any other sub
     * category leaves the current trainer untouched.
     */
    public void autoSelectTrainer() {
        SubProgram subProgram = getSelectedSubProgramLevel();
        if (subProgram == null)
            return;
        switch (subProgram.getSubCategoryType()) {
            case 1:
            case 4:
                setTrainerInfo(isMale() ? TrainerInfo.Helper.getChris() : TrainerInfo.Helper.getHeidi());
        }
    }

    /**
     * Falls back to the helper's default trainer when none is set, or when the stored id matches
     * either of the two hard-coded ids compared below, case-insensitively.
     */
    public TrainerInfo getTrainerInfo() {
        if (mTrainerInfo == null) {
            return TrainerInfo.Helper.getChris();
        } else if (mTrainerInfo.getId().equalsIgnoreCase("f61c5e22-0689-41ea-905f-2c47d9f486f8")
                || mTrainerInfo.getId().equalsIgnoreCase("both")) {
            return TrainerInfo.Helper.getChris();
        } else {
            return mTrainerInfo;
        }

    }

    /**
     * Resolves the name through TrainerInfo.Helper.getTrainer and stores the result as is.
     */
    public void setTrainerInfo(String trainerName) {
        setTrainerInfo(TrainerInfo.Helper.getTrainer(trainerName));
    }

    public void setTrainerInfo(TrainerInfo trainerInfo) {
        this.mTrainerInfo = trainerInfo;
    }

    public String getFormattedAge() {
        // An age of zero or less gives an empty string, so an unset age shows nothing.
        return mAge <= 0 ? "" : TransformApp.getAppContext().getString(R.string.formatted_age, mAge);
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        this.mAge = age;
    }

    public String getDob() {
        // Treats an empty string the same as a missing value and returns null for both.
        if (mDob == null || mDob.isEmpty())
            return null;
        return mDob;
    }

    public void setDob(String s) {
        this.mDob = s;
    }

    public String getFormattedWeightWithUnit(String unit) {
        return Utility.WeightConversion.getFormattedWeightWithUnit(getWeight(), unit);
    }

    /**
     * Returns 1 when the goal weight is reached, -1 for a plateau, and 0 otherwise. The change is
     * measured as a percentage of the last weight. For example, losing weight from a last value of
     * 200 to 199.5 gives 99.75, which is at least 99.5, so it counts as a plateau. Going from 200
     * to 198 gives 99.0, which is below 99.5, so it returns 0.
     */
    public int checkForPlateauing(float currentWeight, float lastWeight) {
        // A last weight of zero or less means there is no previous value, so the percentage is
        // never computed and only the goal test can give 1.
        boolean isLastWeightMissing = lastWeight <= 0;
        boolean isPermission = false;
        NutritionPlanDetail nutritionPlanDetail = getNutritionPlanDetail();
        if (nutritionPlanDetail == null) {
            throw new RuntimeException("you can't check goal weight without selecting your IWantTo.");
        }
        float percentageChanges = 0;
        if (!isLastWeightMissing) {
            percentageChanges = 100 * (currentWeight / lastWeight);
        }
        // Any goal value other than 0, 1 or 3 leaves isPermission false, which ends in 0.
        switch (nutritionPlanDetail.getIWantTo()) {
            case 1:
                isPermission = currentWeight >= getGoalWeight();
                if (isPermission) {
                    return 1;
                }
                if (isLastWeightMissing)
                    return 0;
                // Gaining weight: staying at or below 100.5% of the last weight, a rise of at most
                // half a percent, counts as a plateau.
                isPermission = percentageChanges <= 100.5f;
                break;
            case 0:
            case 3:
                isPermission = currentWeight <= getGoalWeight();
                if (isPermission) {
                    return 1;
                }
                if (isLastWeightMissing)
                    return 0;
                isPermission = percentageChanges >= 99.5f;
                break;
        }
        // A plateau only gives -1 for plain plans. Custom macros, or a Keto or Ultra eating cycle,
        // turn it into 0.
        if (isPermission) {
            NutritionPlanDetail nutritionPlanDetail1 = getNutritionPlanDetail();
            if (isCustomMacros()) {
                return 0;
            } else if (nutritionPlanDetail1 != null && nutritionPlanDetail1.getEatingCycle() != null) {
                switch (nutritionPlanDetail1.getEatingCycle()) {
                    case "Keto":
                    case "Ultra":
                        return 0;
                }
            }
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Returns -1 when the weight is stored or no check applies. Otherwise it returns a string
     * resource id without storing anything. For example, with a goal of 150 and a lose goal (0),
     * an input of 148 is rejected with profile_weight_loose_permission. With no goal weight set
     * (0), the weight is stored without any plan check.
     */
    public int checkWeight(int weight) {
        if (getGoalWeight() == 0) {
            this.setWeight(weight);
            return -1;
        }
        NutritionPlanDetail nutritionPlanDetail = getNutritionPlanDetail();

        if (nutritionPlanDetail == null) {
            throw new RuntimeException("you can't check goal weight without selecting your IWantTo.");
        }

        switch (nutritionPlanDetail.getIWantTo()) {
            case 1:
                if (weight >= getGoalWeight()) {
                    return R.string.profile_weight_gain_permission;
                } else {
                    setWeight(weight);
                    return -1;
                }
            case 0:
            case 3:
                if (weight <= getGoalWeight()) {
                    return R.string.profile_weight_loose_permission;
                } else {
                    setWeight(weight);
                    return -1;
                }
            case 2:
                // For goal value 2 the input is ignored and the weight is set to the goal weight.
                setWeight(getGoalWeight());
                return -1;
            // Unknown goal values return -1 without storing the weight.
            default:
                return -1;
        }

    }

    /**
     * Truncates the stored float, so 180.9 becomes 180.
     */
    public int getWeight() {
        return (int) mWeight;
    }

    public int getTotalOunce() {
        // Integer half of the truncated weight, so 181 gives 90.
        return getWeight() / 2;
    }

    public void setWeight(float mWeight) {
        this.mWeight = mWeight;
    }

    /**
     * Backed by the straight_weight field, which covertDtoToUserObject fills from the DTO's
     * starting weight.
     */
    public int getInitialWeight() {
        return mStraightWeight;
    }

    public void setInitialWeight(int flatWeight) {
        this.mStraightWeight = flatWeight;
    }

    public String getFormattedGoalWeightWithUnit(String unit) {
        return Utility.WeightConversion.getFormattedWeightWithUnit(getGoalWeight(), unit);
    }

    public String getFormattedGoalWeight(String unit) {
        // Only kg goes through the conversion helper; any other unit returns the stored integer as
        // plain text.
        if ("kg".equalsIgnoreCase(unit))
            return Utility.WeightConversion.getFormattedWeight(mGoalWeight, unit);
        return mGoalWeight + "";
    }

    public int getGoalWeight() {
        return mGoalWeight;
    }

    public void setGoalWeight(int mGoalWeight) {
        this.mGoalWeight = mGoalWeight;
    }

    /**
     * Uses the goal direction passed in, not the stored plan, because it runs while the goal is
     * still being chosen. For example, with a weight of 180 and a lose goal (0), 170 is accepted
     * and stored, while 185 returns profile_weight_goal_loose_permission. For goal value 2 the
     * goal becomes the current weight.
     */
    public int checkGoalWeight(int goalWeightInKg, int iWantToInserted) {
        if (getWeight() == 0) {
            return R.string.please_select_weight;
        }
        switch (iWantToInserted) {
            case 1:
                if (getWeight() >= goalWeightInKg) {
                    return R.string.profile_weight_goal_gain_permission;
                } else {
                    setGoalWeight(goalWeightInKg);
                    return -1;
                }
            case 0:
            case 3:
                Log.e("WEIGHT_CHECK", getWeight() + ", " + goalWeightInKg);
                if (getWeight() <= goalWeightInKg) {
                    return R.string.profile_weight_goal_loose_permission;
                } else {
                    setGoalWeight(goalWeightInKg);
                    return -1;
                }
            case 2:
                setGoalWeight(getWeight());
                return -1;
            default:
                return -1;
        }
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public String getFormattedHeightWithUnit(String unit) {
        return Utility.HeightConversions.getFormattedHeightWithUnit(getHeight(), unit);
    }

    /**
     * True only for sub category 0; false when no sub program is selected.
     */
    public boolean isWeightLoose() {
        if (getSelectedSubProgramLevel() == null)
            return false;
        return getSelectedSubProgramLevel().getSubCategoryType() == 0;
    }

    public SubProgram getSelectedSubProgramLevel() {
        return mSubProgram;
    }

    /**
     * Every sub-program change re-runs trainer selection, including clearing it to null, where
     * selection returns at once.
     */
    private void setSubProgram(SubProgram subProgram) {
        this.mSubProgram = subProgram;
        autoSelectTrainer();
    }

    /**
     * subProgram must be non-null; the level is attached to it before it is stored.
     */
    public void setSubProgramLevel(SubProgram subProgram, ProgramLevel programLevel) {
        subProgram.setProgramLevel(programLevel);
        setSubProgram(subProgram);
    }

    public NutritionPlanDetail getNutritionPlanDetail() {
        return mNutritionPlanDetail;
    }

    public void setNutritionPlanDetail(NutritionPlanDetail nutritionPlanDetail) {
        this.mNutritionPlanDetail = nutritionPlanDetail;
    }

    public MiffLin getMiffLin() {
        return mMiffLin;
    }

    public void setMiffLin(MiffLin miffLin) {
        this.mMiffLin = miffLin;
    }

    public boolean isWorkoutActive() {
        return getWorkoutInfo().isWorkoutsActive();
    }

    /**
     * When none is stored, a new default WorkoutInfo is returned but not kept. Changes made to it
     * are lost unless passed to setWorkoutInfo, while isWorkoutActive can still read it without a
     * null check.
     */
    public WorkoutInfo getWorkoutInfo() {
        return mWorkoutInfo == null ? new WorkoutInfo() : mWorkoutInfo;
    }

    public void setWorkoutInfo(WorkoutInfo workoutInfo) {
        this.mWorkoutInfo = workoutInfo;
    }

    public boolean isTroubleShoot() {
        return getTroubleShoot() != null;
    }

    public TroubleShoot getTroubleShoot() {
        return troubleShoot;
    }

    public void setTroubleShoot(TroubleShoot troubleShootModel) {
        this.troubleShoot = troubleShootModel;
    }

    /**
     * Allowed by default while the sub program or the nutrition plan is missing. Sub categories 2
     * and 3, and goal value 1, disable it.
     */
    public boolean isAcceleratorAllow() {
        SubProgram subProgram = getSelectedSubProgramLevel();
        if (subProgram == null || getNutritionPlanDetail() == null)
            return true;
        return !(subProgram.getSubCategoryType() == 2
                || subProgram.getSubCategoryType() == 3 || getNutritionPlanDetail().getIWantTo() == 1);
    }

    public boolean isProgressDay() {
        // getResetDay may derive and store a reset day from the program start date as a side
        // effect.
        Constants.Day reset = getResetDay();
        if (reset == null)
            return false;
        else
            return DateHelper.getTodayDay() == getResetDay();
    }

    public boolean isForthDayAfterProgressDay() {
        // Needs a reset day to exist, since getDay is called on it. The index wraps modulo 7, so a
        // reset day value of 5 selects Constants.Day.values()[2].
        return DateHelper.getTodayDay() == Constants.Day.values()[(getResetDay().getDay() + 4) % 7];
    }

    public Constants.Day getResetDay() {
        // Fills the reset day lazily from the program start date, using -1 as the first argument
        // to Constants.Day.getDay, and keeps the result.
        if (mResetDay == null && getProgramStartDate() != null) {
            setResetDay(Constants.Day.getDay(-1, getProgramStartDate()));
        }
        return mResetDay;
    }

    public void setResetDay(Constants.Day resetDay) {
        this.mResetDay = resetDay;
    }

    /**
     * Ignored while no program start date is set, because the day is computed from that date.
     */
    public void setResetDay(int resetDay) {
        if (getProgramStartDate() != null)
            setResetDay(Constants.Day.getDay(resetDay, getProgramStartDate()));
    }

    /**
     * The order matters. The nutrition plan must be set before the level lookup, which throws
     * without it. The category type is set first so its detail is loaded for the lookup. The
     * trainer from the DTO is applied after the level, so it overrides any trainer picked
     * automatically by setSubProgram.
     */
    public void covertDtoToUserObject(ProgramDto dto) {
        this.setProgramUid(dto.getProgramUid());
        this.setmNutritionSessionUid(dto.getmNutritionSessionUid());
        this.setAge(dto.getAge());
        this.setHeight(dto.getHeight());
        this.setGender(dto.getGender());
        this.setWeight(dto.getWeight());
        this.setInitialWeight(dto.getStartingWeight());
        this.setGoalWeight(dto.getGoalWeight());
        this.setProgramCategoryType(dto.getProgramCategoryType());
        this.setProgramStartDate(dto.getProgramStartDate());
        Log.e("mUserSession", "item  " + dto.getNutritionStartDate());
        // A missing nutrition start date falls back to the program start date.
        if (dto.getNutritionStartDate() == null) {
            this.setNutritionStartDate(dto.getProgramStartDate());
        } else {
            this.setNutritionStartDate(dto.getNutritionStartDate());
        }
        this.setNutritionPlanDetail(dto.getNutritionPlanDetail(dto.isCustomMacros()));
        this.parseProgramLevelFromProgramId(dto.getProgramLevelId());
        this.setTrainerInfo(dto.getTrainerName());
        this.setMiffLin(dto.getMifLin());
        this.setResetDay(dto.getResetDay());
        this.setWorkoutInfo(dto.getWorkoutInfo());
        if (dto.isTroubleshoot()) {
            this.setTroubleShoot(dto.getTroubleShooting());
        } else {
            this.setTroubleShoot(null);
        }
        // Custom macros can replace the nutrition plan with the default custom plan and clear the
        // daily-average data. This is why the daily-average data below is applied afterwards.
        if (dto.isCustomMacros()) {
            this.setCustomMacrosData(dto.getCustomMacrosData());
        } else {
            this.setCustomMacrosData(null);
        }
        if (dto.getIsDailyAverageCaloriesEnabled()) {
            this.isDailyAverageCaloriesEnabled(true);
            this.setDailyAverageActiveCaloriesData(dto.getDailyAverageActiveCaloriesData());
        } else {
            this.setDailyAverageActiveCaloriesData(null);
            this.isDailyAverageCaloriesEnabled(false);
        }
        this.setProfileImage(dto.getProfileImage());
        if (getUser() == null)
            return;
        this.getUser().setAddress(dto.getAddress());
        this.getUser().setCommunityBio(dto.getCommunityBio());
        this.getUser().setWakeUpTime(dto.getWakeUpTimeIn24Format());
        this.getUser().setGoalWhy(dto.getGoalWhy());
    }

    /**
     * Backing field for getInitialWeight and setInitialWeight.
     */
    @Expose
    @SerializedName("straight_weight")
    private int mStraightWeight;

    public MacrosGoals getCustomMacrosData() {
        return customMacrosData;
    }

    /**
     * When custom macros are set on an existing plan, the plan is rebuilt from its eating cycle as
     * the custom default and the daily-average data is cleared. Passing null leaves both as they
     * are.
     */
    public void setCustomMacrosData(MacrosGoals customMacrosData) {
        this.customMacrosData = customMacrosData;
        if (customMacrosData != null && getNutritionPlanDetail() != null)
            setNutritionPlanDetail(getDefaultPlanForCustom(getNutritionPlanDetail().getEatingCycle()));
        if (customMacrosData != null && getNutritionPlanDetail() != null)
            setDailyAverageActiveCaloriesData(null);
    }

    @Expose
    @SerializedName("customMacrosData")
    MacrosGoals customMacrosData;

    /**
     * isCustomMacros() does not read this flag; it reports whether customMacrosData is non-null.
     */
    @Expose
    @SerializedName("isCustomMacros")
    private boolean isCustomMacros;

    public AverageDailyCalories getDailyAverageActiveCaloriesData() {
        return dailyAverageActiveCaloriesData;
    }

    public void setDailyAverageActiveCaloriesData(AverageDailyCalories dailyAverageActiveCaloriesData) {
        this.dailyAverageActiveCaloriesData = dailyAverageActiveCaloriesData;
    }

    @Expose
    @SerializedName("dailyAverageActiveCaloriesData")
    AverageDailyCalories dailyAverageActiveCaloriesData;

    /**
     * Needs a current nutrition plan, whose goal value is copied into the new plan.
     */
    public NutritionPlanDetail getDefaultPlanForCustom(String eatingCycle) {
        return NutritionPlanDetail.Helper.getNutritionPlanDetail(new NutritionPlanDetail(eatingCycle, getNutritionPlanDetail().getIWantTo()), true);
    }

    public boolean isCustomMacros() {
        return getCustomMacrosData() != null;
    }

    @Expose
    @SerializedName("isDailyAverageCaloriesEnabled")
    private boolean isDailyAverageCaloriesEnabled;

    /**
     * Derived from whether daily-average data is present, not from the serialized flag.
     */
    public boolean isDailyAverageCaloriesEnabled() {
        return getDailyAverageActiveCaloriesData() != null;

    }

    public boolean isDailyAverageCaloriesEnabled(boolean isDailyAverageCaloriesEnabled) {
        return isDailyAverageCaloriesEnabled;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    @Expose
    private boolean isFirstTime = false;
    /**
     * Filled by getNewNutritionSessionUid or from the DTO; null until then.
     */
    @Expose
    @SerializedName("nutrition_session_id")
    private String mNutritionSessionUid = null;
    @Expose
    @SerializedName("isMyBeLate")
    private boolean isMyBeLate;

    public String getmNutritionSessionUid() {
        return mNutritionSessionUid;
    }

    public void setmNutritionSessionUid(String mNutritionSessionUid) {
        this.mNutritionSessionUid = mNutritionSessionUid;
    }

    /**
     * Throws without a nutrition plan, and does nothing while no category is selected. It searches
     * the user's own category first, then every program type in the helper's order, stopping at
     * the first match. If no level matches, the current selection stays as it is.
     */
    public void parseProgramLevelFromProgramId(String programId) {

        if (getNutritionPlanDetail() == null) {
            throw new RuntimeException("To Select Program Level / Phase , You must have Your Iwant To.");
        }

        if (mProgramCategoryTypeDetail == null) {
            return;
        }
        // First we need to check for selected Category Type by user.
        if (searchForCateGory(getProgramCategoryTypeDetail(), programId)) {
            return;
        }

        // Then We Need to look for others.
        for (ProgramDetail programDetail : ProgramTypes.Helper.getProgramTypes()) {
            if (searchForCateGory(programDetail, programId)) {
                break;
            }

        }

    }

    /**
     * Candidate sub programs depend on the category, the current goal value and the gender, so a
     * level id outside that filtered set is not found. Level ids are compared case-insensitively.
     */
    private boolean searchForCateGory(ProgramDetail programDetail, String programId) {

        int programCategoryType = programDetail.getCategoryType();
        List<SubProgram> subProgramList = programDetail.getSelectedProgramLevels(programCategoryType, getNutritionPlanDetail().getIWantTo(), isMale());

        if (subProgramList != null) {
            for (SubProgram subProgram : subProgramList) {

                List<ProgramLevel> levels = subProgram.getProgramLevels();
                // If we have levels Then we need to find it by id
                if (levels != null && levels.size() > 0) {
                    for (ProgramLevel level : levels) {
                        if (level.getId().equalsIgnoreCase(programId)) {
                            // The category must be set before the sub program. A category change
                            // clears the sub program, so the reverse order would erase the match
                            // just stored.
                            setProgramCategoryType(programDetail.getCategoryType());
                            setSubProgramLevel(subProgram, level);
                            return true;
                        }
                    }
                } else {
                    // Any candidate sub program with a null or empty level list aborts the whole
                    // search with an exception.
                    throw new RuntimeException("No Sub-Program exists without levels/Phase");
                }
            }
        }
        return false;
    }

    /**
     * Falls back to returning this same instance when Utility.deepClone returns null.
     */
    public UserData getClone() {
        UserData clone = (UserData) Utility.deepClone(this);
        return clone != null ? clone : this;
    }

    @Expose
    @SerializedName("isNextDayTimeStemp")
    private long isNextDayTimeStemp = 0;

    /**
     * Reads the stored nutrition start date through replaceWithZERO, like the program start date.
     */
    public String getNutritionStartDateInServerWay() {
        return replaceWithZERO(this.mNutritionStartDate);
    }

    public String getNutritionStartDate() {
        return mNutritionStartDate;
    }

    public void setNutritionStartDate(Date programStartDate) {

        if (programStartDate == null) {
            this.mNutritionStartDate = null;
            return;
        }
        this.mNutritionStartDate = DateHelper.convert(programStartDate, "MM/dd/yyyy");
    }

    private void setNutritionStartDate(String programStartDate) {
        this.mNutritionStartDate = checkForZERO(programStartDate);
    }

    /**
     * Same search as parseProgramLevelFromProgramId, but it returns false instead of silently
     * returning when no category is selected, and reports whether any level matched.
     */
    public boolean parseProgramLevelFromProgramIdSearch(String programId) {

        if (getNutritionPlanDetail() == null) {
            throw new RuntimeException("To Select Program Level / Phase , You must have Your Iwant To.");
        }

        if (mProgramCategoryTypeDetail == null) {
            return false;
        }
        // First we need to check for selected Category Type by user.
        if (searchForCateGory1(getProgramCategoryTypeDetail(), programId)) {
            return true;
        }

        // Then We Need to look for others.
        for (ProgramDetail programDetail : ProgramTypes.Helper.getProgramTypes()) {
            if (searchForCateGory1(programDetail, programId)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Same matching rules as searchForCateGory, including the exception for a sub program without
     * levels, but it walks the list by index.
     */
    private boolean searchForCateGory1(ProgramDetail programDetail, String programId) {

        int programCategoryType = programDetail.getCategoryType();
        List<SubProgram> subProgramList = programDetail.getSelectedProgramLevels(programCategoryType, getNutritionPlanDetail().getIWantTo(), isMale());

        if (subProgramList != null) {
            for (int position = 0; position < subProgramList.size(); position++) {

                SubProgram subProgram = subProgramList.get(position);
                List<ProgramLevel> levels = subProgram.getProgramLevels();
                // If we have levels Then we need to find it by id
                if (levels != null && levels.size() > 0) {
                    Log.e("subProgram", "subProgram");
                    for (ProgramLevel level : levels) {
                        if (level.getId().equalsIgnoreCase(programId)) {
                            setProgramCategoryType(programDetail.getCategoryType());
                            setSubProgramLevel(subProgram, level);
                            return true;
                        }
                    }
                } else {
                    throw new RuntimeException("No Sub-Program exists without levels/Phase");
                }
            }
        }
        return false;
    }

}
