/*
 * Runs a meal-picking screen with two horizontal filter strips (meal type and gourmet), a
 * two-column grid of meals, a search box and a favourites toggle. Most of the work goes to
 * MealsFragmentPresenter. The fragment registers itself as the presenter's MealsFragmentInterator
 * callback, forwards filter taps, search text and favourite changes to it, and gets lists back
 * through getMeals and notifyMealsAdapter. Setup starts in onViewInjected once the views and
 * presenter are in place. The presenter must receive the activity and arguments first, because
 * showSearch, setAdapter and the first load read the state it builds from them.
 */
package com.JaldaTor.transform905009.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.FastFoodActivity_;
import com.JaldaTor.transform905009.activites.UpdateMealsActivity;
import com.JaldaTor.transform905009.activites.interactor.MealsFragmentInterator;
import com.JaldaTor.transform905009.activites.presenter.MealsFragmentPresenter;
import com.JaldaTor.transform905009.adapters.GourmetSelectorListAdapter;
import com.JaldaTor.transform905009.adapters.MealsListAdapter;
import com.JaldaTor.transform905009.adapters.MealsSelectorListAdapter;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.List;

public class MealsFragment extends BaseFragment implements MealsFragmentInterator, MealsSelectorListAdapter.OnClickMealsSelector, GourmetSelectorListAdapter.OnClickGourmetSelector, MealsListAdapter.OnClickMeals {

    /**
     * These view references are filled by MealsFragment_.onViewChanged and set back to null in
     * onDestroyView, so any method that can run outside that window must check them for null.
     */
    RecyclerView recyclerViewFilterMeals;
    RecyclerView recyclerViewFilterGourmet;
    RecyclerView recyclerViewFoods;
    EditText edtSearch;
    TextView btnCancelSearch;
    LinearLayout llFavouriteBrands;
    TextView tvShowFavMeals;
    RelativeLayout searchll;


    /**
     * Assigned in MealsFragment_.init_ during onCreate, so it is non-null before any view callback
     * runs.
     */
    public MealsFragmentPresenter mealsPresenter;

    private MealsSelectorListAdapter mealsMenuAdapter;
    private GourmetSelectorListAdapter gourmetMenuAdapter;
    private MealsListAdapter mealsListAdapter;
    private LinearLayoutManager linearLayoutManagerGourmet, linearLayoutManagerMeals;
    private GridLayoutManager gridLayoutMeals;

    /**
     * Set by showSearch and read by setAdapter when building MealsListAdapter, so showSearch must
     * run before setAdapter, as it does in onViewInjected.
     */
    public boolean isPlanner;

    /**
     * Cached in onViewInjected and used later by onActivityResult and setLayoutManagers, so those
     * must not run before injection.
     */
    private AppCompatActivity mActvity;

