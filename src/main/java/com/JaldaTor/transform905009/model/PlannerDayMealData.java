package com.JaldaTor.transform905009.model;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One day of the meal planner: its date and plan, its meal slots, the day's target and eaten
 * macros, and the flags the planner and home screens show it by. The planner calculation fills
 * it; the screens read it and set the expanded and visibility flags.
 */
public class PlannerDayMealData implements Serializable {
    private Date date;
    private String name;
    private int weekNo;
    private ArrayList<PlannerMealData> plannerMealData;
    private int total_calorie_col;
    private JSONArray total_macro_pattern;
    private JSONArray total_macro_pattern_planner;
    private JSONArray total_eaten_macros;
    private int proFilled;
    private int fatFilled;
    private int carbFilled;
    private int calFilled;
    private boolean allMealCompleted;
    private boolean anyMealLogged;
    private boolean customMacro;
    private boolean dayMealsFilled;
    private boolean disableDay;
    private boolean expanded;
    private boolean macrosDay;
    private boolean macrosExpanded;
    private boolean savedDayVisible;
    private boolean suggestedContains;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeekNo() {
        return weekNo;
    }

    public void setWeekNo(int weekNo) {
        this.weekNo = weekNo;
    }

    public ArrayList<PlannerMealData> getPlannerMealData() {
        return plannerMealData;
    }

    public void setPlannerMealData(ArrayList<PlannerMealData> plannerMealData) {
        this.plannerMealData = plannerMealData;
    }

    public int getTotal_calorie_col() {
        return total_calorie_col;
    }

    public void setTotal_calorie_col(int total_calorie_col) {
        this.total_calorie_col = total_calorie_col;
    }

    public JSONArray getTotal_macro_pattern() {
        return total_macro_pattern;
    }

    public void setTotal_macro_pattern(JSONArray total_macro_pattern) {
        this.total_macro_pattern = total_macro_pattern;
    }

    public JSONArray getTotal_macro_pattern_planner() {
        return total_macro_pattern_planner;
    }

    public void setTotal_macro_pattern_planner(JSONArray total_macro_pattern_planner) {
        this.total_macro_pattern_planner = total_macro_pattern_planner;
    }

    public JSONArray getTotal_eaten_macros() {
        return total_eaten_macros;
    }

    public void setTotal_eaten_macros(JSONArray total_eaten_macros) {
        this.total_eaten_macros = total_eaten_macros;
    }

    public int getProFilled() {
        return proFilled;
    }

    public void setProFilled(int proFilled) {
        this.proFilled = proFilled;
    }

    public int getFatFilled() {
        return fatFilled;
    }

    public void setFatFilled(int fatFilled) {
        this.fatFilled = fatFilled;
    }

    public int getCarbFilled() {
        return carbFilled;
    }

    public void setCarbFilled(int carbFilled) {
        this.carbFilled = carbFilled;
    }

    public int getCalFilled() {
        return calFilled;
    }

    public void setCalFilled(int calFilled) {
        this.calFilled = calFilled;
    }

    public boolean isAllMealCompleted() {
        return allMealCompleted;
    }

    public void setAllMealCompleted(boolean allMealCompleted) {
        this.allMealCompleted = allMealCompleted;
    }

    public boolean isAnyMealLogged() {
        return anyMealLogged;
    }

    public void setAnyMealLogged(boolean anyMealLogged) {
        this.anyMealLogged = anyMealLogged;
    }

    public boolean isCustomMacro() {
        return customMacro;
    }

    public void setCustomMacro(boolean customMacro) {
        this.customMacro = customMacro;
    }

    public boolean isDayMealsFilled() {
        return dayMealsFilled;
    }

    public void setDayMealsFilled(boolean dayMealsFilled) {
        this.dayMealsFilled = dayMealsFilled;
    }

    public boolean isDisableDay() {
        return disableDay;
    }

    public void setDisableDay(boolean disableDay) {
        this.disableDay = disableDay;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isMacrosDay() {
        return macrosDay;
    }

    public void setMacrosDay(boolean macrosDay) {
        this.macrosDay = macrosDay;
    }

    public void setMacrosExpanded(boolean macrosExpanded) {
        this.macrosExpanded = macrosExpanded;
    }

    public boolean isSavedDayVisible() {
        return savedDayVisible;
    }

    public void setSavedDayVisible(boolean savedDayVisible) {
        this.savedDayVisible = savedDayVisible;
    }

    public boolean isSuggestedContains() {
        return suggestedContains;
    }

    public void setSuggestedContains(boolean suggestedContains) {
        this.suggestedContains = suggestedContains;
    }
}
