/*
 * Shows the user's statistics screen: a row of tabs built from a string array, plus four progress
 * cards for meals, hydration, workouts and the accelerator. The activity hands itself to a
 * presenter as its view, and each tab selection asks the presenter to load that tab. The presenter
 * answers through the StatsActivityView callbacks, which fill the cards and show or hide a
 * progress dialog. init() needs the views, the heading array, the presenter and the dialog to be
 * set first, so it runs only after the layout is bound.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.options.my_activities.stats.presenter.StatsActivityView;
import com.JaldaTor.transform905009.me.options.my_activities.stats.presenter.StatsPresenter;
import com.JaldaTor.transform905009.model.Stats;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.MyProfileViewPager;
import com.google.android.material.tabs.TabLayout;

public class MyStatsActivity extends BaseActivity implements HeaderListener,
        StatsActivityView {

    public static final int STATS = 1054;

    StatsPresenter mPresenter;
    TabLayout mTabLayout;
    MyProfileViewPager mViewPager;
    TextView mTitle;
    ImageView mBack;

    StatsView mStatsMealProgress;
    StatsView mStatsHydrationProgress;
    StatsView mStatsWorkoutProgress;
    StatsView mStatsAcceleratorProgress;

    String[] mHeadingText;
    CustomProgressDialog mCustomProgressDialog;
    ImageView homeLogoIV;

    /**
     * Launches through the subclass's intent builder, because the subclass is the type that binds
     * the views and fields.
     */
    public static void startActivity(Context mContext) {
        MyStatsActivity_.intent(mContext).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base activity's onCreate, before any layout is set.
        Utility.SetScreenOrentation(this);
    }

    /**
     * Listener setup must come after createTabs(). TabLayout auto-selects the first tab as it is
     * added, and that early selection must not reach the presenter. So tab 0 is loaded here by an
     * explicit onTabSelection(0).
     */
    void init() {
        TransformApp.getInstance().sendEvent(this, "Stats_Screen");
        // Gives the presenter its view before any stats request, since its results come back
        // through this activity's callbacks.
        mPresenter.setRequirements(this);
        onHeaderUpdate(null, R.string.statistics, false, true);
        createTabs();
        handleTabChange();
        mPresenter.onTabSelection(0);
        setUserGymLogo(homeLogoIV);
    }

    /**
     * Adds one custom text tab per heading. All tabs share a single strip, so the divider setup
     * only needs to run once, though it repeats for each early index. With 4 headings it runs for
     * i = 0 and 1, and the strip then has dividers. With 2 or fewer headings the condition is
     * never true, so no dividers appear.
     */
    private void createTabs() {
        for (int i = 0; i < mHeadingText.length; i++) {
            TextView customTab = (TextView) LayoutInflater.from(this).inflate(R.layout.my_profile_custom_tab_view, null);
            customTab.setText(mHeadingText[i]);
            customTab.setTextSize(12);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(customTab));
            if (i < mHeadingText.length - 2) {
                LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(this, R.color.divider_color));
                // The divider is 3 px wide and 1 px tall, inset 40 px top and bottom.
                drawable.setSize(3, 1);
                tabStrip.setDividerPadding(40);
                tabStrip.setDividerDrawable(drawable);
            }

        }
    }

    /**
     * Only selections that change the tab reach the presenter. Reselecting the current tab does
     * nothing.
     */
    private void handleTabChange() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MyStatsActivity.this.mPresenter.onTabSelection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    void back() {
        super.onBackPressed();
    }

    /**
     * A resource id of -1 skips the resource title. A non-null title is set after it, so it wins
     * when both are given. The back arrow is made visible whatever the two flags say.
     */
    @Override
    public void onHeaderUpdate(String title, int titleResourceId,
                               boolean isButtonShown, boolean isBackButtonShown) {
        if (titleResourceId != -1)
            mTitle.setText(titleResourceId);
        if (title != null)
            mTitle.setText(title);
        mBack.setVisibility(View.VISIBLE);
    }

    /**
     * The hydration, meals and workouts callbacks pass stats straight to setData, which reads from
     * it at once. Only the accelerator callback has a null branch.
     */
    @Override
    public void onHydrationStats(Stats stats) {
        mStatsHydrationProgress.setData(stats, R.color.hydration_color_water);
    }

    @Override
    public void onMealsStats(Stats stats) {
        mStatsMealProgress.setData(stats, R.color.stats_meal_color);
    }

    @Override
    public void onAcceleratorStats(Stats stats) {
        // A null result removes the accelerator card from the layout. Later non-null data shows it
        // again.
        if (stats == null) {
            mStatsAcceleratorProgress.setVisibility(View.GONE);
        } else {
            mStatsAcceleratorProgress.setVisibility(View.VISIBLE);
            mStatsAcceleratorProgress.setData(stats, R.color.stats_accelerator_completed);
        }
    }

    @Override
    public void onWorkoutsStats(Stats stats) {
        mStatsWorkoutProgress.setData(stats, R.color.stats_workout_colpleted_color);
    }

    @Override
    public void showHideProgress(boolean isShow) {
        if (isShow)
            mCustomProgressDialog.showDialog();
        else
            mCustomProgressDialog.dismissDialog();

    }


}
