/*
 * Builds JSON request bodies for the nutrition planner and posts them through TransformRxWebCall.
 * Each outcome goes back to an UploadPlannerMealCallBack, keyed by a numeric service id. Most
 * planner builders read a slot's stored entry array from Realm by its week_day_meal key, add,
 * replace or remove entries tagged by mainMealType, and wrap the result as PutRequest or
 * DeleteRequest items under RequestItems. The fields itemObj and mealsList keep what was last
 * built, and onResult echoes them back for some ids. A planner reset runs as a loop of delete
 * batches of up to 25 keys, driven from onResult.
 */
package com.JaldaTor.transform905009.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.database.realmobjectmodels.FavouritesRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmHydrationData;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmShoppingData;
import com.JaldaTor.transform905009.interfaces.WebServiceResponseCallback;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.AltMeasuresIx;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.model.ShoppingData;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields such as itemObj, mealsList, removedmealsList, isReset and mealObj live as long
 * as the object. A later request made on the same instance therefore sees, and can change, data
 * left by earlier ones.
 */
public class UploadMealInPlanner implements WebServiceResponseCallback {

    /**
     * itemObj is replaced by each builder that creates an Item, and onResult reads it only when
     * the response arrives, for ids 1007 and 1005. If a second request is built before the first
     * response, the first callback receives the second item. postDictReset holds the last delete
     * key made while building a reset batch.
     */
    private JSONObject itemObj, mainDict, postDictReset;
    /**
     * Meal picked by getDictSingleSuggestMeal. It is kept between calls, so on a second call the
     * random fallback runs only if the value is still null, and getMealObj returns whichever meal
     * was chosen last.
     */
    private MealsModels mealObj = null;
    private JSONArray nutritionPlanner;
    private UserData mUserData;
    private final Context context;
    private final UploadPlannerMealCallBack uploadUserInfoCallBack;
    /**
     * Every Item built by setUserMealWithWeekNumber is appended here, and the whole array is the
     * 1019 success payload. Nothing in this class empties it, so items from several suggestion
     * uploads on one instance pile up.
     */
    private JSONArray mealsList = new JSONArray();
    /**
     * week_day_meal keys of suggested slots queued for deletion by
     * getRemoveSuggestedMealsPostDict. They build up across calls and callers read them through
     * getRemoveSuggestedMealsList.
     */
    private ArrayList<String> removedmealsList = new ArrayList<>();

    /**
     * Planner keys fetched from Realm during a reset. Both fetch helpers reassign this field, and
     * the batch builders read the field rather than their own local list, so the fetch must run
     * first.
     */
    private List<String> listWeekDatsMeals = null;
    private int mealIndex = 0;
    private AppCompatActivity activity;

    public MealsModels getMealObj() {
        return mealObj;
    }

