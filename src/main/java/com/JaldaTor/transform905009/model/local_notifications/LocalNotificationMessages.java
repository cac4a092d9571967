/*
 * Holds the text for local notification messages, each field bound to one JSON key through Gson's
 * SerializedName. The fields are private and have no setters, so values arrive through
 * deserialization. A key absent from the input leaves its field null, and each getter passes that
 * null back unchanged.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import com.JaldaTor.transform905009.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalNotificationMessages extends BaseModel implements Serializable {

    @Expose
    @SerializedName("hydration")
    private String mHydrationMessages ;
    @Expose
    @SerializedName("progress")
    private String mProgressMessages ;
    @Expose
    @SerializedName("meal_not_logged")
    private String mMealNotLogged ;
    @Expose
    @SerializedName("meal_logged")
    private String mMealLogged ;

    /**
     * The next five keys differ by which of accelerator and workout is present and which is not
     * completed, so a caller picks the field for that exact combination rather than building text
     * from parts.
     */
    @Expose
    @SerializedName("accelerator_workout_present_but_not_completed")
    private String mMessageAWPNotCompleted ;

    @Expose
    @SerializedName("accelerator_workout_present_accelerator_not_completed")
    private String mMessageAWPAcceleratorNotCompleted ;

    @Expose
    @SerializedName("accelerator_workout_present_workout_not_completed")
    private String mMessageAWPWorkoutNotCompleted ;

    @Expose
    @SerializedName("workout_present_workout_not_completed")
    private String mMessageWPWorkoutNotCompleted ;

    @Expose
    @SerializedName("accelerator_present_accelerator_not_completed")
    private String mMessageAPAcceleratorNotCompleted ;

   /**
    * Returns the raw string as read; no fallback text is substituted when it is null.
    */
   public String getHydrationMessages() {
       return mHydrationMessages;
   }

    public String getProgressMessages() {
        return mProgressMessages;
    }

    public String getMealNotLogged() {
        return mMealNotLogged;
    }

    public String getMealLogged() {
        return mMealLogged;
    }

    public String getMessageAWPNotCompleted() {
        return mMessageAWPNotCompleted;
    }

    public String getMessageAWPAcceleratorNotCompleted() {
        return mMessageAWPAcceleratorNotCompleted;
    }

    public String getMessageAWPWorkoutNotCompleted() {
        return mMessageAWPWorkoutNotCompleted;
    }

    public String getMessageWPWorkoutNotCompleted() {
        return mMessageWPWorkoutNotCompleted;
    }

    public String getMessageAPAcceleratorNotCompleted() {
        return mMessageAPAcceleratorNotCompleted;
    }
}
