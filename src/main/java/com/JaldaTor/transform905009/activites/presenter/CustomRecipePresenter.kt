/*
 * Holds the state of one recipe being created or edited on CreateRecipeActivity and drives that
 * screen through the interator callbacks. getIntent runs first: it copies the meal-slot context
 * and the launch-origin flags from the Intent and, in update mode, rebuilds the shared
 * CreateRecipeActivity.arrayList, the stored macro totals and the per-serving values.
 * calculateData and calculateDataUpdatedList sum macros over that shared list, divide them by the
 * serving count and report back through onRecipeIngredientsReady. sendImageToServer optionally
 * uploads a compressed image, then builds a batched put-request JSON, posts it, stores a
 * RealmCustomFoods row and routes the new recipe to the screen that launched this one.
 * sendImageToSQLServer takes the same upload step but posts a flattened body and then closes the
 * screen.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.AddFoodActivity
import com.JaldaTor.transform905009.activites.AddMealsActivity
import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.activites.QuickAddMealActivity
import com.JaldaTor.transform905009.activites.UpdateMealsActivity
import com.JaldaTor.transform905009.activites.interactor.CustomRecipeInteractor
import com.JaldaTor.transform905009.app.AppLogger
import com.JaldaTor.transform905009.database.RealmHelper
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods
import com.JaldaTor.transform905009.fragments.picker.wheel_picker.CustomWheelDialog
import com.JaldaTor.transform905009.interfaces.OnApplyCallBack
import com.JaldaTor.transform905009.model.MealsModels
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.QuickAddModel
import com.JaldaTor.transform905009.model.RecipeCommonModel
import com.JaldaTor.transform905009.model.SelectedModel
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.preferences.PreferenceConnector
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson

import id.zelory.compressor.Compressor

import java.io.File
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Several paths cast context to CreateRecipeActivity: the language and category steps of
 * getIntent, and getLikeStatus. So the presenter must be built with that activity as its context,
 * or those casts throw ClassCastException. interator receives every view callback this class
 * makes: setUpView, allClickEvents, allTextWatcher, onUpdatedDataReday, onDataReady,
 * onRecipeIngredientsReady and onError.
 */
class CustomRecipePresenter(var context: Context, var interator: CustomRecipeInteractor) {

    //calculate per Serving Data...
    var mainServingQTY: Double = 0.00
    /**
     * Per-serving macros are the list totals divided by numberOfServings. Every payload multiplies
     * them back by numberOfServings. Example: 40 g protein over 4 servings stores 10 here and
     * sends 10 × 4 = 40. If the user then changes the count to 2, the same 10 yields 20.
     */
    var mainProForOne = 0.00
    var mainCalsForOne = 0.00
    var mainCarbsForOne = 0.00
    var mainFatForOne = 0.00

    /**
     * The recipe's serving measure text. validation rejects it when it is blank after trimming.
     * setServingMeasure asserts non-null, so a null extra throws there.
     */
    private var servingMeasure = ""


    /**
     * This field, week_day_meal, calorie_col, createdAt, targetMacros, mealType, mealPos,
     * isCustomType and isCustomMacro form the meal-slot context. They are read from the Intent and
     * passed unchanged to the child screens that pick ingredients. week_day_meal, calorie_col,
     * createdAt and targetMacros also go into the planner request body.
     */
    internal var mealName: String? = null
    internal var week_day_meal: String? = null
    /**
     * Defaults to 0 when the Intent lacks calorie_col. It is sent as calorie_col in the planner
     * body.
     */
    internal var calorie_col: Int = 0
    /**
     * Forwarded to the child screens and written as created_at in the planner body. The recipe
     * request instead stamps the current time.
     */
    internal var createdAt: Long = 0
    internal var targetMacros: String? = null
    private var isCustomType: Boolean = false
    private var isCustomMacro: Boolean = false
    private var mealPos: Int = 0
    private var mealType: String? = null
    private var instruction = ""
    /**
     * validation rejects exactly 0.0. calculateServingForOne divides only when this is above zero,
     * and otherwise leaves the per-serving values as they were.
     */
    private var numberOfServings = 0.00
    private var recipeName = ""
    /**
     * Set from the ISUPDATE extra. It gates the whole restore block in getIntent, keeps the
     * existing recipeID when the request is built, selects which upload branch runs, and sends the
     * SaveDataIntoDataBase fallback chain to the planner.
     */
    private var isUpdate = false

    /**
     * When true, createRecipeAndSendToServer skips the recipe post and stores locally at once.
     * SaveDataIntoDataBase then adds the result to UpdateMealsActivity.listItems.
     */
    private var fromUpdateMeals: Boolean = false

    var imgPath = ""


    /**
     * -1 means the new recipe is appended to UpdateMealsActivity.listItems. Any other value
     * removes the item at that index and appends the new one at the end, so it does not take the
     * old slot.
     */
    private var updatedMealPosition = -1
    /**
     * These origin flags choose where SaveDataIntoDataBase delivers the saved recipe. That method
     * tests them in a fixed order after fromUpdateMeals, so if several are true only the first one
     * tested takes effect.
     */
    private var FROMSAVEDAYMEALDETAIL: Boolean = false
    private var FROMSAVEDAYMEALDETAILUPDATE: Boolean = false
    private var FROMSAVEDAYMEALDETAILMEALMANGER: Boolean = false
    private var FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER: Boolean = false
    private var FROMNUTRITIONIX: Boolean = false
    /**
     * Starts as "" and, in update mode, takes the RECIPEID extra. For a new recipe,
     * getRequestedDataSendItToServer overwrites it with a random value. getRecipe asserts
     * non-null, so a null stored here throws on read.
     */
    private var recipeID: String? = ""
    /**
     * Taken from FOODUDID whenever that extra is present. Planner entries send it as food_udid,
     * falling back to the user id when it is empty.
     */
    private var recipeUdid = ""
    /**
     * The image that the upload paths compress. Only the update branch of sendImageToSQLServer
     * checks it for null before compressing.
     */
    private var mImageFile: File? = null
    /**
     * Stays 1 unless an update Intent carries DAYS. A value of 0 keeps the existing recipeID when
     * the request is built, and makes SaveDataIntoDataBase post the flattened recipe instead of
     * finishing locally.
     */
    var days = 1

    /**
     * Replaced by setDeviceLanguage, the language picker or the RECIPELANGUAGE extra. It is sent
     * as language in every recipe and planner payload.
     */
    private var language = "English"
    /**
     * Raw RECIPECATEGORY text. It is merged into a fresh category list by upDateCategoryListData,
     * so that call must come after getIntent.
     */
    private var updatedCategoryData = ""


    /**
     * Read only in update mode. The first flag keeps recipeID and makes the planner builder
     * replace a matching entry; the second only marks isFrom.
     */
    private var FromNnutritionIXPlannerMealDetail = false
    private var FromNnutritionIXPlannerMealDetailUPDATE = false

    /**
     * PER_SERVING set to true makes calculateUpdatedData expose per-serving values in protein,
     * calories, carbs and fat. Set to false, those fields hold the per-serving values scaled to
     * the serving count.
     */
    var FULL_SERVING = false
    var PER_SERVING = true


    /**
     * The three interator calls run in this fixed order: the view is set up before click and text
     * listeners are attached.
     */
    fun initView() {
        interator.setUpView()
        interator.allClickEvents()
        interator.allTextWatcher()
    }

    /**
     * Read once, when the presenter is constructed. Later uses assert non-null with !!, so a
     * missing session throws at the first such use.
     */
    internal var mUserData: UserData? = TransformApp.getInstance().getUserSession().get()

    /**
     * Throws NullPointerException if recipeID was set to null. It is used by the like-status check
     * and by all suggestion posts.
     */
    fun getRecipe(): String {
        return recipeID!!
    }


    fun getUserData(): UserData {
        return mUserData!!
    }

    /**
     * The name given here becomes the upload key in setImGeToBucketFirst. It is separate from
     * imgName, which the recipe save uses.
     */
    fun setFoodImageNameDialog(imageName: String) {
        imgNameDialog = imageName
    }

    private fun getFoodImageNameDialog(): String {
        return imgNameDialog
    }

    /**
     * Stores the file for later compression. Nothing is read from it until an upload starts.
     */
    fun setImageFile(file: File) {
        Log.e("IMAGE", "" + file)
        mImageFile = file
    }

    fun getImageFile(): File? {
        return mImageFile
    }

    private fun getAddToPlanner(): Boolean {
        return addToPlanner
    }

    /**
     * When true, SaveDataIntoDataBase sends the saved recipe to the planner before any other check
     * in its final fallback chain.
     */
    fun setAddToPlanner(addToPlanner: Boolean) {
        this.addToPlanner = addToPlanner
    }

    /**
     * Only getIntent's community branch assigns foodUdid. When it is empty, the request builder
     * sends the user id as food_udid.
     */
    private fun setFoodUdid(foodUdid: String) {
        this.foodUdid = foodUdid
    }

    private fun getFoodUdid(): String {
        return foodUdid
    }

    fun getRecipeUdid(): String {
        return recipeUdid
    }

    /**
     * True when any origin extra was present in the Intent, whatever boolean value that extra
     * carried.
     */
    fun getIsFrom(): Boolean {
        return isFrom
    }

    private fun setIsFrom(isFrom: Boolean) {
        this.isFrom = isFrom
    }

    /**
     * Consulted only when isCommunityFood is 1 and no earlier routing flag applies. True posts the
     * recipe through sendTheRecipeDataToServer; false just closes the screen.
     */
    fun setToCommuntiyServer(isSendToCommunityServer: Boolean) {
        this.isSendToCommunityServer = isSendToCommunityServer
    }

    private fun getToCommuntiyServer(): Boolean {
        return isSendToCommunityServer
    }

    private fun getFromNutritionIFX(): Boolean {
        return FROMNUTRITIONIX
    }

    /**
     * Defaults to 1. It is sent as community in the recipe request and decides the community step
     * at the end of SaveDataIntoDataBase.
     */
    fun setIsCommunityFood(isCommunityFood: Int) {
        this.isCommunityFood = isCommunityFood
    }

    fun getIsCommunityFood(): Int {
        return isCommunityFood
    }

    /**
     * Returns this presenter's own flag. The upload paths instead read
     * CreateRecipeActivity.isImageChanged, which is a separate value.
     */
    fun getIsImageChenged(): Boolean {
        return isImageChanged
    }

    fun getIsUpdate(): Boolean {
        return isUpdate
    }

    private fun getIsFromUpdate(): Boolean {
        return fromUpdateMeals
    }

    private fun getFromSaveDayMeal(): Boolean {
        return FROMSAVEDAYMEALDETAIL
    }

    private fun getFromSaveDayMealUpdate(): Boolean {
        return FROMSAVEDAYMEALDETAILUPDATE
    }

    private fun getFromSaveDayMealUpdateMealManager(): Boolean {
        return FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER
    }

