/*
 * Holds a workout week's selfie image names (front, back and custom) with the week number, under
 * the JSON keys Gson reads and writes for exposed fields. Setters pass incoming names through
 * checkForZERO before storing them. URL getters turn a stored name into a bucket image URL through
 * ServerUrls.Aws. getAnySelfieUrl picks one of the three names in a fixed order. The nested Helper
 * builds image file names from a week id or number.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("ALL")
public class WorkoutSelfie extends BaseModel implements Serializable {

    @Expose
    @SerializedName("weekNumber")
    int weekNumber = -1;



    public int getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    @Expose
    @SerializedName("selfie")
    String mCustomSelfie;


    public String getCustomSelfie() {
        return mCustomSelfie;
    }

    /**
     * Builds a URL only for a non-null, non-empty name and returns null otherwise, so callers must
     * handle null; the back and front getters below follow the same rule.
     */
    public String getCustomSelfieUrl() {
        if (mCustomSelfie != null && !mCustomSelfie.isEmpty())
            return ServerUrls.Aws.getAwsBucketImageUrl(mCustomSelfie);
        return null;
    }

    public void setCustomSelfie(String customSelfie) {
        this.mCustomSelfie = checkForZERO(customSelfie);
    }


    @Expose
    @SerializedName("backselfie")
    String mBackSelfie;


    public String getBackSelfie() {
        return mBackSelfie;
    }

    public String getBackSelfieUrl() {
        if (mBackSelfie != null && !mBackSelfie.isEmpty())
            return ServerUrls.Aws.getAwsBucketImageUrl(mBackSelfie);
        return null;
    }

    public void setBackSelfie(String backSelfie) {
        this.mBackSelfie = checkForZERO(backSelfie);
    }



    @Expose
    @SerializedName("frontselfie")
    String mFrontSelfie;


    public String getFrontSelfie() {
        return mFrontSelfie;
    }

    public String getFrontSelfieUrl() {
        if (mFrontSelfie != null && !mFrontSelfie.isEmpty())
            return ServerUrls.Aws.getAwsBucketImageUrl(mFrontSelfie);
        return null;
    }

    public void setFrontSelfie(String frontSelfie) {
        this.mFrontSelfie = checkForZERO(frontSelfie);
    }


    /**
     * Checks front, then back, then custom, and only tests for null. A front name that is empty
     * but not null still wins, and then yields null without trying back or custom.
     */
    public String getAnySelfieUrl() {
        if (this.getFrontSelfie() != null) {
            return this.getFrontSelfieUrl();
        } else if (this.getBackSelfie() != null) {
            return this.getBackSelfieUrl();
        } else if (this.getCustomSelfie() != null) {
            return this.getCustomSelfieUrl();
        }

        return null;
    }


    public static final class Helper {

        public static final String IMAGE_TYPE_BACK = "poseImg";
        public static final String IMAGE_TYPE_SIDE = "sideImg";
        public static final String IMAGE_TYPE_FRONT = "frontImg";
        public static final String IMAGE_TYPE_SELFIE = "selfie";
        public static final String IMAGE_TYPE_NONE = "none";

        /**
         * Retained only in source and declares no members, so it leaves nothing at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface WorkoutImageTypes {
        }


        /**
         * Appends a fixed suffix to the week id; for example, "12" gives "12_selfie.jpg".
         */
        public static String getWorkoutCompleteSelfieName(String weekId) {
            StringBuilder argSelfieName = new StringBuilder(weekId);
            argSelfieName.append("_");
            argSelfieName.append("selfie");
            argSelfieName.append(".jpg");
            return argSelfieName.toString();
        }

        /**
         * For example, week "3" gives "progress_3.jpg".
         */
        public static String getWorkoutWeeklyProgressImages(String weekNo) {
            return "progress_" + weekNo + ".jpg";
        }
    }


}
