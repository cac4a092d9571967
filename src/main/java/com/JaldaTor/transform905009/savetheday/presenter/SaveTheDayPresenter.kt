/*
 * Loads saved meal days, lets the user copy one day into the meal planner, and lets them delete
 * one day. The local Realm store is filled from the server only when it is empty and the activity
 * reports internet. Copying first reads the intent extras in getIntentData. It then may warn that
 * the day's macros exceed the target. Next it builds a nested RequestItems/PutRequest body and
 * posts it. On success it writes each meal locally and closes the activity with RESULT_OK. The
 * fields isSuggested, calorie_col and meal_number are overwritten meal by meal, and the global
 * Constants flags are changed along the way.
 */
package com.JaldaTor.transform905009.savetheday.presenter

import android.app.Activity
import android.content.Intent

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.database.RealmHelper
import com.JaldaTor.transform905009.listeners.TwoButtonClick
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.model.SaveDayMealModel
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity
import com.JaldaTor.transform905009.savetheday.intractor.SaveDayIntractor
import com.JaldaTor.transform905009.utils.Constants
import com.JaldaTor.transform905009.utils.DateHelper
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The one-argument constructor leaves interctor and userData null, so the data, planner and delete
 * paths throw on their !! calls unless the two-argument constructor was used.
 */
class SaveTheDayPresenter(var context: Activity) {
    var interctor: SaveDayIntractor? = null
    var userData: UserData? = null
    /**
     * A JSON array string. isMacroAreOverFromTargetMacro reads index 0 as protein, 1 as fat, 2 as
     * carbs and 3 as calories, and each planner item sends the string unchanged.
     */
    var target_macro_pattern: String? = null
    var day_number: String? = null
    var week_day: String? = null
    var selected_date: String? = null
    var isAnyMealAlreadyAddedd:Boolean=false
    var calorie_col: Int = 0
    var meal_number: Int = 0
    /**
     * Holds the value from the most recent getIsSuggestedData run and is written into each planner
     * item's "suggested" field.
     */
    var isSuggested: Int = 0
    var mProgressDialog: CustomProgressDialog? = null
    /**
     * Must be set by the caller before addToPlanner, which dereferences it with !!.
     */
    var saveDayMeal: SaveDayMealModel? = null

    /**
     * Takes the current user from the session singleton once, at construction.
     */
    constructor(context: Activity, interctor: SaveDayIntractor) : this(context) {
        this.interctor = interctor
        this.userData = UserSessionImpl.getInstance().get()
    }

    /**
     * The other extras are read only when TARGET_MACRO_PATTERN is present. Otherwise the fields
     * keep their previous values, and a missing extra becomes null. The WEEK_NUMBER extra is
     * stored in week_day.
     */
    fun getIntentData(intent: Intent) {
        if (intent.hasExtra("TARGET_MACRO_PATTERN")) {
            target_macro_pattern = intent.getStringExtra("TARGET_MACRO_PATTERN")
            day_number = intent.getStringExtra("DAY_NUMBER")
            week_day = intent.getStringExtra("WEEK_NUMBER")
            selected_date = intent.getStringExtra("SELECTED_DATE")
            isAnyMealAlreadyAddedd=intent.getBooleanExtra("IS_ANY_MEAL_ADDED",false)

        }
    }

    /**
     * Creates a new dialog on each call and keeps only the latest one in mProgressDialog, which
     * hideDialog dismisses.
     */
    private fun showDialog() {
        mProgressDialog = CustomProgressDialog(context)
        mProgressDialog!!.showDialog()
    }

