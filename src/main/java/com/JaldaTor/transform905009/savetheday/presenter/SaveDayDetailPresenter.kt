/*
 * Holds the data behind a saved day of meals: it parses the saved day into five fixed slots, keeps
 * macro totals for the whole day, merges newly picked foods into the chosen slot, opens editors
 * for slot items, and sends the edited day to the server and the local Realm store. getIntentData
 * must run first, because it fills mealID, mealName and savedDayMealRecipeList, which almost every
 * later method reads. The helpers that build a slot's item list leave their sums and joined names
 * in shared scratch fields, which the caller copies straight after. The interactor is told through
 * onDataReady and onListDataRedayForAdapter each time the totals are worked out again.
 */
package com.JaldaTor.transform905009.savetheday.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.AddFoodDetailActivity
import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.activites.CustomFoodDetailActivity
import com.JaldaTor.transform905009.activites.MealsDetailActivity
import com.JaldaTor.transform905009.database.RealmHelper
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.model.MealsModels
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.QuickAddModel
import com.JaldaTor.transform905009.model.RecipeCommonModel
import com.JaldaTor.transform905009.model.SavedDayMealRecipe
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity
import com.JaldaTor.transform905009.savetheday.intractor.SaveDayDetailIntractor
import com.JaldaTor.transform905009.utils.Constants
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * The secondary constructor is the one that wires in the interactor; building with only the
 * primary constructor leaves interctor null, and the later !! calls on it would then throw.
 */
class SaveDayDetailPresenter(var context: Activity) {

    /**
     * Raw JSON array text for the saved day, the day's display name, and the server id that the
     * PATCH body and the Realm update are keyed by. Each becomes "" when its intent extra is
     * missing.
     */
    lateinit var mealData :String
    lateinit var mealName :String
    lateinit var mealID :String
    /**
     * Always five entries after a successful parse, one per slot in the order Breakfast, Snack,
     * Lunch, Snack, Dinner. An entry whose slotType is "slotType" is an empty placeholder, and one
     * whose slotType is "mealType" carries items in mealData.
     */
    lateinit var savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>
    /**
     * Whole-day totals across every slot. They are worked out again from zero by
     * calculateTopMacros or calculateTopMacrosNewAdded, and the getters and the save payload read
     * them.
     */
    var totalPro = 0.0
    var totalCal = 0.0
    var totalFat = 0.0
    var totalCarb = 0.0
    /**
     * Scratch sums for one slot only. The two list builders reset them and then fill them, and the
     * caller copies them into that slot's SavedDayMealRecipe right away, so any call in between
     * would overwrite them.
     */
    var totalCalCalculated = 0.0
    var totalFatCalculated = 0.0
    var totalProCalculated = 0.0
    var totalCarbCalculated = 0.0
    /**
     * Scratch comma-joined item names for the slot being built. Like the sums above, it is rebuilt
     * by each list-builder call and read only right after it.
     */
    var strBfrMultiMealName: StringBuffer? = null
    var interctor : SaveDayDetailIntractor? = null
    var mProgressDialog : CustomProgressDialog? = null
    /**
     * Session user, read at construction. Its id is sent as "udid" when the day is saved.
     */
    var userData:UserData? = null

    /**
     * The order is fixed: store the interactor and session user first, then let the view set
     * itself up through the three interactor calls.
     */
    constructor(context: Activity,interctor : SaveDayDetailIntractor) : this(context) {
       this.interctor = interctor
        userData = UserSessionImpl.getInstance().get()
        interctor.initView()
        interctor.allClickEvents()
        interctor.allTouchEventsOnView()
    }

    /**
     * Entry point: fills the three string fields from the intent and parses the day at once, which
     * also triggers the interactor callbacks on success.
     */
    fun getIntentData(intent: Intent){
        mealData =  if (intent.hasExtra(Constants.SAVE_DAY_MEAL_DATA)) intent.getStringExtra(Constants.SAVE_DAY_MEAL_DATA)!! else ""
        mealName =  if (intent.hasExtra(Constants.SAVE_DAY_MEAL_NAME)) intent.getStringExtra(Constants.SAVE_DAY_MEAL_NAME)!! else ""
        mealID =  if (intent.hasExtra(Constants.SAVE_DAY_MEAL_ID)) intent.getStringExtra(Constants.SAVE_DAY_MEAL_ID)!! else ""
        // If mealData is "" or not a JSON array, the parse throws inside parseSaveMealDayData and
        // is only printed. The list then stays unset and the interactor is not notified.
        parseSaveMealDayData(mealData)
    }

