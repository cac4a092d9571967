/*
 * Mutable per-week state filled field by field through setters. The getters return only the label
 * and the two flags. Selection and disabling are separate booleans, so one week can be both at
 * once.
 */
package com.JaldaTor.transform905009.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One week of the planner's week strip: its number, first and last day, the label shown for it,
 * and whether it is the selected week or lies outside the plan (disabled). Serializable because
 * the presenters deep-copy the list.
 */
public class PlannerWeeksModel implements Serializable {
    private int weekNo;
    /**
     * Stored by reference, so changing the passed Date object later also moves this week's start;
     * Java serialization does copy it when the list is deep-copied.
     */
    private Date startDate;
    private Date endDate;
    private String formattedDate;
    private boolean isDisabled;
    private boolean isSelected;

    public void setWeekNo(int weekNo) {
        this.weekNo = weekNo;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
