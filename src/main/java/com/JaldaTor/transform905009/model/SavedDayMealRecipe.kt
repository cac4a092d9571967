/*
 * Mutable holder for one saved meal slot. Protein, fat, carb and calorie totals start at zero,
 * while the meal number, calorie column and list of meal items are null until set. Slot type, meal
 * type and full name are strings that start empty.
 */
package com.JaldaTor.transform905009.model

class SavedDayMealRecipe {


    var totalPro = 0.0
    var totalFat = 0.0
    var totalCarb = 0.0
    var totalCal = 0.0

    var meal_number: Int? = null

    var calorie_col: Int? = null

    var mealData: List<MultipleMealModels>? = null

   /**
    * These explicitly named accessors read and write the same backing properties that Kotlin code
    * can reach directly.
    */
   fun getMeal_Number(): Int? {
        return meal_number
    }

   fun setMeal_Number(value: Int) {
         meal_number = value
    }

   fun getCalorie_Col(): Int? {
        return calorie_col
    }

  fun setCalorie_Col(value: Int) {
         calorie_col = value
    }

fun getMeal_Data(): List<MultipleMealModels>? {
        return mealData
    }

   fun setMeal_Data(value: List<MultipleMealModels>) {
         mealData = value
    }

   var slotType : String = ""

   // Alternate accessors for slotType
   fun getSloatType(): String {
       return slotType
   }

   fun setSlotTypee(isEmpity: String) {
       slotType = isEmpity
   }


   var mealType : String =""

   // Alternate accessors for mealType
   fun getMealTypee(): String {
       return mealType
   }

   fun setMealTypee(isEmpity: String) {
       mealType = isEmpity
   }

    var mealFullName : String=""


}
