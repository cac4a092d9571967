/*
 * Holds one CustomFoods object while a user creates, edits, views or adds a custom food, and sends
 * it to the food server, the local Realm store and lists kept in static fields of other
 * activities. getIntent fills the object and a set of routing flags from the launching Intent. The
 * screens then read and write the food through the accessors, and the flags decide where
 * createFoodOnServer or addOrRemoveMeal deliver it. Creation runs as a chain: validation, an
 * optional share prompt, image upload, planner upload, local insert, then an optional post to the
 * community food service, each step started from the previous step's callback. Methods cast
 * context to CreateCustomfoodActivity, CustomFoodDetailActivity or Activity, so each must be
 * called while that kind of screen is the context.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ScrollView
import android.widget.Toast

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.CreateCustomfoodActivity
import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.activites.CustomFoodDetailActivity
import com.JaldaTor.transform905009.activites.UpdateMealsActivity
import com.JaldaTor.transform905009.activites.interactor.CustomFoodInteractor
import com.JaldaTor.transform905009.app.AppLogger
import com.JaldaTor.transform905009.database.RealmHelper
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods
import com.JaldaTor.transform905009.fragments.picker.wheel_picker.CustomWheelDialog
import com.JaldaTor.transform905009.interfaces.GetApiRespoceAWS
import com.JaldaTor.transform905009.interfaces.OnApplyCallBack
import com.JaldaTor.transform905009.listeners.TwoOptionInterface
import com.JaldaTor.transform905009.model.CustomFoodIngredients
import com.JaldaTor.transform905009.model.FoodCatgoryModel
import com.JaldaTor.transform905009.model.IxServingMeasureModels
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.preferences.PreferenceConnector
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity
import com.JaldaTor.transform905009.utils.Constants
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import id.zelory.compressor.Compressor

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * context is cast to a concrete activity in many methods. interator receives onDataReady,
 * onFoodIngredientsReady, onError and onFoodCreated as the food loads, validates and saves.
 */
class CustomFoodPresenter(var context: Context, var interator: CustomFoodInteractor) {
    /**
     * Set by getIntent and replaced by setImageFile; the upload methods read it, so getIntent must
     * run before any of them or the lateinit read throws.
     */
    private lateinit var imageFile: File
    lateinit var imgPath: String
    /**
     * Per-serving macros taken once in getIntent as the loaded total divided by the loaded number
     * of servings; calculateServings multiplies them back by a new amount.
     */
    private var mainFatForOne: Double = 0.toDouble()
    private var mainProForOne: Double = 0.toDouble()
    private var mainCarbsForOne: Double = 0.toDouble()
    private var mainCalsForOne: Double = 0.toDouble()
    /**
     * Number of servings at load time, passed as a float to uploadCustomFood when the meal goes to
     * the planner.
     */
    private var mainQty: Double = 0.toDouble()
    /**
     * Read from the Intent (0 when absent) and passed through unchanged to the planner upload and
     * the local planner insert.
     */
    private var calorieCol: Int = 0
    private var mealType: String? = null
    private var weekDayMeal: String? = null
    private var mealName: String? = null
     /**
      * Read from the Intent (0 when absent) and passed to the planner upload and the local planner
      * insert.
      */
     var createdAt: Long = 0
    private var targetMacros: String? = null
    private var fromNX: Boolean = false
    /**
     * Both must be set before setImGeToBucketFirst: foodImageNameDialog names the upload key and
     * imgPathDialog builds the key sent afterwards.
     */
    var imgPathDialog: String = ""
    var foodImageNameDialog: String = ""


    /**
     * The 19 serving units, in this order, that setValuesInMeausresList turns into entries of
     * measuresList.
     */
    private val arrValues = arrayOf("Grams", "Ounces", "Fluid Ounces", "Cups", "Scoops", "Tbsp", "Tsp", "Bag",
            "Box", "Bar", "Package", "Can", "Small", "Medium", "Large", "Whole",
            "Half", "Slice", "Full")

    private var addMeal: Boolean = false
     /**
      * Readable from outside but set only from the FROMRECIPE extra; together with FROMUPDATEMEALS
      * it stops the planner success path from closing the screen.
      */
     var fromRecipe: Boolean = false
        private set
    /**
     * Routing flags, each set only from its own Intent extra. addOrRemoveMeal checks them in a
     * fixed order, and the first one that is true wins.
     */
    private var FROMSAVEDAYMEALDETAIL: Boolean = false
    private var FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER: Boolean = false
    private var FROMSAVEDAYMEALDETAILUPDATE: Boolean = false
     /**
      * Set from the update_meal extra; uploadImage and addToCommunity take their second branch
      * when it is true.
      */
     var updateMeal: Boolean = false
        private set
    private var FROMUPDATEMEALS: Boolean = false
    /**
     * -1 means no slot was chosen, so the rebuilt meal is appended rather than put in place of an
     * existing entry.
     */
    private var updatedMealPosition: Int = -1
    private var ISFROMCOMMUNITYFOOD: Boolean = false
    /**
     * Starts true and turns false in getIntent when the loaded food already names an image other
     * than "no". Only getIsImageChenged reads it; the upload paths check
     * CreateCustomfoodActivity.isImageChanged instead.
     */
    private var isImageChanged: Boolean = true
    /**
     * Appended to by setValuesInMeausresList and never cleared, so calling that method twice lists
     * every unit twice.
     */
    val measuresList = ArrayList<IxServingMeasureModels.AltMeasures>()
    /**
     * Replaced in getIntent by a new object parsed from JSON, so references taken before getIntent
     * point to the empty default.
     */
    var customFoodObj: CustomFoods
    /**
     * Shown at the start of each network chain and dismissed in that chain's result or error
     * callbacks.
     */
    var mProgressDialog: CustomProgressDialog
    /**
     * Nullable so getToCreate must cast it. It becomes true when the screen opens without extras.
     */
    private var toCreate: Boolean? = false
    private var FROMLIST: Boolean = false
    private var fromPlanner: Boolean = false
    /**
     * Elapsed-realtime stamp shared by cerateCustomFood and uploadImageUpdate, so a call to either
     * one within 2000 ms of the other is dropped.
     */
    private var mLastClickTime: Long = 0
    /**
     * Set by the share prompt; after the planner upload, a community food is posted to the food
     * service only when this is true.
     */
    private var isSendToCommunityServer: Boolean = false
    private var isUpdate: Boolean = false

    /**
     * * check like or not
     * *
     */
    private var isLiked: Boolean? = false
    /**
     * Both like flags start false and are overwritten only by a successful getLikeStatus response,
     * so the !! getters do not throw.
     */
    private var isMyFood: Boolean? = false

    /** get the user data information**/
    internal var mUserData: UserData? = TransformApp.getInstance().getUserSession().`get`()

