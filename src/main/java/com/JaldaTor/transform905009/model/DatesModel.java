package com.JaldaTor.transform905009.model;

/**
 * One cell of the start-date calendar: the day of month, whether it can be picked and whether it
 * is today.
 */
public class DatesModel {
    private int date;
    private boolean isEnabled;
    private boolean isCurrentDate;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isCurrentDate() {
        return isCurrentDate;
    }

    public void setCurrentDate(boolean currentDate) {
        isCurrentDate = currentDate;
    }
}