    private fun getFromSaveDayMealMealManager(): Boolean {
        return FROMSAVEDAYMEALDETAILMEALMANGER
    }

    /**
     * Overwrites the count that getIntent copies from CreateRecipeActivity.arrayList after
     * restoring ingredients.
     */
    fun setRecipeListSize(size: Int) {
        recipeListSize = size
    }

    /**
     * Returns the live list, so changes the caller makes to an item's isSelected feed
     * getSelectedCategory directly.
     */
    fun getTheArrayList(): ArrayList<SelectedModel> {
        return categoryArrayList
    }

    /**
     * Replaces the list with Utility's default categories. Any earlier selection is lost.
     */
    fun setCategoryListData() {
        categoryArrayList = Utility.getMultipleCategory()
    }

    /**
     * Builds the default categories and applies updatedCategoryData to them. If getIntent has not
     * set that text yet, the empty string is applied.
     */
    fun upDateCategoryListData() {
        val multipleCategory = Utility.getMultipleCategory()
        categoryArrayList = Utility.getUpdatedCategoryListData(updatedCategoryData, multipleCategory)
    }

    fun getFromCommunityFood(): Boolean {
        return ISFROMCOMMUNITYFOOD
    }

    /**
     * isMyFood starts true, so this returns true until a like-status response sets it.
     */
    fun getIsMyFood(): Boolean {
        return isMyFood!!
    }

    fun setIsMyFood(isMyFood: Boolean) {
        this.isMyFood = isMyFood
    }

    /**
     * communityUserName defaults to null, so this throws unless COMMUNITYUSERNAME was present and
     * non-null.
     */
    fun getCommunityUserName(): String {
        return communityUserName!!
    }

    fun getIsLiked(): Boolean {
        return isLiked!!
    }

    /**
     * These setters overwrite the totals directly. The next calculateData or
     * calculateDataUpdatedList resets and recomputes them from the list.
     */
    fun setProtein(servings: Double) {
        protein = servings
    }

    fun getProtein(): Double {
        return protein
    }

    fun setCarb(servings: Double) {
        carbs = servings
    }

    fun getCarbs(): Double {
        return carbs
    }

    fun setFat(servings: Double) {
        fat = servings
    }

    fun getFat(): Double {
        return fat
    }

    fun setCals(servings: Double) {
        calories = servings
    }

    fun getCals(): Double {
        return calories
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    fun getLanguage(): String {
        return language
    }

    /**
     * A null measure throws here because of the non-null assertion.
     */
    fun setServingMeasure(measure: String?) {
        servingMeasure = measure!!
    }

    fun getServingSize(): String {
        return servingMeasure
    }

    /**
     * Only stores the count; nothing is recomputed. The caller must run calculateUpdatedData or a
     * calculate pass for the displayed macros to follow.
     */
    fun setNoOfServings(servings: Double) {
        numberOfServings = servings
    }

    fun getNoOfServings(): Double {
        return numberOfServings
    }

    /**
     * A null instruction throws here. validation later rejects a blank one.
     */
    fun setInstruction(instruction: String?) {
        this.instruction = instruction!!
    }

    fun getInstruction(): String {
        return instruction
    }

    fun setRecipeName(recipeName: String) {
        this.recipeName = recipeName
    }

    fun getRecipeName(): String {
        return recipeName
    }

    /**
     * Throws if the Intent had no meal_name or carried null under it.
     */
    fun getMealName(): String {
        return mealName!!
    }

    fun getCreatedAt(): Long {
        return createdAt
    }

    fun setFoodImageName(imageName: String) {
        imgName = imageName
    }

    fun getFoodImageName(): String {
        return imgName
    }

    /**
     * Starts as "", and RECIPEVIDEO is read only when non-null, so the assertion holds unless the
     * field is set elsewhere.
     */
    fun getVideoLink(): String {
        return videoLink!!
    }

    fun getThumpLink(): String {
        return thumpLink!!
    }


    /**
     * Must run before the screen renders. Every extra is optional and missing ones leave the
     * defaults in place. When ISUPDATE is true, it restores the whole saved recipe and ends with
     * onUpdatedDataReday. The ISUPDATE check comes before the origin flags, which are read next,
     * so their order does not affect the restore.
     */
    fun getIntent(intent: Intent) {
        if (intent.hasExtra("meal_name")) {
            this.mealName = intent.getStringExtra("meal_name")
        }
        if (intent.hasExtra("week_day_meal")) {
            this.week_day_meal = intent.getStringExtra("week_day_meal")
        }
        if (intent.hasExtra("calorie_col")) {
            this.calorie_col = intent.getIntExtra("calorie_col", 0)
        }
        if (intent.hasExtra("created_at")) {
            this.createdAt = intent.getLongExtra("created_at", 0)
        }
        if (intent.hasExtra("target_macros")) {
            this.targetMacros = intent.getStringExtra("target_macros")
        }
        if (intent.hasExtra("type_meals")) {
            this.mealType = intent.getStringExtra("type_meals")
        }
        // IS_CUSTOM_MACRO, MEAL_POS and IS_CUSTOM_TYPE only travel on to the child screens; this
        // class does no arithmetic with them.
        if (intent.hasExtra("IS_CUSTOM_MACRO")) {
            this.isCustomMacro = intent.getBooleanExtra("IS_CUSTOM_MACRO", false)
        }
        if (intent.hasExtra("MEAL_POS")) {
            this.mealPos = intent.getIntExtra("MEAL_POS", 0)
        }
        if (intent.hasExtra("IS_CUSTOM_TYPE")) {
            this.isCustomType = intent.getBooleanExtra("IS_CUSTOM_TYPE", false)
        }

        //from update meals data...
        if (intent.hasExtra("ISUPDATE")) {
            this.isUpdate = intent.getBooleanExtra("ISUPDATE", false)
        }

        // Each origin extra sets isFrom true merely by being present. The stored flag keeps the
        // actual boolean value.
        if (intent.hasExtra("fromUpdateMeals")) {
            this.fromUpdateMeals = intent.getBooleanExtra("fromUpdateMeals", false)
            isFrom = true
        }

        if (intent.hasExtra("updatedMealPosition")) {
            this.updatedMealPosition = intent.getIntExtra("updatedMealPosition", -1)
            isFrom = true
        }

        if (intent.hasExtra("FROMSAVEDAYMEALDETAIL")) {
            this.FROMSAVEDAYMEALDETAIL = intent.getBooleanExtra("FROMSAVEDAYMEALDETAIL", false)
            isFrom = true
        }
        if (intent.hasExtra("FROMSAVEDAYMEALDETAILMEALMANGER")) {
            this.FROMSAVEDAYMEALDETAILMEALMANGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILMEALMANGER", false)
            isFrom = true
        }
        if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATE")) {
            this.FROMSAVEDAYMEALDETAILUPDATE = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATE", false)
            isFrom = true
        }
        if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER")) {
            this.FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", false)
            isFrom = true
        }


        // Read before the update block, so recipeUdid is set on every launch. The community branch
        // below copies the same extra into foodUdid as well.
        if (intent.hasExtra("FOODUDID")) {
            this.recipeUdid = intent.getStringExtra("FOODUDID").toString()
        }



        // The restore steps run in a fixed order. Ingredients are rebuilt first, serving and macro
        // extras are read next, and the per-serving values are derived last, because that division
        // needs both numberOfServings and the totals.
        if (isUpdate) {
            // setFoodImageName receives the value only when the extra is non-null.
            if (intent.hasExtra("PHOTOIMAGEPATH")) {
                intent.getStringExtra("PHOTOIMAGEPATH")?.let {
                    setFoodImageName(it)
                }
            }
            // When the stored image name is anything but "no", the presenter's flag is cleared.
            // With "no", the flag keeps its current value, which starts true.
            if (!imgName.contentEquals("no")) {
                isImageChanged = false
            }

            // The extra holds a JSON array string. saveDataToList clears and refills the shared
            // list from it, and recipeListSize below counts the result.
            if (intent.hasExtra("RECIPEINGRIDENTS")) {
                val mealArrayList = intent.getStringExtra("RECIPEINGRIDENTS") as? String
                saveDataToList(JSONArray(mealArrayList))
            }
            if (intent.hasExtra("RECIPEINSTRUCTIONS")) {
                setInstruction(intent.getStringExtra("RECIPEINSTRUCTIONS"))
            }
            // The same extra feeds both fields. mainServingQTY keeps the original count so the
            // planner builder can find the stored entry. numberOfServings follows later edits by
            // the user.
            if (intent.hasExtra("RECIPESERVING")) {
                this.mainServingQTY = intent.getDoubleExtra("RECIPESERVING", 0.00)
                setNoOfServings(intent.getDoubleExtra("RECIPESERVING", 0.00))
            }
            if (intent.hasExtra("RECIPEMESERMENT")) {
                setServingMeasure(intent.getStringExtra("RECIPEMESERMENT"))
            }
            if (intent.hasExtra("RECIPENAME")) {
                intent.getStringExtra("RECIPENAME")?.let {
                    this.recipeName = it
                }
            }
            if (intent.hasExtra("RECIPEID")) {
                recipeID = intent.getStringExtra("RECIPEID")
            }

            if (intent.hasExtra("FromNnutritionIXPlannerMealDetail")) {
                this.FromNnutritionIXPlannerMealDetail = intent.getBooleanExtra("FromNnutritionIXPlannerMealDetail", false)
                isFrom = true
            }
            if (intent.hasExtra("FromNnutritionIXPlannerMealDetailUPDATE")) {
                this.FromNnutritionIXPlannerMealDetailUPDATE = intent.getBooleanExtra("FromNnutritionIXPlannerMealDetailUPDATE", false)
                isFrom = true
            }

            if (intent.hasExtra("FROMNUTRITIONIX")) {
                this.FROMNUTRITIONIX = intent.getBooleanExtra("FROMNUTRITIONIX", false)
                isFrom = true
            }
            if (intent.hasExtra("DAYS")) {
                this.days = intent.getIntExtra("DAYS", 1)
            }
            // These are recipe totals, not per-serving values. A missing extra leaves the current
            // total, 0.0 by default.
            if (intent.hasExtra("RECIPEPRO")) {
                protein = intent.getDoubleExtra("RECIPEPRO", 00.0)
            }
            if (intent.hasExtra("RECIPECAL")) {
                calories = intent.getDoubleExtra("RECIPECAL", 00.0)
            }
            if (intent.hasExtra("RECIPECARB")) {
                carbs = intent.getDoubleExtra("RECIPECARB", 00.0)
            }
            if (intent.hasExtra("RECIPEFAT")) {
                fat = intent.getDoubleExtra("RECIPEFAT", 00.0)
            }

            // Calls back into the activity so its text fields show the restored language. This
            // throws ClassCastException if context is any other type.
            if (intent.hasExtra("RECIPELANGUAGE") && intent.getStringExtra("RECIPELANGUAGE") != null) {
                language = intent.getStringExtra("RECIPELANGUAGE")!!
                (context as CreateRecipeActivity).setTheEditTextValueData()
            }

            // Stores the raw category text for upDateCategoryListData, and asks the activity to
            // hide its community view.
            if (intent.hasExtra("RECIPECATEGORY") && intent.getStringExtra("RECIPECATEGORY") != null) {

                updatedCategoryData = intent.getStringExtra("RECIPECATEGORY")!!
                (context as CreateRecipeActivity).hideTheCommunityView()
            }
            if (intent.hasExtra("ISCOMMUNITYRECIPEITEMS")) {
                ISFROMCOMMUNITYFOOD = intent.getBooleanExtra("ISCOMMUNITYRECIPEITEMS", false)
            }

            if (intent.hasExtra("COMMUNITYUSERNAME")) {
                communityUserName = intent.getStringExtra("COMMUNITYUSERNAME")
            }

            // A community recipe also takes foodUdid from FOODUDID, using "" when the extra is
            // absent. It then queries the like status, which finishes asynchronously.
            if (ISFROMCOMMUNITYFOOD) {
                if (intent.hasExtra("FOODUDID")) {
                    intent.getStringExtra("FOODUDID")?.let {
                        foodUdid = it
                    }
                } else {
                    foodUdid = ""
                }
                getLikeStatus()
            }



            // Example: 600 kcal over 3 servings gives 200 per serving. Unlike
            // calculateServingForOne there is no zero guard here, so with 0 servings these Double
            // divisions give Infinity or NaN instead of throwing.
            mainProForOne = protein / numberOfServings
            mainCalsForOne = calories / numberOfServings
            mainCarbsForOne = carbs / numberOfServings
            mainFatForOne = fat / numberOfServings

            // Counts the ingredients that saveDataToList just restored. Entries it skipped or
            // failed on are not counted.
            this.recipeListSize = CreateRecipeActivity.arrayList.size
            interator.onUpdatedDataReday()
        }

