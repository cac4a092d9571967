/*
 * Holds one language entry as a numeric index paired with its text, mapped through Gson
 * annotations to the JSON keys "index" and "languageStr". It is Serializable, so it can be passed
 * as a Java-serialized object.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LanguageModel implements Serializable{

    @Expose
    @SerializedName("index")
    int index;

    @Expose
    @SerializedName("languageStr")
    String languageStr;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLanguageStr() {
        return languageStr;
    }

    public void setLanguageStr(String languageStr) {
        this.languageStr = languageStr;
    }
}
