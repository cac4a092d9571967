/*
 * Describes one accelerator movement by its id, title and duration, keeping minutes and seconds as
 * separate strings read from JSON keys.
 */
package com.JaldaTor.transform905009.model.new_accelerator_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AcceleratorItemsModel implements Serializable {


    public AcceleratorItemsModel()
    {

    }

    /**
     * Field initializers run before this body, so the arguments replace the empty-string defaults,
     * with null if null is passed.
     */
    public AcceleratorItemsModel(String id, String title, String duration_min, String duration_sec){
        this.id = id;
        this.mTitle = title;
        this.durationMin = duration_min;
        this.durationSec = duration_sec;
    }

    @Expose
    @SerializedName("movement_id")
    private String id ;

    /**
     * Title and durations default to empty strings, so an instance built without arguments, or
     * deserialized without those keys, returns "" instead of null; the id has no default and stays
     * null.
     */
    @Expose
    @SerializedName("title")
    private String mTitle = "" ;

    @Expose
    @SerializedName("duration_minutes")
    private String  durationMin = "";

    @Expose
    @SerializedName("duration_seconds")
    private String durationSec = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(String durationMin) {
        this.durationMin = durationMin;
    }

    public String getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(String durationSec) {
        this.durationSec = durationSec;
    }
}
