/*
 * Holds a help screen's title and its entries, each with name, URL, subject and icon number, read
 * from JSON under "title" and "value"; Helper separately loads the help icon array from app
 * resources.
 */
package com.JaldaTor.transform905009.model.dto;

import android.content.Context;
import android.content.res.TypedArray;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HelpMeDto {

    public static class Helper {
        /**
         * The context is read from TransformApp once, when Helper is first loaded, and reused for
         * every call.
         */
        private static Context mContext = TransformApp.getAppContext();

        public static TypedArray getHelpIcons() {
            // Returns a new TypedArray on each call; under the Android API the caller should
            // recycle it when done.
            return mContext.getResources().obtainTypedArray(R.array.help_me_icons_arr);
        }
    }

    @SerializedName("value")
    @Expose
    private List<HelpMeContent> mContentList;

    @SerializedName("title")
    @Expose
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public List<HelpMeContent> getContentList() {
        return mContentList;
    }

    public class HelpMeContent implements Serializable {
        @SerializedName("name")
        @Expose
        private String mName;

        @SerializedName("url")
        @Expose
        private String mUrl;

        @SerializedName("subject")
        @Expose
        private String mSubject;

        @SerializedName("icon")
        @Expose
        private int mIcon;


        public String getName() {
            return mName;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getIcon() {
            return mIcon;
        }

        public String getSubject() {
            return mSubject;
        }

    }
}
