/*
 * Groups a user's locally kept program progress and weekly video state under two Gson keys. Both
 * getters create an empty object on first access and store it. Callers therefore never receive
 * null, even after a setter was given null, and changes to the returned object persist here.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLocalInfo extends BaseModel implements Serializable {
  @Expose
  @SerializedName("progress_info")
  private ProgramProgressInfo mProgressInfo;

  @Expose
  @SerializedName("weekly_video_info")
  private WeeklyVideoInfo mWeeklyVideoInfo;

  public ProgramProgressInfo getProgressInfo() {
    if (mProgressInfo == null) {
      mProgressInfo = new ProgramProgressInfo();
    }
    return mProgressInfo;
  }

  public void setProgressInfo(ProgramProgressInfo progressInfo) {
    mProgressInfo = progressInfo;
  }

  public WeeklyVideoInfo getWeeklyVideoInfo() {
    if (mWeeklyVideoInfo == null) {
      mWeeklyVideoInfo = new WeeklyVideoInfo();
    }
    return mWeeklyVideoInfo;
  }

  public void setWeeklyVideoInfo(WeeklyVideoInfo weeklyVideoInfo) {
    this.mWeeklyVideoInfo = weeklyVideoInfo;
  }
}
