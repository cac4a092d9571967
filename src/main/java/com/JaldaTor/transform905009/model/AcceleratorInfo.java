/*
 * Holds one accelerator entry read from JSON by Gson: a title, a description and two long values
 * keyed high_intensity and low_intensity. The nested Helper finds entries by a string key. It
 * looks them up in a map fetched once from Constants.Programs and kept in a static field for later
 * calls.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AcceleratorInfo implements Serializable {

    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("description")
    private String mDescription;

    @Expose
    @SerializedName("high_intensity")
    private long mHighIntensityValue;

    @Expose
    @SerializedName("low_intensity")
    private long mLowIntensityValue;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getHighIntensityValue() {
        return mHighIntensityValue;
    }

    public long getLowIntensityValue() {
        return mLowIntensityValue;
    }

    public static class Helper {
        /**
         * Stays null until the first lookup fills it, and every later call reuses the same map; an
         * unknown key gives null from get.
         */
        private static HashMap<String, AcceleratorInfo> sInfoHashMap = null;

        public static AcceleratorInfo getAcceleratorInfo(final String item) {
            if (sInfoHashMap == null)
                sInfoHashMap = Constants.Programs.getAcceleratorInfo();
            return sInfoHashMap.get(item);
        }
    }
}
