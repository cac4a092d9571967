/*
 * Wraps a program id sent to the server under "udid"; the constructor fixes it and there is no
 * getter.
 */
package com.JaldaTor.transform905009.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndexItem {

    @SerializedName("udid")
    @Expose
    private String mProgramUid;

    public IndexItem(String programUid) {
        mProgramUid = programUid;
    }
}
