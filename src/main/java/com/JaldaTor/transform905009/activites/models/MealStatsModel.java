/*
 * Holds one day's logged meals for the stats. Because equals and hashCode use only dateCreated,
 * lists and sets treat two models with the same date string as the same day, whatever their meals
 * or macros.
 */
package com.JaldaTor.transform905009.activites.models;

import java.util.List;

/**
 * The meals logged on one day, for the calorie goal stats: the day (MM/dd/yyyy), its target
 * macros as JSON array text, and each meal with whether it was eaten. Days are told apart by the
 * date alone.
 */
public class MealStatsModel {
    private String dateCreated;
    private String targetMacros;
    private List<Meal> meals;

    public MealStatsModel() {
    }

    public MealStatsModel(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getTargetMacros() {
        return targetMacros;
    }

    public void setTargetMacros(String targetMacros) {
        this.targetMacros = targetMacros;
    }

    public List<Meal> getMeals() {
        return meals;
    }

    public void setMeals(List<Meal> meals) {
        this.meals = meals;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MealStatsModel)) return false;
        MealStatsModel that = (MealStatsModel) o;
        // Two models with null dates are equal to each other; meals and target macros never affect
        // equality.
        return dateCreated != null ? dateCreated.equals(that.dateCreated) : that.dateCreated == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: null dates hash to 0 and equal date strings hash alike.
        return dateCreated != null ? dateCreated.hashCode() : 0;
    }

    /**
     * One logged meal: its foods as JSON array text and 1 when eaten.
     */
    public class Meal {
        private String meal;
        /**
         * Defaults to 0, the not-eaten value, when never set.
         */
        private int isCompleted;

        public String getMeal() {
            return meal;
        }

        public void setMeal(String meal) {
            this.meal = meal;
        }

        public int getIsCompleted() {
            return isCompleted;
        }

        public void setIsCompleted(int isCompleted) {
            this.isCompleted = isCompleted;
        }
    }
}