        // The video and thumbnail links are read on every launch, outside the update block. They
        // are stored only when the extra is non-null.
        if (intent.hasExtra("RECIPEVIDEO") && intent.getStringExtra("RECIPEVIDEO") != null) {
            videoLink = intent.getStringExtra("RECIPEVIDEO") as String
        }

        if (intent.hasExtra("RECIPETHUMPNAIL") && intent.getStringExtra("RECIPETHUMPNAIL") != null) {
            thumpLink = intent.getStringExtra("RECIPETHUMPNAIL").toString()
        }

    }


    /**
     * Does nothing when offline, so isLiked and isMyFood keep their defaults. A response sets each
     * flag true only when its JSON value equals the integer 1; a string "1" compares false. A
     * missing field throws inside the try, and the like button and category adapter are then not
     * refreshed. Network errors are ignored.
     */
    private fun getLikeStatus() {
        val obj = JSONObject()
        obj.put("user_id", TransformApp.getInstance().getUserSession().get().user.userId)
        obj.put("recipe_id", getRecipe())
        if ((context as CreateRecipeActivity).hasInternet()) {
            val url = "https://foodservice.example/check_recipeLiked"
            AndroidNetworking.post(url)
                    .addJSONObjectBody(obj)
                    .setTag(url)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(object : JSONObjectRequestListener {
                        override fun onResponse(response: JSONObject) {
                            try {
                                isLiked = response.get("isLiked") == 1
                                setIsMyFood(response.get("isMyFood") == 1)
                                (context as CreateRecipeActivity).setUpTheLikeButton()
                                (context as CreateRecipeActivity).setCategoryAdapter()
                            } catch (e: Exception) {
                            }
                        }

                        override fun onError(anError: ANError) {
                        }
                    })
        }
    }


    /**
     * Stays false unless getIntent sees one of the origin extras.
     */
    private var isFrom = false


    /**
     * Rebuilds the shared CreateRecipeActivity.arrayList from the stored ingredient JSON. Each
     * entry is appended in source order, and an entry with an unknown mainMealType is skipped.
     * A parse error leaves the list partly filled.
     */
    private fun saveDataToList(jsonArrMeal: JSONArray) {
        // How each mainMealType is stored: 1 parses into MealsModels, 2 keeps the raw JSON text
        // for later parsing, 3 parses into QuickAddModel, 4 into CustomFoods and 5 into
        // RecipeCommonModel. optInt gives 0 when the key is missing, so such entries fall through
        // the when and are skipped.
        try {
            CreateRecipeActivity.arrayList.clear()
            val count = jsonArrMeal.length()
            for (i in 0 until count) {
                var model: MultipleMealModels? = null
                val meal = jsonArrMeal.getJSONObject(i)
                val mainMealType = meal.optInt("mainMealType")
                when (mainMealType) {
                    1 -> {
                        model = MultipleMealModels()
                        model.mainMealType = mainMealType
                        model.isNutritionIx = false
                        model.mealsModels = Gson().fromJson(meal.toString(), MealsModels::class.java)
                        CreateRecipeActivity.arrayList.add(model!!)
                    }

                    2 -> {
                        model = MultipleMealModels()
                        model.isNutritionIx = true
                        // Type 2 is kept as raw text. calculateData and the request builders parse
                        // it again on each use.
                        model.nutritionIxDetail = meal.toString()
                        model.mainMealType = 2
                        CreateRecipeActivity.arrayList.add(model!!)
                    }

                    3 -> {
                        model = MultipleMealModels()
                        model.mainMealType = mainMealType
                        model.isNutritionIx = false
                        model.quickAddModel = Gson().fromJson(meal.toString(), QuickAddModel::class.java)

                        CreateRecipeActivity.arrayList.add(model!!)
                    }

                    4 -> {
                        model = MultipleMealModels()
                        model.mainMealType = mainMealType
                        model.isNutritionIx = false
                        model.customFoodMeal = Gson().fromJson(meal.toString(), CustomFoods::class.java)
                        CreateRecipeActivity.arrayList.add(model!!)
                    }

                    5 -> {
                        model = MultipleMealModels()
                        model.mainMealType = mainMealType
                        model.isNutritionIx = false
                        model.commonItem = Gson().fromJson(meal.toString(), RecipeCommonModel::class.java)
                        CreateRecipeActivity.arrayList.add(model!!)
                    }
                }
            }
            Log.e("CREATE_ARRAY", "" + CreateRecipeActivity.arrayList.size)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Opens AddMealsActivity with the meal-slot context copied from the launching Intent. The
     * chosen items come back into the shared ingredient list.
     */
    fun startTrasformMeal(createRecipeActivity: CreateRecipeActivity) {
        AddMealsActivity.openMealsActivityForRecipe(createRecipeActivity as AppCompatActivity,
                mealName, week_day_meal,
                mealType, calorie_col, isCustomMacro,
                createdAt, targetMacros, mealPos, isCustomType)
    }

    /**
     * This and startFoodLibForMeal pass identical arguments except the final boolean, which is
     * false here and true there.
     */
    fun stertFoodLib(createRecipeActivity: CreateRecipeActivity) {
        AddFoodActivity.startActivityAddFoodForRecipe(
                createRecipeActivity as AppCompatActivity,
                mealType,
                mealName, calorie_col,
                week_day_meal,
                createdAt,
                targetMacros,
                isCustomMacro,
                mealPos,
                isCustomType, true, false
        )
    }

    fun startFoodLibForMeal(createRecipeActivity: CreateRecipeActivity) {
        AddFoodActivity.startActivityAddFoodForRecipe(
                createRecipeActivity as AppCompatActivity,
                mealType,
                mealName, calorie_col,
                week_day_meal,
                createdAt,
                targetMacros,
                isCustomMacro,
                mealPos,
                isCustomType, true, true
        )
    }

    /**
     * Quick-add gets only the day, calorie column, timestamp and target macros. The meal name and
     * type are not passed.
     */
    fun startQuickFood(createRecipeActivity: CreateRecipeActivity) {
        QuickAddMealActivity.startForResultForRecipe(
                createRecipeActivity,
                week_day_meal,
                calorie_col,
                createdAt,
                targetMacros)
    }

    /**
     * On an empty list nothing happens: no totals are recomputed and onDataReady is not called.
     * The displayed values stay as they were.
     */
    fun checkTheArrayList(createRecipeActivity: CreateRecipeActivity) {
        if (CreateRecipeActivity.arrayList.size > 0) {
            calculateData(CreateRecipeActivity.arrayList)
            interator.onDataReady()
        }
    }


    /**
     * These fields hold list totals right after summation. Once calculateUpdatedData runs, they
     * hold the displayed values instead, which are per-serving when PER_SERVING is true.
     */
    private var calories: Double = 0.00
    private var protein: Double = 0.00
    private var carbs: Double = 0.00
    private var fat: Double = 0.00


    /**
     * Set by getIntent after restoring ingredients, or by setRecipeListSize.
     */
    private var recipeListSize = 0
    /**
     * Resets the four totals, adds each ingredient's macros by its mainMealType, and then derives
     * per-serving and displayed values. Type 5 entries, and any other type, add nothing here.
     * Example: items of 300 and 200 kcal with 2 servings give a 500 total, 250 per serving, and
     * 250 shown when PER_SERVING is true.
     */
    fun calculateData(listIxMeals: ArrayList<MultipleMealModels>) {
        calories = 0.00
        protein = 0.00
        fat = 0.00
        carbs = 0.00

        for (x in 0 until listIxMeals.size) {
            when (listIxMeals[x].mainMealType) {
                1 -> {
                    listIxMeals[x].mealsModels.let {
                        calories += it.cal
                        protein += it.pro
                        fat += it.fat
                        carbs += it.carb
                    }
                }
                // Type 2 entries are parsed from their stored JSON into CommonItem on every
                // recalculation. A parse failure throws out of this method.
                2 -> {
                    listIxMeals[x].nutritionIxDetail.let {
                        var mealsModels = Gson().fromJson(it, CommonItem::class.java)
                        calories += mealsModels.cal
                        protein += mealsModels.pro
                        fat += mealsModels.fat
                        carbs += mealsModels.carb
                    }
                }
                // The quick-add fields are nullable. Each !! throws if that macro is missing,
                // leaving the totals partly summed.
                3 -> {
                    listIxMeals[x].quickAddModel.let {
                        calories += it.cal!!
                        protein += it.pro!!
                        fat += it.fat!!
                        carbs += it.carb!!
                    }
                }
                4 -> {
                    listIxMeals[x].customFoodMeal.let {
                        calories += it.calories
                        protein += it.protein
                        fat += it.fat
                        carbs += it.carbs
                    }
                }
            }
        }
        calculateServingForOne()
        // Both steps must follow the summation. calculateServingForOne divides the new totals, and
        // calculateUpdatedData then replaces the totals with the values to display.
        calculateUpdatedData(numberOfServings)
    }


    /**
     * Checks run in a fixed order: name, serving count, measure, instruction. Only the first
     * failure reaches interator.onError, and the method returns false. Whitespace-only text counts
     * as empty. Only a count of exactly 0.0 is rejected, so a negative count passes.
     */
    fun validation(createRecipeActivity: CreateRecipeActivity): Boolean {
        if (recipeName.trim().isEmpty()) {
            interator.onError(createRecipeActivity.getString(R.string.recipe_name))
            return false
        }

        if (numberOfServings == 0.0) {
            interator.onError(createRecipeActivity.getString(R.string.servin_number))
            return false
        }
        if (servingMeasure.trim().isEmpty()) {
            interator.onError(createRecipeActivity.getString(R.string.servin_size))
            return false
        }
        if (
                instruction.trim().isEmpty()
        ) {
            interator.onError(createRecipeActivity.getString(R.string.instruction))
            return false
        }

        return true
    }

    /**
     * This shared dialog is what sendDataToSqlServer and the suggestion posts show and dismiss.
     * The save methods receive their own dialog as a parameter, which may be a different instance.
     */
    var mProgressDialog = CustomProgressDialog(context)


    /**
     * If the stored key preference is empty, a user-data fetch starts first, but the upload below
     * starts without waiting for it. A new recipe uploads only when it has an image name and the
     * activity's image-changed flag is set. An edited recipe needs only the flag. Every other case
     * goes straight to createRecipeAndSendToServer.
     */
    fun sendImageToServer(createRecipeActivity: CreateRecipeActivity, mProgressDialog: CustomProgressDialog) {
        var mContext: Context = createRecipeActivity
        mProgressDialog.showDialog()
        if (PreferenceConnector.readString("KEY_SECRATE", "", mContext).isEmpty()) {
            Utility.getUserData(createRecipeActivity, SendImageToServerListener(createRecipeActivity))
        }
        Log.e("CREATE_ARRAY_3", "" + isUpdate)
        if (!isUpdate) {
            if (imgName.isNotEmpty() && CreateRecipeActivity.isImageChanged) {
                // The compressed copy is what gets uploaded. The S3 key is built from imgName, so
                // the image name must be set before this runs.
                val file = Compressor(mContext).compressToFile(mImageFile)
                UploadImageServicesImpl.startService(this.context, ServerUrls.Aws.getRecipeImageS3key(imgName), file,
                        object : ResponseCallback2<String> {
                            // The recipe is saved only after the upload succeeds. On upload error
                            // the dialog closes and nothing is posted or stored.
                            override fun onResult(value: String) {
                                createRecipeAndSendToServer(createRecipeActivity, mProgressDialog)
                            }

                            override fun onError(message: String) {
                                mProgressDialog.dismissDialog()
                            }

                            override fun onProgress(progress: Int) {
                                AppLogger.Logger.debug("Progress ", "- $progress")
                            }

                        })
            } else {
                createRecipeAndSendToServer(createRecipeActivity, mProgressDialog)
            }
        } else {
            // In update mode the image name is not checked. The upload depends only on the
            // activity's image-changed flag.
            if (CreateRecipeActivity.isImageChanged) {
                val file = Compressor(mContext).compressToFile(mImageFile)
                UploadImageServicesImpl.startService(this.context, ServerUrls.Aws.getRecipeImageS3key(imgName), file,
                        object : ResponseCallback2<String> {
                            override fun onResult(value: String) {
                                createRecipeAndSendToServer(createRecipeActivity, mProgressDialog)
                            }

                            override fun onError(message: String) {
                                mProgressDialog.dismissDialog()
                            }

                            override fun onProgress(progress: Int) {
                                AppLogger.Logger.debug("Progress ", "- $progress")
                            }

                        })
            } else {
                createRecipeAndSendToServer(createRecipeActivity, mProgressDialog)
            }
        }
    }


    /**
     * Shares the image rules of sendImageToServer but finishes through createSendToSqlServer.
     * isUpdateOrShare picks the target URL and, through the isUpdate argument, the success toast.
     * When an image is uploaded, one of the two callback classes receives isUpdateOrShare and
     * continues the flow.
     */
    fun sendImageToSQLServer(createRecipeActivity: CreateRecipeActivity, mProgressDialog: CustomProgressDialog, isUpdateOrShare: Boolean) {
        var mContext: Context = createRecipeActivity
        mProgressDialog.showDialog()
        if (PreferenceConnector.readString("KEY_SECRATE", "", mContext).isEmpty()) {
            Utility.getUserData(createRecipeActivity, SendImageToServerListener(createRecipeActivity))
        }
        if (!isUpdate) {
            if (imgName.isNotEmpty() && CreateRecipeActivity.isImageChanged) {
                val file = Compressor(mContext).compressToFile(mImageFile)
                UploadImageServicesImpl.startService(this.context, ServerUrls.Aws.getRecipeImageS3key(imgName), file,
                        SendImageToSqlServerCallback(isUpdateOrShare, this, createRecipeActivity, mProgressDialog))
            } else if (isUpdateOrShare) {
                createSendToSqlServer(createRecipeActivity, mProgressDialog, "https://foodservice.example/create_recipe", true)
            } else {
                createSendToSqlServer(createRecipeActivity, mProgressDialog, "https://foodservice.example/create_recipeCheck", false)
            }
        } else {
            if (CreateRecipeActivity.isImageChanged) {
                Log.e("IMAGE_COMPRESS", "" + mImageFile)
                // Here a missing image file stops the flow with a toast before compression is
                // attempted.
                if (mImageFile != null) {
                    val file = Compressor(mContext).compressToFile(mImageFile)
                    UploadImageServicesImpl.startService(this.context, ServerUrls.Aws.getRecipeImageS3key(imgName), file,
                            SendImageToSqlServerCallbackAlt(isUpdateOrShare, this, createRecipeActivity, mProgressDialog))
                } else {
                    mProgressDialog.dismissDialog()
                    Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_LONG).show()
                }
            } else if (isUpdateOrShare) {
                createSendToSqlServer(createRecipeActivity, mProgressDialog, "https://foodservice.example/create_recipe", true)
            } else {
                createSendToSqlServer(createRecipeActivity, mProgressDialog, "https://foodservice.example/create_recipeCheck", false)
            }
        }
    }

    /**
     * Builds the put-request from the shared list; doing so also assigns a new recipeID for a new
     * recipe. Meals being updated are stored locally without any post. The list is cleared only
     * after SaveDataIntoDataBase returns. That order matters because the planner builder it may
     * call reads the list synchronously while building its request.
     */
    private fun createRecipeAndSendToServer(createRecipeActivity: CreateRecipeActivity, mProgressDialog: CustomProgressDialog) {
        val jObj = getRequestedDataSendItToServer(CreateRecipeActivity.arrayList)
        if (fromUpdateMeals) {
            UpdateMealsActivity.isMealsUpdated = true
            SaveDataIntoDataBase(mProgressDialog, jObj, createRecipeActivity)
            CreateRecipeActivity.arrayList.clear()
        } else {
            val s = ServerUrls.Nutrition.NUTRITION_USER_RECIPES
            AndroidNetworking.post(s)
                    .addJSONObjectBody(jObj)
                    .setTag(s)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(object : JSONObjectRequestListener {
                        // The response body is not read; any success response goes on to the local
                        // store. On error, the dialog closes and the shared list keeps its items.
                        override fun onResponse(response: JSONObject) {
                            SaveDataIntoDataBase(mProgressDialog, jObj, createRecipeActivity)
                            CreateRecipeActivity.arrayList.clear()
                        }

                        override fun onError(anError: ANError) {
                            mProgressDialog.dismissDialog()
                        }
                    })
        }
    }

    /**
     * Sends a flattened copy of the put-request item. When the response message equals the
     * already-exist string resource, the user is told so. Otherwise the toast depends on isUpdate.
     * Any success response then closes the screen, even one without a message field, whose
     * exception is only printed. On a network error only the dialog closes.
     */
    fun createSendToSqlServer(createRecipeActivity: CreateRecipeActivity, mProgressDialog: CustomProgressDialog, url: String, isUpdate: Boolean) {
        val jObj = getRequestedDataSendItToServer(CreateRecipeActivity.arrayList)
        val obj = createJSONSendToServer(jObj)
        AndroidNetworking.post(url)
                .addJSONObjectBody(obj)
                .setTag(url)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        try {
                            if (response.getString("message").contentEquals(context.getString(R.string.already_exist))) {
                                Toast.makeText(context, context.getString(R.string.recipe_already_exist), Toast.LENGTH_SHORT).show()
                            } else if (isUpdate) {
                                Toast.makeText(context, context.getString(R.string.successfully_update_recipe), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, context.getString(R.string.successfully_shared), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        createRecipeActivity.onBackPressed()
                        mProgressDialog.dismissDialog()

                    }

                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }

    /**
     * Unwraps RequestItems, the first element of nutrition_user_recipes, then PutRequest and Item.
     * It copies those values into a Realm row and passes the recipe on according to the origin
     * flags. Any exception, such as a missing wrapper key, is only logged.
     */
    private fun SaveDataIntoDataBase(mProgressDialog: CustomProgressDialog, signleMealToSync: JSONObject, createRecipeActivity: CreateRecipeActivity) {

        try {
            val singleRecipe = signleMealToSync
                    .optJSONObject("RequestItems")
                    .optJSONArray("nutrition_user_recipes")
                    .optJSONObject(0)
            val jsonObject = singleRecipe
                    .optJSONObject("PutRequest")

            val workout = jsonObject.optJSONObject("Item")
            // These flags mark the row as a recipe rather than a custom food or a saved single
            // meal.
            var recipeObj = RealmCustomFoods()
            recipeObj.isCustomFood = false
            recipeObj.isSavedSingleMeal = false
            recipeObj.customFood = ""
            recipeObj.isRecipeMeal = true
            recipeObj.imagePathRecipe = workout.optString("image_name")
            recipeObj.servingNumber = workout.optDouble("recipe_servings")
            recipeObj.servingMeasure = workout.optString("recipe_measurement")
            recipeObj.recipeInstruction = workout.optString("recipe_instructions")
            // created_at holds epoch milliseconds, which Date takes as they are. The value is the
            // time the request was built.
            recipeObj.dateCreated = Date(workout.optLong("created_at"))
            recipeObj.foodId = workout.optString("recipeID")
            recipeObj.meal = workout.optString("recipe_ingredients")
            recipeObj.singleDayMealName = workout.optString("recipe_name")
            recipeObj.cal = workout.optDouble("calories")
            recipeObj.carb = workout.optDouble("carbs")
            recipeObj.fat = workout.optDouble("fat")
            recipeObj.pro = workout.optDouble("protein")
            recipeObj.language = workout.optString("language")
            recipeObj.recipeType = workout.optString("recipeType")
            recipeObj.category = workout.optString("recipe_category")

            // With a food_udid present, isCommunityType is 0 when it equals the current user's id
            // and 1 for anyone else's. Without one, neither field is set.
            if (!TextUtils.isEmpty(workout.optString("food_udid"))) {
                recipeObj.foodUdid = workout.optString("food_udid")
                recipeObj.isCommunityType = if (mUserData!!.user.userId!!.contentEquals(workout.optString("food_udid"))) 0 else 1
            }


            // The insert happens before the routing branches, so every branch that gets this far
            // has the local row stored.
            RealmHelper.getInstance().openDB().insertObj(recipeObj)

            // Each branch builds the same RecipeCommonModel from the stored row with mainMealType
            // 5. They differ only in which static list receives it and where it is placed.
            if (fromUpdateMeals) {
                UpdateMealsActivity.isMealsUpdated = true
                var multipleMealModels = MultipleMealModels()
                var recipeCommonModels = RecipeCommonModel()
                recipeCommonModels.foodName = recipeObj.singleDayMealName
                recipeCommonModels.ingredients = recipeObj.meal
                recipeCommonModels.dateCreated = recipeObj.dateCreated.time
                recipeCommonModels.setIsBranded(false)
                recipeCommonModels.fat = recipeObj.fat
                recipeCommonModels.pro = recipeObj.pro
                recipeCommonModels.cal = recipeObj.cal
                recipeCommonModels.carb = recipeObj.carb
                recipeCommonModels.asset_image = recipeObj.imagePathRecipe
                recipeCommonModels.nutritionServingQuantity = recipeObj.servingNumber
                recipeCommonModels.nutritionServingSize = recipeObj.servingMeasure
                recipeCommonModels.recipe_id = (recipeObj.foodId)
                recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                recipeCommonModels.recipeCategory = workout.optString("recipe_category")
                recipeCommonModels.recipeType = workout.optString("recipeType")
                recipeCommonModels.community = workout.optInt("community")
                recipeCommonModels.language = workout.optString("language")
                if (!TextUtils.isEmpty(workout.optString("food_udid"))) {
                    recipeCommonModels.food_udid = workout.optString("food_udid")
                }

                multipleMealModels.commonItem = recipeCommonModels
                multipleMealModels.isNutritionIx = false
                multipleMealModels.isHomeSuggested = false
                multipleMealModels.weekDayMeal = week_day_meal
                multipleMealModels.mainMealType = 5

                if (updatedMealPosition == -1) {
                    UpdateMealsActivity.listItems.add(UpdateMealsActivity.listItems.size, multipleMealModels)
                } else {
                    UpdateMealsActivity.listItems.removeAt(updatedMealPosition)
                    UpdateMealsActivity.listItems.add(UpdateMealsActivity.listItems.size, multipleMealModels)
                }
                mProgressDialog.dismissDialog()
                createRecipeActivity.callBackPress()
            } else {
                // Appends to SaveDayDetailActivity.multipleMealModelsList and leaves that screen's
                // isUpdate flag untouched.
                if (FROMSAVEDAYMEALDETAIL) {
                    var multipleMealModels = MultipleMealModels()
                    var recipeCommonModels = RecipeCommonModel()
                    recipeCommonModels.foodName = recipeObj.singleDayMealName
                    recipeCommonModels.ingredients = recipeObj.meal
                    recipeCommonModels.dateCreated = recipeObj.dateCreated.time
                    recipeCommonModels.setIsBranded(false)
                    recipeCommonModels.fat = recipeObj.fat
                    recipeCommonModels.pro = recipeObj.pro
                    recipeCommonModels.cal = recipeObj.cal
                    recipeCommonModels.carb = recipeObj.carb
                    recipeCommonModels.asset_image = recipeObj.imagePathRecipe
                    recipeCommonModels.nutritionServingQuantity = recipeObj.servingNumber
                    recipeCommonModels.nutritionServingSize = recipeObj.servingMeasure
                    recipeCommonModels.recipe_id = (recipeObj.foodId)
                    recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                    recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                    recipeCommonModels.recipeCategory = workout.optString("recipe_category")
                    recipeCommonModels.recipeType = workout.optString("recipeType")
                    recipeCommonModels.community = workout.optInt("community")
                    recipeCommonModels.language = workout.optString("language")
                    if (!TextUtils.isEmpty(workout.optString("food_udid"))) {
                        recipeCommonModels.food_udid = workout.optString("food_udid")
                    }

                    multipleMealModels.commonItem = recipeCommonModels
                    multipleMealModels.isNutritionIx = false
                    multipleMealModels.isHomeSuggested = false
                    multipleMealModels.weekDayMeal = week_day_meal
                    multipleMealModels.mainMealType = 5
                    var size = SaveDayDetailActivity.multipleMealModelsList.size
                    SaveDayDetailActivity.multipleMealModelsList.add(size, multipleMealModels)
                    mProgressDialog.dismissDialog()
                    createRecipeActivity.callBackPress()
                } else {
                    if (FROMSAVEDAYMEALDETAILMEALMANGER) {
                        var multipleMealModels = MultipleMealModels()
                        var recipeCommonModels = RecipeCommonModel()
                        recipeCommonModels.foodName = recipeObj.singleDayMealName
                        recipeCommonModels.ingredients = recipeObj.meal
                        recipeCommonModels.dateCreated = recipeObj.dateCreated.time
                        recipeCommonModels.setIsBranded(false)
                        recipeCommonModels.fat = recipeObj.fat
                        recipeCommonModels.pro = recipeObj.pro
                        recipeCommonModels.cal = recipeObj.cal
                        recipeCommonModels.carb = recipeObj.carb
                        recipeCommonModels.asset_image = recipeObj.imagePathRecipe
                        recipeCommonModels.nutritionServingQuantity = recipeObj.servingNumber
                        recipeCommonModels.nutritionServingSize = recipeObj.servingMeasure
                        recipeCommonModels.recipe_id = (recipeObj.foodId)
                        recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                        recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                        recipeCommonModels.recipeCategory = workout.optString("recipe_category")
                        recipeCommonModels.recipeType = workout.optString("recipeType")
                        recipeCommonModels.community = workout.optInt("community")
                        recipeCommonModels.language = workout.optString("language")
                        if (!TextUtils.isEmpty(workout.optString("food_udid"))) {
                            recipeCommonModels.food_udid = workout.optString("food_udid")
                        }

                        multipleMealModels.commonItem = recipeCommonModels
                        multipleMealModels.isNutritionIx = false
                        multipleMealModels.isHomeSuggested = false
                        multipleMealModels.weekDayMeal = week_day_meal
                        multipleMealModels.mainMealType = 5
                        var size = SaveDayDetailActivity.multipleMealModelsList.size
                        SaveDayDetailActivity.multipleMealModelsList.add(size, multipleMealModels)
                        mProgressDialog.dismissDialog()
                        createRecipeActivity.callBackPress()
                    } else if (FROMSAVEDAYMEALDETAILUPDATE) {
                        var multipleMealModels = MultipleMealModels()
                        var recipeCommonModels = RecipeCommonModel()
                        recipeCommonModels.foodName = recipeObj.singleDayMealName
                        recipeCommonModels.ingredients = recipeObj.meal
                        recipeCommonModels.dateCreated = recipeObj.dateCreated.time
                        recipeCommonModels.setIsBranded(false)
                        recipeCommonModels.fat = recipeObj.fat
                        recipeCommonModels.pro = recipeObj.pro
                        recipeCommonModels.cal = recipeObj.cal
                        recipeCommonModels.carb = recipeObj.carb
                        recipeCommonModels.asset_image = recipeObj.imagePathRecipe

                        recipeCommonModels.nutritionServingQuantity = recipeObj.servingNumber
                        recipeCommonModels.nutritionServingSize = recipeObj.servingMeasure

                        recipeCommonModels.recipe_id = (recipeObj.foodId)
                        recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                        recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                        recipeCommonModels.recipeCategory = workout.optString("recipe_category")
                        recipeCommonModels.recipeType = workout.optString("recipeType")
                        recipeCommonModels.community = workout.optInt("community")
                        recipeCommonModels.language = workout.optString("language")
                        if (!TextUtils.isEmpty(workout.optString("food_udid"))) {
                            recipeCommonModels.food_udid = workout.optString("food_udid")
                        }

                        multipleMealModels.commonItem = recipeCommonModels
                        multipleMealModels.isNutritionIx = false
                        multipleMealModels.isHomeSuggested = false
                        multipleMealModels.weekDayMeal = week_day_meal
                        multipleMealModels.mainMealType = 5
                        SaveDayDetailActivity.isUpdate = true
                        var size = SaveDayDetailActivity.multipleMealModelsList.size
                        SaveDayDetailActivity.multipleMealModelsList.add(size, multipleMealModels)
                        mProgressDialog.dismissDialog()
                        createRecipeActivity.callBackPress()
                    } else if (FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER) {
                        var multipleMealModels = MultipleMealModels()
                        var recipeCommonModels = RecipeCommonModel()
                        recipeCommonModels.foodName = recipeObj.singleDayMealName
                        recipeCommonModels.ingredients = recipeObj.meal
                        recipeCommonModels.dateCreated = recipeObj.dateCreated.time
                        recipeCommonModels.setIsBranded(false)
                        recipeCommonModels.fat = recipeObj.fat
                        recipeCommonModels.pro = recipeObj.pro
                        recipeCommonModels.cal = recipeObj.cal
                        recipeCommonModels.carb = recipeObj.carb
                        recipeCommonModels.asset_image = recipeObj.imagePathRecipe
                        recipeCommonModels.nutritionServingQuantity = recipeObj.servingNumber
                        recipeCommonModels.nutritionServingSize = recipeObj.servingMeasure
                        recipeCommonModels.recipe_id = (recipeObj.foodId)
                        recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                        recipeCommonModels.recipe_instructions = workout.optString("recipe_instructions")
                        recipeCommonModels.recipeCategory = workout.optString("recipe_category")
                        recipeCommonModels.recipeType = workout.optString("recipeType")
                        recipeCommonModels.community = workout.optInt("community")
                        recipeCommonModels.language = workout.optString("language")
                        if (!TextUtils.isEmpty(workout.optString("food_udid"))) {
                            recipeCommonModels.food_udid = workout.optString("food_udid")
                        }

                        multipleMealModels.commonItem = recipeCommonModels
                        multipleMealModels.isNutritionIx = false
                        multipleMealModels.isHomeSuggested = false
                        multipleMealModels.weekDayMeal = week_day_meal
                        multipleMealModels.mainMealType = 5
                        SaveDayDetailActivity.isUpdate = true
                        SaveDayDetailActivity.multipleMealModelsList.removeAt(SaveDayDetailMealManagerActivity.selectedSloatPosition)
                        SaveDayDetailActivity.multipleMealModelsList.add(SaveDayDetailMealManagerActivity.selectedSloatPosition, multipleMealModels)
                        mProgressDialog.dismissDialog()
                        createRecipeActivity.callBackPress()
                    } else if (FROMNUTRITIONIX) {
                        addToPlannerAndUpdateDataBase(mProgressDialog, createRecipeActivity)

                    } else {
                        // Fallback order: explicit addToPlanner, then days == 0 for a direct post,
                        // then a planner-detail or edited recipe going to the planner. Last comes
                        // the community rule, where only isCommunityFood 1 together with
                        // isSendToCommunityServer posts before closing.
                        if (addToPlanner) {
                            addToPlannerAndUpdateDataBase(mProgressDialog, createRecipeActivity)
                        } else if (days == 0) {
                            sendTheRecipeDataToServer(signleMealToSync, createRecipeActivity)
                        } else if (FromNnutritionIXPlannerMealDetail || isUpdate) {

                            addToPlannerAndUpdateDataBase(mProgressDialog, createRecipeActivity)
                        } else {
                            if (isCommunityFood == 1) {
                                if (isSendToCommunityServer) {
                                    sendTheRecipeDataToServer(signleMealToSync, createRecipeActivity)
                                } else {
                                    mProgressDialog.dismissDialog()
                                    createRecipeActivity.callBackPress()
                                }
                            } else {
                                mProgressDialog.dismissDialog()
                                createRecipeActivity.callBackPress()
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("JSON_EXCEPTION", "" + ex)
        }

    }

    /**
     * Assigned on every call to addToPlannerAndUpdateDataBase before it is read, so the lateinit
     * read there is always initialised.
     */
    lateinit var jsonObject: JSONObject
    /**
     * The detail flag becomes the builder's isUpdate argument, choosing between replacing a
     * matching stored entry and appending a new one. The request goes to the planner meal URL, and
     * AddToPlannerAndUpdateDataBaseListener receives the dialog, this presenter and the activity.
     */
    private fun addToPlannerAndUpdateDataBase(mProgressDialog: CustomProgressDialog, createRecipeActivity: CreateRecipeActivity) {
        if (!FromNnutritionIXPlannerMealDetail) {
            jsonObject = getRecipeJSONObscenerToPlannerList(CreateRecipeActivity.arrayList, false)
        } else {
            jsonObject = getRecipeJSONObscenerToPlannerList(CreateRecipeActivity.arrayList, true)
        }
        AndroidNetworking.post(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
                .addJSONObjectBody(jsonObject)
                .setTag(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(AddToPlannerAndUpdateDataBaseListener(mProgressDialog, this, createRecipeActivity))
    }

    /**
     * Serializes the shared ingredient list, loads the planner meals stored in Realm for
     * week_day_meal, and adds or replaces one recipe entry (mainMealType 5) in a stored meal
     * array. The result is wrapped as RequestItems, nutrition_day_meal_planner, PutRequest, Item.
     * The macros sent are per-serving values times numberOfServings.
     */
    private fun getRecipeJSONObscenerToPlannerList(arrayList: ArrayList<MultipleMealModels>, isUpdate: Boolean): JSONObject {
        val sendJsonObj = JSONObject()
        val arrRecipe = JSONArray()
        val meallist = RealmHelper.getInstance().openDB().ListfetchPlannerMeals(week_day_meal) as ArrayList<MealsRealmModel>
        var isMealCompletedObj = JSONObject()
        var bodyPlanner = JSONObject()
        var arrayListOBject = JSONArray()
        var bodyObj = JSONObject()
        var dayMealPlannerobj = JSONObject()
        // Reset on each call. When no stored meals exist, this empty array receives the single new
        // entry.
        mealDataArray = JSONArray()
        try {
            //body
            bodyPlanner.put("week_day_meal", week_day_meal)
            // These body fields come from the session, and the !! assertions throw if it is
            // absent; the catch then returns the empty outer object.
            bodyPlanner.put("udid", mUserData!!.getmNutritionSessionUid())
            bodyPlanner.put("user_id", mUserData!!.userId)
            bodyPlanner.put("program_id", mUserData!!.selectedSubProgramLevel.programLevel.id)
            bodyPlanner.put("meal_id", "meal_id")
            bodyPlanner.put("calorie_col", calorie_col)
            bodyPlanner.put("suggested", 0)
            bodyPlanner.put("mealPlannedSuggestedType", "Planned")
            // Type 1 items are sent as serialized here, with no extra fields. Type 3 gets
            // week_day_meal, suggested 0 and its type tag, and type 5 gets its type tag. Types
            // outside 1 to 5 are left out.
            for (i in 0 until arrayList.size) {
                when (arrayList[i].mainMealType) {
                    4 -> {
                        var customObject = JSONObject(Gson().toJson(arrayList[i].customFoodMeal))
                        arrRecipe.put(customObject)
                    }
                    5 -> {
                        val recipeObject = JSONObject(Gson().toJson(arrayList[i].commonItem))
                        recipeObject.put("mainMealType", 5)
                        arrRecipe.put(recipeObject)
                    }
                    1 -> {
                        var commonItems = JSONObject(Gson().toJson(arrayList[i].mealsModels))
                        arrRecipe.put(commonItems)
                    }
                    2 -> {
                        var nutritionIX = JSONObject(arrayList[i].nutritionIxDetail)

                        arrRecipe.put(nutritionIX)
                    }
                    3 -> {
                        val jsonObject = JSONObject(Gson().toJson(arrayList[i].quickAddModel))
                        jsonObject.put("week_day_meal", week_day_meal)
                        jsonObject.put("suggested", 0)
                        jsonObject.put("mainMealType", 3)
                        arrRecipe.put(jsonObject)
                    }
                }
            }
            if (meallist.isNotEmpty()) {
                meals@ for (i in 0 until meallist.size) {
                    val mealModel = meallist[i].mealsModels
                    // mealDataArray is reassigned for each stored planner meal, so after the loop
                    // the body carries the array of the meal where the loop stopped.
                    mealDataArray = JSONArray(mealModel)

                    // Only type 5 entries whose recipeID or recipe_id equals recipeID, and whose
                    // stored quantity exactly equals mainServingQTY, are replaced in place. The
                    // labelled break then ends both loops. Example: an entry stored with quantity
                    // 2.0 matches only if the screen opened with RECIPESERVING 2.0. If no meal
                    // matches, the scan runs through every meal and nothing is replaced.
                    if (isUpdate) {

                        for (x in 0 until mealDataArray!!.length()) {
                            if (mealDataArray!!.optJSONObject(x).optInt("mainMealType") != 5) {
                                continue
                            }
                            if ((recipeID!! == mealDataArray!!.optJSONObject(x).optString("recipeID")) ||
                                    (recipeID!! == mealDataArray!!.optJSONObject(x).optString("recipe_id"))) {
                                if (mainServingQTY == mealDataArray!!.optJSONObject(x).optDouble("nutritionServingQuantity")) {
                                    var obj = JSONObject()
                                    if (imgName.isNotEmpty()) {
                                        obj.put("asset_image", imgName)
                                        obj.put("asset_image_large", imgName)
                                    } else {
                                        obj.put("asset_image", "no")
                                        obj.put("asset_image_large", "no")
                                    }
                                    if (recipeUdid.isNotEmpty()) {
                                        obj.put("food_udid", recipeUdid)
                                    } else {
                                        obj.put("food_udid", mUserData!!.user.userId)
                                    }
                                    obj.put("title", recipeName)
                                    obj.put("nutritionServingQuantity", numberOfServings)
                                    obj.put("nutritionServingSize", servingMeasure)
                                    obj.put("instructions", instruction)
                                    obj.put("isNutritionIX", 0)
                                    obj.put("recipe_id", recipeID)
                                    obj.put("week_day_meal", week_day_meal)
                                    // Multiplying back gives totals for the current count.
                                    // Example: 150 kcal per serving × 3 servings sends 450.
                                    obj.put("fat", mainFatForOne * numberOfServings)
                                    obj.put("carb", mainCarbsForOne * numberOfServings)
                                    obj.put("pro", mainProForOne * numberOfServings)
                                    obj.put("cal", mainCalsForOne * numberOfServings)
                                    obj.put("ingredients", arrRecipe)
                                    obj.put("mainMealType", 5)

                                    obj.put("language", language)
                                    // With no category selected, the literal "[]" is sent.
                                    // Otherwise the quoted list from getSelectedCategory is sent.
                                    if (!getIsAnyCategorySelected()) {
                                        obj.put("recipe_category", "[]")
                                    } else {
                                        obj.put("recipe_category", getSelectedCategory())
                                    }
                                    mealDataArray!!.put(x, obj)
                                    break@meals
                                }
                            }
                        }
                    } else {
                        // Without the update flag, the new entry is appended to the first stored
                        // meal's array, and the plain break stops after that first meal.
                        var obj = JSONObject()
                        obj.put("title", recipeName)
                        obj.put("nutritionServingQuantity", numberOfServings)
                        obj.put("nutritionServingSize", servingMeasure)
                        if (imgName.isNotEmpty()) {
                            obj.put("asset_image", imgName)
                            obj.put("asset_image_large", imgName)
                        } else {
                            obj.put("asset_image", "no")
                            obj.put("asset_image_large", "no")
                        }
                        if (recipeUdid.isNotEmpty()) {
                            obj.put("food_udid", recipeUdid)
                        } else {
                            obj.put("food_udid", mUserData!!.user.userId)
                        }
                        obj.put("instructions", instruction)
                        obj.put("isNutritionIX", 0)
                        obj.put("recipe_id", recipeID)
                        obj.put("week_day_meal", week_day_meal)

                        obj.put("fat", mainFatForOne * numberOfServings)
                        obj.put("carb", mainCarbsForOne * numberOfServings)
                        obj.put("pro", mainProForOne * numberOfServings)
                        obj.put("cal", mainCalsForOne * numberOfServings)
                        obj.put("ingredients", arrRecipe)
                        obj.put("mainMealType", 5)
                        obj.put("language", language)
                        if (!getIsAnyCategorySelected()) {
                            obj.put("recipe_category", "[]")
                        } else {
                            obj.put("recipe_category", getSelectedCategory())
                        }


                        mealDataArray!!.put(mealDataArray!!.length(), obj)
                        break
                    }

                }
            } else {
                // No stored meals: the freshly reset array gets this one entry.
                var obj = JSONObject()
                obj.put("title", recipeName)
                obj.put("nutritionServingQuantity", numberOfServings)
                obj.put("nutritionServingSize", servingMeasure)
                if (imgName.isNotEmpty()) {
                    obj.put("asset_image", imgName)
                    obj.put("asset_image_large", imgName)
                } else {
                    obj.put("asset_image", "no")
                    obj.put("asset_image_large", "no")
                }
                if (recipeUdid.isNotEmpty()) {
                    obj.put("food_udid", recipeUdid)
                } else {
                    obj.put("food_udid", mUserData!!.user.userId)
                }
                obj.put("instructions", instruction)
                obj.put("isNutritionIX", 0)
                obj.put("recipe_id", recipeID)
                obj.put("week_day_meal", week_day_meal)

                obj.put("fat", mainFatForOne * numberOfServings)
                obj.put("carb", mainCarbsForOne * numberOfServings)
                obj.put("pro", mainProForOne * numberOfServings)
                obj.put("cal", mainCalsForOne * numberOfServings)
                obj.put("ingredients", arrRecipe)
                obj.put("mainMealType", 5)
                obj.put("language", language)
                if (!getIsAnyCategorySelected()) {
                    obj.put("recipe_category", "[]")
                } else {
                    obj.put("recipe_category", getSelectedCategory())
                }

                mealDataArray!!.put(obj)
            }
            // meal is sent as the text of the JSON array, not as a nested array. The completion
            // and source markers are fixed at 1.
            bodyPlanner.put("meal", mealDataArray.toString())
            bodyPlanner.put("created_at", createdAt)
            bodyPlanner.put("target_macro_pattern", targetMacros)
            bodyPlanner.put("isMealCompleted", 1)
            bodyPlanner.put("isNutritionX", 1)
            //end body

            bodyObj.put("Item", bodyPlanner)
            dayMealPlannerobj.put("PutRequest", bodyObj)
            arrayListOBject.put(dayMealPlannerobj)
            // whole body
            isMealCompletedObj.put("nutrition_day_meal_planner", arrayListOBject)
            sendJsonObj.put("RequestItems", isMealCompletedObj)
            return sendJsonObj

        } catch (ex: Exception) {
            ex.printStackTrace()
            return sendJsonObj
        }
    }

    /**
     * Builds the RequestItems, nutrition_user_recipes, PutRequest, Item wrapper that
     * SaveDataIntoDataBase and createJSONSendToServer unwrap. Ingredients are serialized by type
     * and stored as a string under recipe_ingredients. Type 1 items here also carry week_day_meal,
     * suggested 0 and their type tag.
     */
    private fun getRequestedDataSendItToServer(arrayList: ArrayList<MultipleMealModels>): JSONObject {
        val sendJsonObj = JSONObject()
        try {
            var arrRecipe = JSONArray()
            var objUpdate = JSONObject()
            var objUserRecipe = JSONObject()
            var putRequest = JSONObject()
            var attributes = JSONObject()
            var arreRecipeList = JSONArray()
            for (i in 0 until arrayList.size) {
                var obj = JSONObject()
                when (arrayList[i].mainMealType) {
                    4 -> {
                        var customObject = JSONObject(Gson().toJson(arrayList[i].customFoodMeal))
                        arrRecipe.put(customObject)
                    }
                    5 -> {
                        obj = JSONObject(Gson().toJson(arrayList[i].commonItem))
                        obj.put("mainMealType", 5)
                        arrRecipe.put(obj)
                    }
                    1 -> {
                        obj = JSONObject(Gson().toJson(arrayList[i].mealsModels))
                        obj.put("week_day_meal", week_day_meal)
                        obj.put("suggested", 0)
                        obj.put("mainMealType", 1)
                        arrRecipe.put(obj)
                    }
                    2 -> {
                        var nutritionIX = JSONObject(arrayList[i].nutritionIxDetail)

                        arrRecipe.put(nutritionIX)
                    }
                    3 -> {
                        val jsonObject = JSONObject(Gson().toJson(arrayList[i].quickAddModel))
                        jsonObject.put("week_day_meal", week_day_meal)
                        jsonObject.put("suggested", 0)
                        jsonObject.put("mainMealType", 3)
                        arrRecipe.put(jsonObject)
                    }
                }
            }

            // The literal "no" stands for no image, matching the check on PHOTOIMAGEPATH in
            // getIntent.
            if (imgName.isNotEmpty()) {
                attributes.put("image_name", imgName)
            } else {
                attributes.put("image_name", "no")
            }

            // A new random id is made only for a recipe that is not a planner-detail item, not an
            // edit, and not days 0. Because this writes the field, the later planner entry and
            // getRecipe use the same new id.
            if (!FromNnutritionIXPlannerMealDetail && !isUpdate && days != 0) {
                recipeID = Utility.getRandom().toString()
                attributes.put("recipeID", recipeID)
            } else {
                attributes.put("recipeID", recipeID)
            }


            // Sent as totals: per-serving × servings, whatever PER_SERVING shows on screen.
            // Example: 150 per serving × 4 gives 600 calories.
            attributes.put("carbs", mainCarbsForOne * numberOfServings)
            attributes.put("protein", mainProForOne * numberOfServings)
            attributes.put("fat", mainFatForOne * numberOfServings)
            attributes.put("calories", mainCalsForOne * numberOfServings)
            attributes.put("recipe_name", recipeName)
            attributes.put("recipe_instructions", instruction)
            attributes.put("recipe_measurement", servingMeasure)
            attributes.put("recipe_servings", numberOfServings)
            attributes.put("recipe_ingredients", arrRecipe.toString())
            // The current time is used here, not the createdAt passed in the Intent.
            attributes.put("created_at", System.currentTimeMillis())
            attributes.put("udid", mUserData!!.user.userId)


            attributes.put("language", language)
            attributes.put("community", isCommunityFood)
            Log.e("CREATE_ARRAY_4", "" + foodUdid)
            // foodUdid is filled only for community recipes. Otherwise the current user's id is
            // sent.
            if (TextUtils.isEmpty(foodUdid))
                attributes.put("food_udid", mUserData!!.user.userId)
            else
                attributes.put("food_udid", foodUdid)
            if (!getIsAnyCategorySelected()) {
                attributes.put("recipe_category", "[]")
            } else {
                attributes.put("recipe_category", getSelectedCategory())
            }

            // carbs and calories hold the displayed values, which may be per-serving. The carb
            // share divides carbs by calories, so scaling both by the same serving count leaves it
            // unchanged, except near the small-carb shortcut in getRecipeType.
            attributes.put("recipeType", getRecipeType(carbs, calories))


            objUpdate.put("Item", attributes)
            putRequest.put("PutRequest", objUpdate)
            arreRecipeList.put(putRequest)
            objUserRecipe.put("nutrition_user_recipes", arreRecipeList)
            sendJsonObj.put("RequestItems", objUserRecipe)
            return sendJsonObj
        } catch (ex: Exception) {
            ex.printStackTrace()
            return sendJsonObj
        }
    }


    /**
     * Empty list: all four values become 0. A count of 0 or less, or PER_SERVING true, shows
     * per-serving values. Otherwise per-serving values are multiplied by the count. Example: 250
     * per serving with 3 servings and PER_SERVING false gives 750 calories.
     * onRecipeIngredientsReady fires in every case.
     */
    fun calculateUpdatedData(noOfServings: Double) {
        if (CreateRecipeActivity.arrayList.size > 0) {
            if (noOfServings > 0) {
                Log.e("SERVINGS_COUNT", "" + isUpdate + ", " + ISFROMCOMMUNITYFOOD)
                if (PER_SERVING) {
                    protein = mainProForOne
                    calories = mainCalsForOne
                    carbs = mainCarbsForOne
                    fat = mainFatForOne
                } else {
                    protein = mainProForOne * noOfServings
                    calories = mainCalsForOne * noOfServings
                    carbs = mainCarbsForOne * noOfServings
                    fat = mainFatForOne * noOfServings
                }
            } else {
                protein = mainProForOne
                calories = mainCalsForOne
                carbs = mainCarbsForOne
                fat = mainFatForOne
            }
            interator.onRecipeIngredientsReady()
        } else {
            protein = 0.00
            calories = 0.00
            carbs = 0.00
            fat = 0.00
            interator.onRecipeIngredientsReady()
        }
    }


    /**
     * Performs the same summation and follow-up steps as calculateData over the given list.
     */
    fun calculateDataUpdatedList(listIxMeals: ArrayList<MultipleMealModels>) {
        calories = 0.00
        protein = 0.00
        fat = 0.00
        carbs = 0.00

        for (x in 0 until listIxMeals.size) {
            when (listIxMeals[x].mainMealType) {
                1 -> {
                    listIxMeals[x].mealsModels.let {
                        calories += it.cal
                        protein += it.pro
                        fat += it.fat
                        carbs += it.carb
                    }
                }
                2 -> {
                    listIxMeals[x].nutritionIxDetail.let {
                        var mealsModels = Gson().fromJson(it, CommonItem::class.java)
                        calories += mealsModels.cal
                        protein += mealsModels.pro
                        fat += mealsModels.fat
                        carbs += mealsModels.carb
                    }
                }
                3 -> {
                    listIxMeals[x].quickAddModel.let {
                        calories += it.cal!!
                        protein += it.pro!!
                        fat += it.fat!!
                        carbs += it.carb!!
                    }
                }
                4 -> {
                    listIxMeals[x].customFoodMeal.let {
                        calories += it.calories
                        protein += it.protein
                        fat += it.fat
                        carbs += it.carbs
                    }
                }
            }
        }

        calculateServingForOne()
        calculateUpdatedData(numberOfServings)
    }


    /**
     * Skipped when the count is not above zero, so the old per-serving values remain. Example: 900
     * kcal over 3 servings gives 300.
     */
    private fun calculateServingForOne() {
        if (numberOfServings > 0.0) {
            mainProForOne = protein / numberOfServings
            mainCalsForOne = calories / numberOfServings
            mainCarbsForOne = carbs / numberOfServings
            mainFatForOne = fat / numberOfServings
        }
    }

    /**
     * An empty name means no image. The payloads then send "no", and new recipes skip the upload.
     */
    private var imgName = ""
    /**
     * Starts true. getIntent clears it when an edited recipe already has an image name other than
     * "no".
     */
    private var isImageChanged = true

    /**
     * Public and rebuilt by the planner builder on each call. It holds the meal array last placed
     * in the planner body.
     */
    var mealDataArray: JSONArray? = null

    private var addToPlanner = false
    private var foodUdid = ""
    private var communityUserName: String? = null
    private var isCommunityFood = 1
    private var ISFROMCOMMUNITYFOOD = false

    private var isLiked: Boolean? = false
    private var isMyFood: Boolean? = true
    private var isSendToCommunityServer = false

    /**
     * Empty until setCategoryListData or upDateCategoryListData runs. An empty list means every
     * payload sends "[]" as its category.
     */
    private var categoryArrayList: ArrayList<SelectedModel> = ArrayList()

    /**
     * The wheel callback's index refers to this local copy of the language list, so the chosen
     * string is taken from the same list that was shown.
     */
    fun showPopupWithUserLanguage(createRecipeActivity: CreateRecipeActivity) {

        val listLanguageModel = ArrayList<String>()
        listLanguageModel.addAll(Utility.getLanguageData())
        CustomWheelDialog.newInstance().setData(listLanguageModel, null, { index, any ->
            askToChooseLanguage(listLanguageModel[index], createRecipeActivity)
        }).show(createRecipeActivity.supportFragmentManager)
    }

    /**
     * Stores the choice, then asks the activity to refresh its fields so the new language is
     * shown.
     */
    private fun askToChooseLanguage(language: String, createRecipeActivity: CreateRecipeActivity) {
        this.language = language
        createRecipeActivity.setTheEditTextValueData()
    }

    /**
     * Each selected category is wrapped in double quotes, and the list's toString joins them with
     * ", ". Example: Vegan and Dessert give ["Vegan", "Dessert"]. Callers check
     * getIsAnyCategorySelected first, so the empty "[]" case never comes from here.
     */
    private fun getSelectedCategory(): String {
        var arrList = categoryArrayList
        val arrCategory = ArrayList<String>()
        for (x in 0 until arrList.size) {
            if (arrList[x].isSelected) {
                arrCategory.add("\"${arrList[x].recipeCategory}\"")
            }
        }
        return arrCategory.toString()
    }

    /**
     * Stops at the first selected item. An empty list returns false.
     */
    fun getIsAnyCategorySelected(): Boolean {
        var arrList = categoryArrayList
        var isAnyCategorySelected = false
        for (x in 0 until arrList.size) {
            if (arrList[x].isSelected) {
                isAnyCategorySelected = true
                break
            }
        }
        return isAnyCategorySelected
    }


    /**
     * Flattens the put-request item and posts it to the recipe-create URL. On a successful
     * response the screen closes.
     */
    private fun sendTheRecipeDataToServer(signleMealToSync: JSONObject, createRecipeActivity: CreateRecipeActivity) {
        val obj = createJSONSendToServer(signleMealToSync)
        sendDataToSqlServer(obj, "https://foodservice.example/create_recipe", createRecipeActivity)
    }


    /**
     * Shows nothing itself but dismisses the shared mProgressDialog field, not the dialog the save
     * flow was given. The response body is not read.
     */
    private fun sendDataToSqlServer(jobject: JSONObject, sqlservercustomfood: String, createRecipeActivity: CreateRecipeActivity) {
        AndroidNetworking.post(sqlservercustomfood)
                .addJSONObjectBody(jobject)
                .setTag(sqlservercustomfood)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        mProgressDialog.dismissDialog()
                        createRecipeActivity.callBackPress()
                    }

                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }

    /**
     * Copies the fields of the put-request item into a flat body, and adds the user name, email
     * and id from the session. recipeType is recomputed from the saved totals. A missing wrapper
     * key throws, and the exception is rethrown to the caller.
     */
    private fun createJSONSendToServer(signleMealToSync: JSONObject): JSONObject {
        try {
            val singleRecipe = signleMealToSync
                    .optJSONObject("RequestItems")
                    .optJSONArray("nutrition_user_recipes")
                    .optJSONObject(0)
            val jsonObject = singleRecipe
                    .optJSONObject("PutRequest")

            val workout = jsonObject.optJSONObject("Item")
            var body = JSONObject()
            body.put("recipeID", workout.optString("recipeID"))
            body.put("created_at", workout.optLong("created_at"))
            body.put("recipe_name", workout.optString("recipe_name"))
            body.put("recipe_measurement", workout.optString("recipe_measurement"))
            body.put("recipe_servings", workout.optDouble("recipe_servings"))
            body.put("carbs", workout.optDouble("carbs"))
            body.put("fat", workout.optDouble("fat"))
            body.put("protein", workout.optDouble("protein"))
            body.put("calories", workout.optDouble("calories"))
            body.put("image_name", workout.optString("image_name"))
            body.put("recipe_ingredients", workout.optString("recipe_ingredients"))
            body.put("recipe_instructions", workout.optString("recipe_instructions"))
            body.put("language", workout.optString("language"))
            body.put("community", workout.optInt("community"))
            body.put("user_name", mUserData!!.user.fullName)
            body.put("email", mUserData!!.user.email)
            body.put("user_id", mUserData!!.user.userId)
            body.put("recipeType", getRecipeType(workout.optDouble("carbs"), workout.optDouble("calories")))
            body.put("recipe_category", workout.optString("recipe_category"))
            return body

        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * Posts a like toggle only when online; the response handling lives in LikeOrUnLikeApiListener.
     */
    fun likeOrUnLikeApi(createRecipeActivity: CreateRecipeActivity, isLiked: Int, recipe: String, userId: String?) {
        // isLiked is sent as the given Int. org.json's put removes the key when userId is null, so
        // user_id is then left out of the body.
        val obj = JSONObject()
        obj.put("user_id", userId)
        obj.put("recipe_id", recipe)
        obj.put("isLiked", isLiked)
        if (createRecipeActivity.hasInternet()) {
            AndroidNetworking.post("https://foodservice.example/like_recipe")
                    .addJSONObjectBody(obj)
                    .setTag("https://foodservice.example/like_recipe")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(LikeOrUnLikeApiListener())
        }
    }

    /**
     * Passes the choice straight to the callback on the caller's thread, with no popup shown.
     */
    fun showTheCommonPopUp(typeUserChoose: String, onApplyCallBack: OnApplyCallBack) {
        onApplyCallBack.onApplyClick(typeUserChoose)
    }

    /**
     * Combined with the user id to build the image key posted after a dialog upload. The uploaded
     * file itself uses imgNameDialog, so both must be set.
     */
    var imgPathDialog = ""
    private var imgNameDialog = ""
    private var videoLink: String? = ""
    private var thumpLink: String? = ""

    /**
     * Shows the shared dialog, compresses the file, and uploads it under the key built from
     * imgNameDialog. Only after the upload succeeds is the suggested image key posted for this
     * recipe. On upload error, the dialog closes and nothing is posted.
     */
    fun setImGeToBucketFirst(activity: Activity, fileDialog: File) {
        mProgressDialog.showDialog()
        val file = Compressor(context).compressToFile(fileDialog)
        UploadImageServicesImpl.startService(context, ServerUrls.Aws.getRecipeImageS3key(getFoodImageNameDialog()), file,
                object : ResponseCallback2<String> {
                    override fun onResult(value: String) {
                        val recipeImageName = ServerUrls.Aws.getRecipeImageS3key(mUserData!!.user.userId, imgPathDialog)
                        sendImageToSqlServerDialog(activity, recipeImageName)
                    }

                    override fun onError(message: String) {
                        mProgressDialog.dismissDialog()
                    }

                    override fun onProgress(progress: Int) {
                        mProgressDialog.dismissDialog()
                        AppLogger.Logger.debug("Progress ", "- $progress")
                    }

                })
    }

    /**
     * Posts the suggested image key with the user's identity and the current recipe id. getRecipe
     * and the session assertions may throw before the request, and the exception is rethrown.
     */
    fun sendImageToSqlServerDialog(activity: Activity, recipeImageNameDialog: String) {
        try {
            var obj = JSONObject()
            obj.put("user_id", mUserData!!.user.userId)
            obj.put("email", mUserData!!.user.email)
            obj.put("recipeID", getRecipe())
            obj.put("user_name", mUserData!!.user.fullName)
            obj.put("image_name", recipeImageNameDialog)
            AndroidNetworking.post("https://foodservice.example/suggest_recipeImage")
                    .addJSONObjectBody(obj)
                    .setTag("https://foodservice.example/suggest_recipeImage")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(SendImageToSqlServerDialogListener(activity, this))
        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * Shows the shared dialog before posting. Its dismissal is left to
     * SendPreprationSuggestionListener, which receives this presenter.
     */
    fun sendPreprationSuggestionToServer(activity: Activity, prepration: String?) {
        try {
            mProgressDialog.showDialog()
            val obj = JSONObject()
            obj.put("user_id", mUserData!!.user.userId)
            obj.put("email", mUserData!!.user.email)
            obj.put("recipeID", getRecipe())
            obj.put("user_name", mUserData!!.user.fullName)
            obj.put("recipe_instructions", prepration)
            AndroidNetworking.post("https://foodservice.example/suggest_recipePreparation")
                    .addJSONObjectBody(obj)
                    .setTag("https://foodservice.example/suggest_recipePreparation")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(SendPreprationSuggestionListener(activity, this))
        } catch (ex: Exception) {
            throw ex
        }
    }


    /**
     * The serving size is sent as the caller's string, not parsed into a number.
     */
    fun sendServingSuggestionToServer(activity: Activity, servingSize: String?, measurment: String?) {
        try {
            mProgressDialog.showDialog()
            val obj = JSONObject()
            obj.put("user_id", mUserData!!.user.userId)
            obj.put("email", mUserData!!.user.email)
            obj.put("recipeID", getRecipe())
            obj.put("user_name", mUserData!!.user.fullName)
            obj.put("recipe_measurement", measurment)
            obj.put("recipe_servings", servingSize)
            AndroidNetworking.post("https://foodservice.example/suggest_recipeServings")
                    .addJSONObjectBody(obj)
                    .setTag("https://foodservice.example/suggest_recipeServings")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(SendServingSuggestionListener(activity, this))
        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * Posts foodName as recipe_name together with the user's identity and recipe id. The response
     * goes to SendProteinSuggestionListener.
     */
    fun sendProteinSuggestionToServer(activity: Activity, brandName: String?, foodName: String?) {
        try {
            mProgressDialog.showDialog()
            val obj = JSONObject()
            obj.put("user_id", mUserData!!.user.userId)
            obj.put("email", mUserData!!.user.email)
            obj.put("recipeID", getRecipe())
            obj.put("user_name", mUserData!!.user.fullName)
            obj.put("recipe_name", foodName)

            AndroidNetworking.post("https://foodservice.example/suggest_recipeName")
                    .addJSONObjectBody(obj)
                    .setTag("https://foodservice.example/suggest_recipeName")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(SendProteinSuggestionListener(activity, this))
        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * The device locale code is mapped by Utility.getSystemLanguage. If the mapped name is a
     * supported language, it becomes the recipe language and the filter. Otherwise only the filter
     * is set to English, and language keeps its current value, which starts as "English".
     */
    fun setDeviceLanguage(createRecipeActivity: CreateRecipeActivity) {
        var deviceLanguage = Resources.getSystem().configuration.locale.language
        Log.e("Tagg", "deviceLanguage    " + deviceLanguage)
        deviceLanguage = Utility.getSystemLanguage(deviceLanguage)
        if (Utility.getLanguageData().contains(deviceLanguage)) {
            language = deviceLanguage
            createRecipeActivity.setTheLaguageToRecipeOrFoodFilter(deviceLanguage)
        } else {
            createRecipeActivity.setTheLaguageToRecipeOrFoodFilter("English")
        }
    }

    /**
     * Classifies by carb share. When carbs × 4 is below 1 that product is used directly, so tiny
     * carb amounts (e.g. 0.2 g gives 0.8) land in "Keto". Otherwise the value is carbs × 4 ÷
     * calories × 100, e.g. 35 g over 400 kcal gives 35, which is "Balanced". 7 up to 30 is "Low
     * Carb"; only NaN reaches the final else and returns "High Carb".
     */
    private fun getRecipeType(carbsValue: Double, calories: Double): String {
        var cal: Double = carbsValue * 4
        if (!(cal < 1.0)) {
            // With zero calories and carbs × 4 of at least 1, this division is Infinity, which
            // falls into "High Carb".
            cal = (carbsValue * 4 / calories) * 100
        }
        if (cal >= 50.0) {
            return "High Carb"
        } else if (cal < 7.0) {
            return "Keto"
        } else if (cal < 30.0) {
            return "Low Carb"
        } else if (cal < 50.0) {
            return "Balanced"
        } else {
            return "High Carb"
        }
    }
}
