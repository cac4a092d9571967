/*
 * Stores the user's chosen body goal code and the time it last changed, and derives a week count
 * from that time. setIWantTo decides whether a new code is accepted and stamps the time, and
 * getAcceleratorWeek measures from the program start to that stamp.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import android.util.Log;

import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class AcceleratorBodyGoal extends BaseModel implements Serializable {
    /**
     * -1 means no goal has been chosen yet, which is what hasIWantTo checks.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("iWantTo")
    int mIWantTo = -1;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("update_timestemp")
    private long mTimeStamp;

    /**
     * Leaves the goal at -1 and the timestamp at 0 for Gson and other callers.
     */
    public AcceleratorBodyGoal() {

    }

    /**
     * Goes through setIWantTo. Starting from -1, any code other than -1 is stored with the current
     * time.
     */
    public AcceleratorBodyGoal(int iWantTo) {
        setIWantTo(iWantTo);
    }

    public void setIWantTo(int i_want_to) {


        // Accepts only a code that differs from the current one and is not a switch between 0 and
        // 3 in either direction. Moving from 3 to 0, for example, is ignored here.
        if (doUpdateServer(i_want_to)) {


            Log.e("setIWantTo", "setIWantTo======");

            mIWantTo = i_want_to;
            setTimeStamp(new Date().getTime());

        }
        // When both static flags on Constants are set, the code is stored anyway, even a 0/3
        // switch. Both flags are then cleared, so the override applies to a single call. If the
        // first branch already ran, the timestamp is simply set again.
        if(Constants.CHECK_BODY_GOAL && Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED)
        {

            mIWantTo = i_want_to;
            setTimeStamp(new Date().getTime());
            Constants.CHECK_BODY_GOAL = false;
            Constants.CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED = false;
        }

    }

    public int getAcceleratorWeek(String startDate) {

        Date programDate = DateHelper.getDate(startDate, "MM/dd/yyyy");
        if (programDate == null) return 0;
        // A missing timestamp is seeded with the program start and kept on the object, so this
        // first call returns 0.
        if (getTimeStamp() == 0) setTimeStamp(programDate.getTime());

        Date updateDate = new Date(getTimeStamp());
        if (!DateHelper.isFutureDate(updateDate, programDate)) return 0;
        // Divides DateHelper's difference by 7 and truncates, so a difference of 20 gives 2.
        return (int) (DateHelper.getDifference(programDate, updateDate) / 7);

    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    private boolean isNotForWeightLoos(int newIWant) {
        if (getIWantTo() == 3 && newIWant == 0)
            return false;
        else if (getIWantTo() == 0 && newIWant == 3)
            return false;
        return true;
    }

    private boolean doUpdateServer(int newIWant) {
        if (newIWant != mIWantTo && isNotForWeightLoos(newIWant))
            return true;
        return false;
    }

    private int getIWantTo() {
        return mIWantTo;
    }

    public boolean hasIWantTo() {
        return getIWantTo() != -1;
    }

    public int getmIWantToValue() {
        return mIWantTo;
    }


}
