/*
 * Shows a horizontal strip of week dates and a sticky-header list of the selected week's planned
 * days and meals, and hands all loading, saving and meal actions to a PlannerFragmentPresenter.
 * The presenter reports back through the PlannerFragmentInterator callbacks:
 * onPlannerViewInitialized builds the week strip, updateNotifyPlannerData fills the list, and
 * showHideProgress drives the dialog. Taps from both adapters come back through
 * OnClickDateSelection and OnCLickListenerPlannerMeals and are mostly forwarded to the presenter.
 * The week strip uses zero-based positions while the presenter keeps a one-based week number. The
 * static flags in Constants, HomeActivity and NutritionFragment are shared with other screens.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity;
import com.JaldaTor.transform905009.activites.interactor.PlannerFragmentInterator;
import com.JaldaTor.transform905009.activites.presenter.PlannerFragmentPresenter;
import com.JaldaTor.transform905009.adapters.PlannerListAdapter;
import com.JaldaTor.transform905009.adapters.PlannerWeeksAdapter;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PlannerFragment extends BaseFragment implements PlannerFragmentInterator, PlannerWeeksAdapter.OnClickDateSelection, PlannerListAdapter.OnCLickListenerPlannerMeals {
    /**
     * These view fields are package-private because the subclass PlannerFragment_ assigns them
     * from the inflated layout and nulls them again in its onDestroyView.
     */
    RecyclerView recyclerViewWeeks;
    StickyListHeadersListView listViewStickyHeaders;

    private PlannerWeeksAdapter plannerWeeksAdapter;
    private PlannerListAdapter plannerListAdapter;

    //LayoutManager's
    private LinearLayoutManager weeksLayoutManager;

    /**
     * Assigned by PlannerFragment_ in its init_ before super.onCreate runs, so it exists before
     * any presenter callback can call showHideProgress.
     */
    CustomProgressDialog mCustomProgressDialog;
    private PlannerFragmentPresenter presenter;

    public StickyListHeadersListView getListViewStickyHeaders() {
        return listViewStickyHeaders;
    }

    public void setListViewStickyHeaders(StickyListHeadersListView listViewStickyHeaders) {
        this.listViewStickyHeaders = listViewStickyHeaders;
    }

    public static PlannerFragment newInstance(String currentFragment) {
        // The fragment is built as the subclass, because that subclass inflates the layout,
        // injects the views and calls onViewInjected; a plain PlannerFragment would never get its
        // presenter.
        PlannerFragment myFragment = new PlannerFragment_();
        Bundle args = new Bundle();
        args.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, currentFragment);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs once the views are bound. It resets the shared collapse state, creates the presenter,
     * and must set the layout manager on recyclerViewWeeks before any adapter is attached. Only
     * then does it ask the presenter to fetch planner data, which the presenter does only when the
     * local database is empty.
     */
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(getActivity(), "PlannerFragmentScreen");
        HomeActivity.fillDefaultValuesPlannerListCollapseList();
        presenter = new PlannerFragmentPresenter(mActivity, this);
        setLayoutManagers();
        presenter.getPlannerDataFromServerIfDbEmpty();
    }


    void setLayoutManagers() {
        weeksLayoutManager = new LinearLayoutManager(mActivity);
        weeksLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewWeeks.setLayoutManager(weeksLayoutManager);
    }

    void setWeeksAdapter() {
        // The presenter's stored week number is set from the position of today in the list of
        // dates before the adapter is built. That week is one-based, so the strip scrolls to
        // weekno - 1; for week 3 it scrolls to position 2.
        presenter.setWeekno(presenter.getSelectedWeekPosition(presenter.getListDates()));
        plannerWeeksAdapter = new PlannerWeeksAdapter(this, presenter.getListDates(), mActivity);
        recyclerViewWeeks.setAdapter(plannerWeeksAdapter);
        recyclerViewWeeks.scrollToPosition(presenter.getWeekno() - 1);
    }

    void setPlannerListAdapter(final ArrayList<PlannerDayMealData> alPlannerDataBasedOnWeek) {
        // A new adapter is made on every call and takes the presenter's current week number when
        // it is built, so setWeekno must be called before this method.
        plannerListAdapter = new PlannerListAdapter(mActivity, alPlannerDataBasedOnWeek, this, presenter.getWeekno());
        listViewStickyHeaders.setAdapter(plannerListAdapter);
        // The list is only scrolled when it has rows; an empty or null list, such as the
        // placeholder set in onClickDate, keeps the default position.
        if (alPlannerDataBasedOnWeek != null && alPlannerDataBasedOnWeek.size() > 0) {
            listViewStickyHeaders.setSelection(presenter.scrollToSpecificPosition(alPlannerDataBasedOnWeek));
        }

    }

    public void updateDataOnMealsResult() {
        // The true flag asks the presenter to refresh the existing adapter in place for the
        // current week rather than replacing it.
        presenter.getPlannerDataBasedOnWeek(true, presenter.getWeekno());
    }

    public void expandcloseMacrosInPlanner() {
        // Does nothing until planner data has been loaded, since the presenter has no list to
        // toggle before then.
        if (presenter.getListOfPlannerData() != null) {
            updateNotifyPlannerData(true, presenter.expandCloseMacrosInPlannerList());
        }
    }

    @Override
    public void onClickDate(int weekNo) {
        // An empty adapter is set first so the previous week's rows disappear while the new week
        // loads.
        setPlannerListAdapter(new ArrayList<>());
        HomeActivity.fillDefaultValuesPlannerListCollapseList();
        // weekNo is the zero-based position in the strip, so tapping the third date (2) selects
        // week 3. It is stored before the fetch so that the adapter made afterwards gets the same
        // week.
        presenter.setWeekno(weekNo + 1);
        presenter.getPlannerDataBasedOnWeek(false, weekNo + 1);
    }

    @Override
    public void onPlannerViewInitialized() {
        // The twelve-week date list has to exist before setWeeksAdapter reads it, and
        // setWeeksAdapter sets the week number that the following fetch uses.
        presenter.getTwelveWeeksDatesFromToday();
        setWeeksAdapter();

        presenter.getPlannerDataBasedOnWeek(false, presenter.getWeekno());

    }

    @Override
    public void onResume() {
        super.onResume();

        // The static flag is cleared only after a refresh actually happens. If Week_No is still
        // -1, the flag stays set and is checked again on the next resume.
        if (Constants.FROM_SAVE_THE_DAY_PAGE) {
            if (Constants.Week_No != -1) {
                presenter.getPlannerDataBasedOnWeek(true, Constants.Week_No);
                Constants.FROM_SAVE_THE_DAY_PAGE = false;
            }
        }
    }

    public void removeMerging() {
        // The presenter is only created in onViewInjected, so this check covers a fragment that is
        // destroyed before its view was ever injected.
        if (presenter != null) {
            presenter.removeMerging();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeMerging();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void updateNotifyPlannerData(boolean update, ArrayList<PlannerDayMealData> listMeals) {
        //Updaing Shppping Data
        NutritionFragment.notifyShopping = true;
        if (update) {
            // When an update is requested, the existing adapter is refreshed in place so the
            // list's position is kept. A new adapter is built only when none exists yet or a full
            // reload was asked for.
            if (plannerListAdapter != null) {
                plannerListAdapter.notifyAdapterOnUpdate(listMeals);
            } else {
                setPlannerListAdapter(listMeals);
            }

        } else {
            setPlannerListAdapter(listMeals);
        }
    }

    @Override
    public void onClickGoToMealDetail(int day, int meal, int weekNo, MealsModels selectedMeal) {
        presenter.goToMealDetailScreen(day, meal, weekNo, selectedMeal);
    }

    @Override
    public void onClickRemoveMeal(int day, int meal, int weekNo) {
        presenter.onClickRemoveMeal(day, meal, weekNo);

    }

    @Override
    public void onClickSelectMeal(int dayNo, int mealNo, int weekNo, String diet_type,
                                  int calorie_col, String dayName, boolean isMealSelected,
                                  PlannerMealData mealdata, boolean fromPopUp,
                                  JSONArray mealDataJSONArray2, String userId, boolean toServer, Date date) {

    }

    @Override
    public void onClickSuggestMeals(JSONArray targetArr, ArrayList<PlannerMealData> mealDataArrayList, int mealNo, int dayNo, Date date) {
        presenter.onClickSuggestMeals(targetArr, mealDataArrayList, mealNo, dayNo, date);
    }


    @Override
    public void onClickRemoveSuggestMeals(ArrayList<PlannerMealData> mealDataArrayList, int mealNo, int dayNo) {
        presenter.onClickRemoveSuggestMeals(mealDataArrayList, mealNo, dayNo);
    }

    @Override
    public void onClickIxMealDetail(PlannerDayMealData selectedRefreshedModel, int weekNo, String mealType, int week, String userId, String mealis, boolean manual) {
        // Only the meal type and week number reach the detail screen; the other arguments are not
        // used here.
        NutritionIXPlannerMealDetail.openIxPlannerMealDetailActivity(mActivity, mealType, weekNo);
    }

    @Override
    public void onClickEditCustomMacros(int week, JSONArray mealDataJSONArray2, float v, boolean b, String userId, String weekDate) {
        // Only the week number is passed on to the custom macros screen.
        SetCustomMacrosActivity.startActivity(mActivity, week);
    }

    @Override
    public void onSaveDayMealDataSendToServer(JSONObject saveDayMealData) {
        presenter.saveTheDayMealDataToServer(saveDayMealData);
    }

    @Override
    public void onStartSaveDayActivity(String target_macro_pattern, String Day_number, String Week_number, String selected_row_header_date, boolean isAnyMealAdded) {
        // Logs at error level under the SAVED_DAY_EXTRAS tag. It logs four of the extras but not
        // isAnyMealAdded, before the presenter starts the save-day screen.
        Log.e("SAVED_DAY_EXTRAS", target_macro_pattern + "\n" + Day_number + "\n" + Week_number + "\n" + selected_row_header_date);
        presenter.startSaveDayActivity(target_macro_pattern, Day_number, Week_number, selected_row_header_date, isAnyMealAdded);
    }

    @Override
    public void onClickMeakMealAsRead(String mealType, int mealahs_no) {
        presenter.markMealAsCompleted(mealType, mealahs_no);
    }

    @Override
    public void showHideProgress(boolean shouldShow) {
        if (shouldShow) {
            mCustomProgressDialog.showDialog();
        } else {
            mCustomProgressDialog.dismissDialog();
        }
    }

    @Override
    public boolean hasInternet(Context context) {

        return false;
    }
}
