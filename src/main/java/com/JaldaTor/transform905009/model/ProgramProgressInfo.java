/*
 * Keeps two Gson-mapped values, a cancel flag and the time something was last shown, and decides
 * whether it should be shown now. show() is false once canceled; otherwise it is true when the
 * time is 0 (never shown) or when DateHelper.getDifference from that time is at least 1.
 * setLastShownTime stores the current time in milliseconds.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ProgramProgressInfo extends BaseModel implements Serializable {

    @Expose
    @SerializedName("is_canceled")
    private boolean isCanceled;

    @Expose
    @SerializedName("last_shown_time")
    private long mLastShownTime;


    public void setLastShownTime() {
        mLastShownTime = new Date().getTime();
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public boolean show() {
        return !isCanceled && (mLastShownTime == 0 ||
                DateHelper.getDifference(new Date(mLastShownTime)) >= 1);
    }

    public boolean isProgressDay(Constants.Day day) {
        return day != null && day.equals(DateHelper.getTodayDay());
    }
}
