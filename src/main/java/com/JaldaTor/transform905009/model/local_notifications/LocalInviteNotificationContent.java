/*
 * Holds the saved state of the invite-users notification: whether it is active, whether the user
 * chose maybe later, and a pop-up time. The fields are read and written through plain accessors
 * with no checks.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import com.JaldaTor.transform905009.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalInviteNotificationContent extends BaseModel implements Serializable {

    @Expose(serialize = true, deserialize = true)
    @SerializedName("is_active")
    private boolean isActive;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("isMaybeLater")
    private boolean isMaybeLater = false;

    /**
     * Starts at 0 and stays 0 when the JSON has no popUpTimeStamp key.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("popUpTimeStamp")
    private long popUpTimeStamp = 0;


    public LocalInviteNotificationContent() {

    }


    public boolean isActive() {
        return isActive;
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

    public void setPopUpTimeStamp(long popUpTimeStamp) {
        this.popUpTimeStamp = popUpTimeStamp;
    }
}
