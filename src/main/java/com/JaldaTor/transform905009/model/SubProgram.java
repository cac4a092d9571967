/*
 * Holds one sub-program read by Gson from keys such as id, name and value, and builds display
 * strings from its name and its current program level. Equality and hashing use the id alone. That
 * lets isProgramAvailable find this object in the list from ProgramTypes.Helper even when other
 * fields differ. isLevelExist also relies on List.contains, so it depends on ProgramLevel's own
 * equals, applied to a level built from just an id.
 */
package com.JaldaTor.transform905009.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubProgram implements Serializable {

  @Expose
  @SerializedName("id")
  private long mId;
  @Expose
  @SerializedName("name")
  private String mName;
  @Expose
  @SerializedName("value")
  private List<ProgramLevel> mProgramLevels;
  @Expose
  @SerializedName("description")
  private String mDescription;
  @Expose
  @SerializedName("recommended")
  private String mRecommended;
  @Expose
  @SerializedName("sub_program_level")
  private ProgramLevel mProgramLevel;
  @Expose
  @SerializedName("program_category_type")
  private int mCategoryType;

  @Expose
  @SerializedName("sub_program_category_type")
  private int mSubCategoryType;

  private int bgImageRes;

  public SubProgram() {

  }

  public SubProgram(String name) {
    mName = name;
  }

  public int getCategoryType() {
    return mCategoryType;
  }

  public int getSubCategoryType() {
    return mSubCategoryType;
  }

  public void setSubCategoryType(int mSubCategoryType) {
    this.mSubCategoryType = mSubCategoryType;
  }

  public void setmProgramLevels(List<ProgramLevel> mProgramLevels) {
    this.mProgramLevels = mProgramLevels;
  }

  public void setmDescription(String mDescription) {
    this.mDescription = mDescription;
  }

  public void setmCategoryType(int mCategoryType) {
    this.mCategoryType = mCategoryType;
  }

  public String getName() {
    return mName;
  }

  /**
   * Ignores this object's own fields and returns the argument unchanged.
   */
  public String getFormattedName(String mainProgramFormattedName) {
    return mainProgramFormattedName;
  }

  /**
   * Example: main name "Main" and mName "Lean" give "Main - Lean"; a null mName gives "Main -
   * null".
   */
  public String getFormattedNameWithSubProgram(String mainProgramFormattedName) {
    return mainProgramFormattedName + " - " + mName;
  }

  /**
   * Needs mProgramLevel to be set; it has no null check, unlike getFormattedLevelWithPhase, so a
   * missing level throws NullPointerException.
   */
  public String getFormattedNameWithPhase(){
       return getProgramLevel().getTitle();
  }

  public void setName(String name) {
    mName = name;
  }

  public ProgramLevel getProgramLevel() {
    return mProgramLevel;
  }

  public void setProgramLevel(ProgramLevel programLevel) {
    this.mProgramLevel = programLevel;
  }

  public List<ProgramLevel> getProgramLevels() {
    return mProgramLevels;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getRecommended() {
    return mRecommended;
  }

  /**
   * Returns null unless a level is set and its number is positive; e.g. name "Lean" with level 2
   * yields "Lean P2".
   */
  public String getFormattedLevelWithPhase(){
    if(getProgramLevel()!=null&&getProgramLevel().getLevel()>0)
      return new StringBuffer(getName()).append(" P").append(getProgramLevel().getLevel()).toString();
    return null;
  }

  /**
   * Compares ids only, so two sub-programs with the same id but different names or levels are
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this==o) return true;
    if (!(o instanceof SubProgram)) return false;

    SubProgram that = (SubProgram) o;

    if (mId != that.mId) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into 32 bits the way Long.hashCode does; e.g. id 4294967297 (2^32+1)
    // gives (2^32+1) ^ 1 = 2^32, which casts to 0.
    return (int) (mId ^ (mId >>> 32));
  }

  /**
   * A null id, or a null or empty level list, returns false without building a probe level.
   */
  public boolean isLevelExist(String levelId){
    if(levelId!=null) {
      if (mProgramLevels != null && mProgramLevels.size() > 0) {
        return mProgramLevels.contains(new ProgramLevel(levelId));
      }
    }
    return false;
  }

  /**
   * Fetches the sub-programs allowed for this main program, program and gender flag, then checks
   * membership with the id-based equals. A null list from that lookup yields false. The arguments
   * are logged at error level on every call.
   */
  public boolean isProgramAvailable(int mainProgramId, int programId, boolean isMale) {
    Log.e("SELECTED_GOAL", mainProgramId + " , " + programId + " , " + isMale);
    List<SubProgram> subPrograms = ProgramTypes.Helper.getSelectedProgramDetail(mainProgramId)
            .getSelectedProgramLevels(mainProgramId, programId, isMale);
    return subPrograms!=null&&subPrograms.contains(this);
  }

  public int getBgImageRes() {
    return bgImageRes;
  }

  public void setBgImageRes(int bgImageRes) {
    this.bgImageRes = bgImageRes;
  }
}
