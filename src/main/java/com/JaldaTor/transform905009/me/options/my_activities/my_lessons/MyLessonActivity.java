/*
 * Shows a two-page swipeable screen whose pages are LessonsFragment instances, one per heading in
 * mHeadingText, with a tab strip bound to the pager. After the views are injected, showView builds
 * MyPagerAdapter over the heading array and links the TabLayout to the ViewPager. createTabs then
 * swaps each tab for a custom view and adds dividers between the tabs. The back icon and
 * onHeaderUpdate drive the shared header.
 */
package com.JaldaTor.transform905009.me.options.my_activities.my_lessons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.workouts.adapters.SmartFragmentStatePagerAdapter;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_lessons)
public class MyLessonActivity extends BaseActivity implements HeaderListener {

    /**
     * Order matters: index 0 titles the page built with newInstance(false) and index 1 the page
     * built with newInstance(true). The array length also sets the page count, and createTabs
     * reads exactly indices 0 and 1.
     */
    int mHeadingText[] = new int[]{
            R.string.life_lessons,
            R.string.nutrition_tips,
    };
    @ViewById(R.id.myNutritionViewPager)
    ViewPager mViewPager;
    @ViewById(R.id.myNutritionTabLayout)
    TabLayout mTabLayout;
    @ViewById(R.id.commonHeader_IV_mBack)
    ImageView mBack;
    @ViewById(R.id.commonHeader_LL_mContainer)
    LinearLayout mLlContainer;
    @ViewById(R.id.commonHeader_TV_mTitle)
    TextView mTitle;
    @ViewById(R.id.commonHeader_IV_logo)
    ImageView homeLogoIV;

    private MyPagerAdapter mMyPagerAdapter;

    public static void startActivity(Context context) {
        MyLessonActivity_.intent(context).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    @Override
    public void onHeaderUpdate(String title, int titleRes, boolean editButtonVisibile, boolean showBackButton) {
        // When both a resource and a string are given, the resource text is set first and then
        // replaced by the string; -1 means no resource. The back icon is made visible on every
        // call.
        if (titleRes != -1) {
            mTitle.setText(titleRes);
        }
        if (title != null) {
            mTitle.setText(title);
        }
        mBack.setVisibility(View.VISIBLE);
    }

    @AfterViews
    public void showView() {
        TransformApp.getInstance().sendEvent(this, "MyLessonActivityScreen");
        mMyPagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager(), mHeadingText);
        LinearLayoutManager verticalLayout = new LinearLayoutManager(this);
        verticalLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mViewPager.setAdapter(mMyPagerAdapter);
        // Must run before createTabs: setupWithViewPager creates one tab per adapter page, and
        // getTabAt(0) and getTabAt(1) in createTabs need those tabs to exist.
        mTabLayout.setupWithViewPager(mViewPager);
        setUserGymLogo(homeLogoIV);
        createTabs();
    }


    private void createTabs() {
        // Each tab gets its own inflated view, since a single view can only have one parent and so
        // cannot be the custom view of two tabs.
        LinearLayout view = (LinearLayout) LayoutInflater.from(MyLessonActivity.this).inflate(R.layout.workout_fragment_custom_tab_view, null);
        TextView textView = view.findViewById(R.id.workout_options_overview);
        textView.setText(mHeadingText[0]);
        mTabLayout.getTabAt(0).setCustomView(view);
        LinearLayout view2 = (LinearLayout) LayoutInflater.from(MyLessonActivity.this).inflate(R.layout.workout_fragment_custom_tab_view, null);
        TextView textView2 = view2.findViewById(R.id.workout_options_overview);
        textView2.setText(mHeadingText[1]);
        mTabLayout.getTabAt(1).setCustomView(view2);

        // Draw a divider between the tabs
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(MyLessonActivity.this, R.color.divider_color));
        // GradientDrawable sizes are in pixels, so the divider is 3 px wide, and setDividerPadding
        // trims 40 px from its top and bottom.
        drawable.setSize(3, 1);
        linearLayout.setDividerPadding(40);
        linearLayout.setDividerDrawable(drawable);
    }


    @Click(R.id.commonHeader_IV_mBack)
    void back() {
        // Goes straight to the superclass back handling.
        super.onBackPressed();
    }


    /**
     * Feeds the pager: the page count and titles come from the heading array passed in, while the
     * fragment for each position is fixed in getItem.
     */
    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        int mHeadingText[];
        private Context mContext;

        public MyPagerAdapter(Context context, FragmentManager fragmentManager, int[] mHeader) {
            super(fragmentManager);
            this.mHeadingText = mHeader;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mHeadingText.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions up to getCount() - 1, which is 1 for the two
            // headings.
            switch (position) {
                case 0:
                    return LessonsFragment.newInstance(false);
                case 1:
                    return LessonsFragment.newInstance(true);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(mHeadingText[position]);
        }
    }
}
