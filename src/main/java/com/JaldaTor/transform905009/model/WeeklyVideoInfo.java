/*
 * Tracks whether the weekly video was canceled for one stored week. Changing the week clears the
 * cancel flag, and show hides the video only for that stored week while it is canceled.
 */
package com.JaldaTor.transform905009.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeeklyVideoInfo extends BaseModel implements Serializable {

  @Expose
  @SerializedName("is_canceled")
  private boolean isCanceled;

  @Expose
  @SerializedName("week")
  private int mWeek;

  public void setWeek(int week) {
    Log.e("WEEK_", week + ", "+mWeek +", "+isCanceled);
    // Runs before mWeek is replaced so the comparison uses the old week; e.g. with week 3
    // canceled, setWeek(4) clears the flag while setWeek(3) keeps it.
    setCanceled(isCanceled && mWeek == week);
    mWeek = week;
  }

  public void setCanceled(boolean canceled) {
    isCanceled = canceled;
  }
  /**
   * With week 3 canceled, show(3) is false and show(4) is true.
   */
  public boolean show(int week){
    return week != mWeek || !isCanceled;
  }
}
