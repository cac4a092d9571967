/*
 * Holds one training program as read from JSON through Gson: its name, id, class, display images,
 * trainer id, an accelerator flag, and three nested lists of weeks, movement guides and warm-up
 * workouts. The three list getters replace a missing list with an empty ArrayList and keep it in
 * the field, so later calls return that same list and callers can iterate or add to it without
 * null checks. getRandomWarmUp draws its pick from the warm-up list through that getter.
 */
package com.JaldaTor.transform905009.model.workouts;

import android.util.Log;

import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class ProgramWorkouts {


    @SerializedName("trainer_crypt_id")
    @Expose
    private String trainerCryptId;

    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private String mId;
    @SerializedName("class")
    @Expose
    private String mProgramClass;
    @SerializedName("weeks")
    @Expose
    private List<WeekOfProgram> mWeeksOfProgram;
    @SerializedName("movement_guide")
    @Expose
    private List<MovementGuide> mMovementGuideList;
    @SerializedName("warmups")
    @Expose
    private List<WorkoutDetail> mWarmUps;

    public String getTypeShow() {
        return typeShow;
    }

    @SerializedName("type_to_show")
    @Expose
    private String typeShow;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Unlike every other field here, this one carries no serialization annotations, and it stays
     * null until setProgramStartDate is called.
     */
    private String mProgramStartDate;

    public int getAccelerator_on_off() {
        return accelerator_on_off;

    }

    public void setAccelerator_on_off(int accelerator_on_off) {
        this.accelerator_on_off = accelerator_on_off;
    }

    /**
     * Mapped from the JSON key "accelerator" and kept as an int, so it reads 0 when the key is
     * absent because that is the int default.
     */
    @SerializedName("accelerator")
    @Expose
    private int accelerator_on_off;

    public String getTrainerCryptId() {
        return trainerCryptId;
    }

    public void setTrainerCryptId(String trainerCryptId) {
        this.trainerCryptId = trainerCryptId;
    }

    public void setTypeShow(String typeShow) {
        this.typeShow = typeShow;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String image_url) {
        this. imageUrl= image_url;
    }

    @SerializedName("image_url")
    @Expose
     private String imageUrl;

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String back_image) {
        this.backImage = back_image;
    }

    @SerializedName("back_image")
    @Expose
    private String backImage;

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    public String getmProgramClass() {
        return mProgramClass;
    }

    /**
     * Creating the list lazily means a program whose JSON lacked "weeks" reports zero weeks
     * instead of null. The created list is stored in the field, so additions made by callers
     * persist.
     */
    public List<WeekOfProgram> getWeeksOfProgram() {
        if (mWeeksOfProgram == null) {
            mWeeksOfProgram = new ArrayList<>();
        }

        return mWeeksOfProgram;
    }

    public List<MovementGuide> getMovementGuideList() {
        if (mMovementGuideList == null) {
            mMovementGuideList = new ArrayList<>();
        }

        return mMovementGuideList;
    }

    public List<WorkoutDetail> getWarmUps() {
        if (mWarmUps == null) {
            mWarmUps = new ArrayList<>();
        }

        return mWarmUps;
    }

    /**
     * Returns null when there are no warm-ups. Otherwise it asks Utility.getRandom for an index
     * with bounds 0 and size minus 1, so with three warm-ups the bounds are 0 and 2.
     */
    public WorkoutDetail getRandomWarmUp() {
        if (getWarmUps().size() > 0) {

            Log.e("WARM_UP_SIZE", "" + getWarmUps().size());

            return getWarmUps().get(Utility.getRandom(0, getWarmUps().size() - 1));
        }

        return null;
    }

    public String getProgramStartDate() {
        return mProgramStartDate;
    }

    public void setProgramStartDate(String programStartDate) {
        mProgramStartDate = programStartDate;
    }

    @Override
    public String toString() {
        return "ProgramWorkouts{" +
                "mName='" + mName + '\'' +
                ", mId='" + mId + '\'' +
                ", mProgramClass='" + mProgramClass + '\'' +
                ", mWeeksOfProgram=" + mWeeksOfProgram +
                ", mMovementGuideList=" + mMovementGuideList +
                ", mWarmUps=" + mWarmUps +
                ", mProgramStartDate='" + mProgramStartDate + '\'' +
                '}';
    }
}
