/*
 * Presenter behind a meal-browsing fragment. It reads how the screen was opened from a Bundle,
 * builds the meal-type and prep-style menus, and loads meals filtered by meal type, prep style, a
 * nutrition preference and search text. A load goes through GetMeals, which reads stored
 * favourites and starts a LoadAsyncMeals task. That task calls fetchMealsBasedOnFilters, which
 * chains into the prep-style and search filters, then puts favourites first and hands the result
 * to the fragment. The filtered and searched lists, the isFiltered flag and jsonFileNumber are
 * shared state: a load writes them, and moveToMealDetail, the getters and the planner upload read
 * them later. Chosen meals are uploaded to the planner, appended to a list held by the recipe,
 * update-meals or save-day screen, or starred and unstarred through the favourites API and the
 * local Realm store.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.MealsDetailActivity;
import com.JaldaTor.transform905009.activites.UpdateMealsActivity;
import com.JaldaTor.transform905009.activites.interactor.MealsFragmentInterator;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.FavouritesRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.fragments.MealsFragment;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.GourmetSelectorModels;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MealsSelectorModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.FavouriteMealsApi;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.JaldaTor.transform905009.webservice.services.MealServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MealsFragmentPresenter extends BasePresenter {
    /**
     * Also passed to MealServices as the tag of the favourites request.
     */
    private static final String TAG = "MealsFragmentPresenter";

    private MealsFragmentInterator mealsFragmentInterator;
    /**
     * Result of the prep-style and nutrition filters from the last load, reordered in place by
     * LoadAsyncMeals; null until the first load, and read by getMealsList and moveToMealDetail
     * while no search text is active.
     */
    private ArrayList<MealsModels> mealsFilteredList;
    /**
     * Search matches from the last load, replaced with a new list on every
     * filterMealsBasedOnSearch call; shown instead of mealsFilteredList while isFiltered is true.
     */
    private ArrayList<MealsModels> searchFilteredList;
    /**
     * Index into getMealsMenuList: 0 Breakfast, 1 High Carb, 2 Low Carb, 3 Reward; the same index
     * drives the switch in fetchMealsBasedOnFilters.
     */
    private int mealSelectedPosition;
    /**
     * Index into getGourmetMenuList: 0 All, 1 Grab N'Go, 2 Quick Prep, 3 Gourmet, matched by the
     * switch in filterMealsBasedOnGourmetFilters.
     */
    private int gourmetSelectedPosition;
    /**
     * True when the last load had non-empty search text; it decides which list LoadAsyncMeals
     * reorders and which list the fragment receives.
     */
    private boolean isFiltered;
    /**
     * Most recent loader; GetMeals cancels it before starting a new one, so only the latest filter
     * choice reaches the fragment.
     */
    private AsyncTask<Void, Void, List<MealsModels>> loadAsyncMeals;
    /**
     * Meal type the screen was opened for; forced to High Carb or Low Carb when the user has
     * custom macros, and compared case-insensitively with the menu headers.
     */
    private String mealType;
    private boolean isCustomType = false;
    private boolean isCustomMacro;
    /**
     * Calorie column chosen by fetchMealsBasedOnFilters for the current meal type; it selects
     * which meal list is loaded and is passed on to the detail screen and the planner upload.
     */
    private int jsonFileNumber;
    private int container;
    private UserData mUserData;
    private String weekDayMeal;
    private boolean isFromPlanner = false;
    private boolean isClickEnabledForMealsFilter;
    private boolean changeMeal = false;
    private boolean fromRecipe = false;
    private boolean FormUpdateMeals = false;
    private boolean FROMSAVEDAYMEALDETAIL = false;
    private boolean FROMSAVEDAYMEALDETAILMEALMANGER = false;
    private boolean isfavoriteSelected;
    private boolean isAddMeal;
    private MealsFragment mealsFragment;
    private AppCompatActivity activity;
    /**
     * Supplied from outside this class; getFavouriteMeals shows it and adapterisSet dismisses it.
     */
    CustomProgressDialog customProgressDialog;
    MealServices mMealServices;
    UserSession mUserSession;
    private String targetMacros;
    private long createdAt;
    /**
     * Time of the last accepted add, in SystemClock.elapsedRealtime milliseconds; the three
     * debounced add methods share it, so a tap on any one of them blocks all three for one second.
     */
    private long mLastClickTimeMeals = 0;


    public boolean isCustomType() {
        return isCustomType;
    }

    public boolean isFavMealSelected() {
        return isfavoriteSelected;
    }

    public void setFavMealSelected(boolean favclick) {
        this.isfavoriteSelected = favclick;
    }

    public boolean isFromPlanner() {
        return isFromPlanner;
    }

    public boolean isClickEnabledForMealsFilter() {
        return isClickEnabledForMealsFilter;
    }

    public String getMealType() {
        return mealType;
    }

    /**
     * Caches the current user data from the session; it must run before getBundleArguments, whose
     * default branch reads the custom-macro setting from it, and before getFavouriteMeals, which
     * sends the user id.
     */
    void onInjection() {
        mUserData = mUserSession.get();
    }


    /**
     * The fragment must be both a MealsFragmentInterator and a MealsFragment, or the casts throw
     * ClassCastException; the activity is used for preferences, results and navigation.
     */
    public void setRequirements(AppCompatActivity activity, Fragment fragment) {
        mealsFragmentInterator = (MealsFragmentInterator) fragment;
        mealsFragment = (MealsFragment) fragment;
        this.activity = activity;
    }

    /**
     * Reads how the screen was opened. The two save-day branches set only the add, planner and
     * origin flags, so mealType and isClickEnabledForMealsFilter keep their earlier values; only
     * the default branch reads the rest.
     */
    public void getBundleArguments(Bundle bundle) {
        if (bundle.getBoolean("FROMSAVEDAYMEALDETAILMEALMANGER")) {

            isAddMeal = bundle.getBoolean("is_add_meal");
            isFromPlanner = bundle.getBoolean("isPlanner");
            FROMSAVEDAYMEALDETAILMEALMANGER = bundle.getBoolean("FROMSAVEDAYMEALDETAILMEALMANGER");

        } else if (bundle.getBoolean("FROMSAVEDAYMEALDETAIL")) {
            isAddMeal = bundle.getBoolean("is_add_meal");
            isFromPlanner = bundle.getBoolean("isPlanner");
            FROMSAVEDAYMEALDETAIL = bundle.getBoolean("FROMSAVEDAYMEALDETAIL");

        } else {
            isFromPlanner = bundle.getBoolean("isPlanner");
            isAddMeal = bundle.getBoolean("is_add_meal");
            isCustomType = bundle.getBoolean("isCustomType");
            isCustomMacro = mUserData.isCustomMacros();
            fromRecipe = bundle.getBoolean("FROMRECIPE");
            FormUpdateMeals = bundle.getBoolean("FormUpdateMeals");
            // With custom macros the bundle's mealType is ignored: isCustomType true gives High
            // Carb, false gives Low Carb.
            if (isCustomMacro) {
                if (isCustomType) {
                    mealType = "High Carb";
                } else {
                    mealType = "Low Carb";
                }
            } else {
                mealType = bundle.getString("mealType");
            }
            // From the planner, the meal filter is clickable only when no meal type was given or
            // the user has custom macros; for example, a planner visit with mealType Breakfast and
            // no custom macros locks the filter. Outside the planner it is always clickable.
            if (isFromPlanner) {
                isCustomMacro = mUserData.isCustomMacros();
                weekDayMeal = bundle.getString("weekDayMeal");
                changeMeal = bundle.getBoolean("changeMeal");
                targetMacros = bundle.getString("targetMacros");
                createdAt = bundle.getLong("createdAt");
                fromRecipe = bundle.getBoolean("FROMRECIPE");
                isClickEnabledForMealsFilter = TextUtils.isEmpty(mealType);
                if (isCustomMacro) {
                    isClickEnabledForMealsFilter = true;
                }
            } else {
                isClickEnabledForMealsFilter = true;
            }

        }
    }

    public int getContainer() {
        return container;
    }

    public void setContainer(int container) {
        this.container = container;
    }

    //1. Breakfast
    //2.High Carb
    //3.Low Carb
    //4.Rewards
    public List<MealsSelectorModels> getMealsMenuList() {
        // Builds the four meal-type tabs in index order. A tab is selected when its name equals
        // mealType, ignoring case, and Breakfast is selected when there is no mealType; for
        // example, mealType low carb marks only the third tab.
        List<MealsSelectorModels> menuList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MealsSelectorModels mealsSelectorModels = new MealsSelectorModels();
            if (i == 0) {
                mealsSelectorModels.setHeader("Breakfast".toUpperCase());

                if (!TextUtils.isEmpty(mealType)) {
                    if (mealType.equalsIgnoreCase("Breakfast")) {
                        mealsSelectorModels.setSelected(true);
                    }
                } else {
                    mealsSelectorModels.setSelected(true);
                }
                // The stored meal filter is set to 0 every time the menu is built, whichever tab
                // is marked selected.
                setSelectedMealFilter(i);
            } else if (i == 1) {
                mealsSelectorModels.setHeader("High Carb".toUpperCase());
                if (!TextUtils.isEmpty(mealType)) {
                    if (mealType.equalsIgnoreCase("High Carb")) {
                        mealsSelectorModels.setSelected(true);

                    }
                }
            } else if (i == 2) {
                mealsSelectorModels.setHeader("Low Carb".toUpperCase());
                if (!TextUtils.isEmpty(mealType)) {
                    if (mealType.equalsIgnoreCase("Low Carb")) {
                        mealsSelectorModels.setSelected(true);

                    }
                }
            } else if (i == 3) {
                mealsSelectorModels.setHeader("Reward".toUpperCase());
                if (!TextUtils.isEmpty(mealType)) {
                    if (mealType.equalsIgnoreCase("Reward")) {
                        mealsSelectorModels.setSelected(true);
                    }
                }
            }

            menuList.add(mealsSelectorModels);

        }
        return menuList;
    }


    /**
     * The server is asked only when the preference is already true. On success it writes true
     * again and reloads the meal list, which dismisses the progress dialog through adapterisSet. On
     * error it only dismisses the dialog. Without the preference, the favourites view is loaded
     * from the favourites already stored.
     */
    public void getFavouriteMeals(String querySearch, FragmentActivity activity) {
        if (PreferenceConnector.readBoolean("fetch_favorite_meals", false, this.activity)) {
            if (!this.activity.isFinishing()) {
                customProgressDialog.showDialog();
            }
            mMealServices.getFavouriteMeals(mUserData.getUserId(), new ResponseCallback2<List<MealsModels>>() {
                @Override
                public void onResult(List<MealsModels> result) {
                    // Each server meal is matched against the local meal list named by its file
                    // field; a meal is skipped when that list is missing or does not contain it.
                    for (MealsModels meal : result) {

                        List<MealsModels> listJsonFile = Constants.Meals.getTransformMeals(meal.getMealFileNameCal());
                        if (listJsonFile == null) {
                            continue;
                        }
                        // indexOf relies on MealsModels.equals to find the local copy; the stored
                        // row takes its recipe id, primary type and name from that local copy, not
                        // from the server result.
                        int index = listJsonFile.indexOf(meal);
                        if (index >= 0) {
                            // The insert is posted to the UI thread of the activity passed in, not
                            // the presenter's own activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RealmHelper.getInstance().insertFavouriteMealsInDb(listJsonFile.get(index).getRecipeId(), listJsonFile.get(index).getPrimary(), listJsonFile.get(index).getMeal(), false);
                                }
                            });
                        }
                    }
                    PreferenceConnector.writeBoolean("fetch_favorite_meals", true, MealsFragmentPresenter.this.activity);
                    loadMealsBasedOnFilters(mealSelectedPosition, gourmetSelectedPosition, querySearch);

                }

                @Override
                public void onError(String error) {
                    // On error the preference and the shown list stay as they were.
                    customProgressDialog.dismissDialog();
                }
            }, TAG);
        } else if (isfavoriteSelected) {
            // When the preference is false and the favourites view is off, nothing is loaded.
            loadMealsBasedOnFilters(mealSelectedPosition, gourmetSelectedPosition, querySearch);
        }
    }


    /**
     * Uploads the chosen meal into the planner slot for weekDayMeal, then closes the screen with
     * isPlannerUpdated once the upload reports type 1005 or 1007.
     */
    public void addMeals(MealsModels mealsModels) {
        // Written to a shared static before the upload starts, so it is set even when the upload
        // later fails.
        Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";
        try {
            // The planner meal already in this slot, if there is one, supplies the completion flag
            // sent with the replacement; with no such meal, 1 is sent.
            MealsRealmModel copyMeal = RealmHelper.getInstance()
                    .openDB().fetchPlannerMeals(weekDayMeal);
            UploadMealInPlanner planner = new UploadMealInPlanner(this.activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int type) {
                    // A null response, or any type other than the two handled ones, leaves the
                    // screen open.
                    if (response == null) return;
                    if (type == 1005 || type == 1007) {
                        try {

                            // Only type 1005 stores the returned meal locally: the JSON's meal
                            // string and suggested int go into the planner row with the current
                            // file number, targets and creation time. A JSONException is logged
                            // and the screen still closes.
                            if (type == 1005)
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    RealmHelper.getInstance()
                                            .insertNutritionIxMealsInPlanner(jsonObject.getString("meal"),
                                                    weekDayMeal, jsonObject.getInt("suggested"), 1, jsonFileNumber, "", "", 1, targetMacros, createdAt);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            Intent intent = new Intent();
                            intent.putExtra("isPlannerUpdated", true);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErrorResponse(String response, int type) {
                    // Failures are only logged; the screen stays open and nothing is stored.
                    Log.d("onErrorResponse", response);
                }

                @Override
                public void onException(String response, int type) {
                    Log.d("onException", response);
                }
            });
            if (copyMeal != null)
            planner.uploadPlannerMeal(weekDayMeal, mealsModels, false, jsonFileNumber, false, 0, copyMeal.getIsMealCompleted(), targetMacros, createdAt);
            else
            planner.uploadPlannerMeal(weekDayMeal, mealsModels, false, jsonFileNumber, false, 0, 1, targetMacros, createdAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the meal, wrapped as a main-meal entry for weekDayMeal, to the list held by
     * CreateRecipeActivity, then returns RESULT_OK. Unlike the three add methods that follow, it
     * has no one-second guard.
     */
    public void addDataToList(MealsModels mealsModels) {
        try {
            // Inserting at the current size is an append: a list of 3 gets the new entry at index
            // 3.
            int position = CreateRecipeActivity.Companion.getArrayList().size();
            MultipleMealModels multipleMealModels = new MultipleMealModels();
            multipleMealModels.setNutritionIx(false);
            multipleMealModels.setHomeSuggested(false);
            multipleMealModels.setWeekDayMeal(weekDayMeal);
            multipleMealModels.setMainMealType(1);
            multipleMealModels.setMealsModels(mealsModels);
            CreateRecipeActivity.Companion.getArrayList().add(position, multipleMealModels);
            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same append, into UpdateMealsActivity's list, and it also marks that screen's meals as
     * changed.
     */
    public void addDataToListMeals(MealsModels mealsModels) {

        try {
            // With the last accepted tap at 5000 ms, a tap at 5600 ms (600 < 1000) returns early
            // and one at 6100 ms goes through. The time is recorded before the work, so a tap
            // whose work then throws still blocks the next second.
            if (SystemClock.elapsedRealtime() - mLastClickTimeMeals < 1000) {
                return;
            }
            mLastClickTimeMeals = SystemClock.elapsedRealtime();
            int position = UpdateMealsActivity.Companion.getListItems().size();
            UpdateMealsActivity.Companion.setMealsUpdated(true);

            MultipleMealModels multipleMealModels = new MultipleMealModels();
            multipleMealModels.setNutritionIx(false);
            multipleMealModels.setHomeSuggested(false);
            multipleMealModels.setWeekDayMeal(weekDayMeal);
            multipleMealModels.setMainMealType(1);
            multipleMealModels.setMealsModels(mealsModels);
            UpdateMealsActivity.Companion.getListItems().add(position, multipleMealModels);

            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Appends to SaveDayDetailActivity's list after clearing its update flag; the meal-manager
     * variant below does the same but leaves that flag as it is.
     */
    public void addDataSaveDayDetailList(MealsModels mealsModels) {
        try {
            if (SystemClock.elapsedRealtime() - mLastClickTimeMeals < 1000) {
                return;
            }
            mLastClickTimeMeals = SystemClock.elapsedRealtime();
            int position = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();

            MultipleMealModels multipleMealModels = new MultipleMealModels();
            multipleMealModels.setNutritionIx(false);
            multipleMealModels.setHomeSuggested(false);
            multipleMealModels.setWeekDayMeal(weekDayMeal);
            multipleMealModels.setMainMealType(1);
            multipleMealModels.setMealsModels(mealsModels);

            SaveDayDetailActivity.Companion.setUpdate(false);


            SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(position, multipleMealModels);

            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void addDataSaveDayDetailListMealManager(MealsModels mealsModels) {

        try {
            if (SystemClock.elapsedRealtime() - mLastClickTimeMeals < 1000) {
                return;
            }
            mLastClickTimeMeals = SystemClock.elapsedRealtime();

            int position = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();

            MultipleMealModels multipleMealModels = new MultipleMealModels();
            multipleMealModels.setNutritionIx(false);
            multipleMealModels.setHomeSuggested(false);
            multipleMealModels.setWeekDayMeal(weekDayMeal);
            multipleMealModels.setMainMealType(1);
            multipleMealModels.setMealsModels(mealsModels);

            SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(position, multipleMealModels);

            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //1.Grab N Go
    //2.Quick Prep
    //3.Gourmet
    public List<GourmetSelectorModels> getGourmetMenuList() {
        // Builds four prep-style tabs with All first and selected, and resets the gourmet filter
        // index to 0 each time; tab indexes match the switch in filterMealsBasedOnGourmetFilters.
        List<GourmetSelectorModels> menuList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            GourmetSelectorModels gourmetSelectorModels = new GourmetSelectorModels();

            if (i == 0) {
                gourmetSelectorModels.setHeader("All".toUpperCase());
                gourmetSelectorModels.setSelected(true);
                setSelectedGourmetFilter(i);
            } else if (i == 1) {
                gourmetSelectorModels.setHeader("GRAB N'GO".toUpperCase());
                gourmetSelectorModels.setSelected(false);
            } else if (i == 2) {
                gourmetSelectorModels.setHeader("QUICK PREP".toUpperCase());
                gourmetSelectorModels.setSelected(false);

            } else if (i == 3) {
                gourmetSelectorModels.setHeader("GOURMET".toUpperCase());
                gourmetSelectorModels.setSelected(false);
            }

            menuList.add(gourmetSelectorModels);

        }
        return menuList;

    }

    public void setSelectedMealFilter(int position) {
        mealSelectedPosition = position;
    }

    public int getSelectedMealFilter() {
        return mealSelectedPosition;
    }

    public void setSelectedGourmetFilter(int position) {
        gourmetSelectedPosition = position;
    }

    public int getSelectedGourmetFilter() {
        return gourmetSelectedPosition;
    }

    public boolean getFromRecipe() {
        return this.fromRecipe;
    }

    public boolean getFromUpdateMeals() {
        return this.FormUpdateMeals;
    }

    public boolean getFromSaveDayDetail() {
        return this.FROMSAVEDAYMEALDETAIL;
    }

    public boolean getFromSaveDayDetailMealManager() {
        return this.FROMSAVEDAYMEALDETAILMEALMANGER;
    }

    /**
     * Each call starts a fresh load that cancels the previous one; the result reaches the fragment
     * later through getMeals, not as a return value.
     */
    public void loadMealsBasedOnFilters(int mealFilter, int gourmetFilter, String filterString) {
        new GetMeals(mealFilter, gourmetFilter, filterString).getMeals();
    }

    /**
     * Dismisses the progress dialog when one was supplied; a null dialog makes this a no-op.
     */
    public void adapterisSet() {
        if (customProgressDialog != null) {
            customProgressDialog.dismissDialog();
        }
    }

    /**
     * Sends the meal as Gson JSON together with its recipe id and name. Only on success is the
     * favourite stored in Realm, the meal flagged and the adapter refreshed; the error and
     * exception callbacks change nothing. The API uses the presenter's activity, while the Realm
     * insert is posted through the activity passed in.
     */
    public void addMealToFavourite(final MealsModels mealsModels, FragmentActivity activity) {
        String mealObjString = new Gson().toJson(mealsModels);

        FavouriteMealsApi favouriteMealsApi = new FavouriteMealsApi(this.activity, new FavouriteMealsApi.FavouriteMealsCallBack() {
            @Override
            public void onSuccessResponse(String response, int type) {
                activity.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {

                        RealmHelper.getInstance().insertFavouriteMealsInDb(mealsModels.getRecipeId(), mealsModels.getPrimary(), mealsModels.getMeal(), false);
                    }
                });

                mealsModels.setIsFavourite(true);
                mealsFragmentInterator.notifyMealsAdapter();
            }

            @Override
            public void onErrorResponse(String response, int type) {

            }

            @Override
            public void onException(String response, int type) {

            }
        });

        favouriteMealsApi.addMealToFavourite(mealsModels.getRecipeId(), mealsModels.getMeal(), mealObjString);
    }

    /**
     * Mirror of addMealToFavourite: on success the Realm row for the recipe id is deleted and the
     * flag cleared, and failures change nothing. Unlike the add path, the delete is not posted to
     * the UI thread.
     */
    public void removeMealFromFavourites(final MealsModels mealsModels) {
        FavouriteMealsApi favouriteMealsApi = new FavouriteMealsApi(activity, new FavouriteMealsApi.FavouriteMealsCallBack() {
            @Override
            public void onSuccessResponse(String response, int type) {
                RealmHelper.getInstance().openDB().deleteFavouritesFromDb(mealsModels.getRecipeId());
                mealsModels.setIsFavourite(false);
                mealsFragmentInterator.notifyMealsAdapter();
            }

            @Override
            public void onErrorResponse(String response, int type) {

            }

            @Override
            public void onException(String response, int type) {

            }
        });
        favouriteMealsApi.deleteMealFromFavourite(mealsModels.getRecipeId());
    }

    /**
     * Cancels the loader only while it is running, interrupting it; a cancelled AsyncTask does not
     * call onPostExecute, so the fragment gets no list from it.
     */
    public void removeMerging() {
        if (loadAsyncMeals != null && loadAsyncMeals.getStatus() == AsyncTask.Status.RUNNING) {
            loadAsyncMeals.cancel(true);
        }
    }

    /**
     * Runs on the loader's background thread. It picks the calorie column for the meal type, loads
     * that meal list and keeps meals whose primary type matches. It sets each kept meal's
     * favourite flag and passes the result to the prep-style filter, which stores the lists in
     * fields.
     */
    public void fetchMealsBasedOnFilters(final int mealFilter, final int gourmetFilter, final String filterString, List<FavouritesRealmModel> favoritesList) {
        setSelectedMealFilter(mealFilter);
        setSelectedGourmetFilter(gourmetFilter);
        List<MealsModels> tempMealsList = new ArrayList<>();
        List<MealsModels> resultMealsList = new ArrayList<>();

        // Columns are computed for the current date; Breakfast and High Carb both use the high
        // column.
        MiflinCalculation.ActiveCaloriesModels activeCaloriesModels = MiflinCalculation.getInstance().getActiveCaloriesModels(new Date());
        String primaryFilter = "";
        switch (mealFilter) {
            case 0:
                primaryFilter = "Breakfast";
                jsonFileNumber = activeCaloriesModels.getHighCol();
                break;

            case 1:
                primaryFilter = "High Carb";
                jsonFileNumber = activeCaloriesModels.getHighCol();
                break;

            case 2:
                primaryFilter = "Low Carb";
                jsonFileNumber = activeCaloriesModels.getLowCol();
                break;

            case 3:
                primaryFilter = "Reward";
                jsonFileNumber = activeCaloriesModels.getRewardCol();

                // Reward never uses a column below 450: a computed 300 becomes 450, while 600
                // stays 600.
                if (jsonFileNumber < 450) {
                    jsonFileNumber = 450;
                }
                break;
        }
        // When no list exists for the column, the fallback lookup supplies one.
        tempMealsList = Constants.Meals.getTransformMeals(jsonFileNumber);
        if (tempMealsList == null)
            tempMealsList = Constants.Meals.getTransformMealsIfNull(jsonFileNumber);

        // An index outside 0 to 3 leaves primaryFilter empty, so no meals are kept and
        // jsonFileNumber keeps its previous value.
        if (!TextUtils.isEmpty(primaryFilter)) {
            for (int x = 0; x < tempMealsList.size(); x++) {
                if (tempMealsList.get(x).getPrimary().equalsIgnoreCase(primaryFilter)) {
                    // Favourite membership uses List.contains, so it depends on
                    // FavouritesRealmModel.equals matching a model built from the recipe id alone.
                    tempMealsList.get(x).setIsFavourite(favoritesList.contains(new FavouritesRealmModel(tempMealsList.get(x).getRecipeId())));
                    // The favourites view keeps only the starred meals.
                    if (!isfavoriteSelected || tempMealsList.get(x).getIsFavourite())
                        resultMealsList.add(tempMealsList.get(x));
                }

            }
        }
        filterMealsBasedOnGourmetFilters(resultMealsList, gourmetFilter, filterString);
    }

    /**
     * Keeps meals of the chosen prep style whose includes pass the nutrition preference check,
     * stores them in mealsFilteredList, then applies the search text. An index outside 0 to 3
     * leaves secondaryFilter empty and the list empty.
     */
    public List<MealsModels> filterMealsBasedOnGourmetFilters(List<MealsModels> mealsList, int gourmetFilter, String filterString) {
        mealsFilteredList = new ArrayList<>();
        setSelectedGourmetFilter(gourmetFilter);

        String secondaryFilter = "";

        switch (gourmetFilter) {
            case 0:
                secondaryFilter = "all";
                break;

            case 1:
                secondaryFilter = "Grab n' Go";
                break;

            case 2:
                secondaryFilter = "Quick Prep";
                break;

            case 3:
                secondaryFilter = "Gourmet";
                break;
        }

        // The comma-separated nutrition preference; the app's default filters string is used when
        // it is unset.
        String prefIncludesString = PreferenceConnector.readString("nutrition_filters", activity.getResources().getString(R.string.defaultfiltersstring), activity);

        if (!TextUtils.isEmpty(secondaryFilter)) {
            if (secondaryFilter.equalsIgnoreCase("all")) {
                for (int x = 0; x < mealsList.size(); x++) {
                    ArrayList<String> inudesList = mealsList.get(x).getIncludes() != null ? new ArrayList<>((mealsList.get(x).getIncludes())) : new ArrayList<>();
                    // Splitting trims spaces around commas, so a preference of a , b,c becomes a,
                    // b and c.
                    ArrayList<String> l = new ArrayList<String>(Arrays.asList(prefIncludesString.split("\\s*,\\s*")));
                    // A meal is kept only when Utility.equalLists returns true for the preference
                    // list and the meal's includes; null includes are compared as an empty list.
                    boolean b = Utility.equalLists(l, inudesList);
                    if (l.size() > 0)
                        if (b)
                            mealsFilteredList.add(mealsList.get(x));
                }
            } else {
                for (int x = 0; x < mealsList.size(); x++) {
                    // Prep style is matched ignoring case, so a secondary of grab n' go matches
                    // the Grab n' Go tab.
                    if (mealsList.get(x).getSecondary().equalsIgnoreCase(secondaryFilter)) {
                        ArrayList<String> inudesList = mealsList.get(x).getIncludes() != null ? new ArrayList<>((mealsList.get(x).getIncludes())) : new ArrayList<>();
                        ArrayList<String> l = new ArrayList<String>(Arrays.asList(prefIncludesString.split("\\s*,\\s*")));
                        boolean b = Utility.equalLists(l, inudesList);
                        if (l.size() > 0)
                            if (b)
                                mealsFilteredList.add(mealsList.get(x));
                    }
                }
            }
        }
            // The search step decides whether the caller gets mealsFilteredList itself or the new
            // searched list.
            return filterMealsBasedOnSearch(filterString, mealsFilteredList);
        }

    /**
     * Empty or null search text clears isFiltered and returns the given list unchanged. Otherwise
     * isFiltered is set and titles are matched by case-insensitive substring, so chick matches
     * Chicken Wrap. searchFilteredList is replaced on every call, so after a call with no search
     * text it is empty.
     */
    public List<MealsModels> filterMealsBasedOnSearch(String searchText, List<MealsModels> mealsList) {
        searchFilteredList = new ArrayList<>();
        if (TextUtils.isEmpty(searchText)) {
            setSearchFiltered(false);
            return mealsList;
        } else {
            setSearchFiltered(true);
        }
        // A null list with search text gives back the empty list rather than null.
        if (mealsList == null) {
            return searchFilteredList;
        }

        for (MealsModels mealsModels : mealsList) {
            if (mealsModels.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                searchFilteredList.add(mealsModels);
            }
        }
        return searchFilteredList;
    }

    /**
     * The position indexes whichever list the fragment was last given: the searched list while
     * isFiltered is true, otherwise mealsFilteredList. The planner, recipe and save-day context
     * read from the bundle travels with the meal to the detail screen.
     */
    public void moveToMealDetail(int position, boolean isFromPlanner, boolean fromRecipe, boolean fromUpdateMeals) {

        if (getSearchFiltered()) {
            MealsDetailActivity.startActivityMealsFragment(position, isFromPlanner, mealsFragment, activity, getSearchedMealsList().get(position), jsonFileNumber, isAddMeal, changeMeal, weekDayMeal, targetMacros, createdAt, fromRecipe, fromUpdateMeals, FROMSAVEDAYMEALDETAIL, FROMSAVEDAYMEALDETAILMEALMANGER);
        } else {
            MealsDetailActivity.startActivityMealsFragment(position, isFromPlanner, mealsFragment, activity, getMealsList().get(position), jsonFileNumber, isAddMeal, changeMeal, weekDayMeal, targetMacros, createdAt, fromRecipe, fromUpdateMeals, FROMSAVEDAYMEALDETAIL, FROMSAVEDAYMEALDETAILMEALMANGER);
        }
    }

    public boolean getSearchFiltered() {
        return isFiltered;
    }

    public void setSearchFiltered(boolean searchFiltered) {
        isFiltered = searchFiltered;
    }

    /**
     * Returns the live list that LoadAsyncMeals reorders in place; it is null before the first
     * load.
     */
    public List<MealsModels> getMealsList() {
        return mealsFilteredList;
    }

    /**
     * Returns the live searched list, which each load replaces with a new one.
     */
    public List<MealsModels> getSearchedMealsList() {
        return searchFilteredList;
    }

    /**
     * Empty; the requests in this class report through their own callbacks.
     */
    @Override
    public void onResult(String requestUrl, int failureCode) {

    }

    @Override
    public void onError(String requestUrl, int failureCode) {

    }

    @Override
    public void onException(String requestUrl, int failureCode) {

    }

    /**
     * Captures one filter choice and starts the loader for it.
     */
    class GetMeals {
        private final int mealsPosition;
        private final int gourmetPosition;
        private final String query;

        public GetMeals(int mealsPosition, int gourmetPosition, String query) {
            this.mealsPosition = mealsPosition;
            this.gourmetPosition = gourmetPosition;
            this.query = query;

        }

        public void getMeals() {

            // Favourites are read from Realm on the calling thread, before the background task
            // starts, and handed to it as a list.
            List<FavouritesRealmModel> favouriteMealsList = RealmHelper.getInstance().getFavouriteMeals();
            // Cancelling the previous loader keeps an older, slower load from delivering its list
            // after this one; on a task that has already finished, cancel has no effect.
            if (loadAsyncMeals != null)
                loadAsyncMeals.cancel(true);

            loadAsyncMeals = new LoadAsyncMeals(mealsPosition, gourmetPosition, query, favouriteMealsList);
            loadAsyncMeals.execute();

        }
    }

    /**
     * Filters in the background, orders the list to be shown with favourites first and each group
     * sorted by title, then delivers it to the fragment on the UI thread.
     */
    class LoadAsyncMeals extends AsyncTask<Void, Void, List<MealsModels>> {
        private final int mealsPosition;
        private final int gourmetPosition;
        private final List<FavouritesRealmModel> favoritesList;
        private final String query;

        public LoadAsyncMeals(int mealsPosition, int gourmetPosition, String query, List<FavouritesRealmModel> favoritesList) {
            this.mealsPosition = mealsPosition;
            this.gourmetPosition = gourmetPosition;
            this.favoritesList = favoritesList;
            this.query = query;
        }

        @Override
        protected List<MealsModels> doInBackground(Void... voids) {

            fetchMealsBasedOnFilters(mealsPosition, gourmetPosition, query, favoritesList);

            // The search branch reorders searchFilteredList; the else branch does the same to
            // mealsFilteredList.
            if (isFiltered) {
                Collections.sort(searchFilteredList, new MealsFavoriteComparator());
                List<MealsModels> favouriteList = new ArrayList<>();
                // nonFavouriteList is the same list object, not a copy, so removing through the
                // iterator takes the leading favourites out of it.
                List<MealsModels> nonFavouriteList = searchFilteredList;
                ListIterator<MealsModels> iterator = nonFavouriteList.listIterator(0);
                Log.i(getClass().getName(), "setMealsAdapter: Start");
                // After the favourites-first sort, every favourite sits at the front, so the loop
                // stops at the first non-favourite. For example, [Fav B, Fav A, Oat, Egg] leaves
                // favouriteList as [Fav B, Fav A] and the list as [Oat, Egg].
                while (iterator.hasNext()) {
                    MealsModels meal = iterator.next();
                    Log.i(getClass().getName(), "setMealsAdapter: " + meal.getTitle());
                    if (meal.getIsFavourite()) {
                        favouriteList.add(meal);
                        iterator.remove();

                    } else {
                        break;
                    }
                }

                // Titles are compared with String.compareTo, which is case-sensitive, so Zucchini
                // sorts before apple.
                Collections.sort(nonFavouriteList, new Comparator<MealsModels>() {
                    @Override
                    public int compare(MealsModels ob1, MealsModels ob2) {
                        return ob1.getTitle().compareTo(ob2.getTitle());
                    }
                });

                Collections.sort(favouriteList, new Comparator<MealsModels>() {
                    @Override
                    public int compare(MealsModels ob1, MealsModels ob2) {
                        return ob1.getTitle().compareTo(ob2.getTitle());
                    }
                });
                // The merge must happen before clear: nonFavouriteList is the same object as
                // searchFilteredList, so clearing first would drop every non-favourite. For the
                // example above the result is [Fav A, Fav B, Egg, Oat].
                favouriteList.addAll(nonFavouriteList);
                searchFilteredList.clear();
                searchFilteredList.addAll(favouriteList);
                return searchFilteredList;

            } else {
                // Same favourites-first reorder as the search branch, applied to
                // mealsFilteredList, where the merge must likewise come before the clear.
                Collections.sort(mealsFilteredList, new MealsFavoriteComparator());
                List<MealsModels> favouriteList = new ArrayList<>();
                List<MealsModels> nonFavouriteList = mealsFilteredList;
                ListIterator<MealsModels> iterator = nonFavouriteList.listIterator(0);
                Log.i(getClass().getName(), "setMealsAdapter: Start");
                while (iterator.hasNext()) {
                    MealsModels meal = iterator.next();
                    Log.i(getClass().getName(), "setMealsAdapter: " + meal.getTitle());
                    if (meal.getIsFavourite()) {
                        favouriteList.add(meal);
                        iterator.remove();

                    } else {
                        break;
                    }
                }

                Collections.sort(nonFavouriteList, new Comparator<MealsModels>() {
                    @Override
                    public int compare(MealsModels ob1, MealsModels ob2) {
                        return ob1.getTitle().compareTo(ob2.getTitle());
                    }
                });

                Collections.sort(favouriteList, new Comparator<MealsModels>() {
                    @Override
                    public int compare(MealsModels ob1, MealsModels ob2) {
                        return ob1.getTitle().compareTo(ob2.getTitle());
                    }
                });
                favouriteList.addAll(nonFavouriteList);
                mealsFilteredList.clear();
                mealsFilteredList.addAll(favouriteList);
                return mealsFilteredList;
            }
        }

        @Override
        protected void onPostExecute(List<MealsModels> list) {
            super.onPostExecute(list);

                // Reads the fields rather than the argument; both are the same list object that
                // doInBackground filled.
                if (isFiltered) {
                    mealsFragmentInterator.getMeals(searchFilteredList);
                } else {
                    mealsFragmentInterator.getMeals(mealsFilteredList);

            }

        }


    }

    /**
     * Puts favourites before non-favourites by comparing the flags in reverse: with o1 a favourite
     * and o2 not, Boolean.compare(false, true) is negative, so o1 comes first. Equal flags give 0,
     * and Collections.sort is stable, so those meals keep their relative order.
     */
    class MealsFavoriteComparator implements Comparator<MealsModels> {

        @Override
        public int compare(MealsModels o1, MealsModels o2) {
            return Boolean.compare(o2.getIsFavourite(), o1.getIsFavourite());

        }
    }
}
