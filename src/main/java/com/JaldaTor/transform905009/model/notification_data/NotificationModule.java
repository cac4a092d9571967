/*
 * Holds one notification record as nullable fields, each bound to a JSON key, with a getter and
 * setter per field and no logic beyond storing and returning values. Every field starts as null,
 * so a key missing from the input, or a field never set, reads back as null rather than as a
 * default. Dates are kept as strings that nothing here parses or validates, while sort_keyval,
 * created and notification_status use boxed numbers.
 */
package com.JaldaTor.transform905009.model.notification_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationModule implements Serializable {

    /**
     * Image, video and video thumbnail each come as both a URL field and a name field, stored
     * independently; nothing ties a name to its URL.
     */
    @Expose
    @SerializedName("image_url")
    private String imageUrl = null;

    @Expose
    @SerializedName("reminder_title")
    private String reminderTitle = null;

    @Expose
    @SerializedName("video_url")
    private String videoUrl = null;

    @Expose
    @SerializedName("videothumb_url")
    private String videothumbUrl = null;

    @Expose
    @SerializedName("videothumb_name")
    private String videothumbName = null;

    @Expose
    @SerializedName("image_name")
    private String imageName = null;

    @Expose
    @SerializedName("video_name")
    private String videoName = null;

    @Expose
    @SerializedName("description")
    private String description = null;
    @Expose
    @SerializedName("companyName")
    private String companyName = null;
    @Expose
    @SerializedName("title")
    private String title = null;
    @Expose
    @SerializedName("udid")
    private String udid = null;
    @Expose
    @SerializedName("notification_type")
    private String notificationType = null;

    /**
     * The url_type string is passed through as received; no set of allowed values is enforced.
     */
    @Expose
    @SerializedName("url_type")
    private String urlType = null;

    /**
     * The JSON key keeps the spelling origionalDate; the field name can change, but the
     * SerializedName string must match the input.
     */
    @Expose
    @SerializedName("origionalDate")
    private String origionalDate = null;

    @Expose
    @SerializedName("publishDate")
    private String publishDate = null;
    @Expose
    @SerializedName("expireDate")
    private String expireDate = null;
    /**
     * Boxed types let an absent value stay null, distinct from 0; unboxing one of these into a
     * primitive throws NullPointerException when it is null.
     */
    @Expose
    @SerializedName("sort_keyval")
    private Long sortKeyval = null;
    @Expose
    @SerializedName("created")
    private Long created = null;
    @Expose
    @SerializedName("notification_status")
    private Integer notificationStatus = null;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getOrigionalDate() {
        return origionalDate;
    }

    public void setOrigionalDate(String origionalDate) {
        this.origionalDate = origionalDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getVideothumbName() {
        return videothumbName;
    }

    public void setVideothumbName(String videothumbName) {
        this.videothumbName = videothumbName;
    }

    /**
     * May return null when created was absent or never set, so check before comparing or unboxing.
     */
    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Null when no sort key was read, so a comparator sorting on it must handle null entries.
     */
    public Long getSortKeyval() {
        return sortKeyval;
    }

    public void setSortKeyval(Long sortKeyval) {
        this.sortKeyval = sortKeyval;
    }

    /**
     * Returns null, not 0, when no status was read or set.
     */
    public Integer getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(Integer notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getReminderTitle() {
        return reminderTitle;
    }

    public void setReminderTitle(String reminderTitle) {
        this.reminderTitle = reminderTitle;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideothumbUrl() {
        return videothumbUrl;
    }

    public void setVideothumbUrl(String videothumbUrl) {
        this.videothumbUrl = videothumbUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Any value, including null, replaces the title; no trimming or length check is applied.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
