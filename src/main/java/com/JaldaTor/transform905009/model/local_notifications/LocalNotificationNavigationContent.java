/*
 * Gson fills both strings from the parent_tab and child_tab keys, and there are no setters, so the
 * values are fixed once parsed; being Serializable, it can be put into a Bundle.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a tapped notification leads: the home tab to open ("tab_a_identifier" ..
 * "tab_e_identifier") and, inside it, the child tab's position as text.
 */
public class LocalNotificationNavigationContent implements Serializable {
    @Expose
    @SerializedName("parent_tab")
    private String parentTab;
    @Expose
    @SerializedName("child_tab")
    private String childTab;

    public String getParentTab() {
        return parentTab;
    }

    /**
     * Text, not an int, so the reader has to parse it and deal with a missing or non-numeric
     * value.
     */
    public String getChildTab() {
        return childTab;
    }
}
