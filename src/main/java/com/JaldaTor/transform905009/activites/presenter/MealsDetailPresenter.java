/*
 * Backs a meal detail screen by reading the launch intent into mode flags and a MealsModels,
 * formatting that meal for display, and carrying out the action the screen was opened for. The
 * local list actions append a MultipleMealModels to, or remove one from, a static list held by the
 * recipe, update-meals or save-day screen, then go back with RESULT_OK. The planner and favourite
 * actions call web APIs, mirror successful responses into the Realm store, and report back through
 * the activity result or the MealsDetailInterator. getIntentExtras has to run first, because every
 * other method reads the mealObj, weekDayMeal, calorie_col and targetMacros it sets.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.MealsDetailActivity;
import com.JaldaTor.transform905009.activites.UpdateMealsActivity;
import com.JaldaTor.transform905009.activites.interactor.MealsDetailInterator;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.model.IngredientsItem;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.FavouriteMealsApi;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealsDetailPresenter extends BasePresenter {

    /**
     * Index of the entry in the update-meals list that this screen was opened for; -1 means the
     * screen was opened without one.
     */
    private int fromUpdateMealsPosition = -1;
    /**
     * Mode flags copied from the launch intent; each keeps its default unless the intent carries
     * the matching extra.
     */
    private boolean FROMSAVEDAYMEALDETAIL, FROMNUTRITIONIX = false, FROMSAVEDAYMEALDETAILMEALMANGER = false, FROMSAVEDAYMEALDETAILUPDATE = false, FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER = false;
    /**
     * Passed unchanged to every planner upload and local insert; it is read only when the intent
     * carries targetMacros.
     */
    private long createdAt;
    /**
     * weekDayMeal is the key used to look up, store and delete this meal's planner row in Realm.
     */
    private String weekDayMeal, thumpLink, videoLink, commomUrl, targetMacros;
    /**
     * isRemoveFav is true while the meal is already a favourite, so the favourite action should
     * remove it; isFavouriteChanged becomes true after any successful add or remove.
     */
    private boolean isPlanner, isKMeal, changeMeal, isHomeSuggested, isShopping, isRemoveFav, isFavouriteChanged, fromRecipe, fromUpdateMeals, isAddMeal;
    private MealsModels mealObj;
    private MealsDetailInterator mealsInterator;
    /**
     * Kept to set results, finish or go back, and to give the API helpers a context.
     */
    private AppCompatActivity activity;
    private int calorie_col;
    /**
     * Set by the activity; the two share methods need it to be non-null.
     */
    Bitmap imgBitmap;


    /**
     * The cast throws ClassCastException unless the activity implements MealsDetailInterator,
     * which receives the favourite callbacks.
     */
    public MealsDetailPresenter(AppCompatActivity activity) {
        mealsInterator = (MealsDetailInterator) activity;
        this.activity = activity;
    }

    public String getCommonUrl() {
        return commomUrl;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getThumpLink() {
        return thumpLink;
    }

    public boolean isAddMeal() {
        return isAddMeal;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }


    public boolean getFromRecipe() {
        return fromRecipe;
    }

    public boolean getUpdateMeals() {
        return fromUpdateMeals;
    }

    public boolean getSaveDayDetail() {
        return FROMSAVEDAYMEALDETAIL;
    }

    public boolean getSaveDayDetailMealManager() {
        return FROMSAVEDAYMEALDETAILMEALMANGER;
    }

    public boolean getSaveDayDetailUpdate() {
        return FROMSAVEDAYMEALDETAILUPDATE;
    }

    public boolean getSaveDayDetailUpdateMealManager() {
        return FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER;
    }

    public boolean getFromNutritionIX() {
        return FROMNUTRITIONIX;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public boolean isHomeSuggested() {
        return isHomeSuggested;
    }

    public boolean isChangeMeal() {
        return changeMeal;
    }

    public boolean isShopping() {
        return isShopping;
    }

    public boolean isFavouriteChanged() {
        return isFavouriteChanged;
    }

    public boolean isKMeal() {
        return isKMeal;
    }

    public boolean isPlanner() {
        return isPlanner;
    }

    public void setRemoveFav(boolean removeFav) {
        this.isRemoveFav = removeFav;
    }

    public boolean isRemoveFav() {
        return isRemoveFav;
    }

    /**
     * Returns at once on a null intent. Any exception inside, such as one from a missing meal
     * extra making mealObj null, is printed and stops parsing, so every field after that point
     * keeps its previous value.
     */
    public void getIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            if (intent.hasExtra("FROMSAVEDAYMEALDETAIL"))
                FROMSAVEDAYMEALDETAIL = intent.getBooleanExtra("FROMSAVEDAYMEALDETAIL", false);
            if (intent.hasExtra("FROMSAVEDAYMEALDETAILMEALMANGER"))
                FROMSAVEDAYMEALDETAILMEALMANGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILMEALMANGER", false);
            if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATE"))
                FROMSAVEDAYMEALDETAILUPDATE = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATE", false);
            if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER"))
                FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", false);
            if (intent.hasExtra("FROMNUTRITIONIX"))
                FROMNUTRITIONIX = intent.getBooleanExtra("FROMNUTRITIONIX", false);

            // mealObj is read even if the extra is absent, so it can be null here.
            mealObj = (MealsModels) intent.getExtras().getSerializable("meal");
            isAddMeal = intent.getExtras().getBoolean("is_add_meal");
            // A missing position falls back to -1, which makes addMealsData append rather than
            // remove.
            fromUpdateMealsPosition = intent.getIntExtra("fromUpdateMealsPosition", -1);
            // calorie_col is read only together with isPlanner; on other launches it stays 0.
            if (intent.hasExtra("isPlanner")) {
                isPlanner = intent.getBooleanExtra("isPlanner", false);
                calorie_col = intent.getIntExtra("calorie_col", 0);
            }
            if (intent.hasExtra("targetMacros")) {
                targetMacros = intent.getStringExtra("targetMacros");
                createdAt = intent.getLongExtra("createdAt", 0);
            }
            if (intent.hasExtra("changeMeal")) {
                changeMeal = intent.getBooleanExtra("changeMeal", false);
            }
            if (intent.hasExtra("isHomeSuggested")) {
                isHomeSuggested = intent.getBooleanExtra("isHomeSuggested", false);
            }
            // A shopping launch sets isPlanner too, and this comes before the isPlanner() check
            // below, so it also loads week_day_meal and isKMeal.
            if (intent.hasExtra("isShopping")) {
                isPlanner = intent.getBooleanExtra("isShopping", false);
                isShopping = intent.getBooleanExtra("isShopping", false);
            }
            if (intent.hasExtra("fromUpdateMeals")) {
                fromUpdateMeals = intent.getBooleanExtra("fromUpdateMeals", false);
            }

            if (isPlanner()) {
                weekDayMeal = intent.getStringExtra("week_day_meal");
                // isKMeal records whether a planner row already exists for this week-day meal key.
                isKMeal = RealmHelper.getInstance().hasPlannerMealInDb(weekDayMeal);
            }
            // Opening the screen for a meal that is already a favourite starts it in remove mode.
            if (RealmHelper.getInstance().openDB().checkIfNutritionIdExistsInFavourites(mealObj.getRecipeId())) {
                setRemoveFav(true);
            }
            if (intent.hasExtra("FROMRECIPE")) {
                fromRecipe = intent.getBooleanExtra("FROMRECIPE", false);
            }
            // Empty strings are treated like null, so each link stays null unless the meal has
            // real text for it.
            if (mealObj.getVideo() != null && !mealObj.getVideo().equals("")) {
                videoLink = mealObj.getVideo();
            }
            if (mealObj.getThumbnail() != null && !mealObj.getThumbnail().equals("")) {
                thumpLink = mealObj.getThumbnail();
            }
            if (mealObj.getCommon_url() != null && !mealObj.getCommon_url().equals("")) {
                commomUrl = mealObj.getCommon_url();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding at index size() appends, e.g. a list of 3 items gets the new meal at index 3. The
     * entry is marked as a plain, non-suggested meal of main type 1.
     */
    public void addRecipe() {
        int addPosition = CreateRecipeActivity.Companion.getArrayList().size();
        MultipleMealModels multipleMealModels = new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(1);
        multipleMealModels.setMealsModels(mealObj);
        CreateRecipeActivity.Companion.getArrayList().add(addPosition, multipleMealModels);
        // Setting the result before onBackPressed lets the caller see RESULT_OK when this screen
        // closes.
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }

    public void addMealsData() {
        int addPosition = UpdateMealsActivity.Companion.getListItems().size();
        MultipleMealModels multipleMealModels = new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(1);
        multipleMealModels.setMealsModels(mealObj);
        // With no position the meal is appended; with a position, the entry at that index is
        // removed instead. An index outside the list makes remove throw IndexOutOfBoundsException.
        if (fromUpdateMealsPosition == -1) {
            UpdateMealsActivity.Companion.getListItems().add(addPosition, multipleMealModels);
        } else {
            UpdateMealsActivity.Companion.getListItems().remove(fromUpdateMealsPosition);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }

    /**
     * Appends the meal to the save-day screen's shared list, then returns RESULT_OK.
     */
    public void addSaveDayDetail() {
        int addPosition = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();
        MultipleMealModels multipleMealModels = new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(1);
        multipleMealModels.setMealsModels(mealObj);
        SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(addPosition, multipleMealModels);
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }

    /**
     * Appends to the same save-day list as addSaveDayDetail.
     */
    public void addSaveDayDetailMealManager() {
        int addPosition = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();
        MultipleMealModels multipleMealModels = new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(1);
        multipleMealModels.setMealsModels(mealObj);
        SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(addPosition, multipleMealModels);
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }

    /**
     * Only raises the save-day screen's removed flag; nothing is added to any list.
     */
    public void addSaveDayDetailUpdate() {
        SaveDayDetailActivity.Companion.setRemoved(true);
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }

    /**
     * Removes the save-day entry at the slot chosen in the meal manager screen.
     */
    public void addSaveDayDetailUpdateMealManager() {
        SaveDayDetailActivity.Companion.getMultipleMealModelsList().remove(SaveDayDetailMealManagerActivity.Companion.getSelectedSloatPosition());
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }

    public void addMealToPlanner() {
        // Sets a global that stays in place for later screens, before the request is sent.
        Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";

        try {
            // The existing planner row, if one exists, supplies its meal-completed value for the
            // upload.
            MealsRealmModel mealsRealmModel = RealmHelper.getInstance().openDB().fetchPlannerMeals(weekDayMeal);

            UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int webCallId) {
                    // A null response is ignored, and the screen stays open.
                    if (response == null) {
                        return;
                    }
                    // Only ids 1005 and 1007 close the screen; other ids, errors and exceptions
                    // leave it open.
                    if (webCallId == 1005 || webCallId == 1007) {
                        try {

                            if (webCallId == 1005) {
                                try {
                                    // For 1005 the response's meal string and suggested value are
                                    // saved into the local planner row; a parse failure is printed
                                    // and the screen still closes.
                                    JSONObject jsonObject = new JSONObject(response);

                                    RealmHelper.getInstance().insertNutritionIxMealsInPlanner(jsonObject.getString("meal"),
                                            weekDayMeal, jsonObject.getInt("suggested"), 1, calorie_col, "", "", 1, targetMacros, createdAt);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Result extras tell the caller the planner changed and, where
                            // relevant, that the screen came from shopping or changed a favourite.
                            Intent intent = new Intent();
                            if (isShopping) {
                                intent.putExtra("isShopping", true);
                            }
                            intent.putExtra("isPlannerUpdated", true);
                            if (isFavouriteChanged()) {
                                intent.putExtra("isFavChanged", true);
                            }

                            // Runs before the planner result, which also carries the favourite
                            // flag, so the isPlannerUpdated and isShopping extras are kept.
                            setActivityResult();
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErrorResponse(String response, int webCallId) {

                }

                @Override
                public void onException(String response, int webCallId) {
                }
            });
            // Without a stored row the upload sends 0 as the completed value.
            if (mealsRealmModel != null) {
                uploadMealInPlanner.uploadPlannerMeal(weekDayMeal, mealObj, false, calorie_col, false, 0, mealsRealmModel.getIsMealCompleted(), targetMacros, createdAt);
            } else {
                uploadMealInPlanner.uploadPlannerMeal(weekDayMeal, mealObj, false, calorie_col, false, 0, 0, targetMacros, createdAt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends nothing unless a planner row exists for weekDayMeal.
     */
    public void removeMealFromPlanner() {
        Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";

        try {
            // final so the callback can read the row's values as they were before the request.
            final MealsRealmModel mealsRealmModel = RealmHelper.getInstance().openDB().fetchPlannerMeals(weekDayMeal);

            UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int webCallId) {
                    // On 1005 the stored meal list is rewritten from the response; on 1006 the
                    // local row is deleted. Unlike addMealToPlanner, any success id closes the
                    // screen.
                    if (webCallId == 1005) {
                        try {
                            int mealCompleted = 0, isNutritionIx = 0;
                            JSONObject jsonObject = new JSONObject(response);
                            // Keeps the row's completed and source values, and falls back to 0 for
                            // both when there is no row.
                            if (mealsRealmModel != null) {
                                mealCompleted = mealsRealmModel.getIsMealCompleted();
                                isNutritionIx = mealsRealmModel.getIsNutritionX();
                            }
                            // Re-parsing and re-serialising the meal array checks that it is valid
                            // JSON before it is stored.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("meal"));

                            RealmHelper.getInstance().insertNutritionIxMealsInPlanner(jsonArray.toString(),
                                    weekDayMeal, 0, isNutritionIx, calorie_col, getMealName(), getMealName(),
                                    mealCompleted, targetMacros, createdAt);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (webCallId == 1006) {
                        RealmHelper.getInstance().deleteMealFromPlanner(weekDayMeal);
                    }

                    Intent intent = new Intent();
                    if (isShopping) {
                        intent.putExtra("isShopping", true);
                    }
                    intent.putExtra("isPlannerUpdated", true);
                    if (isFavouriteChanged()) {
                        intent.putExtra("isFavChanged", true);
                    }
                    // Uses the same result order as addMealToPlanner.
                    setActivityResult();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }

                @Override
                public void onErrorResponse(String response, int webCallId) {

                }

                @Override
                public void onException(String response, int webCallId) {
                }
            });

            // The stored meals are a JSON array: with more than one meal, e.g. two, the list is
            // uploaded again with the flag true; with one or zero, the whole planner meal is
            // deleted.
            if (mealsRealmModel != null) {
                try {
                    JSONArray jArray = new JSONArray(mealsRealmModel.getMealsModels());
                    if (jArray.length() > 1)
                        uploadMealInPlanner.uploadPlannerMeal(weekDayMeal, mealObj, false, calorie_col, true, 0, mealsRealmModel.getIsMealCompleted(), targetMacros, createdAt);
                    else
                        uploadMealInPlanner.deletePlannerMeal(weekDayMeal);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless a favourite changed, so otherwise any earlier result is left as it was.
     */
    public void setActivityResult() {
        if (isFavouriteChanged()) {
            Intent intent = new Intent();
            intent.putExtra("isFavChanged", isFavouriteChanged());
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * The whole meal is serialised with Gson and sent along with its id and name.
     */
    public void addMealToFavourite(final MealsDetailActivity mealsDetailActivity) {
        String jsonMeal = new Gson().toJson(mealObj);
        FavouriteMealsApi favouriteMealsApi = new FavouriteMealsApi(activity, new FavouriteMealsApi.FavouriteMealsCallBack() {
            @Override
            public void onSuccessResponse(String response, int webCallId) {
                isFavouriteChanged = true;
                // The Realm insert is posted to the UI thread; runOnUiThread runs it at once if
                // the callback is already on that thread, otherwise it may run after the lines
                // below.
                mealsDetailActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RealmHelper.getInstance().insertFavouriteMealsInDb(mealObj.getRecipeId(), mealObj.getPrimary(), mealObj.getMeal(), false);
                    }
                });
                // Switches the screen to remove mode before the activity is told the meal was
                // added.
                setRemoveFav(true);
                mealsInterator.onMealAddedToFavourite();
            }

            @Override
            public void onErrorResponse(String response, int webCallId) {
            }

            @Override
            public void onException(String response, int webCallId) {
            }
        });
        favouriteMealsApi.addMealToFavourite(mealObj.getRecipeId(), mealObj.getMeal(), jsonMeal);
    }

    /**
     * Errors and exceptions are ignored, so on failure the flags and the database stay unchanged.
     */
    public void removeMealFromFavourites() {
        FavouriteMealsApi favouriteMealsApi = new FavouriteMealsApi(activity, new FavouriteMealsApi.FavouriteMealsCallBack() {
            @Override
            public void onSuccessResponse(String response, int webCallId) {
                isFavouriteChanged = true;
                // Deletes the local favourite on the callback's own thread, unlike the add path.
                RealmHelper.getInstance().openDB().deleteFavouritesFromDb(mealObj.getRecipeId());
                setRemoveFav(false);
                mealsInterator.onMealRemovedFromFavourite();
            }

            @Override
            public void onErrorResponse(String response, int webCallId) {
            }

            @Override
            public void onException(String response, int webCallId) {
            }
        });
        favouriteMealsApi.deleteMealFromFavourite(mealObj.getRecipeId());
    }

    public MealsModels getMealObj() {
        return mealObj;
    }

    /**
     * Returns "" for a null or empty title, so callers never get null.
     */
    public String getMealName() {
        if (mealObj.getTitle() == null) {
            return "";
        }
        if (!TextUtils.isEmpty(mealObj.getTitle())) {
            return mealObj.getTitle();
        }
        return "";
    }


    /**
     * TextUtils.isEmpty covers both null and "", so preparation text is never null.
     */
    public String getMealPreparation() {
        if (!TextUtils.isEmpty(mealObj.getPrep())) {
            return mealObj.getPrep();
        }
        return "";
    }

    /**
     * Appends a grams unit, e.g. a carb value of 25 gives "25g".
     */
    public String getMealCarbValue() {
        return mealObj.getCarb() + "g";
    }

    public String getMealProteinValue() {
        return mealObj.getPro() + "g";
    }

    public String getMealFatValue() {
        return mealObj.getFat() + "g";
    }

    public String getMealCalValue() {
        return String.valueOf(mealObj.getCal());
    }

    /**
     * A null image_url uses the recipe id; otherwise a non-null asset image name wins, and the
     * recipe id is the fallback. All three cases go through the same large-image URL builder.
     */
    public String getMealImage() {
        if (mealObj.getImage_url() == null) {
            return ServerUrls.CloudUrls.getCloudLargeImageUrl2(mealObj.getRecipeId());
        } else if (mealObj.getAssetImage() != null) {
            return ServerUrls.CloudUrls.getCloudLargeImageUrl2(mealObj.getAssetImage());
        } else {
            return ServerUrls.CloudUrls.getCloudLargeImageUrl2(mealObj.getRecipeId());
        }
    }

    /**
     * Returns a new empty list when the meal has none, so callers can iterate without a null
     * check.
     */
    public List<String> getIncludesList() {
        if (mealObj.getIncludes() != null) {
            return mealObj.getIncludes();
        }
        return new ArrayList<>();
    }

    public List<IngredientsItem> getIngredientsItems() {
        if (mealObj.getIngredients() != null) {
            return mealObj.getIngredients();
        }
        return new ArrayList<>();
    }

    /**
     * Left empty; this presenter gets its results through its own API callback objects.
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
     * Quietly does nothing without gallery permission or before setImgBitmap has supplied an
     * image.
     */
    public void shareAMeal() {
        if (!checkGalleryPermission(activity))
            return;

        if ((getImgBitmap() == null))
            return;

        Utility.shareImageThoughIntent(getImgBitmap(), activity);
    }

    public void shareownMeal(Uri filepath) {
        if (!checkGalleryPermission(activity))
            return;

        // The in-memory bitmap must be set even though the image shared here is decoded from
        // filepath.
        if ((getImgBitmap() == null))
            return;

        try {
            // A file that cannot be read is printed and not shared.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), filepath);
            Utility.shareImageThoughIntent(bitmap, activity);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
