/*
 * Models a nested fast food detail tree. One HeaderFastFood holds FastFoods, which groups meals
 * under Breakfast, HighMeals and LowMeals, plus a Beveals section of beverage types and notes.
 * Each MealsTypes carries a meal type, notes and a list of MealIng, and each MealIng pairs a meal
 * name with Macros. The fields have no serialized-name annotations, so any name-based mapping uses
 * the field names exactly as written, capitals included.
 */
package com.JaldaTor.transform905009.model;

import java.util.List;

public class FastFoodDetailJsonModel {

    HeaderFastFood HeaderFastFood;

    public FastFoodDetailJsonModel.HeaderFastFood getHeaderFastFood() {
        return HeaderFastFood;
    }

    public void setHeaderFastFood(FastFoodDetailJsonModel.HeaderFastFood headerFastFood) {
        HeaderFastFood = headerFastFood;
    }

    /**
     * The inner classes are non-static, so creating one with new needs an enclosing
     * FastFoodDetailJsonModel instance.
     */
    public class BeverageNotes {
        String Notes;

        public String getNotes() {
            return Notes;
        }

        public void setNotes(String notes) {
            Notes = notes;
        }
    }

    public class Beveals {


        /**
         * This mealType labels the beverage section and is separate from the field of the same
         * name in MealsTypes.
         */
        String mealType;
        BeverageNotes BeverageNotes;
        List<String> BeverageTypes;

        public String getMealType() {
            return mealType;
        }

        public void setMealType(String mealType) {
            this.mealType = mealType;
        }

        public List<String> getBeverageTypes() {
            return BeverageTypes;
        }

        public void setBeverageTypes(List<String> beverageTypes) {
            BeverageTypes = beverageTypes;
        }

        public BeverageNotes getBeverageNotes() {
            return BeverageNotes;
        }

        public void setBeverageNotes(BeverageNotes beverageNotes) {
            BeverageNotes = beverageNotes;
        }
    }

    public class FastFoods {
        MealsTypes Breakfast;
        MealsTypes HighMeals;
        MealsTypes LowMeals;

        public MealsTypes getHighMeals() {
            return HighMeals;
        }

        public void setHighMeals(MealsTypes highMeals) {
            HighMeals = highMeals;
        }

        public MealsTypes getLowMeals() {
            return LowMeals;
        }

        public void setLowMeals(MealsTypes lowMeals) {
            LowMeals = lowMeals;
        }

        public MealsTypes getBreakfast() {
            return Breakfast;
        }

        public void setBreakfast(MealsTypes breakfast) {
            Breakfast = breakfast;
        }
    }

    public class MealIng {
        String mealName;
        Macros macros;

        public String getMealName() {
            return mealName;
        }

        public void setMealName(String mealName) {
            this.mealName = mealName;
        }

        public Macros getMacros() {
            return macros;
        }

        public void setMacros(Macros macros) {
            this.macros = macros;
        }
    }

    public class MealsTypes {
        String mealType;
        /**
         * Notes here is a plain string, whereas the beverage section wraps its notes in a
         * BeverageNotes object.
         */
        String Notes;
        List<MealIng> meals;

        public String getMealType() {
            return mealType;
        }

        public void setMealType(String mealType) {
            this.mealType = mealType;
        }

        public String getNotes() {
            return Notes;
        }

        public void setNotes(String notes) {
            Notes = notes;
        }

        public List<MealIng> getMeals() {
            return meals;
        }

        public void setMeals(List<MealIng> meals) {
            this.meals = meals;
        }
    }

    public class HeaderFastFood {
        /**
         * asset_image has no getter or setter, so only code in this package can reach it, through
         * the field itself.
         */
        String asset_image;
        FastFoods FastFood;
        Beveals beveals;


        /**
         * Exposes the singular field FastFood under the plural name getFastFoods, so the
         * bean-style property name differs from the field name.
         */
        public FastFoods getFastFoods() {
            return FastFood;
        }

        public void setFastFoods(FastFoods fastFoods) {
            FastFood = fastFoods;
        }

        public Beveals getBeveals() {
            return beveals;
        }

        public void setBeveals(Beveals beveals) {
            this.beveals = beveals;
        }
    }
}
