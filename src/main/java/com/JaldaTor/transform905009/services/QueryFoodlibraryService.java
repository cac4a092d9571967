/*
 * Downloads the signed-in user's saved single meals, recipes and custom foods as a WorkManager job
 * and writes them into the local database. doWork fires three asynchronous GET requests, then
 * blocks on a shared CountDownLatch until each request's callback has counted down once, whether
 * it succeeded or failed. Any callback that fails, by network error or by a parse or insert
 * exception, sets a shared AtomicBoolean, and that turns the job's result into a retry. Meals and
 * recipes are mapped field by field into RealmCustomFoods rows and inserted through RealmHelper.
 * Custom foods are converted by CustomFoods and inserted through CustomFoodPresenter.
 */
package com.JaldaTor.transform905009.services;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.presenter.CustomFoodPresenter;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QueryFoodlibraryService extends Worker {

    /**
     * The count of 3 must equal the number of requests started in doWork, because each callback
     * path counts down exactly once. A higher count leaves await blocked, and a lower one lets
     * doWork return before all data is stored.
     */
    private final CountDownLatch latch = new CountDownLatch(3);
    /**
     * Written from the network callbacks, possibly off the worker thread, and never reset, so a
     * failure in any one of the three requests decides the result.
     */
    private final AtomicBoolean failed = new AtomicBoolean(false);

    public QueryFoodlibraryService(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Runs on WorkManager's background thread, so blocking it on the latch does not stall the UI.
     */
    @NonNull
    @Override
    public Result doWork() {
        // The three fetches are asynchronous, so doWork waits until every response has been handled;
        // their order here sets request order only, not completion order.
        getMealsDataFromServer();
        fatchRecipeDataFromServer();
        fetchCommonFoodsFromRemote();

        try {
            // There is no timeout, so this returns only after all three callbacks have counted
            // down.
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, then asks for a retry.
            Thread.currentThread().interrupt();
            return Result.retry();
        }

        // A failed request asks WorkManager to retry this work.
        return failed.get() ? Result.retry() : Result.success();
    }
    /**
     * The user id is appended to the URL path here, while the other two requests send it as the
     * "udid" query parameter.
     */
    private void fetchCommonFoodsFromRemote() {
        String url = ServerUrls.Nutrition.GET_MEALS_CUSTOM + TransformApp.getInstance().getUserSession().get().getUserId();
        AndroidNetworking.get(url).setTag(QueryFoodlibraryService.this).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject resObj) {
                try {
                    // A response without an "items" array throws here; the exception is caught
                    // below and marks the job as failed.
                    JSONArray jsonArray = resObj.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CustomFoods foods = new CustomFoods();
                        foods.convertToMealFromServerObj(jsonObject);
                        // Items are inserted one at a time, so an exception partway through keeps
                        // the earlier inserts and skips the flag write below.
                        CustomFoodPresenter.Companion.insertCustomFoodMealInDb(foods);
                    }
                    // Clears "fetch_custom_foods" only after the loop finishes without an
                    // exception; an empty "items" array still clears it.
                    PreferenceConnector.writeBoolean("fetch_custom_foods", false, TransformApp.getInstance().getApplicationContext());

                } catch (Exception ex) {
                    ex.printStackTrace();
                    failed.set(true);
                } finally {
                    // The finally block gives exactly one countdown per response, whether parsing
                    // succeeds or throws.
                    latch.countDown();
                }
            }

            @Override
            public void onError(ANError anError) {
                // Nothing is stored on a request error, and the failure flag makes doWork return
                // retry.
                failed.set(true);
                latch.countDown();
            }
        });
    }

    private void fatchRecipeDataFromServer() {

        // The user id goes in the "udid" query parameter, and the request is tagged with its own
        // URL.
        AndroidNetworking.get(ServerUrls.Nutrition.NUTRITION_USER_RECIPES).addQueryParameter("udid", TransformApp.getInstance().getUserSession().get().getUserId()).setTag(ServerUrls.Nutrition.NUTRITION_USER_RECIPES).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Works on a re-parsed copy of the response; a missing "items" array throws
                    // and is caught below.
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray jsonArray = object.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RealmCustomFoods customFoods = new RealmCustomFoods();
                        // Flags each row as a recipe, not as a saved single meal or a custom food.
                        customFoods.setCustomFood(false);
                        customFoods.setSavedSingleMeal(false);
                        customFoods.setCustomFood("");
                        customFoods.setRecipeMeal(true);

                        customFoods.setImagePathRecipe(jsonObject.optString("image_name"));
                        // optDouble yields NaN for a missing key, so absent servings or macros are
                        // stored as NaN rather than 0.
                        customFoods.setServingNumber(jsonObject.optDouble("recipe_servings"));
                        customFoods.setServingMeasure(jsonObject.optString("recipe_measurement"));
                        customFoods.setRecipeInstruction(jsonObject.optString("recipe_instructions"));
                        // created_at is read as epoch milliseconds; a missing value gives 0, which
                        // is the epoch itself.
                        customFoods.setDateCreated(new Date(jsonObject.optLong("created_at")));
                        customFoods.setFoodId(jsonObject.optString("recipeID"));
                        customFoods.setMeal(jsonObject.optString("recipe_ingredients"));
                        customFoods.setSingleDayMealName(jsonObject.optString("recipe_name"));
                        customFoods.setCal(jsonObject.optDouble("calories"));
                        customFoods.setCarb(jsonObject.optDouble("carbs"));
                        customFoods.setFat(jsonObject.optDouble("fat"));
                        customFoods.setPro(jsonObject.optDouble("protein"));
                        customFoods.setCategory(jsonObject.optString("recipe_category"));
                        customFoods.setLanguage(jsonObject.optString("language"));
                        // Ownership sets the community type. A food_udid matching the current
                        // user's id, ignoring case, gives 0, and any other non-empty id gives 1.
                        // An empty or missing one gives 0 and records the current user as owner.
                        // For example, "ABC" against user "abc" gives 0.
                        if (!TextUtils.isEmpty(jsonObject.optString("food_udid"))) {
                            customFoods.setFoodUdid(jsonObject.optString("food_udid"));
                            if (jsonObject.optString("food_udid").equalsIgnoreCase(TransformApp.getInstance().getUserSession().get().getUser().getUserId())) {
                                customFoods.setIsCommunityType(0);
                            } else {
                                customFoods.setIsCommunityType(1);
                            }
                        } else {
                            customFoods.setIsCommunityType(0);
                            customFoods.setFoodUdid(TransformApp.getInstance().getUserSession().get().getUser().getUserId());
                        }
                        // Each recipe is inserted as soon as it is built, so a parse error in item
                        // 3 leaves items 1 and 2 stored.
                        RealmHelper.getInstance().openDB().insertObj(customFoods);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    failed.set(true);
                } finally {
                    latch.countDown();
                }

            }

            @Override
            public void onError(ANError anError) {
                failed.set(true);
                latch.countDown();
            }
        });
    }

    /**
     * Each item carries a "meal" field that holds a JSON array encoded as a string, and this
     * method expands it into one or more RealmCustomFoods rows.
     */
    private void getMealsDataFromServer() {
        String url = ServerUrls.Nutrition.SAVE_SINGLE_MEAL;

        AndroidNetworking.get(url).addQueryParameter("udid", TransformApp.getInstance().getUserSession().get().getUserId()).setTag(ServerUrls.Nutrition.SAVE_SINGLE_MEAL).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String heo = jsonObject.optString("meal");

                        // optString returns "" for a missing "meal". Parsing "" or any non-array
                        // text throws, which is caught below and fails the job.
                        JSONArray jsonArray1 = new JSONArray(heo);
                        // With n entries, the item yields n rows. Each entry supplies image,
                        // servings and instructions. Date, mealID, name, macros and the stored
                        // meal string come from the parent item, so all n rows share the same
                        // foodId.
                        if (jsonArray1.length() > 0) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                RealmCustomFoods customFoods = new RealmCustomFoods();
                                customFoods.setCustomFood(false);
                                customFoods.setSavedSingleMeal(true);
                                customFoods.setCustomFood("");
                                customFoods.setRecipeMeal(false);

                                customFoods.setImagePathRecipe(jsonObject1.optString("asset_image"));
                                customFoods.setServingNumber(jsonObject1.optDouble("recipe_servings"));
                                customFoods.setServingMeasure(jsonObject1.optString("recipe_measurement"));
                                customFoods.setRecipeInstruction(jsonObject1.optString("recipe_instructions"));

                                customFoods.setDateCreated(new Date(jsonObject.optLong("created_at")));
                                customFoods.setFoodId(jsonObject.optString("mealID"));
                                String jsonString = jsonObject.getString("meal");
                                // nextValue reads the first value of the meal text, to decide
                                // whether it is an array whose entries need rewriting.
                                Object json = new JSONTokener(jsonString).nextValue();
                                if (json instanceof JSONArray) {

                                    JSONArray jsonArray2 = new JSONArray();
                                    JSONArray jsonArraySub = new JSONArray(jsonString);
                                    for (int k = 0; k < jsonArraySub.length(); k++) {
                                        JSONObject jsonObject2 = jsonArraySub.getJSONObject(k);
                                        // Entries with mainMealType 5 whose ingredients are a JSON
                                        // array have that array replaced by its string form. For
                                        // example, [{"id":1}] becomes the string "[{\"id\":1}]",
                                        // so the stored meal keeps ingredients as text for that
                                        // type.
                                        if (jsonObject2.optInt("mainMealType") == 5 && jsonObject2.opt("ingredients") instanceof JSONArray) {
                                            jsonObject2.put("ingredients", jsonObject2.optJSONArray("ingredients").toString());
                                        }
                                        // Writing at index k keeps the rewritten entries in the
                                        // order they arrived.
                                        jsonArray2.put(k, jsonObject2);
                                    }
                                    customFoods.setMeal(jsonArray2.toString());

                                } else {
                                    customFoods.setMeal(jsonObject.optString("meal"));
                                }


                                customFoods.setSingleDayMealName(jsonObject.optString("mealName"));
                                customFoods.setCal(jsonObject.optDouble("cals"));
                                customFoods.setCarb(jsonObject.optDouble("carbs"));
                                customFoods.setFat(jsonObject.optDouble("fat"));
                                customFoods.setPro(jsonObject.optDouble("pro"));
                                // Each row is inserted immediately, so a later exception leaves
                                // the rows already written in place.
                                RealmHelper.getInstance().openDB().insertObj(customFoods);

                            }
                        } else {

                            // An empty meal array still produces one row, with no image, serving
                            // or instruction fields and without setting the recipe flag.
                            RealmCustomFoods customFoods = new RealmCustomFoods();
                            customFoods.setCustomFood(false);
                            customFoods.setSavedSingleMeal(true);
                            customFoods.setCustomFood("");
                            customFoods.setDateCreated(new Date(jsonObject.optLong("created_at")));
                            customFoods.setFoodId(jsonObject.optString("mealID"));
                            String jsonString = jsonObject.getString("meal");
                            Object json = new JSONTokener(jsonString).nextValue();
                            if (json instanceof JSONArray) {

                                JSONArray jsonArray2 = new JSONArray();
                                JSONArray jsonArraySub = new JSONArray(jsonString);
                                for (int j = 0; j < jsonArraySub.length(); j++) {
                                    JSONObject jsonObject2 = jsonArraySub.getJSONObject(j);
                                    // Applies the same mainMealType 5 rewrite as the non-empty
                                    // branch, so both paths store ingredients the same way.
                                    if (jsonObject2.optInt("mainMealType") == 5 && jsonObject2.opt("ingredients") instanceof JSONArray) {
                                        jsonObject2.put("ingredients", jsonObject2.optJSONArray("ingredients").toString());
                                    }
                                    jsonArray2.put(j, jsonObject2);
                                }
                                customFoods.setMeal(jsonArray2.toString());

                            } else {
                                customFoods.setMeal(jsonObject.optString("meal"));
                            }

                            customFoods.setSingleDayMealName(jsonObject.optString("mealName"));
                            customFoods.setCal(jsonObject.optDouble("cals"));
                            customFoods.setCarb(jsonObject.optDouble("carbs"));
                            customFoods.setFat(jsonObject.optDouble("fat"));
                            customFoods.setPro(jsonObject.optDouble("pro"));
                            RealmHelper.getInstance().openDB().insertObj(customFoods);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed.set(true);
                } finally {
                    // Counts down once for this request, whatever happened in the parsing above.
                    latch.countDown();
                }

            }

            @Override
            public void onError(ANError anError) {
                // A request error stores nothing and makes doWork return retry.
                failed.set(true);
                latch.countDown();
            }
        });

    }
}
