/*
 * Base entry carrying an update timestamp from "updated_time", with a display date and an ordering
 * that puts the most recent entry first; UserBadgesDto builds on it.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JournalEntriesDto extends BaseModel implements Serializable, Comparable<JournalEntriesDto> {

    @SerializedName("updated_time")
    @Expose
    private Long mUpdatedTime;

    public String getFormattedDate() {
        return DateHelper.convert(mUpdatedTime, "EEEE,dd MMM yyyy h:mm a");
    }

    public Long getUpdatedTime() {
        return mUpdatedTime;
    }

    public void setUpdatedTime(Long updatedTime) {
        mUpdatedTime = updatedTime;
    }

    @Override
    public int compareTo(JournalEntriesDto o) {
        // Negates Long.compareTo, which returns -1, 0 or 1, so times 200 and 100 give -1 and the
        // later entry sorts first; a null time on either side throws NullPointerException.
        return -1 * mUpdatedTime.compareTo(o.mUpdatedTime);
    }
}
