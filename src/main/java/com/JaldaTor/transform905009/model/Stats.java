/*
 * Tracks progress for one statistic: completed and total counts give a percentage, a rounded
 * percentage string and a localized "completed of total" string. Streak and average-meals counts
 * are stored alongside as plain ints. A title and a statsFor code, which the two-argument
 * constructor sets, label the statistic.
 */
package com.JaldaTor.transform905009.model;

import android.content.Context;

import com.JaldaTor.transform905009.R;

import java.io.Serializable;

public class Stats implements Serializable {

    private String mTitle;
    private int mStatsFor;
    private int mCompleted;
    int currentSteak;
    int averageMealsPerDay;

    public Stats() {
    }

    public Stats(String mTitle, int mStatsFor) {
        this.mTitle = mTitle;
        this.mStatsFor = mStatsFor;
    }


    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the title unchanged.
     */
    public String getFormattedTitle() {

        return getTitle();

    }

    /**
     * Formats the progress_completed string resource with completed and total as its two
     * arguments, for example 3 and 10.
     */
    public String getProgressCompleted(Context context) {
        return context.getString(R.string.progress_completed, getCompleted(), getTotal());
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }


    public int getStatsFor() {
        return mStatsFor;
    }

    public void setStatsFor(int statsFor) {
        this.mStatsFor = statsFor;
    }

    public int getCurrentSteak() {
        return currentSteak;
    }

    public void setCurrentSteak(int currentSteak) {
        this.currentSteak = currentSteak;
    }

    public int getAverageMealsPerDay() {
        return averageMealsPerDay;
    }

    public void setAverageMealsPerDay(int averageMealsPerDay) {
        this.averageMealsPerDay = averageMealsPerDay;
    }

    public float getProgressPercentage() {
        // Returning 0 when total is 0 avoids dividing by zero.
        if (getTotal() == 0) return 0;
        // Casting to float before dividing keeps the fraction: 3 of 8 gives 37.5, where integer
        // division would give 0.
        return (float) getCompleted() / getTotal() * 100;
    }

    public String getFormattedProgressPercentage() {
        // Rounds up only when the fractional part is above 0.5: 37.5 gives "37 %" and 37.6 gives
        // "38 %".
        if ((getProgressPercentage() % 1) > 0.5)
            return (int)getProgressPercentage()+1 + " %";
        else
            return (int)getProgressPercentage() + " %";
    }

    public int getCompleted() {
        return mCompleted;
    }

    public void setCompleted(int completed) {
        this.mCompleted = completed;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    /**
     * Defaults to 0, so getProgressPercentage returns 0 until setTotal is called.
     */
    int mTotal;


}
