/*
 * Groups notification content by category as lists read from JSON keys, and the nested Helper
 * caches one instance loaded from Constants.Programs.getNotificationsContent(). Each getSelected
 * method takes a content object, finds the equal entry in the cached list for its category, and
 * returns that stored entry, falling back to the list's first entry when none matches. Callers
 * therefore receive instances from the shared cached lists.
 */
package com.JaldaTor.transform905009.model.local_notifications;

import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocalNotificationTypes extends BaseModel implements Serializable {


    @Expose
    @SerializedName("water")
    private List<LocalNotificationContent> mHydrationsContent;
    @Expose
    @SerializedName("meals")
    private List<LocalNotificationContent> mMealsContent;
    @Expose
    @SerializedName("workouts")
    private List<LocalNotificationContent> mWorkoutContent;
    @Expose
    @SerializedName("progress_update")
    private List<LocalNotificationContent> mProgressContent;

    /**
     * Wellness entries use a separate element type that carries survey state, and Helper has no
     * selection method for them.
     */
    @Expose
    @SerializedName("wellness_survey")
    private List<LocalWllnessNotificationContent> mWellnessContent;


    public List<LocalNotificationContent> getHydrationContent() {
        return mHydrationsContent;
    }

    public List<LocalNotificationContent> getMealsContent() {
        return mMealsContent;
    }

    public List<LocalNotificationContent> getWorkoutContent() {
        return mWorkoutContent;
    }

    public List<LocalNotificationContent> getProgressContent() {
        return mProgressContent;
    }


    public List<LocalWllnessNotificationContent> getWellnessContent()
    {
        return this.mWellnessContent;
    }


    public static class Helper {
        /**
         * Filled on first use and kept for the life of the class; nothing here clears it, so later
         * changes at the source are not picked up.
         */
        private static LocalNotificationTypes sLocalNotificationTypes;

        /**
         * Get the current Local notification Types
         *
         * @return LocalNotificationTypes
         */
        public static LocalNotificationTypes getLocalNotificationTypes() {
            // If the loader returns null the field stays null, so the load is retried on the next
            // call.
            if (sLocalNotificationTypes == null) {
                sLocalNotificationTypes = Constants.Programs.getNotificationsContent();
            }
            return sLocalNotificationTypes;
        }


        public static LocalNotificationContent getSelectedWorkoutNotificationContent(LocalNotificationContent localNotificationContent) {
            // indexOf compares with equals: with entries [A, B, C], an argument equal to B gives 1
            // and returns the stored B, while an unmatched argument gives -1, is reset to 0, and
            // returns A. An empty list makes get(0) throw IndexOutOfBoundsException.
            int mIndex = getLocalNotificationTypes().getWorkoutContent().indexOf(localNotificationContent);
            if ( mIndex < 0 )
                mIndex = 0;
            return getLocalNotificationTypes().getWorkoutContent().get(mIndex);
        }

        public static LocalNotificationContent getSelectedHydrationNotificationContent(LocalNotificationContent localNotificationContent) {
            int mIndex = getLocalNotificationTypes().getHydrationContent().indexOf(localNotificationContent);
            if ( mIndex < 0 )
                mIndex = 0;

            return getLocalNotificationTypes().getHydrationContent().get(mIndex);
        }

        public static LocalNotificationContent getSelectedMealNotificationContent(LocalNotificationContent localNotificationContent) {
            int mIndex = getLocalNotificationTypes().getMealsContent().indexOf(localNotificationContent);
            if ( mIndex < 0 )
                mIndex = 0;

            return getLocalNotificationTypes().getMealsContent().get(mIndex);
        }

        public static LocalNotificationContent getSelectedProgressNotificationContent(LocalNotificationContent localNotificationContent) {
            int mIndex = getLocalNotificationTypes().getProgressContent().indexOf(localNotificationContent);
            if ( mIndex < 0 )
                mIndex = 0;

            return getLocalNotificationTypes().getProgressContent().get(mIndex);
        }
    }
}
