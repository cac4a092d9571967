/*
 * Gson sets the single version field from JSON; an absent key leaves it at the int default 0.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The program data version read from program_version.json (stored copy, else the bundled one).
 */
public class VersionNumber {
    @Expose
    @SerializedName("version")
    private int version;
}
