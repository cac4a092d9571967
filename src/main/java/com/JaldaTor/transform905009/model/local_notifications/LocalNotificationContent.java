/*
 * Describes one kind of local notification: its id, title, active flag and navigation, plus
 * messages and timing that are only read from JSON. The copy constructor carries over id, title
 * and active state, which LocalNotification uses to build its defaults. Equality and hashing go by
 * id alone.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import com.JaldaTor.transform905009.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class LocalNotificationContent extends BaseModel implements Serializable {
    @Expose (serialize = true,deserialize = true)
    @SerializedName("id")
    private String mId;
    @Expose (serialize = false,deserialize = true)
    @SerializedName("messages")
    private LocalNotificationMessages [] mMessages;
    @Expose (serialize = false,deserialize = true)
    @SerializedName("timing")
    private  int [] mScheduledTiming;
    @Expose (serialize = true,deserialize = true)
    @SerializedName("title")
    private String mTitle;
    /**
     * Stored as 1 or 0 to match the JSON. isActive is true only for 1, so any other number reads
     * as inactive.
     */
    @Expose(serialize = true,deserialize = true)
    @SerializedName("is_active")
    private int isActive;
    @Expose(serialize = true,deserialize = true)
    @SerializedName("navigation")
    private LocalNotificationNavigationContent navigation;

    public LocalNotificationContent() {
    }

    public LocalNotificationContent(LocalNotificationContent content){
        this.mId = content.getId();
        this.mTitle = content.getTitle();
        // Goes through the boolean accessors, so any source value other than 1 becomes 0 here.
        setIsActive(content.isActive());

    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int [] getScheduledTiming() {
        // Returns the held array itself, so changes made by a caller show up here; null when the
        // JSON had no timing.
        return mScheduledTiming;
    }

    public LocalNotificationMessages[]  getMessages() {
        return mMessages;
    }

    public boolean isActive(){
        return isActive == 1;
    }

    public void setIsActive(boolean status){isActive = (status)?1:0;}

    public LocalNotificationNavigationContent getNavigation() {
        return navigation;
    }

    public void setNavigation(LocalNotificationNavigationContent navigation) {
        this.navigation = navigation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalNotificationContent that = (LocalNotificationContent) o;
        // Only ids are compared: contents with different titles but the same id are equal, and so
        // are two with null ids.
        return Objects.equals(mId, that.mId);
    }

    @Override
    public int hashCode() {

        return Objects.hash(mId);
    }

    @Override
    public String toString() {
        // Returns the title, which may be null.
        return getTitle();
    }
}
