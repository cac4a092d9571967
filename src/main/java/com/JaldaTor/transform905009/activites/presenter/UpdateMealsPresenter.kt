/*
 * Loads one saved meal from Realm into the shared static list `UpdateMealsActivity.listItems`,
 * sums its calories and macros, and on save posts the meal to the server, stores it in Realm and
 * then returns along one of several paths. Control runs `init`, then `getIntentData`, which loads
 * the meal and calls `interator.onMealListReady`. Next `calculateCalories` fills the totals and
 * calls `interator.onDataReady`, and `updateMealListData` builds and sends the request. State
 * shared with other screens lives in static members of `UpdateMealsActivity` and
 * `SaveDayDetailActivity`. The totals and the meal id must be set before the save request is
 * built, because that request reads them straight from fields.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.AddFoodActivity
import com.JaldaTor.transform905009.activites.AddFoodDetailActivity
import com.JaldaTor.transform905009.activites.AddMealsActivity
import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.activites.CustomFoodDetailActivity
import com.JaldaTor.transform905009.activites.MealsDetailActivity
import com.JaldaTor.transform905009.activites.QuickAddMealActivity
import com.JaldaTor.transform905009.activites.UpdateMealsActivity
import com.JaldaTor.transform905009.activites.interactor.CustomMealsInteractor
import com.JaldaTor.transform905009.database.RealmHelper
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods
import com.JaldaTor.transform905009.model.AddSingleMealModel
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity
import com.JaldaTor.transform905009.utils.Constants
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson

import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the context read from the launching intent and hands it on to child screens, while view
 * work goes through the interactor callbacks.
 */
class UpdateMealsPresenter(var context: Context , var interator: CustomMealsInteractor) {

    /**
     * Carried unchanged into child screens and request bodies; whether it is empty also picks the
     * branch for type-2 items in `OnItemClickListener`.
     */
    private var week_day_meal: String? = null
    private var calorie_col = 0
    private var createdAt = 0.toLong()
    private var isCustomType = false
    private var isCustomMacro = false
    private var targetMacros :String? = null
    private var mealType : String? = null
    /**
     * Set from the loaded meal's name and sent as `mealName` in the save request.
     */
    private var mealName : String? = null
    private var mealPos =0
    /**
     * Must be non-null before `createApiRequestToSendDataToServer`, because `getMealId` asserts
     * non-null; it is set only when a meal is loaded from an intent.
     */
    private var  mealId : String? = null
    /**
     * Exit-path flags read from the intent; `sendDataToServer` checks them in a fixed order after
     * a successful save.
     */
    private var FROMSAVEDAYMEALDETAIL = false
    private var FROMNUTRITIONIX = false

    /**
     * Running totals: `calculateCalories` resets and recomputes them, and the save request copies
     * them as meal-level values.
     */
    var totalCalories = 0.0
    /**
     * Filled by `getTheObjectAddToPlanner` and read again in the planner success callback, so it
     * must be built before that request completes.
     */
    var mealDataArray : JSONArray? = null
    var totalProtein = 0.0
        private set
    var totalFat = 0.0
    var totalCarbs = 0.0
    /**
     * Only stored and returned through its setter and getter in this class.
     */
    private var isAnyUpdate = false
    /**
     * Read from the user session in `init`; both request builders dereference it with `!!`, so
     * `init` must run before any save.
     */
    internal var  mUserData: UserData? = null
    private var FROMSAVEDAYMEALDETAILMEALMANGER = false

    private var mealTitleName : String? = null
    /**
     * Number of items in the shared list right after a meal is loaded.
     */
    var lastListSize =0

    /**
     * Loads the session user first so that later request building has it, then lets the interactor
     * build the view and wire its clicks.
     */
    fun init() {

        mUserData = TransformApp.getInstance().userSession.get()

        interator.setUpView()

        interator.allClickEvents()
    }

    /**
     * Lets callers overwrite the protein total, which has a private setter otherwise.
     */
    fun setTotalProtiein(protein: Double) {
        totalProtein = protein
    }

    fun setMealId(mealId: String) {
        this.mealId = mealId
    }

    /**
     * Throws if no meal was loaded, since the id is asserted non-null.
     */
    fun getMealId(): String = mealId!!

    fun setIsAnyUpdate(isAnyUpdate: Boolean) {
        this.isAnyUpdate = isAnyUpdate
    }

    fun getIsAbyUpdate() = isAnyUpdate

    fun setMealTitleName(mealName: String) {
        mealTitleName = mealName
    }

