/*
 * Shows the shopping list for one week of a twelve-week range, grouped either by aisle or by meal,
 * and hands all loading, checking, deleting, sharing and saving to a ShoppingFragmentPresenter.
 * The presenter reports back through onAisleSelected, onMealSelected and notifyData, and these put
 * a new adapter or new rows into the sticky-header list. Setup has a fixed order: onViewCreated
 * binds the views and click listeners, then onViewInjected creates the presenter, loads the week
 * dates, builds the horizontal week strip and asks for the aisle grouping. Tapping a week clears
 * the checked items, stores a 1-based week number and reloads the list. The checked item names
 * live in the presenter, and the delete button reads them there.
 */
package com.JaldaTor.transform905009.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.ShoppingFragmentInterator;
import com.JaldaTor.transform905009.activites.presenter.ShoppingFragmentPresenter;
import com.JaldaTor.transform905009.adapters.PlannerWeeksAdapter;
import com.JaldaTor.transform905009.adapters.ShoppingListAdapter;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.ShoppingListModels;
import com.JaldaTor.transform905009.utils.Utility;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * ShopppingListFragment is Fragment for displaying the shopping aisle/meal items on list
 */

public class ShopppingListFragment extends BaseFragment implements ShoppingFragmentInterator, ShoppingListAdapter.OnClickShoppingListListener, PlannerWeeksAdapter.OnClickDateSelection, NutritionFragment.OnShoppingFragmentEventListener, View.OnClickListener {

    StickyListHeadersListView slvShopping;
    TextView btnAddItems;
    TextView btnShare;
    TextView btnDeleteChecked;
    TextView tvEmptyShopping;
    RecyclerView recyclerViewWeeks;

    private Context mContext;
    private ShoppingListAdapter shoppingListAdapter;
    private ShoppingFragmentPresenter twelveWeeksFragmentPresenter;
    private PlannerWeeksAdapter plannerWeeksAdapter;
    private LinearLayoutManager weeksLayoutManager;
    /**
     * The previous fragment's tag goes into the arguments under CURRENT_FRAGMENT_KEY, so it is
     * still there when the fragment is recreated from its arguments.
     */
    public static ShopppingListFragment newInstance(String fragPreviousTag) {
        ShopppingListFragment shopppingListFragment = new ShopppingListFragment();

        Bundle args = new Bundle();
        args.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, fragPreviousTag);

        shopppingListFragment.setArguments(args);
        return shopppingListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shoppinglist_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both dialogs are built from mContext, so they can only open after this line has run.
        mContext = getContext();
        slvShopping         = (StickyListHeadersListView) view.findViewById(R.id.slvShoppingList);
        btnAddItems         = view.findViewById(R.id.btnAddItems);
        btnShare            = view.findViewById(R.id.btnShare);
        btnDeleteChecked    = view.findViewById(R.id.btnDeleteChecked);
        tvEmptyShopping     = view.findViewById(R.id.tvEmptyShopping);
        recyclerViewWeeks   = view.findViewById(R.id.recyclerViewWeeks);

