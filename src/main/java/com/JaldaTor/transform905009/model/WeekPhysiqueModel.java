/*
 * Read-only holder that Gson fills from the "content" key; getContent returns null when that
 * week's entry lacks the key.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One week's intro text of a program level, from files/weekly_intro_data.json.
 */
public class WeekPhysiqueModel {
    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
