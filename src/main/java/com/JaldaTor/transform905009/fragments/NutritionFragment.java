/*
 * Runs a three-tab nutrition screen (meals, planner, shopping list) whose child fragments share
 * one container in the child fragment manager. initViews creates the presenter and the three child
 * fragments and then opens the planner tab. Each tab change goes from onClickButtons through
 * setSelectedTabView to setSelectedTabFragment, which sets the toolbar icons, records the current
 * fragment on the presenter, hides all three children and shows or adds the current one. The
 * presenter is the shared state that the other handlers read to reach the current and per-tab
 * fragments. The static notifyShopping flag is read and cleared when the shopping tab is shown,
 * and decides whether that tab reloads its data.
 */
package com.JaldaTor.transform905009.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.FastFoodActivity_;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.activites.NutritionMealsFilterActivity_;
import com.JaldaTor.transform905009.activites.presenter.NutritionFragmentPresenter;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomShoppingMenuDialog;

public class NutritionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code used by both the filter screen and the fast-food screen, so a RESULT_OK from
     * either one reloads the meals fragment.
     */
    private static final int GET_RESULT_FILTER = 1;
    /**
     * Static, so it is shared by every instance; showAddCurrentSelectedFragment reads it and sets
     * it back to false each time the shopping tab is shown.
     */
    public static boolean notifyShopping = false;
    TextView btnMeals, btnPlanner, btnShoppingList;
    FrameLayout mainContainer;
    /**
     * Holds the container id, the three tab fragments and the current one; it is created in
     * initViews and read by every click handler, so none of them may run before initViews.
     */
    public NutritionFragmentPresenter nutrionPresenter;

    ImageButton btnFilter, fastFood, searchicon;
    TextView tvTips, tvHeader, tvSave;
    /**
     * Child fragment manager of this fragment; all tab fragments are added, hidden and shown
     * through it in the container kept by the presenter.
     */
    public FragmentManager fragmentmanager;
    CustomShoppingMenuDialog mCustomShoppingMenu;
    private HomeActivity mActvity;
    /**
     * Time from SystemClock.elapsedRealtime of the last fragment add; together with
     * mLastAddedFragment it suppresses a second add of the same fragment within 500 ms.
     */
    private long mLastClickTime = 0;
    private Fragment mLastAddedFragment;
    /**
     * Creates the NutritionFragment_ subclass, whose view binding calls initViews, and stores the
     * given name under CURRENT_FRAGMENT_KEY in the arguments.
     */
    public static NutritionFragment newInstance(String name) {
        NutritionFragment fragmentFirst = new NutritionFragment_();
        Bundle args = new Bundle();
        args.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, name);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    ImageView homeLogoIV;

    @Override
    public void onClick(View v) {

    }

    /**
     * Needs the bound view fields (btnFilter, tvTips, mainContainer, homeLogoIV), so it may only
     * run after binding. mActvity, the container and all three fragments are set on the presenter
     * before setSelectedTabView(btnPlanner), because that call reads every one of them.
     */
    void initViews() {
        TransformApp.getInstance().sendEvent(getActivity(), "NutritionFragmentScreen");
        btnFilter.setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.GONE);
        mActvity = (HomeActivity) getActivity();
        nutrionPresenter = new
                NutritionFragmentPresenter(this);
        fragmentmanager = getChildFragmentManager();
        nutrionPresenter.setContainer(mainContainer.getId());
        ShopppingListFragment shoppingFragment = ShopppingListFragment.newInstance(FragmentUtils.FragmentTags.SHOPLISTING_FRAGMENT_KEY);
        PlannerFragment plannerFragment = PlannerFragment.newInstance(FragmentUtils.FragmentTags.PLANNER_FRAGMENT_KEY);
        MealsFragment mealsFragment = MealsFragment.newInstance(FragmentUtils.FragmentTags.MEALS_FRAGMENT_KEY);
        nutrionPresenter.setMealsfragment(mealsFragment);
        nutrionPresenter.setShoppingfragment(shoppingFragment);
        nutrionPresenter.setPlannerfragment(plannerFragment);
        setSelectedTabView(btnPlanner);
        setUserGymLogo(homeLogoIV);
        TransformApp.getInstance().sendEvent(getActivity(), "Nutrition_Screen");
    }

    private void showShoppingMenu() {
        // The listener is set again on every show; each callback acts only while the shopping list
        // is the current tab, and does nothing on any other tab.
        mCustomShoppingMenu.setMenuListener(new CustomShoppingMenuDialog.OnShoppingMenuEventListener() {
            @Override
            public void onAisle() {
                if(nutrionPresenter.getCurrentfragment() instanceof ShopppingListFragment) {
                    nutrionPresenter.getShoppingfragment().selectAisleTag();
                }
            }

            @Override
            public void onMeals() {
                if(nutrionPresenter.getCurrentfragment() instanceof ShopppingListFragment) {
                    nutrionPresenter.getShoppingfragment().selectMealTag();
                }
            }
        });
        mCustomShoppingMenu.show();
    }

    private void hideShoppingMenu() {
        mCustomShoppingMenu.hide();
    }

    /**
     * All three tabs are first reset to grey, so only the clicked tab ends up highlighted. The
     * shopping tab shows an upper-cased header and the Save button; the meals and planner tabs
     * show the nutrition header and hide Save.
     */
    public void onClickButtons(View v) {
        btnMeals.setTextColor(getResources().getColor(R.color.grey_text_color));
        btnPlanner.setTextColor(getResources().getColor(R.color.grey_text_color));
        btnShoppingList.setTextColor(getResources().getColor(R.color.grey_text_color));
        switch (v.getId()) {
            case R.id.btnMeals:
                setHeader(getResources().getString(R.string.nutrition));
                tvSave.setVisibility(View.GONE);
                setSelectedTabView(btnMeals);
                break;
            case R.id.btnPlanner:
                setHeader(getResources().getString(R.string.nutrition));
                tvSave.setVisibility(View.GONE);
                setSelectedTabView(btnPlanner);
                break;
            case R.id.btnShoppingList:
                setHeader(getResources().getString(R.string.shopping).toUpperCase());
                tvSave.setVisibility(View.VISIBLE);
                setSelectedTabView(btnShoppingList);
                break;
        }

    }

    void onClickBtnFilter(View view) {
        startActivityForResult(new Intent(mActvity, NutritionMealsFilterActivity_.class), GET_RESULT_FILTER);
    }

    void fastFoodClick(View view) {
        startActivityForResult(new Intent(mActvity, FastFoodActivity_.class), GET_RESULT_FILTER);
    }

    /**
     * Sets the global Constants flag before calling the meals fragment, so the flag is already
     * true when showSearch runs.
     */
    void onClickShowSearchBar(View view) {
        Constants.SHOW_SEARCH_BAR = true;
        nutrionPresenter.getMealsfragment().showSearch();
    }

    /**
     * Highlights the tab, hides the keyboard using mActvity, and then switches the fragment.
     */
    private void setSelectedTabView(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.app_secondary_color));
        Utility.hideKeyBord(textView, mActvity);
        setSelectedTabFragment(textView);
    }

    private void setHeader(String title) {
        tvHeader.setText(title);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result is ignored; the meals fragment is null-checked before
        // its data is reloaded.
        if (requestCode == GET_RESULT_FILTER && resultCode == Activity.RESULT_OK) {
            MealsFragment mealsfragment = nutrionPresenter.getMealsfragment();
            if (mealsfragment != null) {
                mealsfragment.updateData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each case calls removeMerging on the other tabs only when they are already added, then sets
     * the current fragment. setPlannerMacrosBtn comes after that, since it checks the type of the
     * current fragment. For example, going from shopping to meals calls removeMerging on the
     * shopping fragment (and on the planner if it was added), hides all three, and then shows the
     * meals fragment or adds it if it was never added.
     */
    private void setSelectedTabFragment(TextView textView) {
        switch (textView.getId()) {
            case R.id.btnMeals:
                btnFilter.setVisibility(View.VISIBLE);
                if (nutrionPresenter.getPlannerfragment().isAdded()) {
                    nutrionPresenter.getPlannerfragment().removeMerging();
                }
                if (nutrionPresenter.getShoppingfragment().isAdded()) {
                    nutrionPresenter.getShoppingfragment().removeMerging();
                }
                fastFood.setVisibility(View.VISIBLE);
                searchicon.setVisibility(View.VISIBLE);
                nutrionPresenter.setCurrentfragment(nutrionPresenter.getMealsfragment());
                setPlannerMacrosBtn();
                break;
            case R.id.btnPlanner:
                btnFilter.setVisibility(View.GONE);
                fastFood.setVisibility(View.GONE);
                searchicon.setVisibility(View.GONE);
                if (nutrionPresenter.getShoppingfragment().isAdded()) {
                    nutrionPresenter.getShoppingfragment().removeMerging();
                }
                nutrionPresenter.setCurrentfragment(nutrionPresenter.getPlannerfragment());
                setPlannerMacrosBtn();
                break;
            case R.id.btnShoppingList:
                btnFilter.setVisibility(View.GONE);
                if (nutrionPresenter.getPlannerfragment().isAdded()) {
                    nutrionPresenter.getPlannerfragment().removeMerging();
                }
                fastFood.setVisibility(View.GONE);
                searchicon.setVisibility(View.GONE);
                nutrionPresenter.setCurrentfragment(nutrionPresenter.getShoppingfragment());
                setPlannerMacrosBtn();
                break;
        }
        // Hides all three children, including the one about to be shown;
        // showAddCurrentSelectedFragment then shows or adds only the current one.
        FragmentUtils.hideOtherFragment(fragmentmanager, nutrionPresenter.getContainer(), nutrionPresenter.getPlannerfragment(), FragmentUtils.FragmentTags.PLANNER_FRAGMENT_KEY);
        FragmentUtils.hideOtherFragment(fragmentmanager, nutrionPresenter.getContainer(), nutrionPresenter.getMealsfragment(), FragmentUtils.FragmentTags.MEALS_FRAGMENT_KEY);
        FragmentUtils.hideOtherFragment(fragmentmanager, nutrionPresenter.getContainer(),
                nutrionPresenter.getShoppingfragment(), FragmentUtils.FragmentTags.SHOPLISTING_FRAGMENT_KEY);
        showAddCurrentSelectedFragment();

        // the shopping menu is only shown on the shopping list tab
        if(nutrionPresenter.getCurrentfragment() instanceof ShopppingListFragment) {
            showShoppingMenu();
        } else {
            hideShoppingMenu();
        }
    }
    /**
     * Forwards Save to the shopping fragment's listener only when one is set; any exception is
     * printed and swallowed, so a failing save does not reach the click handler.
     */
    void onClickSaveShoppingList(View view) {
        try {
            if (nutrionPresenter.getShoppingfragment().getEventListener() != null) {
                nutrionPresenter.getShoppingfragment().getEventListener().onClickSaveShoppingList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the Save action of the shopping tab, invoked by onClickSaveShoppingList.
     */
    public interface OnShoppingFragmentEventListener {
        void onClickSaveShoppingList();
    }

    /**
     * Shows the current fragment if it is already attached; otherwise it is added once. The
     * shopping tab reloads only when notifyShopping is set, but it always refreshes deleted-item
     * status. The flag is cleared only when the shopping tab is shown.
     */
    private void showAddCurrentSelectedFragment() {
        if (nutrionPresenter.getCurrentfragment().isAdded()) {
            FragmentUtils.showActiveFragment(fragmentmanager, nutrionPresenter.getContainer(),
                    nutrionPresenter.getCurrentfragment(), nutrionPresenter.getCurrentfragment().getTag());
            if(nutrionPresenter.getCurrentfragment() instanceof ShopppingListFragment) {
                if(notifyShopping) {
                    nutrionPresenter.getShoppingfragment().updateData();
                }
                if(nutrionPresenter !=null && nutrionPresenter.getShoppingfragment()!=null) {
                    nutrionPresenter.getShoppingfragment().updateDeletedStatusItems();
                }
                notifyShopping = false;
            }
        } else {
            //mis-clicking prevention, using threshold of 500 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500
                    && nutrionPresenter.getCurrentfragment() == mLastAddedFragment){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            mLastAddedFragment = nutrionPresenter.getCurrentfragment();
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // at the cost of the transaction possibly not being restored.
            final FragmentTransaction ft = fragmentmanager.beginTransaction();
            ft.add(nutrionPresenter.getContainer(),
                    nutrionPresenter.getCurrentfragment(),
                    nutrionPresenter.getCurrentfragment().getTag()).commitAllowingStateLoss();
        }
    }

    TextView tvMacros;

    /**
     * Flips the stored "planner_show_macros" value (default false): a stored false becomes true,
     * which makes the label read hidemacros. The planner is told to expand or collapse only when
     * it is the current tab, and the button is refreshed afterwards to match the new value.
     */
    void onClickSetMacrosView() {
        if (PreferenceConnector.readBoolean("planner_show_macros", false, mActvity)) {
            PreferenceConnector.writeBoolean("planner_show_macros", false, mActvity);
        } else {
            PreferenceConnector.writeBoolean("planner_show_macros", true, mActvity);
        }
        if (nutrionPresenter.getCurrentfragment() instanceof PlannerFragment) {
            nutrionPresenter.getPlannerfragment().expandcloseMacrosInPlanner();
        }
        setPlannerMacrosBtn();
    }

    /**
     * The macros button is visible only on the planner tab; its label follows the stored
     * preference, and a missing preference counts as false (view_macros).
     */
    private void setPlannerMacrosBtn() {
        if (nutrionPresenter.getCurrentfragment() instanceof PlannerFragment) {
            tvMacros.setVisibility(View.VISIBLE);
            if (PreferenceConnector.readBoolean("planner_show_macros", false, mActvity)) {
                tvMacros.setText(R.string.hidemacros);
            } else {
                tvMacros.setText(R.string.view_macros);

            }
        } else {
            tvMacros.setVisibility(View.GONE);
        }
    }

}
