/*
 * Base class that gives models string normalising helpers and access to app resources through the
 * application context from TransformApp.
 */
package com.JaldaTor.transform905009.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.TransformApp;

public class BaseModel {

    /**
     * Null, empty text and any casing of "null" all become null; for example "Null" returns null
     * while " " is kept.
     */
    protected String checkForNULL(final String value) {
        return (value == null || value.isEmpty() || value.equalsIgnoreCase("NULL")) ? null : value;
    }

    protected String checkForZERO(final String value) {
        return (value == null || value.isEmpty() || value.equalsIgnoreCase("0")) ? null : value;
    }

    /**
     * Works the other way: null or empty becomes the text "0", and anything else passes through
     * unchanged.
     */
    protected String replaceWithZERO(final String value) {
        return (value == null || value.isEmpty()) ? "0" : value;
    }

    protected String replaceWithNULL(final String value) {
        return (value == null || value.isEmpty()) ? "NULL" : value;
    }

    protected static Context getContext() {
        return TransformApp.getAppContext();
    }

    protected String getString(final int resource) {
        return getContext().getString(resource);
    }

    protected int getColor(final int resource) {
        return ContextCompat.getColor(getContext(), resource);
    }

}
