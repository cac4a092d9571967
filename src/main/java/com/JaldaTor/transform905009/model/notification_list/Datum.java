package com.JaldaTor.transform905009.model.notification_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of a notification list; each field is filled from the JSON key named in
 * its annotation, and any key absent from the response leaves the field null.
 */
public class Datum {

    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Kept as a String, so expireDate arrives unparsed and any date handling is left to the
     * caller.
     */
    @SerializedName("expireDate")
    @Expose
    private String expireDate;
    @SerializedName("reminder_title")
    @Expose
    private String reminderTitle;
    /**
     * Boxed Integer rather than int, so a missing notification_status stays null and callers must
     * check before unboxing.
     */
    @SerializedName("notification_status")
    @Expose
    private Integer notificationStatus;
    /**
     * Boxed Integer as well; a null here throws if it is unboxed into an int.
     */
    @SerializedName("created")
    @Expose
    private Integer created;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Read from the "udid" key exactly as the server sends it; renaming the field is fine but the
     * annotation value must stay.
     */
    @SerializedName("udid")
    @Expose
    private String udid;
    @SerializedName("title")
    @Expose
    private String title;
    
    /**
     * @return The imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @param imageName The image_name
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * @return The expireDate
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * @param expireDate The expireDate
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * @return The reminderTitle
     */
    public String getReminderTitle() {
        return reminderTitle;
    }

    /**
     * @param reminderTitle The reminder_title
     */
    public void setReminderTitle(String reminderTitle) {
        this.reminderTitle = reminderTitle;
    }

    /**
     * @return The notificationStatus
     */
    public Integer getNotificationStatus() {
        return notificationStatus;
    }

    /**
     * @param notificationStatus The notification_status
     */
    public void setNotificationStatus(Integer notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    /**
     * @return The created
     */
    public Integer getCreated() {
        return created;
    }

    /**
     * @param created The created
     */
    public void setCreated(Integer created) {
        this.created = created;
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The udid
     */
    public String getUdid() {
        return udid;
    }

    /**
     * @param udid The udid
     */
    public void setUdid(String udid) {
        this.udid = udid;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
