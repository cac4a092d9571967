/*
 * Totals the calories, protein, fat and carbs of the meals held in the static
 * SaveDayDetailActivity.multipleMealModelsList. It posts them as a named single meal to the
 * server, stores that meal in Realm once the post succeeds, and opens the matching edit screen for
 * a chosen meal. Building the presenter makes the view set up its widgets and click handlers.
 * getIntentData then reads the meal type and runs calculateTotalMacros, which calls setTheMacros
 * and then onListDataRedayForAdapter on the view. createApiRequestToSendDataToServer reads the
 * four totals as they stood after the last calculation, so the totals must be calculated before
 * saving.
 */
package com.JaldaTor.transform905009.savetheday.presenter

import android.content.Intent
import android.os.Bundle

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.AddFoodDetailActivity
import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.activites.CustomFoodDetailActivity
import com.JaldaTor.transform905009.activites.MealsDetailActivity
import com.JaldaTor.transform905009.database.RealmHelper
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.model.MealsModels
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.QuickAddModel
import com.JaldaTor.transform905009.model.RecipeCommonModel
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity
import com.JaldaTor.transform905009.savetheday.intractor.SaveDayDetailMealManagerIntractor
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson

import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class SaveDayDetailMealManagerPresenter(interctor: SaveDayDetailMealManagerIntractor) {
    /**
     * Running sums that calculateTotalMacros rebuilds and the save request reads; they keep their
     * last values until that method runs again.
     */
    var totalCal: Double = 0.0
    var totalPro: Double = 0.0
    var totalFat: Double = 0.0
    var totalCarb: Double = 0.0
    /**
     * Nullable by type, but init always assigns it, so the later `!!` uses rely on the presenter
     * having been constructed.
     */
    var interctor: SaveDayDetailMealManagerIntractor?
    var mProgressDialog: CustomProgressDialog? = null
    /**
     * Set only when the launching intent carries a MEALTYPE extra; otherwise it stays an empty
     * string.
     */
    var mealType: String? = ""
    /**
     * Read once from the user session at construction; its user id becomes the "udid" field of the
     * save request.
     */
    var userData: UserData? = null

    /**
     * The view is asked to initialise itself and wire its clicks as soon as the presenter exists,
     * before any intent data or totals are available.
     */
    init {
        this.interctor = interctor
        userData = UserSessionImpl.getInstance().get()
        interctor.initView()
        interctor.allClickEvents()
    }

    fun getIntentData(intent: Intent?) {
        // The intent is force-unwrapped, so it must be non-null; the totals are recalculated
        // whether or not MEALTYPE is present.
        if (intent!!.hasExtra("MEALTYPE")) {
            this.mealType = intent.getStringExtra("MEALTYPE")
        }
        calculateTotalMacros()
    }

    fun calculateTotalMacros() {
        // All four totals are zeroed before summing, so a repeated call on the same list gives the
        // same numbers instead of adding to the old ones; an empty list also leaves every total at
        // zero.
        if (!SaveDayDetailActivity.multipleMealModelsList.isEmpty() && SaveDayDetailActivity.multipleMealModelsList.size > 0) {
            totalCarb = 0.0
            totalFat = 0.0
            totalCal = 0.0
            totalPro = 0.0
            if (!SaveDayDetailActivity.multipleMealModelsList.isEmpty()) {
                val size: Int = SaveDayDetailActivity.multipleMealModelsList.size
                // Each entry adds its own macros, read from a different field per mainMealType;
                // for example, a type 1 meal with cal 200 plus a type 3 quick add with cal 150
                // gives totalCal 350.
                for (position: Int in (0..size - 1)) {
                    val mealTypeDefault: Int = (SaveDayDetailActivity.multipleMealModelsList.get(position) as MultipleMealModels).mainMealType
                    var cal: Double = 0.0
                    var pro: Double = 0.0
                    var fat: Double = 0.0
                    var carb: Double = 0.0
                    // Types 1 to 5 map to meals, NutritionIx items, quick adds, custom foods and
                    // recipes; any other type leaves all four values at 0.0, so it adds nothing to
                    // the totals.
                    when (mealTypeDefault) {
                        1 -> {
                            val mealsModels: MealsModels = (SaveDayDetailActivity.multipleMealModelsList.get(position) as MultipleMealModels).mealsModels
                            cal = mealsModels.cal.toDouble()
                            pro = mealsModels.pro.toDouble()
                            fat = mealsModels.fat.toDouble()
                            carb = mealsModels.carb.toDouble()
                        }
                        2 -> {
                            // NutritionIx entries keep their detail as a JSON string, so it is
                            // parsed into a CommonItem with Gson each time before its macros can
                            // be read.
                            val commonItemString: String = (SaveDayDetailActivity.multipleMealModelsList.get(position) as MultipleMealModels).nutritionIxDetail
                            val gson = Gson()
                            val commonItem = gson.fromJson<CommonItem>(commonItemString, CommonItem::class.java)
                            cal = commonItem.cal
                            pro = commonItem.pro
                            fat = commonItem.fat
                            carb = commonItem.carb
                        }
                        3 -> {
                            val quickAddModel: QuickAddModel = (SaveDayDetailActivity.multipleMealModelsList.get(position) as MultipleMealModels).quickAddModel
                            cal = quickAddModel.cal.toDouble()
                            pro = quickAddModel.pro.toDouble()
                            fat = quickAddModel.fat.toDouble()
                            carb = quickAddModel.carb.toDouble()
                        }
                        4 -> {
                            val customFoods: CustomFoods = (SaveDayDetailActivity.multipleMealModelsList.get(position) as MultipleMealModels).customFoodMeal
                            cal = customFoods.calories
                            pro = customFoods.protein
                            fat = customFoods.fat
                            carb = customFoods.carbs
                        }
                        5 -> {
                            val commonItem: RecipeCommonModel = (SaveDayDetailActivity.multipleMealModelsList.get(position) as MultipleMealModels).commonItem
                            cal = commonItem.cal
                            pro = commonItem.pro
                            fat = commonItem.fat
                            carb = commonItem.carb
                        }
                        else -> {
                        }
                    }
                    totalCal += cal
                    totalPro += pro
                    totalFat += fat
                    totalCarb += carb
                }
            }
        } else {
            totalCarb = 0.0
            totalFat = 0.0
            totalCal = 0.0
            totalPro = 0.0
        }
        // The view is told to show the totals first and then refresh its list, and this happens on
        // every call, including the empty-list case.
        interctor!!.setTheMacros()
        interctor!!.onListDataRedayForAdapter()
    }

    /**
     * Serialises every meal in listIxMeals into a JSON array, wraps it with the current totals and
     * the typed name in a nested request body, and posts it only when the activity reports
     * internet. Any JSON or parsing exception is caught and printed, and then no request is sent.
     */
    fun createApiRequestToSendDataToServer(activity: SaveDayDetailMealManagerActivity, edittextData: String, listIxMeals: ArrayList<MultipleMealModels>) {

        try {

            val nutrition_save_single_meals_array: JSONArray = JSONArray()
            val nutrition_save_single_meals: JSONObject = JSONObject()
            val PutRequest: JSONObject = JSONObject()
            val requestBody: JSONObject = JSONObject()
            val RequestItems: JSONObject = JSONObject()
            val managerObject: JSONObject = JSONObject()
            val meals: JSONArray = JSONArray()

            // Type 2 entries already hold JSON text and are put in as they are; types 1, 3, 4 and
            // 5 are converted with Gson. Entries of any other type are left out of the array,
            // although they still count in the totals.
            for (i in 0..listIxMeals.size - 1) {
                when (listIxMeals.get(i).mainMealType) {
                    2 -> {
                        val lunchIxDic: String = listIxMeals.get(i).nutritionIxDetail
                        meals.put(JSONObject(lunchIxDic))
                    }
                    1 -> {
                        val gson: Gson = Gson()
                        meals.put(JSONObject(gson.toJson(listIxMeals.get(i).mealsModels)))

                    }
                    3 -> {
                        val gson: Gson = Gson()
                        meals.put(JSONObject(gson.toJson(listIxMeals.get(i).quickAddModel)))

                    }
                    4 -> {
                        val gson: Gson = Gson()
                        meals.put(JSONObject(gson.toJson(listIxMeals.get(i).customFoodMeal)))
                    }
                    5 -> {
                        val gson: Gson = Gson()
                        meals.put(JSONObject(gson.toJson(listIxMeals.get(i).commonItem)))
                    }
                }
            }


            // The totals come from the fields, not from listIxMeals, so they match this list only
            // if calculateTotalMacros ran over the same meals.
            managerObject.put("carbs", totalCarb)
            managerObject.put("pro", totalPro)
            managerObject.put("fat", totalFat)
            managerObject.put("cals", totalCal)
            managerObject.put("mealName", edittextData)
            // Concatenating with an empty string turns the random number into text, so mealID is
            // always sent as a string.
            managerObject.put("mealID", "" + Utility.getRandom())
            // The meal array is stored as a string value, not as a nested array, which is why
            // saveDataInRealmDataBase has to parse it again.
            managerObject.put("meal", meals.toString())
            managerObject.put("created_at", System.currentTimeMillis())
            managerObject.put("udid", userData!!.user.userId)

            // The item ends up nested as RequestItems, then nutrition_save_single_meals, then one
            // element, then PutRequest, then Item, and saveDataInRealmDataBase reads it back along
            // exactly that path.
            PutRequest.put("Item", managerObject)
            nutrition_save_single_meals.put("PutRequest", PutRequest)


            nutrition_save_single_meals_array.put(nutrition_save_single_meals)
            RequestItems.put("nutrition_save_single_meals", nutrition_save_single_meals_array)
            requestBody.put("RequestItems", RequestItems)


            // If hasInternet returns false, the body is built but nothing is posted or stored
            // locally.
            if (activity.hasInternet()) {
                sendDataToServer(requestBody, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Posts the request body as JSON with high priority and a tag equal to the URL, showing a
     * progress dialog that both callbacks hide.
     */
    private fun sendDataToServer(signleMealToSync: JSONObject, activity: SaveDayDetailMealManagerActivity) {
        val signleMealMealUrls: String = ServerUrls.Nutrition.SAVE_SINGLE_MEAL
        Utility.Dialogs.showDialog(activity, null)
        AndroidNetworking.post(signleMealMealUrls)
                .addJSONObjectBody(signleMealToSync)
                .setTag(signleMealMealUrls)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        Utility.Dialogs.hideDialog()
                        // The request body sent, not the server's response, is what gets saved, so
                        // the local copy holds the same mealID and created_at as the post.
                        saveDataInRealmDataBase(signleMealToSync)
                        // The success popup's OK handler does nothing, so the user stays on this
                        // screen after dismissing it.
                        Utility.showTheNormalPopup(activity, activity.resources.getString(R.string.message), activity.resources.getString(R.string.meal_save_successfully), object : OnOkButtonPressedInterface {
                            override fun onOkPressed() {

                            }

                        })
                    }

                    // On a failed post only the dialog is hidden: no message is shown and nothing
                    // is written to Realm.
                    override fun onError(anError: ANError) {
                        Utility.Dialogs.hideDialog()
                    }

                })

    }

    /**
     * Writes RealmCustomFoods rows flagged as a saved single meal. It writes one row per entry of
     * the meal array, or a single row when the array is empty. Every row carries the meal-level
     * name, id, date, totals and full meal JSON.
     */
    private fun saveDataInRealmDataBase(signleMealToSync: JSONObject) {
        try {
            // The opt calls return null for a missing key, and the next dereference then throws;
            // the catch below turns that into a printed stack trace with nothing saved.
            val mealAry = signleMealToSync.optJSONObject("RequestItems").optJSONArray("nutrition_save_single_meals").optJSONObject(0).optJSONObject("PutRequest").optJSONObject("Item")
            val singleMealDesAry = mealAry.optString("meal")
            val singleMealDesJobj = JSONArray(singleMealDesAry)
            // Each entry adds its own image, serving and instruction fields, while the meal-level
            // fields repeat on every row. For example, a meal of three foods inserts three rows
            // that share one foodId and the same totals.
            if (singleMealDesJobj.length() > 0) {
                for (i in 0..singleMealDesJobj.length() - 1) {
                    val singleMealDesJobjRow = singleMealDesJobj.getJSONObject(i)
                    val recipeRealmModel = RealmCustomFoods()
                    recipeRealmModel.isCustomFood = false
                    recipeRealmModel.isSavedSingleMeal = true

                    recipeRealmModel.customFood = ""
                    recipeRealmModel.isRecipeMeal = false
                    recipeRealmModel.imagePathRecipe = singleMealDesJobjRow.optString("asset_image")
                    // optDouble gives NaN when an entry has no recipe_servings, which is the usual
                    // case for non-recipe foods.
                    recipeRealmModel.servingNumber = singleMealDesJobjRow.optDouble("recipe_servings")
                    recipeRealmModel.servingMeasure = singleMealDesJobjRow.optString("recipe_measurement")
                    recipeRealmModel.recipeInstruction = singleMealDesJobjRow.optString("recipe_instructions")
                    // created_at was written as epoch milliseconds, so it converts straight back
                    // into a Date.
                    recipeRealmModel.dateCreated = Date(mealAry.optLong("created_at"))
                    recipeRealmModel.foodId = mealAry.optString("mealID")
                    recipeRealmModel.meal = mealAry.optString("meal")
                    recipeRealmModel.singleDayMealName = mealAry.optString("mealName")
                    recipeRealmModel.cal = mealAry.optDouble("cals")
                    recipeRealmModel.carb = mealAry.optDouble("carbs")
                    recipeRealmModel.fat = mealAry.optDouble("fat")
                    recipeRealmModel.pro = mealAry.optDouble("pro")

                    RealmHelper.getInstance().openDB().insertObj(recipeRealmModel)
                }
            } else {
                val recipeRealmModel = RealmCustomFoods()
                recipeRealmModel.isCustomFood = false
                recipeRealmModel.isSavedSingleMeal = true
                recipeRealmModel.customFood = ""
                recipeRealmModel.isRecipeMeal = false
                recipeRealmModel.dateCreated = Date(mealAry.optLong("created_at"))
                recipeRealmModel.foodId = mealAry.optString("mealID")
                recipeRealmModel.meal = mealAry.optString("meal")
                recipeRealmModel.singleDayMealName = mealAry.optString("mealName")
                recipeRealmModel.cal = mealAry.optDouble("cals")
                recipeRealmModel.carb = mealAry.optDouble("carbs")
                recipeRealmModel.fat = mealAry.optDouble("fat")
                recipeRealmModel.pro = mealAry.optDouble("pro")
                RealmHelper.getInstance().openDB().insertObj(recipeRealmModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Only the mealsModels part of the entry is handed to the meal detail screen.
     */
    fun callTrasformMeals(multipleMealModels: MultipleMealModels, saveDayDetailMealManagerActivity: SaveDayDetailMealManagerActivity) {
        MealsDetailActivity.startActivityFromSaveDayDetailMealManager(multipleMealModels.mealsModels, saveDayDetailMealManagerActivity)
    }


    /**
     * The NutritionIx JSON string is parsed just to pull out the tag id and food name; the raw
     * string is also passed on so the detail screen gets the full item.
     */
    fun callNutritionIx(multipleMealModels: MultipleMealModels, saveDayDetailMealManagerActivity: SaveDayDetailMealManagerActivity) {
        val mBundle: Bundle = Bundle()
        val commonItem: CommonItem = Gson().fromJson(multipleMealModels.nutritionIxDetail, CommonItem::class.java)

        mBundle.putString("tag_id", commonItem.tagId)
        mBundle.putString("meal_name", commonItem.foodName)
        // Each of the four launch helpers in this class sets this same boolean extra to true.
        mBundle.putBoolean("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", true)
        mBundle.putString("common_food", multipleMealModels.nutritionIxDetail)

        AddFoodDetailActivity.startActivityAddFoodDetailMealManager(saveDayDetailMealManagerActivity, mBundle)
    }


    /**
     * The custom food travels as Gson JSON in the bundle, next to its name and an add_meal flag.
     */
    fun callCustomFoodActivity(multipleMealModels: MultipleMealModels, saveDayDetailMealManagerActivity: SaveDayDetailMealManagerActivity) {
        val mBundle = Bundle()

        mBundle.putString("custom_food", Gson().toJson(multipleMealModels.customFoodMeal).toString())
        mBundle.putBoolean("add_meal", true)
        mBundle.putString("meal_name", multipleMealModels.customFoodMeal.foodName)
        mBundle.putBoolean("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", true)
        saveDayDetailMealManagerActivity.startActivity(CustomFoodDetailActivity.newIntentDataSaveDayDetailMealManager(saveDayDetailMealManagerActivity, mBundle))
    }


    /**
     * Opens CreateRecipeActivity in update mode, with every recipe field of the entry's commonItem
     * copied into its own extra, including the macros, serving quantity and size, language,
     * community and category.
     */
    fun callRecipeUpdateFood(multipleMealModels: MultipleMealModels, saveDayDetailMealManagerActivity: SaveDayDetailMealManagerActivity) {
        val recipeIntent: Intent = Intent(saveDayDetailMealManagerActivity, CreateRecipeActivity::class.java)
        recipeIntent.putExtra("meal_name", multipleMealModels.commonItem.foodName)
        recipeIntent.putExtra("ISUPDATE", true)
        recipeIntent.putExtra("FOODUDID", multipleMealModels.commonItem.food_udid)
        recipeIntent.putExtra("PHOTOIMAGEPATH", multipleMealModels.commonItem.asset_image)
        recipeIntent.putExtra("RECIPEINGRIDENTS", multipleMealModels.commonItem.ingredients)
        recipeIntent.putExtra("RECIPEINSTRUCTIONS", multipleMealModels.commonItem.recipe_instructions)
        recipeIntent.putExtra("RECIPESERVING", multipleMealModels.commonItem.nutritionServingQuantity)
        recipeIntent.putExtra("RECIPEMESERMENT", multipleMealModels.commonItem.nutritionServingSize)
        recipeIntent.putExtra("RECIPENAME", multipleMealModels.commonItem.foodName)
        recipeIntent.putExtra("RECIPEID", multipleMealModels.commonItem.recipe_id)
        recipeIntent.putExtra("RECIPEPRO", multipleMealModels.commonItem.pro)
        recipeIntent.putExtra("RECIPECAL", multipleMealModels.commonItem.cal)
        recipeIntent.putExtra("RECIPECARB", multipleMealModels.commonItem.carb)
        recipeIntent.putExtra("RECIPEFAT", multipleMealModels.commonItem.fat)
        recipeIntent.putExtra("RECIPELANGUAGE", multipleMealModels.commonItem.language)
        recipeIntent.putExtra("RECIPECOMMUNTITY", multipleMealModels.commonItem.community)
        recipeIntent.putExtra("RECIPECATEGORY", multipleMealModels.commonItem.recipeCategory)
        recipeIntent.putExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", true)

        saveDayDetailMealManagerActivity.startActivity(recipeIntent)
    }
}
