/*
 * Represents one lesson read from JSON and exposes its stored fields along with derived values.
 * The subtitle is built from the day number, and the media URLs are built from stored ids through
 * ServerUrls.S3LiveUrls. The favourite flag and the list index carry no JSON annotations and are
 * changed only through their setters. clone gives a field-by-field copy, so those flags can be
 * changed on a copy without touching the original.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lesson implements Cloneable, Serializable {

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
    @SerializedName("day_num")
    private int mDay;

    @Expose
    @SerializedName("image_id")
    private String mThumbnailUrl;

    @Expose
    @SerializedName("video_id")
    private String mVideoUrl;


    private boolean isFavourite;
    private int mIndex;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {

            // Builds the text "Lesson for <day><suffix> day". For example, day 21 gives "Lesson
            // for 21st day" and day 3 gives "Lesson for 3rd day".
            StringBuffer sb = new StringBuffer("Lesson for ");
            int dayMode = mDay % 10;
            // 11, 12 and 13 take "th"
            if (mDay % 100 >= 11 && mDay % 100 <= 13) {
                // Zeroing dayMode sends the switch to its default, so day 112 (112 % 100 = 12)
                // becomes "112th" rather than "112nd".
                dayMode = 0;
            }

            sb.append(mDay);
            switch(dayMode) {
                case 1: sb.append("st");
                    break;
                case 2: sb.append("nd");
                    break;
                case 3: sb.append("rd");
                    break;
                // The default also catches a negative day, because Java's % keeps the sign: -1 %
                // 10 is -1, which gives "th".
                default: sb.append("th");
            }

        sb.append(" day");
        return sb.toString();
    }

    public int getDay() {
        return mDay;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getThumbnailUrl() {
        // An absent or empty image id yields null instead of passing an empty id to the URL
        // builder, so callers get null here.
        if(mThumbnailUrl != null && !mThumbnailUrl.isEmpty()) {
            return ServerUrls.S3LiveUrls.getLiveLargeImageUrl(mThumbnailUrl);
        } else {
            return null;
        }
    }

    public String getVideoUrl() {
        // Uses the same null-or-empty guard as the thumbnail, resolving the id through the video
        // URL builder instead.
        if(mVideoUrl != null && !mVideoUrl.isEmpty()) {
            return ServerUrls.S3LiveUrls.getLiveGetVideoUrl(mVideoUrl);
        } else {
            return null;
        }
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public Lesson clone() {
        try {
            // Object.clone copies fields shallowly, and every field here is a String or a
            // primitive, so the copy shares only immutable values. The catch is there only because
            // the exception is checked; implementing Cloneable keeps it from being thrown.
            return (Lesson) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
