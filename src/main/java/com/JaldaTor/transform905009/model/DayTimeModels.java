package com.JaldaTor.transform905009.model;

/**
 * A time span split into days, hours, minutes and seconds, each as the text the countdown shows.
 */
public class DayTimeModels {
    private String days;
    private String hours;
    private String mins;
    private String secs;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMins() {
        return mins;
    }

    public void setMins(String mins) {
        this.mins = mins;
    }

    public String getSecs() {
        return secs;
    }

    public void setSecs(String secs) {
        this.secs = secs;
    }
}
