/*
 * Carries the state of a wellness survey prompt, mapped to JSON keys: an active flag, a
 * maybe-later flag, a pop-up timestamp, and survey week and day counts.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import com.JaldaTor.transform905009.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalWllnessNotificationContent extends BaseModel implements Serializable {

    @Expose
    @SerializedName("is_active")
    private boolean isActive;

    @Expose
    @SerializedName("isMaybeLater")
    private boolean isMaybeLater = false;

    @Expose
    @SerializedName("popUpTimeStamp")
    private long popUpTimeStamp = 0;

    @Expose
    @SerializedName("surveyWeek")
    private int surveyWeek = 0;

    @Expose
    @SerializedName("surveyDays")
    private int surveyDays = 0;

    /**
     * Leaves every field at its initializer default, false or 0, so a deserializer that calls this
     * constructor starts from those values.
     */
    public LocalWllnessNotificationContent()
    {

    }

    public LocalWllnessNotificationContent(boolean state)
    {
        setIsActive(state);
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * setIsActive and setActive write the same field; the boolean constructor goes through
     * setIsActive.
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isMaybeLater() {
        return isMaybeLater;
    }

    public void setMaybeLater(boolean maybeLater) {
        isMaybeLater = maybeLater;
    }

    public long getPopUpTimeStamp() {
        return popUpTimeStamp;
    }

    /**
     * The time unit is up to callers; nothing here converts or checks it.
     */
    public void setPopUpTimeStamp( long time)
    {
        this.popUpTimeStamp = time;
    }

    public int getSurveyWeek() {
        return surveyWeek;
    }

    public void setSurveyWeek(int surveyWeek) {
        this.surveyWeek = surveyWeek;
    }


}
