/*
 * Runs the food-library screen, where the user picks recent foods, custom or community foods,
 * search results, saved meals or recipes and adds the selection to a meal plan, a recipe or a
 * saved day. The screen keeps almost no data of its own: AddFoodPresenter holds the selected tab
 * number, the selection maps and the fetched lists, and calls back into this activity through the
 * AddFoodInteractor methods and the adapter click listeners. Every tab change writes a tag into
 * the presenter and then runs changeViewsBasedOnSelectedTags, which shows or hides the list views
 * and asks the presenter for data. The static starters put launch flags into the intent, and
 * getIntentExtras reads them back in onViewInjected. onClickAddMealsInPlanner then uses those
 * flags to choose which presenter save method runs. The presenter must exist before any click or
 * resume callback runs, which is why it is built at the top of onViewInjected.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.AddFoodInteractor;
import com.JaldaTor.transform905009.activites.presenter.AddFoodPresenter;
import com.JaldaTor.transform905009.adapters.AddCommunityFoodListAdapter;
import com.JaldaTor.transform905009.adapters.AddCommunityFoodStickyAdapter;
import com.JaldaTor.transform905009.adapters.AddCommunityRecipeListAdapter;
import com.JaldaTor.transform905009.adapters.AddCommunityRecipeStickyAdapter;
import com.JaldaTor.transform905009.adapters.AddFoodListAdapter;
import com.JaldaTor.transform905009.adapters.AddFoodListMealAdapter;
import com.JaldaTor.transform905009.adapters.AddFoodRecipeAdapter;
import com.JaldaTor.transform905009.adapters.AddFoodStickyAdapter;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.AddRecipeModel;
import com.JaldaTor.transform905009.model.AddSingleMealModel;
import com.JaldaTor.transform905009.model.CustomFoodIngredients;
import com.JaldaTor.transform905009.model.RecentFoodHeader;
import com.JaldaTor.transform905009.model.RecentFoodItems;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.community_recipe_foods.CommunityRecipeModelData;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodheaderModel;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodsModelData;
import com.JaldaTor.transform905009.model.communty_foods.MostPopularItem;
import com.JaldaTor.transform905009.model.communty_foods.RecentAddedItem;
import com.JaldaTor.transform905009.model.communty_foods.TrendingListItem;
import com.JaldaTor.transform905009.model.searchresultcommunitymodel.SearchResponceCommonModel;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CirclePageIndicator;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.JaldaTor.transform905009.widgets.full_screen_dialog.CustomImageSliderDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * AndroidAnnotations generates the subclass AddFoodActivity_ from this annotated class, and every
 * static starter below launches that subclass. The implemented interfaces let the presenter, the
 * food, community-food and community-recipe adapters, and the coach-mark dialog all report back to
 * this single activity.
 */