    /**
     * isReset picks between a real reset (delete batches) and a plain local nutrition reset when
     * service 1020 or 2019 answers. isFavouriteSuggested turns true once a favourite with a
     * nutrition id is found, and nothing here sets it back to false.
     */
    private boolean isReset,isFavouriteSuggested;
    private ArrayList<String> addmealsList = new ArrayList<>();
    /**
     * activity stays null when the context is not an AppCompatActivity; the cast failure is only
     * printed. getDictSingleSuggestMeal needs a non-null activity for runOnUiThread, and every web
     * call receives this value. The user session is captured once here, so later session changes
     * are not seen by this instance.
     */
    public UploadMealInPlanner(Context context, UploadPlannerMealCallBack uploadUserInfoCallBack) {
        this.context = context;
        this.uploadUserInfoCallBack = uploadUserInfoCallBack;
        try {
            activity = (AppCompatActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        mUserData = TransformApp.getInstance().getUserSession().get();
    }

    @Override
    public void onResult(final String anObject, int anServiceID) {
        if(anServiceID == 1007){
            // itemObj is expected to be non-null here; every path that posts with 1007 builds it
            // first in getNutritionXPostDict.
            uploadUserInfoCallBack.onSuccessResponse(itemObj.toString(), anServiceID);
        }else if(anServiceID == 1019){
            uploadUserInfoCallBack.onSuccessResponse(mealsList.toString(), anServiceID);
        } else if(anServiceID == 1005){
            // itemObj is null only if no builder on this instance has created one yet, for example
            // when createShoppingList found no stored list. In that case the server response
            // string is forwarded instead.
            if(itemObj != null) {
                uploadUserInfoCallBack.onSuccessResponse(itemObj.toString(), anServiceID);
            }else {
                uploadUserInfoCallBack.onSuccessResponse(anObject, anServiceID);
            }
        }else if(anServiceID == 1020){
            // When isReset is false, the reset only clears local nutrition data through
            // resetNutrition and reports success. When it is true, the planner is cleared in
            // rounds. Each round refetches the keys, removes up to 25 of them from Realm, and
            // calls getDictResetPlanner for the next DeleteRequest batch, until a fetch comes back
            // empty.
            if(!isReset) {
                RealmHelper.getInstance().resetNutrition();
                uploadUserInfoCallBack.onSuccessResponse(anObject, anServiceID);
            }else {
                listWeekDatsMeals = getListOfAllPlannerWeekDayMeals();

                // A null key list ends the loop silently, and the callback is not invoked.
                if (listWeekDatsMeals == null){
                    return;
                }else if (listWeekDatsMeals.isEmpty()) {
                    uploadUserInfoCallBack.onSuccessResponse(anObject, anServiceID);
                } else {
                    // The local delete uses the same cap of 25 as the batch builders, so each
                    // round trip removes locally as many keys as were just sent. With 60 stored
                    // keys the rounds hold 25, 25 and 10, and then the empty fetch reports
                    // success.
                    int count = 0;
                    for (int i = 0; i < listWeekDatsMeals.size(); i++) {
                        if (count == 25) {
                            break;
                        }
                        RealmHelper.getInstance().deleteMealFromPlanner(listWeekDatsMeals.get(i));
                        count++;
                    }
                    getDictResetPlanner();
                }
            }
        }
        else if(anServiceID == 2019){
            // Phase variant of the 1020 loop. It reads keys through getAllMealsRealmModelPhase and
            // continues with getDictResetPlannerPhase. Unlike 1020, an empty list here also calls
            // resetNutrition before reporting success.
            if(!isReset) {
                RealmHelper.getInstance().resetNutrition();
                uploadUserInfoCallBack.onSuccessResponse(anObject, anServiceID);
            }else {
                listWeekDatsMeals = getListOfAllPlannerWeekDayMealsPhase();

                if (listWeekDatsMeals == null){
                    return;
                }else if (listWeekDatsMeals.isEmpty()) {
                    RealmHelper.getInstance().resetNutrition();
                    uploadUserInfoCallBack.onSuccessResponse(anObject, anServiceID);
                } else {
                    int count = 0;
                    for (int i = 0; i < listWeekDatsMeals.size(); i++) {
                        if (count == 25) {
                            break;
                        }
                        RealmHelper.getInstance().deleteMealFromPlanner(listWeekDatsMeals.get(i));
                        count++;
                    }
                    getDictResetPlannerPhase();
                }
            }
        }
        else {
            uploadUserInfoCallBack.onSuccessResponse(anObject, anServiceID);
        }

    }

    @Override
    public void onError(String anError, int anServiceID) {
        uploadUserInfoCallBack.onErrorResponse(anError, anServiceID);
    }

    @Override
    public void onException(String anException, int anServiceID) {
        uploadUserInfoCallBack.onException(anException, anServiceID);
    }

    /**
     * The anObj passed to onSuccessResponse is not always the server body: for 1005 and 1007 it
     * can be the serialized itemObj, and for 1019 it is mealsList.
     */
    public interface UploadPlannerMealCallBack {
        void onSuccessResponse(String anObj, int anServiceId);

        void onErrorResponse(String error, int anServiceId);

        void onException(String exception, int anServiceId);

    }

    private JSONObject getPlannerMealToInsert(String _weekDayMeal, MealsModels mealsModels, boolean isNutritionX, int todays_calorie_col, boolean isRemove, int isSuggested, int isMealCompleted, String targetArr, long created) {
        // Returns a PutRequest for one planner slot in which a recipe meal (mainMealType 1) is
        // added or removed; the other entries stored in that slot are left as they are. If
        // anything throws, the error is printed and mainDict comes back without RequestItems, and
        // the caller still posts it.
        JSONObject mainDict = new JSONObject();
        JSONObject time = new JSONObject();
        JSONArray itemArray = new JSONArray();
        JSONObject putItem = new JSONObject();
        JSONObject RequestItems = new JSONObject();
        try {

            RealmHelper realmHelper = RealmHelper.getInstance();

            // The slot's entry array is kept in Realm as a JSON string under the week_day_meal
            // key. A missing record starts an empty array, so the first meal of a new slot works
            // the same way as a change to an existing one.
            MealsRealmModel mealsRealmModel = realmHelper.openDB().fetchPlannerMeals(_weekDayMeal);


            itemObj = new JSONObject();
            itemObj.put("week_day_meal", _weekDayMeal);
            itemObj.put("udid", mUserData.getmNutritionSessionUid());
            itemObj.put("user_id", mUserData.getUserId());
            itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            itemObj.put("meal_id", mealsModels.getRecipeId());
            itemObj.put("target_macro_pattern", targetArr);
            itemObj.put("calorie_col", todays_calorie_col);
            itemObj.put("suggested", isSuggested);
            itemObj.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);


            // If the stored string does not parse, mealsArray stays null. The first loop or put
            // then throws, and the outer catch returns a body without RequestItems.
            JSONArray mealsArray = null;
            if (mealsRealmModel != null) {
                String meal = mealsRealmModel.getMealsModels();
                try {
                    mealsArray = new JSONArray(meal);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mealsArray = new JSONArray();
            }

            if (!isRemove) {
                // Without custom macros a slot keeps at most one recipe meal, so every existing
                // type-1 entry is dropped before the new one is added. The index steps back after
                // each removal because JSONArray.remove shifts later entries left; without it, two
                // adjacent type-1 entries would leave the second one in place. With custom macros
                // the new meal is appended next to any existing ones.
                if (!mUserData.isCustomMacros()) {
                    for (int j = 0; j < mealsArray.length(); j++) {
                        int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                        if (catogary == 1) {
                            mealsArray.remove(j);
                            j = j - 1;
                        }
                    }
                }


                // The meal is serialized with Gson and tagged with the slot key, the suggested
                // flag and mainMealType 1. Those fields let later edits find it by type and recipe
                // id.
                Gson mealsJsonString = new Gson();
                String json = mealsJsonString.toJson(mealsModels);
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.put("week_day_meal", _weekDayMeal);
                jsonObject.put("suggested", isSuggested);
                jsonObject.put("mainMealType", 1);
                mealsArray.put(jsonObject);


            } else {
                // Removal deletes only the first type-1 entry whose recipe id matches, ignoring
                // case. Entries of other types are parsed for their mainMealType only and are
                // never converted to MealsModels.
                for (int j = 0; j < mealsArray.length(); j++) {
                    MealsModels models;
                    int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                    if (catogary == 1) {

                        Gson gson = new Gson();
                        models = gson.fromJson(mealsArray.getJSONObject(j).toString(), MealsModels.class);

                        if (mealsModels.getRecipeId().equalsIgnoreCase(models.getRecipeId())) {
                            mealsArray.remove(j);
                            break;
                        }
                    }
                }

            }


            // The whole updated array goes out as a JSON string in "meal", not as a nested array.
            // It is the complete new slot contents, not a change list.
            itemObj.put("meal", mealsArray.toString());

            itemObj.put("created_at", created);

            // New and updated slots are always sent with isMealCompleted set to 1;
            // markMealAsEaten's PATCH is the path that sends another value.
            itemObj.put("isMealCompleted", 1);
            if (isNutritionX) {
                itemObj.put("isNutritionX", 1);
            } else {
                itemObj.put("isNutritionX", 0);
            }

            // Envelope shape:
            // {"RequestItems":{"nutrition_day_meal_planner":[{"PutRequest":{"Item":{…}}}]}}. The
            // other planner builders produce the same nesting.
            putItem.put("Item", itemObj);

            time.put("PutRequest", putItem);
            itemArray.put(time);
            RequestItems.put("nutrition_day_meal_planner", itemArray);
            mainDict.put("RequestItems", RequestItems);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeDB runs in finally to balance the openDB call above, including when the body
            // throws.
            RealmHelper.getInstance().closeDB();
        }
        return mainDict;
    }

    private JSONObject getDictUploadCustomFood(String _weekDayMeal, CustomFoods customFoods, boolean isNutritionX, int todays_calorie_col, boolean isRemove, int isSuggested, int isMealCompleted, boolean isUpdateFood, float foodServings, long created, String targetArr) {
        // Same slot update as the recipe builder, but for custom foods tagged mainMealType 4. It
        // adds, replaces or removes one entry, and isUpdateFood takes priority over isRemove.
        // meal_id is the food id, and target_macro_pattern is written after the meal array.
        JSONObject mainDict = new JSONObject();
        JSONObject time = new JSONObject();
        JSONArray itemArray = new JSONArray();
        JSONObject putItem = new JSONObject();
        JSONObject RequestItems = new JSONObject();
        try {

            RealmHelper realmHelper = RealmHelper.getInstance();

            MealsRealmModel mealsRealmModel = realmHelper.openDB().fetchPlannerMeals(_weekDayMeal);


            itemObj = new JSONObject();
            itemObj.put("week_day_meal", _weekDayMeal);
            itemObj.put("udid", mUserData.getmNutritionSessionUid());
            itemObj.put("user_id", mUserData.getUserId());
            itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            itemObj.put("meal_id", customFoods.getFoodID());
            itemObj.put("calorie_col", todays_calorie_col);
            itemObj.put("suggested", isSuggested);
            itemObj.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);


            JSONArray mealsArray = null;
            if (mealsRealmModel != null) {
                String meal = mealsRealmModel.getMealsModels();
                try {
                    mealsArray = new JSONArray(meal);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mealsArray = new JSONArray();
            }

            // On update, the first type-4 entry with the same food id whose serving count prints
            // the same as foodServings is replaced at the same index with the new food. The
            // comparison uses String.valueOf on both numbers, so 1.5f matches a stored 1.5. The
            // shorter uploadCustomFood overload passes 0 here.
            if (isUpdateFood) {
                CustomFoods customFood;

                for (int j = 0; j < mealsArray.length(); j++) {
                    int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                    if (catogary == 4) {

                        Gson gson = new Gson();
                        customFood = gson.fromJson(mealsArray.getJSONObject(j).toString(), CustomFoods.class);

                        if (customFoods.getFoodID().equalsIgnoreCase(customFood.getFoodID())&& (String.valueOf(foodServings).equalsIgnoreCase(String.valueOf(customFood.getNumberOfServings())))) {

                            Gson customFoodJson = new Gson();
                            String json = customFoodJson.toJson(customFoods);
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("week_day_meal", _weekDayMeal);
                            jsonObject.put("suggested", isSuggested);
                            jsonObject.put("mainMealType", 4);

                            mealsArray.put(j, jsonObject);
                            break;

                        }
                    }
                }
            } else {
                // On removal, the first type-4 entry with the same food id and an equal number of
                // servings (compared with ==) is deleted. If nothing matches, the array is sent
                // unchanged.
                if (isRemove) {
                    CustomFoods customFood;
                    for (int j = 0; j < mealsArray.length(); j++) {
                        int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                        if (catogary == 4) {

                            Gson gson = new Gson();
                            customFood = gson.fromJson(mealsArray.getJSONObject(j).toString(), CustomFoods.class);

                            if (customFoods.getFoodID().equalsIgnoreCase(customFood.getFoodID()) && customFoods.getNumberOfServings() == customFood.getNumberOfServings()) {
                                mealsArray.remove(j);
                                break;
                            }
                        }
                    }
                } else {


                    // A plain add appends the food. A slot can hold several custom foods,
                    // including duplicates of the same id.
                    Gson customFoodJson = new Gson();
                    String json = customFoodJson.toJson(customFoods);
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("week_day_meal", _weekDayMeal);
                    jsonObject.put("suggested", isSuggested);
                    jsonObject.put("mainMealType", 4);
                    mealsArray.put(jsonObject);


                }
            }


            itemObj.put("meal", mealsArray.toString());

            itemObj.put("created_at", created);
            itemObj.put("target_macro_pattern", targetArr);

            itemObj.put("isMealCompleted", 1);
            if (isNutritionX) {
                itemObj.put("isNutritionX", 1);
            } else {
                itemObj.put("isNutritionX", 0);
            }

            putItem.put("Item", itemObj);

            time.put("PutRequest", putItem);
            itemArray.put(time);
            RequestItems.put("nutrition_day_meal_planner", itemArray);
            mainDict.put("RequestItems", RequestItems);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RealmHelper.getInstance().closeDB();
        }
        return mainDict;
    }

    public ArrayList<String> getRemoveSuggestedMealsList() {
        return removedmealsList;
    }

    public boolean isFavouriteSuggested() {
        return isFavouriteSuggested;
    }

    /**
     * Builds the create-custom-food PutRequest for the nutrition_custom_foods table from
     * CustomFoods.convertToCreateFoodServerReq. The result is also stored in itemObj, so the 1005
     * callback echoes it.
     */
    private JSONObject createFoodJsonReq(CustomFoods customFoods) {
        final JSONObject mainDict = new JSONObject();

        final JSONObject keyDict = new JSONObject();
        final JSONArray jsonSet = new JSONArray();
        final JSONObject timeDict_SET = new JSONObject();
        final JSONObject keyDict_SET = new JSONObject();
        try {
            itemObj = customFoods.convertToCreateFoodServerReq();
            itemObj.put("created_at", System.currentTimeMillis());
            // udid here is the user id, not the nutrition session uid that the planner tables use.
            // isSelected, foodDate and mainMealType are stripped after conversion so they are not
            // sent to the custom-food table.
            itemObj.put("udid", mUserData.getUserId());
            if (itemObj.has("isSelected")) {
                itemObj.remove("isSelected");
            }
            if (itemObj.has("foodDate")) {
                itemObj.remove("foodDate");
            }
            if (itemObj.has("mainMealType")) {
                itemObj.remove("mainMealType");
            }

            keyDict_SET.put("Item", itemObj);

            timeDict_SET.put("PutRequest", keyDict_SET);
            jsonSet.put(timeDict_SET);
            keyDict.put("nutrition_custom_foods", jsonSet);
            mainDict.put("RequestItems", keyDict);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mainDict;
    }

    /**
     * Serializes the stored shopping list for the given id through a ShoppingData object and Gson
     * into a nutrition_shopping_list PutRequest. created_at is set to the current time, not copied
     * from the stored record.
     */
    private JSONObject createShoppingListRequest(String shoppingListId) {
        final JSONObject mainDict = new JSONObject();

        final JSONObject keyDict = new JSONObject();
        final JSONArray jsonSet = new JSONArray();
        final JSONObject timeDict_SET = new JSONObject();
        final JSONObject keyDict_SET = new JSONObject();

        RealmShoppingData mealObject = RealmHelper.getInstance().getShoppingListBasedOnWeek(shoppingListId);

        // With no stored list an empty object is returned. createShoppingList still posts it and
        // itemObj is left as it was, so the 1005 callback can echo an earlier item.
        if (mealObject == null) {
            return new JSONObject();
        }

        ShoppingData shoppingData = new ShoppingData();

        shoppingData.setCreated_at(System.currentTimeMillis());
        shoppingData.setProgram_id(mealObject.getProgram_id());
        shoppingData.setShopping_list_custom_ingredients(mealObject.getCustomIngredients());
        shoppingData.setShopping_list_deleted_items(mealObject.getDeletedItems());
        shoppingData.setShopping_list_id(mealObject.getShoppingID());
        shoppingData.setUdid(mUserData.getUserId());
        shoppingData.setShopping_list_name(mealObject.getShoppingName());
        shoppingData.setShopping_list_meals(mealObject.getMeals());

        Gson mealsJsonString = new Gson();
        String json = mealsJsonString.toJson(shoppingData);

        try {
            itemObj = new JSONObject(json);

            keyDict_SET.put("Item", itemObj);

            timeDict_SET.put("PutRequest", keyDict_SET);
            jsonSet.put(timeDict_SET);
            keyDict.put("nutrition_shopping_list", jsonSet);
            mainDict.put("RequestItems", keyDict);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mainDict;
    }

    JSONObject createHydrationDataRequest(String date) {
        // Builds the nutrition_hydration_data PutRequest for one date's stored hydration record. A
        // missing record yields an empty object, which saveHydration still posts.
        Log.e("HYDRATION_1", "" + date);
        final JSONObject mainDict = new JSONObject();

        final JSONObject keyDict = new JSONObject();
        final JSONArray jsonSet = new JSONArray();
        final JSONObject timeDict_SET = new JSONObject();
        final JSONObject keyDict_SET = new JSONObject();

        RealmHydrationData realmHydrationData = RealmHelper.getInstance().getHydrationDataFromRealm(date);

        if (realmHydrationData == null) {
            return new JSONObject();
        }

        try {
            itemObj = new JSONObject();
            itemObj.put("hydrationCompleted", realmHydrationData.getHydrationCompleted());
            itemObj.put("hydrationData", realmHydrationData.getHydrationData());
            itemObj.put("hydrationID", realmHydrationData.getHydrationID());
            itemObj.put("hydrationMaxWater", realmHydrationData.getHydrationMaxWater());
            // The stored timestamp is sent as epoch milliseconds via Date.getTime; a null
            // timestamp throws and is caught, leaving the request without RequestItems.
            itemObj.put("hydrationTime", realmHydrationData.getHydrationTimeStamp().getTime());
            itemObj.put("programID", realmHydrationData.getHydrationProgramID());
            itemObj.put("udid", realmHydrationData.getHydrationUserID());

            keyDict_SET.put("Item", itemObj);

            timeDict_SET.put("PutRequest", keyDict_SET);
            jsonSet.put(timeDict_SET);
            keyDict.put("nutrition_hydration_data", jsonSet);
            mainDict.put("RequestItems", keyDict);

            Log.e("RequestItems","RequestItems "+ mainDict);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mainDict;
    }

    JSONObject createGymHydrationDataRequest(String date) {
        // Builds a flat body (no RequestItems envelope) for the water-log endpoint, mixing session
        // user fields with the stored hydration record. Values read but not stored are skipped by
        // the catch, which leaves the body partly filled.
        final JSONObject mainDict = new JSONObject();

        RealmHydrationData realmHydrationData = RealmHelper.getInstance().getHydrationDataFromRealm(date);

        if (realmHydrationData == null) {
            return mainDict;
        }

        try {
            mainDict.put("user_id", mUserData.getUserId());
            mainDict.put("email", mUserData.getUser().getEmail());
            mainDict.put("user_name", mUserData.getUser().getFullName());
            // company_relation_id takes the home header logo URL when it is non-empty and "0"
            // otherwise, so the key is always present.
            if(!TextUtils.isEmpty(mUserData.getUser().getHomeHeaderLogoUrl())){
                mainDict.put("company_relation_id", mUserData.getUser().getHomeHeaderLogoUrl());
            }else{
                mainDict.put("company_relation_id", "0");
            }
            mainDict.put("water_goal", realmHydrationData.getHydrationMaxWater());
            mainDict.put("water_intake", realmHydrationData.getHydrationData());
            mainDict.put("created_date", realmHydrationData.getHydrationID());
            mainDict.put("is_goal_complete", realmHydrationData.getHydrationCompleted());
            mainDict.put("user_correct_program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            mainDict.put("program_id", realmHydrationData.getHydrationProgramID());
            mainDict.put("program_name", mUserData.getSelectedSubProgramLevel().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("HYDRATION_PARAMS","" + mainDict);
        return mainDict;
    }

    private JSONObject addmultipleMealsRequest(String _weekDayMeal, String meals, int todays_calorie_col, int isMealCompleted, long created, String targetArr) {
        // Appends several entries to one slot from a JSON array string, with no type filtering or
        // de-duplication. Each entry is stamped with the slot key and suggested 0, and has
        // isSelected removed. meal_id is the fixed text "meal_id" and isNutritionX is 0.
        JSONObject mainDict = new JSONObject();
        JSONObject time = new JSONObject();
        JSONArray itemArray = new JSONArray();
        JSONObject putItem = new JSONObject();
        JSONObject RequestItems = new JSONObject();
        try {

            RealmHelper realmHelper = RealmHelper.getInstance();

            MealsRealmModel mealsRealmModel = realmHelper.openDB().fetchPlannerMeals(_weekDayMeal);


            itemObj = new JSONObject();
            itemObj.put("week_day_meal", _weekDayMeal);
            itemObj.put("udid", mUserData.getmNutritionSessionUid());
            itemObj.put("user_id", mUserData.getUserId());
            itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            itemObj.put("meal_id", "meal_id");
            itemObj.put("calorie_col", todays_calorie_col);
            itemObj.put("suggested", 0);
            itemObj.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);


            JSONArray mealsArray = null;
            if (mealsRealmModel != null) {
                String meal = mealsRealmModel.getMealsModels();
                try {
                    mealsArray = new JSONArray(meal);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mealsArray = new JSONArray();
            }

            // The meals string must parse as a JSON array of objects. Otherwise the exception is
            // caught and the body goes out without RequestItems. The objects keep whatever
            // mainMealType they already carry.
            JSONArray jsonArray = new JSONArray(meals);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonObject.put("week_day_meal", _weekDayMeal);
                jsonObject.put("suggested", 0);
                if (jsonObject.has("isSelected")) {
                    jsonObject.remove("isSelected");
                }
                mealsArray.put(jsonObject);
            }


            itemObj.put("meal", mealsArray.toString());
            itemObj.put("created_at", created);
            itemObj.put("target_macro_pattern", targetArr);

            itemObj.put("isMealCompleted", 1);
            itemObj.put("isNutritionX", 0);

            putItem.put("Item", itemObj);

            time.put("PutRequest", putItem);
            itemArray.put(time);
            RequestItems.put("nutrition_day_meal_planner", itemArray);
            mainDict.put("RequestItems", RequestItems);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RealmHelper.getInstance().closeDB();
        }
        return mainDict;
    }

    /**
     * Slot update for quick-add entries (mainMealType 3). Removal drops the entry with the passed
     * quick add's recipe id.
     */
    private JSONObject uploadPlannerQuickAddMeal(String _weekDayMeal, QuickAddModel quickAddModel,
                                                 boolean isNutritionX, int todays_calorie_col,
                                                 boolean isRemove, int isSuggested, int isMealCompleted,
                                                 String targetArr, long created) {
        // Follows the same read, modify and put sequence as the recipe builder, with the quick
        // add's recipe id as meal_id. Unlike recipe meals, existing quick-add entries are never
        // cleared before an add.
        JSONObject mainDict = new JSONObject();
        JSONObject time = new JSONObject();
        JSONArray itemArray = new JSONArray();
        JSONObject putItem = new JSONObject();
        JSONObject RequestItems = new JSONObject();
        try {

            RealmHelper realmHelper = RealmHelper.getInstance();

            MealsRealmModel mealsRealmModel = realmHelper.openDB().fetchPlannerMeals(_weekDayMeal);


            itemObj = new JSONObject();
            itemObj.put("week_day_meal", _weekDayMeal);
            itemObj.put("udid", mUserData.getmNutritionSessionUid());
            itemObj.put("user_id", mUserData.getUserId());
            itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            itemObj.put("meal_id", quickAddModel.getRecipe_id());
            itemObj.put("calorie_col", todays_calorie_col);
            itemObj.put("suggested", isSuggested);
            itemObj.put("target_macro_pattern", targetArr);
            itemObj.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);


            JSONArray mealsArray = null;
            if (mealsRealmModel != null) {
                String meal = mealsRealmModel.getMealsModels();
                try {
                    mealsArray = new JSONArray(meal);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mealsArray = new JSONArray();
            }

            if (isRemove) {
                for (int j = 0; j < mealsArray.length(); j++) {
                    int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                    // TextUtils.equals treats two nulls as equal, and optString with a null
                    // default yields null when recipe_id is missing. A quick add with no recipe id
                    // therefore removes the first type-3 entry that also lacks one.
                    if (catogary == 3 && TextUtils.equals(quickAddModel.getRecipe_id(), mealsArray.getJSONObject(j).optString("recipe_id", null))) {
                        mealsArray.remove(j);
                        break;
                    }
                }

            } else {

                // The quick add is Gson-serialized, stamped with the slot key and suggested flag,
                // and tagged mainMealType 3.
                Gson mealsJsonString = new Gson();
                String json = mealsJsonString.toJson(quickAddModel);
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.put("week_day_meal", _weekDayMeal);
                jsonObject.put("suggested", isSuggested);
                jsonObject.put("mainMealType", 3);
                mealsArray.put(jsonObject);
            }


            itemObj.put("meal", mealsArray.toString());

            itemObj.put("created_at", created);

            itemObj.put("isMealCompleted", 1);
            if (isNutritionX) {
                itemObj.put("isNutritionX", 1);
            } else {
                itemObj.put("isNutritionX", 0);
            }

            putItem.put("Item", itemObj);

            time.put("PutRequest", putItem);
            itemArray.put(time);
            RequestItems.put("nutrition_day_meal_planner", itemArray);
            mainDict.put("RequestItems", RequestItems);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RealmHelper.getInstance().closeDB();
        }
        return mainDict;
    }

    /**
     * Writes the macros object, as the meal string, into planner items keyed by custom macro date.
     * The "week" type walks forward one day per iteration from macroDate, and any other type
     * covers only macroDate. This builder uses a local itemObj, so the shared field and the 1005
     * echo are not affected.
     */
    private JSONObject getDictToUploadCustomMacros(JSONObject macrosObj, int todays_calorie_col, String type, String macroDate, String macroEndDate) {
        JSONObject mainDict = new JSONObject();
        JSONObject itemObj = new JSONObject();
        JSONArray itemArray = new JSONArray();
        JSONObject putItem = new JSONObject();
        JSONObject time = new JSONObject();
        JSONObject RequestItems = new JSONObject();

        // The pattern matches the text form that Date.toString produces, so macroDate is expected
        // in that form. A parse failure leaves strDate null, and the key formatting below then
        // throws into the outer catch.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.getDefault());

        Date strDate = null;
        try {
            strDate = format.parse(macroDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {

            if (type.equalsIgnoreCase("week")) {

                itemObj = new JSONObject();
                itemObj.put("week_day_meal", Utility.getCustomMacroKeyFormat(Utility.getDateFormatMacros(strDate)));
                itemObj.put("udid", mUserData.getmNutritionSessionUid());
                itemObj.put("user_id", mUserData.getUserId());
                itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
                itemObj.put("meal_id", "meal_id");
                itemObj.put("calorie_col", todays_calorie_col);
                itemObj.put("suggested", 0);
                itemObj.put("meal", macrosObj.toString());

                itemObj.put("created_at", System.currentTimeMillis());
                itemObj.put("isNutritionX", 0);

                putItem.put("Item", itemObj);

                for (int i = 0; i < Utility.getCountOfDays(macroDate, macroEndDate); i++) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(strDate);
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    strDate = c.getTime();
                    itemObj = new JSONObject();
                    itemObj.put("week_day_meal", Utility.getCustomMacroKeyFormat(Utility.getDateFormatMacros(strDate)));
                    itemObj.put("udid", mUserData.getmNutritionSessionUid());
                    itemObj.put("user_id", mUserData.getUserId());
                    itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
                    itemObj.put("meal_id", "meal_id");
                    itemObj.put("calorie_col", todays_calorie_col);
                    itemObj.put("suggested", 0);
                    itemObj.put("meal", macrosObj.toString());

                    itemObj.put("created_at", System.currentTimeMillis());
                    itemObj.put("isNutritionX", 0);

                    putItem.put("Item", itemObj);
                }

            } else {
                itemObj = new JSONObject();
                itemObj.put("week_day_meal", Utility.getCustomMacroKeyFormat(Utility.getDateFormatMacros(strDate)));
                itemObj.put("udid", mUserData.getmNutritionSessionUid());
                itemObj.put("user_id", mUserData.getUserId());
                itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
                itemObj.put("meal_id", "meal_id");
                itemObj.put("calorie_col", todays_calorie_col);
                itemObj.put("suggested", 0);
                itemObj.put("meal", macrosObj.toString());

                itemObj.put("created_at", System.currentTimeMillis());
                itemObj.put("isNutritionX", 0);

                putItem.put("Item", itemObj);

            }
            time.put("PutRequest", putItem);
            itemArray.put(time);
            RequestItems.put("nutrition_day_meal_planner", itemArray);
            mainDict.put("RequestItems", RequestItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainDict;
    }

    /**
     * Builds a single DeleteRequest keyed by week_day_meal and the nutrition session uid, the same
     * key pair that PutRequests write.
     */
    private JSONObject getPlannerMealToDelete(String week_day_meal) {
        JSONObject mainDict = new JSONObject();
        JSONObject itemObj = new JSONObject();
        JSONArray itemArray = new JSONArray();
        JSONObject putItem = new JSONObject();
        JSONObject RequestItems = new JSONObject();
        JSONObject key = new JSONObject();
        try {
            key.put("week_day_meal", week_day_meal);
            key.put("udid", mUserData.getmNutritionSessionUid());

            itemObj.put("Key", key);
            putItem.put("DeleteRequest", itemObj);
            itemArray.put(putItem);
            RequestItems.put("nutrition_day_meal_planner", itemArray);
            mainDict.put("RequestItems", RequestItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainDict;
    }

    /**
     * Both fetch helpers store the result in listWeekDatsMeals as well as returning it. The empty
     * ArrayList assigned first is replaced at once by the Realm result.
     */
    private List<String> getListOfAllPlannerWeekDayMeals() {

        listWeekDatsMeals = new ArrayList<>();
        return listWeekDatsMeals = RealmHelper.getInstance().getAllMealsRealmModel();
    }
    private List<String> getListOfAllPlannerWeekDayMealsPhase() {

        listWeekDatsMeals = new ArrayList<>();
        return listWeekDatsMeals = RealmHelper.getInstance().getAllMealsRealmModelPhase();
    }

    /**
     * Sends one delete batch for the current planner keys with service id 1020. When isReset is
     * false or no keys remain, it calls onResult directly, so the callback fires without any
     * network call.
     */
    private void getDictResetPlanner() {
        List<String> weekDayMealsModelList;
        weekDayMealsModelList = getListOfAllPlannerWeekDayMeals();
        if(!isReset){
            onResult(new JsonObject().toString(), 1020);
            return;
        }

        if(weekDayMealsModelList.size()==0){
            onResult(new JsonObject().toString(), 1020);
            return;
        }
        final JSONObject mainDict = new JSONObject();
        final JSONObject subDict = new JSONObject();

        final JSONArray jsonSet = new JSONArray();


        try {
        if (listWeekDatsMeals.size() > 0) {
            // at most 25 delete requests per batch
            int count = 0;
            for (int i = 0; i < listWeekDatsMeals.size(); i++) {
                if (count == 25)
                    break;
                final JSONObject timeDict_SET = new JSONObject();
                final JSONObject keyDict_SET = new JSONObject();
                postDictReset = new JSONObject();
                postDictReset.put("week_day_meal", listWeekDatsMeals.get(i));
                postDictReset.put("udid", mUserData.getmNutritionSessionUid());
                keyDict_SET.put("Key", postDictReset);

                timeDict_SET.put("DeleteRequest", keyDict_SET);
                jsonSet.put(timeDict_SET);
                count++;
            }
        }
            subDict.put("nutrition_day_meal_planner", jsonSet);
            mainDict.put("RequestItems", subDict);

            // The loading dialog is requested for each batch. The next batch is built only after
            // this one answers in onResult.
            callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1020);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PATCH body that marks a slot eaten (markMeal 1) or not eaten (0).
     */
    private JSONObject getDictToShowMealMark(String _weekDayMeal, int markMeal) {
        //isMealCompleted
        JSONObject mainDict = new JSONObject();
        JSONObject keyDict = new JSONObject();

        try {

            keyDict.put("week_day_meal", _weekDayMeal);
            keyDict.put("udid", mUserData.getmNutritionSessionUid());

            mainDict.put("isMealCompleted", markMeal);
            mainDict.put("IndexItem", keyDict);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainDict;
    }

    private JSONObject getDictToShowTodayMacros(JSONArray todaysEatenMacros, JSONArray todaysMacros, Date date, String eatenMacrosString, String macrosString) {
        // Builds the flat macro-log body from target and eaten arrays of at least four numbers.
        // Missing indexes throw JSONException, which is caught, and the body is returned partly
        // filled.
        JSONObject mainDict = new JSONObject();
        try {
            JSONArray jsonArray;

            jsonArray = new JSONArray();
            Log.e("targetMacross ", "" + todaysMacros.toString());
            // Positions 1 and 2 are swapped when copying, so [a, b, c, d] is sent as [a, c, b, d];
            // the eaten array gets the same reorder.
            jsonArray.put(0, todaysMacros.get(0));
            jsonArray.put(1, todaysMacros.get(2));
            jsonArray.put(2, todaysMacros.get(1));
            jsonArray.put(3, todaysMacros.get(3));
            Log.e("targetMacros ", "" + jsonArray.toString());

            JSONArray jsonArray1 = new JSONArray();
            Log.e("Total_eaten_macros ", "" + todaysEatenMacros.toString());
            jsonArray1.put(0, todaysEatenMacros.get(0));
            jsonArray1.put(1, todaysEatenMacros.get(2));
            jsonArray1.put(2, todaysEatenMacros.get(1));
            jsonArray1.put(3, todaysEatenMacros.get(3));

            Log.e("Total_eaten_macros ", "" + jsonArray1.toString());

            // Completion is the ratio of element 3 of the eaten array to element 3 of the target,
            // times 100. For 1800 eaten against 2000 target, 0.9 gives 90. A zero target gives
            // Infinity for a positive intake and NaN for zero intake.
            String percent1 = todaysEatenMacros.get(3) + "";
            String percent2 = todaysMacros.get(3) + "";
            float percent = Float.parseFloat(percent1) / Float.parseFloat(percent2);
            float v1 = 100 * percent;


            Log.e("Total_eaten_macros", " "+percent1 +" "+percent2+ " "+percent + " "+v1);

            mainDict.put("target_macros", jsonArray.toString());
            mainDict.put("macros_intake", jsonArray1.toString());
            mainDict.put("user_id", mUserData.getUserId());
            mainDict.put("program_id", mUserData.getProgramUid());
            mainDict.put("program_name", mUserData.getSelectedSubProgramLevel().getName());

            // created_date uses yyyy-MM-dd in the default locale and time zone.
            String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            mainDict.put("created_date", formattedDate);
            // Both branches that yield "1" cover every v1 of at least 90. So 90 or Infinity gives
            // "1", while 75 or NaN gives "0".
            mainDict.put("is_goal_completed", v1 >= 90 && v1 <= 110 ? "1" : (v1 > 110 ? "1" : "0"));
            mainDict.put("email", mUserData.getUser().getEmail());
            mainDict.put("user_name", mUserData.getUser().getFullName());
            if (mUserData.getUser().getHomeHeaderLogoUrl() != null && !TextUtils.isEmpty(mUserData.getUser().getHomeHeaderLogoUrl())) {
                mainDict.put("company_relation_id", mUserData.getUser().getHomeHeaderLogoUrl());
            } else {
                mainDict.put("company_relation_id", "0");
            }

            Log.e("MacrosIntake", "" + mainDict.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainDict;

    }

    /**
     * The public uploaders pair a builder with a post to the planner URL. Recipe, quick-add and
     * custom-food changes use id 1005, so their callback echoes the just-built item.
     */
    public void uploadPlannerMeal(String _weekDayMeal, MealsModels mealsModels, boolean isNutritionx, int todays_calorie_col, boolean isRemove, int isSuggested, int isMealCompleted, String targetArr, long created) {
        JSONObject mainDict = getPlannerMealToInsert(_weekDayMeal, mealsModels, isNutritionx, todays_calorie_col, isRemove, isSuggested, isMealCompleted, targetArr, created);
        callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1005);
    }

    public void uploadQuickAddMeal(String _weekDayMeal, QuickAddModel quickAddModel,
                                   boolean isNutritionx, int todays_calorie_col, boolean isRemove,
                                   int isSuggested, int isMealCompleted, String targetArr, long created) {
        JSONObject mainDict = uploadPlannerQuickAddMeal(_weekDayMeal, quickAddModel, isNutritionx,
                todays_calorie_col, isRemove, isSuggested, isMealCompleted, targetArr, created);
        callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1005);

    }

    /**
     * This overload passes 0 grams and 0 servings. An update therefore matches only entries whose
     * stored gram weight or serving quantity is exactly 0.
     */
    public void uploadIXPlannerMeal(String _mDate, CommonItem ingredient, int isCompleted, int todays_calorie_col, boolean isRemove, int isSuggested, int isNutritenX, boolean isUpdate, long created, String targetArr) {
        final JSONObject keyDictGroup = getNutritionXPostDict(isRemove, _mDate, ingredient, isCompleted, todays_calorie_col, isSuggested, isNutritenX, isUpdate, 0, 0, created, targetArr);
        callRxWebService(true, keyDictGroup, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1007);
    }

    public void uploadIXPlannerMeal(String _mDate, CommonItem ingredient, int isCompleted, int todays_calorie_col, boolean isRemove, int isSuggested, int isNutritenX, boolean isUpdate, float grams, float servings, long created, String targetArr) {
        final JSONObject keyDictGroup = getNutritionXPostDict(isRemove, _mDate, ingredient, isCompleted, todays_calorie_col, isSuggested, isNutritenX, isUpdate, grams, servings, created, targetArr);
        callRxWebService(true, keyDictGroup, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1007);
    }


    private JSONObject getNutritionXPostDict(boolean isRemove, String week_day_meal, CommonItem commonItem, int isMealCompleted, int todays_calorie_col, int isSuggested, int isNutritenX, boolean isUpdate, float grams, float servingQty, long created, String targetArr) {
        // Adds, updates or removes one CommonItem entry (mainMealType 2) in a slot, building the
        // entry through getServerIxRequest. isUpdate takes priority over isRemove. The body is
        // stored in the mainDict and nutritionPlanner fields as well as returned.
        mainDict = new JSONObject();
        itemObj = new JSONObject();
        JSONObject commonItemItemObj = new JSONObject();
        JSONObject putObj = new JSONObject();
        nutritionPlanner = new JSONArray();
        JSONObject RequestItemsObj = new JSONObject();
        try {
            RealmHelper realmHelper = RealmHelper.getInstance();

            MealsRealmModel mealsRealmModel = realmHelper.openDB().fetchPlannerMeals(week_day_meal);
            JSONArray mealsArray;
            if (mealsRealmModel != null) {
                String meal = mealsRealmModel.getMealsModels();
                // Here an unparseable stored string throws straight to the outer catch, and the
                // body has no RequestItems.
                mealsArray = new JSONArray(meal);
            } else {
                mealsArray = new JSONArray();
            }

            if (isUpdate) {
                for (int j = 0; j < mealsArray.length(); j++) {
                    int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                    if (catogary == 2) {
                        Gson gson = new Gson();
                        CommonItem item = gson.fromJson(mealsArray.getJSONObject(j).toString(), CommonItem.class);
                        if (commonItem.getRecipe_id().equalsIgnoreCase(item.getRecipe_id())) {
                            // An update needs the same recipe id, ignoring case, and either an
                            // exact float match of grams to the stored server gram weight or of
                            // servingQty to the stored nutrition quantity. With stored 150 g and
                            // quantity 1, a call with 150 g and 2 servings matches on grams.
                            if (grams == item.getServingWeightGramsOnServer() || servingQty == item.getNutritionServingQuantity()) {
                                mealsArray.put(j, getServerIxRequest(commonItem, week_day_meal, isNutritenX, isSuggested, true));
                                break;
                            }
                        }
                    }
                }
            } else {
                if (isRemove) {
                    for (int j = 0; j < mealsArray.length(); j++) {
                        int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                        if (catogary == 2) {
                            Gson gson = new Gson();
                            CommonItem item = gson.fromJson(mealsArray.getJSONObject(j).toString(), CommonItem.class);
                            if (commonItem.getRecipe_id().equalsIgnoreCase(item.getRecipe_id())) {
                                // Removal needs all four serving values of the first matching
                                // type-2 entry to be equal, the floats compared with ==. Any
                                // difference leaves the array unchanged.
                                if (commonItem.getServingWeightGrams() == item.getServingWeightGrams() && commonItem.getServingQty() == item.getServingQty() && commonItem.getNutritionServingQuantity() == item.getNutritionServingQuantity() && TextUtils.equals(commonItem.getServingUnit(), item.getServingUnit())) {
                                    mealsArray.remove(j);
                                    break;
                                }
                            }
                        }
                    }

                } else {
                    // New CommonItem entries are appended, so the same food can appear several
                    // times in one slot.
                    mealsArray.put(getServerIxRequest(commonItem, week_day_meal, isNutritenX, isSuggested, false));
                }
            }
            itemObj.put("isMealCompleted", 1);
            itemObj.put("calorie_col", todays_calorie_col);
            itemObj.put("created_at", created);
            itemObj.put("target_macro_pattern", targetArr);
            itemObj.put("isNutritionX", isNutritenX);
            itemObj.put("meal_id", "meal_id");
            itemObj.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);
            itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
            itemObj.put("suggested", isSuggested);
            itemObj.put("udid", mUserData.getmNutritionSessionUid());
            itemObj.put("user_id", mUserData.getUserId());
            itemObj.put("week_day_meal", week_day_meal);
            itemObj.put("meal", mealsArray.toString());
            commonItemItemObj.put("Item", itemObj);
            putObj.put("PutRequest", commonItemItemObj);
            nutritionPlanner.put(putObj);
            RequestItemsObj.put("nutrition_day_meal_planner", nutritionPlanner);
            mainDict.put("RequestItems", RequestItemsObj);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RealmHelper.getInstance().closeDB();
        }
        return mainDict;
    }

    public void deletePlannerMeal(String week_day_meal) {
        // Deletes the whole slot record on the server with id 1006. Local Realm data is not
        // touched here.
        JSONObject mainDict = getPlannerMealToDelete(week_day_meal);
        callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1006);
    }

    public void uploadCustomFood(String _weekDayMeal, CustomFoods customFoods,
                                 boolean isNutritionx, int todays_calorie_col,
                                 boolean isRemove, int isSuggested, int isMealCompleted,
                                 boolean isUpdateFoodNew, long created, String targetArr) {
        JSONObject mainDict = getDictUploadCustomFood(_weekDayMeal, customFoods, isNutritionx, todays_calorie_col, isRemove, isSuggested, isMealCompleted, isUpdateFoodNew, 0, created, targetArr);
        callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1005);
    }

    public void uploadCustomFood(String _weekDayMeal, CustomFoods customFoods, boolean isNutritionx, int todays_calorie_col, boolean isRemove, int isSuggested, int isMealCompleted, boolean isUpdateFoodNew, float foodServings, long created, String targetArr) {
        JSONObject mainDict = getDictUploadCustomFood(_weekDayMeal, customFoods, isNutritionx, todays_calorie_col, isRemove, isSuggested, isMealCompleted, isUpdateFoodNew, foodServings, created, targetArr);
        callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1005);
    }

    public void createFood(CustomFoods customFoods) {
        // Posts without the loading dialog. The 1005 success echoes the stripped food item stored
        // in itemObj.
        JSONObject mainDict = createFoodJsonReq(customFoods);
        callRxWebService(false, mainDict, ServerUrls.Nutrition.CREATE_CUSTOM_FOOD, 1005);
    }

    public void createShoppingList(String shopping_list_id) {
        JSONObject mainDict = createShoppingListRequest(shopping_list_id);
        callRxWebService(false, mainDict, ServerUrls.Nutrition.CREATE_SHOPPING_LIST, 1005);
    }

    public void saveHydration(String date) {
        JSONObject mainDict = createHydrationDataRequest(date);
        callRxWebService(false, mainDict, ServerUrls.Nutrition.SAVE_HYDRATION_DATA, 1005);
    }

    public void saveGymHydration(String date) {
        // Id 2020 falls through to the default branch of onResult, so the raw server response is
        // forwarded.
        JSONObject mainDict = createGymHydrationDataRequest(date);
        callRxWebService(false, mainDict, "https://api.mealtracker.example/api/save_water_log", 2020);
    }

    public void stopPreviousHydrationRequest() {
        // Cancels through a new TransformRxWebCall instance, so anything it stops is whatever
        // cancelPendingRequests reaches beyond that instance.
        new TransformRxWebCall().cancelPendingRequests();
    }

    public void resetPlanner(boolean data) {
        // A true SELECT_RESET_TRANING skips this one reset. The flag is cleared either way, so the
        // next call runs normally.
        if (!Constants.SELECT_RESET_TRANING) {
            isReset = data;
            getDictResetPlanner();
        }
        Constants.SELECT_RESET_TRANING = false;
    }

    void resetPlannerFromServer(boolean data) {
        // Same flag handling as resetPlanner, but it starts the phase reset loop that answers on
        // 2019.
        if (!Constants.SELECT_RESET_TRANING) {
            isReset = data;
            getDictResetPlannerPhase();
        }
        Constants.SELECT_RESET_TRANING = false;
    }
    /**
     * Unlike getDictResetPlanner, this builder does not check isReset. An empty key list resets
     * local nutrition and reports success as 1020, not 2019.
     */
    private void getDictResetPlannerPhase() {
        List<String> weekDayMealsModelList;
        weekDayMealsModelList = getListOfAllPlannerWeekDayMealsPhase();
        if(weekDayMealsModelList.size()==0){
            RealmHelper.getInstance().resetNutrition();
            uploadUserInfoCallBack.onSuccessResponse(new JsonObject().toString(), 1020);
            return;
        }

        final JSONObject mainDict = new JSONObject();
        final JSONObject subDict = new JSONObject();

        final JSONArray jsonSet = new JSONArray();


        try {
            if (listWeekDatsMeals.size() > 0) {
                // at most 25 delete requests per batch
                int count = 0;
                for (int i = 0; i < listWeekDatsMeals.size(); i++) {
                    if (count == 25)
                        break;
                    final JSONObject timeDict_SET = new JSONObject();
                    final JSONObject keyDict_SET = new JSONObject();
                    postDictReset = new JSONObject();
                    postDictReset.put("week_day_meal", listWeekDatsMeals.get(i));
                    postDictReset.put("udid", mUserData.getmNutritionSessionUid());
                    keyDict_SET.put("Key", postDictReset);

                    timeDict_SET.put("DeleteRequest", keyDict_SET);
                    jsonSet.put(timeDict_SET);
                    count++;
                }
            }
            subDict.put("nutrition_day_meal_planner", jsonSet);
            mainDict.put("RequestItems", subDict);

            // The answer comes back as 2019, and onResult then deletes the batch locally and calls
            // this builder again.
            callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 2019);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void resetPlannerNew(boolean data) {
        // Starts the 1020 reset loop without checking SELECT_RESET_TRANING. With data false it
        // behaves like a local-only nutrition reset.
        isReset = data;
        List<String> weekDayMealsModelList;
        weekDayMealsModelList = getListOfAllPlannerWeekDayMeals();
        if(!data){
            onResult(new JsonObject().toString(), 1020);
            return;
        }

        if(weekDayMealsModelList.size()==0){
            onResult(new JsonObject().toString(), 1020);
            return;
        }
        final JSONObject mainDict = new JSONObject();
        final JSONObject subDict = new JSONObject();

        final JSONArray jsonSet = new JSONArray();


        try {
            if (listWeekDatsMeals.size() > 0) {
                // at most 25 delete requests per batch
                int count = 0;
                for (int i = 0; i < listWeekDatsMeals.size(); i++) {
                    if (count == 25)
                        break;
                    final JSONObject timeDict_SET = new JSONObject();
                    final JSONObject keyDict_SET = new JSONObject();
                    postDictReset = new JSONObject();
                    postDictReset.put("week_day_meal", listWeekDatsMeals.get(i));
                    postDictReset.put("udid", mUserData.getmNutritionSessionUid());
                    keyDict_SET.put("Key", postDictReset);

                    timeDict_SET.put("DeleteRequest", keyDict_SET);
                    jsonSet.put(timeDict_SET);
                    count++;
                }
            }
            subDict.put("nutrition_day_meal_planner", jsonSet);
            mainDict.put("RequestItems", subDict);

            callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1020);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadSuggestedMealsInPlanner(JSONArray transformTargetArr, ArrayList<PlannerMealData> todayMeals, int week_no, int day, Date date) {
        // Posts suggested meals for the day's slots with id 1019. The callback receives the
        // accumulated mealsList, not the server body.
        JSONObject reqJsonObject = getSuggestedMealsPostDict(transformTargetArr, todayMeals, week_no, day, date);
        callRxWebService(false, reqJsonObject, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1019);
    }

    public void suggestSingleMeal(String _mDate, String primary, int todays_calorie_col, int isMealCompleted, Date activeDate, JSONArray transformTargetArr) {
        // Posts the body from getDictSingleSuggestMeal directly, so the meal choice and slot
        // update must be complete when that method returns.
        JSONObject mainDict = getDictSingleSuggestMeal(_mDate, primary, todays_calorie_col, isMealCompleted, activeDate, transformTargetArr);
        callRxWebService(false, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1005);
    }

    private JSONObject getDictSingleSuggestMeal(final String _mDate, final String primary, final int todays_calorie_col, final int isMealCompleted, final Date activeDate, JSONArray transformTargetArr) {
        // All work runs inside runOnUiThread, which runs at once only when the caller is already
        // on the UI thread; from any other thread it is queued. So this must be called on the UI
        // thread for mainDict to be filled before it is returned. activity must be non-null.
        JSONObject mainDict = new JSONObject();

        activity.runOnUiThread(new Runnable() {
            public void run() {

        int calorie = 0;

        /* Favourite meal of this type, if one matches the nutrition filters */

        FavouritesRealmModel favoriteRealmObj =   RealmHelper.getInstance().openDB().getFavouriteMealListForPrimaryType(primary, todays_calorie_col);
            // The saved nutrition filter string is a comma list, split on commas with surrounding
            // spaces trimmed; the default comes from a string resource.
            String filterString = PreferenceConnector.readString("nutrition_filters", activity.getResources().getString(R.string.defaultfiltersstring), activity);
        if (favoriteRealmObj != null) {
            try {
            if (!TextUtils.isEmpty(favoriteRealmObj.getNutritionId())) {
                    isFavouriteSuggested = true;
                    int catagoryType = favoriteRealmObj.getMealJsonFileNumber();
                    String id = favoriteRealmObj.getNutritionId();
                    // The favourite is found among the meals loaded for its stored file number by
                    // recipe id, ignoring case. A meal without includes is taken at once.
                    // Otherwise its includes must equal the filter list by Utility.equalLists and
                    // the filter list must not be empty.
                    List<MealsModels> mealsModelsList = Constants.Meals.getTransformMeals(catagoryType);
                    for (MealsModels model : mealsModelsList) {
                        if (model.getRecipeId().equalsIgnoreCase(id)) {
                            if(model.getIncludes() == null){
                                mealObj = model;
                                break;
                            }else {
                                List<String> paramList = new ArrayList<String>(Arrays.asList(filterString.split("\\s*,\\s*")));
                                ArrayList<String> list_one = new ArrayList<>(paramList);
                                ArrayList<String> list_two = new ArrayList<>(model.getIncludes());
                                if(Utility.equalLists(list_one,list_two) == true && list_one.size()>0){
                                    mealObj = model;
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /* Otherwise a random meal for the calorie column of this type */
        if (mealObj == null) {
            mealIndex = -1;
            MiflinCalculation.ActiveCaloriesModels activeCaloriesModels = MiflinCalculation.getInstance().getActiveCaloriesModels(activeDate);


            // The meal list is chosen by the calorie column for the slot type. Breakfast and High
            // Carb both use the high column and Low Carb the low one. Reward uses the reward
            // column, raised to at least 450, so 380 becomes 450. Any other type leaves calorie at
            // 0.
            switch (primary) {
                case "Breakfast":
                    calorie = activeCaloriesModels.getHighCol();
                    break;
                case "Low Carb":
                    calorie = activeCaloriesModels.getLowCol();
                    break;
                case "High Carb":
                    calorie = activeCaloriesModels.getHighCol();

                    break;
                case "Reward":
                    calorie = activeCaloriesModels.getRewardCol();
                    if (calorie < 450) {
                        calorie = 450;
                    }
                    break;
            }

                // If no list exists for that calorie value, getTransformMealsIfNull supplies one.
                List<MealsModels> monthlyTransformMealsModelsTemp = Constants.Meals.getTransformMeals(calorie);

                if (monthlyTransformMealsModelsTemp == null) {
                    monthlyTransformMealsModelsTemp = Constants.Meals.getTransformMealsIfNull(calorie);
                }

                if (mUserData.isCustomMacros()) {
                        String mealType;
                        MacrosGoals.Macros todaysMacroNutritionType = PlannerCalculation.getInstance().getActiveMacroGoalDict(DateHelper.getDayFromDate(activeDate));

                        // On custom macros the type comes from the day's macro goals: carbs at or
                        // above fat gives High Carb, for example 200 against 70. Lower carbs, or
                        // no goals for the day, gives Low Carb.
                        if (todaysMacroNutritionType != null && todaysMacroNutritionType.getCustomMacroCarbs() >= todaysMacroNutritionType.getCustomMacroFat()) {
                            mealType = "High Carb";
                        }else {
                            mealType = "Low Carb";
                        }

                        MiflinCalculation.getInstance().filterMealsByType(monthlyTransformMealsModelsTemp, mealType);

                        for (Iterator<MealsModels> iterator = monthlyTransformMealsModelsTemp.iterator(); iterator.hasNext(); ) {
                            MealsModels model = iterator.next();
                            if(model.getIncludes() == null){
                                continue;
                            }else {
                                List<String> paramList = new ArrayList<String>(Arrays.asList(filterString.split("\\s*,\\s*")));
                                ArrayList<String> list_one = new ArrayList<>(paramList);
                                ArrayList<String> list_two = new ArrayList<>(model.getIncludes());

                                if(Utility.equalLists(list_one,list_two) == true && list_one.size()==0){
                                    iterator.remove();
                                }
                            }
                        }

                        // With an empty filtered list no meal is picked and mealObj stays null.
                        if (!monthlyTransformMealsModelsTemp.isEmpty()) {
                            int indexRandom = new Random().nextInt(monthlyTransformMealsModelsTemp.size());
                            mealObj = monthlyTransformMealsModelsTemp.get(indexRandom);
                        }
                } else {

                        // Without custom macros, a meal that has includes stays only if it shares
                        // at least one of them with the filter list, which retainAll checks. Meals
                        // without includes always stay. One survivor is then picked at random.
                        MiflinCalculation.getInstance().filterMealsByType(monthlyTransformMealsModelsTemp, primary);

                        for (Iterator<MealsModels> iterator = monthlyTransformMealsModelsTemp.iterator(); iterator.hasNext(); ) {
                            MealsModels model = iterator.next();
                            if(model.getIncludes() == null){
                                continue;
                            }else {
                                List<String> paramList = new ArrayList<String>(Arrays.asList(filterString.split("\\s*,\\s*")));
                                ArrayList<String> list_one = new ArrayList<>(paramList);
                                ArrayList<String> list_two = new ArrayList<>(model.getIncludes());
                                list_one.retainAll(list_two);
                                if (list_one.size() == 0) {
                                    iterator.remove();
                                }
                            }
                        }

                        if (!monthlyTransformMealsModelsTemp.isEmpty()) {
                            int indexRandom = new Random().nextInt(monthlyTransformMealsModelsTemp.size());
                            mealObj = monthlyTransformMealsModelsTemp.get(indexRandom);
                        }
                }
            }



                JSONObject item = new JSONObject();
                final JSONObject keyDict = new JSONObject();
                JSONArray jsonSet = new JSONArray();
                JSONObject timeDict_SET = new JSONObject();


                 /* Add Suggested Meal */
                try {

                    RealmHelper realmHelper = RealmHelper.getInstance();

                    MealsRealmModel mealsRealmModel = realmHelper.openDB().fetchPlannerMeals(_mDate);


                    itemObj = new JSONObject();
                    itemObj.put("week_day_meal", _mDate);
                    itemObj.put("udid", mUserData.getmNutritionSessionUid());
                    itemObj.put("user_id", mUserData.getUserId());
                    itemObj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
                    // If no meal was chosen, mealObj is null here and the throw is caught, so
                    // mainDict is returned without RequestItems.
                    itemObj.put("meal_id", mealObj.getRecipeId());
                    itemObj.put("calorie_col", todays_calorie_col);
                    itemObj.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);


                    JSONArray mealsArray = null;
                    if (mealsRealmModel != null) {
                        String meal = mealsRealmModel.getMealsModels();
                        try {
                            mealsArray = new JSONArray(meal);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mealsArray = new JSONArray();
                    }

                    // Every existing recipe entry in the slot is dropped before the suggestion is
                    // added, whatever the custom macro setting. The index steps back after each
                    // removal because of the shift.
                    for (int j = 0; j < mealsArray.length(); j++) {
                        int catogary = mealsArray.getJSONObject(j).getInt("mainMealType");
                        if (catogary == 1) {
                            mealsArray.remove(j);
                            j = j - 1;
                        }
                    }


                    Gson mealsJsonString = new Gson();
                    String json = mealsJsonString.toJson(mealObj);
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("week_day_meal", _mDate);
                    jsonObject.put("suggested", 1);
                    jsonObject.put("mainMealType", 1);
                    mealsArray.put(jsonObject);


                    itemObj.put("meal", mealsArray.toString());

                    itemObj.put("created_at", activeDate.getTime());
                    itemObj.put("target_macro_pattern", transformTargetArr.toString());

                    itemObj.put("isMealCompleted", 1);
                    itemObj.put("isNutritionX", 0);

                    // The slot-level suggested flag is 1 only when the suggestion is the slot's
                    // sole entry. Any other entry kept, such as a quick add, makes it 0.
                    if (mealsArray.length() > 1) {
                        itemObj.put("suggested", 0);
                    } else {
                        itemObj.put("suggested", 1);
                    }


                    item.put("Item", itemObj);

                    timeDict_SET.put("PutRequest", item);
                    jsonSet.put(timeDict_SET);
                    keyDict.put("nutrition_day_meal_planner", jsonSet);
                    mainDict.put("RequestItems", keyDict);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    RealmHelper.getInstance().closeDB();
                }
            }
        });

        return mainDict;
    }

    public void removeSuggestedMealsInPlanner(ArrayList<PlannerMealData> todayMeals, int week_no, int day) {
        // Deletes every suggested kmeal slot of the day with id 1006. Keys are also recorded for
        // getRemoveSuggestedMealsList.
        JSONObject requestObj = getRemoveSuggestedMealsPostDict(todayMeals, week_no, day);
        callRxWebService(true, requestObj, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1006);

    }

    private JSONObject getRemoveSuggestedMealsPostDict(ArrayList<PlannerMealData> todayMeals, int week_no, int day) {
        final JSONObject mainDict = new JSONObject();
        final JSONObject keyDict_SET = new JSONObject();
        final JSONArray jsonSet = new JSONArray();
        try {

            for (int j = 0; j < todayMeals.size(); j++) {
                PlannerMealData mealData = todayMeals.get(j);
                // Only slots whose type is "kmeal" and that are flagged suggested are deleted;
                // other slots are skipped. With none of those, the request carries an empty array.
                if (mealData.getSlot_type().equalsIgnoreCase("kmeal")) {
                    if (mealData.isSuggested()) {
                        JSONObject delReq = new JSONObject();
                        JSONObject optionsList = new JSONObject();
                        JSONObject key = new JSONObject();
                        // Keys follow week-day-meal order. Week 2, day 5, meal 3 gives "2-5-3",
                        // which matches the keys setUserMealWithWeekNumber writes.
                        String week_day_meal = week_no + "-" + day + "-" + mealData.getMeal_num();
                        key.put("week_day_meal", week_day_meal);
                        key.put("udid", mUserData.getmNutritionSessionUid());
                        optionsList.put("Key", key);
                        removedmealsList.add(week_day_meal);
                        delReq.put("DeleteRequest", optionsList);
                        jsonSet.put(delReq);

                    }
                }

            }

            keyDict_SET.put("nutrition_day_meal_planner", jsonSet);
            mainDict.put("RequestItems", keyDict_SET);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return mainDict;
    }

    private JSONObject getSuggestedMealsPostDict(JSONArray transformTargetArr, ArrayList<PlannerMealData> todayMeals, int week_no, int day, Date activeDate) {
        // Picks one random suggested meal for each "slot"-type entry of the day and collects the
        // PutRequests into one batch. RequestItems is attached when the fifth meal (index 4) is
        // processed, so with fewer than five meals the returned object stays empty.
        final JSONObject requestObj = new JSONObject();
        try {

        final JSONArray jsonSet = new JSONArray();
        JSONArray itemsArray = null;

        List<MealsModels> transformMealsModels = null;
        MealsModels mealsModels = null;

        List<Integer> suggestedMealIndex = new ArrayList<>();

        for (int j = 0; j < todayMeals.size(); j++) {
            PlannerMealData mealData = todayMeals.get(j);

                // A custom macro day chooses the meal file from the day's macro calories. Otherwise
                // the slot's own calorie column is used.
                transformMealsModels = Constants.Meals.getTransformMeals(PlannerCalculation.getInstance().isCustomMacroDay(activeDate)
                        ? PlannerCalculation.getInstance().getActiveMacroGoalDict(DateHelper.getDayFromDate(activeDate)).getCustomMacroCaloriesToReadJsonFile()
                        : mealData.getCalorieCol());
            // On a custom macro day the slot type is overwritten with High Carb or Low Carb,
            // whichever the macro goals give, so the match on primary below uses that type. If the
            // day has no goals, the call throws and the whole build stops in the catch.
            if (PlannerCalculation.getInstance().isCustomMacroDay(activeDate)) {
                MacrosGoals.Macros todaysMacroNutritionType = PlannerCalculation.getInstance().getActiveMacroGoalDict(DateHelper.getDayFromDate(activeDate));

                String mealType;
                if (todaysMacroNutritionType.getCustomMacroCarbs() >= todaysMacroNutritionType.getCustomMacroFat()) {
                    mealType = "High Carb";
                } else {
                    mealType = "Low Carb";
                }
                mealData.setType(mealType);
                MiflinCalculation.getInstance().filterMealsByType(transformMealsModels, mealType);


            }



            if(transformMealsModels!=null && transformMealsModels.size()>0) {

                itemsArray = new JSONArray();
                for (int i = 0; i < transformMealsModels.size(); i++) {
                    mealsModels = transformMealsModels.get(i);
                    // Candidates must have the slot's type as their primary, ignoring case. A meal
                    // with no includes, or an empty includes list, qualifies at once.
                    if (mealData.getType().equalsIgnoreCase(mealsModels.getPrimary())) {

                        Gson mealsJsonString = new Gson();
                        if(mealsModels.getIncludes()== null || mealsModels.getIncludes().size() == 0){
                            String json = mealsJsonString.toJson(mealsModels);
                            itemsArray.put(new JSONObject(json));
                        }else {
                            List<String> includes = mealsModels.getIncludes();
                            String filterString = PreferenceConnector.readString("nutrition_filters",context.getResources().getString(R.string.defaultfiltersstring), context);
                            List<String> paramList = new ArrayList<String>(Arrays.asList(filterString.split("\\s*,\\s*")));
                            boolean flag = false;
                            boolean flag2 = false;
                            // flag2 becomes true when any include is missing from the filter list,
                            // compared without case. So a meal qualifies only if all of its
                            // includes are among the user's filters.
                            for (int i2 = 0; i2 < includes.size(); i2++) {
                                flag = false;
                                for (int j2 = 0; j2 < paramList.size(); j2++) {
                                    if (includes.get(i2).toUpperCase().equalsIgnoreCase(paramList.get(j2).toUpperCase())) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    flag2 = true;
                                }
                            }

                            String s ="";
                            if(mealsModels.getSecondary()!=null){
                                s =  mealsModels.getSecondary();
                            }

                            // Position in the day also matters. Slots numbered below the meal
                            // count take Quick Prep or Grab n' Go meals, and the slot whose number
                            // equals the count takes Gourmet. With five meals, slots 1 to 4 get
                            // quick meals and slot 5 gets a gourmet one.
                            if (!flag2 && mealData.getMeal_num() < todayMeals.size() && (s.equalsIgnoreCase("Quick Prep")||s.equalsIgnoreCase("Grab n' Go"))){
                                String json = mealsJsonString.toJson(mealsModels);
                                itemsArray.put(new JSONObject(json));
                            }else if(!flag2 && mealData.getMeal_num() == todayMeals.size() && s.equalsIgnoreCase("Gourmet")){
                                String json = mealsJsonString.toJson(mealsModels);
                                itemsArray.put(new JSONObject(json));
                            }

                        }
                    }
                }

                // An empty candidate list leaves this slot without a meal. An index already used
                // is redrawn only once, so repeats are still possible.
                if (itemsArray.length() > 0) {
                int rand = new Random().nextInt(itemsArray.length());
                if (suggestedMealIndex.contains(rand)) {
                    rand = new Random().nextInt(itemsArray.length());
                }

                // Only entries whose slot type is "slot" produce a PutRequest. The index drawn is
                // remembered so the next slot can avoid reusing it once.
                if (itemsArray.getJSONObject(rand) != null && mealData.getSlot_type().equalsIgnoreCase("slot")) {
                    suggestedMealIndex.add(rand);
                    int todays_calorie_col = mealData.getCalorieCol();
                    jsonSet.put(setUserMealWithWeekNumber(mealData.getMeal_num(), mealData.getWeek_num(), day, itemsArray.getJSONObject(rand), false, todays_calorie_col, mealData.getCreatedAt(), transformTargetArr.toString()));
                }
                }
            }
            // the request is built once the fifth meal is processed; later meals still go into the same array
            if(j==4){
                final JSONObject subDict = new JSONObject();
                subDict.put("nutrition_day_meal_planner", jsonSet);
                requestObj.put("RequestItems", subDict);
            }

        }

        }catch (Exception e){
            e.printStackTrace();
        }

        return requestObj;
    }

    private JSONObject setUserMealWithWeekNumber(int meal_num, int week_no, int day, JSONObject mealsModels, boolean isNutritionX, int todays_calorie_col, long created, String targetArr) {
        // Wraps one chosen meal into a PutRequest for key week-day-meal, with the meal as the
        // slot's only entry and suggested set to 1. program_id here comes from getProgramUid
        // rather than the selected sub-program level that the other builders use.
        JSONObject mainDict = new JSONObject();
        JSONObject item = new JSONObject();
        JSONObject time = new JSONObject();
        try {
            String week_day_meal = week_no + "-" + day + "-" + meal_num;

            // Tagging is skipped when the object already carries a slot key, so a meal from an
            // earlier slot keeps that key and type.
            if (!mealsModels.has("week_day_meal")) {
                mealsModels.put("week_day_meal", week_day_meal);
                mealsModels.put("mainMealType", 1);  //1 defualt meal
            }
            time.put("week_day_meal", week_day_meal);
            time.put("udid", mUserData.getmNutritionSessionUid());
            time.put("user_id", mUserData.getUserId());
            time.put("program_id", mUserData.getProgramUid());
            time.put("meal_id", mealsModels.getString("recipe_id"));
            time.put("calorie_col", todays_calorie_col);
            time.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);

            time.put("isMealCompleted", 1);
            time.put("suggested", 1);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mealsModels);
            time.put("meal", jsonArray.toString());
            // The same object is added to mealsList before created_at, target_macro_pattern and
            // isNutritionX are set. Since the reference is shared, the 1019 echo includes those
            // fields too.
            mealsList.put(time);

            time.put("created_at", created);

            time.put("target_macro_pattern", targetArr);

            if (isNutritionX) {
                time.put("isNutritionX", 1);
            } else {
                time.put("isNutritionX", 0);
            }


            item.put("Item", time);
            mainDict.put("PutRequest", item);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainDict;
    }

    private void callRxWebService(boolean _is_WaitingDialog_needed, final JSONObject req, String url, final int serviceId) {
        // Each call makes a new TransformRxWebCall with this object as the result listener. All
        // responses come back through onResult, onError or onException with the given service id.
        final TransformRxWebCall webCall = new TransformRxWebCall(activity, null, this);
        webCall.makePostCallUpload(_is_WaitingDialog_needed, req, url, serviceId);
    }

    private void callRxWebServicePatch(boolean _is_WaitingDialog_needed, final JSONObject req, String url, final int serviceId) {
        final TransformRxWebCall webCall = new TransformRxWebCall(activity, null, this);
        webCall.makePatchCallUpload(_is_WaitingDialog_needed, req, url, serviceId);
    }

    public void markMealAsEaten(String _mDate, int markMeal) {
        // Sends the mark as a PATCH to the planner URL with id 1005. itemObj is not rebuilt, so
        // the success callback echoes whatever item was built last, or the raw response if none
        // was.
        JSONObject requestObj = getDictToShowMealMark(_mDate, markMeal);
        callRxWebServicePatch(true, requestObj, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1005);
    }

    private void callTodayMacrosWebServicePatch(boolean _is_WaitingDialog_needed, final JSONObject req, String url, final int serviceId) {
        final TransformRxWebCall webCall = new TransformRxWebCall(activity, null, this);
        webCall.makePatchCallTodayMacrosUpload(_is_WaitingDialog_needed, req, url, serviceId);
    }

    public void uploadTodayMealAsEaten(JSONArray todaysEatenMacros, JSONArray todaysMacros, Date date) {
        // Posts the macro log as a PATCH with id 1005, to an absolute endpoint rather than a
        // ServerUrls constant.
        JSONObject requestObj = getDictToShowTodayMacros(todaysEatenMacros, todaysMacros, date, todaysEatenMacros.toString(), todaysMacros.toString());
        callTodayMacrosWebServicePatch(true, requestObj, "https://api.mealtracker.example/api/save_macro_log", 1005);
    }

    public void addMultipleMealsInPlanner(String _weekDayMeal, String meals, int todays_calorie_col, int isMealCompleted, long created, String targetArr) {
        // Appends the parsed meals to the slot and posts with id 1005. The callback echoes the
        // updated item.
        JSONObject mainDict = addmultipleMealsRequest(_weekDayMeal, meals, todays_calorie_col, isMealCompleted, created, targetArr);
        callRxWebService(true, mainDict, ServerUrls.Nutrition.ADD_PLANNER_MEAL, 1005);
    }

    /**
     * Converts a CommonItem into a stored type-2 slot entry. It is static so other classes can
     * build the same shape. isUpdate reads the fields of an entry already on the server (title,
     * stored quantity, gram weight, size, recipe id), and otherwise the fields of a fresh search
     * result.
     */
    public static JSONObject getServerIxRequest(CommonItem commonItem, String week_day_meal, int isNutritenX, int isSuggested, boolean isUpdate) {
        JSONObject mainDictObj = new JSONObject();
        String foodName = isUpdate ? commonItem.getTitle() : commonItem.getFoodName();
        float nutritionServingQty = isUpdate ? commonItem.getNutritionServingQuantity() : commonItem.getServingQty();
        float servingWtGrams = isUpdate ? commonItem.getServingWeightGramsOnServer() : commonItem.getServingWeightGrams();
        String servingUnit = isUpdate ? commonItem.getNutritionServingSize() : commonItem.getServingUnit();
        String tagId = isUpdate ? commonItem.getRecipe_id() : commonItem.getTagId();

        try {
            mainDictObj.put("ingredients", new JSONArray(new Gson().toJson(commonItem.getNutritionXIng())));
            mainDictObj.put("pro", commonItem.getPro());
            mainDictObj.put("cal", commonItem.getCal());
            mainDictObj.put("carb", commonItem.getCarb());
            mainDictObj.put("fat", commonItem.getFat());
            mainDictObj.put("title", foodName);
            mainDictObj.put("nutritionServingQuantity", nutritionServingQty);
            mainDictObj.put("nutritionServingSize", servingUnit);
            mainDictObj.put("servingWeightGrams", servingWtGrams);
            // Image order: an update keeps asset_image. Otherwise the photo thumbnail wins, then
            // asset_image. For branded items a thumbnail then overrides asset_image even on
            // update.
            if (isUpdate) {
                mainDictObj.put("asset_image", commonItem.getAsset_image());
            } else if (commonItem.getPhoto() != null && commonItem.getPhoto().getThumb() != null) {
                mainDictObj.put("asset_image", commonItem.getPhoto().getThumb());
            } else if (commonItem.getAsset_image() != null) {
                mainDictObj.put("asset_image", commonItem.getAsset_image());
            }
            if (commonItem.isBranded()) {
                if (commonItem.getPhoto() != null && commonItem.getPhoto().getThumb() != null) {
                    mainDictObj.put("asset_image", commonItem.getPhoto().getThumb());
                }
            } else {
                // A non-branded item with a large image takes the thumbnail as its large image
                // when one exists, and otherwise keeps its own large image.
                if (!TextUtils.isEmpty(commonItem.getAsset_image_large())) {
                    if (commonItem.getPhoto() != null && commonItem.getPhoto().getThumb() != null) {
                        mainDictObj.put("asset_image_large", commonItem.getPhoto().getThumb());
                    } else {
                        mainDictObj.put("asset_image_large", commonItem.getAsset_image_large());
                    }
                }
            }

            // When no large image was set, the small one is copied, so clients reading
            // asset_image_large get an image whenever one exists.
            if (!mainDictObj.has("asset_image_large")) {
                if (mainDictObj.has("asset_image")) {
                    mainDictObj.put("asset_image_large", mainDictObj.getString("asset_image"));
                }
            }

            mainDictObj.put("recipe_id", tagId);
            // An empty or null brand name is written back as "" on the passed item itself, not
            // only in the JSON.
            if (TextUtils.isEmpty(commonItem.getBrandName())) {
                commonItem.setBrandName("");
            }
            mainDictObj.put("brandName", commonItem.getBrandName());
            mainDictObj.put("isBrandedFood", commonItem.isBranded() ? 1 : 0);
            mainDictObj.put("week_day_meal", week_day_meal);
            mainDictObj.put("isNutritionX", isNutritenX);
            mainDictObj.put("mainMealType", 2);
            mainDictObj.put("suggested", isSuggested);
            // Alternative measures are sent only when there are two or more; a single measure is
            // left out.
            if (commonItem.getAlt_measures() != null) {
                if (commonItem.getAlt_measures().size() > 1) {
                    JSONArray altMeasureJsonArray = new JSONArray();
                    for (AltMeasuresIx altMeasure : commonItem.getAlt_measures()) {
                        altMeasureJsonArray.put(new JSONObject(new Gson().toJson(altMeasure)));
                    }
                    if (altMeasureJsonArray.length() > 0) {
                        mainDictObj.put("alt_measures", altMeasureJsonArray);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainDictObj;
    }
}
