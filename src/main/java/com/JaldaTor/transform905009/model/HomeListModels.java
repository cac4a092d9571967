/*
 * Carries one home list row: a title (the field is spelled tilte), a type string and three
 * optional payloads. The payloads are search item models, a list of program days and one planner
 * day's meal data, each with plain accessors. Because the row is Serializable, it serializes only
 * if every non-null payload and its element types are Serializable as well.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.model.workouts.DayOfProgram;

import java.io.Serializable;
import java.util.List;

public class HomeListModels implements Serializable {

    private String tilte;
    private String type;
    /**
     * Nothing here ties the type string to which payload is set, and each payload starts null.
     */
    private List<HomeListInternalModels> innerSearchedItemses;
    private List<DayOfProgram> mWorkoutDetailList;
    private PlannerDayMealData plannerDayMealData;

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DayOfProgram> getWorkoutDetailList() {
        return mWorkoutDetailList;
    }

    public void setWorkoutDetailList(List<DayOfProgram> workoutDetailList) {
        mWorkoutDetailList = workoutDetailList;
    }

    public List<HomeListInternalModels> getInnerSearchedItemses() {
        return innerSearchedItemses;
    }

    public void setInnerSearchedItemses(List<HomeListInternalModels> innerSearchedItemses) {
        this.innerSearchedItemses = innerSearchedItemses;
    }

    public PlannerDayMealData getPlannerDayMealData() {
        return plannerDayMealData;
    }

    public void setPlannerDayMealData(PlannerDayMealData plannerDayMealData) {
        this.plannerDayMealData = plannerDayMealData;
    }


}