@EActivity(R.layout.activity_add_food)
public class AddFoodActivity extends BaseActivity implements AddFoodInteractor, AddFoodListAdapter
        .onClickFoodList, AddCommunityFoodListAdapter.onClickFoodList, AddCommunityRecipeListAdapter.onClickFoodList,
        CustomImageSliderDialog.OnDiscardListener {

    /**
     * Request codes checked in onActivityResult. An OK result for GET_RESULT_DETAIL_ACTIVITY
     * closes this screen with OK. GET_RESULT_DETAIL_ACTIVITY_MEALS refreshes or closes depending
     * on the returned extras.
     */
    public static int GET_RESULT_DETAIL_ACTIVITY = 2, GET_RESULT_DETAIL_ACTIVITY_MEALS = 3;
    /**
     * startActivityAddFoodFromNutritionIX uses this as its request code. onActivityResult treats
     * an OK result with it like a detail result: it passes OK back and finishes.
     */
    public static int GET_MEAL_PLANNER_RESULT_NUTRITION_IX = 9;
    /**
     * Static, so it is shared by every instance and outlives this screen. onClickFoodItem sets it
     * just before the presenter opens a detail screen. It is true only for a branded search result
     * that already has an asset image; every other path resets it to false.
     */
    public static boolean isFromRecentSearch;
    /**
     * Handed to AddFoodListMealAdapter. setCustomFoodListAdapter recomputes it each time, making
     * it true when the screen was launched for a recipe or for updating meals.
     */
    boolean fromUpdateMealsMeals = false;
    /**
     * Saved meals shown on tag 3 and the backing list of addFoodListMealAdapter. The list is
     * refilled from the presenter's getSingleMealListData, and updateTheAdapter removes entries by
     * index.
     */
    private List<AddSingleMealModel> list = new ArrayList<>();
    /**
     * Recipes for tag 4, kept equal to the presenter's getRecipeListData. Every refill clears both
     * lists and adds the same items to each.
     */
    private List<AddRecipeModel> recipeListData = new ArrayList<>();
    /**
     * Custom foods filtered down to entries whose getIsCommunityType is not 1. The list is rebuilt
     * on every load and is what the custom-food adapter displays.
     */
    private List<CustomFoods> newList = new ArrayList<>();
    private AddFoodListAdapter addFoodListAdapter;
    private AddFoodListMealAdapter addFoodListMealAdapter;
    private AddFoodRecipeAdapter addFoodRecipeAdapter;
    private AddFoodStickyAdapter addFoodStickyAdapter;
    private AddCommunityFoodStickyAdapter addCommunityFoodStickyAdapter;
    private AddCommunityRecipeStickyAdapter addCommunityRecipeFoodStickyAdapter;
    private LinearLayoutManager linearLayoutManager;
    @ViewById(R.id.homeLogoIV)
    ImageView homeLogoIV;
    @ViewById(R.id.imgBack)
    ImageButton imgBack;
    @ViewById(R.id.tvRecent)
    TextView tvRecent;
    @ViewById(R.id.tvCustomFoods)
    TextView tvCustomFoods;
    /**
     * Public add-to-planner button. Its visibility always mirrors whether anything on the current
     * tab is selected, and several helpers recompute it after selections or deletions.
     */
    @ViewById(R.id.imgBtnMeals)
    public ImageButton btnAddMeals;
    @ViewById(R.id.addFoodRecyclerView)
    RecyclerView addFoodRecyclerView;
    /**
     * Sticky-header list that shows search results on tag 2. setListsVisibility swaps it with
     * addFoodRecyclerView.
     */
    @ViewById(R.id.addFoodStickyView)
    StickyListHeadersListView addFoodStickyView;
    /**
     * Sticky-header list for community foods, shown only while the community sub-tab of tag 1 is
     * active.
     */
    @ViewById(R.id.addCustomFoodStickyView)
    StickyListHeadersListView addCustomFoodStickyView;
    /**
     * Sticky-header list for community recipes, shown only while the community sub-tab of tag 4 is
     * active.
     */
    @ViewById(R.id.addRecipeFoodStickyView)
    StickyListHeadersListView addRecipeFoodStickyView;
    @ViewById(R.id.edtSearch)
    EditText edtSearch;
    @ViewById(R.id.tvtxt_btnSearch)
    TypefaceTextView btnSearch;
    @ViewById(R.id.btnFilter)
    ImageButton btnFilter;
    @ViewById(R.id.btnScanner)
    ImageView btnScanner;
    @ViewById(R.id.tv_header)
    TextView tvHeader;
    @ViewById(R.id.tvSavedMeal)
    TextView tvSavedMeal;
    @ViewById(R.id.searchll)
    RelativeLayout searchll;
    @ViewById(R.id.btnCancelSearch)
    TextView btnCancelSearch;
    /**
     * Message shown inside rlEmptyview when a tab has nothing to list. Each adapter setter writes
     * its own text into it.
     */
    @ViewById(R.id.tvEmpityMsg)
    AppCompatTextView tvEmpityView;
    @ViewById(R.id.indicator)
    CirclePageIndicator bottomViewIndicator;
    @ViewById(R.id.llCustomFoodNewTabs)
    LinearLayout llCustomFoodNewTabs;
    @ViewById(R.id.llRecipeFoodNewTabs)
    LinearLayout llRecipeFoodNewTabs;
    @ViewById(R.id.tvCommunityFoods)
    TypefaceTextView tvCommunityFoods;
    @ViewById(R.id.tvMyFoods)
    TypefaceTextView tvMyFoods;
    @ViewById(R.id.tvMyRecipe)
    TypefaceTextView tvMyRecipe;
    @ViewById(R.id.tvCommunityRecipes)
    TypefaceTextView tvCommunityRecipes;
    /**
     * The visibility of these four indicator images doubles as state.
     * changeViewsBasedOnSelectedTags reads tvCommunityFoodsImage and tvCommunityRecipesImage to
     * decide whether to reopen the community sub-tab or the user's own sub-tab.
     */
    @ViewById(R.id.tvMyFoodsImage)
    AppCompatImageView tvMyFoodsImage;
    @ViewById(R.id.tvMyRecipeImage)
    AppCompatImageView tvMyRecipeImage;
    @ViewById(R.id.tvCommunityRecipesImage)
    AppCompatImageView tvCommunityRecipesImage;
    @ViewById(R.id.tvCommunityFoodsImage)
    AppCompatImageView tvCommunityFoodsImage;
    @ViewById(R.id.tvRecipe)
    TextView tvRecipe;
    @ViewById(R.id.tvRecipeDivider)
    View tvRecipeDivider;
    @ViewById(R.id.llRecipeFilters)
    LinearLayout llRecipeFilters;
    @ViewById(R.id.llFilterView)
    LinearLayout llFilterView;
    @ViewById(R.id.tvCustomFoodFilter)
    TypefaceTextView tvCustomFoodFilter;
    @ViewById(R.id.llSelectTheCategoryFilter)
    LinearLayout llSelectTheCategoryFilter;
    @ViewById(R.id.llSelectTheRecipesCategoryFilter)
    LinearLayout llSelectTheRecipesCategoryFilter;
    @ViewById(R.id.llSelectTheRecipeTypeFilter)
    LinearLayout llSelectTheRecipeTypeFilter;
    @ViewById(R.id.llSelectTheLanguageFilter)
    LinearLayout llSelectTheLanguageFilter;
    @ViewById(R.id.llSelectLanguageType)
    LinearLayout llSelectLanguageTypeFilter;
    @ViewById(R.id.tvRecipeCategory)
    TypefaceTextView tvRecipeCategory;
    @ViewById(R.id.tvRecipeType)
    TypefaceTextView tvRecipeType;
    @ViewById(R.id.tvLanguageType)
    TypefaceTextView tvLanguageType;
    @ViewById(R.id.tvCustomFoodLanguageFilter)
    TypefaceTextView tvCustomFoodLanguageFilter;
    /**
     * Its label also acts as a mode switch: when it reads create_recipe a click opens recipe
     * creation, otherwise it opens custom-food creation.
     */
    @ViewById(R.id.tvCreateFood)
    Button tvCreateFood;
    @ViewById(R.id.rl_empty)
    LinearLayout rlEmptyview;
    /**
     * Created in onViewInjected, and never before the views are bound, so nothing may call into it
     * from onCreate.
     */
    AddFoodPresenter addFoodPresenter;
    /**
     * Snapshot of the session's user data, taken in onCreate. The coach-mark flags on it are read
     * to decide whether a coach-mark dialog appears, and onDiscard clears them and saves them back
     * through mUserSession.
     */
    UserData mUserData;
    /**
     * Read in onCreate, so it must already be injected by the time super.onCreate returns.
     */
    @Inject
    UserSession mUserSession;
    /**
     * Handed to the presenter and the adapters so they can show and dismiss progress. The adapter
     * setters dismiss it once a non-empty list is attached.
     */
    CustomProgressDialog mCustomProgressDialog;
    /**
     * Socket taken from the application instance. onViewInjected connects it if needed, and
     * onDestroy disconnects it.
     */
    public Socket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);

        // The user data is taken once here. Later changes only persist if they are written back
        // with mUserSession.save, as onDiscard does.
        mUserData = mUserSession.get();
    }

    @AfterViews
    void onViewInjected() {

        TransformApp.getInstance().sendEvent(this, "Add_Food_Screen");

        // Connects only when the socket is not already connected, so a screen reopened over a live
        // connection reuses it.
        mSocket = TransformApp.getInstance().getSocket();
        if (!mSocket.connected()) {
            mSocket.connect();
        }

        imgBack.setVisibility(View.VISIBLE);

        btnFilter.setVisibility(View.GONE);
        edtSearch.setHint(getResources().getString(R.string.search));
        btnScanner.setVisibility(View.VISIBLE);
        // The presenter must be created and fed the launch intent before the steps below, because
        // the header, the recipe-tab visibility and every later dispatch read flags that
        // getIntentExtras stores.
        addFoodPresenter = new AddFoodPresenter(this);
        addFoodPresenter.getIntentExtras(getIntent());
        addFoodPresenter.setRecentTvTag(tvRecent, "enabled");
        addFoodPresenter.setDeviceLanguage(this);
        if (!TextUtils.isEmpty(addFoodPresenter.getHeader())) {
            tvHeader.setAllCaps(true);
            tvHeader.setText(addFoodPresenter.getHeader());
        }
        // Order matters here: the layout manager must be attached to addFoodRecyclerView before
        // any adapter setter assigns an adapter, and both edit-text listeners must be in place
        // before the user can type.
        setLayoutManagers();
        attachKeyActionListener();
        setEdtTxtListener();

        searchll.setVisibility(View.VISIBLE);

        // In the recipe flow (the FROMRECIPE extra set to true) the recipes tab and its divider
        // are hidden, so tag 4 can only be reached outside that flow.
        if (addFoodPresenter.getFromRecipe()) {
            tvRecipe.setVisibility(View.GONE);
            tvRecipeDivider.setVisibility(View.GONE);
        } else {
            tvRecipe.setVisibility(View.VISIBLE);
            tvRecipeDivider.setVisibility(View.VISIBLE);

        }


        setUserGymLogo(homeLogoIV);
        // The food-library coach mark appears only when the coach-mark object exists and its
        // food-library flag is still set. Dismissing it clears that flag through onDiscard.
        if (mUserData.getFoodLibraryCoachMarkd() != null && mUserData.getFoodLibraryCoachMarkd().isFoodLibraryView()) {
            showTheCoachMarkView(Utility.getFoodLibraryCoachMarks(), "FOOD_LIBRARY");
        }
        // Starts the common-foods fetch. The results reach this screen later through the
        // interactor callbacks, not through a return value.
        addFoodPresenter.fetchCommonfoodsFromRemote();
    }

    /**
     * Runs the tag switch on every resume. The current tab's data is therefore fetched again each
     * time the user comes back from a detail, create or scanner screen, and on the first resume
     * after onViewInjected.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        changeViewsBasedOnSelectedTags();
    }

    /**
     * The fromScreen string is used both as the dialog type and as the key that onDiscard switches
     * on. The two must match one of the cases there, or dismissing the dialog changes nothing.
     */
    private void showTheCoachMarkView(ArrayList<Integer> foodLibraryCoachMarks, String fromScreen) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        CustomImageSliderDialog customImageSliderDialog = CustomImageSliderDialog.newInstance();

        customImageSliderDialog.setType(fromScreen);
        customImageSliderDialog.setImageArrayList(foodLibraryCoachMarks);
        customImageSliderDialog.setOnDiscardListener(this);

        customImageSliderDialog.show(ft, "dialog");

    }

    /**
     * Clears the presenter's listMealData and listRecipeData before looking at the codes. This
     * happens for every result, including cancelled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addFoodPresenter.listMealData.clear();
        addFoodPresenter.listRecipeData.clear();
        // Detail, NutritionIX and request codes 4 and 5 all close this screen with OK when they
        // succeed, which passes the success on to whichever screen launched this one.
        if (requestCode == GET_RESULT_DETAIL_ACTIVITY && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == GET_MEAL_PLANNER_RESULT_NUTRITION_IX && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 511) {
            // Whether or not the recipes tab (tag 4) is current, an OK result for request code 511
            // reloads the recipe list from the presenter and recomputes the add button.
            if (addFoodPresenter.getSelectedTag() == 4) {
                recipeListData.clear();

                upRecipeList();
            } else {
                recipeListData.clear();

                upRecipeList();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == GET_RESULT_DETAIL_ACTIVITY_MEALS) {

            // An OK meal-detail result carrying backToPlanner passes OK straight back to the
            // caller.
            if (data != null && data.hasExtra("backToPlanner")) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // On the saved-meals tab the list is refreshed from the presenter and the screen
                // closes without setting a result. On any other tab the list is only refreshed in
                // memory.
                if (addFoodPresenter.getSelectedTag() == 3) {
                    list.clear();
                    list.addAll(addFoodPresenter.getSingleMealListData());
                    addFoodListMealAdapter.notifyDataSetChanged();
                    finish();
                } else {

                    list.clear();
                    list.addAll(addFoodPresenter.getSingleMealListData());
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * These three accessors let the adapters read the presenter's selection maps, so the maps have
     * a single owner: the presenter.
     */
    public LinkedHashMap<String, CustomFoods> getCustomFoodsSelectedMap() {
        return addFoodPresenter.getCustomFoodsSelectedMap();
    }

    public LinkedHashMap<String, CommonItem> getRecentFoodsSelectedMap() {
        return addFoodPresenter.getRecentFoodsSelectedMap();
    }

    public LinkedHashMap<String, AddRecipeModel> getRecipeSelectedMap() {
        return addFoodPresenter.getRecipeSelectedMap();
    }

    /**
     * The listener reacts only to the IME search action and returns true only for that action, so
     * other editor actions keep their default handling. A non-blank query is trimmed and
     * lowercased, then passed with the flag true. A blank query just hides the keyboard and shows
     * a toast.
     */
    @EditorAction(R.id.edtSearch)
    void attachKeyActionListener() {
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (edtSearch.getText().toString().trim().length() > 0) {
                    Utility.hideKeyBord(edtSearch, this);
                    addFoodPresenter.getFoodBasedOnSearch(edtSearch.getText().toString().trim().toLowerCase(), true);

                } else {
                    Utility.hideKeyBord(edtSearch, this);
                    Toast.makeText(this, getResources().getString(R.string.please_enter_food), Toast.LENGTH_SHORT).show();
                }

                return true;
            }

            return false;
        });
    }

    /**
     * Annotated to run on the UI thread. It gives addFoodRecyclerView a vertical
     * LinearLayoutManager, which every adapter setter needs before it attaches an adapter.
     */
    @UiThread
    void setLayoutManagers() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addFoodRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Clearing the text triggers the TextWatcher with empty text. That cancels pending presenter
     * calls, flips the tab through setRecentTab and clears the search results. The check avoids
     * firing the watcher when the field is already empty.
     */
    @Click(R.id.btnCancelSearch)
    void onClickCancelSearch(View v) {
        Utility.hideKeyBord(btnCancelSearch, this);
        if (edtSearch.getText().toString().length() > 0) {
            edtSearch.setText("");
        }
    }

    @Click(R.id.searchll)
    void onClickonSeachLayout(View v) {
        Utility.showKeyBord(edtSearch, this);
    }

    /**
     * When checkForCameraPermission returns false nothing is launched here. The request-code 1001
     * branch of onRequestPermissionsResult starts the same scanner with the same meal context once
     * the permission is granted.
     */
    @Click(R.id.btnScanner)
    void onClickOnScanBtn(View v) {
        if (!Utility.Permissions.checkForCameraPermission(this))
            return;

        ScannerActivity.startActivity(this, addFoodPresenter.getWeek_day_meal(), addFoodPresenter.getCalorie_col(),
                addFoodPresenter.getMealName(), addFoodPresenter.getHeader(),
                addFoodPresenter.getCreatedAt(), addFoodPresenter.getTargetMacros(), addFoodPresenter.getFromRecipe());
    }

    /**
     * Does the same work as afterTextChanged: a non-blank query starts a non-IME search (flag
     * false). A blank field cancels pending calls, toggles the tab and clears the result list.
     */
    @Click(R.id.btnSearch)
    void onClickonSeach(View v) {
        if (edtSearch.getText().toString().trim().length() > 0) {
            btnCancelSearch.setTextColor(getResources().getColor(R.color.navy));
            hideEdtTextSearchIcon();
            addFoodPresenter.getFoodBasedOnSearch(edtSearch.getText().toString().toLowerCase().trim(), false);

        }
        if (edtSearch.getText().toString().trim().length() == 0) {
            addFoodPresenter.cancelAllPreviousCalls();
            setRecentTab();
            addFoodPresenter.getFoodResponseList().clear();
        }
    }

    /**
     * Only the first grant result is examined. An empty results array is ignored, as happens when
     * the permission request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {
            switch (requestCode) {
                // camera permission request
                case 1001:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            // Receives the same seven presenter values as the direct launch in
                            // onClickOnScanBtn. Any exception during the launch is printed and
                            // otherwise ignored.
                            ScannerActivity.startActivity(this, addFoodPresenter.getWeek_day_meal(), addFoodPresenter.getCalorie_col(),
                                    addFoodPresenter.getMealName(), addFoodPresenter.getHeader(),
                                    addFoodPresenter.getCreatedAt(), addFoodPresenter.getTargetMacros(), addFoodPresenter.getFromRecipe());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    public void onStorageDenied() {
    }

    /**
     * Opens the system app-details settings page for this package, the place where the user can
     * grant a permission after choosing never to be asked again.
     */
    public void onStorageaNeverAskAgain() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);

    }

    public io.socket.client.Socket getSocket() {
        return mSocket;
    }

    /**
     * Passing 0 for all four positions removes every compound drawable, which takes the search
     * icon out of the field once a query is running.
     */
    void hideEdtTextSearchIcon() {
        edtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Every edit that leaves non-blank text starts a search, so typing a word sends one request
     * per keystroke, each with the flag false. Emptying the field cancels pending calls first,
     * then switches tabs and clears the presenter's result list.
     */
    void setEdtTxtListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Puts the cancel label back to the normal text colour as soon as the field
                // becomes empty. afterTextChanged switches it to navy while there is text.
                if (s.toString().length() == 0) {

                    btnCancelSearch.setTextColor(getResources().getColor(R.color.text_color));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    btnCancelSearch.setTextColor(getResources().getColor(R.color.navy));
                    hideEdtTextSearchIcon();
                    addFoodPresenter.getFoodBasedOnSearch(edtSearch.getText().toString().toLowerCase().trim(), false);

                }
                if (edtSearch.getText().toString().trim().length() == 0) {
                    addFoodPresenter.cancelAllPreviousCalls();
                    // setRecentTab toggles rather than sets. If the field is emptied while tag 2
                    // is showing, the screen goes back to tag 0 (recent). If it is emptied while
                    // tag 0 is already showing, the screen switches to tag 2, the search-results
                    // view.
                    setRecentTab();
                    addFoodPresenter.getFoodResponseList().clear();
                }

            }
        });
    }

    /**
     * Because setRecentTab toggles, tapping Recent while tag 0 is current switches to tag 2, and
     * tapping it from any other tab selects tag 0.
     */
    @Click(R.id.tvRecent)
    void onClickRecent(View v) {
        Utility.hideKeyBord(tvRecent, this);
        setRecentTab();
    }

    /**
     * Only tag 0 maps to 2; tags 1, 2, 3 and 4 all map to 0. For example, tag 4 becomes 0 and then
     * 0 becomes 2. The views are rebuilt right after the tag changes.
     */
    void setRecentTab() {
        if (addFoodPresenter.getSelectedTag() == 0) {
            addFoodPresenter.setSelectedTag(2);
        } else {
            addFoodPresenter.setSelectedTag(0);
        }
        changeViewsBasedOnSelectedTags();
    }

    @Click(R.id.tvCustomFoods)
    void onClickCustomFoods(View v) {
        addFoodPresenter.setSelectedTag(1);
        Utility.hideKeyBord(tvRecent, this);
        changeViewsBasedOnSelectedTags();
    }

    /**
     * changeViewsBasedOnSelectedTags has just refilled list from the presenter. The add button is
     * recomputed from the selected meals only when that list is non-empty; otherwise the adapter
     * setter has already chosen the button state.
     */
    @Click(R.id.tvSavedMeal)
    void onClickSingleMeal(View v) {
        addFoodPresenter.setSelectedTag(3);
        Utility.hideKeyBord(tvRecent, this);

        changeViewsBasedOnSelectedTags();

        if (list.size() > 0) {

            setTheVisibilityOfAddToPlannerButton(list);
        }
    }

    /**
     * The recipe list is filled inside the tag switch. When a server fetch is still pending,
     * recipeListData stays empty and the button is left as the switch set it.
     */
    @Click(R.id.tvRecipe)
    void onClickRecipe(View v) {
        addFoodPresenter.setSelectedTag(4);
        Utility.hideKeyBord(tvRecent, this);
        changeViewsBasedOnSelectedTags();


        if (recipeListData.size() > 0) {

            setTheVisibilityOfAddToPlannerButtonRecipe();
        }
    }

    /**
     * Launch modes are tested in a fixed order: recipe, update meals, save-day detail, save-day
     * meal manager, then plain planner. The first flag that is true wins. Within each mode the tab
     * picks the payload: saved meals (tag 3) send list, recipes (tag 4) send recipeListData, and
     * any other tab uses the presenter's own selection maps.
     */
    @Click(R.id.imgBtnMeals)
    void onClickAddMealsInPlanner(View v) {

        if (addFoodPresenter.getFromRecipe()) {

            // The recipe mode has no tag-4 branch. The recipes tab is hidden in that mode, so its
            // selection is only reachable through the maps.
            if (addFoodPresenter.getSelectedTag() == 3) {

                addFoodPresenter.saveDataToList(list, this);
            } else {

                addFoodPresenter.saveDataToList(this);
            }
        } else if (addFoodPresenter.getFromUpdateMeals()) {

            if (addFoodPresenter.getSelectedTag() == 3) {

                addFoodPresenter.saveDataToListUpdateMeal(list, this);
            } else if (addFoodPresenter.getSelectedTag() == 4) {

                addFoodPresenter.saveRecipeToDataList(recipeListData, this);
            } else {

                addFoodPresenter.saveDataToListUpdateMeal(this);
            }
        } else if (addFoodPresenter.getFromSaveDayDetail()) {

            if (addFoodPresenter.getSelectedTag() == 3) {

                addFoodPresenter.saveDataToListSaveDayDetail(list, this);
            } else if (addFoodPresenter.getSelectedTag() == 4) {

                addFoodPresenter.saveSaveDayDetail(recipeListData, this);
            } else {

                addFoodPresenter.saveDataToSaveDayDetail(this);
            }
        } else if (addFoodPresenter.getFromSaveDayDetailMealManager()) {

            // The meal-manager mode calls the same three presenter methods as the save-day-detail
            // mode.
            if (addFoodPresenter.getSelectedTag() == 3) {

                addFoodPresenter.saveDataToListSaveDayDetail(list, this);
            } else if (addFoodPresenter.getSelectedTag() == 4) {

                addFoodPresenter.saveSaveDayDetail(recipeListData, this);
            } else {
                addFoodPresenter.saveDataToSaveDayDetail(this);
            }
        } else {

            if (addFoodPresenter.getSelectedTag() == 3) {

                addFoodPresenter.addSelectedMealToPlanner(list);
            } else if (addFoodPresenter.getSelectedTag() == 4) {

                addFoodPresenter.addSelectedRecipeToPlanner(recipeListData);
            } else {

                addFoodPresenter.addmealsinPlanner();
            }
        }
    }

    // Tags: 0 recent foods, 1 custom foods, 2 search results, 3 saved meals, 4 recipes
    void changeViewsBasedOnSelectedTags() {
        // Tag 2 (search) skips setSelectedColor and the tab-background resets, so the tab
        // highlights keep whatever state the previous tag left.
        switch (addFoodPresenter.getSelectedTag()) {
            // Recent tab. Its list arrives asynchronously through onRecentLoaded once
            // getSortedRecentItems completes.
            case 0:
                setSelectedColor();
                tvCustomFoods.setBackgroundResource(0);
                tvSavedMeal.setBackgroundResource(0);
                tvRecipe.setBackgroundResource(0);
                llCustomFoodNewTabs.setVisibility(View.GONE);
                llRecipeFoodNewTabs.setVisibility(View.GONE);
                addRecipeFoodStickyView.setVisibility(View.GONE);
                addCustomFoodStickyView.setVisibility(View.GONE);
                addFoodStickyView.setVisibility(View.GONE);
                addFoodRecyclerView.setVisibility(View.VISIBLE);
                tvCreateFood.setVisibility(View.VISIBLE);
                tvRecent.setTextColor(getResources().getColor(R.color.app_secondary_color));

                addFoodPresenter.getSortedRecentItems();
                break;
            case 2:
                tvCreateFood.setVisibility(View.GONE);
                llCustomFoodNewTabs.setVisibility(View.GONE);

                llRecipeFoodNewTabs.setVisibility(View.GONE);
                addRecipeFoodStickyView.setVisibility(View.GONE);

                addCustomFoodStickyView.setVisibility(View.GONE);

                addFoodStickyView.setVisibility(View.VISIBLE);
                setFoodListAdapter();
                break;
            // Custom-foods tab. It shows either the community sticky list or the user's own foods
            // in the recycler, depending on which sub-tab indicator is visible.
            case 1:
                setSelectedColor();
                tvRecent.setBackgroundResource(0);
                tvSavedMeal.setBackgroundResource(0);
                tvRecipe.setBackgroundResource(0);
                addRecipeFoodStickyView.setVisibility(View.GONE);

                addFoodStickyView.setVisibility(View.GONE);

                addFoodRecyclerView.setVisibility(View.GONE);

                tvCreateFood.setVisibility(View.VISIBLE);
                tvCustomFoods.setTextColor(getResources().getColor(R.color.app_secondary_color));

                llRecipeFoodNewTabs.setVisibility(View.GONE);
                llCustomFoodNewTabs.setVisibility(View.VISIBLE);


                if (mUserData.getFoodLibraryCoachMarkd() != null && mUserData.getFoodLibraryCoachMarkd().isCommunityFoodView()) {
                    showTheCoachMarkView(Utility.getCommunityFoodCoachMark(), "COMMUNITY_CUSTOM_FOOD");
                }

                // The indicator image stands for the last chosen sub-tab. onClickTvMyCommuntyFoods
                // and onClickTvMyFoods set it, and the tab reopens on that sub-tab.
                if (tvCommunityFoodsImage.getVisibility() == View.VISIBLE) {
                    addCustomFoodStickyView.setVisibility(View.VISIBLE);
                    addFoodPresenter.fatchTheCommunityFoods(this, mCustomProgressDialog);

                } else {
                    addFoodRecyclerView.setVisibility(View.VISIBLE);
                    addCustomFoodStickyView.setVisibility(View.GONE);
                    addFoodPresenter.fetchSavedCustomFoodItems(this);
                }
                break;
            // Saved-meals tab. It fetches from the server only when the presenter has no cached
            // meals; otherwise the cached list is shown straight away.
            case 3:
                setSelectedColor();
                list.clear();
                list.addAll(addFoodPresenter.getSingleMealListData());
                if (list.size() == 0)
                    addFoodPresenter.getTheDataFromServer(this);

                tvRecent.setBackgroundResource(0);
                tvCustomFoods.setBackgroundResource(0);
                tvRecipe.setBackgroundResource(0);
                llCustomFoodNewTabs.setVisibility(View.GONE);
                llRecipeFoodNewTabs.setVisibility(View.GONE);
                addRecipeFoodStickyView.setVisibility(View.GONE);
                addCustomFoodStickyView.setVisibility(View.GONE);
                addFoodStickyView.setVisibility(View.GONE);
                addFoodRecyclerView.setVisibility(View.VISIBLE);
                tvCreateFood.setVisibility(View.GONE);
                tvSavedMeal.setTextColor(getResources().getColor(R.color.app_secondary_color));

                setCustomFoodListAdapter();
                break;
            case 4:
                setSelectedColor();

                // When the presenter has no recipes it fetches them from the server and the local
                // lists are left as they are. Otherwise both the local list and the presenter's
                // working list are reset to the presenter's recipes.
                List<AddRecipeModel> getRecipeListFromPresenter = addFoodPresenter.getRecipeMealListData();
                if (getRecipeListFromPresenter.size() == 0) {
                    addFoodPresenter.fatchRecipeDataFromServer(this);

                } else {
                    recipeListData.clear();
                    addFoodPresenter.getRecipeListData().clear();
                    recipeListData.addAll(getRecipeListFromPresenter);
                    addFoodPresenter.getRecipeListData().addAll(getRecipeListFromPresenter);

                }
                tvRecent.setBackgroundResource(0);
                tvCustomFoods.setBackgroundResource(0);
                tvSavedMeal.setBackgroundResource(0);


                llCustomFoodNewTabs.setVisibility(View.GONE);
                addCustomFoodStickyView.setVisibility(View.GONE);
                addFoodStickyView.setVisibility(View.GONE);
                addFoodRecyclerView.setVisibility(View.GONE);
                tvCreateFood.setVisibility(View.VISIBLE);
                // Setting this label is what makes onClickCreateFood open recipe creation.
                // setSelectedColor resets it for every other tag.
                tvCreateFood.setText(getString(R.string.create_recipe));
                tvRecipe.setTextColor(getResources().getColor(R.color.app_secondary_color));

                llRecipeFoodNewTabs.setVisibility(View.VISIBLE);

                if (mUserData.getFoodLibraryCoachMarkd() != null && mUserData.getFoodLibraryCoachMarkd().isCommunityRecipeView()) {
                    showTheCoachMarkView(Utility.getCommunityRecipeCoachMark(), "COMMUNITY_CUTOM_RECIPE");
                }

                if (tvCommunityRecipesImage.getVisibility() == View.VISIBLE) {
                    addRecipeFoodStickyView.setVisibility(View.VISIBLE);
                    addFoodPresenter.fatchTheCommunityRecipesData(this, mCustomProgressDialog);
                } else {
                    addFoodRecyclerView.setVisibility(View.VISIBLE);
                    addRecipeFoodStickyView.setVisibility(View.GONE);
                    setRecipeAdapter();
                }
                break;
        }
    }

    /**
     * Used for tag 2. A non-empty result list gets a fresh sticky adapter built with the current
     * search keyword. An empty list hides the sticky view and shows the empty message. The add
     * button stays visible while any of the three selection maps holds an entry.
     */
    void setFoodListAdapter() {
        setListsVisibility();
        tvCreateFood.setVisibility(View.VISIBLE);

        if (addFoodPresenter.getFoodResponseList() != null && !addFoodPresenter.getFoodResponseList().isEmpty()) {
            addFoodStickyView.setVisibility(View.VISIBLE);
            rlEmptyview.setVisibility(View.GONE);
            tvEmpityView.setVisibility(View.GONE);
            addFoodStickyAdapter = new AddFoodStickyAdapter(this, addFoodPresenter.getFoodResponseList(), addFoodPresenter.getSearchKeyWord(), mCustomProgressDialog);

            addFoodStickyView.setAdapter(addFoodStickyAdapter);
        } else {
            if (addFoodPresenter.getFoodResponseList().size() == 0) {

                addFoodStickyView.setVisibility(View.GONE);
                rlEmptyview.setVisibility(View.VISIBLE);
                tvEmpityView.setText(getString(R.string.recentfood));
                tvEmpityView.setTextColor(getResources().getColor(R.color.md_grey_400));

            } else {
                rlEmptyview.setVisibility(View.GONE);
                tvEmpityView.setVisibility(View.GONE);
                addFoodStickyView.setVisibility(View.VISIBLE);
                tvCreateFood.setVisibility(View.VISIBLE);
                addFoodStickyAdapter = new AddFoodStickyAdapter(this, addFoodPresenter.getFoodResponseList(), addFoodPresenter.getSearchKeyWord(), mCustomProgressDialog);
                addFoodStickyView.setAdapter(addFoodStickyAdapter);
            }
        }

        if (addFoodPresenter.getRecentFoodsSelectedMap().isEmpty() && addFoodPresenter.getCustomFoodsSelectedMap().isEmpty() &&
                addFoodPresenter.getRecipeSelectedMap().isEmpty()) {
            btnAddMeals.setVisibility(View.GONE);
        } else {
            btnAddMeals.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only recipes whose getIsCommunityFood is not 1 are shown. For example, 3 recipes with 1
     * community recipe display 2 rows, and if every recipe is a community recipe the empty message
     * appears. setVisibilityOfButton1 then judges by the full recipeListData, not by the filtered
     * list.
     */
    void setRecipeAdapter() {
        List<AddRecipeModel> tempList = new ArrayList<>();

        if (recipeListData.size() > 0) {
            for (AddRecipeModel model : recipeListData) {
                if (model.getIsCommunityFood() != 1) {
                    tempList.add(model);
                }
            }
        }
        setListsVisibility();
        if (tempList.size() == 0) {
            addFoodRecyclerView.setVisibility(View.GONE);
            rlEmptyview.setVisibility(View.VISIBLE);
            tvEmpityView.setText(getString(R.string.noRecipes));
            tvEmpityView.setTextColor(getResources().getColor(R.color.md_grey_400));
        } else {
            rlEmptyview.setVisibility(View.GONE);
            tvEmpityView.setVisibility(View.GONE);
            addFoodRecipeAdapter = new AddFoodRecipeAdapter(this, tempList, addFoodRecyclerView);
            addFoodRecyclerView.setAdapter(addFoodRecipeAdapter);
            addFoodRecyclerView.setNestedScrollingEnabled(false);

            setVisibilityOfButton1(recipeListData);
        }
    }

    /**
     * Builds newList from the entries whose getIsCommunityType is not 1. Whether the empty message
     * is shown is decided by the size of responseList, not by newList.
     */
    void setCustomFoodListAdapter(List<CustomFoods> responseList) {
        newList.clear();
        if (responseList.size() > 0) {
            for (CustomFoods foods : responseList) {
                if (foods.getIsCommunityType() != 1) {
                    newList.add(foods);
                }
            }
        }

        setListsVisibility();
        if (responseList.size() == 0) {
            addFoodRecyclerView.setVisibility(View.GONE);
            rlEmptyview.setVisibility(View.VISIBLE);
            tvEmpityView.setText(getString(R.string.noFoods));
            tvEmpityView.setTextColor(getResources().getColor(R.color.md_grey_400));
        } else {
            rlEmptyview.setVisibility(View.GONE);
            tvEmpityView.setVisibility(View.GONE);
            addFoodListAdapter = new AddFoodListAdapter<>(this, newList);
            addFoodRecyclerView.setAdapter(addFoodListAdapter);
            addFoodRecyclerView.setNestedScrollingEnabled(false);
            mCustomProgressDialog.dismissDialog();
        }


    }

    /**
     * The adapter receives this activity both as its context and as its listener. It also receives
     * fromUpdateMealsMeals, which is true in the recipe and update-meals modes. list is only
     * refilled from the presenter when it is empty, so entries already present are kept.
     */
    void setCustomFoodListAdapter() {

        if (addFoodPresenter.getFromRecipe() || addFoodPresenter.getFromUpdateMeals()) {
            fromUpdateMealsMeals = true;

        } else {

            fromUpdateMealsMeals = false;
        }

        setListsVisibility();


        if (list.size() == 0) {
            list.addAll(addFoodPresenter.getSingleMealListData());

        }

        if (list.size() == 0) {
            addFoodRecyclerView.setVisibility(View.GONE);
            rlEmptyview.setVisibility(View.VISIBLE);
            tvEmpityView.setText(getString(R.string.noMeals));
            tvEmpityView.setTextColor(getResources().getColor(R.color.md_grey_400));
        } else {
            rlEmptyview.setVisibility(View.GONE);
            tvEmpityView.setVisibility(View.GONE);
            addFoodListMealAdapter = new AddFoodListMealAdapter(this, list, addFoodRecyclerView, this, fromUpdateMealsMeals);
            addFoodRecyclerView.setAdapter(addFoodListMealAdapter);
            addFoodRecyclerView.setNestedScrollingEnabled(false);
            mCustomProgressDialog.dismissDialog();
            setVisibilityOfButton(list);
        }


    }

    /**
     * Hides the button first and shows it at the first selected meal, so an empty list or a list
     * with no selection leaves it GONE.
     */
    private void setVisibilityOfButton(List<AddSingleMealModel> responseList) {

        btnAddMeals.setVisibility(View.GONE);

        for (int i = 0; i < responseList.size(); i++) {

            if (responseList.get(i).isSelected()) {
                btnAddMeals.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Ignores selection: the button is visible whenever the list has at least one recipe.
     */
    private void setVisibilityOfButton1(List<AddRecipeModel> responseList) {

        if (responseList.size() > 0) {
            btnAddMeals.setVisibility(View.VISIBLE);
        } else {
            btnAddMeals.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh AddFoodListAdapter is built on every load. The progress dialog is dismissed only
     * when there is something to show.
     */
    void setRecentFoodListAdapter(List<RecentFoodItems> responseList) {
        setListsVisibility();
        if (responseList.size() == 0) {
            addFoodRecyclerView.setVisibility(View.GONE);
            rlEmptyview.setVisibility(View.VISIBLE);
            tvEmpityView.setText(getString(R.string.recentfood));
            tvEmpityView.setTextColor(getResources().getColor(R.color.md_grey_400));
        } else {
            rlEmptyview.setVisibility(View.GONE);
            tvEmpityView.setVisibility(View.GONE);
            addFoodListAdapter = new AddFoodListAdapter<>(this, responseList);
            addFoodRecyclerView.setAdapter(addFoodListAdapter);
            mCustomProgressDialog.dismissDialog();
        }
    }

    @Click(R.id.imgBack)
    void onClickBack(View v) {
        finish();
    }

    @Click(R.id.tvCreateFood)
    void onClickCreateFood(View v) {
        // The comparison ignores case and uses the label that the tag switch wrote. A label other
        // than create_recipe opens custom-food creation, which is started without waiting for a
        // result.
        if (tvCreateFood.getText().toString().equalsIgnoreCase(getString(R.string.create_recipe))) {
            addFoodPresenter.callCrateRecipeActivity(this);
        } else
            startActivity(CreateCustomfoodActivity.Companion.newIntent(this));
    }

    /**
     * Marks My Foods as the active sub-tab: its indicator image becomes visible, which later tag-1
     * visits read. It also hides the community filters and loads the saved custom foods into the
     * recycler.
     */
    @Click(R.id.tvMyFoods)
    void onClickTvMyFoods(View v) {
        tvMyFoods.setTextColor(getResources().getColor(R.color.app_secondary_color));
        tvMyFoodsImage.setVisibility(View.VISIBLE);
        tvCommunityFoods.setTextColor(getResources().getColor(R.color.md_grey_400));
        tvCommunityFoodsImage.setVisibility(View.GONE);
        llFilterView.setVisibility(View.GONE);
        addFoodRecyclerView.setVisibility(View.VISIBLE);
        addCustomFoodStickyView.setVisibility(View.GONE);
        addFoodPresenter.fetchSavedCustomFoodItems(this);
    }

    /**
     * Marks Community Foods as the active sub-tab, shows its filter row and sticky list, and
     * starts the community fetch. The data arrives later through onAddedCommuntyFood.
     */
    @Click(R.id.tvCommunityFoods)
    void onClickTvMyCommuntyFoods(View v) {

        tvMyFoods.setTextColor(getResources().getColor(R.color.md_grey_400));
        tvMyFoodsImage.setVisibility(View.GONE);

        tvCommunityFoods.setTextColor(getResources().getColor(R.color.app_secondary_color));
        tvCommunityFoodsImage.setVisibility(View.VISIBLE);
        llFilterView.setVisibility(View.VISIBLE);


        addFoodRecyclerView.setVisibility(View.GONE);
        addCustomFoodStickyView.setVisibility(View.VISIBLE);

        addFoodPresenter.fatchTheCommunityFoods(this, mCustomProgressDialog);
    }

    /**
     * Marks My Recipes as active. The recycler is rebuilt from the recipes already in
     * recipeListData, with no new fetch.
     */
    @Click(R.id.tvMyRecipe)
    void onClickMyRecipe(View v) {
        tvMyRecipe.setTextColor(getResources().getColor(R.color.app_secondary_color));
        tvMyRecipeImage.setVisibility(View.VISIBLE);
        tvCommunityRecipes.setTextColor(getResources().getColor(R.color.md_grey_400));
        tvCommunityRecipesImage.setVisibility(View.GONE);
        llRecipeFilters.setVisibility(View.GONE);
        addFoodRecyclerView.setVisibility(View.VISIBLE);
        addRecipeFoodStickyView.setVisibility(View.GONE);
        setRecipeAdapter();


    }

    /**
     * Marks Community Recipes as active, shows the recipe filters and starts the fetch. The
     * adapter arrives later through onAddedRecipeCommuntyFood.
     */
    @Click(R.id.tvCommunityRecipes)
    void onClickCommunityRecipes(View v) {
        tvMyRecipe.setTextColor(getResources().getColor(R.color.md_grey_400));
        tvMyRecipeImage.setVisibility(View.GONE);
        tvCommunityRecipes.setTextColor(getResources().getColor(R.color.app_secondary_color));
        tvCommunityRecipesImage.setVisibility(View.VISIBLE);
        llRecipeFilters.setVisibility(View.VISIBLE);


        addFoodRecyclerView.setVisibility(View.GONE);
        addRecipeFoodStickyView.setVisibility(View.VISIBLE);
        addFoodPresenter.fatchTheCommunityRecipesData(this, mCustomProgressDialog);
    }

    /**
     * Each filter row opens a presenter chooser. The label setters further down
     * (setCategorySelectedItem, showTheSelectedType and others) display the presenter's current
     * choice.
     */
    @Click(R.id.llSelectTheCategoryFilter)
    void onClickllSelectTheCategoryFilter(View v) {

        addFoodPresenter.showPopupWithUserLanguage(this, mCustomProgressDialog);
    }

    @Click(R.id.llSelectTheRecipeTypeFilter)
    void onClickToSelectRecipeType(View v) {
        addFoodPresenter.selecteRecipeType(this, mCustomProgressDialog);

    }

    @Click(R.id.llSelectLanguageType)
    void onClickToSelectLanguageType(View v) {
        addFoodPresenter.selecteLanguageType(this, mCustomProgressDialog);
    }

    @Click(R.id.llSelectTheLanguageFilter)
    void onClickToSelectTheLanguageFilter(View v) {
        addFoodPresenter.selecteFoodLanguageType(this, mCustomProgressDialog);
    }

    @Click(R.id.llSelectTheRecipesCategoryFilter)
    void onClickToSelectRecipeCategory(View v) {
        addFoodPresenter.selecteRecipeCategory(this, mCustomProgressDialog);
    }

    /**
     * The response argument is not read. The result list comes from the presenter's
     * getFoodResponseList when the tag-2 branch runs setFoodListAdapter. Clearing the Recent tag
     * text marks that tab as no longer active.
     */
    @Override
    public void onSuccessSearchFoodResponse(List<RecentFoodHeader> responseList) {
        addFoodPresenter.setSelectedTag(2);
        addFoodPresenter.setRecentTvTag(tvRecent, "");
        changeViewsBasedOnSelectedTags();
    }

    @Override
    public void onSuccessLoadSavedFoodItems(List<CommonItem> responseList) {

    }

    /**
     * Builds the custom-food list first, then recomputes the add button from the custom-food
     * selection map.
     */
    @Override
    public void onSuccessLoadCustomFoodItems(List<CustomFoods> responseList) {
        setCustomFoodListAdapter(responseList);
        onUpdateCustomFoodItemSelection();
    }

    /**
     * After a delete, tag 0 recomputes the button from the recent and custom maps (and the recipe
     * map outside recipe mode). Every other tag looks only at the custom-food map.
     */
    @Override
    public void onFoodDeleted() {
        mCustomProgressDialog.dismissDialog();
        if (addFoodPresenter.getSelectedTag() == 0)
            onUpdateRecentFoodItemSelection();
        else
            onUpdateCustomFoodItemSelection();
    }

    @Override
    public void onRecentLoaded(List<RecentFoodItems> modelArrayList) {
        setRecentFoodListAdapter(modelArrayList);
        onUpdateRecentFoodItemSelection();
    }

    /**
     * A new adapter is built on every delivery so that it picks up the presenter's current
     * category and food-language filters.
     */
    public void onAddedCommuntyFood(List<CommuntyFoodheaderModel> headerList, CommuntyFoodsModelData communityFoodsModelData) {

        addCommunityFoodStickyAdapter = new AddCommunityFoodStickyAdapter(this, headerList, communityFoodsModelData,
                addFoodPresenter.getSelectedCategory(), addFoodPresenter.getSelectedLanguageTypeFood());
        addCustomFoodStickyView.setAdapter(addCommunityFoodStickyAdapter);
    }

    public void onAddedRecipeCommuntyFood(List<CommuntyFoodheaderModel> headerList, CommunityRecipeModelData
            communityRecipeModelData) {

        addCommunityRecipeFoodStickyAdapter = new AddCommunityRecipeStickyAdapter(this, headerList,
                communityRecipeModelData, addFoodPresenter, addFoodPresenter.getSelectedRecipeType());
        addRecipeFoodStickyView.setAdapter(addCommunityRecipeFoodStickyAdapter);
    }

    /**
     * The cast requires the context to be a HomeActivity; any other context throws
     * ClassCastException. The activity is started without a result, so no onActivityResult reaches
     * the caller.
     */
    public static void startActivityAddFood(Context context, String meal) {
        HomeActivity homeActivity = ((HomeActivity) context);

        Intent i = new Intent(homeActivity, AddFoodActivity_.class);
        i.putExtra("type_meals", meal);
        homeActivity.startActivity(i);
    }

    /**
     * A custom community item is converted into a CustomFoods object and opened in the custom-food
     * detail screen; anything else opens as a recipe. The ingredients JSON is parsed by Gson into
     * a list of CustomFoodIngredients. getCreatedAt must hold a decimal number, because
     * Long.parseLong throws NumberFormatException otherwise.
     */
    @Override
    public void onClickCommunityItem(SearchResponceCommonModel searchResponceCommonModel) {

        if (searchResponceCommonModel.isCustom()) {
            CustomFoods foods = new CustomFoods();

            Gson gson = new Gson();
            foods.setIngredients(gson.fromJson(searchResponceCommonModel.getFoodIngredients(),
                    new TypeToken<List<CustomFoodIngredients>>() {
                    }.getType()));

            foods.setBrandName(searchResponceCommonModel.getBrandName());
            foods.setCalories(searchResponceCommonModel.getCalories());
            foods.setProtein(searchResponceCommonModel.getProtein());
            foods.setCarbs(searchResponceCommonModel.getCarbs());
            foods.setFat(searchResponceCommonModel.getFat());
            foods.setFoodDate(Long.parseLong(searchResponceCommonModel.getCreatedAt()));
            foods.setFoodID(searchResponceCommonModel.getFoodId());
            foods.setFoodName(searchResponceCommonModel.getFoodName());
            foods.setNumberOfServings(searchResponceCommonModel.getNumberOfServings());
            foods.setServingSize(searchResponceCommonModel.getServingSize());
            foods.setImage_name(searchResponceCommonModel.getImageName());
            // The one image name is used for both the normal and the large image fields. The
            // community flag is stored as 0 on the built object.
            foods.setAsset_image_large(searchResponceCommonModel.getImageName());
            foods.setLanguage(searchResponceCommonModel.getLanguage());
            foods.setFoodCategory(searchResponceCommonModel.getFoodCategory());
            foods.setInstructions(searchResponceCommonModel.getInstructions());
            foods.setCommunity(0);
            foods.setCommunityUserName(searchResponceCommonModel.getUserName());

            addFoodPresenter.startCustomFoodDetailActivity(foods);
        } else {
            addFoodPresenter.startRecipeForSearchCommunityFood(this, searchResponceCommonModel);
        }


    }

    /**
     * Only search results (tag 2) look at branding. A branded item without an asset image is
     * fetched by its branded id before any detail opens. A branded item that has an image opens
     * directly with isFromRecentSearch true. Every other case opens directly with the flag false.
     */
    @Override
    public void onClickFoodItem(CommonItem model) {


        if (addFoodPresenter.getSelectedTag() == 2) {
            if (model.isBranded() && model.getAsset_image() == null) {
                Utility.hideKeyBord(tvRecent, this);

                isFromRecentSearch = false;
                addFoodPresenter.getBrandedFoodDetail(model.isNix_item_id(), model);
            } else if (model.isBranded()) {
                isFromRecentSearch = true;
                addFoodPresenter.startIxDetailActivity(model);
            } else {
                isFromRecentSearch = false;
                Utility.hideKeyBord(tvRecent, this);
                addFoodPresenter.startIxDetailActivity(model);
            }
        } else {
            isFromRecentSearch = false;
            Utility.hideKeyBord(tvRecent, this);
            addFoodPresenter.startIxDetailActivity(model);
        }
    }

    @Override
    public void onClickCustomFoodItem(CustomFoods model) {
        Utility.hideKeyBord(tvRecent, this);
        addFoodPresenter.startCustomFoodDetail(model, addFoodPresenter);
    }

    /**
     * In recipe mode the recipe map is left out, so only recent and custom selections decide
     * whether the button shows. Outside recipe mode all three maps count.
     */
    @Override
    public void onUpdateRecentFoodItemSelection() {

        if (addFoodPresenter.getFromRecipe()) {

            if (addFoodPresenter.getRecentFoodsSelectedMap().isEmpty() && addFoodPresenter.getCustomFoodsSelectedMap().isEmpty()) {
                btnAddMeals.setVisibility(View.GONE);
            } else {
                btnAddMeals.setVisibility(View.VISIBLE);
            }
        } else {

            if (addFoodPresenter.getRecentFoodsSelectedMap().isEmpty() && addFoodPresenter.getCustomFoodsSelectedMap().isEmpty() &&
                    addFoodPresenter.getRecipeSelectedMap().isEmpty()) {
                btnAddMeals.setVisibility(View.GONE);
            } else {
                btnAddMeals.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onUpdateCustomFoodItemSelection() {
        Utility.hideKeyBord(tvRecent, this);
        if (addFoodPresenter.getCustomFoodsSelectedMap().isEmpty()) {
            btnAddMeals.setVisibility(View.GONE);
        } else {
            btnAddMeals.setVisibility(View.VISIBLE);
        }

    }

    /**
     * On any tab other than the recent one, the progress dialog is shown before the delete starts,
     * and onFoodDeleted dismisses it. A model of an unexpected type makes the cast throw, and that
     * exception is caught and printed.
     */
    @Override
    public void onDeleteFood(int position, Object model) {
        // on the recent tab a CommonItem is deleted from the recent foods, anything else from the custom foods
        try {
            if (addFoodPresenter.getSelectedTag() == 0) {
                if (model instanceof CommonItem) {
                    CommonItem foodItem = (CommonItem) model;
                    addFoodPresenter.deleteRecentFoodFromDb(foodItem);
                } else {
                    CustomFoods mRecFoodItems = (CustomFoods) model;
                    addFoodPresenter.deleteCustomFoodFromDb(mRecFoodItems, this);
                }
            } else {
                mCustomProgressDialog.showDialog();
                CustomFoods mRecFoodItems = (CustomFoods) model;
                addFoodPresenter.deleteCustomFoodFromDb(mRecFoodItems, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain planner launch with request code 6445. FROMRECIPE and update_meal are false, so
     * onClickAddMealsInPlanner falls through to the planner branch unless another flag is set.
     */
    public static void startActivityAddFood(AppCompatActivity activity, String meal, String mealNo,
                                            int calorie_col, String weekDatMeal, long createdAt,
                                            String TargetMacros, boolean isCustomMacros, int mealPos,
                                            boolean isCustomType, boolean isForSavedMeals) {
        Intent i = new Intent(activity, AddFoodActivity_.class);
        i.putExtra("type_meals", meal);
        i.putExtra("meal_name", mealNo);
        i.putExtra("week_day_meal", weekDatMeal);
        i.putExtra("calorie_col", calorie_col);
        i.putExtra("created_at", createdAt);
        i.putExtra("target_macros", TargetMacros);
        i.putExtra("IS_CUSTOM_MACRO", isCustomMacros);
        i.putExtra("MEAL_POS", mealPos);
        i.putExtra("IS_CUSTOM_TYPE", isCustomType);
        i.putExtra("FROMRECIPE", false);
        i.putExtra("update_meal", false);
        i.putExtra("IS_FOR_SAVED_MEALS", isForSavedMeals);
        activity.startActivityForResult(i, 6445);
    }

    /**
     * Launches with GET_MEAL_PLANNER_RESULT_NUTRITION_IX as the request code. It sets
     * FROMNUTRITIONIX to true and explicitly clears FROMSAVEDAYMEALDETAIL.
     */
    public static void startActivityAddFoodFromNutritionIX(NutritionIXPlannerMealDetail activity, String meal, String mealNo,
                                                           int calorie_col, String weekDatMeal, long createdAt,
                                                           String TargetMacros, boolean isCustomMacros, int mealPos, boolean isCustomType,
                                                           boolean isForSavedMeals) {
        Intent i = new Intent(activity, AddFoodActivity_.class);
        i.putExtra("type_meals", meal);
        i.putExtra("meal_name", mealNo);
        i.putExtra("week_day_meal", weekDatMeal);
        i.putExtra("calorie_col", calorie_col);
        i.putExtra("created_at", createdAt);
        i.putExtra("target_macros", TargetMacros);
        i.putExtra("IS_CUSTOM_MACRO", isCustomMacros);
        i.putExtra("MEAL_POS", mealPos);
        i.putExtra("IS_CUSTOM_TYPE", isCustomType);
        i.putExtra("FROMRECIPE", false);
        i.putExtra("FROMNUTRITIONIX", true);
        i.putExtra("FROMSAVEDAYMEALDETAIL", false);
        i.putExtra("IS_FOR_SAVED_MEALS", isForSavedMeals);
        activity.startActivityForResult(i, GET_MEAL_PLANNER_RESULT_NUTRITION_IX);
    }

    /**
     * FROMRECIPE true hides the recipes tab in onViewInjected and sends the add button through
     * saveDataToList.
     */
    public static void startActivityAddFoodForRecipe(AppCompatActivity activity, String meal, String mealNo,
                                                     int calorie_col, String weekDatMeal, long createdAt,
                                                     String TargetMacros, boolean isCustomMacros, int mealPos,
                                                     boolean isCustomType, boolean fromRecipe, boolean isForSavedMeals) {
        Intent i = new Intent(activity, AddFoodActivity_.class);
        i.putExtra("type_meals", meal);
        i.putExtra("meal_name", mealNo);
        i.putExtra("week_day_meal", weekDatMeal);
        i.putExtra("calorie_col", calorie_col);
        i.putExtra("created_at", createdAt);
        i.putExtra("target_macros", TargetMacros);
        i.putExtra("IS_CUSTOM_MACRO", isCustomMacros);
        i.putExtra("MEAL_POS", mealPos);
        i.putExtra("IS_CUSTOM_TYPE", isCustomType);
        i.putExtra("FROMRECIPE", true);
        i.putExtra("IS_FOR_SAVED_MEALS", isForSavedMeals);

        activity.startActivityForResult(i, 6447);
    }

    /**
     * FROMUPDATEMEALS true routes the add button through the update-meal save methods.
     */
    public static void startActivityAddFoodForUpdateMeals(AppCompatActivity activity, String meal, String mealNo,
                                                          int calorie_col, String weekDatMeal, long createdAt,
                                                          String TargetMacros, boolean isCustomMacros, int mealPos,
                                                          boolean isCustomType, boolean fromUpdateMeals, boolean isForSavedMeals) {
        Intent i = new Intent(activity, AddFoodActivity_.class);
        i.putExtra("type_meals", meal);
        i.putExtra("meal_name", mealNo);
        i.putExtra("week_day_meal", weekDatMeal);
        i.putExtra("calorie_col", calorie_col);
        i.putExtra("created_at", createdAt);
        i.putExtra("target_macros", TargetMacros);
        i.putExtra("IS_CUSTOM_MACRO", isCustomMacros);
        i.putExtra("MEAL_POS", mealPos);
        i.putExtra("IS_CUSTOM_TYPE", isCustomType);
        i.putExtra("FROMRECIPE", false);
        i.putExtra("FROMUPDATEMEALS", true);
        i.putExtra("IS_FOR_SAVED_MEALS", isForSavedMeals);
        activity.startActivityForResult(i, 6447);
    }

    /**
     * Only the flag and the saved-meals extra are sent. The meal, calorie and macro extras that
     * the other starters pass are left out.
     */
    public static void startActivityAddFoodForSaveDayDetail(SaveDayDetailActivity activity, boolean fromSaveDay, boolean isForSavedMeal) {
        Intent i = new Intent(activity, AddFoodActivity_.class);
        i.putExtra("FROMSAVEDAYMEALDETAIL", fromSaveDay);
        i.putExtra("IS_FOR_SAVED_MEALS", isForSavedMeal);

        activity.startActivityForResult(i, 6447);
    }

    public static void startActivityAddFoodForSaveDayDetailMealManager(SaveDayDetailMealManagerActivity activity, boolean fromSaveDayMealManger, boolean isForSavedMeal) {
        Intent i = new Intent(activity, AddFoodActivity_.class);
        i.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", fromSaveDayMealManger);
        i.putExtra("IS_FOR_SAVED_MEALS", isForSavedMeal);

        activity.startActivityForResult(i, 6447);
    }

    /**
     * Tag 2 shows the sticky search list and hides the recycler. Every other tag does the
     * opposite, and callers then override it for the community sticky lists.
     */
    void setListsVisibility() {
        if (addFoodPresenter.getSelectedTag() == 2) {
            addFoodStickyView.setVisibility(View.VISIBLE);
            addFoodRecyclerView.setVisibility(View.GONE);
        } else {

            addFoodStickyView.setVisibility(View.GONE);
            addFoodRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The activity is passed twice, once as the context and once as the object the presenter
     * reports back to.
     */
    public void callTheDeleteApi(AddSingleMealModel addSingleMealModel, int position) {
        addFoodPresenter.deleteSigleMealData(this, addSingleMealModel, position, this);
    }

    /**
     * position must be a valid index in list, or remove throws IndexOutOfBoundsException. After
     * the removal the meal adapter is notified and the button is recomputed from the remaining
     * selections.
     */
    public void updateTheAdapter(int position) {

        list.remove(position);
        addFoodListMealAdapter.notifyDataSetChanged();

        setTheVisibilityOfAddToPlannerButton(list);
    }

    /**
     * Appends the presenter's saved meals without clearing list first, so entries already in it
     * stay.
     */
    public void upDateList() {
        list.addAll(addFoodPresenter.getSingleMealListData());
    }

    /**
     * Rebuilds the local list and the presenter's working list from getRecipeMealListData, then
     * sets the button from the recipe selection map.
     */
    public void upRecipeList() {
        addFoodPresenter.getRecipeListData().clear();
        recipeListData.clear();

        recipeListData.addAll(addFoodPresenter.getRecipeMealListData());
        addFoodPresenter.getRecipeListData().addAll(addFoodPresenter.getRecipeMealListData());

        setTheVisibilityOfAddToPlannerButtonRecipe();
    }

    /**
     * Hides the button with INVISIBLE, which keeps its layout space. setVisibilityOfButton uses
     * GONE for the same check.
     */
    public void setTheVisibilityOfAddToPlannerButton(List<AddSingleMealModel> list) {


        boolean isFound = false;
        for (AddSingleMealModel mealModel : list) {


            if (mealModel.isSelected()) {
                isFound = true;

                break;
            }
        }
        if (isFound) {
            btnAddMeals.setVisibility(View.VISIBLE);
        } else {
            btnAddMeals.setVisibility(View.INVISIBLE);
        }
    }

    public void callTheRecipeDeleteApi(AddRecipeModel addRecipeModel, int position) {
        addFoodPresenter.deleteRecipeMealData(this, addRecipeModel, position, this);
    }

    /**
     * After the removal the recipe adapter is rebuilt. The selection-based check then overrides
     * the size-based button state that setRecipeAdapter just set.
     */
    public void updateTheRecipeAdapter(int position) {
        recipeListData.remove(position);


        setRecipeAdapter();

        setTheVisibilityOfAddToPlannerButtonRecipe();

    }

    /**
     * A recipe counts as selected when its food id is a key in the presenter's recipe selection
     * map. For example, a map holding one id that matches any listed recipe makes the button
     * visible.
     */
    public void setTheVisibilityOfAddToPlannerButtonRecipe() {


        boolean isFound = false;
        for (AddRecipeModel mealModel : recipeListData) {

            if (getRecipeSelectedMap().containsKey(mealModel.getFoodId())) {
                isFound = true;
                break;
            }
        }
        if (isFound) {
            btnAddMeals.setVisibility(View.VISIBLE);
        } else {
            btnAddMeals.setVisibility(View.INVISIBLE);
        }
    }

    public void updateThisObjectData(AddRecipeModel addRecipeModel) {
        addFoodPresenter.callCreateRecipeUpdateActivity(this, addRecipeModel, addFoodPresenter);
    }

    /**
     * Passes -1 as the position, since this delete is not tied to a row in recipeListData.
     */
    public void deleteTheRecipe(AddRecipeModel addRecipeModel) {
        addFoodPresenter.deleteRecipeMealData(this, addRecipeModel, -1, this);
    }

    public void openCreateRecipeActivity(AddRecipeModel addRecipeModel) {
        addFoodPresenter.callCreateRecipeUpdateActivity(this, addRecipeModel, addFoodPresenter);
    }

    /**
     * Only a connected socket is touched: a disconnect event is emitted with an empty listener,
     * then the socket is disconnected. Any exception is printed. super.onDestroy still runs last.
     */
    @Override
    protected void onDestroy() {
        try {
            if (getSocket().connected()) {
                getSocket().emit("disconnect", new Emitter.Listener() {

                    @Override
                    public void call(Object... args) {

                    }
                });
                getSocket().disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Exceptions from opening the update screen are logged under UPDATE_MEAL_EXP and not rethrown.
     */
    public void callUpdateMealActivity(AddSingleMealModel singleMealModel) {
        try {

            addFoodPresenter.callUpdateMealActivity(singleMealModel, this, addFoodPresenter);
        } catch (Exception e) {
            Log.e("UPDATE_MEAL_EXP", "" + e.toString());
        }
    }

    public void setCategorySelectedItem() {
        tvCustomFoodFilter.setText(addFoodPresenter.getSelectedCategory());

    }

    public void showTheSelectedType() {
        tvRecipeType.setText(addFoodPresenter.getSelectedRecipeType());
    }

    public void setSelectedRecipeCategory() {
        tvRecipeCategory.setText(addFoodPresenter.getSelectedRecipeCategory());
    }

    /**
     * Community-food click from the trending list. It is mapped like onClickCommunityItem and
     * additionally copies the owner id into foodUdid and the days value. Long.parseLong requires a
     * numeric getCreatedAt.
     */
    @Override
    public void onClickTranding(TrendingListItem trendingListItem) {

        CustomFoods foods = new CustomFoods();

        Gson gson = new Gson();
        foods.setIngredients(gson.fromJson(trendingListItem.getFoodIngredients(),
                new TypeToken<List<CustomFoodIngredients>>() {
                }.getType()));

        foods.setBrandName(trendingListItem.getBrandName());
        foods.setCalories(trendingListItem.getCalories());
        foods.setProtein(trendingListItem.getProtein());
        foods.setCarbs(trendingListItem.getCarbs());
        foods.setFat(trendingListItem.getFat());
        foods.setFoodDate(Long.parseLong(trendingListItem.getCreatedAt()));
        foods.setFoodID(trendingListItem.getFoodId());
        foods.setFoodName(trendingListItem.getFoodName());
        foods.setNumberOfServings(trendingListItem.getNumberOfServings());
        foods.setServingSize(trendingListItem.getServingSize());
        foods.setImage_name(trendingListItem.getImageName());
        foods.setAsset_image_large(trendingListItem.getImageName());
        foods.setLanguage(trendingListItem.getLanguage());
        foods.setFoodCategory(trendingListItem.getFoodCategory());
        foods.setInstructions(trendingListItem.getInstructions());
        foods.setCommunity(0);
        foods.setCommunityUserName(trendingListItem.getUserName());
        foods.setFoodUdid(trendingListItem.getUserId());
        foods.setDays(trendingListItem.getDays());
        addFoodPresenter.startCustomFoodDetailActivity(foods);
    }

    /**
     * Same mapping as the trending handler, but for a most-popular item.
     */
    @Override
    public void onClickMostPopuler(MostPopularItem mostPopularItem) {

        CustomFoods foods = new CustomFoods();

        Gson gson = new Gson();
        foods.setIngredients(gson.fromJson(mostPopularItem.getFoodIngredients(),
                new TypeToken<List<CustomFoodIngredients>>() {
                }.getType()));

        foods.setBrandName(mostPopularItem.getBrandName());
        foods.setCalories(mostPopularItem.getCalories());
        foods.setProtein(mostPopularItem.getProtein());
        foods.setCarbs(mostPopularItem.getCarbs());
        foods.setFat(mostPopularItem.getFat());
        foods.setFoodDate(Long.parseLong(mostPopularItem.getCreatedAt()));
        foods.setFoodID(mostPopularItem.getFoodId());
        foods.setFoodName(mostPopularItem.getFoodName());
        foods.setNumberOfServings(mostPopularItem.getNumberOfServings());
        foods.setServingSize(mostPopularItem.getServingSize());
        foods.setImage_name(mostPopularItem.getImageName());
        foods.setAsset_image_large(mostPopularItem.getImageName());
        foods.setLanguage(mostPopularItem.getLanguage());
        foods.setFoodCategory(mostPopularItem.getFoodCategory());
        foods.setInstructions(mostPopularItem.getInstructions());
        foods.setCommunity(0);
        foods.setCommunityUserName(mostPopularItem.getUserName());
        foods.setFoodUdid(mostPopularItem.getUserId());
        foods.setDays(mostPopularItem.getDays());

        addFoodPresenter.startCustomFoodDetailActivity(foods);

    }

    /**
     * Same mapping again, for a recently added community food.
     */
    @Override
    public void onUpdateRecentlyAdded(RecentAddedItem recentAddedItem) {

        CustomFoods foods = new CustomFoods();

        Gson gson = new Gson();
        foods.setIngredients(gson.fromJson(recentAddedItem.getFoodIngredients(),
                new TypeToken<List<CustomFoodIngredients>>() {
                }.getType()));

        foods.setBrandName(recentAddedItem.getBrandName());
        foods.setCalories(recentAddedItem.getCalories());
        foods.setProtein(recentAddedItem.getProtein());
        foods.setCarbs(recentAddedItem.getCarbs());
        foods.setFat(recentAddedItem.getFat());
        foods.setFoodDate(Long.parseLong(recentAddedItem.getCreatedAt()));
        foods.setFoodID(recentAddedItem.getFoodId());
        foods.setFoodName(recentAddedItem.getFoodName());
        foods.setNumberOfServings(recentAddedItem.getNumberOfServings());
        foods.setServingSize(recentAddedItem.getServingSize());
        foods.setImage_name(recentAddedItem.getImageName());
        foods.setAsset_image_large(recentAddedItem.getImageName());
        foods.setLanguage(recentAddedItem.getLanguage());
        foods.setFoodCategory(recentAddedItem.getFoodCategory());
        foods.setInstructions(recentAddedItem.getInstructions());
        foods.setCommunity(0);
        foods.setCommunityUserName(recentAddedItem.getUserName());
        foods.setFoodUdid(recentAddedItem.getUserId());
        foods.setDays(recentAddedItem.getDays());

        addFoodPresenter.startCustomFoodDetailActivity(foods);
    }

    /**
     * The recipe-model overloads only hand the item to the matching presenter method, which opens
     * it as a recipe.
     */
    @Override
    public void onClickTranding(com.JaldaTor.transform905009.model.community_recipe_foods.TrendingListItem trendingListItem) {

        addFoodPresenter.startRecipeForTrandingRecipe(this, trendingListItem);
    }

    @Override
    public void onClickMostPopuler(com.JaldaTor.transform905009.model.community_recipe_foods.MostPopularItem mostPopularItem) {
        addFoodPresenter.startRecipeForMostPopulerRecipe(this, mostPopularItem);
    }

    @Override
    public void onUpdateRecentlyAdded(com.JaldaTor.transform905009.model.community_recipe_foods.RecentAddedItem recentAddedItem) {
        addFoodPresenter.startRecipeForRecentlyAddedRecipe(this, recentAddedItem);
    }

    /**
     * Lets outside callers rebuild the search-result list from the presenter's current results.
     */
    public void setUpTheAdapter() {
        setFoodListAdapter();
    }

    public void showTheSelectedLanguageTypeRecipe() {
        tvLanguageType.setText(addFoodPresenter.getsetSelectedLanguageTypeRecipe());
    }

    public void showTheSelectedLanguageTypeFood() {
        tvCustomFoodLanguageFilter.setText(addFoodPresenter.getSelectedLanguageTypeFood());
    }

    /**
     * Each known dialog key clears its coach-mark flag and saves the user data. The two community
     * keys also refetch their community data. An unknown key changes nothing; a null key throws
     * NullPointerException because a switch on a String needs a non-null value.
     */
    @Override
    public void onDiscard(String from) {
        switch (from) {
            case "FOOD_LIBRARY":
                mUserData.getFoodLibraryCoachMarkd().setFoodLibraryView(false);
                mUserSession.save(mUserData);
                break;
            case "COMMUNITY_CUSTOM_FOOD":
                mUserData.getFoodLibraryCoachMarkd().setCommunityFoodView(false);
                addFoodPresenter.fatchTheCommunityFoods(this, mCustomProgressDialog);
                mUserSession.save(mUserData);
                break;
            case "COMMUNITY_CUTOM_RECIPE":
                mUserData.getFoodLibraryCoachMarkd().setCommunityRecipeView(false);
                addFoodPresenter.fatchTheCommunityRecipesData(this, mCustomProgressDialog);
                mUserSession.save(mUserData);
                break;
        }

    }

    /**
     * Writes one language into both the food and the recipe filter labels, so the two filters
     * always show the same language afterwards.
     */
    public void setTheLaguageToRecipeOrFoodFilter(String language) {
        tvCustomFoodLanguageFilter.setText(language);
        tvLanguageType.setText(language);
    }

    /**
     * Resets all four tab labels to grey and the create button to its custom-food label. Each
     * caller then colours its own tab, and tag 4 switches the button back to create_recipe.
     */
    public void setSelectedColor() {
        tvRecent.setTextColor(getResources().getColor(R.color.md_grey_400));
        tvCustomFoods.setTextColor(getResources().getColor(R.color.md_grey_400));
        tvSavedMeal.setTextColor(getResources().getColor(R.color.md_grey_400));
        tvRecipe.setTextColor(getResources().getColor(R.color.md_grey_400));

        tvCreateFood.setText(getString(R.string.createcustomfood));

    }
}