    fun getMealTitleName(): String? = mealTitleName

    fun getFromSaveDayMealDetail() = FROMSAVEDAYMEALDETAIL
    fun getFromSaveDayMealDetailMealManager() = FROMSAVEDAYMEALDETAILMEALMANGER
    fun getFromNutritionIx() = FROMNUTRITIONIX

    /**
     * Each extra is read only when present, so missing extras keep their field defaults.
     * `MEAL_ITEM_ID` loads the meal right away, before the three `FROM…` flags are read, so
     * `onMealListReady` fires while those flags still hold their defaults. Any exception stops the
     * remaining reads and is only printed.
     */
    fun getIntentData(intent: Intent) {

        try {
            if (intent.hasExtra("week_day_meal")) {

                week_day_meal = intent.getStringExtra("week_day_meal")

            }
            if (intent.hasExtra("calorie_col")) {

                calorie_col = intent.getIntExtra("calorie_col", 0)

            }
            if (intent.hasExtra("created_at")) {

                createdAt = intent.getLongExtra("created_at", 0)

            }

            if (intent.hasExtra("target_macros")) {

                targetMacros  = intent.getStringExtra("target_macros")

            }

            if (intent.hasExtra("type_meals")) {

                mealType  = intent.getStringExtra("type_meals")
            }

            if (intent.hasExtra("IS_CUSTOM_MACRO")) {

                isCustomMacro  = intent.getBooleanExtra("IS_CUSTOM_MACRO", false)
            }

            if (intent.hasExtra("MEAL_POS")) {
                mealPos  = intent.getIntExtra("MEAL_POS", 0)
            }


            if (intent.hasExtra("IS_CUSTOM_TYPE")) {

                isCustomType  = intent.getBooleanExtra("IS_CUSTOM_TYPE", false)
            }


            if (intent.hasExtra("MEAL_ITEM_ID")) {

                val ID = intent.getStringExtra("MEAL_ITEM_ID")

                // Looks up the stored meal by the id; a null result leaves the shared list
                // unchanged.
                val mealDataList = RealmHelper.getInstance().fetchSingleMealParticularData(ID)
                if (mealDataList != null){
                    getTheDataFromModelAndAddToList(mealDataList)
                }
            }

            if (intent.hasExtra("FROMSAVEDAYMEALDETAIL")) {

                FROMSAVEDAYMEALDETAIL  = intent.getBooleanExtra("FROMSAVEDAYMEALDETAIL", false)
            }
            if (intent.hasExtra("FROMSAVEDAYMEALDETAILMEALMANGER")) {

                FROMSAVEDAYMEALDETAILMEALMANGER  = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILMEALMANGER", false)
            }

            if (intent.hasExtra("FROMNUTRITIONIX")) {

                FROMNUTRITIONIX  = intent.getBooleanExtra("FROMNUTRITIONIX", false)
            }
        }catch (E : Exception){E.printStackTrace()}

    }

    /**
     * Replaces the shared static list with a fresh one, so items from an earlier meal are dropped.
     * Each image entry is cast to `MultipleMealModels`, and only main types 1 to 5 are inserted,
     * each at its own source index. An exception stops the loop and is printed, but the size is
     * still recorded and the interactor still notified, because those steps sit after the try.
     */
    private fun getTheDataFromModelAndAddToList(mealDataList: AddSingleMealModel?) {
        try {
            if (mealDataList != null){
                mealName = mealDataList.singleDayMealName
                UpdateMealsActivity.listItems = ArrayList()
                setMealId(mealDataList.foodId)
                setMealTitleName(mealDataList.singleDayMealName)

                for (i in 0..mealDataList.mealImageList.size-1){
                    // A failed cast yields null, and the `!!` on the next line then throws into
                    // the catch.
                    var mImagemeal = mealDataList.mealImageList[i] as? MultipleMealModels
                    val mealType = mImagemeal!!.mainMealType

                    when(mealType){
                        1 ->{
                            UpdateMealsActivity.listItems.add(i,mImagemeal)
                        }
                        2 ->{
                            UpdateMealsActivity.listItems.add(i,mImagemeal)
                        }
                        3 ->{
                            UpdateMealsActivity.listItems.add(i,mImagemeal)
                        }
                        4 ->{
                            UpdateMealsActivity.listItems.add(i,mImagemeal)
                        }
                        5 -> {
                            UpdateMealsActivity.listItems.add(i,mImagemeal)
                        }
                    }
                }
            }}catch (e:Exception){
            e.printStackTrace()
        }
        // Runs even after a caught exception, so it records however many items were added.
        lastListSize = UpdateMealsActivity.listItems.size

        interator.onMealListReady()
    }

