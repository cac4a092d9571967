/*
 * Groups one user's local notification settings into a single Gson-mapped object: a body goal, a
 * wellness survey entry, four reminder contents and an invite entry. Every getter creates its part
 * on first access, so callers get a non-null object. Each of the four reminder contents starts as
 * a copy of the first matching entry from
 * LocalNotificationTypes.Helper.getLocalNotificationTypes(). Their setters copy only id and title
 * into the held instance, while the wellness, body-goal and invite setters replace the reference.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import com.JaldaTor.transform905009.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class LocalNotification extends BaseModel implements Serializable {
    @Expose(serialize = true, deserialize = true)
    @SerializedName("bodygoal")
    private AcceleratorBodyGoal mAcceleratorBodyGoal;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("wellness_survey")
    private LocalWllnessNotificationContent mWellnessContent;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("hydration")
    private LocalNotificationContent mHydrationContent;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("meal")
    private LocalNotificationContent mMealsContent;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("workout")
    private LocalNotificationContent mWorkoutContent;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("progress_update")
    private LocalNotificationContent mProgressContent;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("user_id")
    private String mUserId;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("udid")
    private String mNotificationId;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("invite_users")
    private LocalInviteNotificationContent mInviteNotificationContent;

    /**
     * The same value becomes both the user id and the udid key.
     */
    public LocalNotification(String id) {
        this.mUserId = id;
        this.mNotificationId  = id;

    }

    /**
     * Leaves every part null until its getter is first called.
     */
    public LocalNotification() {

    }

    public LocalWllnessNotificationContent getmWellnessContent() {
        if (mWellnessContent == null) {
            mWellnessContent = new LocalWllnessNotificationContent();
        }
        return mWellnessContent;
    }

    public void setmWellnessContent(LocalWllnessNotificationContent mWellnessContent) {
        // The default made here is overwritten at once by the assignment. Passing null therefore
        // leaves the field null, and the next getter call creates a fresh one.
        if (mWellnessContent == null) getmWellnessContent();
        this.mWellnessContent = mWellnessContent;
    }

    public LocalNotificationContent getHydrationContent() {
        if (mHydrationContent == null) {
            // The copy constructor takes id, title and active flag from the first hydration entry,
            // which must exist; messages, timing and navigation are not carried over.
            mHydrationContent = new LocalNotificationContent(LocalNotificationTypes.Helper.getLocalNotificationTypes().getHydrationContent().get(0));
        }
        return mHydrationContent;
    }

    public void setHydrationContent(LocalNotificationContent content) {
        if (mHydrationContent == null) getHydrationContent();
        // Writes into the held instance instead of keeping the argument, so its active flag and
        // navigation stay as they were. content must not be null.
        mHydrationContent.setId(content.getId());
        mHydrationContent.setTitle(content.getTitle());
    }

    public LocalNotificationContent getMealsContent() {
        if (mMealsContent == null) {
            // Same pattern as hydration: the default comes from the first meals entry, and the
            // setter below copies only id and title.
            mMealsContent = new LocalNotificationContent(LocalNotificationTypes.Helper.getLocalNotificationTypes().getMealsContent().get(0));
        }
        return mMealsContent;
    }

    public void setMealsContent(LocalNotificationContent content) {
        if (mMealsContent == null) {
            getMealsContent();
        }
        mMealsContent.setId(content.getId());
        mMealsContent.setTitle(content.getTitle());
    }

    public LocalNotificationContent getWorkoutContent() {
        if (mWorkoutContent == null) {
            mWorkoutContent = new LocalNotificationContent(LocalNotificationTypes.Helper.getLocalNotificationTypes().getWorkoutContent().get(0));
        }
        return mWorkoutContent;
    }

    public void setWorkoutContent(LocalNotificationContent content) {
        if (mWorkoutContent == null) {
            getWorkoutContent();
        }
        mWorkoutContent.setId(content.getId());
        mWorkoutContent.setTitle(content.getTitle());
    }

    public LocalNotificationContent getProgressContent() {
        if (mProgressContent == null) {
            mProgressContent = new LocalNotificationContent(LocalNotificationTypes.Helper.getLocalNotificationTypes().getProgressContent().get(0));
        }
        return mProgressContent;
    }

    public void setProgressContent(LocalNotificationContent content) {
        if (mProgressContent == null) {
            getProgressContent();
        }
        mProgressContent.setId(content.getId());
        mProgressContent.setTitle(content.getTitle());
    }

    public AcceleratorBodyGoal getAcceleratorBodyGoal() {
        // A new goal starts with code -1 and timestamp 0, so hasIWantTo is false.
        if (mAcceleratorBodyGoal == null) mAcceleratorBodyGoal = new AcceleratorBodyGoal();
        return mAcceleratorBodyGoal;
    }

    public void setAcceleratorBodyGoal(AcceleratorBodyGoal acceleratorBodyGoal) {
        // Stores the reference as given, null included; the getter then creates a fresh goal.
        this.mAcceleratorBodyGoal = acceleratorBodyGoal;
    }

    public LocalInviteNotificationContent getInviteNotificationContent() {
        if (mInviteNotificationContent == null) mInviteNotificationContent = new LocalInviteNotificationContent();
        return mInviteNotificationContent;
    }
    public void setInviteNotificationContent(LocalInviteNotificationContent mInviteNotificationContent)
    {
        // As in the wellness setter, the default made here is overwritten, so null stays null
        // until the next getter call.
        if(mInviteNotificationContent==null)getInviteNotificationContent();
        this.mInviteNotificationContent = mInviteNotificationContent;
    }
}
