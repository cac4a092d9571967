/*
 * Describes one event video mapped from JSON: title, creation time, photo, ids, video URL and
 * event type. All of these have public getters and setters except the event type. The private
 * event type drives two things: isLive tests it for "L", and compareTo sorts videos by it, so
 * lists of EventVideo can be ordered by type.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventVideo implements Serializable, Comparable<EventVideo> {

    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("created")
    @Expose
    private String mCreated;

    @SerializedName("photo")
    @Expose
    private String photo;

    @SerializedName("udid")
    @Expose
    private String udid;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("video_id")
    @Expose
    private String video_id;
    @SerializedName("video_URL")
    @Expose
    private String video_URL;
    @SerializedName("event_type")
    @Expose
    private String mEventType;


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String created) {
        mCreated = created;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    private String getEventType() {

        return mEventType;

    }

    /**
     * Case-insensitive, so "L" and "l" both count as live; a missing event_type leaves the field
     * null, and this call then throws.
     */
    public boolean isLive() {

        return getEventType().equalsIgnoreCase("L");

    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_URL() {
        return video_URL;
    }

    public void setVideo_URL(String video_URL) {
        this.video_URL = video_URL;
    }

    /**
     * Uses case-sensitive string order on the event type, unlike isLive: "L" (76) sorts before "l"
     * (108). A null type on either side throws.
     */
    @Override
    public int compareTo(EventVideo eventVideo) {

        return getEventType().compareTo(eventVideo.getEventType());

    }

}