    /**
     * Zeroes all four totals, then adds each item's values from the field that matches its type:
     * type 1 from `mealsModels`, type 2 from the parsed `nutritionIxDetail` JSON, type 3 from
     * `quickAddModel`, type 4 from `customFoodMeal` (whose fields are named
     * calories/protein/carbs), and type 5 from `commonItem`. For example, a type-1 item with 200
     * cal and 10 g protein plus a type-3 item with 150 cal and 5 g protein give 350 cal and 15 g.
     * There is no try here, so a null model throws to the caller and `onDataReady` is skipped.
     */
    fun calculateCalories(listIxMeals: ArrayList<MultipleMealModels>) {
        totalCalories = 0.0
        totalProtein = 0.0
        totalFat  = 0.0
        totalCarbs  = 0.0

        for (i in 0..listIxMeals.size-1){
            when(listIxMeals.get(i).mainMealType){


                1->{
                    val models = listIxMeals.get(i).mealsModels
                    totalCalories += models!!.cal
                    totalProtein += models.pro
                    totalFat += models.fat
                    totalCarbs += models.carb
                }


                2->{
                    val NutriMealsJson = listIxMeals.get(i).nutritionIxDetail
                    // The stored type-2 value is a JSON string, so it is parsed into a
                    // `CommonItem` on every pass.
                    val ixMealCommonModel = Gson().fromJson(NutriMealsJson, CommonItem::class.java)

                    totalCalories += ixMealCommonModel.cal
                    totalProtein += ixMealCommonModel.pro
                    totalFat += ixMealCommonModel.fat
                    totalCarbs += ixMealCommonModel.carb
                }


                3->{
                    val QuickAddJson = listIxMeals.get(i).quickAddModel
                    totalCalories += QuickAddJson!!.cal
                    totalProtein += QuickAddJson.pro
                    totalFat += QuickAddJson.fat
                    totalCarbs += QuickAddJson.carb
                }


                4->{
                    val CustomModelJson = listIxMeals.get(i).customFoodMeal
                    totalCalories += CustomModelJson!!.calories
                    totalProtein += CustomModelJson.protein
                    totalFat += CustomModelJson.fat
                    totalCarbs += CustomModelJson.carbs
                }

                5->{
                    val CommonModelJson = listIxMeals.get(i).commonItem
                    totalCalories += CommonModelJson!!.cal
                    totalProtein += CommonModelJson.pro
                    totalFat += CommonModelJson.fat
                    totalCarbs += CommonModelJson.carb
                }
            }

        }
        // Called only after the whole list is summed, so the view reads final totals.
        interator.onDataReady()

    }

    fun startTrasformMeal(updateMealsActivity: UpdateMealsActivity) {

        // Forwards all carried meal context, with a trailing `true`, so the meal screen is opened
        // in update mode.
        AddMealsActivity.openMealsActivityFormUpdateMeals(updateMealsActivity,mealName,week_day_meal,mealType,calorie_col, isCustomMacro, createdAt,targetMacros,mealPos,isCustomType,true)
    }

    fun stertFoodLib(updateMealsActivity: UpdateMealsActivity) {
        // Matches `startFoodLibForMeal` except for the last argument, `false` here and `true`
        // there.
        AddFoodActivity.startActivityAddFoodForUpdateMeals(updateMealsActivity, mealType, mealName, calorie_col,week_day_meal,createdAt,targetMacros,isCustomMacro,mealPos,isCustomType,true,false)
    }

    fun startFoodLibForMeal(updateMealsActivity: UpdateMealsActivity) {
        AddFoodActivity.startActivityAddFoodForUpdateMeals(updateMealsActivity, mealType, mealName, calorie_col,week_day_meal,createdAt,targetMacros,isCustomMacro,mealPos,isCustomType,true,true)
    }


    fun startQuickFood(updateMealsActivity: UpdateMealsActivity) {
        // Passes fewer context values than the other launchers; meal name, type and macro flags
        // are not forwarded.
        QuickAddMealActivity.startForResultForUpdateMeals(updateMealsActivity,week_day_meal,calorie_col, createdAt,targetMacros,true)
    }

    fun updateMealListData(updateMealsActivity: UpdateMealsActivity) {

        // Always sends the shared static list, not a copy.
        createApiRequestToSendDataToServer(updateMealsActivity,UpdateMealsActivity.listItems)

    }


