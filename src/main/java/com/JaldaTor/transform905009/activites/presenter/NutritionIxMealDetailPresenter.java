/*
 * Drives the screen that shows one planned meal of a planner day. It reads the week-day-meal key
 * from the launching intent, loads that day through PlannerCalculation, copies the chosen meal's
 * properties and item list into fields, and sums the items' macros for the view. The hosting
 * activity also acts as the NutritionIxMealDetailInterator, and it is told through onListUpdate
 * and onMacrosUpdate each time those fields change. Edits such as removing one food, clearing the
 * meal, marking it eaten or saving it as a single meal go to the server first. Only after a
 * successful reply is the local Realm store updated and the day reloaded, using the same
 * getAllMealProperties then calculateTotalMacros sequence.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.AddFoodDetailActivity;
import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.CustomFoodDetailActivity;
import com.JaldaTor.transform905009.activites.MealsDetailActivity;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.activites.interactor.NutritionIxMealDetailInterator;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutritionIxMealDetailPresenter extends BasePresenter {
    /**
     * One-based meal number, kept one above mealPos. It stays -1 until getIntentExtras runs and is
     * one part of the week-day-meal key.
     */
    public int mealNo = -1;
    private boolean isMealCompleted;
    private String selectedMealName;
    /**
     * Parsed from the week-day-meal key. dayNo is passed as dayNo - 1 to each
     * merge_single_day_pattern call.
     */
    int dayNo, weekNo;
    private String mealName;
    private int calorie_col;
    private List<MultipleMealModels> listIxMeals;
    /**
     * Whole-number macro totals written only by calculateTotalMacros.
     * createApiRequestToSendDataToServer also reads them as the saved meal's totals.
     */
    int totalCarb, totalFat, totalPro, totalCal;
    /**
     * Passed to onMacrosUpdate so the view knows whether to animate. removeSingleFoodFromList
     * turns it on and nothing in this class turns it off.
     */
    boolean macroAnim;
    UserData mUserData;
    /**
     * Label shown with the macros until getTheTitleTodayOrYesterdayOrDayName replaces it from the
     * meal's creation time.
     */
    private String dayType = "Today\\'s Macros";
    /**
     * Day-level target macro pattern taken from the active day. It is sent as a string in every
     * upload and screen launch, so it must be loaded before those run.
     */
    private JSONArray targetArr;
    private long createdAt;
    /**
     * Zero-based index of the meal within the active day's planner meal list.
     */
    private int mealPos;
    /**
     * Cached planner day. getPreviousMeal and getNextMeal move within this cached day without
     * reloading it, and the other flows reload it after a store change.
     */
    private PlannerDayMealData activeDay;
    private boolean isCustomMacro;
    private AppCompatActivity activity;

    public PlannerDayMealData getActiveDay() {
        return activeDay;
    }

    public void setActiveDay(PlannerDayMealData activeDay) {
        this.activeDay = activeDay;
    }

    private NutritionIxMealDetailInterator mealsInterator;

    public boolean isCustomMacro() {
        return isCustomMacro;
    }

    /**
     * The activity is cast to NutritionIxMealDetailInterator, so an activity that does not
     * implement it makes the constructor throw ClassCastException.
     */
    public NutritionIxMealDetailPresenter(AppCompatActivity activity) {
        mealsInterator = (NutritionIxMealDetailInterator) activity;
        this.activity = activity;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    private String typeMeal;

    public String getTypeMeal() {
        return typeMeal;
    }


    public String getMealName() {
        return mealName;
    }

    public int getCalorie_col() {
        return calorie_col;
    }

    public List<MultipleMealModels> getListIxMeals() {
        return listIxMeals;
    }

    public int getTotalCarb() {
        return totalCarb;
    }

    public int getTotalFat() {
        return totalFat;
    }

    public int getTotalPro() {
        return totalPro;
    }

    public int getTotalCal() {
        return totalCal;
    }

    public boolean isMacroAnim() {
        return macroAnim;
    }

    public void setMacroAnim(boolean macroAnim) {
        this.macroAnim = macroAnim;
    }

    public int getMealNo() {
        return mealNo;
    }

    public void setMealNo(int mealNo) {
        this.mealNo = mealNo;
    }

    public String getSelectedMealName() {
        return selectedMealName;
    }

    public void setSelectedMealName(String selectedMealName) {
        this.selectedMealName = selectedMealName;
    }

    public boolean isMealCompleted() {
        return isMealCompleted;
    }

    public void setMealCompleted(boolean mealCompleted) {
        isMealCompleted = mealCompleted;
    }

    private String weekDayMealNo;

    public String getWeekDayMealNo() {
        return weekDayMealNo;
    }

    public JSONArray getTargetArr() {
        return targetArr;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Rebuilds the key as week-day-meal, so week 2, day 3, meal 4 gives "2-3-4". weekNo, dayNo and
     * mealNo must be current before this is called.
     */
    public void setWeekDayMealNo() {
        weekDayMealNo = weekNo + "-" + dayNo + "-" + mealNo;
    }

    /**
     * Entry point after the activity starts. With a null intent it returns early and leaves every
     * field unset. The order matters: the session user and key are read first, then the day is
     * loaded, then the meal's properties are copied, and only then are the totals computed.
     */
    public void getIntentExtras(Intent intentExtra) {
        if (intentExtra == null) return;
        mUserData = TransformApp.getInstance().getUserSession().get();
        weekDayMealNo = intentExtra.getStringExtra("week_day_meal");
        weekNo = PlannerCalculation.getWeekFromWeekDayMealPattern(weekDayMealNo);
        dayNo = PlannerCalculation.getDayFromWeekDayMealPattern(weekDayMealNo);
        // For example, a meal_pos of 0, or no extra at all, selects the first meal of the day, so
        // mealNo becomes 1.
        mealPos = intentExtra.getIntExtra("meal_pos", 0);
        mealNo = mealPos + 1;
        isCustomMacro = mUserData.isCustomMacros();
        // dayNo - 1 is passed, so day 1 of the key becomes index 0 for the day merge.
        setActiveDay(PlannerCalculation.getInstance().merge_single_day_pattern(weekNo, dayNo - 1));
        getAllMealProperties();
        calculateTotalMacros();
    }

    /**
     * Copies the meal at mealPos from activeDay into the fields. If the day has no meals or
     * mealPos is out of range, nothing changes and no callback fires, so the screen keeps showing
     * the previous meal's data.
     */
    void getAllMealProperties() {
        int total = activeDay.getPlannerMealData().size();
        if (total > 0 && mealPos > -1 && mealPos < total) {

            calorie_col = activeDay.getPlannerMealData().get(mealPos).getCalorieCol();
            typeMeal = activeDay.getPlannerMealData().get(mealPos).getType();
            mealName = activeDay.getPlannerMealData().get(mealPos).getName();
            setMealCompleted(activeDay.getPlannerMealData().get(mealPos).isMealCompleted());
            listIxMeals = activeDay.getPlannerMealData().get(mealPos).getListMultiMeals();
            targetArr = activeDay.getTotal_macro_pattern();
            createdAt = activeDay.getPlannerMealData().get(mealPos).getCreatedAt();
            // Guards the rest of the presenter, which loops over listIxMeals without null checks.
            if (listIxMeals == null) {
                listIxMeals = new ArrayList<>();
            }

            // The view is told about the new list before the day label and the totals are
            // refreshed. Totals reach it afterwards through calculateTotalMacros in the caller.
            mealsInterator.onListUpdate();
            getTheTitleTodayOrYesterdayOrDayName(createdAt);
        }
    }


    /**
     * Chooses the macros label by comparing only the day-of-month of the creation time with
     * today's. For example, created on the 14th and viewed on the 14th gives the today string,
     * viewed on the 15th gives the yesterday string, and any other gap gives the weekday name plus
     * " Macros", such as "Monday Macros".
     */
    private void getTheTitleTodayOrYesterdayOrDayName(long createdAt) {
        Calendar calendarDayCreated = Calendar.getInstance();
        calendarDayCreated.setTimeInMillis(createdAt);
        Calendar calendarToday = Calendar.getInstance();
        int currentDay = calendarToday.get(Calendar.DAY_OF_MONTH);
        int eatenDay = calendarDayCreated.get(Calendar.DAY_OF_MONTH);
        if (currentDay == eatenDay) {
            setDayType(activity.getResources().getString(R.string.todaymacros));
        } else if ((currentDay - eatenDay) == 1) {
            setDayType(activity.getResources().getString(R.string.yesterdaymacros));
        } else {
            String formatedDate = DateFormat.format("EEEE", calendarDayCreated) + " Macros";
            setDayType(formatedDate);
        }
    }

    /**
     * Deletes the whole planner meal on the server. Only on success is the local copy removed and
     * the day reloaded, so if the call fails the screen and the store stay as they were.
     */
    public void clearAllMeals() {
        new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webCallId) {
                RealmHelper.getInstance().deleteMealFromPlanner(weekDayMealNo);
                setActiveDay(PlannerCalculation.getInstance().merge_single_day_pattern(weekNo, dayNo - 1));
                getAllMealProperties();
                calculateTotalMacros();
            }

            @Override
            public void onErrorResponse(String message, int webCallId) {

            }

            @Override
            public void onException(String message, int webCallId) {

            }
        }).deletePlannerMeal(weekDayMealNo);
    }

    /**
     * Opens the detail or edit screen that matches the item's main meal type. Types -1, 0 and 3
     * open nothing, so quick-add items cannot be opened from here.
     */
    public void goToMealDetailScreen(MultipleMealModels multipleMeal, NutritionIXPlannerMealDetail nutritionIXPlannerMealDetail) {
        switch (multipleMeal.getMainMealType()) {
            case -1:
            case 0:
            case 3:
                break;
            case 1:
                MealsDetailActivity.startActivityFromPlanner(weekDayMealNo, multipleMeal.getMealsModels(), activity);
                break;
            // Type 2 keeps its details as a JSON string, which is parsed into a CommonItem to get
            // the tag id and is then forwarded whole.
            case 2:
                Bundle bundle = new Bundle();
                CommonItem commonItem = new Gson().fromJson(multipleMeal.getNutritionIxDetail(), CommonItem.class);
                bundle.putString("tag_id", commonItem.getTagId());
                // With a planner key, the food screen gets the full meal context and is started
                // for a result on the detail activity, so edits can flow back. Without a key, only
                // the tag id is passed and no result is expected.
                if (!TextUtils.isEmpty(weekDayMealNo)) {
                    bundle.putString("week_day_meal", weekDayMealNo);
                    bundle.putInt("calorie_col", calorie_col);
                    bundle.putString("meal_name", mealName);
                    bundle.putString("type_meals", typeMeal);
                    bundle.putLong("created_at", createdAt);
                    bundle.putString("target_macros", targetArr.toString());
                    bundle.putString("is_from_ix_detail", new Gson().toJson(commonItem));
                    AddFoodDetailActivity.startActivityForResultAddFoodDetail(nutritionIXPlannerMealDetail, bundle);
                } else {
                    AddFoodDetailActivity.startActivityAddFoodDetail(activity, bundle);
                }

                break;
            case 4:
                CustomFoods customFoods = multipleMeal.getCustomFoodMeal();
                startCustomFoodDetail(customFoods);
                break;

            // Type 5 opens the recipe editor in update mode, prefilled from the item's recipe
            // model. Request code 2 matches the one used for custom foods, so both come back to
            // the same result branch.
            case 5:
                Intent intent = new Intent(nutritionIXPlannerMealDetail, CreateRecipeActivity.class);
                intent.putExtra("type_meals", typeMeal);
                intent.putExtra("meal_name", mealName);
                intent.putExtra("week_day_meal", weekDayMealNo);
                intent.putExtra("calorie_col", calorie_col);
                intent.putExtra("created_at", createdAt);
                intent.putExtra("target_macros", targetArr.toString());
                intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
                intent.putExtra("MEAL_POS", mealPos);
                intent.putExtra("FROMRECIPE", false);
                intent.putExtra("ISUPDATE", true);
                intent.putExtra("FOODUDID", multipleMeal.getCommonItem().getFood_udid());
                intent.putExtra("PHOTOIMAGEPATH", multipleMeal.getCommonItem().getAsset_image());
                intent.putExtra("RECIPEINGRIDENTS", multipleMeal.getCommonItem().getIngredients().toString());
                intent.putExtra("RECIPEINSTRUCTIONS", multipleMeal.getCommonItem().getRecipe_instructions());
                intent.putExtra("RECIPESERVING", multipleMeal.getCommonItem().getNutritionServingQuantity());
                intent.putExtra("RECIPEMESERMENT", multipleMeal.getCommonItem().getNutritionServingSize());
                intent.putExtra("RECIPENAME", multipleMeal.getCommonItem().getFoodName());
                intent.putExtra("RECIPEID", multipleMeal.getCommonItem().getRecipe_id());
                intent.putExtra("RECIPEPRO", multipleMeal.getCommonItem().getPro());
                intent.putExtra("RECIPECAL", multipleMeal.getCommonItem().getCal());
                intent.putExtra("RECIPECARB", multipleMeal.getCommonItem().getCarb());
                intent.putExtra("RECIPEFAT", multipleMeal.getCommonItem().getFat());
                intent.putExtra("FromNnutritionIXPlannerMealDetail", true);
                intent.putExtra("FromNnutritionIXPlannerMealDetailUPDATE", true);
                intent.putExtra("RECIPELANGUAGE", multipleMeal.getCommonItem().getLanguage());
                intent.putExtra("RECIPECATEGORY", multipleMeal.getCommonItem().getRecipeCategory());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nutritionIXPlannerMealDetail.startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Sends the custom food as Gson JSON, with add_meal false and update_meal true so the detail
     * screen edits the planner entry instead of adding a new one. The result goes to the activity
     * given to the constructor.
     */
    public void startCustomFoodDetail(CustomFoods customFoodMeal) {
        Bundle bundle = new Bundle();

        bundle.putString("custom_food", new Gson().toJson(customFoodMeal).toString());
        bundle.putBoolean("add_meal", false);
        bundle.putBoolean("update_meal", true);
        bundle.putBoolean("FROMPLANNER", true);
        bundle.putString("week_day_meal", weekDayMealNo);
        bundle.putInt("calorie_col", calorie_col);
        bundle.putString("meal_name", mealName);
        bundle.putString("type_meals", typeMeal);

        Intent intent = CustomFoodDetailActivity.Companion.newIntent(activity, bundle);

        activity.startActivityForResult(intent, 2);
    }

    /**
     * Removes one food from the current planner meal through the server. When the stored meal
     * holds more than one item, the item is re-uploaded through the call for its type. When it
     * holds one item or fewer, the whole planner meal is deleted. Nothing is sent if no stored
     * meal exists for the key.
     */
    public void removeSingleFoodFromList(final MultipleMealModels multiMeal) {
        // Global planner flag. getDistictObject reads it as mealPlannedSuggestedType for the
        // recipe upload.
        Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";
        setMacroAnim(true);
        setMacroAnim(true);

        try {
            // Read before the network call so that its completion and nutrition flags can be
            // written back with the server's remaining meal list.
            MealsRealmModel mealsRealmModel = RealmHelper.getInstance().openDB().fetchPlannerMeals(weekDayMealNo);

            final UploadMealInPlanner planner = new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int webCallId) {
                    if (response == null) return;

                    // 1005 and 1007 return the remaining meal list, 1006 follows a delete of the whole meal
                    switch (webCallId) {
                        case 1005:
                        case 1007:
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int mealCompleted = 0, isNutritionX = 0;
                                // Without a stored meal both flags default to 0 when the list is
                                // re-inserted.
                                if (mealsRealmModel != null) {
                                    mealCompleted = mealsRealmModel.getIsMealCompleted();
                                    isNutritionX = mealsRealmModel.getIsNutritionX();
                                }

                                JSONArray newMealsJson = new JSONArray(jsonObject.getString("meal"));

                                int type = multiMeal.getMainMealType();

                                // The server's meal array replaces the stored list for this key,
                                // and then the day is reloaded so the fields and totals follow the
                                // store.
                                RealmHelper.getInstance().insertNutritionIxMealsInPlanner(newMealsJson.toString(), weekDayMealNo, 0, isNutritionX, calorie_col, mealName, typeMeal, mealCompleted, targetArr.toString(), createdAt);
                                setActiveDay(PlannerCalculation.getInstance().merge_single_day_pattern(weekNo, dayNo - 1));
                                getAllMealProperties();
                                calculateTotalMacros();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1006:
                            RealmHelper.getInstance().deleteMealFromPlanner(weekDayMealNo);
                            setActiveDay(PlannerCalculation.getInstance().merge_single_day_pattern(weekNo, dayNo - 1));
                            getAllMealProperties();
                            calculateTotalMacros();
                            break;
                    }
                }

                @Override
                public void onErrorResponse(String message, int webCallId) {

                }

                @Override
                public void onException(String message, int webCallId) {

                }
            });
            if (mealsRealmModel != null) {
                // The stored meal list is a JSON array string. Its length decides between removing
                // one item and deleting the whole meal.
                JSONArray array = new JSONArray(mealsRealmModel.getMealsModels());
                if (array.length() > 1) {
                    switch (multiMeal.getMainMealType()) {
                        case -1:
                        case 0:
                            break;
                        case 1:
                            planner.uploadPlannerMeal(weekDayMealNo, multiMeal.getMealsModels(), false, calorie_col, true, 0, mealsRealmModel.getIsMealCompleted(), targetArr.toString(), createdAt);
                            break;
                        case 2:
                            CommonItem common = new Gson().fromJson(multiMeal.getNutritionIxDetail(), CommonItem.class);
                            planner.uploadIXPlannerMeal(weekDayMealNo, common, mealsRealmModel.getIsMealCompleted(), calorie_col, true, 0, mealsRealmModel.getIsNutritionX(), false, createdAt, targetArr.toString());
                            break;
                        case 3:
                            QuickAddModel quickAddModel = multiMeal.getQuickAddModel();
                            planner.uploadQuickAddMeal(weekDayMealNo, quickAddModel, mealsRealmModel.getIsNutritionX() == 1, calorie_col, true, 0, mealsRealmModel.getIsMealCompleted(), targetArr.toString(), createdAt);
                            break;
                        case 4:
                            CustomFoods customFoods = multiMeal.getCustomFoodMeal();
                            planner.uploadCustomFood(weekDayMealNo, customFoods, mealsRealmModel.getIsNutritionX() == 1, calorie_col, true, 0, mealsRealmModel.getIsMealCompleted(), false, createdAt, targetArr.toString());
                            break;
                        // Recipes skip UploadMealInPlanner and go through uploadRecipeFood, which
                        // posts directly and reloads the day itself.
                        case 5:
                            RecipeCommonModel commonModel = multiMeal.getCommonItem();
                            uploadRecipeFood(weekDayMealNo, commonModel, mealsRealmModel.getIsNutritionX() == 1, calorie_col, true, 0, mealsRealmModel.getIsMealCompleted(), false, createdAt, targetArr.toString());
                            break;
                    }
                } else {
                    planner.deletePlannerMeal(weekDayMealNo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the planner put request with the matching recipe filtered out and posts it. On
     * success it stores the filtered list locally and reloads the day. The dialog is hidden on
     * both success and error.
     */
    private void uploadRecipeFood(String weekDayMeal, RecipeCommonModel mealObj, boolean isNutritionX, int calorie_col, boolean isCreated, int recipe_servings, int mealCompleted, boolean addToMeal, long created_at, String target_macro_pattern) {
        JSONObject jsonObject = getDistictObject(weekDayMeal, mealObj, isNutritionX, calorie_col, isCreated, recipe_servings, mealCompleted, addToMeal, 0f, created_at, target_macro_pattern);
        try {
            // Captured here so the completion and nutrition flags can be reused when the filtered
            // list is written back.
            MealsRealmModel mealsRealmModel = RealmHelper.getInstance().openDB().fetchPlannerMeals(weekDayMealNo);

            AndroidNetworking.post(ServerUrls.Nutrition.ADD_PLANNER_MEAL).addJSONObjectBody(jsonObject).
                    setTag(ServerUrls.Nutrition.ADD_PLANNER_MEAL).setPriority(Priority.HIGH).
                    build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int mealCompleted = 0, mealNutritionX = 0;
                        if (mealsRealmModel != null) {
                            mealCompleted = mealsRealmModel.getIsMealCompleted();
                            mealNutritionX = mealsRealmModel.getIsNutritionX();

                        }
                        // Reads the meal string from the posted request body, which already lacks
                        // the removed recipe, not from the server reply. Each put entry's meal
                        // list is then written to the planner store.
                        JSONArray jsonArray = jsonObject.getJSONObject("RequestItems").optJSONArray("nutrition_day_meal_planner");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                JSONObject putObject = jsonObject1.optJSONObject("PutRequest");
                                JSONObject item = putObject.optJSONObject("Item");
                                String meals = item.optString("meal");
                                RealmHelper.getInstance().insertNutritionIxMealsInPlanner(meals, weekDayMealNo, 0, mealNutritionX, calorie_col, mealName, typeMeal, mealCompleted, targetArr.toString(), createdAt);
                            }
                        }
                        setActiveDay(PlannerCalculation.getInstance().merge_single_day_pattern(weekNo, dayNo - 1));
                        getAllMealProperties();
                        calculateTotalMacros();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideDialog();
                }

                @Override
                public void onError(ANError anError) {
                    hideDialog();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body
     * {"RequestItems":{"nutrition_day_meal_planner":[{"PutRequest":{"Item":{...}}}]}} for one
     * planner meal. Its meal field is the stored item list minus one recipe that matches mealObj.
     */
    private JSONObject getDistictObject(String weekDayMeal, RecipeCommonModel mealObj, boolean isNutritionx, int calorie_col, boolean isCreated, int recipe_servings, int mealCompleted, boolean addToMeal, float mainQty, long created_at, String target_macro_pattenr) {
        JSONObject jsonObject = new JSONObject();
        JSONObject innerobj = new JSONObject();
        JSONObject outObj = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject request = new JSONObject();
        JSONObject request_items = new JSONObject();
        // Opens the database for the lookup. The finally block closes it on every path, including
        // the early return.
        MealsRealmModel mealsRealmModel = RealmHelper.getInstance().openDB().fetchPlannerMeals(weekDayMeal);

        JSONObject object = new JSONObject();
        try {
            object.put("week_day_meal", weekDayMeal);
            object.put("udid", mUserData.getmNutritionSessionUid());
            object.put("user_id", mUserData.getUserId());
            object.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            object.put("meal_id", mealObj.getRecipe_id());
            object.put("calorie_col", calorie_col);
            object.put("suggested", recipe_servings);
            object.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);
            JSONArray array1 = null;

            // With no stored meal the list starts empty. If the stored string fails to parse,
            // array1 stays null and the length call below throws, which the outer catch handles,
            // so the empty request object is returned.
            if (mealsRealmModel != null) {
                String value = mealsRealmModel.getMealsModels();
                try {
                    array1 = new JSONArray(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                array1 = new JSONArray();
            }

            // Only type 5 entries are compared. A match needs the same recipe id ignoring case,
            // plus equal serving quantity and fat compared as strings, so 2.0 and 2 would not
            // match.
            for (int i = 0; i < array1.length(); i++) {
                if (array1.getJSONObject(i).getInt("mainMealType") == 5) {
                    RecipeCommonModel commonModel = new Gson().fromJson(array1.getJSONObject(i).toString(), RecipeCommonModel.class);
                    if (mealObj.getRecipe_id().equalsIgnoreCase(commonModel.getRecipe_id())
                            &&
                            String.valueOf(mealObj.getNutritionServingQuantity()).equalsIgnoreCase(String.valueOf(commonModel.getNutritionServingQuantity()))
                            &&
                            String.valueOf(mealObj.getFat()).equalsIgnoreCase(String.valueOf(commonModel.getFat()))

                    ) {
                        // The break makes sure that only the first matching entry is removed when
                        // the same recipe appears more than once.
                        array1.remove(i);
                        break;
                    }
                }

            }


            object.put("meal", array1.toString());
            object.put("created_at", created_at);
            object.put("target_macro_pattern", target_macro_pattenr);
            object.put("isMealCompleted", mealCompleted);
            // The server field is numeric, so the boolean becomes 1 or 0.
            if (isNutritionx) {
                object.put("isNutritionX", 1);
            } else {
                object.put("isNutritionX", 0);
            }
            innerobj.put("Item", object);
            outObj.put("PutRequest", innerobj);
            array.put(outObj);
            request_items.put("nutrition_day_meal_planner", array);
            request.put("RequestItems", request_items);
            return request;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RealmHelper.getInstance().closeDB();
        }
        return request;
    }

    /**
     * Reloads the day from PlannerCalculation and refreshes the fields and totals, for use after
     * another screen has changed the store.
     */
    public void getMealData() {
        setActiveDay(PlannerCalculation.getInstance().merge_single_day_pattern(weekNo, dayNo - 1));
        getAllMealProperties();
        calculateTotalMacros();

    }

    /**
     * Sums protein, fat, calories and carbs over the items, reading each macro from the model that
     * matches the item's type. Each item's value is rounded before it is added. For example, two
     * items of 10.4 g protein each give 10 + 10 = 20, not 21. The totals are stored as ints and
     * pushed to the view.
     */
    public void calculateTotalMacros() {
        double prot = 0, fats = 0, carb = 0, calCount = 0;

        if (listIxMeals != null) {

            for (int i = 0; i < listIxMeals.size(); i++) {
                // Types -1 and 0 add nothing. Every other listed type must carry its model, or the
                // getter call throws.
                switch (listIxMeals.get(i).getMainMealType()) {
                    case -1:
                    case 0:
                        break;
                    case 2:
                        // Type 2 stores its details as a JSON string, so it is parsed on each
                        // recalculation.
                        CommonItem commonItem = new Gson().fromJson(listIxMeals.get(i).getNutritionIxDetail(), CommonItem.class);
                        prot += Math.round(commonItem.getPro());
                        fats += Math.round(commonItem.getFat());
                        calCount += Math.round(commonItem.getCal());
                        carb += Math.round(commonItem.getCarb());
                        break;
                    case 1:
                        MealsModels mealsModels = listIxMeals.get(i).getMealsModels();
                        prot += Math.round(mealsModels.getPro());
                        fats += Math.round(mealsModels.getFat());
                        calCount += Math.round(mealsModels.getCal());
                        carb += Math.round(mealsModels.getCarb());
                        break;
                    case 3:
                        QuickAddModel quickAddModel = listIxMeals.get(i).getQuickAddModel();
                        prot += Math.round(quickAddModel.getPro());
                        fats += Math.round(quickAddModel.getFat());
                        calCount += Math.round(quickAddModel.getCal());
                        carb += Math.round(quickAddModel.getCarb());
                        break;
                    case 4:
                        CustomFoods customFoodMeal = listIxMeals.get(i).getCustomFoodMeal();
                        prot += Math.round(customFoodMeal.getProtein());
                        fats += Math.round(customFoodMeal.getFat());
                        calCount += Math.round(customFoodMeal.getCalories());
                        carb += Math.round(customFoodMeal.getCarbs());
                        break;
                    case 5:
                        RecipeCommonModel commonModel = listIxMeals.get(i).getCommonItem();
                        prot += Math.round(commonModel.getPro());
                        fats += Math.round(commonModel.getFat());
                        calCount += Math.round(commonModel.getCal());
                        carb += Math.round(commonModel.getCarb());
                        break;
                }
            }
        }

        Log.e("totalCal", "totalCal " + totalCal);
        // These sums are already whole numbers because each term was rounded, so this final
        // rounding only converts them to int.
        totalCal = (int) Math.round(calCount);
        totalPro = (int) Math.round(prot);
        totalFat = (int) Math.round(fats);
        totalCarb = (int) Math.round(carb);
        mealsInterator.onMacrosUpdate(isMacroAnim());

    }

    /**
     * Delegates to PlannerCalculation using the current item list.
     */
    public boolean doesListContainsTransfromMeal() {
        return PlannerCalculation.getInstance().doesListContainsTransfromMeal(listIxMeals);
    }

    /**
     * Steps back one meal within the cached activeDay without reloading it. If the new position is
     * below zero, getAllMealProperties leaves the fields unchanged while mealPos, mealNo and the
     * key have still moved.
     */
    public void getPreviousMeal() {
        mealPos--;
        setMealNo(getMealNo() - 1);
        setWeekDayMealNo();
        getAllMealProperties();
        calculateTotalMacros();
    }

    /**
     * Steps forward one meal in the cached day. Past the last meal the fields stay as they were,
     * while the position and key still advance.
     */
    public void getNextMeal() {
        mealPos++;
        setMealNo(getMealNo() + 1);
        setWeekDayMealNo();
        getAllMealProperties();
        calculateTotalMacros();
    }

    /**
     * Left empty. This presenter receives its network results through the per-call callbacks
     * below.
     */
    @Override
    public void onResult(String result, int serviceID) {

    }

    @Override
    public void onError(String anError, int serviceID) {

    }

    @Override
    public void onException(String message, int serviceID) {

    }

    /**
     * Sends the eaten flag for this meal to the server. Only on success is it stored locally and
     * the day reloaded, so a failed call changes nothing.
     */
    public void markMealAsCompleted(final int mealEaten) {
        new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webCallId) {

                RealmHelper.getInstance().updateMarkEatenInMealObj(weekDayMealNo, mealEaten);
                setActiveDay(PlannerCalculation.getInstance().merge_single_day_pattern(weekNo, dayNo - 1));
                getAllMealProperties();
                calculateTotalMacros();
            }

            @Override
            public void onErrorResponse(String message, int webCallId) {

            }

            @Override
            public void onException(String message, int webCallId) {

            }
        }).markMealAsEaten(weekDayMealNo, mealEaten);
    }

    /**
     * Packs the given items into one saved single meal and posts it, but only when the detail
     * activity reports internet; otherwise nothing happens. The totals come from the last
     * calculateTotalMacros run over listIxMeals, not from listIxMeal, so they match only when the
     * caller passes that same list.
     */
    public void createApiRequestToSendDataToServer(NutritionIXPlannerMealDetail nutritionIXPlannerMealDetail, String currantText, List<MultipleMealModels> listIxMeal) {

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            JSONObject innerJsonObject = new JSONObject();
            JSONObject requestJsonObject = new JSONObject();
            JSONObject request = new JSONObject();
            JSONObject requestItemJsonObject = new JSONObject();
            JSONArray dataArray = new JSONArray();

            for (int i = 0; i < listIxMeal.size(); i++) {
                switch (listIxMeal.get(i).getMainMealType()) {
                    case -1:
                    case 0:
                        break;
                    case 2:
                        // Type 2 details are already a JSON string and are parsed directly, while
                        // the other types are serialized through Gson.
                        jsonArray.put(new JSONObject(listIxMeal.get(i).getNutritionIxDetail()));
                        break;
                    case 1:
                        jsonArray.put(new JSONObject(new Gson().toJson(listIxMeal.get(i).getMealsModels())));
                        break;
                    case 3:
                        jsonArray.put(new JSONObject(new Gson().toJson(listIxMeal.get(i).getQuickAddModel())));
                        break;
                    case 4:
                        jsonArray.put(new JSONObject(new Gson().toJson(listIxMeal.get(i).getCustomFoodMeal())));
                        break;
                    case 5:
                        jsonArray.put(new JSONObject(new Gson().toJson(listIxMeal.get(i).getCommonItem())));
                        break;
                }
            }

            jsonObject.put("carbs", Double.valueOf(getTotalCarb()));
            jsonObject.put("pro", Double.valueOf(getTotalPro()));
            jsonObject.put("fat", Double.valueOf(getTotalFat()));
            jsonObject.put("cals", Double.valueOf(getTotalCal()));
            jsonObject.put("mealName", currantText);
            // The meal id is a random value from Utility. saveDataInRealmDataBase later uses it as
            // the food id of each local record.
            jsonObject.put("mealID", "" + Utility.getRandom());
            jsonObject.put("meal", jsonArray.toString());
            jsonObject.put("created_at", System.currentTimeMillis());
            jsonObject.put("udid", mUserData.getUser().getUserId());
            innerJsonObject.put("Item", jsonObject);
            requestJsonObject.put("PutRequest", innerJsonObject);
            dataArray.put(requestJsonObject);
            requestItemJsonObject.put("nutrition_save_single_meals", dataArray);
            request.put("RequestItems", requestItemJsonObject);
            if (nutritionIXPlannerMealDetail.hasInternet()) {
                sendDataToServer(request, nutritionIXPlannerMealDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, posts the request and hides the dialog on either outcome. Local
     * saving and the confirmation popup happen only on success.
     */
    private void sendDataToServer(JSONObject signleMealToSync, NutritionIXPlannerMealDetail nutritionIXPlannerMealDetail) {
        String url = ServerUrls.Nutrition.SAVE_SINGLE_MEAL;

        showDialog(nutritionIXPlannerMealDetail, null);
        AndroidNetworking.post(url).addJSONObjectBody(signleMealToSync).setTag(url).setPriority(Priority.HIGH).
                build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(final JSONObject response) {

                hideDialog();

                // Saves the request that was sent, not the server reply, so the local copy matches
                // exactly what was posted.
                saveDataInRealmDataBase(signleMealToSync);

                Utility.showTheNormalPopup(nutritionIXPlannerMealDetail, nutritionIXPlannerMealDetail.getResources().getString(R.string.message), nutritionIXPlannerMealDetail.getResources().getString(R.string.meal_save_successfully), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {
                    }
                });
            }

            @Override
            public void onError(ANError anError) {
                hideDialog();
            }
        });
    }

    /**
     * Stores the saved meal locally as RealmCustomFoods records marked as saved single meals. Each
     * record gets the whole meal string, the shared meal id, the name and the meal-level totals.
     * Missing numeric fields come back from optDouble as NaN.
     */
    private void saveDataInRealmDataBase(JSONObject signleMealToSync) {
        try {
            JSONObject jsonObject = signleMealToSync.optJSONObject("RequestItems").optJSONArray("nutrition_save_single_meals").optJSONObject(0);
            JSONObject putRequest = jsonObject.optJSONObject("PutRequest");
            JSONObject Item = putRequest.optJSONObject("Item");
            String mealsObject = Item.optString("meal");
            JSONArray array = new JSONArray(mealsObject);
            // One record is written per item, and only the image, servings, measurement and
            // instructions differ between records. So a meal of three items gives three records
            // that share the same id and totals.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    RealmCustomFoods customFoods = new RealmCustomFoods();
                    customFoods.setCustomFood(false);
                    customFoods.setSavedSingleMeal(true);
                    customFoods.setCustomFood("");
                    customFoods.setRecipeMeal(false);
                    customFoods.setImagePathRecipe(jsonObj.optString("asset_image"));
                    customFoods.setServingNumber(jsonObj.optDouble("recipe_servings"));
                    customFoods.setServingMeasure(jsonObj.optString("recipe_measurement"));
                    customFoods.setRecipeInstruction(jsonObj.optString("recipe_instructions"));
                    customFoods.setDateCreated(new Date(Item.optLong("created_at")));
                    customFoods.setFoodId(Item.optString("mealID"));
                    customFoods.setMeal(Item.optString("meal"));
                    customFoods.setSingleDayMealName(Item.optString("mealName"));
                    customFoods.setCal(Item.optDouble("cals"));
                    customFoods.setCarb(Item.optDouble("carbs"));
                    customFoods.setFat(Item.optDouble("fat"));
                    customFoods.setPro(Item.optDouble("pro"));
                    RealmHelper.getInstance().openDB().insertObj(customFoods);
                }
            } else {
                RealmCustomFoods customFoods = new RealmCustomFoods();
                customFoods.setCustomFood(false);
                customFoods.setSavedSingleMeal(true);
                customFoods.setCustomFood("");
                customFoods.setRecipeMeal(false);
                customFoods.setDateCreated(new Date(Item.optLong("created_at")));
                customFoods.setFoodId(Item.optString("mealID"));
                customFoods.setMeal(Item.optString("meal"));
                customFoods.setSingleDayMealName(Item.optString("mealName"));
                customFoods.setCal(Item.optDouble("cals"));
                customFoods.setCarb(Item.optDouble("carbs"));
                customFoods.setFat(Item.optDouble("fat"));
                customFoods.setPro(Item.optDouble("pro"));
                RealmHelper.getInstance().openDB().insertObj(customFoods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
