/*
 * Gson fills the four exposed fields from program.json, while isSelected lives only in memory and
 * starts false after parsing. equals and hashCode both use the id alone. Two instances with the
 * same id are therefore equal even when their titles or levels differ, which is what lets the
 * one-argument constructor act as a lookup key for List.indexOf or contains. Two levels that both
 * lack an id also compare equal.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one level (phase) of a sub-program in program.json; identity is the id alone, so
 * an instance built from an id finds the level in a list.
 */
public class ProgramLevel implements Serializable {

    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("description")
    private String mDescription;
    @Expose
    @SerializedName("level")
    private int mLevel;

    /**
     * UI selection state only; it has no JSON key.
     */
    private boolean isSelected;

    /**
     * Empty constructor; the fields are then set by Gson's reflection or by the setters.
     */
    public ProgramLevel() {
    }

    public ProgramLevel(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    /**
     * The level as sent with the program, e.g. "Phase 2".
     */
    public String getFormattedLevel() {
        // Built from the int field on every call, so a level missing from the JSON keeps the int
        // default and gives "Phase 0".
        return "Phase " + mLevel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProgramLevel)) return false;
        ProgramLevel that = (ProgramLevel) o;
        // Null-safe id comparison: a null id equals only another null id, which matches hashCode
        // returning 0 for a null id.
        return mId != null ? mId.equals(that.mId) : that.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }
}