    /**
     * Builds `{"RequestItems":{"nutrition_save_single_meals":[{"PutRequest":{"Item":{…}}}]}}`,
     * where `Item` holds the current totals, the name, the id, the user id and `meal`. `meal` is
     * the item array turned into a string, not a nested array. Totals come from fields, so
     * `calculateCalories` must already have run. Nothing is sent without internet, and any
     * exception is only printed, so no request goes out.
     */
    fun createApiRequestToSendDataToServer(updateMealsActivity: UpdateMealsActivity, listIxMeals: List<MultipleMealModels>) {
        try {

            val nutritionMeals = JSONArray()
            val signleMealToSync = JSONObject()
            val putRequestJson = JSONObject()
            val requestJson = JSONObject()
            val nutritionMealSync = JSONObject()
            val parentSync = JSONObject()
            var perentArray = JSONArray()

            for (i in 0..listIxMeals.size -1) {
                val singleModelJD = listIxMeals.get(i)
                when (singleModelJD!!.mainMealType) {

                    1 -> {
                        val mealsModels = singleModelJD.mealsModels
                        val mealModelJson = Gson().toJson(mealsModels!!)
                        val mealModelJsonObject = JSONObject(mealModelJson)
                        nutritionMeals.put(mealModelJsonObject)
                    }

                    2 -> {
                        val nutritionIxDetail = singleModelJD!!.nutritionIxDetail
                        // Type-2 items already hold JSON text and are parsed as-is, not run
                        // through Gson.
                        nutritionMeals.put(JSONObject(nutritionIxDetail))
                    }

                    3 -> {
                        val quickAddModel = singleModelJD.quickAddModel!!
                        val QuickJson = Gson().toJson(quickAddModel!!)
                        val quickJson = JSONObject(QuickJson!!)
                        // Quick-add items get `week_day_meal`, `suggested` = 0 and `mainMealType`
                        // = 3 added before they join the array.
                        quickJson!!.put("week_day_meal", week_day_meal)
                        quickJson.put("suggested", 0)
                        quickJson.put("mainMealType", 3)
                        nutritionMeals.put(quickJson)
                    }

                    4 -> {
                        val customFoodMeal = singleModelJD.customFoodMeal
                        val recipeMealJson = Gson().toJson(customFoodMeal!!)
                        val recipeMealJsonObject = JSONObject(recipeMealJson)
                        nutritionMeals.put(recipeMealJsonObject)
                    }

                    5 -> {
                        val commonItem = singleModelJD.commonItem
                        val commonItemJson = Gson().toJson(commonItem)
                        val commonItemJsonObject = JSONObject(commonItemJson)
                        nutritionMeals.put(commonItemJsonObject)
                    }
                }
            }

            signleMealToSync.put("carbs", totalCarbs)
            signleMealToSync.put("pro", totalProtein)
            signleMealToSync.put("fat", totalFat)
            signleMealToSync.put("cals", totalCalories)
            signleMealToSync.put("mealName", mealName)
            signleMealToSync.put("mealID", getMealId())
            // Stored as a string so that `saveDataInRealmDataBase` has to parse it back into an
            // array.
            signleMealToSync.put("meal", nutritionMeals.toString())
            // Send time, not the intent's `createdAt`; it later becomes the Realm rows'
            // `dateCreated`.
            signleMealToSync.put("created_at", System.currentTimeMillis())
            signleMealToSync.put("udid", mUserData!!.user!!.userId)

            putRequestJson.put("Item", signleMealToSync)
            requestJson.put("PutRequest", putRequestJson)
            perentArray.put(requestJson)
            nutritionMealSync.put("nutrition_save_single_meals", perentArray)
            parentSync.put("RequestItems", nutritionMealSync)

            if (updateMealsActivity.hasInternet())
                sendDataToServer(parentSync,updateMealsActivity)

        }catch (e:Exception){
            e.printStackTrace()
    }

    }