    private fun hideDialog() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismissDialog()
        }
    }

    /**
     * Reads the saved days synchronously from the local store, with no network call.
     */
    fun getTheData(): ArrayList<SaveDayMealModel> {
        return RealmHelper.getInstance().allTheSavedDayData
    }

    fun setIsSuggested(isSuggested: Int) {
        this.isSuggested = isSuggested
    }

    fun getIsSuggested(): Int {
        return isSuggested
    }

    /**
     * The server is fetched only when the local table is empty and the device is online. In every
     * other case onDataReady fires at once with whatever is stored locally. The cast requires the
     * context to be a SaveTheDayActivity.
     */
    fun getTeDataFromServer() {
        if (RealmHelper.getInstance().checkIfSaveTheDayEmpty()!!) {
            if ((context as SaveTheDayActivity).hasInternet()) {
                getDataFromSerVer()
            } else {
                interctor!!.onDataReady()
            }
        } else {
            interctor!!.onDataReady()
        }
    }

    /**
     * Sends a GET with udid set to the user's id. The listener runs asynchronously, so onDataReady
     * comes later and is called only on the success path.
     */
    private fun getDataFromSerVer() {
        showDialog()
        AndroidNetworking.get(ServerUrls.Nutrition.SAVE_DAY_MEAL)
                .addQueryParameter("udid", userData!!.user.userId).setTag(ServerUrls.Nutrition.SAVE_DAY_MEAL)
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {

                        try {
                            val jsonObject = JSONObject(response.toString())
                            // If "items" is absent, optJSONArray yields null and length() throws.
                            // The catch then only hides the dialog, and the interactor is not
                            // notified.
                            val jsonArray = jsonObject.optJSONArray("items")

                            val length = jsonArray.length()
                            for (i in 0 until length) {
                                // Saves each item one at a time, so items stored before a failing
                                // one stay in the database.
                                RealmHelper.getInstance().SaveTheDayInDatabase(jsonArray.optJSONObject(i))
                            }
                            hideDialog()
                            interctor!!.onDataReady()

                        } catch (e: Exception) {
                            e.printStackTrace()
                            hideDialog()
                        }
                    }

                    override fun onError(anError: ANError) {
                        hideDialog()
                    }

                })

    }

    fun addToPlanner(saveTheDayActivity: SaveTheDayActivity) {

        // The confirmation popup appears only when a macro is over its limit. In that case the
        // planner write waits for the user's ok, and cancel only clears the page flag.
        if (isMacroAreOverFromTargetMacro(saveDayMeal!!)) {
            Utility.showPopupSaveDay(saveTheDayActivity, TransformApp.getAppContext().getString(R.string.are_you_suree),
                    TransformApp.getAppContext().getString(R.string.add_a_day_to_planner), object : TwoButtonClick {
                override fun ok() {
                    addTheModelToPlanner(saveDayMeal!!)
                }

                override fun cancel() {
                    Constants.FROM_SAVE_THE_DAY_PAGE=false
                }

            })
        } else {
            addTheModelToPlanner(saveDayMeal!!)
        }

    }

    /**
     * Builds the request, resets the global page flag and week number, and then posts. An
     * exception, for example from a null target_macro_pattern, is printed and nothing is sent.
     */
    private fun addTheModelToPlanner(saveDayMeal: SaveDayMealModel) {
        try {
        val obj= getselectedMealPatternToServer(target_macro_pattern!!, saveDayMeal, week_day, day_number, selected_date)
        Constants.FROM_SAVE_THE_DAY_PAGE=false
        Constants.Week_No=-1
        sendDataToServer(obj)
        } catch (e: Exception) {
        e.printStackTrace()

    }

    }

    /**
     * On success the local planner rows are built from the request body that was posted, so the
     * response content is not read.
     */
    private fun sendDataToServer(request: JSONObject) {
        Utility.Dialogs.showDialog(context, null)
        val url = ServerUrls.Nutrition.ADD_PLANNER_MEAL
        AndroidNetworking.post(url).addJSONObjectBody(request).setTag(url).setPriority(Priority.HIGH).build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        Utility.Dialogs.hideDialog()
                        parseTheApiResponce(request.toString())
                    }

                    // On failure the globals are reset as in addTheModelToPlanner, and no local
                    // rows are written.
                    override fun onError(anError: ANError) {
                        Utility.Dialogs.hideDialog()
                        Constants.FROM_SAVE_THE_DAY_PAGE=false
                        Constants.Week_No=-1
                    }
                })


    }

    /**
     * Walks the same RequestItems/nutrition_day_meal_planner/PutRequest/Item path that
     * getselectedMealPatternToServer built. getString and getJSONObject throw JSONException if a
     * key is missing.
     */
    private fun parseTheApiResponce(result: String) {
        val jsonObject = JSONObject(result)
        val requestItems = jsonObject.optJSONObject("RequestItems")
        val mealPlanner = requestItems.optJSONArray("nutrition_day_meal_planner")
        val length = mealPlanner.length()
        for (i in 0 until length) {
            val putRequest = mealPlanner.optJSONObject(i)
            val mealObj = putRequest.optJSONObject("PutRequest")
            val getmealObject = mealObj.getJSONObject("Item")
            getmealObject.getString("week_day_meal")

            // isNutritionX uses optInt, so it defaults to 0 when absent. selected_date must be in
            // Date.toString form, for example "Mon Jan 05 10:00:00 GMT 2015", to match the
            // pattern.
            RealmHelper.getInstance().insertNutritionIxMealsInPlanner(getmealObject.getString("meal"),
                    getmealObject.getString("week_day_meal"),
                    getIsSuggestedNewData(JSONArray(getmealObject.getString("meal"))),
                    getmealObject.optInt("isNutritionX"),
                    getmealObject.getInt("calorie_col"),
                    "", "", 1,
                    getmealObject.getString("target_macro_pattern"),
                    DateHelper.convertStringToTimestamp(selected_date!!,"EEE MMM dd HH:mm:ss zzz yyyy")
                    )

            // Assigned inside the loop from the intent values, so every iteration stores the same
            // numbers.
            Constants.Week_No = week_day!!.toInt()
            Constants.Day_Number = day_number!!.toInt()

            }
        // Set after all rows are inserted. The result and back press then close the activity, so
        // the caller sees RESULT_OK only after a successful insert loop.
        Constants.FROM_SAVE_THE_DAY_PAGE=true
        context.setResult(Activity.RESULT_OK)
        (context as SaveTheDayActivity).onBackPressed()


    }

    /**
     * Returns the field after recomputing it. Types are read from the meal array in order, and the
     * field keeps its prior value if no entry has mainMealType 1 to 5.
     */
    private fun getIsSuggestedNewData(jsonArrayMeal: JSONArray): Int {
        getIsSuggestedData(jsonArrayMeal)
        return isSuggested
    }

    /**
     * Produces {"RequestItems":{"nutrition_day_meal_planner":[{"PutRequest":{"Item":{...}}},
     * ...]}}, with one element per entry of mealData. On any exception it returns an empty
     * JSONObject.
     */
    private fun getselectedMealPatternToServer(targetMacroPattrenJsonArray: String, saveDayMeal: SaveDayMealModel, week_day: String?, day_number: String?, selected_date: String?): JSONObject {
        var result = JSONObject()
        try {
            val jsonArray = JSONArray()

            val mealDataArray = JSONArray(saveDayMeal.mealData)// data which will add to the planner
            for (i in 0 until mealDataArray.length()){
                val mealJson = mealDataArray.optJSONObject(i)
                // Copied into the shared fields for each meal, so after the loop they hold the
                // last meal's values.
                calorie_col = mealJson.optInt("calorie_col")
                meal_number =mealJson.optInt("meal_number")

                if (mealJson != null) {
                    val mealJsonArray = mealJson.optJSONArray("meal")
                    // Must run before setUserMealWithWeekNumber, which copies isSuggested into the
                    // item's "suggested" field.
                    getIsSuggestedData(mealJsonArray)
                    jsonArray.put(setUserMealWithWeekNumber(meal_number,
                            week_day!!.toInt(),
                            day_number!!.toInt(), mealJsonArray, false,
                            calorie_col, saveDayMeal.created_at, targetMacroPattrenJsonArray))
                }
            }

            val mealPattern = JSONObject()
            val innerRequestItems = JSONObject()
            innerRequestItems.put("nutrition_day_meal_planner", jsonArray)
            mealPattern.put("RequestItems", innerRequestItems)
            result = mealPattern
        } catch (e: Exception) {
            e.printStackTrace()

        }

        return result
    }

    /**
     * The last entry with mainMealType 1 to 5 decides the result. For example, types [1,3] give 0
     * and [3,1] give 1. Other values, including a missing key read as 0, leave isSuggested
     * unchanged.
     */
    private fun getIsSuggestedData(jsonArray: JSONArray?) {
        try {
            for (m in 0 until jsonArray!!.length()) {
                val mainMealType = jsonArray.getJSONObject(m).optInt("mainMealType")
                when (mainMealType) {
                    1 ->
                        isSuggested = 1
                    2 ->
                        isSuggested = 0
                    3 ->
                        isSuggested = 0
                    4 ->
                        isSuggested = 0
                    5 ->
                        isSuggested = 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds one {"PutRequest":{"Item":{...}}} element. The passed mealObj array is modified in
     * place.
     */
    fun setUserMealWithWeekNumber(mealNo: Int, weekNo: Int, dayNo: Int,
                                  mealObj: JSONArray, isNutritionX: Boolean,
                                  todays_calorie_col: Int,
                                  createdAt: Long, targetArr: String): JSONObject {

        val Key = JSONObject()
        val PutRequest = JSONObject()
        val Item = JSONObject()
        try {
            // The key is week, day and meal joined by dashes. For example, weekNo 2, dayNo 5 and
            // mealNo 3 give "2-5-3".
            val week_day_meal = weekNo.toString() + "-" + dayNo + "-" + mealNo

            for (k in 0 until mealObj.length()) {
                // Entries that already carry a week_day_meal keep it; only entries without one are
                // stamped with the new key.
                if (mealObj.optJSONObject(k).has("week_day_meal")) {
                } else {
                    mealObj.optJSONObject(k).put("week_day_meal", week_day_meal)
                }

            }

            val mealResult = RealmHelper.getInstance().openDB().fetchPlannerMeals(week_day_meal)
            if (mealResult != null) {
                mealResult.isMealCompleted
            }

            Item.put("week_day_meal", week_day_meal)
            // The udid field is the nutrition session uid, while user_id is the plain user id.
            Item.put("udid", userData!!.getmNutritionSessionUid())
            Item.put("user_id", userData!!.userId)
            Item.put("program_id", userData!!.programUid)
            // Each call draws a fresh random meal_id, so copying the same day twice produces
            // distinct ids.
            Item.put("meal_id", Utility.getRandom().toString())
            Item.put("calorie_col", todays_calorie_col)
            Item.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE)
            Item.put("isMealCompleted", 1)
            Item.put("suggested", isSuggested)
            Item.put("meal", mealObj.toString())
            Item.put("created_at", createdAt)
            Item.put("target_macro_pattern", targetArr)

            if (isNutritionX)
                Item.put("isNutritionX", 1)
            else
                Item.put("isNutritionX", 0)


            PutRequest.put("Item", Item)
            Key.put("PutRequest", PutRequest)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when a put throws, closing the database that openDB opened.
            RealmHelper.getInstance().closeDB()
        }

        return Key
    }

    /**
     * Sums the integer cal, carb, fat and pro values over every item of every meal and compares
     * each total with its target. Any exception, such as a null or malformed pattern, returns
     * false, so no warning is shown.
     */
    private fun isMacroAreOverFromTargetMacro(saveDayMeal: SaveDayMealModel): Boolean {
        try {
            var totalCalOrries = 0.0
            var totalCarbs = 0.0
            var totalFats = 0.0
            var totalProteins = 0.0

            val mealJsonArray = JSONArray(saveDayMeal.mealData)
            val targetJsonArray = JSONArray(target_macro_pattern)

            for (j in 0 until mealJsonArray.length()) {
                val mealObject = mealJsonArray.optJSONObject(j)
                if (mealObject != null) {
                    val array = mealObject.optJSONArray("meal")
                    for (k in 0 until array.length()) {
                        val object1 = array.optJSONObject(k)
                        if (object1 != null) {
                            totalCalOrries += object1.optInt("cal")
                            totalCarbs += object1.optInt("carb")
                            totalFats += object1.optInt("fat")
                            totalProteins += object1.optInt("pro")
                        }
                    }
                }
            }

            // Example: protein target 150 and total 200 give 133.3, which is over the 130 limit. A
            // zero target with a nonzero total gives Infinity and also warns.
            val totalProteinsPersentage = (totalProteins / targetJsonArray.getInt(0)) * 100
            val totalCarbsPersentage = (totalCarbs / targetJsonArray.getInt(2)) * 100
            val totalfatPersentage = (totalFats / targetJsonArray.getInt(1)) * 100
            val totalCaloriePersentage = (totalCalOrries / targetJsonArray.getInt(3)) * 100



            // Users with custom macros are never warned, even though the percentages are still
            // computed.
            if (userData!!.isCustomMacros){//no warning for custom macros

                return false
            }else if (totalProteinsPersentage > 130 || totalCarbsPersentage > 120 || totalfatPersentage > 120 || totalCaloriePersentage > 110) {
                return true
            }else{
                return false

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Posts to the same URL the fetch uses, with a DeleteRequest body. The local row is removed
     * and the screen refreshed only after the server succeeds. On error the row stays.
     */
    fun deleteTheSaveDaySingelObject(saveDayMealModel: SaveDayMealModel, saveTheDayActivity: SaveTheDayActivity) {
        showDialog()
        AndroidNetworking.post(ServerUrls.Nutrition.SAVE_DAY_MEAL)
                .addJSONObjectBody(getPlannerMealToDelete(saveDayMealModel))
                .setContentType("application/json; charset=utf-8").setTag("")
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        hideDialog()
                        RealmHelper.getInstance().removeSelectedRowFromSaveDayMeal(saveDayMealModel.mealID)
                        saveTheDayActivity.onDataReady()
                    }

                    override fun onError(error: ANError) {
                        hideDialog()
                    }

                })


    }

    /**
     * Produces {"RequestItems":{"nutrition_save_day_meals":[{"DeleteRequest":{"Key":{"udid":...,
     * "mealID":...}}}]}}, with the user id as udid. If a put throws, the partly filled object is
     * still returned.
     */
    fun getPlannerMealToDelete(saveDayMealModel: SaveDayMealModel): JSONObject {
        val weekMeal = JSONObject()
        val deleteRequest = JSONObject()
        val jsonDataArray = JSONArray()
        val mealDelete = JSONObject()
        val delteRequest = JSONObject()
        val mealKeyRequest = JSONObject()
        try {

            mealKeyRequest.put("udid", userData!!.getUserId())
            mealKeyRequest.put("mealID", saveDayMealModel.mealID)
            deleteRequest.put("Key", mealKeyRequest)
            mealDelete.put("DeleteRequest", deleteRequest)
            jsonDataArray.put(mealDelete)
            delteRequest.put("nutrition_save_day_meals", jsonDataArray)
            weekMeal.put("RequestItems", delteRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return weekMeal
    }
}
