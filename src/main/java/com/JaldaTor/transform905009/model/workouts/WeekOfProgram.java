/*
 * Represents one week of a program parsed from JSON, holding its days and a video id, plus two
 * values set only in code: the week number and an active flag. The week number starts at -1 and
 * feeds getWeekName, so setWeekCount must run before the name is shown.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeekOfProgram extends BaseModel {

    @SerializedName("days")
    @Expose
    private List<DayOfProgram> mDayOfPrograms;

    @SerializedName("video_id")
    @Expose
    private String mVideo;

    private int mWeekCount = -1;


    public boolean hasDays() {
        return getDayOfPrograms() != null && getDayOfPrograms().size() > 0;
    }

    public List<DayOfProgram> getDayOfPrograms() {
        return mDayOfPrograms;
    }

    public List<DayOfProgram> getDayOfProgramsForWeightLoose() {
        return mDayOfPrograms;
    }

    /**
     * Builds the playable address from the raw video id through ServerUrls, while getVideo returns
     * the id itself.
     */
    public String getVideoUrl() {
        return ServerUrls.S3LiveUrls.getLiveGetVideoUrl(mVideo);
    }

    public String getVideo() {
        return mVideo;
    }

    public String getWeekName() {
        return getContext().getString(R.string.week, getWeekCount());
    }

    public int getWeekCount() {
        return mWeekCount;
    }

    public void setWeekCount(int weekCount) {
        mWeekCount = weekCount;
    }

    private boolean isActive;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