    /**
     * Shows a progress dialog, then posts the body. On success it first stores the body in Realm,
     * then takes the first matching exit: save-day detail, save-day meal manager, planner,
     * NutritionIx, or a plain back press. The planner branch leaves the dialog open for its own
     * request to close, and the NutritionIx branch does not hide it here. On error the dialog is
     * hidden and nothing is stored.
     */
    private fun sendDataToServer(signleMealToSync: JSONObject, updateMealsActivity: UpdateMealsActivity) {

        val url = ServerUrls.Nutrition.SAVE_SINGLE_MEAL

        Utility.Dialogs.showDialog(updateMealsActivity,null)

        AndroidNetworking.post(url)
            .addJSONObjectBody(signleMealToSync)
            .setTag(url)
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {

                    // Parses the request body that was sent; the server response is not read.
                    saveDataInRealmDataBase(signleMealToSync)
                    if (getFromSaveDayMealDetail()){
                        Utility.Dialogs.hideDialog()
                        addUpdatedMealInSaveDayDetail(UpdateMealsActivity.listItems,updateMealsActivity)
                    }else if (getFromSaveDayMealDetailMealManager()){
                        Utility.Dialogs.hideDialog()
                        addUpdatedMealInSaveDayDetailMealManager(UpdateMealsActivity.listItems,updateMealsActivity)
                    }else if (UpdateMealsActivity.addToPlanner) {

                        // Runs a second request, which hides the still-open dialog when it
                        // finishes.
                        addUpdatedMealInPlanner(updateMealsActivity)
                    }else if (getFromNutritionIx()){
                        updateMealsActivity.callBackPressNuIX()
                    }else {
                        Utility.Dialogs.hideDialog()
                        updateMealsActivity.callBackPress()
                    }
                }

                override fun onError(anError: ANError) {
                    Utility.Dialogs.hideDialog()
                }
            })
    }

    /**
     * Appends every item to the end of the save-day list (adding at index `size` is an append),
     * with no duplicate check, then goes back.
     */
    private fun addUpdatedMealInSaveDayDetailMealManager(listIxMeals: ArrayList<MultipleMealModels>, updateMealsActivity: UpdateMealsActivity) {

        for (i in 0..listIxMeals.size-1){

            val mealsModels = listIxMeals[i]
            val sizeorLast = SaveDayDetailActivity.multipleMealModelsList.size
            SaveDayDetailActivity.multipleMealModelsList.add(sizeorLast,mealsModels)
        }
        updateMealsActivity.callBackPress()
    }

    /**
     * Same appending as the meal-manager variant; only the parameter type differs.
     */
    private fun addUpdatedMealInSaveDayDetail(listIxMeals: List<MultipleMealModels>, updateMealsActivity: UpdateMealsActivity) {

        for (i in 0..listIxMeals.size-1){

            val mealsModels = listIxMeals[i]
            val sizeorLast = SaveDayDetailActivity.multipleMealModelsList.size
            SaveDayDetailActivity.multipleMealModelsList.add(sizeorLast,mealsModels)
        }
        updateMealsActivity.callBackPress()
    }

    /**
     * Walks the same nested path that `createApiRequestToSendDataToServer` built; if any level is
     * missing, the `!!` throws and the catch prints it. The `meal` string is parsed back into an
     * array, and one `RealmCustomFoods` row is inserted per element. Each row carries the whole
     * meal string and the meal-level totals plus that element's recipe fields, so three items give
     * three rows with the same `foodId`. An empty array still gives one row with only meal-level
     * values.
     */
    private fun saveDataInRealmDataBase(signleMealToSync: JSONObject) {
        try {
            val putRequest = signleMealToSync.optJSONObject("RequestItems")!!
                .optJSONArray("nutrition_save_single_meals")!!
                .optJSONObject(0)!!
                .optJSONObject("PutRequest")!!
                .optJSONObject("Item")!!

            val mealJson = putRequest.optString("meal")

            val mealJsonArray = JSONArray(mealJson)

            if (mealJsonArray!!.length()>0){


                for (i in 0..mealJsonArray!!.length()-1){

                    val singleModel = mealJsonArray.getJSONObject(i!!)

                    val realmCustomFoodsItem = RealmCustomFoods()

                    realmCustomFoodsItem.isCustomFood=false
                    realmCustomFoodsItem.isSavedSingleMeal=true
                    realmCustomFoodsItem.customFood=""
                    realmCustomFoodsItem.isRecipeMeal=false

                    // Missing keys give "" from `optString` and NaN from `optDouble`, so
                    // non-recipe items store those defaults.
                    realmCustomFoodsItem.imagePathRecipe = singleModel!!.optString("asset_image")
                    realmCustomFoodsItem.servingNumber = singleModel.optDouble("recipe_servings")
                    realmCustomFoodsItem.servingMeasure = singleModel.optString("recipe_measurement")
                    realmCustomFoodsItem.recipeInstruction = singleModel.optString("recipe_instructions")


                    // The send time put into the body, turned into a `Date` for the row.
                    val timeSpam = putRequest.optLong("created_at")
                    realmCustomFoodsItem.dateCreated = Date(timeSpam!!)

                    realmCustomFoodsItem.foodId =putRequest.optString("mealID")
                    realmCustomFoodsItem.meal =putRequest.optString("meal")
                    realmCustomFoodsItem.singleDayMealName =putRequest.optString("mealName")
                    realmCustomFoodsItem.cal =putRequest.optDouble("cals")
                    realmCustomFoodsItem.carb =putRequest.optDouble("carbs")
                    realmCustomFoodsItem.fat =putRequest.optDouble("fat")
                    realmCustomFoodsItem.pro =putRequest.optDouble("pro")

                    // Opens the database and inserts each row inside the loop, one insert per
                    // element.
                    RealmHelper.getInstance().openDB().insertObj(realmCustomFoodsItem)

                }

            }else{


                // Empty-meal case: the same meal-level fields without the per-item recipe fields.
                val realmCustomFoodsItem = RealmCustomFoods()

                realmCustomFoodsItem.isCustomFood=false
                realmCustomFoodsItem.isSavedSingleMeal=true
                realmCustomFoodsItem.customFood=""
                realmCustomFoodsItem.isRecipeMeal=false


                val timeSpam = putRequest.optLong("created_at")
                realmCustomFoodsItem.dateCreated = Date(timeSpam!!)

                realmCustomFoodsItem.foodId =putRequest.optString("mealID")
                realmCustomFoodsItem.meal =putRequest.optString("meal")
                realmCustomFoodsItem.singleDayMealName =putRequest.optString("mealName")
                realmCustomFoodsItem.cal =putRequest.optDouble("cals")
                realmCustomFoodsItem.carb =putRequest.optDouble("carbs")
                realmCustomFoodsItem.fat =putRequest.optDouble("fat")
                realmCustomFoodsItem.pro =putRequest.optDouble("pro")

                RealmHelper.getInstance().openDB().insertObj(realmCustomFoodsItem)

            }

        }catch (e:java.lang.Exception){e.printStackTrace()}
    }


    /**
     * Opens the edit screen that matches the tapped item's main type and passes `position` as
     * `updatedMealPosition` so that screen can target the same slot. Type 3 has no branch, so
     * tapping a quick-add item does nothing.
     */
    fun OnItemClickListener(acticity: UpdateMealsActivity, mealType: Int, multipleMealModels: MultipleMealModels, position: Int) {

        when(mealType){

            1 -> {

                // Opens the detail screen in update mode with only the day-meal key, the model and
                // the position.
                MealsDetailActivity.startActivityFromUpdateMeals(week_day_meal, multipleMealModels.mealsModels,acticity,true,position)

            }
            2 -> {

                val addMealIxBundle = Bundle()

                // Parsed only to pull `tagId` and, in the planner branch, to send back out as
                // JSON.
                val ixMealCommonModel = Gson().fromJson(multipleMealModels.nutritionIxDetail,CommonItem::class.java)

                addMealIxBundle.putString("tag_id", ixMealCommonModel.tagId)
                // `TextUtils.isEmpty` treats null as empty, so a null day-meal also takes the
                // plain start with no result, while a set value starts for a result with the full
                // planner context.
                if (TextUtils.isEmpty(week_day_meal)) {
                    addMealIxBundle.putInt("updatedMealPosition", position)
                    addMealIxBundle.putString("common_food", multipleMealModels.nutritionIxDetail)
                    addMealIxBundle.putBoolean("FROMUPDATEMEALS", true)
                    AddFoodDetailActivity.startActivityAddFoodDetail(acticity as Context, addMealIxBundle)
                } else {

                    addMealIxBundle.putString("week_day_meal", week_day_meal)
                    addMealIxBundle.putInt("calorie_col", calorie_col)
                    addMealIxBundle.putString("meal_name", mealName)
                    addMealIxBundle.putLong("created_at", createdAt)
                    // A null `targetMacros` becomes the text "null" through `toString()`.
                    addMealIxBundle.putString("target_macros", targetMacros.toString())
                    addMealIxBundle.putString("is_from_ix_detail", Gson().toJson(ixMealCommonModel))
                    addMealIxBundle.putBoolean("FROMUPDATEMEALS", true)
                    addMealIxBundle.putInt("updatedMealPosition", position)
                    AddFoodDetailActivity.startActivityForResultAddFoodDetail(acticity as AppCompatActivity, addMealIxBundle)

                }

            }

            4 -> {
                val customFoodBundle = Bundle()
                // The custom food travels as Gson JSON; this screen is opened with
                // `startActivity`, not for a result.
                customFoodBundle.putString("custom_food", Gson().toJson(multipleMealModels.customFoodMeal).toString())
                customFoodBundle.putBoolean("add_meal", true)
                customFoodBundle.putString("week_day_meal", week_day_meal)
                customFoodBundle.putInt("calorie_col", calorie_col)
                customFoodBundle.putString("meal_name", mealName)
                customFoodBundle.putLong("created_at", createdAt)
                customFoodBundle.putString("target_macros", targetMacros)
                customFoodBundle.putBoolean("IS_CUSTOM_MACRO", isCustomMacro)
                customFoodBundle.putBoolean("IS_CUSTOM_TYPE", isCustomType)
                customFoodBundle.putInt("MEAL_POS", mealPos)
                customFoodBundle.putBoolean("FROMRECIPE", false)
                customFoodBundle.putBoolean("update_meal", true)

                customFoodBundle.putBoolean("FROMLIST", false)
                customFoodBundle.putBoolean("FROMUPDATEMEALS", true)
                customFoodBundle.putInt("updatedMealPosition", position)

                acticity!!.startActivity(CustomFoodDetailActivity.newIntentData(acticity, customFoodBundle))
            }


            5 ->{

                // Hands the recipe item's fields to the recipe editor; each `commonItem!!` throws
                // outside any try if the item has no `commonItem`.
                val intent = Intent(acticity as Context, CreateRecipeActivity::class.java)
                intent.putExtra("meal_name", mealName)
                // `this.` is needed because the Int parameter `mealType` shadows the String field.
                intent.putExtra("type_meals", this.mealType)
                intent.putExtra("week_day_meal", week_day_meal)
                intent.putExtra("calorie_col", calorie_col)
                intent.putExtra("created_at", createdAt)
                intent.putExtra("target_macros", targetMacros)
                intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro)
                intent.putExtra("MEAL_POS", mealPos)
                intent.putExtra("IS_CUSTOM_TYPE", isCustomType)

                intent.putExtra("ISUPDATE", true)
                intent.putExtra("fromUpdateMeals", true)
                intent.putExtra("updatedMealPosition", position)

                intent.putExtra("FOODUDID", multipleMealModels.commonItem!!.food_udid)
                intent.putExtra("PHOTOIMAGEPATH", multipleMealModels.commonItem!!.asset_image)
                intent.putExtra("RECIPEINGRIDENTS", multipleMealModels.commonItem!!.ingredients)
                intent.putExtra("RECIPEINSTRUCTIONS", multipleMealModels.commonItem!!.recipe_instructions)
                intent.putExtra("RECIPESERVING", multipleMealModels.commonItem!!.nutritionServingQuantity)
                intent.putExtra("RECIPEMESERMENT", multipleMealModels.commonItem!!.nutritionServingSize)
                intent.putExtra("RECIPENAME", multipleMealModels.commonItem!!.foodName)
                intent.putExtra("RECIPEID", multipleMealModels.commonItem!!.recipe_id)

                intent.putExtra("RECIPEPRO", multipleMealModels.commonItem!!.pro)
                intent.putExtra("RECIPECAL", multipleMealModels.commonItem!!.cal)
                intent.putExtra("RECIPECARB", multipleMealModels.commonItem!!.carb)
                intent.putExtra("RECIPEFAT", multipleMealModels.commonItem!!.fat)

                intent.putExtra("RECIPELANGUAGE", multipleMealModels.commonItem!!.language)
                intent.putExtra("RECIPECATEGORY", multipleMealModels.commonItem!!.recipeCategory)
                acticity.startActivity(intent)

            }
        }
    }

    /**
     * Posts the planner body and, on success, writes `mealDataArray` (existing planner items plus
     * the new ones) into the Realm planner, then returns through `callBackPressIntent`. The dialog
     * opened in `sendDataToServer` is hidden on both success and error.
     */
    fun addUpdatedMealInPlanner(updateMealsActivity: UpdateMealsActivity) {

        val objectAddToPlanner = getTheObjectAddToPlanner(UpdateMealsActivity.listItems)

        AndroidNetworking.post(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
            .addJSONObjectBody(objectAddToPlanner)
            .setTag(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {

                    try {

                        Utility.Dialogs.hideDialog()

                        // Fixed arguments 0, 0, "" and 1 go in with the carried day-meal, column,
                        // name, macros and creation time.
                        RealmHelper.getInstance().insertNutritionIxMealsInPlanner(mealDataArray.toString(),week_day_meal,0,0,calorie_col,mealName,"",1,targetMacros.toString(),createdAt)

                        updateMealsActivity.callBackPressIntent()

                    }catch (e:Exception){e.printStackTrace()}
                }

                override fun onError(anError: ANError) {
                    Utility.Dialogs.hideDialog()
                }
            })
    }

    /**
     * Looks up the planner entry for `week_day_meal` and starts from its stored meals array, then
     * appends the current items, so the posted entry holds old plus new items. For example, 2
     * stored items plus 3 in the list give a 5-element `meal`. If the stored meals are not valid
     * JSON, the array stays empty and only the new items are sent. On an exception the partly
     * built or empty object is returned.
     */
    private fun getTheObjectAddToPlanner(listItems: ArrayList<MultipleMealModels>): JSONObject {
        var  mealds = JSONObject()

        try {
            // Opens the database here; the `finally` below closes it on every path.
            val model = RealmHelper.getInstance().openDB().fetchPlannerMeals(week_day_meal)

             if (model != null){
                 model.isMealCompleted
             }

            val madsDataNew = JSONObject()
            val mealsDataNewArray = JSONArray()
            val perentMeals = JSONObject()
            val parentUpdatePlanner = JSONObject()
            val nutritionMeals = JSONObject()
            nutritionMeals.put("week_day_meal", week_day_meal)
            // Uses the nutrition session id as `udid`, unlike the save-meal request, which sends
            // the user id.
            nutritionMeals.put("udid", mUserData!!.getmNutritionSessionUid())
            nutritionMeals.put("user_id", mUserData!!.userId)
            nutritionMeals.put("program_id", mUserData!!.selectedSubProgramLevel.programLevel.id)
            nutritionMeals.put("meal_id", "meal_id")
            nutritionMeals.put("calorie_col", calorie_col)
            nutritionMeals.put("suggested", 0)
            nutritionMeals.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE)


            // Reset on every call, so earlier builds do not leak into this one.
            mealDataArray = JSONArray()
            if (model != null){
                val meals = model.getMealsModels()
                try {
                    mealDataArray = JSONArray(meals)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                mealDataArray = JSONArray()
            }



            for (i in 0..listItems.size -1){

                val singleModelJD = listItems.get(i)

                when(singleModelJD!!.mainMealType){

                    1->{

                        val mealsModels = singleModelJD.mealsModels
                        val json = Gson().toJson(mealsModels!!)

                        val sureModel = JSONObject(json)
                        mealDataArray!!.put(sureModel)
                    }

                    2->{

                        val nutritionIxDetail = singleModelJD!!.nutritionIxDetail
                        mealDataArray!!.put(JSONObject(nutritionIxDetail))
                    }

                    3->{

                        val quickAddModel = singleModelJD.quickAddModel!!
                        val QuickJson = Gson().toJson(quickAddModel!!)
                        val quickJson = JSONObject(QuickJson!!)
                        quickJson!!.put("week_day_meal", week_day_meal)
                        quickJson!!.put("suggested", 0)
                        // Same extra keys that the save-meal request adds to quick-add items.
                        quickJson!!.put("mainMealType", 3)  // 3 for Quick Add Meal

                        mealDataArray!!.put(quickJson)
                    }

                    4->{
                        val customFoodMeal = singleModelJD.customFoodMeal
                        val recipeMealJson = Gson().toJson(customFoodMeal!!)
                        mealDataArray!!.put(JSONObject(recipeMealJson))
                    }

                    5->{
                        val commonItem= singleModelJD.commonItem
                        val itemJsonString = Gson().toJson(commonItem!!)

                        mealDataArray!!.put(JSONObject(itemJsonString))

                    }

                }
            }

            // Like the save request, the item array is sent as a string.
            nutritionMeals.put("meal", mealDataArray.toString())
            nutritionMeals.put("created_at", createdAt)
            nutritionMeals.put("target_macro_pattern", targetMacros)
            // Completion and NutritionIx markers are fixed at 1 and 0 for every planner entry
            // built here.
            nutritionMeals.put("isMealCompleted", 1)

             nutritionMeals.put("isNutritionX", 0)


            madsDataNew.put("Item", nutritionMeals)
            mealsDataNewArray.put(perentMeals.put("PutRequest", madsDataNew))

            parentUpdatePlanner.put("nutrition_day_meal_planner", mealsDataNewArray)

            mealds.put("RequestItems", parentUpdatePlanner)

        }catch (e:java.lang.Exception){e.printStackTrace()}finally {
            // Closes the database opened by `fetchPlannerMeals`, even when building fails.
            RealmHelper.getInstance().closeDB()
        }

        return mealds
    }


}