        btnShare.setOnClickListener(this);
        btnDeleteChecked.setOnClickListener(this);
        btnAddItems.setOnClickListener(this);
        // This runs last because it sets adapters and a layout manager on views that are bound
        // just above.
        onViewInjected();
    }

    protected String getStringFromResources(int resourceId) {
        return getActivity().getString(resourceId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The order matters: the presenter must exist before the week dates are requested, and
     * setWeeksAdapter reads the dates that call loads. selectAisleTag runs last, so the first list
     * shown is grouped by aisle.
     */
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(getActivity(), "Shopping_List_Detail_Screen");
        twelveWeeksFragmentPresenter = new ShoppingFragmentPresenter(mActivity, this);
        twelveWeeksFragmentPresenter.getTwelveWeeksDatesFromToday();
        setLayoutManagers();
        setWeeksAdapter();
        selectAisleTag();
    }

    /**
     * Reloads the list for the grouping that is already selected, with the same presenter call
     * that onClickDate uses.
     */
    public void updateData() {
        twelveWeeksFragmentPresenter.getShoppingListBasedOnTags();
    }


    public void updateDeletedStatusItems() {
        twelveWeeksFragmentPresenter.updateShoppingDeletedStatus();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btnAddItems) {
            showAddIngredientDialog();
        } else if (id == R.id.btnDeleteChecked) {
            // With nothing checked, an info dialog with an empty OK handler appears and nothing is
            // deleted. Otherwise the presenter deletes the checked names.
            if (twelveWeeksFragmentPresenter.getItemsCheckedList().size() == 0) {
                Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getStringFromResources(R.string.add_ingredients), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {

                    }
                });

            } else {
                twelveWeeksFragmentPresenter.deleteCheckItems();
            }
        } else if (id == R.id.btnShare) {
            twelveWeeksFragmentPresenter.shareShoppingList();
        }
    }

    public void selectMealTag() {
        twelveWeeksFragmentPresenter.selectMealTag();
    }

    public void selectAisleTag() {
        twelveWeeksFragmentPresenter.selectAisleTag();
    }

    /**
     * The list is sorted in place, so the caller's list is reordered too. For example, the headers
     * Custom, Dairy, bakery become Custom, bakery, Dairy, because the comparison ignores case. An
     * empty list skips sorting and reaches the adapter, which shows the empty-state text.
     */
    @Override
    public void onAisleSelected(List<ShoppingListModels> listAise) {
        if (listAise.size() > 0) {
            // A leading custom section stays on top, the rest is sorted by header
            if ("Custom".equals(listAise.get(0).getTagSelected())) {
                ShoppingListModels shoppingListModels = listAise.get(0);
                listAise.remove(0);
                Collections.sort(listAise, (lhs, rhs) -> lhs.getHeader().compareToIgnoreCase(rhs.getHeader()));
                listAise.add(0, shoppingListModels);
            } else {
                Collections.sort(listAise, (lhs, rhs) -> lhs.getHeader().compareToIgnoreCase(rhs.getHeader()));
            }
        }
        setShoppingListAdapter(listAise);
    }

    void setLayoutManagers() {
        weeksLayoutManager = new LinearLayoutManager(mActivity);
        weeksLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewWeeks.setLayoutManager(weeksLayoutManager);
    }

    void setWeeksAdapter() {
        // The week number is 1-based, so the scroll target is weekno - 1. For example, week 3
        // scrolls to index 2. onClickDate keeps the same mapping by storing pos + 1.
        twelveWeeksFragmentPresenter.setWeekno(twelveWeeksFragmentPresenter.getSelectedWeekPosition(twelveWeeksFragmentPresenter.getListDates()));
        plannerWeeksAdapter = new PlannerWeeksAdapter(this, twelveWeeksFragmentPresenter.getListDates(), mActivity);
        recyclerViewWeeks.setAdapter(plannerWeeksAdapter);
        recyclerViewWeeks.scrollToPosition(twelveWeeksFragmentPresenter.getWeekno() - 1);
    }

    @Override
    public void onMealSelected(List<ShoppingListModels> listMeal) {
        setShoppingListAdapter(listMeal);
    }

    @Override
    public void notifyData() {
        // Nothing happens until setShoppingListAdapter has created an adapter and the presenter
        // has a list. An empty list shows the empty text but leaves the list view's visibility as
        // it was.
        if (shoppingListAdapter != null && twelveWeeksFragmentPresenter.getListShopping() != null) {
            shoppingListAdapter.notifyAdapterOnUpdate(twelveWeeksFragmentPresenter.getListShopping());

            if (twelveWeeksFragmentPresenter.getListShopping().isEmpty()) {
                tvEmptyShopping.setVisibility(View.VISIBLE);
            }else{
                tvEmptyShopping.setVisibility(View.GONE);
                slvShopping.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClickGoToNutritionIxDetailScren(String weekDayMeal) {
    }

    /**
     * Every list gets a new adapter, so items added to an empty one later show through notifyData.
     * An empty one hides the list.
     */
    void setShoppingListAdapter(List<ShoppingListModels> list) {
        shoppingListAdapter = new ShoppingListAdapter(mActivity, list, this,  twelveWeeksFragmentPresenter);
        slvShopping.setAdapter(shoppingListAdapter);
        if (list.size() > 0) {
            tvEmptyShopping.setVisibility(View.GONE);
            slvShopping.setVisibility(View.VISIBLE);
        } else {
            tvEmptyShopping.setVisibility(View.VISIBLE);
            slvShopping.setVisibility(View.GONE);
        }

    }

    /**
     * The null check covers onDestroy when onViewCreated never ran, because the presenter is only
     * created in onViewInjected.
     */
    public void removeMerging() {
        if (twelveWeeksFragmentPresenter != null) {
            twelveWeeksFragmentPresenter.removeMerging();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeMerging();
    }

    @Override
    public void onClickGoToMealsDetailScreen(String itemNameTag, MealsModels mModels, int week) {
        twelveWeeksFragmentPresenter.goToMealDetailActivity(mModels,itemNameTag);
    }

    @Override
    public void onItemSelected(String itemName) {
        twelveWeeksFragmentPresenter.addItemInCheckedList(itemName);
    }

    @Override
    public void onItemUnSelected(String itemName) {
        twelveWeeksFragmentPresenter.removeItemInCheckedList(itemName);
    }

    /**
     * This method is to show add ingredient popup dialog.
     */
    private void showAddIngredientDialog() {

        // The dialog is not cancelable, so only the close and save buttons dismiss it.
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_shopping_item_layout);

        final TextView save_btn = (TextView) dialog.findViewById(R.id.tvSave);
        final TextView textHeading = (TextView) dialog.findViewById(R.id.tvtitle);
        final ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.closeBtn);
        final EditText edit_text_ing = (EditText) dialog.findViewById(R.id.edtIng);
        textHeading.setText(getResources().getString(R.string.addnewing));
        edit_text_ing.requestFocus();
        closeBtn.setOnClickListener(v -> {
            Utility.hideKeyBord(edit_text_ing, mActivity);
            dialog.dismiss();
        });

        save_btn.setOnClickListener(v -> {
            // Input is trimmed before the check and before it is passed on, so whitespace alone
            // gives the toast. The dialog is dismissed in either case.
            if (edit_text_ing.getText().toString().trim().length() > 0) {
                twelveWeeksFragmentPresenter.fillCustomIngItem(edit_text_ing.getText().toString().trim());
            } else {
                Toast.makeText(mActivity, "Enter Ingredient", Toast.LENGTH_SHORT).show();
            }
            Utility.hideKeyBord(save_btn, mActivity);

            dialog.dismiss();
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }


    private void setShoppingListNameDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_shopping_item_layout);

        final TextView savebtn = (TextView) dialog.findViewById(R.id.tvSave);
        final TextView textHeading = (TextView) dialog.findViewById(R.id.tvtitle);
        final ImageButton close_btn = (ImageButton) dialog.findViewById(R.id.closeBtn);
        final EditText edit_text_ing = (EditText) dialog.findViewById(R.id.edtIng);
        // The field starts with a name built from the current week, for example "Shopping List For
        // Week No. 4" for week 4. The user can edit it.
        edit_text_ing.setText(MessageFormat.format("Shopping List For Week No. {0}", String.valueOf(twelveWeeksFragmentPresenter.getWeekno())));
        textHeading.setText(getResources().getString(R.string.shopping_list));
        edit_text_ing.requestFocus();
        close_btn.setOnClickListener(v -> {
            Utility.hideKeyBord(edit_text_ing, mActivity);
            dialog.dismiss();
        });

        savebtn.setOnClickListener(v -> {
            // An empty or whitespace-only name closes the dialog without saving.
            if (edit_text_ing.getText().toString().trim().length() > 0) {
                dialog.dismiss();
                twelveWeeksFragmentPresenter.saveShoppingListOnServer(edit_text_ing.getText().toString().trim());
            }
            Utility.hideKeyBord(savebtn, mActivity);
            dialog.dismiss();
        });
        if(dialog.getWindow()!=null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
    }

    @Override
    public void onClickDate(int pos) {
        // Checked names are cleared before the week changes, so names checked in the previous week
        // are not carried into the new week's delete.
        twelveWeeksFragmentPresenter.clearItemsChecked();
        twelveWeeksFragmentPresenter.setWeekno(pos + 1);
        twelveWeeksFragmentPresenter.getShoppingListBasedOnTags();
    }

    @Override
    public void onClickSaveShoppingList() {
        // The name dialog opens only when the presenter accepts the current list. Otherwise
        // nothing visible happens here.
        if (twelveWeeksFragmentPresenter.checkIsShoppingListValid()) {
            setShoppingListNameDialog();
        }
    }

    /**
     * Returns this fragment so it can be registered as NutritionFragment's shopping event
     * listener.
     */
    public NutritionFragment.OnShoppingFragmentEventListener getEventListener() {
        return  this;
    }
}
