/*
 * Holds a question shown with a title and description, plus a TimerTypes value that also serves as
 * the question's identity.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhysiqueQuestions {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("question")
    @Expose
    private String mQuestion;

    @SerializedName("type")
    @Expose
    private TimerTypes mTimerTypes;


    @SerializedName("description")
    @Expose
    private String mDescription;

    public PhysiqueQuestions() {
    }

    public PhysiqueQuestions(TimerTypes timerTypes) {
        mTimerTypes = timerTypes;
    }

    /**
     * Chains to the type constructor so the type is set first, then fills the text fields.
     */
    public PhysiqueQuestions(String question, String title, String desc, TimerTypes timerTypes) {
        this(timerTypes);
        this.mQuestion = question;
        this.title = title;
        this.mDescription = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public TimerTypes getType() {
        return mTimerTypes;
    }

    public void setType(TimerTypes timerTypes) {
        this.mTimerTypes = timerTypes;
    }


    public String getDescription() {
        return mDescription;
    }

    /**
     * Compares only the type, so two questions with different text but the same TimerTypes value
     * are equal, and a set keeps just one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PhysiqueQuestions))
            return false;
        PhysiqueQuestions model = (PhysiqueQuestions) obj;
        return mTimerTypes == model.mTimerTypes;
    }

    /**
     * Follows the same rule as equals and needs the type to be non-null.
     */
    @Override
    public int hashCode() {
        return mTimerTypes.hashCode();
    }
}
