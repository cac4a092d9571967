/*
 * Holds one troubleshoot setting read by Gson: a cycle name, a step number, and high, low and
 * reward column values, with minimums for the high and low columns. Getters and setters expose
 * each field without checks. The no-argument constructor leaves every field at its default. The
 * four-argument constructor fills only the column and minimum fields.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TroubleShoot implements Serializable {
  @Expose
  @SerializedName("troubleshoot_cycle")
  private String mTroubleShootCycle;

  @Expose
  @SerializedName("troubleshoot_step")
  private int mTroubleShootStep;

  @Expose
  @SerializedName("troubleshoot_highcol")
  private int mTroubleShootHighCol;

  @Expose
  @SerializedName("troubleshoot_lowcol")
  private int mTroubleShootLowCol;

  @Expose
  @SerializedName("troubleshoot_highcol_min")
  private int mTroubleShootHighColMin;

  @Expose
  @SerializedName("troubleshoot_lowcol_min")
  private int mTroubleShootLowColMin;

  @Expose
  @SerializedName("troubleshoot_rewardcol")
  private int mTroubleShootRewardCol;

  /**
   * Parameters come in the order low column, low minimum, high column, high minimum, which differs
   * from the field declaration order. The cycle stays null, and the step and reward column stay 0.
   */
  public TroubleShoot(int lowCol, int lowColMin, int highCol, int highColMin) {
    mTroubleShootHighCol = highCol;
    mTroubleShootLowCol = lowCol;
    mTroubleShootHighColMin = highColMin;
    mTroubleShootLowColMin = lowColMin;

  }

  public TroubleShoot() {

  }

  public int getTroubleShootHighCol() {
    return mTroubleShootHighCol;
  }

  public void setTroubleShootHighCol(int troubleShootHighCol) {
    mTroubleShootHighCol = troubleShootHighCol;
  }

  public int getTroubleShootHighColMin() {
    return mTroubleShootHighColMin;
  }

  public void setTroubleShootHighColMin(int troubleShootHighColMin) {
    mTroubleShootHighColMin = troubleShootHighColMin;
  }

  public int getTroubleShootLowCol() {
    return mTroubleShootLowCol;
  }

  public void setTroubleShootLowCol(int troubleShootLowCol) {
    mTroubleShootLowCol = troubleShootLowCol;
  }

  public int getTroubleShootRewardCol() {
    return mTroubleShootRewardCol;
  }

  public void setTroubleShootRewardCol(int troubleShootRewardCol) {
    mTroubleShootRewardCol = troubleShootRewardCol;
  }

  public int getTroubleShootLowColMin() {
    return mTroubleShootLowColMin;
  }

  public void setTroubleShootLowColMin(int troubleShootLowColMin) {
    mTroubleShootLowColMin = troubleShootLowColMin;
  }

  public int getTroubleShootStep() {
    return mTroubleShootStep;
  }

  public void setTroubleShootStep(int troubleShootStep) {
    mTroubleShootStep = troubleShootStep;
  }

  public String getTroubleShootCycle() {
    return mTroubleShootCycle;
  }

  public void setTroubleShootCycle(String troubleShootCycle) {
    mTroubleShootCycle = troubleShootCycle;
  }
}