    /**
     * Turns the saved JSON into exactly five slots. For slot numbers 1 to 5 it looks up the object
     * whose meal_number matches; where one exists it is parsed into items, and where none exists a
     * placeholder is made. Example: an array holding meal_number 1 and 3 gives filled Breakfast
     * and Lunch slots and placeholder slots 2, 4 and 5.
     */
    private fun parseSaveMealDayData(mealData:String){
        try {
            val jmealArray = JSONArray(mealData)
            savedDayMealRecipeList = ArrayList()
            // Slot numbers are 1-based here, matching the meal_number values in the JSON, while
            // list positions are 0-based, so slot n ends up at position n-1.
            for (index in 1 until 6){
                val savedDayMealRecipe = SavedDayMealRecipe()
                // Returns an empty JSONObject when no element matches, so length() == 0 is the
                // test for a missing slot.
                val jObjWithSameIndexNumber = getMealObjectWithSameIndexNumber(index,jmealArray)
                if (jObjWithSameIndexNumber.length() == 0){
                    // means mealArray doesn't contain that object means that record is null and add that index to list ......
                    savedDayMealRecipe.calorie_col = jmealArray.getJSONObject(0).optInt("calorie_col")
                    savedDayMealRecipe.meal_number = jmealArray.getJSONObject(0).optInt("meal_number")
                    savedDayMealRecipe.mealData = null
                    // The "slotType" marker is what parseSaveMealDayDataFromModel checks to know
                    // that a slot has no items yet.
                    savedDayMealRecipe.slotType = "slotType"
                }else{
                    // means mealArray contains that object, so its meals are parsed and added to list ......
                    savedDayMealRecipe.calorie_col = jObjWithSameIndexNumber.optInt("calorie_col")
                    savedDayMealRecipe.meal_number = jObjWithSameIndexNumber.optInt("meal_number")
                    // This call must come before the four total assignments and mealFullName
                    // below, because it resets and fills the shared scratch fields they copy.
                    savedDayMealRecipe.mealData = getMultipleMealModelListData(jObjWithSameIndexNumber.optJSONArray("meal"))
                    savedDayMealRecipe.slotType = "mealType"
                    savedDayMealRecipe.totalCarb = totalCarbCalculated
                    savedDayMealRecipe.totalPro = totalProCalculated
                    savedDayMealRecipe.totalFat = totalFatCalculated
                    savedDayMealRecipe.totalCal = totalCalCalculated
                    savedDayMealRecipe.mealFullName = strBfrMultiMealName.toString()
                }
                // Fixed labels by slot number; slots 2 and 4 are both "Snack".
                if (index == 1){
                    savedDayMealRecipe.mealType = "Breakfast"

                }else if (index == 2){
                    savedDayMealRecipe.mealType = "Snack"

                }else if (index == 3){
                    savedDayMealRecipe.mealType = "Lunch"

                }else if (index == 4){
                    savedDayMealRecipe.mealType = "Snack"

                }else if (index == 5){
                    savedDayMealRecipe.mealType = "Dinner"

                }
                // Added in slot order, so list position index-1 always matches slot index.
                savedDayMealRecipeList.add(savedDayMealRecipe)
            }
            //set  all values for toplayout......
            calculateTopMacros(savedDayMealRecipeList) // this method calculate top layout values and also set data to interctor.......
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun calculateTopMacros(savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>) {
        // An empty list skips the reset, so the old totals stay in place, yet the interactor below
        // is still notified. Here each item's cached totals are summed; calculateTopMacrosNewAdded
        // instead reads the nested models.
        if (!savedDayMealRecipeList.isNullOrEmpty() && savedDayMealRecipeList.size > 0 ){
            totalCarb = 0.0
            totalFat = 0.0
            totalCal = 0.0
            totalPro = 0.0
            for (index in savedDayMealRecipeList.indices){
                val multipleMealModelSavedDay = savedDayMealRecipeList[index].mealData
                if (multipleMealModelSavedDay!=null && multipleMealModelSavedDay.size > 0){
                    for (ind in multipleMealModelSavedDay.indices){
                        totalCarb += multipleMealModelSavedDay[ind].totalCarb
                        totalFat += multipleMealModelSavedDay[ind].totalFat
                        totalCal += multipleMealModelSavedDay[ind].totalCal
                        totalPro += multipleMealModelSavedDay[ind].totalPro
                    }
                }
            }
        }
        // Both callbacks fire on every call, after the totals are set, so the view can read the
        // getters and the list.
        interctor!!.onDataReady()
        interctor!!.onListDataRedayForAdapter()
    }

    /**
     * Builds one slot's items from its "meal" array, choosing a model by mainMealType from 1 to 5.
     * Each item gets its own macros, and the slot sums and joined names are left in the scratch
     * fields. A null array makes the !! throw inside the try, so the method returns an empty list
     * with zero sums.
     */
    private fun getMultipleMealModelListData(jmealArray: JSONArray?): List<MultipleMealModels> {
        val multiListLocal = ArrayList<MultipleMealModels>()
        try {
            // Reset per slot, so each slot's totals cover only its own items.
            totalProCalculated = 0.0
            totalCalCalculated = 0.0
            totalCarbCalculated = 0.0
            totalFatCalculated = 0.0
            strBfrMultiMealName = StringBuffer()
            for (index in 0 until jmealArray!!.length()){
                val multipleMeModels = MultipleMealModels()
                val jObj = jmealArray.getJSONObject(index)
                // optInt gives 0 when mainMealType is missing, and that falls into the else branch
                // as a zero-macro item with an empty name.
                val mealType : Int = jObj.optInt("mainMealType")
                var totalCal : Double
                var totalPro : Double
                var totalFat : Double
                var totalCarb : Double
                var mName : String
                when (mealType) {
                    1 -> {
                        //first means transform means type == 1........
                        multipleMeModels.isNutritionIx = false
                        multipleMeModels.mainMealType = 1
                        // Types 1, 3 and 4 are rebuilt from the whole element with Gson into their
                        // typed models. Type 2 keeps the raw JSON text in nutritionIxDetail and
                        // reads its macros straight from the JSON.
                        val mealModel = Gson().fromJson(jObj.toString(), MealsModels::class.java)
                        multipleMeModels.mealsModels = mealModel
                        totalCarb = mealModel.carb.toDouble()
                        totalFat = mealModel.fat.toDouble()
                        totalPro = mealModel.pro.toDouble()
                        totalCal = mealModel.cal.toDouble()
                        mName = jObj.optString("title")

                    }
                    2 -> {
                        // second means nutrotion means type == 2........
                        val nutritionIxObj = jObj
                        multipleMeModels.isNutritionIx = true
                        multipleMeModels.nutritionIxDetail = nutritionIxObj.toString()
                        multipleMeModels.mainMealType = 2
                        totalCarb = nutritionIxObj.optDouble("carb")
                        totalFat = nutritionIxObj.optDouble("fat")
                        totalPro = nutritionIxObj.optDouble("pro")
                        totalCal = nutritionIxObj.optDouble("cal")
                        mName = nutritionIxObj.optString("title")
                    }
                    3 -> {
                        // third means quick add means type == 3........
                        multipleMeModels.mainMealType = 3
                        multipleMeModels.isNutritionIx = false
                        val quickAddModel = Gson().fromJson(jObj.toString(), QuickAddModel::class.java)
                        multipleMeModels.quickAddModel = quickAddModel
                        totalCarb = quickAddModel.carb.toDouble()
                        totalFat = quickAddModel.fat.toDouble()
                        totalPro = quickAddModel.pro.toDouble()
                        totalCal = quickAddModel.cal.toDouble()
                        // Quick-add items have no title of their own here, so every one shows the
                        // same localized label.
                        mName = context.resources.getString(R.string.quickaddmeal)
                    }
                    4 -> {
                        // four custom food means here type == 4........
                        multipleMeModels.mainMealType = 4
                        multipleMeModels.isNutritionIx = false
                        val customFoodModel = Gson().fromJson(jObj.toString(), CustomFoods::class.java)
                        multipleMeModels.customFoodMeal = customFoodModel
                        totalCarb = customFoodModel.carbs
                        totalFat = customFoodModel.fat
                        totalPro = customFoodModel.protein
                        totalCal = customFoodModel.calories
                        mName = jObj.optString("title")
                    }
                    5 -> {
                        // Five Reipe Model means here type == 5........
                        multipleMeModels.mainMealType = 5
                        multipleMeModels.isNutritionIx = false
                        // When ingredients is a JSON array, it is replaced by its JSON text, so
                        // the value Gson sees for ingredients is a string. When it is already a
                        // string, it is left as is.
                        if (jObj.opt("ingredients") is JSONArray) {
                            val valJSONArr = jObj.optJSONArray("ingredients")
                            jObj.put("ingredients", valJSONArr!!.toString())
                        }
                        val recipeCommonModel = Gson().fromJson(jObj.toString(), RecipeCommonModel::class.java)
                        multipleMeModels.commonItem = recipeCommonModel
                        totalFat = recipeCommonModel.fat
                        totalPro = recipeCommonModel.pro
                        totalCarb = recipeCommonModel.carb
                        totalCal = recipeCommonModel.cal
                        mName = recipeCommonModel.foodName
                    }
                    else -> {
                        totalCal = 0.0
                        totalCarb = totalCal
                        totalPro = totalCarb
                        totalFat = totalPro
                        mName = ""
                    }
                }
                // Example: two items with 300 and 150 cal give both items their own totalCal, and
                // totalCalCalculated becomes 450 for the slot.
                multipleMeModels.totalCal = totalCal
                multipleMeModels.totalCarb = totalCarb
                multipleMeModels.totalFat = totalFat
                multipleMeModels.totalPro = totalPro
                totalProCalculated += totalPro
                totalCarbCalculated += totalCarb
                totalFatCalculated += totalFat
                totalCalCalculated += totalCal
                // The separator goes in only after the first name. Example: names "Oats" and
                // "Eggs" give "Oats, Eggs". The builder used after an add joins with "," and no
                // space.
                if (strBfrMultiMealName.toString().isEmpty())
                    strBfrMultiMealName!!.append(mName)
                else {
                    strBfrMultiMealName!!.append(", ")
                    strBfrMultiMealName!!.append(mName)
                }
                multiListLocal.add(multipleMeModels)
            }
        }catch (e:Exception){
            // A failure partway through keeps the items parsed so far, and the sums hold only
            // those items.
            e.printStackTrace()
        }
        return multiListLocal
     }

    /**
     * Linear search that returns the first element whose meal_number equals index. A duplicate
     * meal_number later in the array is ignored.
     */
    private fun getMealObjectWithSameIndexNumber(index: Int, jmealArray: JSONArray) : JSONObject {
        var jsonObject = JSONObject() // Stays empty when no meal has this meal_number
        for (ind in 0 until jmealArray.length()){
            val meal = jmealArray.getJSONObject(ind)
            if (index == meal.optInt("meal_number")){
                jsonObject = meal
                break
            }
        }
        return jsonObject
    }

    // Parsing after addition of record.....

    fun parseSaveMealDayDataFromModel(multipleMealModelsList: ArrayList<MultipleMealModels>) {
        // Merges the foods just picked into the slot at
        // SaveDayDetailActivity.selectedSloatPosition. An empty slot, or any slot when isUpdate is
        // set, is removed and rebuilt from the new items only. A filled slot with isUpdate unset
        // keeps its items and has the new ones appended. calorie_col, mealType and slotType are
        // read before any removal, because the entry is gone afterwards.
        val selectedPos = SaveDayDetailActivity.selectedSloatPosition
        val calorie_col = savedDayMealRecipeList.get(selectedPos).calorie_col
        val mealType = savedDayMealRecipeList.get(selectedPos).mealType
        val mealSlotType = savedDayMealRecipeList.get(selectedPos).slotType
        // meal_number is taken from the position, not the old entry. Example: position 2 (Lunch)
        // gives meal_number 3.
        var i: Int = selectedPos + 1
        var newSelectedPos: Int = selectedPos
        // newSelectedPos = -1 tells the list builder to start from an empty list. Otherwise it
        // appends onto the slot's existing mealData.
        if (mealSlotType == "slotType") {
            savedDayMealRecipeList.removeAt(selectedPos)
            newSelectedPos = -1
        } else if (SaveDayDetailActivity.isUpdate) {
            savedDayMealRecipeList.removeAt(selectedPos)
            newSelectedPos = -1
        }
        val savedDayMealRecipe =  SavedDayMealRecipe()
        savedDayMealRecipe.calorie_col = calorie_col
        savedDayMealRecipe.meal_number = i;
        savedDayMealRecipe.mealType = mealType
        // Must run while the old entry is still in the list in the merge case, because the builder
        // reads and extends savedDayMealRecipeList[selectedPos].mealData. It also fills the
        // scratch totals copied just below.
        savedDayMealRecipe.mealData = getMultipleMealModelListDataFROMMODEL(multipleMealModelsList,newSelectedPos)
        savedDayMealRecipe.slotType = "mealType"
        // In the merge case these sums include the slot's existing items as well as the new ones.
        savedDayMealRecipe.totalCarb = totalCarbCalculated
        savedDayMealRecipe.totalPro = totalProCalculated
        savedDayMealRecipe.totalFat = totalFatCalculated
        savedDayMealRecipe.totalCal = totalCalCalculated
        savedDayMealRecipe.mealFullName = strBfrMultiMealName.toString()
        // Merge case: the old entry is still at this position, so it is swapped for the new one.
        // Example: Lunch with 200 cal plus a new 150 cal item becomes one Lunch entry of 350 cal
        // at position 2.
        if (newSelectedPos != -1 && !SaveDayDetailActivity.isUpdate) {
            savedDayMealRecipeList.removeAt(newSelectedPos)
            savedDayMealRecipeList.add(newSelectedPos, savedDayMealRecipe)
        } else if (SaveDayDetailActivity.isUpdate) {
            // In both removal cases the entry was already taken out, so inserting at selectedPos
            // puts the slot back at its place and keeps five entries in slot order.
            savedDayMealRecipeList.add(selectedPos, savedDayMealRecipe)
        } else {
            savedDayMealRecipeList.add(selectedPos, savedDayMealRecipe)
        }
        // Totals are worked out again from the nested models, and the interactor is notified
        // before the shared selection state is cleared.
        calculateTopMacrosNewAdded(savedDayMealRecipeList)
        // Clears the activity's shared pick list and resets the selected position to -1, so the
        // next add starts clean.
        SaveDayDetailActivity.multipleMealModelsList.clear()
        SaveDayDetailActivity.selectedSloatPosition = -1
    }

    /**
     * Sums the day's macros again by reading each item's nested model by mainMealType, not its
     * cached totals. An item whose type is outside 1 to 5 adds zero. As in calculateTopMacros, an
     * empty list keeps the old totals but still notifies the interactor.
     */
    private fun calculateTopMacrosNewAdded(savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>) {
        if (!savedDayMealRecipeList.isNullOrEmpty() && savedDayMealRecipeList.size > 0 ){
            totalCarb = 0.0
            totalPro = 0.0
            totalFat = 0.0
            totalCal = 0.0
            for (index in savedDayMealRecipeList.indices){
                val multipleMealModelSavedDay = savedDayMealRecipeList[index].mealData
                if (multipleMealModelSavedDay != null){
                    for (ind in multipleMealModelSavedDay.indices){
                        val mainMealType = multipleMealModelSavedDay[ind].mainMealType
                        var totalCalories = 0.0
                        var totalProtin = 0.0
                        var totalFatt = 0.0
                        var totalcaerb = 0.0
                        if (mainMealType == 1){
                            //first means transform means type == 1........
                            val mealsModels = multipleMealModelSavedDay[ind].mealsModels
                            totalcaerb = mealsModels.carb.toDouble()
                            totalFatt = mealsModels.fat.toDouble()
                            totalProtin = mealsModels.pro.toDouble()
                            totalCalories = mealsModels.cal.toDouble()
                        }else if(mainMealType == 2){
                            // second means nutrotion means type == 2........
                            val nutritionIxDetail = multipleMealModelSavedDay[ind].nutritionIxDetail
                            // Type 2 items keep only JSON text, so it is parsed into CommonItem
                            // here to get the numbers.
                            val nutritionIxobj = Gson().fromJson(nutritionIxDetail, CommonItem::class.java)
                            totalcaerb = nutritionIxobj.carb
                            totalFatt = nutritionIxobj.fat
                            totalProtin = nutritionIxobj.pro
                            totalCalories = nutritionIxobj.cal
                        }else if (mainMealType == 3){
                            // third means quick add means type == 3........
                            val quickAddModel = multipleMealModelSavedDay[ind].quickAddModel
                            totalcaerb = quickAddModel.carb.toDouble()
                            totalFatt = quickAddModel.fat.toDouble()
                            totalProtin = quickAddModel.pro.toDouble()
                            totalCalories = quickAddModel.cal.toDouble()
                        }else if (mainMealType == 4){
                            // four custom food means here type == 4........
                            val customFoods = multipleMealModelSavedDay[ind].customFoodMeal
                            totalcaerb = customFoods.carbs
                            totalFatt = customFoods.fat
                            totalProtin = customFoods.protein
                            totalCalories = customFoods.calories
                        }else if (mainMealType == 5){
                            val commonItem = multipleMealModelSavedDay[ind].commonItem
                            totalcaerb = commonItem.carb
                            totalFatt = commonItem.fat
                            totalProtin = commonItem.pro
                            totalCalories = commonItem.cal
                        }
                        totalCal += totalCalories
                        totalPro += totalProtin
                        totalFat += totalFatt
                        totalCarb += totalcaerb
                    }
                }
            }
        }
        interctor!!.onDataReady()
        interctor!!.onListDataRedayForAdapter()
    }

    /**
     * Builds the item list for one slot from already-typed models. With selectedPos -1 it starts
     * from a new list. Otherwise it uses the slot's existing mealData list itself and appends to
     * it, so that list is changed in place. Sums and joined names go into the shared scratch
     * fields.
     */
    private fun getMultipleMealModelListDataFROMMODEL(multipleMealModelsListData: java.util.ArrayList<MultipleMealModels>, selectedPos: Int): MutableList<MultipleMealModels> {
        // The cast assumes the existing mealData is an ArrayList. The list from
        // getMultipleMealModelListData is one.
        val multiListLocal = if (selectedPos != -1) savedDayMealRecipeList.get(selectedPos).mealData as ArrayList<MultipleMealModels> else ArrayList<MultipleMealModels>()
        try {
            // Guards the one-time adding of the existing items' totals. It sits inside the loop,
            // so an empty input list adds nothing, and the sums then stay zero even when the slot
            // has items.
            var isBlank = true
            totalCarbCalculated = 0.0
            totalFatCalculated = 0.0
            totalCalCalculated = 0.0
            totalProCalculated = 0.0
            strBfrMultiMealName = StringBuffer()
            for (index in multipleMealModelsListData.indices){
                // The totals of the slot's existing meals are added once
                if (isBlank && selectedPos != -1){
                    // An empty or null existing mealData skips the seeding, and isBlank stays
                    // true, so the check runs again on each item.
                    if (!savedDayMealRecipeList.get(selectedPos).mealData.isNullOrEmpty() && !savedDayMealRecipeList.get(selectedPos).mealData.isNullOrEmpty()){
                        val smultipleMealModels = savedDayMealRecipeList.get(selectedPos).mealData!!
                        for (ind in smultipleMealModels.indices){
                            totalCarbCalculated += smultipleMealModels[ind].totalCarb
                            totalFatCalculated += smultipleMealModels[ind].totalFat
                            totalCalCalculated += smultipleMealModels[ind].totalCal
                            totalProCalculated += smultipleMealModels[ind].totalPro
                        }
                        isBlank = false
                    }
                }
                // Inserting at the current size appends, so new items follow the existing ones in
                // their picked order.
                val size = multiListLocal.size
                val multipleMealModelsnew = MultipleMealModels()
                val mainMealType = multipleMealModelsListData.get(index).mainMealType
                var totalCalories = 0.0
                var totalProtin = 0.0
                var totalFatt = 0.0
                var totalcaerb = 0.0
                var mealName = ""
                if (mainMealType == 1){
                    multipleMealModelsnew.isNutritionIx = false
                    multipleMealModelsnew.mainMealType = 1
                    multipleMealModelsnew.mealsModels = multipleMealModelsListData.get(index).mealsModels
                    val totalFat1 = multipleMealModelsListData.get(index).mealsModels.fat
                    val totalCarb1 = multipleMealModelsListData.get(index).mealsModels.carb
                    val totalCal = multipleMealModelsListData.get(index).mealsModels.cal
                    val totalPro1 = multipleMealModelsListData.get(index).mealsModels.pro
                    mealName = multipleMealModelsListData.get(index).mealsModels.title.toString()
                    totalcaerb = totalCarb1.toDouble()
                    totalFatt = totalFat1.toDouble()
                    totalProtin = totalPro1.toDouble()
                    totalCalories = totalCal.toDouble()

                }else if (mainMealType == 2){
                    // The stored JSON text is parsed again and written back with toString, so the
                    // new item holds its own copy of the text.
                    val nutritionIxObj = JSONObject(multipleMealModelsListData.get(index).nutritionIxDetail)
                    multipleMealModelsnew.isNutritionIx = true;
                    multipleMealModelsnew.nutritionIxDetail = nutritionIxObj.toString()
                    multipleMealModelsnew.mainMealType = 2
                    totalcaerb = nutritionIxObj.optDouble("carb")
                    totalFatt = nutritionIxObj.optDouble("fat")
                    totalProtin = nutritionIxObj.optDouble("pro")
                    totalCalories = nutritionIxObj.optDouble("cal")
                    mealName = nutritionIxObj.optString("title")
                }else if (mainMealType == 3){
                    multipleMealModelsnew.mainMealType = 3
                    multipleMealModelsnew.isNutritionIx = false
                    multipleMealModelsnew.quickAddModel = multipleMealModelsListData.get(index).quickAddModel
                    val totalFat1 = multipleMealModelsListData.get(index).quickAddModel.fat
                    val totalCarb1 = multipleMealModelsListData.get(index).quickAddModel.carb
                    val totalCal = multipleMealModelsListData.get(index).quickAddModel.cal
                    val totalPro1 = multipleMealModelsListData.get(index).quickAddModel.pro
                    // Quick-add items all use the same localized label, matching the initial
                    // parse.
                    mealName = context.resources.getString(R.string.quickaddmeal)
                    totalcaerb = totalCarb1.toDouble()
                    totalFatt = totalFat1.toDouble()
                    totalProtin = totalPro1.toDouble()
                    totalCalories = totalCal.toDouble()
                }else if (mainMealType == 4){
                    multipleMealModelsnew.mainMealType = 4
                    multipleMealModelsnew.isNutritionIx = false
                    multipleMealModelsnew.customFoodMeal =  multipleMealModelsListData.get(index).customFoodMeal
                    val totalFat1 = multipleMealModelsListData.get(index).customFoodMeal.fat
                    val totalCarb1 = multipleMealModelsListData.get(index).customFoodMeal.carbs
                    val totalCal = multipleMealModelsListData.get(index).customFoodMeal.calories
                    val totalPro1 = multipleMealModelsListData.get(index).customFoodMeal.protein
                    mealName = multipleMealModelsListData.get(index).customFoodMeal.foodName
                    totalcaerb = totalCarb1
                    totalFatt = totalFat1
                    totalProtin = totalPro1
                    totalCalories = totalCal
                }else if (mainMealType == 5){
                    multipleMealModelsnew.mainMealType = 5
                    multipleMealModelsnew.isNutritionIx = false
                    multipleMealModelsnew.commonItem =  multipleMealModelsListData.get(index).commonItem
                    val totalFat1 = multipleMealModelsListData.get(index).commonItem.fat
                    val totalCarb1 = multipleMealModelsListData.get(index).commonItem.carb
                    val totalCal = multipleMealModelsListData.get(index).commonItem.cal
                    val totalPro1 = multipleMealModelsListData.get(index).commonItem.pro
                    mealName = multipleMealModelsListData.get(index).commonItem.foodName
                    totalcaerb = totalCarb1
                    totalFatt = totalFat1
                    totalProtin = totalPro1
                    totalCalories = totalCal
                }
                // A type outside 1 to 5 leaves a model with zero macros, no type fields set, and
                // an empty name, and it is still added.
                multipleMealModelsnew.totalCal = totalCalories
                multipleMealModelsnew.totalCarb = totalcaerb
                multipleMealModelsnew.totalFat = totalFatt
                multipleMealModelsnew.totalPro = totalProtin
                totalProCalculated += totalProtin
                totalCarbCalculated += totalcaerb
                totalFatCalculated += totalFatt
                totalCalCalculated += totalCalories
                // Joined with "," and no space. In the merge case joining starts fresh, so the
                // existing items' names are not part of mealFullName.
                if (strBfrMultiMealName.toString().isEmpty())
                    strBfrMultiMealName!!.append(mealName)
                else {
                    strBfrMultiMealName!!.append(",")
                    strBfrMultiMealName!!.append(mealName)
                }
                multiListLocal.add(size, multipleMealModelsnew)
            }
        }catch (e:Exception){
            // A failure partway through returns the items added so far, and in the merge case the
            // existing list keeps those additions.
            e.printStackTrace()
        }
        return multiListLocal
    }

    /**
     * These four getters return the whole-day totals from the last recalculation, and the save
     * payload reads them.
     */
    fun getTotalProo(): Double {
        return totalPro
    }

    fun getTotalFatt(): Double {
        return totalFat
    }

    fun getTotalCall(): Double {
        return totalCal
    }

    fun getTotalCarbb(): Double {
        return totalCarb
    }

    /**
     * Returns the day name taken from the intent, or "" when the extra was missing.
     */
    fun getSaveMealName(): String {
        return mealName
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in later saves and
     * recalculations.
     */
    fun getSaveDayMealArrayList(): ArrayList<SavedDayMealRecipe> {
        return savedDayMealRecipeList
    }

    /**
     * Opens the custom-food editor for the slot's first item only. mealData must hold at least one
     * item with a customFoodMeal, or the !! and the [0] lookup throw.
     */
    fun callCustomFoodActivity(
        savedDayMealRecipe: SavedDayMealRecipe,
        saveDayDetailActivity: SaveDayDetailActivity
    ) {
        val args = Bundle()
        val gson = Gson()
        // The custom food is passed as Gson JSON and turned back into a model by the receiving
        // screen.
        args.putString("custom_food", gson.toJson(savedDayMealRecipe.mealData!![0].customFoodMeal).toString())
        args.putBoolean("add_meal", true)
        args.putString("meal_name",savedDayMealRecipe.mealFullName)
        args.putBoolean("FROMSAVEDAYMEALDETAILUPDATE",true)
        saveDayDetailActivity.startActivity(CustomFoodDetailActivity.newIntentDataSaveDayDetail(saveDayDetailActivity,args))
    }

    /**
     * Opens the recipe editor in update mode, with the first item's recipe fields passed as
     * separate extras. mealData must be non-null and non-empty, and its first item must carry a
     * commonItem.
     */
    fun callRecipeUpdateFood(savedDayMealRecipe: SavedDayMealRecipe,saveDayDetailActivity: SaveDayDetailActivity) {
        val intent = Intent(saveDayDetailActivity, CreateRecipeActivity::class.java)
        intent.putExtra("meal_name",savedDayMealRecipe.mealFullName)
        intent.putExtra("ISUPDATE", true)
        intent.putExtra("PHOTOIMAGEPATH", savedDayMealRecipe.mealData!![0].commonItem.asset_image)
        intent.putExtra("RECIPEINGRIDENTS", savedDayMealRecipe.mealData!![0].commonItem.ingredients)
        intent.putExtra("RECIPEINSTRUCTIONS",savedDayMealRecipe.mealData!![0].commonItem.recipe_instructions )
        intent.putExtra("RECIPESERVING", savedDayMealRecipe.mealData!![0].commonItem.nutritionServingQuantity)
        intent.putExtra("RECIPEMESERMENT", savedDayMealRecipe.mealData!![0].commonItem.nutritionServingSize)
        intent.putExtra("RECIPENAME", savedDayMealRecipe.mealData!![0].commonItem.foodName)
        intent.putExtra("RECIPEID", savedDayMealRecipe.mealData!![0].commonItem.recipe_id)
        intent.putExtra("RECIPEPRO", savedDayMealRecipe.mealData!![0].commonItem.pro)
        intent.putExtra("RECIPECAL", savedDayMealRecipe.mealData!![0].commonItem.cal)
        intent.putExtra("RECIPECARB", savedDayMealRecipe.mealData!![0].commonItem.carb)
        intent.putExtra("RECIPEFAT", savedDayMealRecipe.mealData!![0].commonItem.fat)
        intent.putExtra("RECIPELANGUAGE", savedDayMealRecipe.mealData!![0].commonItem.language)
        intent.putExtra("RECIPECOMMUNTITY", savedDayMealRecipe.mealData!![0].commonItem.community)
        intent.putExtra("RECIPECATEGORY", savedDayMealRecipe.mealData!![0].commonItem.recipeCategory)
        // Only this extra uses safe calls, so a missing value sends null instead of throwing.
        intent.putExtra("FOODUDID",savedDayMealRecipe.mealData?.get(0)?.commonItem?.food_udid)
        intent.putExtra("FROMSAVEDAYMEALDETAILUPDATE",true)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the recipe screen to the front
        // and finishes the activities above it, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        saveDayDetailActivity.startActivity(intent)

    }

    /**
     * Hands the first item's MealsModels to MealsDetailActivity. The slot must have a first item
     * of type 1 for this to carry data.
     */
    fun callTrasformMeals(savedDayMealRecipe: SavedDayMealRecipe, saveDayDetailActivity: SaveDayDetailActivity) {
        MealsDetailActivity.startActivityFromSaveDayDetail(savedDayMealRecipe.mealData!![0].mealsModels,saveDayDetailActivity)
    }

    /**
     * Opens the food detail screen for the first item's stored nutrition JSON, passing both its
     * tag id and the raw JSON text.
     */
    fun callNutritionIx(
        savedDayMealRecipe: SavedDayMealRecipe,
        saveDayDetailActivity: SaveDayDetailActivity
    ) {
        val args = Bundle()
        val gson = Gson()
        // The stored text is parsed here only to read tagId. The screen also gets the unparsed
        // text under "common_food".
        val commonItem =
            gson.fromJson(
                savedDayMealRecipe.mealData!![0].nutritionIxDetail,
                CommonItem::class.java
            )
        args.putString("tag_id", commonItem.tagId)
        args.putString("meal_name",savedDayMealRecipe.mealFullName)
        args.putBoolean("FROMSAVEDAYMEALDETAILUPDATE",true)
        args.putString("common_food",savedDayMealRecipe.mealData!![0].nutritionIxDetail)

        AddFoodDetailActivity.startActivityAddFoodDetail(saveDayDetailActivity,args)
    }

    /**
     * Builds the whole saved day as JSON and starts the upload. The dialog shown here is dismissed
     * on every failure path, or after the local write when the upload succeeds. Placeholder slots
     * with no items are left out of the payload.
     */
    fun SaveTheItemAgainInsideTheList(saveDayDetailActivity: SaveDayDetailActivity ,mProgressDialog : CustomProgressDialog?) {
        try {
            mProgressDialog!!.showDialog()
            val mainJsonObject = JSONObject()
            val mealsArray = JSONArray()
            // Each filled slot becomes {meal, meal_number, calorie_col}, the same shape
            // parseSaveMealDayData reads back.
            for (index in savedDayMealRecipeList.indices) {
                val mealModel = JSONObject()
                val multipleMealModelSavedDay = savedDayMealRecipeList[index].mealData
                if (multipleMealModelSavedDay!= null &&!multipleMealModelSavedDay.isEmpty()) {
                    val jmealFirst = JSONArray()

                    for (ind in multipleMealModelSavedDay.indices) {
                        var jsonItem = ""
                        // The first non-null model wins, checked in this order: meal model, custom
                        // food, quick add, common item, then nutrition JSON. If none is set,
                        // jsonItem stays "", JSONObject("") throws, and the catch ends the save.
                        if (savedDayMealRecipeList[index].mealData!![ind].mealsModels != null){
                            jsonItem = Gson().toJson(savedDayMealRecipeList[index].mealData!![ind].mealsModels)
                        }else if (savedDayMealRecipeList[index].mealData!![ind].customFoodMeal != null){
                            jsonItem = Gson().toJson(savedDayMealRecipeList[index].mealData!![ind].customFoodMeal)
                        }else if (savedDayMealRecipeList[index].mealData!![ind].quickAddModel != null){
                            jsonItem = Gson().toJson(savedDayMealRecipeList[index].mealData!![ind].quickAddModel)
                        }else if (savedDayMealRecipeList[index].mealData!![ind].commonItem != null){
                            jsonItem = Gson().toJson(savedDayMealRecipeList[index].mealData!![ind].commonItem)
                        }else if (!savedDayMealRecipeList[index].mealData!![ind].nutritionIxDetail.isEmpty()){
                            jsonItem = savedDayMealRecipeList[index].mealData!![ind].nutritionIxDetail
                        }
                        val jsonObjectNew = JSONObject(jsonItem)
                        jmealFirst.put(jsonObjectNew)
                    }
                    mealModel.put("meal", jmealFirst)
                    // meal_number comes from the list position plus one, so position 0 is always
                    // slot 1, whatever number the entry held.
                    mealModel.put("meal_number", index + 1)
                    mealModel.put("calorie_col", savedDayMealRecipeList[index].calorie_col)
                    mealsArray.put(mealModel)
                }
            }
            // mealData is sent as JSON text, not as a nested array, and the day totals come from
            // the last recalculation.
            mainJsonObject.put("mealData", mealsArray.toString())
            mainJsonObject.put("calories", getTotalCall())
            mainJsonObject.put("carbs", getTotalCarbb())
            // created_at is set to the current epoch time in milliseconds at each save.
            mainJsonObject.put("created_at", System.currentTimeMillis())
            mainJsonObject.put("fat", getTotalFatt())
            mainJsonObject.put("protein", getTotalProo())
            sendSaveDayMealDataToServer(mainJsonObject,saveDayDetailActivity,mProgressDialog)
        } catch (e: Exception) {
            e.printStackTrace()
            mProgressDialog!!.dismissDialog()
        }
    }

    /**
     * Adds the IndexItem block that names the day being updated, then passes the same object on to
     * the PATCH call.
     */
    private fun sendSaveDayMealDataToServer(mainJsonObject: JSONObject,saveDayDetailActivity: SaveDayDetailActivity,mProgressDialog: CustomProgressDialog) {
        val indexItem = JSONObject()
        try {
            indexItem.put("mealID", mealID)
            // userData!! throws if the session had no user, and the catch then dismisses the
            // dialog.
            indexItem.put("udid", userData!!.getUserId())
            mainJsonObject.put("IndexItem", indexItem)
            updateSavedDayMealToServerWithDictionary(mainJsonObject,saveDayDetailActivity,mProgressDialog)
        } catch (e: Exception) {
            e.printStackTrace()
            mProgressDialog.dismissDialog()
        }
    }

    /**
     * Sends the full day with PATCH at high priority, tagged with its own URL. The Realm write and
     * the exit from the screen happen only after a successful response; on error the dialog closes
     * and the screen stays open.
     */
    private fun updateSavedDayMealToServerWithDictionary(mainJsonObject: JSONObject,saveDayDetailActivity: SaveDayDetailActivity,mProgressDialog: CustomProgressDialog) {
        try {
            AndroidNetworking.patch(ServerUrls.Nutrition.SAVE_DAY_MEAL)
                .addJSONObjectBody(mainJsonObject)
                .setTag(ServerUrls.Nutrition.SAVE_DAY_MEAL)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        // The same JSON that was sent, IndexItem included, is passed to the local
                        // store.
                        saveDataInsideTheRealm(mainJsonObject,saveDayDetailActivity,mProgressDialog)
                        Log.e("Tag", response.toString())
                    }

                    override fun onError(anError: ANError) {
                        // Only the error body is logged; nothing else is shown to the user.
                        mProgressDialog.dismissDialog()
                        Log.e("Tag", anError.errorBody.toString())
                    }
                });
        } catch (e: Exception) {
            mProgressDialog.dismissDialog()
            e.printStackTrace()
        }
    }

    /**
     * Writes the updated day to Realm off the main thread, then closes the dialog and leaves the
     * screen once the write has finished.
     */
    private fun saveDataInsideTheRealm(mainJsonObject: JSONObject,saveDayDetailActivity: SaveDayDetailActivity,mProgressDialog: CustomProgressDialog) {
        try {
            @SuppressLint("StaticFieldLeak")
            val saveDayLocal = object : AsyncTask<Void?, Void?, Void?>() {
                // Runs on a background thread and updates the Realm record keyed by mealID with
                // the sent JSON and the day name.
                override fun doInBackground(vararg p0: Void?): Void? {
                    RealmHelper.getInstance().SaveTheDayInDatabaseUpdate(mainJsonObject, mealID, mealName)
                    return null
                }

                // Runs back on the main thread, so dismissing the dialog and navigating are done
                // there.
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    mProgressDialog.dismissDialog()
                    // Leaving through onBackPressed comes only after the write, so the screen
                    // before this one can load the updated day.
                    saveDayDetailActivity.onBackPressed()
                }
            }
            // execute() on AsyncTask runs tasks one after another by default, so saves started
            // close together complete in order.
            saveDayLocal.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            mProgressDialog.dismissDialog()
        }
    }

}