    public MealsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the MealsFragment_ subclass so that views and the presenter get injected, and stores
     * both flags as false.
     */
    public static MealsFragment newInstance(String currentFragment) {
        MealsFragment_ fragment = new MealsFragment_();
        Bundle arg = new Bundle();
        arg.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, currentFragment);
        arg.putBoolean("isPlanner", false);
        arg.putBoolean("is_add_meal", false);
        fragment.setArguments(arg);
        return fragment;
    }


    /**
     * Uses the caller's bundle unchanged, with no defaults added, so the caller decides which
     * flags are present.
     */
    public static MealsFragment newInstance(Bundle arg) {
        MealsFragment_ fragment = new MealsFragment_();
        fragment.setArguments(arg);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends the screen event each time the hosting activity is created, including after
        // recreation.
        TransformApp.getInstance().sendEvent(getActivity(), "Meal_Selection_Screen");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called from MealsFragment_.onViewChanged after every view has been looked up. The order
     * matters: setRequirements and getBundleArguments give the presenter its context and flags,
     * which showSearch needs to set isPlanner, which setAdapter then reads inside
     * setLayoutManagers.
     */
    void onViewInjected() {
        mActvity = (AppCompatActivity) getActivity();
        Bundle arg = getArguments();
        mealsPresenter.setRequirements(mActvity, this);
        mealsPresenter.getBundleArguments(arg);


        edtSearch.setHint(getResources().getString(R.string.searchmeals));
        setEdtTxtSearchKeyListener();
        showSearch();
        mealsPresenter.getFavouriteMeals(edtSearch.getText().toString().trim(), getActivity());
        setLayoutManagers();
    }

    void setEdtTxtSearchKeyListener() {
        // The search IME action only hides the keyboard and consumes the event; filtering already
        // happens on every edit in the text watcher. Other actions return false so the system
        // handles them.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyBord(edtSearch, mActvity);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK is handled. A planner update closes this screen and
        // passes RESULT_OK up. A favourite change reloads with the current filters and query. OK
        // with no data closes the screen.
        if(requestCode == 11){
            if(resultCode == Activity.RESULT_OK){
                if(data != null ){
                    if(data.hasExtra("isPlannerUpdated") && data.getBooleanExtra("isPlannerUpdated", false)){
                        mActvity.setResult(Activity.RESULT_OK);
                        mActvity.onBackPressed();
                        // Returning here avoids reloading meals on a screen that is already
                        // closing.
                        return;
                    }
                    if(data.hasExtra("isFavChanged") && data.getBooleanExtra("isFavChanged", false)){
                        mealsPresenter.loadMealsBasedOnFilters(mealsPresenter.getSelectedMealFilter(), mealsPresenter.getSelectedGourmetFilter(), edtSearch.getText().toString().trim());
                    }
                }else {
                    mActvity.onBackPressed();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's removeMerging runs after the fragment's own teardown.
        mealsPresenter.removeMerging();
    }

    /**
     * The initial meal filter index comes from the presenter's meal type. Empty or "Breakfast"
     * gives 0, "High Carb" 1, "Low Carb" 2 and "Reward" 3. For example, "Low Carb" calls
     * loadMealsBasedOnFilters(2, 0, ""), meaning gourmet filter 0 and no query. Any other string
     * starts no load here.
     */
    void setLayoutManagers() {

        tvShowFavMeals.setText(mActvity.getResources().getString(R.string.showfavourites).toUpperCase());

        linearLayoutManagerMeals = new LinearLayoutManager(mActvity);
        linearLayoutManagerMeals.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFilterMeals.setLayoutManager(linearLayoutManagerMeals);


        linearLayoutManagerGourmet = new LinearLayoutManager(mActvity);
        linearLayoutManagerGourmet.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFilterGourmet.setLayoutManager(linearLayoutManagerGourmet);

        gridLayoutMeals = new GridLayoutManager(mActvity, 2);
        recyclerViewFoods.setLayoutManager(gridLayoutMeals);

        // The text watcher is attached before the adapters exist; the text is only reset after
        // this point, so the watcher does not fire before mealsListAdapter is set.
        setEdtTxtsearchMealsByQuery();

        setAdapter();
        llFavouriteBrands.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(mealsPresenter.getMealType())) {
            mealsPresenter.loadMealsBasedOnFilters(0, 0, "");
        } else {
            switch (mealsPresenter.getMealType()) {
                case "Reward":
                    mealsPresenter.loadMealsBasedOnFilters(3, 0, "");
                    break;
                case "Low Carb":
                    mealsPresenter.loadMealsBasedOnFilters(2, 0, "");
                    break;
                case "Breakfast":
                    mealsPresenter.loadMealsBasedOnFilters(0, 0, "");
                    break;
                case "High Carb":
                    mealsPresenter.loadMealsBasedOnFilters(1, 0, "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles the favourites view. Turning it off reloads the normal filtered list, while turning
     * it on marks the state, relabels the button as the way back and lets the presenter fetch the
     * favourites, so the list holds only the starred meals.
     */
    void onClickShowFavMeals(View view) {
        if (mealsPresenter.isFavMealSelected()) {
            tvShowFavMeals.setText(mActvity.getResources().getString(R.string.showfavourites).toUpperCase());
            mealsPresenter.setFavMealSelected(false);
            // The reload reuses the presenter's stored filter indices and the current search text,
            // so the grid returns to the selection shown before favourites.
            mealsPresenter.loadMealsBasedOnFilters(mealsPresenter.getSelectedMealFilter(), mealsPresenter.getSelectedGourmetFilter(), edtSearch.getText().toString().trim());
        } else {
            tvShowFavMeals.setText(mActvity.getResources().getString(R.string.view_meals).toUpperCase());
            mealsPresenter.setFavMealSelected(true);
            mealsPresenter.getFavouriteMeals(edtSearch.getText().toString().trim(), getActivity());
        }
    }

    void onClickonSearchLayout(View view) {
        edtSearch.requestFocus();
        Utility.showKeyBord(edtSearch, getContext());
    }

    void onClickShowFastFoods(View view) {
        startActivity(new Intent(mActvity, FastFoodActivity_.class));
    }

    /**
     * Can be called from outside the fragment when its view may not exist; the null check on
     * edtSearch skips the reload in that case.
     */
    public void updateData() {
        if (edtSearch != null) {
            mealsPresenter.loadMealsBasedOnFilters(mealsPresenter.getSelectedMealFilter(), mealsPresenter.getSelectedGourmetFilter(), edtSearch.getText().toString().trim());
        }
    }

    public void showSearch() {
        // Coming from the planner always shows the search bar. Otherwise Constants.SHOW_SEARCH_BAR
        // decides.
        if (mealsPresenter.isFromPlanner()) {
            searchll.setVisibility(View.VISIBLE);
            isPlanner = true;
        } else {
            isPlanner = false;
            if (Constants.SHOW_SEARCH_BAR) {
                searchll.setVisibility(View.VISIBLE);
            } else {
                searchll.setVisibility(View.GONE);
            }
        }
    }

    void setAdapter() {
        mealsMenuAdapter = new MealsSelectorListAdapter(mActvity, mealsPresenter.getMealsMenuList(), this);
        recyclerViewFilterMeals.setAdapter(mealsMenuAdapter);

        gourmetMenuAdapter = new GourmetSelectorListAdapter(mActvity, mealsPresenter.getGourmetMenuList(), this);
        recyclerViewFilterGourmet.setAdapter(gourmetMenuAdapter);

        // The meal grid adapter starts with no data; lists arrive later through setMealsAdapter.
        mealsListAdapter = new MealsListAdapter(mActvity, this, isPlanner);
        recyclerViewFoods.setAdapter(mealsListAdapter);
        recyclerViewFoods.setNestedScrollingEnabled(false);
        recyclerViewFoods.setHasFixedSize(true);
    }

    void setEdtTxtsearchMealsByQuery() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text that is not empty filters the presenter's current list locally and
                // shows the matches.
                if (editable.toString().trim().length() > 0) {
                    btnCancelSearch.setTextColor(getResources().getColor(R.color.navy));
                    hideEdtTextSearchIcon();
                    setMealsAdapter(mealsPresenter.filterMealsBasedOnSearch(edtSearch.getText().toString().trim(), mealsPresenter.getMealsList()));
                } else {
                    showEdtTextSearchIcon();
                    mealsPresenter.setSearchFiltered(false);
                }
                // Checks the raw length, not the trimmed one. Text of only spaces takes the first
                // else branch alone, so the grid keeps its previous contents; only truly empty
                // text restores the full list.
                if (edtSearch.getText().toString().length() == 0) {
                    showEdtTextSearchIcon();
                    btnCancelSearch.setTextColor(getResources().getColor(R.color.text_color));
                    setMealsAdapter(mealsPresenter.getMealsList());
                    mealsPresenter.setSearchFiltered(false);
                }
            }
        });
    }

    void showEdtTextSearchIcon() {
        edtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.searchicon, 0, 0, 0);
    }

    void hideEdtTextSearchIcon() {
        edtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    void onClickCancelSearch(View view) {
        btnCancelSearch.setTextColor(getResources().getColor(R.color.text_color));
        // Clearing the text also fires the watcher's empty-text path. The following calls set the
        // same end state directly.
        edtSearch.setText("");
        mealsPresenter.setSearchFiltered(false);
        setMealsAdapter(mealsPresenter.getMealsList());
        showEdtTextSearchIcon();
    }

    /**
     * Null lists are ignored. An empty list clears the grid, so a search that matches nothing
     * shows no meals.
     */
    void setMealsAdapter(List<MealsModels> listMeals) {
        if (listMeals == null) {
            return;
        }
        if (recyclerViewFoods == null) {
            return;
        }

        mealsListAdapter.setTheListData(listMeals);
        // Sizes the view cache to the list so every item stays cached; for example, 40 meals keep
        // 40 item views.
        recyclerViewFoods.setItemViewCacheSize(listMeals.size());
        recyclerViewFoods.setDrawingCacheEnabled(true);
        recyclerViewFoods.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerViewFoods.setNestedScrollingEnabled(false);
        // Tells the presenter the list has been shown.
        mealsPresenter.adapterisSet();
    }

    @Override
    public void onClickMenuMeeals(int menuPosition) {
        // Taps on the meal filter are ignored while the presenter disables them. A tap that goes
        // through keeps the current gourmet filter and search text.
        if (mealsPresenter.isClickEnabledForMealsFilter()) {
            mealsPresenter.loadMealsBasedOnFilters(menuPosition, mealsPresenter.getSelectedGourmetFilter(), edtSearch.getText().toString().trim());
        }
    }


    @Override
    public void onClickGourmetMeeals(int menuPosition) {
        // Gourmet taps always reload, keeping the current meal filter and search text.
        mealsPresenter.loadMealsBasedOnFilters(mealsPresenter.getSelectedMealFilter(), menuPosition, edtSearch.getText().toString().trim());
    }

    @Override
    public void getMeals(List<MealsModels> listMeals) {
        setMealsAdapter(listMeals);
    }

    @Override
    public void notifyMealsAdapter() {
        if (mealsListAdapter != null) {
            mealsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onclickMeals(int position) {
        // The presenter gets the tapped position along with its own source flags so the detail
        // screen knows where the user came from.
        mealsPresenter.moveToMealDetail(position, mealsPresenter.isFromPlanner(), mealsPresenter.getFromRecipe(), mealsPresenter.getFromUpdateMeals());
    }

    @Override
    public void onFavoriteSelected(MealsModels meals) {
        mealsPresenter.addMealToFavourite(meals, getActivity());
    }

    @Override
    public void onFavoriteUnselected(MealsModels meals) {
        mealsPresenter.removeMealFromFavourites(meals);
    }

    @Override
    public void addMeals(MealsModels meal) {
        // The first true flag picks where the meal goes, in this order: recipe, update meals,
        // save-day detail, save-day detail meal manager, then the default addMeals.
        if (mealsPresenter.getFromRecipe()) {
            mealsPresenter.addDataToList(meal);
        } else if (mealsPresenter.getFromUpdateMeals()) {

            // The companion flag is set before the meal is added to the update list.
            UpdateMealsActivity.Companion.setMealsUpdated(true);
            mealsPresenter.addDataToListMeals(meal);
        } else if (mealsPresenter.getFromSaveDayDetail()) {
            mealsPresenter.addDataSaveDayDetailList(meal);
        } else if (mealsPresenter.getFromSaveDayDetailMealManager()) {
            mealsPresenter.addDataSaveDayDetailListMealManager(meal);
        } else {
            mealsPresenter.addMeals(meal);
        }
    }
}