    /**
     * The progress dialog is tied to the construction context, and the empty food lets accessors
     * work before getIntent runs.
     */
    init {
        mProgressDialog = CustomProgressDialog(context)
        customFoodObj = CustomFoods()

    }
    /**
     *
     * Called when activity is being first created.
     * It gets data of the selected food from the
     * previous activity
     */
    fun getIntent(intent: Intent) {
        // Gives the lateinit imageFile a value before any early return, so later reads do not
        // throw before setImageFile supplies the chosen picture.
        imageFile = File("cook)32487568book.txt")
        // No extras means a new food: it gets the nine blank nutrient rows and nothing else is
        // read. onDataReady is not called on this path.
        if (intent.extras == null) {
            toCreate = true
            fillEmptyIngredientsValues()
            return
        }

        // The hasExtra guards keep the false default when the launcher did not send the flag.
        if (intent.hasExtra("FROMSAVEDAYMEALDETAIL")) {
            FROMSAVEDAYMEALDETAIL = intent.getBooleanExtra("FROMSAVEDAYMEALDETAIL", false)
        }
        if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATE")) {
            FROMSAVEDAYMEALDETAILUPDATE = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATE", false)
        }
        if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER")) {
            FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", false)
        }

        // Whenever any extras are present, the custom_food extra must hold the food as JSON; every
        // later field access depends on this object.
        customFoodObj = Gson().fromJson(intent.extras!!.getString("custom_food"), CustomFoods::class.java)
        addMeal = intent.extras!!.getBoolean("add_meal", false)
        weekDayMeal = intent.extras!!.getString("week_day_meal")
        // getInt and getLong return 0 when the key is missing, and both values are forwarded
        // unchanged to the planner calls.
        calorieCol = intent.extras!!.getInt("calorie_col")
        mealType = intent.extras!!.getString("type_meals")
        mealName = intent.extras!!.getString("meal_name")
        createdAt = intent.extras!!.getLong("created_at")
        targetMacros = intent.extras!!.getString("target_macros")
        fromRecipe = intent.extras!!.getBoolean("FROMRECIPE", false)
        fromNX = intent.extras!!.getBoolean("FromNnutritionIXPlannerMealDetail", false)

        FROMUPDATEMEALS = intent.extras!!.getBoolean("FROMUPDATEMEALS", false)
        // -1 when absent, which makes the updated-meals branches append instead of replace.
        updatedMealPosition = intent.extras!!.getInt("updatedMealPosition", -1)

        ISFROMCOMMUNITYFOOD = intent.extras!!.getBoolean("IS_FROM_COMMUNITY_CUSTOM_FOODS")

        servingSize = customFoodObj.servingSize


        // A food saved without nutrient rows gets the nine blank defaults, so the ingredient list
        // always has rows to show.
        if (customFoodObj.ingredients.size == 0) {
            fillEmptyIngredientsValues()
        }
        // "no" marks a food without a picture, so only a real image name switches isImageChanged
        // off.
        if (customFoodObj.image_name != null) {
            if (customFoodObj.image_name!! != "no") {
                isImageChanged = false
            }

        }

        // Only community foods ask the server for like and ownership status; other foods keep both
        // flags false.
        if (ISFROMCOMMUNITYFOOD) {
            getLikeStatus()
        }

        if (intent.hasExtra("update_meal")) {
            updateMeal = intent.getBooleanExtra("update_meal", false)
        }
        if (intent.hasExtra("FROMLIST")) {
            FROMLIST = true
        }
        if (intent.hasExtra("FROMPLANNER")) {
            fromPlanner = intent.getBooleanExtra("FROMPLANNER", false)
        }

        // Example: protein 30 and 2 servings give 15 per serving. Because these are Double
        // divisions, 0 servings give Infinity or NaN rather than an exception.
        mainProForOne = protein / noOfServings
        mainFatForOne = fat / noOfServings
        mainCarbsForOne = carbs / noOfServings
        mainCalsForOne = cals / noOfServings
        mainQty = noOfServings

        // true tells the screen this is the initial load; calculateServings later sends false.
        interator.onDataReady(true)
        interator.onFoodIngredientsReady()

    }

    /**
     * Requires context to be a CustomFoodDetailActivity. Sends nothing when there is no
     * connection, and leaves both flags unchanged on error or on a malformed reply.
     */
    private fun getLikeStatus() {

        val obj = JSONObject()
        obj.put("user_id", TransformApp.getInstance().getUserSession().`get`().user.userId)
        obj.put("food_id", foodId)
        if ((context as CustomFoodDetailActivity).hasInternet()) {
            AndroidNetworking.post("https://foods.service.example/check_foodLiked")
                    .addJSONObjectBody(obj)
                    .setTag("https://foods.service.example/check_foodLiked")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(object : JSONObjectRequestListener {
                        override fun onResponse(response: JSONObject) {
                            try {
                                // get returns a boxed value, so only an integer 1 counts as true;
                                // true or "1" yields false. A missing key throws and is swallowed
                                // by the catch.
                                isLiked = response.get("isLiked") == 1
                                isMyFood = response.get("isMyFood") == 1
                                (context as CustomFoodDetailActivity).setUpTheLikeButton()

                            } catch (exp: Exception) {

                            }

                        }

                        override fun onError(anError: ANError) {


                        }
                    })
        }

    }

    /**
     * Zero and non-zero choose different id and image handling in uploadImage, setUpData and
     * createFoodOnServer.
     */
    val days: Int
        get() = customFoodObj.days

    val userName: String
        get() = customFoodObj.communityUserName

    fun getFROMLIST(): Boolean {
        return FROMLIST
    }

    val fromCommunityFood: Boolean
        get() = ISFROMCOMMUNITYFOOD

    fun getIsMyFood(): Boolean {
        // Safe to unwrap only because isMyFood is never assigned null.
        return isMyFood!!
    }

    fun getIsLiked(): Boolean {
        return isLiked!!
    }

    val fromSaveDayDetail: Boolean
        get() = FROMSAVEDAYMEALDETAIL

    val fromSaveDayDetailUpdate: Boolean
        get() = FROMSAVEDAYMEALDETAILUPDATE

    val fromSaveDayDetailUpdateMealManager: Boolean
        get() = FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER

    val fromUpdatedmeals: Boolean
        get() = FROMUPDATEMEALS

    fun getIsImageChenged(): Boolean {
        return isImageChanged
    }

    val userData: UserData
        get() = mUserData!!

    /**
     * 1 marks a community food. createFood then asks whether to share it, and createFoodOnServer
     * picks its server post by this value.
     */
    fun IsCommunityFood(): Int {
        return customFoodObj.community
    }

    fun setCommunityFood(communityFood: Int) {
        customFoodObj.community = communityFood
    }

    val foodCategory: String
        get() = customFoodObj.foodCategory

    fun setCategory(foodCategory: String) {
        customFoodObj.foodCategory = foodCategory
    }

    var instructions: String
        get() = customFoodObj.instructions
        set(instructions) {
            customFoodObj.instructions = instructions
        }

    var language: String
        get() = customFoodObj.language
        set(language) {
            customFoodObj.language = language
        }

    /**
     * Never returns null: a missing brand name reads as an empty string.
     */
    var brandName: String
        get() = customFoodObj.brandName ?: ""
        set(brand_name) {
            customFoodObj.brandName = brand_name
        }

    fun setFoodName(name: String) {
        customFoodObj.foodName = name
    }

    fun getfoodName(): String {
        return customFoodObj.foodName
    }

    var servingSize: String
        get() = customFoodObj.servingSize
        set(servingSize) {
            customFoodObj.servingSize = servingSize
        }

    /**
     * The divisor for the per-serving values in getIntent and the value validated as non-zero in
     * checkIsValid.
     */
    var noOfServings: Double
        get() = customFoodObj.numberOfServings
        set(servings) {
            customFoodObj.numberOfServings = servings
        }

    var protein: Double
        get() = customFoodObj.protein
        set(servings) {
            customFoodObj.protein = servings

        }

    val carbs: Double
        get() = customFoodObj.carbs

    fun setCarb(servings: Double) {
        customFoodObj.carbs = servings
    }

    var fat: Double
        get() = customFoodObj.fat
        set(servings) {
            customFoodObj.fat = servings

        }

    var cals: Double
        get() = customFoodObj.calories
        set(servings) {
            customFoodObj.calories = servings

        }

    var foodId: String
        get() = customFoodObj.foodID
        set(foodID) {
            customFoodObj.foodID = foodID
        }

    /**
     * "no" stands for no picture and is checked by the upload paths, which also skip the upload
     * when the name is empty.
     */
    var foodImageName: String
        get() = customFoodObj.image_name
        set(image_name) {
            customFoodObj.image_name = image_name
        }

    fun setToCreate(create: Boolean) {
        this.toCreate = create
    }

    fun getToCreate(): Boolean {
        // A plain cast of the nullable field; it is never null here because only Boolean values
        // are assigned.
        return toCreate as Boolean
    }

    /**
     * Validates the food and creates it, first asking
     * whether to share it when it is a community food
     */
    fun createFood(activity: Activity) {
        // On failed validation the error reaches interator and nothing is saved. Community foods
        // first show the share prompt; all others go straight to upload.
        if (checkIsValid()) {
            if (customFoodObj.community == 1) {
                confermationPopup(activity)
            } else {
                cerateCustomFood()
            }

        }
    }

    /**
     * Both answers continue creation; the choice only sets whether the food is later posted to the
     * community service.
     */
    private fun confermationPopup(activity: Activity) {
        Utility.showTheCustomPopupView(mUserData!!.user.fullName, activity, true, object : TwoOptionInterface {
            override fun sure() {
                isSendToCommunityServer = true
                cerateCustomFood()
            }

            override fun NoThanks() {
                isSendToCommunityServer = false
                cerateCustomFood()
            }
        })
    }

    private fun cerateCustomFood() {
        // Example: a second call 1500 ms after the first returns here; one 2100 ms later proceeds
        // and resets the stamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        uploadImage()
    }

    /**
     * Rules are checked in order (name, serving size, servings, calories), and only the first
     * failure is reported. Negative calories pass; only exactly zero fails.
     */
    fun checkIsValid(): Boolean {
        val context = TransformApp.getAppContext()

        if (TextUtils.isEmpty(customFoodObj.foodName)) {
            interator.onError(context.getString(R.string.errorenterfoodname))
            return false
        } else if (TextUtils.isEmpty(customFoodObj.servingSize)) {
            interator.onError(context.getString(R.string.errorenterservingsize))
            return false
        } else if (customFoodObj.numberOfServings == 0.0 || customFoodObj.numberOfServings.toString().length == 0) {
            interator.onError(context.getString(R.string.errorenternoofservings))
            return false
        } else if (customFoodObj.calories.compareTo(0.0) == 0) {
            interator.onError(context.getString(R.string.errorentercals))
            return false
        }
        return true
    }

    /**
     * Builds nine rows in fixed order, indexes 0 to 8, with only the name set, then replaces the
     * food's ingredient list and tells the screen.
     */
    private fun fillEmptyIngredientsValues() {
        val ingredientsArray = ArrayList<CustomFoodIngredients>()
        for (i in 0..8) {
            val ingredients = CustomFoodIngredients()
            when (i) {
                0 -> ingredients.name = "Saturated Fat (g)"
                1 -> ingredients.name = "Polyunsaturated Fat (g)"
                2 -> ingredients.name = "Monounsaturated Fat (g)"
                3 -> ingredients.name = "Trans Fat (g)"
                4 -> ingredients.name = "Cholesterol (mg)"
                5 -> ingredients.name = "Sodium (mg)"
                6 -> ingredients.name = "Potassium (mg)"
                7 -> ingredients.name = "Fiber (g)"
                8 -> ingredients.name = "Sugar (g)"
            }

            ingredientsArray.add(ingredients)
        }
        customFoodObj.ingredients = ingredientsArray
        interator.onFoodIngredientsReady()
    }

    companion object {
         /**
          * Stamps the current time. When a creator id is present, it marks the food as the user's
          * own (0) if that id matches the session user, otherwise as community (1). An empty id
          * leaves the type unchanged.
          */
         fun insertCustomFoodMealInDb(foodObj: CustomFoods) {
            foodObj.setFoodDate(Date().time)
            if (!TextUtils.isEmpty(foodObj.getFoodUdid())) {
                val userId = TransformApp.getInstance().getUserSession().get().getUser().getUserId()
                val foodUdid = foodObj.getFoodUdid()
                // Throws if the session user has no id.
                if (userId!! == foodUdid) {
                    foodObj.setIsCommunityType(0)
                } else {
                    foodObj.setIsCommunityType(1)
                }
            }
            val realmCutton_Food_Obj = RealmCustomFoods()
            realmCutton_Food_Obj.setFoodId(foodObj.getFoodID())
            // Serialised after the date and type are set, so the stored JSON copy includes both.
            val fromObjectToJason = Gson().toJson(foodObj)
            val the_object = fromObjectToJason.toString()

            realmCutton_Food_Obj.setFoodId(foodObj.getFoodID())
            realmCutton_Food_Obj.setCustomFood(the_object)
            realmCutton_Food_Obj.setDateCreated(Date())
            realmCutton_Food_Obj.setMeal("")
            realmCutton_Food_Obj.setCustomFood(true)
            realmCutton_Food_Obj.setSavedSingleMeal(false)
            realmCutton_Food_Obj.setSingleDayMealName("")
            realmCutton_Food_Obj.setCategory(foodObj.getFoodCategory())
            realmCutton_Food_Obj.setRecipeInstruction(foodObj.getInstructions())
            realmCutton_Food_Obj.setLanguage(foodObj.getLanguage())
            RealmHelper.getInstance().openDB().insertObj(realmCutton_Food_Obj)
        }
    }

    /**
     *
     * create the custom food on the server in case
     * of success the food is added into the realm
     *
     */
    private fun createFoodOnServer() {
        // Requires a CreateCustomfoodActivity context; the ingredient rows the user edited on that
        // screen replace the food's list before anything is saved.
        customFoodObj.ingredients = (context as CreateCustomfoodActivity).listIngs

        // Updated-meals mode saves only locally and edits the shared list; no server call is made
        // and onFoodCreated is not sent.
        if (fromUpdatedmeals) {
            UpdateMealsActivity.isMealsUpdated = true
            insertCustomFoodMealInDb(customFoodObj)
            val models = MultipleMealModels()
            models.isNutritionIx = false
            models.isHomeSuggested = false
            models.weekDayMeal = weekDayMeal
            models.mainMealType = 4
            models.customFoodMeal = customFoodObj

            // A chosen slot is replaced in place, keeping its position; otherwise the meal goes to
            // the end of the list.
            if (updatedMealPosition != -1) {
                (UpdateMealsActivity.listItems).removeAt(updatedMealPosition)
                (UpdateMealsActivity.listItems).add(updatedMealPosition, models)
            } else {
                (UpdateMealsActivity.listItems).add((UpdateMealsActivity.listItems).size, models)
            }
            mProgressDialog.dismissDialog()
        } else {

            // A food without a creator id is stamped with the current user's id before upload,
            // which lets insertCustomFoodMealInDb mark it as the user's own.
            if (TextUtils.isEmpty(customFoodObj.getFoodUdid())) {
                customFoodObj.setFoodUdid(mUserData!!.user.userId)
            } else {
                customFoodObj.setFoodUdid(customFoodObj.getFoodUdid())
            }
            UploadMealInPlanner(context, object : UploadMealInPlanner.UploadPlannerMealCallBack {
                override fun onSuccessResponse(response: String?, WebCallId: Int) {
                    insertCustomFoodMealInDb(customFoodObj)
                    // The four outcomes: community and shared posts with code 0; community and not
                    // shared finishes; non-community with days 0 posts with code 1; non-community
                    // with other days finishes.
                    if (customFoodObj.community == 1) {
                        if (isSendToCommunityServer) {
                            callSqlServerApi("https://foods.service.example/create_food", context as CreateCustomfoodActivity, 0)

                        } else {
                            mProgressDialog.dismissDialog()
                            interator.onFoodCreated()
                        }
                    } else {
                        if (customFoodObj.days == 0) {
                            callSqlServerApi("https://foods.service.example/create_food", context as CreateCustomfoodActivity, 1)
                        } else {
                            mProgressDialog.dismissDialog()
                            interator.onFoodCreated()
                        }
                    }
                }

                // Upload failures only close the progress dialog; the food is not stored and the
                // screen stays open.
                override fun onErrorResponse(response: String?, WebCallId: Int) {
                    mProgressDialog.dismissDialog()
                }

                override fun onException(ex: String?, WebCallId: Int) {
                    mProgressDialog.dismissDialog()
                }
            }).createFood(customFoodObj)

        }
    }

    /**
     * update picks the toast: 1 for update, 2 for shared, anything else for created. A reply whose
     * message equals the already_exist text overrides all of these.
     */
    private fun sendDataToSqlServer(jobject: JSONObject, sqlservercustomfood: String, activity: Activity, update: Int) {
        AndroidNetworking.post(sqlservercustomfood)
                .addJSONObjectBody(jobject)
                .setTag(sqlservercustomfood)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        try {
                            mProgressDialog.dismissDialog()
                            // A reply without a message throws here. The catch swallows it, and
                            // onFoodCreated below still runs, so any reply, even an already-exists
                            // one, completes creation.
                            if (response.getString("message") == activity.getString(R.string.already_exist)) {
                                Toast.makeText(activity, activity.getString(R.string.food_already_exist), Toast.LENGTH_SHORT).show()
                            } else if (update == 1) {
                                Toast.makeText(activity, activity.getString(R.string.successfully_update), Toast.LENGTH_SHORT).show()
                            } else if (update == 2) {
                                Toast.makeText(activity, activity.getString(R.string.successfully_shared), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.food_create_successfully), Toast.LENGTH_SHORT).show()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        interator.onFoodCreated()
                    }

                    // A network error closes the dialog but does not call onFoodCreated.
                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }

    /**
     * classifies the food by its
     * carbs to calories ratio
     */

    private fun getFoodType(carbsValue: Double, calories: Double): String {

        // Carbohydrate energy is taken at four calories per gram.
        val macroNutrienCaloriesCHO: Double
        var isKeto = false
        var isHighCarb = false
        var isLowCarb = false
        var isBalanceCarb = false
        macroNutrienCaloriesCHO = carbsValue * 4
        // Example: 20 g carbs in 400 kcal gives 80 / 400 * 100 = 20, which is Low Carb. Only 0.2 g
        // carbs gives 0.8, which is used as is and is also Keto.
        val carbsSum = if (macroNutrienCaloriesCHO < 1) macroNutrienCaloriesCHO else macroNutrienCaloriesCHO / calories * 100


        // Bands are checked top down: 50 and above is High Carb, below 7 is Keto, 7 up to 30 is
        // Low Carb, and 30 up to 50 is Balanced.
        if (carbsSum >= 50) {
            isHighCarb = true
        } else if (carbsSum < 7) {
            isKeto = true
        } else if (carbsSum < 30) {
            isLowCarb = true
        } else if (carbsSum < 50) {
            isBalanceCarb = true
        }
        // Each band sets exactly one flag, so this chain returns the label for the band chosen
        // above. For example, 10 g carbs with 0 calories gives 40 / 0 = Infinity, which is High
        // Carb.
        if (isKeto) {
            return "Keto"
        } else if (isLowCarb) {
            return "Low Carb"
        } else if (isBalanceCarb) {
            return "Balanced"
        } else if (isHighCarb) {
            return "High Carb"
        }
        // Only a share that is not a number (NaN) falls outside every band.
        return "High Carb"
    }


    /**
     * Also writes foodType back into customFoodObj as a side effect. created_at is the current
     * time, not the createdAt field. A JSONException leaves a partly filled object, which is still
     * returned.
     */
    fun convertToCreateFoodServerReq(): JSONObject {
        val create_food_obj = JSONObject()
        customFoodObj.foodType = getFoodType(carbs, cals)

        try {
            create_food_obj.put("food_id", customFoodObj.foodID)
            create_food_obj.put("created_at", System.currentTimeMillis())
            if (customFoodObj.brandName != null) {
                create_food_obj.put("brand_name", customFoodObj.brandName)
            } else {
                create_food_obj.put("brand_name", "")
            }
            create_food_obj.put("food_name", customFoodObj.foodName)
            create_food_obj.put("serving_size", customFoodObj.servingSize)

            create_food_obj.put("number_of_servings", customFoodObj.numberOfServings)
            create_food_obj.put("protein", customFoodObj.protein)
            create_food_obj.put("carbs", customFoodObj.carbs)
            create_food_obj.put("fat", customFoodObj.fat)
            create_food_obj.put("calories", customFoodObj.calories)
            create_food_obj.put("image_name", customFoodObj.image_name)
            val gsonBuilder = GsonBuilder()
            val gson = gsonBuilder.create()
            // Ingredients go out as JSON array text inside a string field, not as a nested array.
            create_food_obj.put("ingredients", JSONArray(gson.toJson(customFoodObj.ingredients)).toString())
            create_food_obj.put("language", customFoodObj.language)

            if (customFoodObj.instructions != null) {
                create_food_obj.put("instructions", customFoodObj.instructions)
            } else {
                create_food_obj.put("instructions", "")
            }
            create_food_obj.put("community", customFoodObj.community)
            create_food_obj.put("user_name", mUserData!!.user.fullName)
            create_food_obj.put("email", mUserData!!.user.email)
            create_food_obj.put("user_id", mUserData!!.user.userId)
            create_food_obj.put("foodType", customFoodObj.foodType)
            // The category is the JSON array text built by getSeletedItemFromArrayList; the !!
            // throws if it is null.
            if (customFoodObj.foodCategory!! != "") {
                create_food_obj.put("food_category", customFoodObj.foodCategory)
            } else {
                create_food_obj.put("food_category", "")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return create_food_obj
    }

    /**
     *
     * uploads the food image when needed,
     * then creates the food on the server
     */

    private fun uploadImage() {
        // When no stored key exists, it is fetched and stored asynchronously. The branches below
        // start right away without waiting for that fetch.
        mProgressDialog.showDialog()
        val key_secrate_storage = PreferenceConnector.readString("KEY_SECRATE", "", context as CreateCustomfoodActivity)
        if (key_secrate_storage.length == 0) {
            Utility.getUserData(context as CreateCustomfoodActivity, object : GetApiRespoceAWS {
                override fun onSuccessApiCall(response: String) {
                    try {
                        val jsonObject = JSONObject(response)
                        // Each value from the reply is passed through Utility.decodeValues before
                        // it is stored; a reply missing a field throws and is logged, so nothing
                        // after that field is stored.
                        PreferenceConnector.writeString("KEY_SECRATE", Utility.decodeValues(jsonObject.getString("sec_Key")), context as CreateCustomfoodActivity)
                        PreferenceConnector.writeString("KEY_ACCESS", Utility.decodeValues(jsonObject.getString("acc_Key")), context as CreateCustomfoodActivity)
                        PreferenceConnector.writeString("BKT_NAME", Utility.decodeValues(jsonObject.getString("bkt_Name")), context as CreateCustomfoodActivity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onApiCallFaild(response: String) {

                }
            })
        }
        // New foods upload an image only when the screen reports a change and the name is neither
        // empty nor "no"; every other case goes to setUpData. Updates upload whenever the screen
        // reports a change.
        if (!updateMeal) {
            if (CreateCustomfoodActivity.isImageChanged) {
                if (foodImageName.isNotEmpty()) {
                    var fileTosend: File?
                    if (foodImageName != "no") {

                        try {
                            // Compressor of UI thread
                            fileTosend = Compressor(context).compressToFile(imageFile)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            fileTosend = imageFile
                        }
                        UploadImageServicesImpl.startService(context, ServerUrls.Aws.getCustomImageS3key(foodImageName), fileTosend, object : ResponseCallback2<String> {
                            override fun onResult(result: String) {
                                // Foods with non-zero days get a fresh id made of the current time
                                // in milliseconds as text; days 0 keeps the existing id.
                                if (days != 0) {
                                    foodId = "" + System.currentTimeMillis()
                                    createFoodOnServer()
                                } else {
                                    foodId = customFoodObj.foodID
                                    createFoodOnServer()
                                }
                            }

                            override fun onError(error: String) {
                                mProgressDialog.dismissDialog()
                            }

                            override fun onProgress(progress: Int) {
                                AppLogger.Logger.debug("Progress ", "- $progress")
                            }
                        })
                    } else {


                        setUpData()

                    }
                } else {
                    setUpData()
                }


            } else {
                setUpData()

            }

        } else {
            if (CreateCustomfoodActivity.isImageChanged) {
                // No fallback on this path: a compression failure propagates out of uploadImage
                // with the progress dialog still shown.
                val fileTosend = Compressor(context).compressToFile(imageFile)
                UploadImageServicesImpl.startService(context, ServerUrls.Aws.getCustomImageS3key(foodImageName), fileTosend, object : ResponseCallback2<String> {
                    override fun onResult(result: String) {

                        if (days != 0) {
                            foodId = "" + System.currentTimeMillis()
                            createFoodOnServer()
                        } else {
                            foodId = customFoodObj.foodID

                            createFoodOnServer()
                        }
                    }

                    override fun onError(error: String) {
                        mProgressDialog.dismissDialog()
                    }

                    override fun onProgress(progress: Int) {
                        AppLogger.Logger.debug("Progress ", "- $progress")
                    }
                })

            } else {
                // Without a new image, non-zero days clears the picture to "no" but keeps the
                // current id; days 0 keeps both.
                if (days != 0) {

                    customFoodObj.image_name = "no"
                    createFoodOnServer()

                } else {
                    foodId = customFoodObj.foodID

                    createFoodOnServer()
                }

            }

        }
    }

    /**
     * The path taken without an upload. Non-zero days gets a fresh time-based id and no picture;
     * days 0 keeps the id as text and the current picture.
     */
    private fun setUpData() {
        if (days != 0) {
            foodId = "" + System.currentTimeMillis()
            customFoodObj.image_name = "no"
            createFoodOnServer()
        } else {
            foodId = "" + customFoodObj.foodID
            createFoodOnServer()
        }
    }

    /**
     * set the servings for the food
     */
    fun calculateServings(amount: Double) {
        // Example: 15 g protein per serving and amount 3 give 45, rounded by Utility.format. All
        // four macros are recomputed before the screen is told to refresh.
        protein = Utility.format(mainProForOne * amount)
        fat = Utility.format(mainFatForOne * amount)
        setCarb(Utility.format(mainCarbsForOne * amount))
        cals = Utility.format(mainCalsForOne * amount)
        interator.onDataReady(false)
    }

    /**
     * uploads the changed image and then
     * adds or updates the meal
     */
    fun uploadImageUpdate() {
        // Shares mLastClickTime with cerateCustomFood, so the two cannot both start within 2000
        // ms.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        mProgressDialog.showDialog()

        if (CreateCustomfoodActivity.isImageChanged) {

            // An empty or missing file has length 0, so the upload is skipped and the meal is
            // saved with its current image name.
            if (imageFile.length() > 0) {


                UploadImageServicesImpl.startService(context, ServerUrls.Aws.getCustomImageS3key(foodImageName), imageFile, object : ResponseCallback2<String> {
                    override fun onResult(result: String) {
                        // After an upload fromPlanner picks update or add, as in
                        // checKSameCondition.
                        addOrRemoveMeal(fromPlanner)
                    }

                    override fun onError(error: String) {
                        mProgressDialog.dismissDialog()
                    }

                    override fun onProgress(progress: Int) {
                        AppLogger.Logger.debug("Progress ", "- $progress")
                    }
                })
            } else {
                checKSameCondition()
            }
        } else {
            checKSameCondition()
        }

    }

    /**
     * Every branch ends in addOrRemoveMeal(fromPlanner), so fromPlanner alone decides whether the
     * planner call updates or adds.
     */
    private fun checKSameCondition() {

        if (customFoodObj.image_name != "no") {

            if (fromPlanner) {
                addOrRemoveMeal(true)
            } else {
                addOrRemoveMeal(false)
            }
        } else {
            customFoodObj.image_name = "no"
            if (fromPlanner) {
                addOrRemoveMeal(true)
            } else {
                addOrRemoveMeal(false)
            }
        }

    }

    /**
     *
     * add or remove the food
     * from the user data meals section
     * into user realm
     */
    fun addOrRemoveMeal(isUpdating: Boolean) {

        // Nothing happens unless the food validates; the error goes to interator.
        if (checkIsValid()) {

            // Destinations in priority order: updated-meals list, saved day, saved-day update,
            // saved-day meal manager, and otherwise the planner on the server.
            if (fromUpdatedmeals) {
                UpdateMealsActivity.isMealsUpdated = true
                customFoodObj.foodCategory = foodCategory

                insertCustomFoodMealInDb(customFoodObj)
                val models = MultipleMealModels()
                models.isNutritionIx = false
                models.isHomeSuggested = false
                models.weekDayMeal = weekDayMeal
                models.mainMealType = 4
                models.customFoodMeal = customFoodObj

                // Unlike createFoodOnServer, the slot is also checked against the list size; an
                // out-of-range slot appends instead.
                if (updatedMealPosition != -1 && (updatedMealPosition < (UpdateMealsActivity.listItems).size)) {
                    (UpdateMealsActivity.listItems).removeAt(updatedMealPosition)
                    (UpdateMealsActivity.listItems).add(updatedMealPosition, models)
                } else {
                    (UpdateMealsActivity.listItems).add((UpdateMealsActivity.listItems).size, models)
                }
            } else if (fromSaveDayDetail) {

                addToSaveDayDetail()

            } else if (fromSaveDayDetailUpdate) {
                addToSaveDayDetailUpdate()
            } else if (fromSaveDayDetailUpdateMealManager) {
                addToSaveDayDetailUpdateMealManager()

            } else {
                // Sets a shared planner setting before the upload, which other screens can read.
                Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned"


                try {
                    // The locally stored planner meal for this day, if any. Its NutritionIx marker
                    // is reused when the server's reply is stored; without it the marker is 0.
                    val meal = RealmHelper.getInstance().openDB().fetchPlannerMeals(weekDayMeal)
                    val planner = UploadMealInPlanner(context, object : UploadMealInPlanner.UploadPlannerMealCallBack {
                        override fun onSuccessResponse(response: String?, WebCallId: Int) {
                            mProgressDialog.dismissDialog()
                            if (response == null) {
                                return
                            }
                            // Call ids 1005 and 1007 store the returned meals and this food
                            // locally, then close with RESULT_OK, except when the food came from a
                            // recipe in updated-meals mode. 1006 deletes the day's local meal and
                            // closes. Other ids only close the dialog.
                            when (WebCallId) {
                                1005, 1007 -> try {

                                    val jsonObject = JSONObject(response)
                                    var isNutritionix = 0
                                    if (meal != null) {
                                        meal.getIsMealCompleted()
                                        isNutritionix = meal.getIsNutritionX()
                                    }
                                    val jsonA = JSONArray(jsonObject.getString("meal"))
                                    // The reply's meal field holds a JSON array encoded as a
                                    // string, which is parsed and stored again as text.
                                    RealmHelper.getInstance().insertNutritionIxMealsInPlanner(jsonA.toString(), weekDayMeal, 0, isNutritionix, calorieCol, "", "", 1, targetMacros, createdAt)

                                    insertCustomFoodMealInDb(customFoodObj)

                                    val returnIntent = Intent()
                                    if (fromRecipe && FROMUPDATEMEALS) {

                                    } else {
                                        (context as Activity).setResult(Activity.RESULT_OK, returnIntent)
                                        (context as Activity).onBackPressed()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                1006 -> {
                                    RealmHelper.getInstance().deleteMealFromPlanner(weekDayMeal)
                                    (context as Activity).setResult(Activity.RESULT_OK)
                                    (context as Activity).onBackPressed()
                                }
                            }
                        }

                        // Errors only close the dialog; the screen stays open and nothing local
                        // changes.
                        override fun onErrorResponse(response: String, WebCallId: Int) {
                            mProgressDialog.dismissDialog()
                        }

                        override fun onException(ex: String, WebCallId: Int) {
                            mProgressDialog.dismissDialog()
                        }
                    })
                    if (meal != null) {
                        meal.getIsMealCompleted()
                    }

                    // As in createFoodOnServer, a missing creator id is filled with the current
                    // user's id before upload.
                    if (TextUtils.isEmpty(customFoodObj.getFoodUdid())) {
                        customFoodObj.setFoodUdid(mUserData!!.user.userId)
                    } else {
                        customFoodObj.setFoodUdid(customFoodObj.getFoodUdid())
                    }
                    // isUpdating comes from fromPlanner and mainQty is the serving count captured
                    // at load; the planner reply arrives in the callback above.
                    planner.uploadCustomFood(weekDayMeal, customFoodObj, false, calorieCol, false, 0, 1, isUpdating, mainQty.toFloat(), createdAt, targetMacros)


                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        }

    }

    /**
     * Must be called with the picked image before an upload path reads imageFile.
     */
    fun setImageFile(file: File) {
        imageFile = file
    }

    /**
     *
     * set values for the serving size
     */
    fun setValuesInMeausresList() {
        // Appends one entry per unit in arrValues order, without clearing earlier entries.
        for (i in arrValues.indices) {
            val altMeasures = IxServingMeasureModels().AltMeasures()
            altMeasures.measure = arrValues[i]
            measuresList.add(altMeasures)
        }
    }

    /**
     * add the selected meal to the recipe
     */
    fun addToRecipe() {

        // The JSON round trip gives the recipe list its own CustomFoods copy, so later edits to
        // customFoodObj do not change the stored entry. The meal is appended at the end.
        try {
            val size = CreateRecipeActivity.arrayList.size

            val objString = Gson().toJson(customFoodObj)
            val obj = JSONObject(objString)

            val models = MultipleMealModels()
            models.isNutritionIx = false
            models.isHomeSuggested = false
            models.weekDayMeal = weekDayMeal
            models.mainMealType = 4
            models.customFoodMeal = Gson().fromJson(obj.toString(), CustomFoods::class.java)
            (CreateRecipeActivity.arrayList).add(size, models)

            val returnIntent = Intent()
            (context as Activity).setResult(Activity.RESULT_OK, returnIntent)
            (context as Activity).onBackPressed()
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * add the selected meal to the saved day
     */
    private fun addToSaveDayDetail() {

        try {
            // Same copy and append as addToRecipe, into the saved-day list.
            val size = SaveDayDetailActivity.multipleMealModelsList.size

            val objString = Gson().toJson(customFoodObj)
            val obj = JSONObject(objString)

            val models = MultipleMealModels()
            models.isNutritionIx = false
            models.isHomeSuggested = false
            models.weekDayMeal = weekDayMeal
            models.mainMealType = 4
            models.customFoodMeal = Gson().fromJson(obj.toString(), CustomFoods::class.java)
            (SaveDayDetailActivity.multipleMealModelsList).add(size, models)
            // false marks a plain add; addToSaveDayDetailUpdate sets true for the same kind of
            // append.
            SaveDayDetailActivity.isUpdate = false
            val returnIntent = Intent()
            (context as Activity).setResult(Activity.RESULT_OK, returnIntent)
            (context as Activity).onBackPressed()
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * add the selected meal to the saved day
     * and mark the saved day as updated
     */
    private fun addToSaveDayDetailUpdate() {

        try {
            val size = SaveDayDetailActivity.multipleMealModelsList.size

            val objString = Gson().toJson(customFoodObj)
            val obj = JSONObject(objString)

            val models = MultipleMealModels()
            models.isNutritionIx = false
            models.isHomeSuggested = false
            models.weekDayMeal = weekDayMeal
            models.mainMealType = 4
            models.customFoodMeal = Gson().fromJson(obj.toString(), CustomFoods::class.java)
            (SaveDayDetailActivity.multipleMealModelsList).add(size, models)
            SaveDayDetailActivity.isUpdate = true
            val returnIntent = Intent()
            (context as Activity).setResult(Activity.RESULT_OK, returnIntent)
            (context as Activity).onBackPressed()
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * replace the meal in the selected slot
     * of the saved day with the selected meal
     */
    private fun addToSaveDayDetailUpdateMealManager() {

        try {


            val objString = Gson().toJson(customFoodObj)
            val obj = JSONObject(objString)

            val models = MultipleMealModels()
            models.isNutritionIx = false
            models.isHomeSuggested = false
            models.weekDayMeal = weekDayMeal
            models.mainMealType = 4
            models.customFoodMeal = Gson().fromJson(obj.toString(), CustomFoods::class.java)

            // The chosen slot is replaced in place. A slot of -1 or past the end leaves the list
            // unchanged, but the day is still marked updated and the screen still closes with
            // RESULT_OK.
            if (SaveDayDetailMealManagerActivity.selectedSloatPosition != -1 && SaveDayDetailMealManagerActivity.selectedSloatPosition < (SaveDayDetailActivity.multipleMealModelsList).size) {
                (SaveDayDetailActivity.multipleMealModelsList).removeAt(SaveDayDetailMealManagerActivity.selectedSloatPosition)
                (SaveDayDetailActivity.multipleMealModelsList).add(SaveDayDetailMealManagerActivity.selectedSloatPosition, models)

            }


            SaveDayDetailActivity.isUpdate = true
            val returnIntent = Intent()
            (context as Activity).setResult(Activity.RESULT_OK, returnIntent)
            (context as Activity).onBackPressed()
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * return to the previous screen with an OK result
     */
    fun addToMeals() {
        // Closes the screen with RESULT_OK and no extras, so the caller learns only that the food
        // was accepted.
        val returnIntent = Intent()
        (context as Activity).setResult(Activity.RESULT_OK, returnIntent)
        (context as Activity).onBackPressed()

    }

    fun showPopupWithUserLanguage(createCustomfoodActivity: CreateCustomfoodActivity) {
        val customlanguageData = ArrayList<Any>()
        customlanguageData.addAll(Utility.getLanguageData())
        // The dialog lists the language names from Utility.getLanguageData; the chosen position is
        // read back from the same list as a String.
        CustomWheelDialog.newInstance().setData(customlanguageData, null) { position, _ ->
            askToChooseLanguage(customlanguageData[position] as String, createCustomfoodActivity)
        }.show(createCustomfoodActivity.supportFragmentManager)
    }

    /**
     * Stores the language on the food first, so the screen refresh shows the new value.
     */
    private fun askToChooseLanguage(language: String, createCustomfoodActivity: CreateCustomfoodActivity) {
        this.language = language
        createCustomfoodActivity.setTheEditTextValueData()

    }

    /**
     * Sends nothing without a connection and ignores both reply and error; isLiked here is not
     * updated by this call.
     */
    fun likeOrUnLikeApi(customFoodDetailActivity: CustomFoodDetailActivity, islike: Int, foodId: String, userId: String) {
        val obj = JSONObject()
        obj.put("user_id", userId)
        obj.put("food_id", foodId)
        obj.put("isLiked", islike)

        if (customFoodDetailActivity.hasInternet()) {
            AndroidNetworking.post("https://foods.service.example/like_food")
                    .addJSONObjectBody(obj)
                    .setTag("https://foods.service.example/like_food")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(object : JSONObjectRequestListener {
                        override fun onResponse(response: JSONObject) {
                        }

                        override fun onError(anError: ANError) {
                        }
                    })
        }


    }

    /**
     * Passes the choice straight to the callback; no popup is shown here.
     */
    fun showTheCommonPopUp(typeUserChoose: String, onApplyCallBack: OnApplyCallBack) {
        onApplyCallBack.onApplyClick(typeUserChoose)
    }

    /**
     * Example: selected entries Vegan and Snack give ["Vegan","Snack"]; with none selected the
     * category becomes "[]", not an empty string.
     */
    fun getSeletedItemFromArrayList(foodCategoryArrayList: ArrayList<FoodCatgoryModel>) {
        val jsonArray = JSONArray()
        for (i in foodCategoryArrayList.indices) {
            if (foodCategoryArrayList[i].isSelected) {

                jsonArray.put(foodCategoryArrayList[i].foodName)
            }
        }
        val sDataList2 = jsonArray.toString()
        setCategory(sDataList2)
    }

    /**
     * Requires a CreateCustomfoodActivity context. It uses the same image rules as uploadImage,
     * but every path keeps the current id and ends in a check post with code 2, with no planner
     * upload or local insert.
     */
    fun addToCommunity(activity: Activity) {
        mProgressDialog.showDialog()
        val key_secrate_storage = PreferenceConnector.readString("KEY_SECRATE", "", context as CreateCustomfoodActivity)
        if (key_secrate_storage.length == 0) {
            Utility.getUserData(context as CreateCustomfoodActivity, object : GetApiRespoceAWS {
                override fun onSuccessApiCall(response: String) {
                    try {
                        val jsonObject = JSONObject(response)
                        PreferenceConnector.writeString("KEY_SECRATE", Utility.decodeValues(jsonObject.getString("sec_Key")), context as CreateCustomfoodActivity)
                        PreferenceConnector.writeString("KEY_ACCESS", Utility.decodeValues(jsonObject.getString("acc_Key")), context as CreateCustomfoodActivity)
                        PreferenceConnector.writeString("BKT_NAME", Utility.decodeValues(jsonObject.getString("bkt_Name")), context as CreateCustomfoodActivity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onApiCallFaild(response: String) {

                }
            })
        }
        if (!updateMeal) {
            if (CreateCustomfoodActivity.isImageChanged) {
                if (foodImageName.isNotEmpty()) {
                    var fileTosend: File?
                    if (foodImageName != "no") {

                        try {
                            // Compressor of UI thread
                            fileTosend = Compressor(context).compressToFile(imageFile)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            fileTosend = imageFile
                        }
                        UploadImageServicesImpl.startService(context, ServerUrls.Aws.getCustomImageS3key(foodImageName), fileTosend, object : ResponseCallback2<String> {
                            override fun onResult(result: String) {

                                foodId = customFoodObj.foodID
                                callSqlServerApi("https://foods.service.example/create_foodCheck", activity, 2)

                            }

                            override fun onError(error: String) {
                                mProgressDialog.dismissDialog()
                            }

                            override fun onProgress(progress: Int) {
                                AppLogger.Logger.debug("Progress ", "- $progress")
                            }
                        })
                    } else {

                        foodId = customFoodObj.foodID
                        callSqlServerApi("https://foods.service.example/create_foodCheck", activity, 2)
                    }
                } else {
                    foodId = customFoodObj.foodID
                    callSqlServerApi("https://foods.service.example/create_foodCheck", activity, 2)
                }


            } else {
                foodId = customFoodObj.foodID
                callSqlServerApi("https://foods.service.example/create_foodCheck", activity, 2)

            }

        } else {
            if (CreateCustomfoodActivity.isImageChanged) {
                // As in uploadImage, a compression failure here is not caught and the dialog stays
                // shown.
                val fileTosend = Compressor(context).compressToFile(imageFile)
                UploadImageServicesImpl.startService(context, ServerUrls.Aws.getCustomImageS3key(foodImageName), fileTosend, object : ResponseCallback2<String> {
                    override fun onResult(result: String) {

                        foodId = customFoodObj.foodID
                        callSqlServerApi("https://foods.service.example/create_foodCheck", activity, 2)

                    }

                    override fun onError(error: String) {
                        mProgressDialog.dismissDialog()
                    }

                    override fun onProgress(progress: Int) {
                        AppLogger.Logger.debug("Progress ", "- $progress")
                    }
                })

            } else {
                foodId = customFoodObj.foodID
                callSqlServerApi("https://foods.service.example/create_foodCheck", activity, 2)
            }

        }
    }


    /**
     * Builds the request body at call time, so it carries the food's fields as they are when the
     * post starts.
     */
    private fun callSqlServerApi(sql_Server_Custom_Food: String, context: Activity, isUpdate: Int) {
        sendDataToSqlServer(convertToCreateFoodServerReq(), sql_Server_Custom_Food, context, isUpdate)
    }

    /**
     * Each suggestion method posts the user's id, email, name and the current foodId plus its own
     * fields, then shows the server's message. optString gives an empty toast when the message is
     * missing.
     */
    fun sendPreprationSuggestionToServer(activity: Activity, prepration: String?) {
        mProgressDialog.showDialog()
        val updateSuggestion = JSONObject()
        updateSuggestion.put("user_id", mUserData!!.user.userId)
        updateSuggestion.put("email", mUserData!!.user.email)
        updateSuggestion.put("food_id", foodId)
        updateSuggestion.put("user_name", mUserData!!.user.fullName)
        // On Android, put with a null value removes the key, so a null text is sent without an
        // instructions field.
        updateSuggestion.put("instructions", prepration)

        AndroidNetworking.post("https://foods.service.example/suggest_foodPreparation")
                .addJSONObjectBody(updateSuggestion)
                .setTag("https://foods.service.example/suggest_foodPreparation")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        mProgressDialog.dismissDialog()
                        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }

    fun sendProteinSuggestionToServer(activity: Activity, brandName: String?, foodName: String?) {
        mProgressDialog.showDialog()
        val updateSuggestion = JSONObject()
        updateSuggestion.put("user_id", mUserData!!.user.userId)
        updateSuggestion.put("email", mUserData!!.user.email)
        updateSuggestion.put("food_id", foodId)
        updateSuggestion.put("user_name", mUserData!!.user.fullName)
        // As above, a null brand or food name drops that key from the body.
        updateSuggestion.put("brand_name", brandName)
        updateSuggestion.put("food_name", foodName)

        AndroidNetworking.post("https://foods.service.example/suggest_foodbrandname")
                .addJSONObjectBody(updateSuggestion)
                .setTag("https://foods.service.example/suggest_foodbrandname")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        mProgressDialog.dismissDialog()
                        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }

    fun sendMacroSuggestionToServer(activity: Activity, pro: String?, carb: String?, fat: String?, cal: String?) {
        mProgressDialog.showDialog()
        val updateSuggestion = JSONObject()
        updateSuggestion.put("user_id", mUserData!!.user.userId)
        updateSuggestion.put("email", mUserData!!.user.email)
        updateSuggestion.put("food_id", foodId)
        updateSuggestion.put("user_name", mUserData!!.user.fullName)
        // Values are sent as the strings the caller passes, without conversion to numbers.
        updateSuggestion.put("carbs", carb)
        updateSuggestion.put("fat", fat)
        updateSuggestion.put("protein", pro)
        updateSuggestion.put("calories", cal)

        AndroidNetworking.post("https://foods.service.example/suggest_foodMacros")
                .addJSONObjectBody(updateSuggestion)
                .setTag("https://foods.service.example/suggest_foodMacros")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        mProgressDialog.dismissDialog()
                        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }


    fun sendMacroNutritionSuggestionToServer(activity: Activity, data: String?) {
        mProgressDialog.showDialog()
        val updateSuggestion = JSONObject()
        updateSuggestion.put("user_id", mUserData!!.user.userId)
        updateSuggestion.put("email", mUserData!!.user.email)
        updateSuggestion.put("food_id", foodId)
        updateSuggestion.put("user_name", mUserData!!.user.fullName)

        // data is sent as given; the caller decides its format.
        updateSuggestion.put("ingredients", data)

        AndroidNetworking.post("https://foods.service.example/suggest_foodIngredient")
                .addJSONObjectBody(updateSuggestion)
                .setTag("https://foods.service.example/suggest_foodIngredient")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        mProgressDialog.dismissDialog()
                        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }

    fun sendServingSuggestionToServer(activity: Activity, servingSize: String?, measurment: String?) {
        mProgressDialog.showDialog()
        val updateSuggestion = JSONObject()
        updateSuggestion.put("user_id", mUserData!!.user.userId)
        updateSuggestion.put("email", mUserData!!.user.email)
        updateSuggestion.put("food_id", foodId)
        updateSuggestion.put("user_name", mUserData!!.user.fullName)
        // The measurment argument is sent as serving_size, and the servingSize argument as
        // number_of_servings.
        updateSuggestion.put("serving_size", measurment)
        updateSuggestion.put("number_of_servings", servingSize)

        AndroidNetworking.post("https://foods.service.example/suggest_foodServings")
                .addJSONObjectBody(updateSuggestion)
                .setTag("https://foods.service.example/suggest_foodServings")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        mProgressDialog.dismissDialog()
                        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(anError: ANError) {
                        mProgressDialog.dismissDialog()
                    }
                })
    }
    /**
     * Compresses the picked file, uploads it under the key for foodImageNameDialog, then sends a
     * key built from the user id and imgPathDialog to the image suggestion service.
     */
    fun setImGeToBucketFirst(activity: Activity, fileDialog: File) {

        mProgressDialog.showDialog()

        val fileTosend = Compressor(context).compressToFile(fileDialog)
        UploadImageServicesImpl.startService(context, ServerUrls.Aws.getCustomImageS3key(foodImageNameDialog), fileTosend, object : ResponseCallback2<String> {
            override fun onResult(result: String) {
                sendImageToSqlServer(activity, ServerUrls.Aws.getCustomFoodImageKey(mUserData!!.user.userId, imgPathDialog))
            }

            override fun onError(error: String) {
                mProgressDialog.dismissDialog()
            }

            override fun onProgress(progress: Int) {
                mProgressDialog.dismissDialog()
                AppLogger.Logger.debug("Progress ", "- $progress")
            }
        })
    }

    /**
     * The parameter shadows the foodImageNameDialog field; the key built by the caller is what is
     * sent.
     */
    private fun sendImageToSqlServer(activity: Activity, foodImageNameDialog: String) {
        try {
            val updateSuggestion = JSONObject()
            updateSuggestion.put("user_id", mUserData!!.user.userId)
            updateSuggestion.put("email", mUserData!!.user.email)
            updateSuggestion.put("food_id", foodId)
            updateSuggestion.put("user_name", mUserData!!.user.fullName)
            updateSuggestion.put("image_name", foodImageNameDialog)

            AndroidNetworking.post("https://foods.service.example/suggest_foodImage")
                    .addJSONObjectBody(updateSuggestion)
                    .setTag("https://foods.service.example/suggest_foodImage")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(object : JSONObjectRequestListener {
                        override fun onResponse(response: JSONObject) {
                            mProgressDialog.dismissDialog()
                            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show()
                        }

                        override fun onError(anError: ANError) {
                            mProgressDialog.dismissDialog()
                        }
                    })
        } catch (e: Exception) {
            throw e
        }

    }

    /**
     * Maps the system locale's language code through Utility.getSystemLanguage. A supported
     * language is stored on the food and shown; otherwise only the screen shows English and the
     * food's language is left unchanged.
     */
    fun setDeviceLanguage(createCustomfoodActivity: CreateCustomfoodActivity) {

        val deviceLanguage = Resources.getSystem().configuration.locale.language
        Log.e("Tagg", "deviceLanguage    $deviceLanguage")
        val systemLanguage = Utility.getSystemLanguage(deviceLanguage)
        if (Utility.getLanguageData().contains(systemLanguage)) {
            customFoodObj.language = systemLanguage
            createCustomfoodActivity.setTheLaguageToRecipeOrFoodFilter(systemLanguage)
        } else {
            createCustomfoodActivity.setTheLaguageToRecipeOrFoodFilter("English")
        }

    }

    /**
     * Draws into a new bitmap of the given size: the view's background, or white when it has none,
     * then the view itself on top.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * The ScrollView must have a child; that child's full height is rendered, not just the visible
     * part.
     */
    fun print(native_resit: ScrollView, customFoodDetailActivity: CustomFoodDetailActivity) {
        val dialog = ProgressDialog(customFoodDetailActivity)
        dialog.setMessage("Saving...")
        dialog.show()
        val bm = getBitmapFromView(native_resit, native_resit.getChildAt(0).height, native_resit.getChildAt(0).width)
        try {
            // Saved in a subfolder of the app's private files directory, which is created on first
            // use.
            val folder = File(context.filesDir.absolutePath + "/Your_Folder")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val ImageName = "Order ID ${System.currentTimeMillis()}.jpg"
            var androidPic = File(folder, ImageName)
            // The name comes from the current millisecond. If such a file already exists, it is
            // deleted so the new image starts empty.
            if (androidPic.exists()) {
                androidPic.delete()
                androidPic = File(folder, ImageName)
            }
            // Any write error closes the dialog and shows the failure toast instead of the success
            // one.
            val fos = FileOutputStream(androidPic)
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            dialog.dismiss()
            Toast.makeText(customFoodDetailActivity, "RECEIPT_SAVE", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            dialog.dismiss()
            Toast.makeText(customFoodDetailActivity, "RECEIPT_SAVE_FAILED", Toast.LENGTH_SHORT).show()
        }

    }


}
