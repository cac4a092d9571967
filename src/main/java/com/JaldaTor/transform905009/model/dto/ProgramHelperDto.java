/*
 * Holds a program id, category type, level id and IWantTo value, set once in the constructor and
 * only read afterward through getters; it has no JSON mapping.
 */
package com.JaldaTor.transform905009.model.dto;

import java.io.Serializable;

public class ProgramHelperDto implements Serializable {
    private String mProgramUid;
    private int mProgramCategoryType;
    private String mProgramLevelId;
    private int mIWantTo;

    public ProgramHelperDto(String mProgramUid, int mProgramCategoryType, String mProgramLevelId, int IWantTo) {
        this.mProgramUid = mProgramUid;
        this.mProgramCategoryType = mProgramCategoryType;
        this.mProgramLevelId = mProgramLevelId;
        this.mIWantTo = IWantTo;
    }

    public String getProgramUid() {
        return mProgramUid;
    }

    public int getProgramCategoryType() {
        return mProgramCategoryType;
    }

    public String getProgramLevelId() {
        return mProgramLevelId;
    }

    public int getIWantTo() {
        return mIWantTo;
    }
}
