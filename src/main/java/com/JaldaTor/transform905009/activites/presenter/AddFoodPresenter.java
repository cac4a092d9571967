/*
 * Drives the add-food screen. It searches foods, keeps the user's selections, and either hands
 * them to the screen that opened it or writes them straight into the day's meal planner. A search
 * clears the shared sectioned list and filters the locally loaded recent items into a recent
 * section. It also emits a socket query whose reply adds one community section, and starts a
 * Nutritionix instant search whose reply adds branded and common sections; each source pushes the
 * list to the activity through AddFoodInteractor. Selections live in three insertion-ordered maps
 * keyed by food id. The save methods either append MultipleMealModels to a static list owned by
 * the recipe, update-meals or save-day screen and then finish, or build a RequestItems/PutRequest
 * body, post it, and on success store the merged meal array in Realm. The origin flags and planner
 * values that choose among these paths stay empty, zero or false until getIntentExtras copies them
 * from the launching intent.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.activites.AddFoodDetailActivity;
import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.CustomFoodDetailActivity;
import com.JaldaTor.transform905009.activites.UpdateMealsActivity;
import com.JaldaTor.transform905009.activites.interactor.AddFoodInteractor;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods;
import com.JaldaTor.transform905009.fragments.picker.wheel_picker.CustomWheelDialog;
import com.JaldaTor.transform905009.interfaces.OnTwoButtonSelectedRecipeFilterListener;
import com.JaldaTor.transform905009.interfaces.WebServiceResponseCallback;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.model.AddRecipeModel;
import com.JaldaTor.transform905009.model.AddSingleMealModel;
import com.JaldaTor.transform905009.model.BrandedFoodModels;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.NutritionX;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.model.RecentFoodHeader;
import com.JaldaTor.transform905009.model.RecentFoodItems;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.model.SelectedModel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.community_recipe_foods.CommunityRecipeModelData;
import com.JaldaTor.transform905009.model.community_recipe_foods.MostPopularItem;
import com.JaldaTor.transform905009.model.community_recipe_foods.RecentAddedItem;
import com.JaldaTor.transform905009.model.community_recipe_foods.TrendingListItem;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodheaderModel;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodsModelData;
import com.JaldaTor.transform905009.model.searchresultcommunitymodel.SearchResponceCommonModel;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.TransformRxWebCall;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddFoodPresenter extends BasePresenter {
    /**
     * Section type codes stored on each RecentFoodHeader. getFoodResponseList sorts sections by
     * this value, so they appear as recent (0), community (1), common (2), then branded (3).
     */
    public static final int RECENT_HEADER = 0;
    private static final int COMMON_HEADER = 2;
    private static final int COMMUNITY = 1;
    private static final int BRANDED_HEADER = 3;

    /**
     * Tab codes kept in selectedTag. RECENT has the same value 0 as RECENT_HEADER but is only
     * compared against getSelectedTag(), for example in deleteFoodFromSelectedFoods and
     * startIxDetailActivity.
     */
    public static final int RECENT = 0;
    public static final int CUSTOMFOOD = 1;
    public static final int RECIPE = 4;
    public static final int SINGLEMEAL = 3;
    public static final int SEARCHEDFOODS = 2;
    /**
     * Label forwarded as "type_meals" in the detail bundles. getIntentExtras fills it from the
     * "meal_name" extra, and only when a "type_meals" extra is present.
     */
    private String header = "";

    private AppCompatActivity activity;
    /**
     * Holds the recent items matching the current query. It is cleared at the start of each
     * filterRecentfoods call and then becomes the recent section.
     */
    private List<RecentFoodItems> listFilteredRecentfood = new ArrayList<>();
    /**
     * The one sectioned list handed to the activity. filterRecentfoods clears it; the local
     * filter, the socket reply and the Nutritionix reply each append their own sections to it.
     */
    private List<RecentFoodHeader> listFoodsWithHeaders = new ArrayList<>();
    private List<AddRecipeModel> recipeListData = new ArrayList<>();
    /**
     * Per-reply lists used to drop repeated Nutritionix results. Both are cleared at the start of
     * every setFoodRemoteResponse call.
     */
    private List<RecentFoodItems> listDuplicateCommon = new ArrayList<>();
    private List<RecentFoodItems> listDuplicatebranded = new ArrayList<>();
    private AddFoodInteractor addFoodInteractor;
    /**
     * Cache of saved single meals. getSingleMealListData fills it from Realm only while it is
     * empty.
     */
    public List<AddSingleMealModel> listMealData = new ArrayList<>();
    public List<AddRecipeModel> listRecipeData = new ArrayList<>();
    /**
     * JSON array text, not a plain word. getJSONObjectForCommuntyRecipe sends it unchanged as
     * recipe_category, and the multi-select popup replaces it through onApply.
     */
    private String selectedFilterString = "[\"All\"]";
    private int isMealsCompleted = 0;
    private String week_day_meal = "";
    private String selectedCategory = "";
    private CustomProgressDialog customProgressDialog;
    private String selectedRecipeType = "";
    private String selectedLanguageRecipeType = "English";
    private String selectedLanguageFoodType = "English";
    private String selectedRecipeCategory = "[\"All\"]";
    private String mealName = "";
    private int calorie_col;
    private boolean UPDATE_MEAL = false;
    private boolean FROMUPDATEMEALS = false;
    private boolean FROMSAVEDAYMEALDETAIL = false;
    private boolean FROMSAVEDAYMEALDETAILMEALMANGER = false;
    private boolean FROMNUTRITIONIX = false;
    private long createdAt;
    private boolean isCustomMacro;
    private boolean isCustomType;
    private int mealPos;
    private boolean ForSavedMeals = false;
    /**
     * Selected items keyed by id. Every save path merges the recent, custom and recipe maps in
     * that order, so their iteration order decides where items land in the target list.
     */
    private LinkedHashMap<String, CommonItem> recentFoodsSelectedMap = new LinkedHashMap<>();
    private LinkedHashMap<String, CustomFoods> customFoodsSelectedMap = new LinkedHashMap<>();
    private LinkedHashMap<String, AddRecipeModel> recipeSelectedMap = new LinkedHashMap<>();
    /**
     * Only the most recent Nutritionix search call is kept here, so cancelAllPreviousCalls can
     * cancel it before the next query starts.
     */
    private TransformRxWebCall transformRxCalls;
    /**
     * Complete local recent list (saved common items, custom foods and, unless fromRecipe,
     * recipes). addFoodInteractorRecent builds it and filterRecentfoods searches it.
     */
    private ArrayList<RecentFoodItems> alRecentFoodItems = new ArrayList<>();
    private Gson gson = new Gson();
    private int selectedTag = 0;
    private String targetMacros = "";
    private UserData userData;
    /**
     * Meal array shared between the planner request builders and their success handlers.
     * getTheObjectAddToPlanner or getRecipeJSONObejctenterToPlanner writes it just before the
     * post, and the response handler stores that same array in Realm.
     */
    private JSONArray mealDataArray;
    private String mealType = "";
    private boolean fromRecipe = false;
    /**
     * Recipe categories offered by the multi-select popup in selecteRecipeCategory; the
     * constructor loads them once.
     */
    private ArrayList<SelectedModel> dataList = new ArrayList<>();
    private String searchKeyWord = "";
    private String firstTimeLagunage = "English";

    /**
     * The activity must implement AddFoodInteractor, or the cast throws ClassCastException. Most
     * methods below also cast it to AddFoodActivity. The user data is fetched once here and reused
     * by every request builder.
     */
    public AddFoodPresenter(AppCompatActivity activity) {
        this.addFoodInteractor = (AddFoodInteractor) activity;
        this.activity = activity;
        customProgressDialog = new CustomProgressDialog(activity);
        userData = UserSessionImpl.getInstance().get();
        dataList = Utility.getMultipleCategoryRecipe();

    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getTargetMacros() {
        return targetMacros;
    }

    public void setTargetMacros(String targetMacros) {
        this.targetMacros = targetMacros;
    }

    public String getFirstTimeLagunage() {
        return firstTimeLagunage;
    }

    public void setFirstTimeLagunage(String firstTimeLagunage) {
        this.firstTimeLagunage = firstTimeLagunage;
    }

    /**
     * Runs the local filter and socket query first, so the recent section reaches the activity at
     * once. The Nutritionix call with web id 1002 runs after that, and its reply appends the
     * branded and common sections when it arrives.
     */
    public void getFoodBasedOnSearch(String foodName, boolean dialogVisible) {
        filterRecentfoods(foodName);
        fetchDataFromNutritionX(dialogVisible, foodName, 1002);

    }

    public List<AddRecipeModel> getRecipeListData() {
        return recipeListData;
    }

    private boolean getUpdateMeal() {
        return UPDATE_MEAL;
    }

    /**
     * Picks the name to match by item kind: the custom food name, the recipe's meal name, or the
     * common item name. Only the stored name is lower-cased; the query is used as passed in. For
     * example, "egg" matches "Boiled Egg" because that name becomes "boiled egg", but "Egg" does
     * not match it.
     */
    private void filterRecentfoods(String editable) {
        listFilteredRecentfood.clear();
        listFoodsWithHeaders.clear();
        setSearchKeyWord(editable);
        // get from socket
        getTheSockeData(editable);
        try {
            for (RecentFoodItems recentItems : alRecentFoodItems) {
                String foodName;

                if (recentItems.isCustom()) {
                    foodName = recentItems.getCustomFoods().getFoodName();
                } else if (recentItems.isRecipe()) {
                    foodName = recentItems.getAddRecipeModel().getSingleDayMealName();
                } else {
                    foodName = recentItems.getCommonItem().getFoodName();
                }

                // Items whose name is empty are never listed, whatever the query.
                if (!foodName.isEmpty() && foodName.toLowerCase().contains(editable)
                ) {
                    listFilteredRecentfood.add(recentItems);
                }
            }

        } catch (Exception e) {
            // An exception stops the scan. Matches collected before it are still shown, because
            // the section is built after the catch.
            e.printStackTrace();
        }
        // Adds the recent section only when at least one item matched, then pushes the list to the
        // activity straight away without waiting for the remote sources.
        setRecentFoodSectionModels(false, listFilteredRecentfood, activity.getResources().getString(R.string.recenthistory), RECENT_HEADER);
        addFoodInteractor.onSuccessSearchFoodResponse(listFoodsWithHeaders);
    }

    /**
     * Sends the search text and user id over the activity's socket and turns the reply into a
     * community section. recipe_required is 0 when the screen was opened from the recipe flow and
     * 1 otherwise. If building the JSON fails, whatever was put so far is still emitted.
     */
    private void getTheSockeData(String editable) {

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("srchkey", editable);
            jsonObject.put("user_id", TransformApp.getInstance().getUserSession().get().getUser().getUserId());
            if (getFromRecipe()) {
                jsonObject.put("recipe_required", 0);
            } else {
                jsonObject.put("recipe_required", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((AddFoodActivity) activity).mSocket.off("search-food-recipes-V2");
        ((AddFoodActivity) activity).mSocket.emit("search-food-recipes-V2", jsonObject).on("search-food-recipes-V2", args -> {
            try {
                ArrayList<RecentFoodItems> socketData = new ArrayList<>();
                Gson gson = new Gson();
                JSONObject data;
                // The reply may arrive as a JSONObject or as another value whose text is JSON;
                // both are turned into a JSONObject.
                if (args[0] instanceof JSONObject) {
                    data = (JSONObject) args[0];
                } else {
                    data = new JSONObject(args[0].toString());
                }

                // The socket handler may run off the main thread, so the list edits and the
                // adapter refresh are posted to the UI thread.
                activity.runOnUiThread(() -> {
                    // Replies that have neither a food nor a recipe key are ignored, so any
                    // community section already shown stays in place.
                    if (data.has("food") || data.has("recipe")) {
                        socketData.clear();
                        // Removes the first section whose type is COMMUNITY, so a newer reply
                        // replaces the old community section instead of adding a second one.
                        for (int i = 0; i < listFoodsWithHeaders.size(); i++) {
                            if (listFoodsWithHeaders.get(i).getMealsType() == 1) {
                                listFoodsWithHeaders.remove(i);
                                break;
                            }
                        }
                        try {
                            JSONArray foodsItems = data.optJSONArray("food");
                            JSONArray recipeItems = data.optJSONArray("recipe");

                            // Each food entry becomes a community item flagged as custom. Its date
                            // comes from the entry's createdAt.
                            if (foodsItems != null && foodsItems.length() > 0) {
                                for (int i = 0; i < foodsItems.length(); i++) {
                                    JSONObject jsonObject1 = foodsItems.getJSONObject(i);
                                    RecentFoodItems recentFoodSearch = new RecentFoodItems();
                                    SearchResponceCommonModel searchObjForCustomFood = gson.fromJson(jsonObject1.toString(), SearchResponceCommonModel.class);
                                    searchObjForCustomFood.setCustom(true);
                                    recentFoodSearch.setSearchResponceCommonModel(searchObjForCustomFood);
                                    recentFoodSearch.setMealType(COMMUNITY);
                                    // createdAt must be epoch milliseconds as a decimal string. A
                                    // value that fails to parse here throws to the catch below and
                                    // drops the whole reply.
                                    recentFoodSearch.setDate(new Date(Long.parseLong(searchObjForCustomFood.getCreatedAt())));
                                    socketData.add(recentFoodSearch);
                                }
                            }

                            // Recipe entries are parsed one by one inside their own try. A bad
                            // recipe is logged and skipped, while the other recipes and the foods
                            // are kept.
                            if (recipeItems != null && recipeItems.length() > 0) {
                                for (int i = 0; i < recipeItems.length(); i++) {
                                    try {
                                        JSONObject jsonObject1 = recipeItems.getJSONObject(i);
                                        RecentFoodItems recentFoodSearch = new RecentFoodItems();
                                        SearchResponceCommonModel searchObjForCustomFood = gson.fromJson(jsonObject1.toString(), SearchResponceCommonModel.class);
                                        searchObjForCustomFood.setRecipe(true);
                                        recentFoodSearch.setSearchResponceCommonModel(searchObjForCustomFood);
                                        recentFoodSearch.setMealType(COMMUNITY);
                                        recentFoodSearch.setDate(new Date(Long.parseLong(searchObjForCustomFood.getCreatedAt())));
                                        socketData.add(recentFoodSearch);
                                    } catch (Exception e) {
                                        Log.e("EXCEPTION_GSON", e.toString() + "");
                                    }
                                }
                            }

                            // The reply-wide totals are written onto the item that is last before
                            // sorting. The section is added only when at least one food or recipe
                            // was parsed.
                            if (socketData.size() > 0) {
                                socketData.get(socketData.size() - 1).getSearchResponceCommonModel().setTitalFoodCount(data.optInt("total_food_count"));
                                socketData.get(socketData.size() - 1).getSearchResponceCommonModel().setTotalRecipeCount(data.optInt("total_recipe_count"));
                                socketData.get(socketData.size() - 1).getSearchResponceCommonModel().setFoodCount(data.optInt("foodCount"));
                                socketData.get(socketData.size() - 1).getSearchResponceCommonModel().setRecipeCount(data.optInt("recipeCount"));
                                sortFoodDataArray(socketData);
                                // Appends the section and asks the activity to rebuild its
                                // adapter. Section order comes from getFoodResponseList, not from
                                // arrival order.
                                setRecentFoodSectionModels(false, socketData, activity.getResources().getString(R.string.community_header), COMMUNITY);
                                ((AddFoodActivity) activity).setUpTheAdapter();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
            } catch (Exception e) {

                e.printStackTrace();

            }
        });
    }

    /**
     * Sorts by likes count, highest first, because second minus first is positive when the second
     * item has more likes. For example, likes 3, 10 and 7 become 10, 7, 3.
     */
    private void sortFoodDataArray(ArrayList<RecentFoodItems> socketData) {

        Collections.sort(socketData, (recentFoodItems, t1) -> {
            int first = recentFoodItems.getSearchResponceCommonModel().getLikesCount();
            int second = t1.getSearchResponceCommonModel().getLikesCount();
            return second - first;
        });
    }

    /**
     * Appends one collapsed section with the given type code. An empty item list adds nothing, so
     * a source with no results shows no header.
     */
    private void setRecentFoodSectionModels(boolean opened, List<RecentFoodItems> objRecentFoodItem, String header, int isRecent) {

        if (objRecentFoodItem.size() > 0) {
            RecentFoodHeader recentFoodHeader = new RecentFoodHeader();
            recentFoodHeader.setHeader(header);
            recentFoodHeader.setOpened(false);
            recentFoodHeader.setMealsType(isRecent);
            recentFoodHeader.setRecentFoodItems(objRecentFoodItem);
            listFoodsWithHeaders.add(recentFoodHeader);
        }

    }

    /**
     * Live map, not a copy. Callers that add or remove entries change what the save methods will
     * send.
     */
    public LinkedHashMap<String, CommonItem> getRecentFoodsSelectedMap() {
        return recentFoodsSelectedMap;
    }

    public int getSelectedTag() {
        return selectedTag;
    }

    private boolean getFromNutritionIx() {
        return FROMNUTRITIONIX;
    }

    public void setSelectedTag(int selectedTag) {
        this.selectedTag = selectedTag;
    }

    public LinkedHashMap<String, CustomFoods> getCustomFoodsSelectedMap() {
        return customFoodsSelectedMap;
    }

    public LinkedHashMap<String, AddRecipeModel> getRecipeSelectedMap() {
        return recipeSelectedMap;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getWeek_day_meal() {
        return week_day_meal;
    }

    public void setWeek_day_meal(String week_day_meal) {
        this.week_day_meal = week_day_meal;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    private void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public String getSelectedFilterString() {
        return selectedFilterString;
    }

    private void setSelectedFilterString(String selectedFilterString) {
        this.selectedFilterString = selectedFilterString;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    private void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    public String getSelectedRecipeCategory() {
        return selectedRecipeCategory;
    }

    private void setSelectedRecipeType(String selectedRecipeType) {
        this.selectedRecipeType = selectedRecipeType;
    }

    public String getsetSelectedLanguageTypeRecipe() {
        return selectedLanguageRecipeType;
    }

    private void setsetSelectedLanguageTypeRecipe(String setSelectedLanguageTypeRecipe) {
        this.selectedLanguageRecipeType = setSelectedLanguageTypeRecipe;
    }

    public String getSelectedLanguageTypeFood() {
        return selectedLanguageFoodType;
    }

    private void setSelectedLanguageTypeFood(String setSelectedLanguageTypeRecipe) {
        this.selectedLanguageFoodType = setSelectedLanguageTypeRecipe;
    }

    public String getSelectedRecipeType() {
        return selectedRecipeType;
    }

    public int getCalorie_col() {
        return calorie_col;
    }

    public void setCalorie_col(int calorie_col) {
        this.calorie_col = calorie_col;
    }

    public String getMealName() {
        return mealName;
    }

    public boolean getFromRecipe() {
        return fromRecipe;
    }

    public boolean getFromUpdateMeals() {
        return FROMUPDATEMEALS;
    }

    public boolean getFromSaveDayDetail() {
        return FROMSAVEDAYMEALDETAIL;
    }

    public boolean getFromSaveDayDetailMealManager() {
        return FROMSAVEDAYMEALDETAILMEALMANGER;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    /**
     * Stores the text on the view's tag, so the click handler can read which list the view belongs
     * to.
     */
    public void setRecentTvTag(TextView aboutFat, String recentFoods) {
        aboutFat.setTag(recentFoods);
    }

    /**
     * Cancels the previous search first, so a slower reply to an older query cannot add sections
     * after a newer query. Uri.encode escapes the query; for example "greek yogurt" is sent as
     * "greek%20yogurt".
     */
    private void fetchDataFromNutritionX(boolean dialogVisible, String foodName, final int webId) {
        cancelAllPreviousCalls();
        String url = "https://trackapi.nutritionix.com/v2/search/instant?query=" + Uri.encode(foodName) + "&detailed=true";
        // This presenter is passed as the callback, so the reply comes back through onResult with
        // the same web id, 1002.
        transformRxCalls = new TransformRxWebCall(null, null, this);
        transformRxCalls.makeGetCallNutritionX(dialogVisible, webId, url, activity);
    }

    public void cancelAllPreviousCalls() {
        if (transformRxCalls != null) {
            transformRxCalls.cancelPendingRequests();
        }

    }

    @Override
    public void onError(String anError, int webId) {

    }

    @Override
    public void onException(String message, int webId) {


    }

    @Override
    public void onResult(String result, int webId) {
        // A null result is ignored. Web id 1002 is the only case handled.
        if (result == null) {
            return;
        }
        switch (webId) {
            case 1002:
                Gson gson = new Gson();
                // Parses the reply, appends the branded and common sections, and pushes the whole
                // list to the activity again.
                NutritionX nutritionX = gson.fromJson(result, NutritionX.class);
                setFoodRemoteResponse(nutritionX);
                addFoodInteractor.onSuccessSearchFoodResponse(listFoodsWithHeaders);
                break;
        }

    }

    /**
     * Opens recipe creation for a new recipe (ISUPDATE false), passing on the planner context.
     * Request code 511 is used for the result.
     */
    public void callCrateRecipeActivity(AddFoodActivity addFoodActivity) {
        Intent intent = new Intent(addFoodActivity, (CreateRecipeActivity.class));
        intent.putExtra("meal_name", mealName);
        intent.putExtra("type_meals", mealType);
        intent.putExtra("week_day_meal", week_day_meal);
        intent.putExtra("calorie_col", calorie_col);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
        intent.putExtra("MEAL_POS", mealPos);
        intent.putExtra("IS_CUSTOM_TYPE", isCustomType);
        intent.putExtra("ISUPDATE", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addFoodActivity.startActivityForResult(intent, 511);
    }

    /**
     * Each field changes only when its extra is present; otherwise it keeps its current value or
     * its default. header takes the "meal_name" value, but only when a "type_meals" extra exists.
     */
    public void getIntentExtras(Intent intent) {
        if (intent.hasExtra("type_meals")) {
            header = intent.getStringExtra("meal_name");
        }
        if (intent.hasExtra("meal_name")) {
            mealName = intent.getStringExtra("meal_name");
        }
        if (intent.hasExtra("week_day_meal")) {
            week_day_meal = intent.getStringExtra("week_day_meal");

        }
        if (intent.hasExtra("calorie_col")) {
            calorie_col = intent.getIntExtra("calorie_col", 0);

        }

        if (intent.hasExtra("created_at")) {
            createdAt = intent.getLongExtra("created_at", 0);
        }

        if (intent.hasExtra("target_macros")) {
            targetMacros = intent.getStringExtra("target_macros");
        }

        if (intent.hasExtra("type_meals")) {
            mealType = intent.getStringExtra("type_meals");
        }

        if (intent.hasExtra("IS_CUSTOM_MACRO")) {
            isCustomMacro = intent.getBooleanExtra("IS_CUSTOM_MACRO", false);
        }

        if (intent.hasExtra("MEAL_POS")) {
            mealPos = intent.getIntExtra("MEAL_POS", 0);
        }

        if (intent.hasExtra("IS_CUSTOM_TYPE")) {
            isCustomType = intent.getBooleanExtra("IS_CUSTOM_TYPE", false);
        }

        if (intent.hasExtra("FROMRECIPE")) {
            fromRecipe = intent.getBooleanExtra("FROMRECIPE", false);
        }

        if (intent.hasExtra("update_meal")) {
            UPDATE_MEAL = intent.getBooleanExtra("update_meal", false);
        }

        if (intent.hasExtra("FROMUPDATEMEALS")) {
            FROMUPDATEMEALS = intent.getBooleanExtra("FROMUPDATEMEALS", false);
        }
        if (intent.hasExtra("FROMSAVEDAYMEALDETAIL")) {
            FROMSAVEDAYMEALDETAIL = intent.getBooleanExtra("FROMSAVEDAYMEALDETAIL", false);
        }
        if (intent.hasExtra("FROMSAVEDAYMEALDETAILMEALMANGER")) {
            FROMSAVEDAYMEALDETAILMEALMANGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILMEALMANGER", false);
        }

        if (intent.hasExtra("FROMNUTRITIONIX")) {
            FROMNUTRITIONIX = intent.getBooleanExtra("FROMNUTRITIONIX", false);
        }

        // When the screen is opened for saved meals, the selected tab is switched to SINGLEMEAL
        // (3).
        if (intent.hasExtra("IS_FOR_SAVED_MEALS")) {
            ForSavedMeals = intent.getBooleanExtra("IS_FOR_SAVED_MEALS", false);
            if (ForSavedMeals) {
                setSelectedTag(SINGLEMEAL);
            }
        }
    }

    public String getHeader() {
        return header;
    }

    /**
     * Turns a Nutritionix reply into branded and common sections. Repeated entries are dropped by
     * comparing ids without regard to case: branded items by nix item id, common items by tag id.
     * For example, two branded entries with ids "ab12" and "AB12" keep only the first. The branded
     * section is appended before the common one, but display order comes from getFoodResponseList.
     */
    private void setFoodRemoteResponse(NutritionX nutritionX) {

        listDuplicateCommon.clear();
        listDuplicatebranded.clear();
        if (nutritionX.getBranded() != null) {
            for (CommonItem commonItem : nutritionX.getBranded()) {
                boolean isExist = false;
                // Linear scan of the items kept so far, so the check costs grow with the square of
                // the reply size. That is fine for a short instant-search reply.
                for (RecentFoodItems recentFoodItem : listDuplicatebranded) {
                    if (recentFoodItem.getCommonItem().isNix_item_id().equalsIgnoreCase(commonItem.isNix_item_id())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    RecentFoodItems recentFoodItem = new RecentFoodItems();
                    recentFoodItem.setCustom(false);
                    recentFoodItem.setDate(new Date());
                    // Only branded items are marked branded; common items keep whatever flag Gson
                    // gave them.
                    commonItem.setIsBranded(true);
                    recentFoodItem.setCommonItem(commonItem);
                    listDuplicatebranded.add(recentFoodItem);
                }
            }
            setRecentFoodSectionModels(false, listDuplicatebranded, activity.getResources().getString(R.string.branded), BRANDED_HEADER);
        }
        if (nutritionX.getCommon() != null) {
            for (CommonItem commonItem : nutritionX.getCommon()) {
                boolean isExist = false;
                for (RecentFoodItems recentFoodItem : listDuplicateCommon) {
                    if (recentFoodItem.getCommonItem().getTagId().equalsIgnoreCase(commonItem.getTagId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    RecentFoodItems recentFoodItem = new RecentFoodItems();
                    recentFoodItem.setCustom(false);
                    recentFoodItem.setDate(new Date());
                    recentFoodItem.setCommonItem(commonItem);
                    listDuplicateCommon.add(recentFoodItem);
                }
            }
            setRecentFoodSectionModels(false, listDuplicateCommon, activity.getResources().getString(R.string.common), COMMON_HEADER);
        }
    }

    /**
     * Downloads the user's custom foods into Realm, but only when online and the
     * "fetch_custom_foods" preference is true. The flag is set to false only after every item has
     * been inserted. If parsing fails partway, the items already inserted remain and the next call
     * downloads everything again.
     */
    public void fetchCommonfoodsFromRemote() {
        if (((AddFoodActivity) activity).hasInternet()) {
            Log.e("CustomFOOD", PreferenceConnector.readBoolean("fetch_custom_foods", false, activity)
                    + "");
            if (!PreferenceConnector.readBoolean("fetch_custom_foods", false, activity)) {
                return;
            }
            customProgressDialog.showDialog();
            TransformRxWebCall transformRxWebCall2 = new TransformRxWebCall(activity, null, new WebServiceResponseCallback() {
                @Override
                public void onResult(String result, int webId) {

                    customProgressDialog.dismissDialog();

                    try {
                        JSONObject tempObj = new JSONObject(result);
                        JSONArray itemJsonArray = tempObj.getJSONArray("items");
                        for (int i = 0; i < itemJsonArray.length(); i++) {
                            JSONObject itemJsonObj = itemJsonArray.getJSONObject(i);
                            CustomFoods mealsHelperModel = new CustomFoods();
                            mealsHelperModel.convertToMealFromServerObj(itemJsonObj);
                            // Each server item is converted with convertToMealFromServerObj and
                            // inserted one at a time through CustomFoodPresenter.
                            CustomFoodPresenter.Companion.insertCustomFoodMealInDb(mealsHelperModel);
                        }

                        PreferenceConnector.writeBoolean("fetch_custom_foods", false, activity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onError(String anError, int webId) {
                    customProgressDialog.dismissDialog();


                }

                @Override
                public void onException(String message, int webId) {
                    customProgressDialog.dismissDialog();

                }
            });
            // The URL ends with the user id. The inline callback ignores the web id 67.
            transformRxWebCall2.makeGetCall(false, 67, ServerUrls.Nutrition.GET_MEALS_CUSTOM + TransformApp.getInstance().getUserSession().get().getUserId());
        }
    }

    /**
     * Downloads the user's recipes and stores each one in Realm as a recipe-type RealmCustomFoods.
     * Missing numbers become NaN through optDouble, and a missing created_at becomes 0 ms.
     */
    public void fatchRecipeDataFromServer(AddFoodActivity addFoodActivity) {
        if (((AddFoodActivity) activity).hasInternet()) {
            customProgressDialog.showDialog();
            AndroidNetworking.get(ServerUrls.Nutrition.NUTRITION_USER_RECIPES)
                    .addQueryParameter("udid", TransformApp.getInstance().getUserSession().get().getUserId())
                    .setTag(ServerUrls.Nutrition.NUTRITION_USER_RECIPES)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            customProgressDialog.dismissDialog();
                            try {
                                JSONObject tempObj = new JSONObject(response.toString());
                                JSONArray itemJsonArray = tempObj.getJSONArray("items");
                                for (int i = 0; i < itemJsonArray.length(); i++) {
                                    JSONObject itemJsonObj = itemJsonArray.getJSONObject(i);
                                    RealmCustomFoods mealsHelperModel = new RealmCustomFoods();
                                    mealsHelperModel.setCustomFood(false);
                                    mealsHelperModel.setSavedSingleMeal(false);
                                    mealsHelperModel.setCustomFood("");
                                    mealsHelperModel.setRecipeMeal(true);
                                    mealsHelperModel.setImagePathRecipe(itemJsonObj.optString("image_name"));
                                    mealsHelperModel.setServingNumber(itemJsonObj.optDouble("recipe_servings"));
                                    mealsHelperModel.setServingMeasure(itemJsonObj.optString("recipe_measurement"));
                                    mealsHelperModel.setRecipeInstruction(itemJsonObj.optString("recipe_instructions"));
                                    mealsHelperModel.setDateCreated(new Date(itemJsonObj.optLong("created_at")));
                                    mealsHelperModel.setFoodId(itemJsonObj.optString("recipeID"));
                                    mealsHelperModel.setMeal(itemJsonObj.optString("recipe_ingredients"));
                                    mealsHelperModel.setSingleDayMealName(itemJsonObj.optString("recipe_name"));
                                    mealsHelperModel.setCal(itemJsonObj.optDouble("calories"));
                                    mealsHelperModel.setCarb(itemJsonObj.optDouble("carbs"));
                                    mealsHelperModel.setFat(itemJsonObj.optDouble("fat"));
                                    mealsHelperModel.setPro(itemJsonObj.optDouble("protein"));
                                    mealsHelperModel.setCategory(itemJsonObj.optString("recipe_category"));
                                    mealsHelperModel.setLanguage(itemJsonObj.optString("language"));
                                    // Sets ownership from food_udid. For example, with the current
                                    // user "u1", a value of "u1" gives community type 0, a value
                                    // of "u2" gives 1, and a missing value gives 0 and records
                                    // "u1" as the owner.
                                    if (!TextUtils.isEmpty(itemJsonObj.optString("food_udid"))) {
                                        mealsHelperModel.setFoodUdid(itemJsonObj.optString("food_udid"));
                                        if (itemJsonObj.optString("food_udid").equalsIgnoreCase(TransformApp.getInstance().getUserSession().get().getUser().getUserId())) {
                                            mealsHelperModel.setIsCommunityType(0);
                                        } else {
                                            mealsHelperModel.setIsCommunityType(1);
                                        }
                                    } else {
                                        mealsHelperModel.setIsCommunityType(0);
                                        mealsHelperModel.setFoodUdid(TransformApp.getInstance().getUserSession().get().getUser().getUserId());
                                    }
                                    RealmHelper.getInstance().openDB().insertObj(mealsHelperModel);
                                }
                                // The recipe list is refreshed only after every item has been
                                // inserted. An exception partway skips the refresh, but the rows
                                // already inserted stay in Realm.
                                addFoodActivity.upRecipeList();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            customProgressDialog.dismissDialog();

                        }
                    });

        }
    }

    /**
     * Sorts the shared list in place by section type before returning it. Sections that arrived as
     * branded, recent, community therefore come back as recent, community, branded.
     */
    public List<RecentFoodHeader> getFoodResponseList() {

        Collections.sort(listFoodsWithHeaders, (recentFoodHeader, t1) -> recentFoodHeader.getMealsType() - t1.getMealsType());

        return listFoodsWithHeaders;
    }

    /**
     * Opens the detail screen for a common or branded item. The item is passed as JSON, along with
     * its tag id.
     */
    public void startIxDetailActivity(CommonItem commonItem) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", commonItem.getTagId());
        bundle.putString("common_food", TransformApp.getNewGsonBuilder().toJson(commonItem));
        // A non-empty week_day_meal means the screen serves a planner day. In that case every
        // planner value is copied and AddFoodDetailActivity is started for a result through
        // AddFoodActivity, whatever the origin flags.
        if (!TextUtils.isEmpty(week_day_meal)) {
            bundle.putString("week_day_meal", week_day_meal);
            bundle.putInt("calorie_col", calorie_col);
            bundle.putString("meal_name", mealName);
            bundle.putString("type_meals", header);
            bundle.putLong("created_at", createdAt);
            bundle.putString("target_macros", targetMacros);
            bundle.putBoolean("IS_CUSTOM_MACRO", isCustomMacro);
            bundle.putBoolean("IS_CUSTOM_TYPE", isCustomType);
            bundle.putInt("MEAL_POS", mealPos);
            bundle.putBoolean("FROMRECIPE", fromRecipe);
            bundle.putBoolean("FROMUPDATEMEALS", FROMUPDATEMEALS);

            // is_from_recent is set unless the search tab is selected. The static
            // isFromRecentSearch flag forces it on even from the search tab.
            if (getSelectedTag() != SEARCHEDFOODS) {
                bundle.putBoolean("is_from_recent", true);
            }
            if (AddFoodActivity.isFromRecentSearch) {
                bundle.putBoolean("is_from_recent", true);
            }

            AddFoodDetailActivity.startActivityForResultAddFoodDetail((AddFoodActivity) activity, bundle);
        } else {
            if (getSelectedTag() != SEARCHEDFOODS) {
                bundle.putBoolean("is_from_recent", true);
            }
            if (AddFoodActivity.isFromRecentSearch) {
                bundle.putBoolean("is_from_recent", true);
            }
            // The first true origin flag wins, in this order: save-day detail, meal manager,
            // recipe, update meal, from update meals. For example, with FROMSAVEDAYMEALDETAIL and
            // FROMRECIPE both true, only the save-day launch happens.
            if (getFromSaveDayDetail()) {
                bundle.putBoolean("FROMSAVEDAYMEALDETAIL", getFromSaveDayDetail());
                AddFoodDetailActivity.startActivityAddFoodDetailSaveDayDetail(activity, bundle);
            } else if (getFromSaveDayDetailMealManager()) {
                bundle.putBoolean("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());

                AddFoodDetailActivity.startActivityAddFoodDetailMealManager(activity, bundle);

            } else if (getFromRecipe()) {
                bundle.putBoolean("FROMRECIPE", getFromRecipe());
                AddFoodDetailActivity.startActivityAddFoodDetailMealManager(activity, bundle);
            } else if (getUpdateMeal()) {
                bundle.putBoolean("FROMUPDATEMEALS", getUpdateMeal());
                AddFoodDetailActivity.startActivityAddFoodDetailMealManager(activity, bundle);
            } else if (getFromUpdateMeals()) {
                bundle.putBoolean("FROMUPDATEMEALS", getFromUpdateMeals());
                AddFoodDetailActivity.startActivityAddFoodDetailMealManager(activity, bundle);
            } else {
                AddFoodDetailActivity.startActivityAddFoodDetail(activity, bundle);
            }
        }

    }


    /**
     * Opens the custom food detail screen. The origin flags are read from the presenter passed in,
     * while the bundle values come from this one. Both save-day flows use request code 4; all
     * others use 2.
     */
    public void startCustomFoodDetail(CustomFoods recentFoodItems, AddFoodPresenter addFoodPresenter) {

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        bundle.putString("custom_food", gson.toJson(recentFoodItems));
        bundle.putBoolean("add_meal", true);
        bundle.putString("week_day_meal", week_day_meal);
        bundle.putInt("calorie_col", calorie_col);
        bundle.putString("meal_name", mealName);
        bundle.putString("type_meals", header);
        bundle.putLong("created_at", createdAt);
        bundle.putString("target_macros", targetMacros);
        bundle.putBoolean("IS_CUSTOM_MACRO", isCustomMacro);
        bundle.putBoolean("IS_CUSTOM_TYPE", isCustomType);
        bundle.putInt("MEAL_POS", mealPos);
        bundle.putBoolean("FROMRECIPE", fromRecipe);
        bundle.putBoolean("update_meal", getUpdateMeal());
        bundle.putBoolean("FROMLIST", true);
        bundle.putBoolean("FROMUPDATEMEALS", FROMUPDATEMEALS);
        if (addFoodPresenter.getFromSaveDayDetail()) {
            bundle.putBoolean("FROMSAVEDAYMEALDETAIL", getFromSaveDayDetail());
            activity.startActivityForResult(CustomFoodDetailActivity.Companion.newIntent(activity, bundle), 4);
        } else if (addFoodPresenter.getFromSaveDayDetailMealManager()) {
            bundle.putBoolean("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());

            activity.startActivityForResult(CustomFoodDetailActivity.Companion.newIntent(activity, bundle), 4);

        } else {
            activity.startActivityForResult(CustomFoodDetailActivity.Companion.newIntent(activity, bundle), 2);
        }
    }

    /**
     * First step of the recent-list load: Realm returns the saved common items to the given
     * interactor.
     */
    private void fetchSavedFoodItems(AddFoodInteractor addFoodInteractor) {
        RealmHelper.getInstance().openDB().fetchCommonItemsFood(addFoodInteractor);
    }


    /**
     * Internal callback chain behind getSortedRecentItems. Saved common items arrive first and are
     * wrapped into recent items. That triggers the custom food load back into this same object.
     * Custom foods and, unless fromRecipe, recipes are then added, the list is sorted, and it is
     * forwarded to the activity's interactor.
     */
    private AddFoodInteractor addFoodInteractorRecent = new AddFoodInteractor() {

        @Override
        public void onRecentLoaded(List<RecentFoodItems> recentFoodItems) {
            // Forwards the finished list to the activity's interactor and dismisses the progress
            // dialog.
            addFoodInteractor.onRecentLoaded(recentFoodItems);
            customProgressDialog.dismissDialog();
        }

        @Override
        public void onSuccessLoadSavedFoodItems(List<CommonItem> commonItems) {
            Log.e("SAVED_ITEMS", commonItems.size() + "");
            // Common items keep their stored creation date, which the later sort uses.
            for (CommonItem commonItem : commonItems) {
                RecentFoodItems recentFoodItem = new RecentFoodItems();
                recentFoodItem.setCommonItem(commonItem);
                recentFoodItem.setCustom(false);
                recentFoodItem.setDate(commonItem.getDateCreated());
                recentFoodItem.setMealType(RECENT_HEADER);
                alRecentFoodItems.add(recentFoodItem);

            }
            // Passes this object, so the custom foods come back to onSuccessLoadCustomFoodItems
            // below and the chain continues.
            fetchSavedCustomFoodItems(this);
            customProgressDialog.dismissDialog();
        }

        @Override
        public void onSuccessLoadCustomFoodItems(List<CustomFoods> commonItems) {
            Log.e("SAVED_ITEMS_2", commonItems.size() + "");
            for (CustomFoods recentItems : commonItems) {
                RecentFoodItems addRecentItemsModel = new RecentFoodItems();
                addRecentItemsModel.setCustomFoods(recentItems);
                addRecentItemsModel.setCustom(true);
                addRecentItemsModel.setMealType(RECENT_HEADER);
                // The custom food date is read as epoch milliseconds.
                addRecentItemsModel.setDate(new Date(recentItems.getFoodDate()));
                alRecentFoodItems.add(addRecentItemsModel);

            }
            // When the screen was opened from the recipe flow, recipes are left out of the recent
            // list.
            if (!getFromRecipe()) {
                List<AddRecipeModel> addRecipeLists = getRecipeMealListData();
                for (int i = 0; i < addRecipeLists.size(); i++) {
                    AddRecipeModel customFoods = addRecipeLists.get(i);
                    // The index is the current size, so each recipe is appended after the foods.
                    int mIndex = alRecentFoodItems.size();
                    RecentFoodItems addRecentItemsModel = new RecentFoodItems();
                    addRecentItemsModel.setAddRecipeModel(customFoods);
                    addRecentItemsModel.setRecipe(true);
                    addRecentItemsModel.setMealType(RECENT_HEADER);
                    addRecentItemsModel.setDate(new Date(customFoods.getDateCreated().getTime()));
                    alRecentFoodItems.add(mIndex, addRecentItemsModel);
                }
            }

            // sort the list, newest first
            Collections.sort(alRecentFoodItems, (o1, o2) -> String.valueOf(o2.getDate().getTime()).compareToIgnoreCase(String.valueOf(o1.getDate().getTime())));
            customProgressDialog.dismissDialog();
            // Calls this object's onRecentLoaded, which forwards the list to the activity's
            // interactor.
            onRecentLoaded(alRecentFoodItems);

        }

        @Override
        public void onFoodDeleted() {

        }

        @Override
        public void onSuccessSearchFoodResponse(List<RecentFoodHeader> listFoodsWithHeaders) {

        }
    };

    public void fetchSavedCustomFoodItems(AddFoodInteractor addFoodInteractor) {
        RealmHelper.getInstance().openDB().fetchCustomItemsFood(addFoodInteractor);
    }

    /**
     * Starts from a fresh list, so reloading does not repeat earlier entries. The dialog shown
     * here is dismissed by the callback chain.
     */
    public void getSortedRecentItems() {
        alRecentFoodItems = new ArrayList<>();
        customProgressDialog.showDialog();
        fetchSavedFoodItems(addFoodInteractorRecent);
    }

    /**
     * Moves every selection into UpdateMealsActivity's static list and closes this screen. The
     * maps are merged recent, custom, recipe. A key that appears in two maps keeps its first
     * position but takes the later map's value; for example, id "42" in both the recent and custom
     * maps yields the custom food at the recent item's position.
     */
    public void saveDataToListUpdateMeal(AddFoodActivity addFoodActivity) {
        try {
            LinkedHashMap<String, Object> mealsMap = new LinkedHashMap<>();
            mealsMap.putAll(getRecentFoodsSelectedMap());
            mealsMap.putAll(getCustomFoodsSelectedMap());
            mealsMap.putAll(getRecipeSelectedMap());
            Iterator recentFoodIterator = mealsMap.values().iterator();

            while (recentFoodIterator.hasNext()) {
                Object nutritionObj = recentFoodIterator.next();
                // The size is read before each add, so add(tempSize, ...) always appends.
                int tempSize = UpdateMealsActivity.Companion.getListItems().size();
                if (nutritionObj instanceof CommonItem) {
                    CommonItem ixItem = (CommonItem) nutritionObj;
                    // Common items are stored as Nutritionix detail JSON built for this day, with
                    // main meal type 2.
                    final JSONObject jsonObject = UploadMealInPlanner.getServerIxRequest(
                            ixItem, week_day_meal, 1,
                            0, false);
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    multipleMealModels.setNutritionIx(true);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(2);
                    multipleMealModels.setNutritionIxDetail(jsonObject.toString());
                    UpdateMealsActivity.Companion.getListItems().add(tempSize, multipleMealModels);
                } else if (nutritionObj instanceof AddRecipeModel) {
                    // Copies the recipe by serialising it and parsing it back into a new
                    // AddRecipeModel. Only recipes whose selected flag is true are added, as type
                    // 5.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(nutritionObj);
                    AddRecipeModel recipeModel = gson.fromJson(jsonString, AddRecipeModel.class);
                    if (recipeModel.isSelected()) {
                        MultipleMealModels multipleMealModels = new MultipleMealModels();
                        RecipeCommonModel commonModel = new RecipeCommonModel();
                        commonModel.setFoodName(recipeModel.getSingleDayMealName());
                        commonModel.setIngredients(recipeModel.getMeal());
                        commonModel.setDateCreated(recipeModel.getDateCreated().getTime());
                        commonModel.setIsBranded(false);
                        commonModel.setFat(recipeModel.getFat());
                        commonModel.setPro(recipeModel.getPro());
                        commonModel.setCal(recipeModel.getCal());
                        commonModel.setCarb(recipeModel.getCarb());
                        commonModel.setAsset_image(recipeModel.getImagePathRecipe());
                        commonModel.setNutritionServingQuantity(recipeModel.getServingNumber());
                        commonModel.setNutritionServingSize(recipeModel.getServingMeasure());
                        commonModel.setRecipe_id(recipeModel.getFoodId());
                        commonModel.setRecipe_instructions(recipeModel.getInstruction());
                        multipleMealModels.setCommonItem(commonModel);
                        multipleMealModels.setNutritionIx(false);
                        multipleMealModels.setHomeSuggested(false);
                        multipleMealModels.setWeekDayMeal(week_day_meal);
                        multipleMealModels.setMainMealType(5);
                        UpdateMealsActivity.Companion.getListItems().add(UpdateMealsActivity.Companion.getListItems().size(), multipleMealModels);
                    }
                } else {
                    // Any other value is treated as a custom food: it goes through Gson to a
                    // JSONObject and back into a CustomFoods, stored as type 4.
                    String jsonString = new Gson().toJson(nutritionObj);
                    JSONObject result = new JSONObject(jsonString);
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    multipleMealModels.setNutritionIx(false);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(4);
                    multipleMealModels.setCustomFoodMeal(gson.fromJson(result.toString(), CustomFoods.class));
                    UpdateMealsActivity.Companion.getListItems().add(tempSize, multipleMealModels);
                }
            }
            // The screen closes only after every item is appended. A JSONException skips the
            // finish and leaves the items added so far in the target list.
            addFoodActivity.finish();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as saveDataToListUpdateMeal, but the items are appended to
     * SaveDayDetailActivity's static list.
     */
    public void saveDataToSaveDayDetail(AddFoodActivity addFoodActivity) {
        try {
            LinkedHashMap<String, Object> mealsMap = new LinkedHashMap<>();
            mealsMap.putAll(getRecentFoodsSelectedMap());
            mealsMap.putAll(getCustomFoodsSelectedMap());
            mealsMap.putAll(getRecipeSelectedMap());
            Iterator recentFoodIterator = mealsMap.values().iterator();

            while (recentFoodIterator.hasNext()) {
                Object nutritionObj = recentFoodIterator.next();
                int tempSize = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();
                if (nutritionObj instanceof CommonItem) {
                    CommonItem ixItem = (CommonItem) nutritionObj;
                    final JSONObject jsonObject = UploadMealInPlanner.getServerIxRequest(
                            ixItem, week_day_meal, 1,
                            0, false);
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    multipleMealModels.setNutritionIx(true);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(2);
                    multipleMealModels.setNutritionIxDetail(jsonObject.toString());
                    SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(tempSize, multipleMealModels);
                } else if (nutritionObj instanceof AddRecipeModel) {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(nutritionObj);
                    AddRecipeModel recipeModel = gson.fromJson(jsonString, AddRecipeModel.class);
                    if (recipeModel.isSelected()) {
                        MultipleMealModels multipleMealModels = new MultipleMealModels();
                        RecipeCommonModel commonModel = new RecipeCommonModel();
                        commonModel.setFoodName(recipeModel.getSingleDayMealName());
                        commonModel.setIngredients(recipeModel.getMeal());
                        commonModel.setDateCreated(recipeModel.getDateCreated().getTime());
                        commonModel.setIsBranded(false);
                        commonModel.setFat(recipeModel.getFat());
                        commonModel.setPro(recipeModel.getPro());
                        commonModel.setCal(recipeModel.getCal());
                        commonModel.setCarb(recipeModel.getCarb());
                        commonModel.setAsset_image(recipeModel.getImagePathRecipe());
                        commonModel.setNutritionServingQuantity(recipeModel.getServingNumber());
                        commonModel.setNutritionServingSize(recipeModel.getServingMeasure());
                        commonModel.setRecipe_id(recipeModel.getFoodId());
                        commonModel.setRecipe_instructions(recipeModel.getInstruction());
                        multipleMealModels.setCommonItem(commonModel);
                        multipleMealModels.setNutritionIx(false);
                        multipleMealModels.setHomeSuggested(false);
                        multipleMealModels.setWeekDayMeal(week_day_meal);
                        multipleMealModels.setMainMealType(5);
                        SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(SaveDayDetailActivity.Companion.getMultipleMealModelsList().size(), multipleMealModels);
                    }
                } else {
                    String jsonString = new Gson().toJson(nutritionObj);
                    JSONObject result = new JSONObject(jsonString);
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    multipleMealModels.setNutritionIx(false);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(4);
                    multipleMealModels.setCustomFoodMeal(gson.fromJson(result.toString(), CustomFoods.class));
                    SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(tempSize, multipleMealModels);
                }
            }
            addFoodActivity.finish();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the JSON array text that addmealsinPlanner uploads, using the same merge order as the
     * save methods. Common items use the shared planner item builder, recipes are written field by
     * field as type 5, and custom foods are serialised as they are.
     */
    private String convertMapMealsInReqForm() {
        JSONArray selectedItemsArray = new JSONArray();
        try {
            LinkedHashMap<String, Object> mealsMap = new LinkedHashMap<>();
            mealsMap.putAll(getRecentFoodsSelectedMap());
            mealsMap.putAll(getCustomFoodsSelectedMap());
            mealsMap.putAll(getRecipeSelectedMap());
            Iterator recentFoodIterator = mealsMap.values().iterator();
            while (recentFoodIterator.hasNext()) {
                Object object = recentFoodIterator.next();
                if (object instanceof CommonItem) {
                    CommonItem ixItem = (CommonItem) object;
                    selectedItemsArray.put(UploadMealInPlanner.getServerIxRequest(ixItem, week_day_meal, 1, 0, false));
                } else if (object instanceof AddRecipeModel) {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(object);
                    AddRecipeModel ixItem = gson.fromJson(jsonString, AddRecipeModel.class);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("food_name", ixItem.getSingleDayMealName());
                    jsonObject.put("nutritionServingQuantity", ixItem.getServingNumber());
                    jsonObject.put("nutritionServingSize", ixItem.getServingMeasure());
                    jsonObject.put("asset_image", ixItem.getImagePathRecipe());
                    jsonObject.put("dateCreated", ixItem.getDateCreated().getTime());
                    jsonObject.put("recipe_instructions", ixItem.getInstruction());
                    jsonObject.put("isBrandedFood", 0);
                    jsonObject.put("recipeID", ixItem.getFoodId());
                    jsonObject.put("week_day_meal", week_day_meal);
                    jsonObject.put("fat", ixItem.getFat());
                    jsonObject.put("carb", ixItem.getCarb());
                    jsonObject.put("pro", ixItem.getPro());
                    jsonObject.put("cal", ixItem.getCal());
                    jsonObject.put("ingredients", ixItem.getMeal());
                    jsonObject.put("mainMealType", 5);
                    // A recipe without an owner id is sent with the current user's id.
                    if (ixItem.getFoodUDID().isEmpty()) {
                        jsonObject.put("food_udid", userData.getUser().getUserId());
                    } else {
                        jsonObject.put("food_udid", ixItem.getFoodUDID());
                    }
                    selectedItemsArray.put(jsonObject);
                } else {
                    String jsonString = new Gson().toJson(object);
                    JSONObject result = new JSONObject(jsonString);
                    selectedItemsArray.put(result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException stops the loop, and the items converted so far are still returned.
        return selectedItemsArray.toString();
    }

    /**
     * Uploads the selected items into this day's planner. The meal type constant is set to
     * "Planned" before anything else. The local planner row is read first, because both the
     * request and the callback use its completion and NutritionX flags.
     */
    public void addmealsinPlanner() {
        if (((AddFoodActivity) activity).hasInternet()) {
            Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";
            customProgressDialog.showDialog();
            MealsRealmModel mealsModelList = RealmHelper.getInstance().openDB().fetchPlannerMeals(week_day_meal);
            try {
                new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                    @Override
                    public void onSuccessResponse(String result, int webCallId) {
                        // When the activity is finishing or the result is null, the callback
                        // returns before the dialog is dismissed.
                        if (activity.isFinishing()) {
                            return;
                        } else if (result == null) {
                            return;
                        }


                        customProgressDialog.dismissDialog();

                        try {

                            // Only call id 1005 is handled. The server's "meal" field holds the
                            // merged meal array as JSON text, and that text is what gets stored
                            // locally.
                            if (webCallId == 1005) {
                                JSONObject jsonObject = new JSONObject(result);

                                int isMealCompleted = 0;
                                int isNutritionX = 0;

                                if (mealsModelList != null) {
                                    isMealCompleted = mealsModelList
                                            .getIsMealCompleted();
                                    isNutritionX = mealsModelList.getIsNutritionX();
                                }
                                JSONArray mealDataArray = new JSONArray(jsonObject.getString("meal"));

                                // Stores the merged array for this day, keeping the local row's
                                // NutritionX flag, or 0 when there is no row.
                                RealmHelper.getInstance().insertNutritionIxMealsInPlanner(mealDataArray.toString(),
                                        week_day_meal, 0, isNutritionX,
                                        calorie_col, mealName,
                                        "", 1, targetMacros, createdAt);

                                // Returns RESULT_OK only after the local store succeeded, so the
                                // caller can reload the planner.
                                if (!activity.isFinishing()) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorResponse(String anError, int webCallId) {
                        customProgressDialog.dismissDialog();

                    }

                    @Override
                    public void onException(String message, int webCallId) {
                        customProgressDialog.dismissDialog();

                    }
                }).addMultipleMealsInPlanner(week_day_meal, convertMapMealsInReqForm(), calorie_col,
                        mealsModelList == null ? 0 : mealsModelList.getIsMealCompleted(), createdAt, targetMacros);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Adds the selected saved meals to this day's planner. The request builder writes
     * mealDataArray, and the success handler stores that same array. Another build between the
     * post and the reply would change what gets stored.
     */
    public void addSelectedMealToPlanner(final List<AddSingleMealModel> objMeal) {

        if (((AddFoodActivity) activity).hasInternet()) {
            customProgressDialog.showDialog();

            final JSONObject jsonObject = getTheObjectAddToPlanner(objMeal);
            AndroidNetworking.post(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
                    .addJSONObjectBody(jsonObject)
                    .setTag(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                customProgressDialog.dismissDialog();

                                RealmHelper.getInstance().insertNutritionIxMealsInPlanner(mealDataArray.toString(),
                                        week_day_meal, 0, 0,
                                        calorie_col, mealName,
                                        "", 1, targetMacros, createdAt);
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            customProgressDialog.dismissDialog();

                        }
                    });
        }

    }

    /**
     * Builds the body RequestItems → nutrition_day_meal_planner → [PutRequest → Item]. The Item
     * holds the day's stored meals followed by every entry of each selected saved meal. The meal
     * field is sent as JSON text, not as an array. The database is closed in finally, even when
     * building fails.
     */
    private JSONObject getTheObjectAddToPlanner(List<AddSingleMealModel> listMealData) {
        JSONObject jsonObject = new JSONObject();
        try {
            MealsRealmModel mealsModelList = RealmHelper.getInstance().openDB().fetchPlannerMeals(week_day_meal);
            isMealsCompleted = mealsModelList == null ? 0 : mealsModelList.getIsMealCompleted();
            JSONObject requestObj = new JSONObject();
            JSONArray reqArray = new JSONArray();
            JSONObject itemObj = new JSONObject();
            JSONObject requestItems = new JSONObject();
            JSONObject itemValue = new JSONObject();
            itemValue.put("week_day_meal", week_day_meal);
            itemValue.put("udid", userData.getmNutritionSessionUid());
            itemValue.put("user_id", userData.getUserId());
            itemValue.put("program_id", userData.getSelectedSubProgramLevel().getProgramLevel().getId());
            itemValue.put("meal_id", "meal_id");
            itemValue.put("calorie_col", calorie_col);
            itemValue.put("suggested", 0);
            // Uses the shared meal type constant, whichever value was set last, such as "Planned"
            // from addmealsinPlanner.
            itemValue.put("mealPlannedSuggestedType", Constants.PlannerConstants.SELECTED_MEAL_TYPE);
            mealDataArray = new JSONArray();
            // If the stored meal text does not parse, the array stays empty, and only the newly
            // selected meals are sent and later stored.
            if (mealsModelList != null) {
                String getDBJsonString = mealsModelList.getMealsModels();
                try {
                    mealDataArray = new JSONArray(getDBJsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mealDataArray = new JSONArray();
            }

            for (int i = 0; i < listMealData.size(); i++) {
                if (listMealData.get(i).isSelected()) {
                    // A saved meal's meal field is a JSON array. Each element is read as text and
                    // parsed into one food entry.
                    JSONArray jsonArray = new JSONArray(listMealData.get(i).getMeal());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String jsonObjString = jsonArray.getString(j);
                        JSONObject foodMeal = new JSONObject(jsonObjString);
                        int mainMealType = foodMeal.optInt("mainMealType");
                        // 1 -> food meal, 2 -> nutritionIx, 3 -> quick add, 4 -> custom food, 5 -> recipe
                        if (mainMealType == 2) {
                            foodMeal.put("week_day_meal", week_day_meal);
                            foodMeal.put("suggested", 0);
                            if (foodMeal.has("isSelected")) foodMeal.remove("isSelected");
                            mealDataArray.put(foodMeal);
                        } else if (mainMealType == 1) {
                            foodMeal.put("week_day_meal", week_day_meal);
                            foodMeal.put("suggested", 0);
                            if (foodMeal.has("isSelected")) foodMeal.remove("isSelected");
                            mealDataArray.put(foodMeal);
                        } else if (mainMealType == 3) {
                            foodMeal.put("week_day_meal", week_day_meal);
                            foodMeal.put("suggested", 0);
                            if (foodMeal.has("isSelected")) foodMeal.remove("isSelected");
                            mealDataArray.put(foodMeal);
                        } else if (mainMealType == 4) {
                            foodMeal.put("week_day_meal", week_day_meal);
                            foodMeal.put("suggested", 0);
                            if (foodMeal.has("isSelected")) foodMeal.remove("isSelected");
                            mealDataArray.put(foodMeal);

                        } else if (mainMealType == 5) {
                            foodMeal.put("week_day_meal", week_day_meal);
                            foodMeal.put("suggested", 0);
                            if (foodMeal.has("isSelected")) foodMeal.remove("isSelected");
                            mealDataArray.put(foodMeal);

                        }
                    }
                }
            }
            itemValue.put("meal", mealDataArray.toString());
            itemValue.put("created_at", createdAt);
            itemValue.put("target_macro_pattern", targetMacros);
            // The body always marks the day completed and not NutritionX, whatever the local row
            // says.
            itemValue.put("isMealCompleted", 1);
            itemValue.put("isNutritionX", 0);
            itemObj.put("Item", itemValue);
            requestObj.put("PutRequest", itemObj);
            reqArray.put(requestObj);
            requestItems.put("nutrition_day_meal_planner", reqArray);
            jsonObject.put("RequestItems", requestItems);
        } catch (Exception ex) {

            ex.printStackTrace();

        } finally {
            RealmHelper.getInstance().closeDB();
        }

        return jsonObject;
    }

    /**
     * Deletes the recent item from Realm only, with no server call, and then drops it from the
     * selection.
     */
    public void deleteRecentFoodFromDb(CommonItem commonItem) {
        RealmHelper.getInstance().deleteRecentFood(commonItem.getTagId());
        deleteFoodFromSelectedFoods(commonItem.getTagId());
    }

    /**
     * Does nothing offline. The custom food is removed from Realm and from the selection only
     * after the server accepts the delete; on error nothing local changes.
     */
    public void deleteCustomFoodFromDb(CustomFoods customFoods, AddFoodActivity addFoodActivity) {
        if (((AddFoodActivity) activity).hasInternet()) {
            String url = ServerUrls.Nutrition.GET_MEALS_CUSTOM + TransformApp.getInstance().getUserSession().get().getUserId();
            showDialog(addFoodActivity, null);
            AndroidNetworking.post(ServerUrls.Nutrition.NUTRITION_USER_RECIPES)
                    .addJSONObjectBody(getCustomFoodToDeleteFromServer(customFoods))
                    .setTag(ServerUrls.Nutrition.NUTRITION_USER_RECIPES)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            hideDialog();
                            RealmHelper.getInstance().deleteCustomFood(customFoods.getFoodID());
                            getCustomFoodsSelectedMap().remove(customFoods.getFoodID());
                            deleteFoodFromSelectedFoods(customFoods.getFoodID());

                        }

                        @Override
                        public void onError(ANError anError) {
                            hideDialog();

                        }
                    });
        }

    }

    /**
     * Builds a DeleteRequest for the nutrition_custom_foods table, keyed by user id and food id.
     */
    private JSONObject getCustomFoodToDeleteFromServer(CustomFoods customFoods) {
        JSONObject jsonObject = new JSONObject();
        JSONObject requestItems = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject deleteRequestJsonObj = new JSONObject();
        JSONObject valueJsonObj = new JSONObject();
        JSONObject itemValue = new JSONObject();
        try {
            itemValue.put("udid", userData.getUserId());
            itemValue.put("food_id", customFoods.getFoodID());
            valueJsonObj.put("Key", itemValue);
            deleteRequestJsonObj.put("DeleteRequest", valueJsonObj);
            jsonArray.put(deleteRequestJsonObj);
            requestItems.put("nutrition_custom_foods", jsonArray);
            jsonObject.put("RequestItems", requestItems);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The current tab decides which map is cleaned. For example, on the CUSTOMFOOD tab only the
     * custom map loses the id, and a recent item with the same id stays selected. The activity is
     * told either way.
     */
    private void deleteFoodFromSelectedFoods(String foodId) {
        if (getSelectedTag() == RECENT) {
            getRecentFoodsSelectedMap().remove(foodId);
        } else {
            getCustomFoodsSelectedMap().remove(foodId);

        }
        addFoodInteractor.onFoodDeleted();
    }

    /**
     * Fetches full details for one branded item and copies them into the given item before opening
     * its detail screen. Only the first food in the reply is used. An empty or unparsable reply
     * throws into the catch, so no screen opens, although the dialog is already dismissed.
     */
    public void getBrandedFoodDetail(String nixItemId, CommonItem item) {
        if (((AddFoodActivity) activity).hasInternet()) {
            String url = MessageFormat.format("https://trackapi.nutritionix.com/v2/search/item?nix_item_id={0}", nixItemId);

            customProgressDialog.showDialog();
            TransformRxWebCall transformRxWebCall2 = new TransformRxWebCall(activity, null, new WebServiceResponseCallback() {
                @Override
                public void onResult(String result, int webId) {

                    customProgressDialog.dismissDialog();

                    try {

                        BrandedFoodModels brandedFoodModel = new Gson().fromJson(result, BrandedFoodModels.class);
                        item.setIsBranded(true);
                        item.setFullNutrients(brandedFoodModel.getFoods().get(0).getFull_nutrients());
                        item.setBrandName(brandedFoodModel.getFoods().get(0).getBrand_name());
                        item.setServingWeightGrams(brandedFoodModel.getFoods().get(0).getServing_weight_grams());
                        item.setServingUnit(brandedFoodModel.getFoods().get(0).getServing_unit());
                        item.setServingQty(brandedFoodModel.getFoods().get(0).getServing_qty());
                        item.setPhoto(brandedFoodModel.getFoods().get(0).getPhoto());
                        item.setFoodName(brandedFoodModel.getFoods().get(0).getFood_name());
                        item.setCal(brandedFoodModel.getFoods().get(0).getNf_calories());
                        item.setCarb(brandedFoodModel.getFoods().get(0).getNf_total_carbohydrate());
                        item.setPro(brandedFoodModel.getFoods().get(0).getNf_protein());
                        item.setFat(brandedFoodModel.getFoods().get(0).getNf_total_fat());

                        startIxDetailActivity(item);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onError(String anError, int webId) {
                    customProgressDialog.dismissDialog();

                }

                @Override
                public void onException(String message, int webId) {

                    customProgressDialog.dismissDialog();

                }
            });
            // Web id 0 is passed, and the inline callback ignores it.
            transformRxWebCall2.makeGetCallNutritionX(false, 0, url, activity);
        }

    }

    /**
     * Loads from Realm only while the cache is empty. An empty table is therefore queried again on
     * every call.
     */
    public List<AddSingleMealModel> getSingleMealListData() {
        if (listMealData.size() == 0) {
            List<AddSingleMealModel> objlists = RealmHelper.getInstance().fatchSingleMealModel();
            listMealData.addAll(objlists);
        }

        return listMealData;
    }

    /**
     * Queries Realm on every call; nothing is cached.
     */
    public List<AddRecipeModel> getRecipeMealListData() {
        List<AddRecipeModel> objlistRecipe = RealmHelper.getInstance().fatchRecipesListData();
        return objlistRecipe;
    }


    /**
     * The first activity shows the dialog and the last one updates its adapter at the given
     * position. Both Realm and the list change only after the server accepts the delete.
     */
    public void deleteSigleMealData(final AddFoodActivity addFoodActivity, final AddSingleMealModel objData, final int selectedPoition, final AddFoodActivity activity) {
        if (((AddFoodActivity) this.activity).hasInternet()) {
            showDialog(addFoodActivity, null);
            AndroidNetworking.post(ServerUrls.Nutrition.CREATE_CUSTOM_FOOD)
                    .addJSONObjectBody(getSingleMealToDelete(objData))
                    .setTag(ServerUrls.Nutrition.CREATE_CUSTOM_FOOD)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            hideDialog();
                            RealmHelper.getInstance().removeSelectedRowFromSingleDayMeal(objData.getFoodId());
                            activity.updateTheAdapter(selectedPoition);
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideDialog();
                        }
                    });
        }
    }

    /**
     * Builds a DeleteRequest for the nutrition_save_single_meals table, keyed by user id and
     * mealID.
     */
    private JSONObject getSingleMealToDelete(AddSingleMealModel objData) {
        JSONObject jsonObject = new JSONObject();
        JSONObject requestItems = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject deleteRequestJsonObj = new JSONObject();
        JSONObject valueJsonObj = new JSONObject();
        JSONObject itemValue = new JSONObject();
        try {
            itemValue.put("udid", userData.getUserId());
            itemValue.put("mealID", objData.getFoodId());
            valueJsonObj.put("Key", itemValue);
            deleteRequestJsonObj.put("DeleteRequest", valueJsonObj);
            jsonArray.put(deleteRequestJsonObj);
            requestItems.put("nutrition_save_single_meals", jsonArray);
            jsonObject.put("RequestItems", requestItems);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Downloads saved single meals into Realm. It uses the same "fetch_custom_foods" flag as
     * fetchCommonfoodsFromRemote but never resets it, so it returns early once that method has
     * cleared the flag.
     */
    public void getTheDataFromServer(Activity addFoodActivity) {

        if (((AddFoodActivity) addFoodActivity).hasInternet()) {
            if (!PreferenceConnector.readBoolean("fetch_custom_foods", false, addFoodActivity)) {
                return;
            }

            AndroidNetworking.get(ServerUrls.Nutrition.SAVE_SINGLE_MEAL)
                    .addQueryParameter("udid", userData.getUserId())
                    .setTag(ServerUrls.Nutrition.SAVE_SINGLE_MEAL)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                hideDialog();
                                JSONArray itemJsonArray = response.getJSONArray("items");
                                for (int i = 0; i < itemJsonArray.length(); i++) {
                                    JSONObject itemJsonObj = itemJsonArray.getJSONObject(i);
                                    // A saved meal whose array has entries produces one Realm row
                                    // per entry. An empty array produces a single row without
                                    // serving or image fields.
                                    String arrayObject = itemJsonObj.optString("meal");
                                    JSONArray dataArray = new JSONArray(arrayObject);
                                    if (dataArray.length() > 0) {
                                        for (int j = 0; j < dataArray.length(); j++) {
                                            JSONObject jsonObject1 = dataArray.getJSONObject(j);
                                            RealmCustomFoods mealsHelperModel = new RealmCustomFoods();
                                            mealsHelperModel.setCustomFood(false);
                                            mealsHelperModel.setSavedSingleMeal(true);
                                            mealsHelperModel.setCustomFood("");
                                            mealsHelperModel.setRecipeMeal(false);
                                            mealsHelperModel.setImagePathRecipe(jsonObject1.optString("asset_image"));
                                            mealsHelperModel.setServingNumber(jsonObject1.optDouble("recipe_servings"));
                                            mealsHelperModel.setServingMeasure(jsonObject1.optString("recipe_measurement"));
                                            mealsHelperModel.setRecipeInstruction(jsonObject1.optString("recipe_instructions"));
                                            // The id, name, date and totals come from the outer
                                            // saved meal, so every row made from one meal carries
                                            // the same mealID. Only image, servings and
                                            // instructions come from the entry itself.
                                            mealsHelperModel.setDateCreated(new Date(itemJsonObj.optLong("created_at")));
                                            mealsHelperModel.setFoodId(itemJsonObj.optString("mealID"));
                                            String ingredientsArray = itemJsonObj.getString("meal");
                                            Object json2 = new JSONTokener(ingredientsArray).nextValue();
                                            if (json2 instanceof JSONArray) {
                                                JSONArray newJsonArray = new JSONArray();
                                                JSONArray mealJsonArrat = new JSONArray(ingredientsArray);
                                                for (int jj = 0; jj < mealJsonArrat.length(); jj++) {
                                                    JSONObject jsonObject21 = mealJsonArrat.getJSONObject(jj);
                                                    // A recipe entry's ingredient array is turned into
                                                    // JSON text before storing. For example,
                                                    // {"mainMealType":5,"ingredients":[...]} is stored
                                                    // with "ingredients":"[...]", the form the save
                                                    // methods read back.
                                                    if (jsonObject21.optInt("mainMealType") == 5 && jsonObject21.opt("ingredients") instanceof JSONArray) {
                                                        jsonObject21.put("ingredients", jsonObject21.optJSONArray("ingredients").toString());
                                                    }
                                                    newJsonArray.put(jj, jsonObject21);
                                                }
                                                mealsHelperModel.setMeal(newJsonArray.toString());
                                            } else {
                                                mealsHelperModel.setMeal(itemJsonObj.optString("meal"));
                                            }
                                            mealsHelperModel.setSingleDayMealName(itemJsonObj.optString("mealName"));
                                            mealsHelperModel.setCal(itemJsonObj.optDouble("cals"));
                                            mealsHelperModel.setCarb(itemJsonObj.optDouble("carbs"));
                                            mealsHelperModel.setFat(itemJsonObj.optDouble("fat"));
                                            mealsHelperModel.setPro(itemJsonObj.optDouble("pro"));
                                            RealmHelper.getInstance().openDB().insertObj(mealsHelperModel);
                                        }
                                    } else {
                                        RealmCustomFoods mealsHelperModel = new RealmCustomFoods();
                                        mealsHelperModel.setCustomFood(false);
                                        mealsHelperModel.setSavedSingleMeal(true);
                                        mealsHelperModel.setCustomFood("");
                                        mealsHelperModel.setDateCreated(new Date(itemJsonObj.optLong("created_at")));
                                        mealsHelperModel.setFoodId(itemJsonObj.optString("mealID"));
                                        String ingredientsArray = itemJsonObj.getString("meal");
                                        Object json2 = new JSONTokener(ingredientsArray).nextValue();
                                        if (json2 instanceof JSONArray) {
                                            JSONArray newJsonArray = new JSONArray();
                                            JSONArray mealJsonArrat = new JSONArray(ingredientsArray);
                                            for (int jj = 0; jj < mealJsonArrat.length(); jj++) {
                                                JSONObject jsonObject21 = mealJsonArrat.getJSONObject(jj);
                                                if (jsonObject21.optInt("mainMealType") == 5 && jsonObject21.opt("ingredients") instanceof JSONArray) {
                                                    jsonObject21.put("ingredients", jsonObject21.optJSONArray("ingredients").toString());
                                                }
                                                newJsonArray.put(jj, jsonObject21);
                                            }
                                            mealsHelperModel.setMeal(newJsonArray.toString());
                                        } else {
                                            mealsHelperModel.setMeal(itemJsonObj.optString("meal"));
                                        }
                                        mealsHelperModel.setSingleDayMealName(itemJsonObj.optString("mealName"));
                                        mealsHelperModel.setCal(itemJsonObj.optDouble("cals"));
                                        mealsHelperModel.setCarb(itemJsonObj.optDouble("carbs"));
                                        mealsHelperModel.setFat(itemJsonObj.optDouble("fat"));
                                        mealsHelperModel.setPro(itemJsonObj.optDouble("pro"));
                                        RealmHelper.getInstance().openDB().insertObj(mealsHelperModel);
                                    }

                                }
                                ((AddFoodActivity) addFoodActivity).upDateList();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });

        }
    }

    /**
     * Feeds the recipe being created. Only recent and custom selections are appended to
     * CreateRecipeActivity's static list; selected recipes are not carried over.
     */
    public void saveDataToList(AddFoodActivity addFoodActivity) {
        try {
            LinkedHashMap<String, Object> mealsMap = new LinkedHashMap<>();
            mealsMap.putAll(getRecentFoodsSelectedMap());
            mealsMap.putAll(getCustomFoodsSelectedMap());
            Iterator recentFoodIterator = mealsMap.values().iterator();

            while (recentFoodIterator.hasNext()) {
                Object nutritionObj = recentFoodIterator.next();
                int tempSize = CreateRecipeActivity.Companion.getArrayList().size();
                if (nutritionObj instanceof CommonItem) {
                    CommonItem ixItem = (CommonItem) nutritionObj;
                    final JSONObject jsonObject = UploadMealInPlanner.getServerIxRequest(
                            ixItem, week_day_meal, 1,
                            0, false);
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    multipleMealModels.setNutritionIx(true);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(2);
                    multipleMealModels.setNutritionIxDetail(jsonObject.toString());
                    CreateRecipeActivity.Companion.getArrayList().add(tempSize, multipleMealModels);
                } else {
                    String jsonString = new Gson().toJson(nutritionObj);
                    JSONObject result = new JSONObject(jsonString);
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    multipleMealModels.setNutritionIx(false);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(4);
                    multipleMealModels.setCustomFoodMeal(gson.fromJson(result.toString(), CustomFoods.class));
                    CreateRecipeActivity.Companion.getArrayList().add(tempSize, multipleMealModels);
                }
            }
            addFoodActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands each selected saved meal into CreateRecipeActivity's list, one entry per element,
     * converted by type: 2 Nutritionix JSON, 1 meal model, 3 quick add, 4 custom food, 5 recipe.
     * Elements of any other type are skipped.
     */
    public void saveDataToList(final List<AddSingleMealModel> data, AddFoodActivity addFoodActivity) {
        try {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    JSONArray jsonArray = new JSONArray(data.get(i).getMeal());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String jsonObjString = jsonArray.getString(j);
                        JSONObject foodMeal = new JSONObject(jsonObjString);
                        int tempSize = CreateRecipeActivity.Companion.getArrayList().size();

                        int mainMealType = foodMeal.optInt("mainMealType");
                        // 1 -> food meal, 2 -> nutritionIx, 3 -> quick add, 4 -> custom food, 5 -> recipe
                        if (mainMealType == 2) {
                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(true);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(2);
                            multipleMealModels.setNutritionIxDetail(foodMeal.toString());
                            CreateRecipeActivity.Companion.getArrayList().add(tempSize, multipleMealModels);

                        } else if (mainMealType == 1) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(1);
                            multipleMealModels.setMealsModels(gson.fromJson(foodMeal.toString(), MealsModels.class));
                            CreateRecipeActivity.Companion.getArrayList().add(tempSize, multipleMealModels);
                        } else if (mainMealType == 3) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(3);
                            multipleMealModels.setQuickAddModel(gson.fromJson(foodMeal.toString(), QuickAddModel.class));
                            CreateRecipeActivity.Companion.getArrayList().add(tempSize, multipleMealModels);
                        } else if (mainMealType == 4) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(4);
                            multipleMealModels.setCustomFoodMeal(gson.fromJson(foodMeal.toString(), CustomFoods.class));
                            CreateRecipeActivity.Companion.getArrayList().add(tempSize, multipleMealModels);

                        } else if (mainMealType == 5) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(5);
                            multipleMealModels.setCommonItem(gson.fromJson(foodMeal.toString(), RecipeCommonModel.class));
                            CreateRecipeActivity.Companion.getArrayList().add(tempSize, multipleMealModels);
                        }
                    }
                }
            }
            // Any exception skips finish. Entries appended before it stay in the target list.
            addFoodActivity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same expansion as the saved-meal overload of saveDataToList, but the entries go to
     * UpdateMealsActivity's static list.
     */
    public void saveDataToListUpdateMeal(final List<AddSingleMealModel> data, AddFoodActivity addFoodActivity) {
        try {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    JSONArray jsonArray = new JSONArray(data.get(i).getMeal());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String jsonObjString = jsonArray.getString(j);
                        JSONObject foodMeal = new JSONObject(jsonObjString);
                        int tempSize = UpdateMealsActivity.Companion.getListItems().size();

                        int mainMealType = foodMeal.optInt("mainMealType");
                        // 1 -> food meal, 2 -> nutritionIx, 3 -> quick add, 4 -> custom food, 5 -> recipe
                        if (mainMealType == 2) {
                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(true);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(2);
                            multipleMealModels.setNutritionIxDetail(foodMeal.toString());
                            UpdateMealsActivity.Companion.getListItems().add(tempSize, multipleMealModels);

                        } else if (mainMealType == 1) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(1);
                            multipleMealModels.setMealsModels(gson.fromJson(foodMeal.toString(), MealsModels.class));
                            UpdateMealsActivity.Companion.getListItems().add(tempSize, multipleMealModels);
                        } else if (mainMealType == 3) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(3);
                            multipleMealModels.setQuickAddModel(gson.fromJson(foodMeal.toString(), QuickAddModel.class));
                            UpdateMealsActivity.Companion.getListItems().add(tempSize, multipleMealModels);
                        } else if (mainMealType == 4) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(4);
                            multipleMealModels.setCustomFoodMeal(gson.fromJson(foodMeal.toString(), CustomFoods.class));
                            UpdateMealsActivity.Companion.getListItems().add(tempSize, multipleMealModels);

                        } else if (mainMealType == 5) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(5);
                            multipleMealModels.setCommonItem(gson.fromJson(foodMeal.toString(), RecipeCommonModel.class));
                            UpdateMealsActivity.Companion.getListItems().add(tempSize, multipleMealModels);
                        }
                    }
                }
            }
            addFoodActivity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same expansion, but the entries go to SaveDayDetailActivity's static list.
     */
    public void saveDataToListSaveDayDetail(final List<AddSingleMealModel> data, AddFoodActivity addFoodActivity) {
        try {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    JSONArray jsonArray = new JSONArray(data.get(i).getMeal());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String jsonObjString = jsonArray.getString(j);
                        JSONObject foodMeal = new JSONObject(jsonObjString);
                        int tempSize = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();

                        int mainMealType = foodMeal.optInt("mainMealType");
                        // 1 -> food meal, 2 -> nutritionIx, 3 -> quick add, 4 -> custom food, 5 -> recipe
                        if (mainMealType == 2) {
                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(true);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(2);
                            multipleMealModels.setNutritionIxDetail(foodMeal.toString());
                            SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(tempSize, multipleMealModels);

                        } else if (mainMealType == 1) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(1);
                            multipleMealModels.setMealsModels(gson.fromJson(foodMeal.toString(), MealsModels.class));
                            SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(tempSize, multipleMealModels);
                        } else if (mainMealType == 3) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(3);
                            multipleMealModels.setQuickAddModel(gson.fromJson(foodMeal.toString(), QuickAddModel.class));
                            SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(tempSize, multipleMealModels);
                        } else if (mainMealType == 4) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(4);
                            multipleMealModels.setCustomFoodMeal(gson.fromJson(foodMeal.toString(), CustomFoods.class));
                            SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(tempSize, multipleMealModels);

                        } else if (mainMealType == 5) {

                            MultipleMealModels multipleMealModels = new MultipleMealModels();
                            multipleMealModels.setNutritionIx(false);
                            multipleMealModels.setHomeSuggested(false);
                            multipleMealModels.setWeekDayMeal(week_day_meal);
                            multipleMealModels.setMainMealType(5);
                            multipleMealModels.setCommonItem(gson.fromJson(foodMeal.toString(), RecipeCommonModel.class));
                            SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(tempSize, multipleMealModels);
                        }
                    }
                }
            }
            addFoodActivity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // adds the selected recipes to the update meals list
    public void saveRecipeToDataList(final List<AddRecipeModel> recipeModelsList, AddFoodActivity addFoodActivity) {
        // Each selected recipe is appended as a type 5 entry; unselected recipes are skipped.
        try {
            for (int i = 0; i < recipeModelsList.size(); i++) {
                if (recipeModelsList.get(i).isSelected()) {
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    RecipeCommonModel commonModel = new RecipeCommonModel();
                    commonModel.setFoodName(recipeModelsList.get(i).getSingleDayMealName());
                    commonModel.setIngredients(recipeModelsList.get(i).getMeal());
                    commonModel.setDateCreated(recipeModelsList.get(i).getDateCreated().getTime());
                    commonModel.setIsBranded(false);
                    commonModel.setFat(recipeModelsList.get(i).getFat());
                    commonModel.setPro(recipeModelsList.get(i).getPro());
                    commonModel.setCal(recipeModelsList.get(i).getCal());
                    commonModel.setCarb(recipeModelsList.get(i).getCarb());
                    commonModel.setAsset_image(recipeModelsList.get(i).getImagePathRecipe());
                    commonModel.setNutritionServingQuantity(recipeModelsList.get(i).getServingNumber());
                    commonModel.setNutritionServingSize(recipeModelsList.get(i).getServingMeasure());
                    commonModel.setRecipe_id(recipeModelsList.get(i).getFoodId());
                    commonModel.setRecipe_instructions(recipeModelsList.get(i).getInstruction());
                    // Language and category are carried over here. The map path in
                    // saveDataToListUpdateMeal does not set them.
                    commonModel.setLanguage(recipeModelsList.get(i).getLanguage());
                    commonModel.setRecipeCategory(recipeModelsList.get(i).getRecipeCategory());
                    multipleMealModels.setCommonItem(commonModel);
                    multipleMealModels.setNutritionIx(false);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(5);
                    UpdateMealsActivity.Companion.getListItems().add(UpdateMealsActivity.Companion.getListItems().size(), multipleMealModels);

                }
            }
            addFoodActivity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same recipe conversion as saveRecipeToDataList, but the entries go to
     * SaveDayDetailActivity's static list.
     */
    public void saveSaveDayDetail(final List<AddRecipeModel> recipeModelsList, AddFoodActivity addFoodActivity) {
        try {
            for (int i = 0; i < recipeModelsList.size(); i++) {
                if (recipeModelsList.get(i).isSelected()) {
                    MultipleMealModels multipleMealModels = new MultipleMealModels();
                    RecipeCommonModel commonModel = new RecipeCommonModel();
                    commonModel.setFoodName(recipeModelsList.get(i).getSingleDayMealName());
                    commonModel.setIngredients(recipeModelsList.get(i).getMeal());
                    commonModel.setDateCreated(recipeModelsList.get(i).getDateCreated().getTime());
                    commonModel.setIsBranded(false);
                    commonModel.setFat(recipeModelsList.get(i).getFat());
                    commonModel.setPro(recipeModelsList.get(i).getPro());
                    commonModel.setCal(recipeModelsList.get(i).getCal());
                    commonModel.setCarb(recipeModelsList.get(i).getCarb());
                    commonModel.setAsset_image(recipeModelsList.get(i).getImagePathRecipe());
                    commonModel.setNutritionServingQuantity(recipeModelsList.get(i).getServingNumber());
                    commonModel.setNutritionServingSize(recipeModelsList.get(i).getServingMeasure());
                    commonModel.setRecipe_id(recipeModelsList.get(i).getFoodId());
                    commonModel.setRecipe_instructions(recipeModelsList.get(i).getInstruction());
                    commonModel.setLanguage(recipeModelsList.get(i).getLanguage());
                    commonModel.setRecipeCategory(recipeModelsList.get(i).getRecipeCategory());
                    multipleMealModels.setCommonItem(commonModel);
                    multipleMealModels.setNutritionIx(false);
                    multipleMealModels.setHomeSuggested(false);
                    multipleMealModels.setWeekDayMeal(week_day_meal);
                    multipleMealModels.setMainMealType(5);
                    SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(SaveDayDetailActivity.Companion.getMultipleMealModelsList().size(), multipleMealModels);

                }
            }
            addFoodActivity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * After the server accepts the delete, the recipe is removed from the selection and from
     * Realm. Position -1 reloads the whole recipe list instead of updating one row.
     */
    public void deleteRecipeMealData(final AddFoodActivity addFoodActivity, final AddRecipeModel objData, int selectedPoition, final AddFoodActivity activity) {
        if (((AddFoodActivity) this.activity).hasInternet()) {
            showDialog(addFoodActivity, null);
            AndroidNetworking.post(ServerUrls.Nutrition.NUTRITION_USER_RECIPES)
                    .addJSONObjectBody(getRecipeMealToDelete(objData))
                    .setTag(ServerUrls.Nutrition.NUTRITION_USER_RECIPES)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            hideDialog();
                            getRecipeSelectedMap().remove(objData.getFoodId());
                            RealmHelper.getInstance().removeSelectedRowFromRecipeMeal(objData.getFoodId());
                            if (selectedPoition != -1) {
                                activity.updateTheRecipeAdapter(selectedPoition);
                            } else {
                                activity.upRecipeList();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideDialog();
                        }
                    });
        }
    }

    /**
     * Builds a DeleteRequest for the nutrition_user_recipes table, keyed by user id and recipeID.
     */
    private JSONObject getRecipeMealToDelete(AddRecipeModel objData) {
        JSONObject jsonObject = new JSONObject();
        JSONObject requestItems = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject deleteRequestJsonObj = new JSONObject();
        JSONObject valueJsonObj = new JSONObject();
        JSONObject itemValue = new JSONObject();
        try {
            itemValue.put("udid", userData.getUserId());
            itemValue.put("recipeID", objData.getFoodId());
            valueJsonObj.put("Key", itemValue);
            deleteRequestJsonObj.put("DeleteRequest", valueJsonObj);
            jsonArray.put(deleteRequestJsonObj);
            requestItems.put("nutrition_user_recipes", jsonArray);
            jsonObject.put("RequestItems", requestItems);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }


    //    recipe add to planner fuctionality
    public void addSelectedRecipeToPlanner(List<AddRecipeModel> recipeModelsList) {
        // Does nothing offline. The request builder fills mealDataArray, and the success handler
        // stores it.
        if (((AddFoodActivity) this.activity).hasInternet()) {
            customProgressDialog.showDialog();

            final JSONObject jsonObject = getRecipeJSONObejctenterToPlanner(recipeModelsList);
            AndroidNetworking.post(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
                    .addJSONObjectBody(jsonObject)
                    .setTag(ServerUrls.Nutrition.ADD_PLANNER_MEAL)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                customProgressDialog.dismissDialog();
                                JSONArray jsonArray = new JSONArray();
                                // The request carries recipe ingredients as arrays. They are
                                // turned back into JSON text before the local store, matching how
                                // the rest of the code reads stored meals.
                                for (int i = 0; i < mealDataArray.length(); i++) {
                                    JSONObject jsonObject = mealDataArray.getJSONObject(i);
                                    if (jsonObject.optInt("mainMealType") == 5 && jsonObject.opt("ingredients") instanceof JSONArray) {
                                        jsonObject.put("ingredients", jsonObject.optJSONArray("ingredients").toString());
                                    }
                                    jsonArray.put(i, jsonObject);
                                }
                                RealmHelper.getInstance().insertNutritionIxMealsInPlanner(jsonArray.toString(),
                                        week_day_meal, 0, 0,
                                        calorie_col, mealName,
                                        "", 1, targetMacros, createdAt);
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            customProgressDialog.dismissDialog();

                        }
                    });
        }
    }


    /**
     * Builds the planner PutRequest: the day's stored meals plus one type 5 entry per recipe. If
     * the stored meal text does not parse, the catch is reached before anything is put, and an
     * empty JSON object is returned.
     */
    private JSONObject getRecipeJSONObejctenterToPlanner(List<AddRecipeModel> recipeModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            MealsRealmModel mealsModelList = RealmHelper.getInstance().openDB().fetchPlannerMeals(week_day_meal);
            isMealsCompleted = mealsModelList == null ? 0 : mealsModelList.getIsMealCompleted();
            JSONObject requestObj = new JSONObject();
            JSONArray reqArray = new JSONArray();
            JSONObject itemObj = new JSONObject();
            JSONObject requestItems = new JSONObject();
            JSONObject itemValue = new JSONObject();
            if (mealsModelList != null) {
                String getDBJsonString = mealsModelList.getMealsModels();
                mealDataArray = new JSONArray(getDBJsonString);
            } else {
                mealDataArray = new JSONArray();
            }
            itemValue.put("week_day_meal", week_day_meal);
            itemValue.put("udid", userData.getmNutritionSessionUid());
            itemValue.put("user_id", userData.getUserId());
            itemValue.put("program_id", userData.getSelectedSubProgramLevel().getProgramLevel().getId());
            itemValue.put("meal_id", "meal_id");
            itemValue.put("calorie_col", calorie_col);
            itemValue.put("suggested", 0);
            itemValue.put("mealPlannedSuggestedType", "Planned");


            for (int j = 0; j < recipeModel.size(); j++) {
                // A recipe is included when its selected flag is set or its id is in
                // recipeSelectedMap. It is skipped only when neither holds.
                if (!recipeModel.get(j).isSelected() && !getRecipeSelectedMap().containsKey(recipeModel.get(j).getFoodId())) {
                    continue;
                }
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("title", recipeModel.get(j).getSingleDayMealName());
                jsonObject1.put("nutritionServingQuantity", recipeModel.get(j).getServingNumber());
                jsonObject1.put("nutritionServingSize", recipeModel.get(j).getServingMeasure());
                // The image value "no" is sent unchanged as the marker for no image, in both image
                // fields.
                if (!recipeModel.get(j).getImagePathRecipe().equalsIgnoreCase("no")) {
                    jsonObject1.put("asset_image", recipeModel.get(j).getImagePathRecipe());
                    jsonObject1.put("asset_image_large", recipeModel.get(j).getImagePathRecipe());
                } else {
                    jsonObject1.put("asset_image", "no");
                    jsonObject1.put("asset_image_large", "no");
                }
                if (recipeModel.get(j).getFoodUDID().isEmpty()) {
                    jsonObject1.put("food_udid", userData.getUser().getUserId());
                } else {
                    jsonObject1.put("food_udid", recipeModel.get(j).getFoodUDID());
                }

                jsonObject1.put("dateCreated", recipeModel.get(j).getDateCreated().getTime());
                jsonObject1.put("instructions", recipeModel.get(j).getInstruction());
                jsonObject1.put("isBrandedFood", 0);
                jsonObject1.put("recipe_id", recipeModel.get(j).getFoodId());
                jsonObject1.put("week_day_meal", week_day_meal);
                jsonObject1.put("fat", recipeModel.get(j).getFat());
                jsonObject1.put("carb", recipeModel.get(j).getCarb());
                jsonObject1.put("pro", recipeModel.get(j).getPro());
                jsonObject1.put("cal", recipeModel.get(j).getCal());
                // Unlike the meal field, ingredients are sent as a real array. Text that does not
                // parse as an array aborts the build and leaves the body empty.
                jsonObject1.put("ingredients", new JSONArray(recipeModel.get(j).getMeal()));
                jsonObject1.put("mainMealType", 5);
                jsonObject1.put("language", recipeModel.get(j).getLanguage());
                jsonObject1.put("recipe_category", recipeModel.get(j).getRecipeCategory());
                mealDataArray.put(jsonObject1);
            }


            itemValue.put("meal", mealDataArray.toString());
            itemValue.put("created_at", createdAt);
            itemValue.put("target_macro_pattern", targetMacros);
            itemValue.put("isMealCompleted", 1);
            // Recipe uploads mark the day as NutritionX (1), while the saved-meal upload sends 0.
            itemValue.put("isNutritionX", 1);
            itemObj.put("Item", itemValue);
            requestObj.put("PutRequest", itemObj);
            reqArray.put(requestObj);
            requestItems.put("nutrition_day_meal_planner", reqArray);
            jsonObject.put("RequestItems", requestItems);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            RealmHelper.getInstance().closeDB();
        }

        return jsonObject;
    }

    /**
     * Opens recipe editing prefilled with this recipe's fields (ISUPDATE true). The request code
     * follows the origin flags in this order: save-day detail, meal manager, NutritionX, then the
     * default result code.
     */
    public void callCreateRecipeUpdateActivity(AddFoodActivity addFoodActivity, AddRecipeModel addRecipeModel, AddFoodPresenter addFoodPresenter) {
        Intent intent = new Intent(addFoodActivity, (CreateRecipeActivity.class));
        intent.putExtra("meal_name", mealName);
        intent.putExtra("type_meals", mealType);
        intent.putExtra("week_day_meal", week_day_meal);
        intent.putExtra("calorie_col", calorie_col);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
        intent.putExtra("MEAL_POS", mealPos);
        intent.putExtra("IS_CUSTOM_TYPE", isCustomType);
        intent.putExtra("ISUPDATE", true);
        intent.putExtra("fromUpdateMeals", getFromUpdateMeals());

        intent.putExtra("FOODUDID", addRecipeModel.getFoodUDID());
        intent.putExtra("PHOTOIMAGEPATH", addRecipeModel.getImagePathRecipe());
        intent.putExtra("RECIPEINGRIDENTS", addRecipeModel.getMeal());
        intent.putExtra("RECIPEINSTRUCTIONS", addRecipeModel.getInstruction());
        intent.putExtra("RECIPESERVING", addRecipeModel.getServingNumber());
        intent.putExtra("RECIPEMESERMENT", addRecipeModel.getServingMeasure());
        intent.putExtra("RECIPENAME", addRecipeModel.getSingleDayMealName());
        intent.putExtra("RECIPEID", addRecipeModel.getFoodId());
        intent.putExtra("RECIPEPRO", addRecipeModel.getPro());
        intent.putExtra("RECIPECAL", addRecipeModel.getCal());
        intent.putExtra("RECIPECARB", addRecipeModel.getCarb());
        intent.putExtra("RECIPEFAT", addRecipeModel.getFat());
        intent.putExtra("RECIPELANGUAGE", addRecipeModel.getLanguage());
        intent.putExtra("RECIPECATEGORY", addRecipeModel.getRecipeCategory());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (addFoodPresenter.getFromSaveDayDetail()) {
            intent.putExtra("FROMSAVEDAYMEALDETAIL", addFoodPresenter.getFromSaveDayDetail());
            addFoodActivity.startActivityForResult(intent, 4);
        } else if (addFoodPresenter.getFromSaveDayDetailMealManager()) {
            intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
            addFoodActivity.startActivityForResult(intent, 4);

        } else if (addFoodPresenter.getFromNutritionIx()) {
            intent.putExtra("FROMNUTRITIONIX", getFromNutritionIx());
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_MEAL_PLANNER_RESULT_NUTRITION_IX);
        } else {
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_RESULT_DETAIL_ACTIVITY);

        }
    }

    /**
     * Opens the saved-meal editor for this meal id. The request code is chosen from the origin
     * flags in the same order as the recipe editor uses.
     */
    public void callUpdateMealActivity(AddSingleMealModel objUpdateMeals, AddFoodActivity addFoodActivity,
                                       AddFoodPresenter addFoodPresenter) {
        Intent intent = new Intent(addFoodActivity, (UpdateMealsActivity.class));
        intent.putExtra("type_meals", mealType);
        intent.putExtra("week_day_meal", week_day_meal);
        intent.putExtra("calorie_col", calorie_col);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
        intent.putExtra("MEAL_POS", mealPos);
        intent.putExtra("IS_CUSTOM_TYPE", isCustomType);
        intent.putExtra("MEAL_ITEM_ID", objUpdateMeals.getFoodId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (addFoodPresenter.getFromSaveDayDetail()) {
            intent.putExtra("FROMSAVEDAYMEALDETAIL", getFromSaveDayDetail());
            addFoodActivity.startActivityForResult(intent, 4);
        } else if (addFoodPresenter.getFromSaveDayDetailMealManager()) {
            intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
            addFoodActivity.startActivityForResult(intent, 4);

        } else if (getFromNutritionIx()) {
            intent.putExtra("FROMNUTRITIONIX", getFromNutritionIx());
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_MEAL_PLANNER_RESULT_NUTRITION_IX);
        } else {
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_RESULT_DETAIL_ACTIVITY_MEALS);
        }
    }

    /**
     * Fetches the community food lists for the current category and language. When all three lists
     * are empty, the activity gets an empty header list and an empty model. A missing list key
     * throws into the catch, so nothing is delivered, but the dialog is still dismissed.
     */
    public void fatchTheCommunityFoods(final AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        if (((AddFoodActivity) this.activity).hasInternet()) {
            customProgressDialog.showDialog();
            final JSONObject jsonObject = getJSONObjectForCommuntyFood();
            AndroidNetworking.post("https://customfoods.mealplanner.example/foodsV2")
                    .addJSONObjectBody(jsonObject)
                    .setTag("https://customfoods.mealplanner.example/foodsV2")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONArray recentAddedJA = response.getJSONArray("recent_added");
                                JSONArray trendingListJA = response.getJSONArray("trending_list");
                                JSONArray most_popularJA = response.getJSONArray("most_popular");
                                if (recentAddedJA.length() > 0 || trendingListJA.length() > 0 || most_popularJA.length() > 0) {
                                    CommuntyFoodsModelData communtyFoodsModelData = new Gson().fromJson(response.toString(), CommuntyFoodsModelData.class);
                                    List<CommuntyFoodheaderModel> listCommuntyFoodheader = new ArrayList<>();
                                    // Utility builds the section headers from the parsed model,
                                    // and the activity receives both.
                                    listCommuntyFoodheader.addAll(Utility.getCommunityHeaderList(communtyFoodsModelData));
                                    addFoodActivity.onAddedCommuntyFood(listCommuntyFoodheader, communtyFoodsModelData);

                                } else {
                                    addFoodActivity.onAddedCommuntyFood(new ArrayList<>(), new CommuntyFoodsModelData());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            customProgressDialog.dismissDialog();

                        }

                        @Override
                        public void onError(ANError anError) {
                            customProgressDialog.dismissDialog();

                        }
                    });

        }
    }

    /**
     * An empty category is sent as "All"; food type and list type are always "All", with limit 0.
     */
    private JSONObject getJSONObjectForCommuntyFood() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_id", userData.getUser().getUserId());
            jsonObject.put("foodType", "All");
            if (getSelectedCategory().contentEquals("")) {
                jsonObject.put("food_category", "All");
            } else {
                jsonObject.put("food_category", getSelectedCategory());
            }
            jsonObject.put("limit", 0);
            jsonObject.put("list_type", "All");
            jsonObject.put("language", getSelectedLanguageTypeFood());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Shows the community food categories in a wheel picker. The picked index selects the entry,
     * which becomes the category before the community foods are fetched again.
     */
    public void showPopupWithUserLanguage(AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        final ArrayList<String> codes = new ArrayList(Utility.getCategoryListCommunity());
        CustomWheelDialog popupBase = CustomWheelDialog.newInstance();
        popupBase.setData(codes, null, ((i, o) -> {
            askToChooseLanguage(codes.get(i), addFoodActivity, customProgressDialog);
        }));
        popupBase.show(addFoodActivity.getSupportFragmentManager());
    }

    /**
     * Stores the category and updates the label first, so the request built next uses it.
     */
    private void askToChooseLanguage(String firstLanguage, AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        setSelectedCategory(firstLanguage);
        addFoodActivity.setCategorySelectedItem();
        fatchTheCommunityFoods(addFoodActivity, customProgressDialog);
    }

    /**
     * Wheel picker of recipe types; the choice becomes the recipe type filter and the community
     * recipes are fetched again.
     */
    public void selecteRecipeType(AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        final ArrayList<String> codes = new ArrayList(Utility.getMultipleTypeRecipe());
        CustomWheelDialog popupBase = CustomWheelDialog.newInstance();
        popupBase.setData(codes, null, ((i, o) -> {
            askToChooseRecipeType(codes.get(i), addFoodActivity, customProgressDialog);
        }));
        popupBase.show(addFoodActivity.getSupportFragmentManager());
    }

    /**
     * Wheel picker of languages for the community recipe filter.
     */
    public void selecteLanguageType(AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        final ArrayList<String> codes = new ArrayList(Utility.getLanguageData());
        CustomWheelDialog popupBase = CustomWheelDialog.newInstance();
        popupBase.setData(codes, null, ((i, o) -> {
            askToChooseLanguageType(codes.get(i), addFoodActivity, customProgressDialog);
        }));
        popupBase.show(addFoodActivity.getSupportFragmentManager());
    }

    /**
     * Wheel picker of languages for the community food filter.
     */
    public void selecteFoodLanguageType(AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        final ArrayList<String> codes = new ArrayList(Utility.getLanguageData());
        CustomWheelDialog popupBase = CustomWheelDialog.newInstance();
        popupBase.setData(codes, null, ((i, o) -> {
            askToChooseLanguageTypeFood(codes.get(i), addFoodActivity, customProgressDialog);
        }));
        popupBase.show(addFoodActivity.getSupportFragmentManager());
    }

    /**
     * The dialog is shown here and again by the fetch; both calls go to the same dialog passed in.
     */
    private void askToChooseLanguageTypeFood(String s, AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        setSelectedLanguageTypeFood(s);
        addFoodActivity.showTheSelectedLanguageTypeFood();
        customProgressDialog.showDialog();
        fatchTheCommunityFoods(addFoodActivity, customProgressDialog);
    }

    /**
     * Stores the recipe language and updates its label before the community recipes are fetched
     * again.
     */
    private void askToChooseLanguageType(String s, AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        setsetSelectedLanguageTypeRecipe(s);
        addFoodActivity.showTheSelectedLanguageTypeRecipe();
        customProgressDialog.showDialog();
        fatchTheCommunityRecipesData(addFoodActivity,customProgressDialog);
    }

    /**
     * Stores the recipe type and updates its label before the community recipes are fetched again.
     */
    private void askToChooseRecipeType(String recipeType, AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        setSelectedRecipeType(recipeType);
        addFoodActivity.showTheSelectedType();
        customProgressDialog.showDialog();
        fatchTheCommunityRecipesData(addFoodActivity, customProgressDialog);
    }

    /**
     * Multi-select over the recipe categories. Apply stores the returned string as the filter and
     * fetches again; cancel changes nothing.
     */
    public void selecteRecipeCategory(AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        Utility.showTheCustomPopupViewWithMultipleSelection(addFoodActivity, dataList, new OnTwoButtonSelectedRecipeFilterListener() {
            @Override
            public void onApply(String selectedString) {
                setSelectedFilterString(selectedString);
                fatchTheCommunityRecipesData(addFoodActivity,customProgressDialog);
            }
            @Override
            public void onCancelPopup() {
            }
        });
    }

    /**
     * Same flow as fatchTheCommunityFoods, but for recipes. An all-empty reply hands the activity
     * an empty header list and an empty model.
     */
    public void fatchTheCommunityRecipesData(final AddFoodActivity addFoodActivity, CustomProgressDialog customProgressDialog) {
        if (((AddFoodActivity) this.activity).hasInternet()) {
            customProgressDialog.showDialog();
            final JSONObject jsonObject = getJSONObjectForCommuntyRecipe();
            AndroidNetworking.post("https://customfoods.mealplanner.example/recipesV2")
                    .addJSONObjectBody(jsonObject)
                    .setTag("https://customfoods.mealplanner.example/recipesV2")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONArray recentAddedJA = response.getJSONArray("recent_added");
                                JSONArray trendingListJA = response.getJSONArray("trending_list");
                                JSONArray most_popularJA = response.getJSONArray("most_popular");
                                if (recentAddedJA.length() > 0 || trendingListJA.length() > 0 || most_popularJA.length() > 0) {
                                    CommunityRecipeModelData communityRecipeModelData = new Gson().fromJson(response.toString(), CommunityRecipeModelData.class);
                                    List<CommuntyFoodheaderModel> listCommuntyFoodheader = new ArrayList<>();
                                    listCommuntyFoodheader.addAll(Utility.getRecipeCommunityHeaderList(communityRecipeModelData));
                                    addFoodActivity.onAddedRecipeCommuntyFood(listCommuntyFoodheader, communityRecipeModelData);

                                } else {
                                    addFoodActivity.onAddedRecipeCommuntyFood(new ArrayList<>(), new CommunityRecipeModelData());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            customProgressDialog.dismissDialog();

                        }

                        @Override
                        public void onError(ANError anError) {
                            customProgressDialog.dismissDialog();

                        }
                    });

        }
    }

    /**
     * An empty recipe type is sent as "All". The category filter goes out as JSON array text, for
     * example "[\"All\"]" by default.
     */
    private JSONObject getJSONObjectForCommuntyRecipe() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_id", userData.getUser().getUserId());
            if (getSelectedRecipeType().contentEquals("")){
                jsonObject.put("recipeType", "All");
            }else {
                jsonObject.put("recipeType", getSelectedRecipeType());
            }
            jsonObject.put("recipe_category", getSelectedFilterString());
            jsonObject.put("limit", 0);
            jsonObject.put("list_type", "All");
            jsonObject.put("language", getsetSelectedLanguageTypeRecipe());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Opens a community custom food. Request code 2 is used in every case, and the meal-manager
     * flag is sent under the key FROMSAVEDAYMEALDETAILUPDATE.
     */
    public void startCustomFoodDetailActivity(CustomFoods customFoods) {
        Log.e("UPDATE_MEAL_4", getFromUpdateMeals() + ", " + getFromSaveDayDetailMealManager() + ", " + getFromSaveDayDetail());

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        bundle.putString("custom_food", gson.toJson(customFoods));
        bundle.putBoolean("add_meal", true);
        bundle.putString("week_day_meal", week_day_meal);
        bundle.putInt("calorie_col", calorie_col);
        bundle.putString("meal_name", mealName);
        bundle.putString("type_meals", header);
        bundle.putLong("created_at", createdAt);
        bundle.putString("target_macros", targetMacros);
        bundle.putBoolean("IS_CUSTOM_MACRO", isCustomMacro);
        bundle.putBoolean("IS_CUSTOM_TYPE", isCustomType);
        bundle.putInt("MEAL_POS", mealPos);
        bundle.putBoolean("IS_FROM_COMMUNITY_CUSTOM_FOODS", true);
        bundle.putBoolean("FROMRECIPE", getFromRecipe());
        bundle.putBoolean("FROMUPDATEMEALS", FROMUPDATEMEALS);
        bundle.putBoolean("FROMSAVEDAYMEALDETAIL", getFromSaveDayDetail());
        bundle.putBoolean("FROMSAVEDAYMEALDETAILUPDATE", getFromSaveDayDetailMealManager());

        activity.startActivityForResult(CustomFoodDetailActivity.Companion.newIntent(activity, bundle), 2);

    }

    /**
     * Opens a trending community recipe in the recipe editor, with owner, name and days. It always
     * uses GET_RESULT_DETAIL_ACTIVITY, whatever the origin flags.
     */
    public void startRecipeForTrandingRecipe(AddFoodActivity addFoodActivity, TrendingListItem recipeModelItem) {
        Intent intent = new Intent(addFoodActivity, CreateRecipeActivity.class);
        intent.putExtra("meal_name", mealName);
        intent.putExtra("type_meals", mealType);
        intent.putExtra("week_day_meal", week_day_meal);
        intent.putExtra("calorie_col", calorie_col);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
        intent.putExtra("MEAL_POS", mealPos);
        intent.putExtra("IS_CUSTOM_TYPE", isCustomType);
        intent.putExtra("ISUPDATE", true);
        intent.putExtra("FOODUDID", recipeModelItem.getUserId());
        intent.putExtra("PHOTOIMAGEPATH", recipeModelItem.getImageName());
        intent.putExtra("RECIPEINGRIDENTS", recipeModelItem.getRecipeIngredients());
        intent.putExtra("RECIPEINSTRUCTIONS", recipeModelItem.getRecipeInstructions());
        intent.putExtra("RECIPESERVING", recipeModelItem.getRecipeServings());
        intent.putExtra("RECIPEMESERMENT", recipeModelItem.getRecipeMeasurement());
        intent.putExtra("RECIPENAME", recipeModelItem.getRecipeName());
        intent.putExtra("RECIPEID", recipeModelItem.getRecipeID());
        intent.putExtra("RECIPEPRO", recipeModelItem.getProtein());
        intent.putExtra("RECIPECAL", recipeModelItem.getCalories());
        intent.putExtra("RECIPECARB", recipeModelItem.getCarbs());
        intent.putExtra("RECIPEFAT", recipeModelItem.getFat());
        intent.putExtra("RECIPELANGUAGE", recipeModelItem.getLanguage());
        intent.putExtra("RECIPECATEGORY", recipeModelItem.getRecipeCategory());

        intent.putExtra("COMMUNITYUSERNAME", recipeModelItem.getUserName());
        intent.putExtra("FOODUDID", recipeModelItem.getUserId());
        intent.putExtra("ISCOMMUNITYRECIPEITEMS", true);
        intent.putExtra("DAYS", recipeModelItem.getDays());
        intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_RESULT_DETAIL_ACTIVITY);
    }

    /**
     * Opens a most-popular community recipe. The request code is chosen from the origin flags in
     * the same order as callCreateRecipeUpdateActivity.
     */
    public void startRecipeForMostPopulerRecipe(AddFoodActivity addFoodActivity, MostPopularItem recipeModelItem) {
        Intent intent = new Intent(addFoodActivity, CreateRecipeActivity.class);
        intent.putExtra("meal_name", mealName);
        intent.putExtra("type_meals", mealType);
        intent.putExtra("week_day_meal", week_day_meal);
        intent.putExtra("calorie_col", calorie_col);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
        intent.putExtra("MEAL_POS", mealPos);
        intent.putExtra("IS_CUSTOM_TYPE", isCustomType);
        intent.putExtra("ISUPDATE", true);
        intent.putExtra("FOODUDID", recipeModelItem.getUserId());
        intent.putExtra("PHOTOIMAGEPATH", recipeModelItem.getImageName());
        intent.putExtra("RECIPEINGRIDENTS", recipeModelItem.getRecipeIngredients());
        intent.putExtra("RECIPEINSTRUCTIONS", recipeModelItem.getRecipeInstructions());
        intent.putExtra("RECIPESERVING", recipeModelItem.getRecipeServings());
        intent.putExtra("RECIPEMESERMENT", recipeModelItem.getRecipeMeasurement());
        intent.putExtra("RECIPENAME", recipeModelItem.getRecipeName());
        intent.putExtra("RECIPEID", recipeModelItem.getRecipeID());
        intent.putExtra("RECIPEPRO", recipeModelItem.getProtein());
        intent.putExtra("RECIPECAL", recipeModelItem.getCalories());
        intent.putExtra("RECIPECARB", recipeModelItem.getCarbs());
        intent.putExtra("RECIPEFAT", recipeModelItem.getFat());
        intent.putExtra("RECIPELANGUAGE", recipeModelItem.getLanguage());
        intent.putExtra("COMMUNITYUSERNAME", recipeModelItem.getUserName());
        intent.putExtra("RECIPECATEGORY", recipeModelItem.getRecipeCategory());
        intent.putExtra("FOODUDID", recipeModelItem.getUserId());
        intent.putExtra("ISCOMMUNITYRECIPEITEMS", true);
        intent.putExtra("DAYS", recipeModelItem.getDays());
        intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
        intent.putExtra("fromUpdateMeals", getFromUpdateMeals());

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (getFromSaveDayDetail()) {
            intent.putExtra("FROMSAVEDAYMEALDETAIL", getFromSaveDayDetail());
            addFoodActivity.startActivityForResult(intent, 4);
        } else if (getFromSaveDayDetailMealManager()) {
            intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
            addFoodActivity.startActivityForResult(intent, 4);

        } else if (getFromNutritionIx()) {
            intent.putExtra("FROMNUTRITIONIX", getFromNutritionIx());
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_MEAL_PLANNER_RESULT_NUTRITION_IX);
        } else {
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_RESULT_DETAIL_ACTIVITY);
        }
    }

    /**
     * Same as the most-popular launch, plus the recipe's video and thumbnail extras.
     */
    public void startRecipeForRecentlyAddedRecipe(AddFoodActivity addFoodActivity, RecentAddedItem recipeModelItem) {
        Intent intent = new Intent(addFoodActivity, CreateRecipeActivity.class);
        intent.putExtra("meal_name", mealName);
        intent.putExtra("type_meals", mealType);
        intent.putExtra("week_day_meal", week_day_meal);
        intent.putExtra("calorie_col", calorie_col);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
        intent.putExtra("MEAL_POS", mealPos);
        intent.putExtra("IS_CUSTOM_TYPE", isCustomType);
        intent.putExtra("ISUPDATE", true);
        intent.putExtra("FOODUDID", recipeModelItem.getUserId());
        intent.putExtra("PHOTOIMAGEPATH", recipeModelItem.getImageName());
        intent.putExtra("RECIPEINGRIDENTS", recipeModelItem.getRecipeIngredients());
        intent.putExtra("RECIPEINSTRUCTIONS", recipeModelItem.getRecipeInstructions());
        intent.putExtra("RECIPESERVING", recipeModelItem.getRecipeServings());
        intent.putExtra("RECIPEMESERMENT", recipeModelItem.getRecipeMeasurement());
        intent.putExtra("RECIPENAME", recipeModelItem.getRecipeName());
        intent.putExtra("RECIPEID", recipeModelItem.getRecipeID());
        intent.putExtra("RECIPEPRO", recipeModelItem.getProtein());
        intent.putExtra("RECIPECAL", recipeModelItem.getCalories());
        intent.putExtra("RECIPECARB", recipeModelItem.getCarbs());
        intent.putExtra("RECIPEFAT", recipeModelItem.getFat());
        intent.putExtra("RECIPELANGUAGE", recipeModelItem.getLanguage());
        intent.putExtra("RECIPECATEGORY", recipeModelItem.getRecipeCategory());
        intent.putExtra("COMMUNITYUSERNAME", recipeModelItem.getUserName());
        intent.putExtra("FOODUDID", recipeModelItem.getUserId());
        intent.putExtra("ISCOMMUNITYRECIPEITEMS", true);
        intent.putExtra("DAYS", recipeModelItem.getDays());
        intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
        intent.putExtra("fromUpdateMeals", getFromUpdateMeals());


        intent.putExtra("RECIPEVIDEO", recipeModelItem.getVideo());
        intent.putExtra("RECIPETHUMPNAIL", recipeModelItem.getThumbnail());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (getFromSaveDayDetail()) {
            intent.putExtra("FROMSAVEDAYMEALDETAIL", getFromSaveDayDetail());
            addFoodActivity.startActivityForResult(intent, 4);
        } else if (getFromSaveDayDetailMealManager()) {
            intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
            addFoodActivity.startActivityForResult(intent, 4);

        } else if (getFromNutritionIx()) {
            intent.putExtra("FROMNUTRITIONIX", getFromNutritionIx());
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_MEAL_PLANNER_RESULT_NUTRITION_IX);
        } else {
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_RESULT_DETAIL_ACTIVITY);        }
    }

    /**
     * Opens a community recipe from the socket search results. The category comes from the
     * category array field, and no days extra is sent.
     */
    public void startRecipeForSearchCommunityFood(AddFoodActivity addFoodActivity, SearchResponceCommonModel resultItem) {
        Intent intent = new Intent(addFoodActivity, CreateRecipeActivity.class);
        intent.putExtra("meal_name", mealName);
        intent.putExtra("type_meals", mealType);
        intent.putExtra("week_day_meal", week_day_meal);
        intent.putExtra("calorie_col", calorie_col);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("IS_CUSTOM_MACRO", isCustomMacro);
        intent.putExtra("MEAL_POS", mealPos);
        intent.putExtra("IS_CUSTOM_TYPE", isCustomType);
        intent.putExtra("ISUPDATE", true);
        intent.putExtra("FOODUDID", resultItem.getUserId());
        intent.putExtra("PHOTOIMAGEPATH", resultItem.getImageName());
        intent.putExtra("RECIPEINGRIDENTS", resultItem.getRecipeIngredients());
        intent.putExtra("RECIPEINSTRUCTIONS", resultItem.getRecipeInstructions());
        intent.putExtra("RECIPESERVING", resultItem.getRecipeServings());
        intent.putExtra("RECIPEMESERMENT", resultItem.getRecipeMeasurement());
        intent.putExtra("RECIPENAME", resultItem.getRecipeName());
        intent.putExtra("RECIPEID", resultItem.getRecipeID());
        intent.putExtra("RECIPEPRO", resultItem.getProtein());
        intent.putExtra("RECIPECAL", resultItem.getCalories());
        intent.putExtra("RECIPECARB", resultItem.getCarbs());
        intent.putExtra("RECIPEFAT", resultItem.getFat());
        intent.putExtra("COMMUNITYUSERNAME", resultItem.getUserName());
        intent.putExtra("RECIPELANGUAGE", resultItem.getLanguage());
        intent.putExtra("RECIPECATEGORY", resultItem.getRecipeCategoryArr());
        intent.putExtra("FOODUDID", resultItem.getUserId());
        intent.putExtra("ISCOMMUNITYRECIPEITEMS", true);
        intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
        intent.putExtra("fromUpdateMeals",getFromUpdateMeals());

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (getFromSaveDayDetail()) {
            intent.putExtra("FROMSAVEDAYMEALDETAIL", getFromSaveDayDetail());
            addFoodActivity.startActivityForResult(intent, 4);
        } else if (getFromSaveDayDetailMealManager()) {
            intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", getFromSaveDayDetailMealManager());
            addFoodActivity.startActivityForResult(intent, 4);

        } else if (getFromNutritionIx()) {
            intent.putExtra("FROMNUTRITIONIX", getFromNutritionIx());
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_MEAL_PLANNER_RESULT_NUTRITION_IX);
        } else {
            addFoodActivity.startActivityForResult(intent, AddFoodActivity.GET_RESULT_DETAIL_ACTIVITY);        }
    }

    /**
     * Reads the system locale's language code, not the app's. When its mapped name is a supported
     * language, both filters use it. Otherwise only the label shows "English", and the filter
     * fields keep their current values.
     */
    public void setDeviceLanguage(AddFoodActivity addFoodActivity) {
        String deviceLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        Log.e("Tagg", "deviceLanguage    " + deviceLanguage);
        String storedLanguage = Utility.getSystemLanguage(deviceLanguage);
        if (Utility.getLanguageData().contains(storedLanguage)) {
            selectedLanguageRecipeType = storedLanguage;
            selectedLanguageFoodType = storedLanguage;
            addFoodActivity.setTheLaguageToRecipeOrFoodFilter(storedLanguage);
        } else {
            addFoodActivity.setTheLaguageToRecipeOrFoodFilter("English");
        }
    }

    /**
     * Builds a new two-entry list on every call.
     */
    private static ArrayList<String> GetlanguageList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("English");
        list.add("Mandarin");
        return list;
    }

    /**
     * True when the screen was opened for saved meals, as set from IS_FOR_SAVED_MEALS in
     * getIntentExtras.
     */
    public boolean isForSavedMeals() {
        return ForSavedMeals;
    }
 }
