/*
 * Shows the selected day's calorie and macro progress inside HomeActivity as a two-page pager,
 * with controls to switch between today and yesterday, edit custom macros, add food and close.
 * After the views are injected, getPlannerDayMealData runs PlannerCalculation's merge task and
 * stores the day in the static plannerDayMealData. The first result builds the pager; later
 * results only refill the two progress pages. The today/yesterday choice lives in the global
 * Constants.DashboardConstants.TYPE_DAY_SELECTED, which the day labels read back. A running merge
 * task is cancelled before a new one starts and when the view or fragment is destroyed.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity;
import com.JaldaTor.transform905009.interfaces.FragmentEventCallBack;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.LinePageIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EFragment()
public class CaloriesFragment extends BaseFragment implements View.OnClickListener {

    @ViewById
    ImageButton ibForToday;

    @ViewById
    ImageButton ibForYesterday;

    @ViewById
    TextView tvEdit;

    @ViewById
    TextView tv_today;

    @ViewById
    TextView tvMacroDay;

    @ViewById
    LinePageIndicator cpMacros;

    @ViewById
    ViewPager vpCustomMacros;

    @ViewById
    TextView tvDay;


    AppCompatActivity activities;
    @ViewById
    ImageButton closeCalories;

    /**
     * Static, so the last loaded day is shared by every instance and outlives this fragment; it is
     * null until the first merge result arrives.
     */
    public static PlannerDayMealData plannerDayMealData;
    private MacrosAdapter macrosAdapter;
    private RounderMacrosProgressFragment roundedF;
    private SeekMacrosProgressFragment seekF;
    private HomeActivity activity;
    private PlannerCalculation.MergeSingleDayPattern mergeSingleDayPattern;

    private FragmentEventCallBack frgCallBacks;

    /**
     * Copied from the IS_TAB_CHANGE_BY_USER argument in onCreate.
     */
    boolean isUserChangeTheTabs = false;


    @AfterViews
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(getActivity(), "CaloriesFragmentScreen");
        activity = (HomeActivity) getActivity();
        getPlannerDayMealData(false);
        closeCalories.setOnClickListener(this);
        getView().findViewById(R.id.tvAddFood).setOnClickListener(this);
        // A simulated today click sets the day to today, cancels the merge just launched if it is
        // still running, and starts a new one with refresh false because the adapter is not set
        // yet.
        if (isUserChangeTheTabs) {
            ibForToday.performClick();
        }

    }

    public void removeMerging() {
        // Only a task in RUNNING state is cancelled; a task still PENDING is left to run.
        if (mergeSingleDayPattern != null && mergeSingleDayPattern.getStatus() == AsyncTask.Status.RUNNING) {
            mergeSingleDayPattern.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeMerging();
    }

    @Override
    public void onDestroyView() {
        removeMerging();
        super.onDestroyView();
    }

    void setActiveCaloriesViews() {
        if (vpCustomMacros == null)
            return;

        if (vpCustomMacros.getAdapter() == null)
            return;

        // Restores the last page the user viewed, stored under active_calories_view with 0 as the
        // default; the listener below saves each newly selected page.
        vpCustomMacros.setCurrentItem(PreferenceConnector.readInteger("active_calories_view", 0, activity));

        vpCustomMacros.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PreferenceConnector.writeInteger("active_calories_view", position, activity);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Click(R.id.tvEdit)
    void onClickEdit(View view) {
        // Editing needs the loaded day's week number, so clicks before the first result are
        // ignored.
        if (plannerDayMealData == null) {
            return;
        }
        SetCustomMacrosActivity.startActivity(activity, plannerDayMealData.getWeekNo());
    }

    @Click(R.id.ibForYesterday)
    void onClickSelectYesterday(View view) {
        Constants.DashboardConstants.TYPE_DAY_SELECTED = 1;
        getPlannerDayMealData(true);
        setYesterdayTodayViews();
        // Also tells HomeActivity to refresh its nutrition data after the day switch.
        activity.updateNutritionDataOnResult(false, -2);
    }

    @Click(R.id.ibForToday)
    void onClickSelectToday(View view) {
        Constants.DashboardConstants.TYPE_DAY_SELECTED = 0;
        // Passing whether the adapter exists lets a click made before the pager is built take the
        // first-time path and create it.
        getPlannerDayMealData(vpCustomMacros.getAdapter() != null);
        setYesterdayTodayViews();
        activity.updateNutritionDataOnResult(false, -2);
    }


    void getPlannerDayMealData(boolean refresh) {
        removeMerging();
        mergeSingleDayPattern = PlannerCalculation.getInstance().new MergeSingleDayPattern(new PlannerCalculation.PlannerCalculationInterator() {
            @Override
            public void getActiveSingleDay(PlannerDayMealData dayMeal) {
                plannerDayMealData = dayMeal;
                // The first path creates both progress fragments and the adapter, keeps both pages
                // alive off screen, links the indicator and restores the saved page. The refresh
                // path only refills the existing pages, and only once the adapter is set, since
                // those fragments are created in the first path.
                if (!refresh) {
                    roundedF = new RounderMacrosProgressFragment();
                    seekF = new SeekMacrosProgressFragment();
                    vpCustomMacros.setOffscreenPageLimit(2);
                    macrosAdapter = new MacrosAdapter(getChildFragmentManager());
                    vpCustomMacros.setAdapter(macrosAdapter);
                    cpMacros.setViewPager(vpCustomMacros);
                    setActiveCaloriesViews();
                    setYesterdayTodayViews();
                } else {
                    // Stops here when the pager view is no longer bound.
                    if (vpCustomMacros == null)
                        return;

                    if (vpCustomMacros.getAdapter() != null) {
                        roundedF.fillProgress(true);
                        seekF.fillProgress(true);
                    }

                }
                setMacroDay();
            }

            @Override
            public void onMealsPopulated(ArrayList<PlannerDayMealData> listMeals) {

            }
        });
        mergeSingleDayPattern.execute();
    }

    void setDayValueOnViews() {
        if (Constants.DashboardConstants.TYPE_DAY_SELECTED == 1) {
            tvDay.setText("YESTERDAY");
        } else {
            tvDay.setText("TODAY");
        }
        setMacroDay();
    }

    /**
     * A custom-macro day shows the customday string; otherwise the label is the name passed
     * through Utility.toCamelCase followed by " Day". With no day loaded or an empty name, the
     * label is just " Day".
     */
    void setMacroDay() {
        String dayName = "";
        if (plannerDayMealData != null) {
            if (!plannerDayMealData.getName().isEmpty() && plannerDayMealData.getName().length() > 0) {
                dayName = Utility.toCamelCase(plannerDayMealData.getName());
            }
            if (plannerDayMealData.isCustomMacro()) {
                tvMacroDay.setText(getResources().getString(R.string.customday));
            } else {
                tvMacroDay.setText(dayName + " Day");
            }
        } else {
            tvMacroDay.setText(dayName + " Day");
        }
    }

    public static CaloriesFragment newInstance(String fragmentName, boolean isByUser) {
        // Builds the generated CaloriesFragment_ subclass, where AndroidAnnotations injects the
        // views and click handlers; the arguments carry the fragment tag and whether the user
        // changed the tab.
        CaloriesFragment fragment = new CaloriesFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, fragmentName);
        bundle.putBoolean("IS_TAB_CHANGE_BY_USER", isByUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAttachFragment(getContext(), getParentFragment());

        isUserChangeTheTabs = getArguments().getBoolean("IS_TAB_CHANGE_BY_USER");
    }

    void onAttachFragment(Context context, Fragment fragment) {
        // Without a parent fragment, the host context is kept in activities and the callbacks are
        // taken from the activity field; inside a parent fragment that parent is cast, so it must
        // implement FragmentEventCallBack.
        if (fragment == null) {
            activities = (AppCompatActivity) context;
            frgCallBacks = (FragmentEventCallBack) activity;
        } else {
            frgCallBacks = (FragmentEventCallBack) fragment;
        }
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.closeCalories:
                    // The cast requires HomeActivity's current fragment to be a HomeFragment;
                    // another type throws, and the catch below swallows it, so the click does
                    // nothing.
                    HomeFragment currentFragment = (HomeFragment) activity.getCurrentfragment();
                    if (currentFragment != null) {
                        frgCallBacks.onCloseSelectedFragment("");
                    }
                    break;
                case R.id.tvAddFood:
                    activity.attachAddFoodView();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setYesterdayTodayViews() {
        setDayValueOnViews();
        // There are three states: if today can be chosen again, only the today button shows; else
        // if yesterday can be chosen, the yesterday button and edit show; otherwise only edit
        // shows.
        if (PlannerCalculation.getInstance().canUserAgainSelectToday()) {
            ibForToday.setVisibility(View.VISIBLE);
            ibForYesterday.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        } else if (PlannerCalculation.getInstance().canUserSelectYesterday()) {
            ibForToday.setVisibility(View.GONE);
            ibForYesterday.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);

        } else {
            ibForToday.setVisibility(View.GONE);
            ibForYesterday.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
        }
    }

    class MacrosAdapter extends FragmentPagerAdapter {

        public MacrosAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return roundedF;
                case 1:
                    return seekF;
                default:
                    return null;

            }

        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Fixed at two pages: position 0 is the rounded progress view and position 1 the seek
            // progress view.
            return 2;
        }
    }


}
