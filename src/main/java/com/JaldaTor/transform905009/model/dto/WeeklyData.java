/*
 * Holds a starting weight and up to twelve weekly weight values, which Gson maps under the keys
 * "first" and "0" to "11". setProgress fills them from WorkoutDetail objects by passing each array
 * index to getJSONObject(int, float), which picks the matching setter. hasProgress checks the
 * twelve weekly values. getJSONObject() writes all thirteen values into an org.json JSONObject
 * under the same keys Gson uses, so both serialized forms share one layout.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyData implements Serializable{
    /**
     * Starting value, kept apart from the twelve indexed weeks; hasProgress ignores it.
     */
    @SerializedName("first")
    @Expose
    private float first;
    /**
     * Keys "0" to "11" on this field and the next eleven are zero-based week indices: mFirstWeek
     * is "0" and mTwelfthWeek is "11", the same numbering the switch in getJSONObject(int, float)
     * uses.
     */
    @SerializedName("0")
    @Expose
    private float mFirstWeek;
    @SerializedName("1")
    @Expose
    private float mSecondWeek;
    @SerializedName("2")
    @Expose
    private float mThirdWeek;
    @SerializedName("3")
    @Expose
    private float mFourthWeek;
    @SerializedName("4")
    @Expose
    private float mFifthWeek;
    @SerializedName("5")
    @Expose
    private float mSixthWeek;
    @SerializedName("6")
    @Expose
    private float mSeventhWeek;
    @SerializedName("7")
    @Expose
    private float mEighthWeek;
    @SerializedName("8")
    @Expose
    private float mNinthWeek;
    @SerializedName("9")
    @Expose
    private float mTenthWeek;
    @SerializedName("10")
    @Expose
    private float mEleventhWeek;
    @SerializedName("11")
    @Expose
    private float mTwelfthWeek;

    public float getFirst() {
        return first;
    }

    public void setFirst(float first) {
        this.first = first;
    }

    public float getFirstWeek() {
        return mFirstWeek;
    }

    public void setFirstWeek(float firstWeek) {
        mFirstWeek = firstWeek;
    }

    public float getSecondWeek() {
        return mSecondWeek;
    }

    public void setSecondWeek(float secondWeek) {
        mSecondWeek = secondWeek;
    }

    public float getThirdWeek() {
        return mThirdWeek;
    }

    public void setThirdWeek(float thirdWeek) {
        mThirdWeek = thirdWeek;
    }

    public float getFourthWeek() {
        return mFourthWeek;
    }

    public void setFourthWeek(float fourthWeek) {
        mFourthWeek = fourthWeek;
    }

    public float getFifthWeek() {
        return mFifthWeek;
    }

    public void setFifthWeek(float fifthWeek) {
        mFifthWeek = fifthWeek;
    }

    public float getSixthWeek() {
        return mSixthWeek;
    }

    public void setSixthWeek(float sixthWeek) {
        mSixthWeek = sixthWeek;
    }

    public float getSeventhWeek() {
        return mSeventhWeek;
    }

    public void setSeventhWeek(float seventhWeek) {
        mSeventhWeek = seventhWeek;
    }

    public float getEighthWeek() {
        return mEighthWeek;
    }

    public void setEighthWeek(float eighthWeek) {
        mEighthWeek = eighthWeek;
    }

    public float getNinthWeek() {
        return mNinthWeek;
    }

    public void setNinthWeek(float ninthWeek) {
        mNinthWeek = ninthWeek;
    }

    public float getTenthWeek() {
        return mTenthWeek;
    }

    public void setTenthWeek(float tenthWeek) {
        mTenthWeek = tenthWeek;
    }

    public float getEleventhWeek() {
        return mEleventhWeek;
    }

    public void setEleventhWeek(float eleventhWeek) {
        mEleventhWeek = eleventhWeek;
    }

    public float getTwelfthWeek() {
        return mTwelfthWeek;
    }

    public void setTwelfthWeek(float twelfthWeek) {
        mTwelfthWeek = twelfthWeek;
    }

    /**
     * Returns true as soon as any weekly value is above zero, so zero or negative values count as
     * no progress. For example, all weeks at zero except index 5 at 72.5 gives true, while "first"
     * alone at 80 gives false.
     */
    public boolean hasProgress() {
        return (getFirstWeek() > 0 || getSecondWeek() > 0 || getThirdWeek() > 0 || getFourthWeek() > 0 || getFifthWeek() > 0 || getSixthWeek() > 0 ||
                getSeventhWeek() > 0 || getEighthWeek() > 0 || getNinthWeek() > 0 || getTenthWeek() > 0 || getEleventhWeek() > 0 || getTwelfthWeek() > 0);
    }

    /**
     * progress must not be null. firstProgress and any element of progress may be null; they are
     * then skipped and the matching value stays unchanged. Only the weight from each entry's
     * weekly body metrics is kept.
     */
    public void setProgress(WorkoutDetail firstProgress, WorkoutDetail[] progress) {
        if (firstProgress != null) {
            setFirst(firstProgress.getWeeklyBodyMetrics().getWeight());
        }

        // The array position decides the week, so progress[3] goes to mFourthWeek. Elements past
        // index 11 are still passed on, but the switch ignores them.
        for (int i = 0; i < progress.length; i++) {
            if (progress[i] != null) {
                getJSONObject(i, progress[i].getWeeklyBodyMetrics().getWeight());
            }
        }
    }

    public void getJSONObject(int i, float weight) {
        // Maps an index to a setter. There is no default branch, so an index outside 0..11, such
        // as 12 or -1, changes nothing.
        switch (i) {
            case 0:
                setFirstWeek(weight);
                break;
            case 1:
                setSecondWeek(weight);
                break;
            case 2:
                setThirdWeek(weight);
                break;
            case 3:
                setFourthWeek(weight);
                break;
            case 4:
                setFifthWeek(weight);
                break;
            case 5:
                setSixthWeek(weight);
                break;
            case 6:
                setSeventhWeek(weight);
                break;
            case 7:
                setEighthWeek(weight);
                break;
            case 8:
                setNinthWeek(weight);
                break;
            case 9:
                setTenthWeek(weight);
                break;
            case 10:
                setEleventhWeek(weight);
                break;
            case 11:
                setTwelfthWeek(weight);
                break;

        }
    }

    public JSONObject getJSONObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("first", getFirst());
            jsonObject.put("0", getFirstWeek());
            jsonObject.put("1", getSecondWeek());
            jsonObject.put("2", getThirdWeek());
            jsonObject.put("3", getFourthWeek());
            jsonObject.put("4", getFifthWeek());
            jsonObject.put("5", getSixthWeek());
            jsonObject.put("6", getSeventhWeek());
            jsonObject.put("7", getEighthWeek());
            jsonObject.put("8", getNinthWeek());
            jsonObject.put("9", getTenthWeek());
            jsonObject.put("10", getEleventhWeek());
            jsonObject.put("11", getTwelfthWeek());
            return jsonObject;
        } catch (JSONException e) {
            // org.json rejects non-finite numbers, so a NaN or infinite value throws here; the
            // trace is printed and the method falls through to return null.
            e.printStackTrace();
        }
        // Callers must handle null, which comes only from the catch above.
        return null;
    }
}
