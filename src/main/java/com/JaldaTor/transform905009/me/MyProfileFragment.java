/*
 * Profile screen with four pages (activities, progress, program, settings) in a pager whose
 * swiping is turned off, so pages change through the TabLayout. Its subclass MyProfileFragment_
 * caches the context via beforeViews in onCreate, binds views, and then calls initView, which
 * builds the adapter, picks the starting page and attaches and styles the tabs. Child pages change
 * the header through onHeaderUpdate. The Save button forwards to the current page if it implements
 * OnSaveProfile. When the page changes, onPause of the previously selected page is called
 * directly.
 */
package com.JaldaTor.transform905009.me;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.me.options.my_activities.ActivityFragment;
import com.JaldaTor.transform905009.me.options.my_program.ProgramFragment;
import com.JaldaTor.transform905009.me.options.my_progress.ProgressFragment;
import com.JaldaTor.transform905009.me.options.my_settings.SettingsFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.widgets.MyProfileViewPager;
import com.JaldaTor.transform905009.workouts.adapters.SmartFragmentStatePagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class MyProfileFragment extends MeBaseFragment implements HeaderListener.MyProfileHeaderListener, ViewPager.OnPageChangeListener {

    /**
     * Goes through the subclass builder so views get bound; no start-page argument is set here.
     */
    public static MyProfileFragment newInstance() {
        return MyProfileFragment_.builder().build();
    }

    /**
     * -1 means no requested start page; otherwise it holds the mCurrentView argument.
     */
    int mCurrentView = -1;

    /**
     * Order must match the positions in MyPagerAdapter.getItem, and the length sets the page and
     * tab count.
     */
    int[] mHeadingText = {R.string.my_p_options_profile, R.string.my_p_options_progress, R.string.my_p_options_program, R.string.my_p_options_setting};

    TabLayout mTabLayout;
    MyProfileViewPager mViewPager;
    TextView mTitle;
    TextView mSave;

    ImageView homeLogoIV;
    ImageView ivBack;

    UserSession mUserSession;
    ProgramWorkoutSession mProgramWorkoutSession;

    private Context mContext;
    /**
     * Index of the page last recorded by onPageSelected, starting at 0.
     */
    private int oldPosi;
    private MyPagerAdapter mMyPagerAdapter;

    /**
     * Called from init_ during onCreate, so the context is cached before initView uses it for the
     * adapter and tab inflation.
     */
    void beforeViews() {
        mContext = getContext();
    }

    @Override
    public void onHeaderUpdate(String title, int strId, boolean isSaveVisible) {
        // When both are given the title string wins because it is set second, e.g. a resource id
        // plus "Goals" shows "Goals"; -1 means no resource id.
        if (strId != -1 && mTitle != null)
            mTitle.setText(strId);
        if (title != null && mTitle != null)
            mTitle.setText(title);
        if (mSave != null) {
            mSave.setVisibility(isSaveVisible ? View.VISIBLE : View.INVISIBLE);
        }
        // ivBack is not null-checked, so this must only be called while the view is bound.
        ivBack.setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        // Acts only once the newly selected page's fragment exists; it then pauses the fragment at
        // oldPosi by calling onPause directly, outside the normal lifecycle, and records the new
        // position.
        if (mMyPagerAdapter != null && mMyPagerAdapter.getRegisteredFragment(position) != null) {
            Fragment oldFragment = mMyPagerAdapter.getRegisteredFragment(oldPosi);
            if (oldFragment != null) {
                oldFragment.onPause();
            }
            oldPosi = position;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    void initView() {
        TransformApp.getInstance().sendEvent(getActivity(), "MyProfileFragmentScreen");
        mMyPagerAdapter = new MyPagerAdapter(mContext, getChildFragmentManager(), mHeadingText);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // With swiping off, the tabs are the only way to move between pages.
        mViewPager.setSwipeEnable(false);
        mViewPager.setAdapter(mMyPagerAdapter);
        // The CHANGE_PLAN preference opens the program page (index 2); a start page passed in
        // mCurrentView is applied later and overrides it.
        if (PreferenceConnector.readBoolean("CHANGE_PLAN", false, getActivity())) {
            mViewPager.setCurrentItem(2);
        }
        // Added after that jump, so onPageSelected is not called for it.
        mViewPager.addOnPageChangeListener(this);
        // setupWithViewPager rebuilds the tabs from the adapter, so createTabs must follow it.
        mTabLayout.setupWithViewPager(mViewPager);
        createTabs();
        if (mCurrentView != -1) {
            mViewPager.setCurrentItem(mCurrentView);
        }
        setUserGymLogo(homeLogoIV);
        TransformApp.getInstance().sendEvent(getActivity(), "Me_Tab_Screen");
    }

    private void createTabs() {
        for (int i = 0; i < mHeadingText.length; i++) {
            TextView tabOne = (TextView) LayoutInflater.from(mContext).inflate(R.layout.my_profile_custom_tab_view, null);
            tabOne.setText(mHeadingText[i]);

            // getTabAt(i) relies on the tab count equalling mHeadingText.length.
            mTabLayout.getTabAt(i).setCustomView(tabOne);
            // With four headings this holds for i = 0 and 1; each pass reapplies the same divider
            // settings to the tab strip (child 0), so the result is as if applied once: a 3x1
            // divider colour block with 40 px padding between tabs.
            if (i < mHeadingText.length - 2) {

                LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(mContext, R.color.divider_color));
                drawable.setSize(3, 1);
                linearLayout.setDividerPadding(40);
                linearLayout.setDividerDrawable(drawable);
            }
        }
    }

    /**
     * Save only reaches the current page when it implements OnSaveProfile; otherwise the click
     * does nothing.
     */
    void save() {
        if (mMyPagerAdapter != null && mMyPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()) instanceof OnSaveProfile) {
            ((OnSaveProfile) mMyPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem())).onUpdateProfile();
        }
    }

    /**
     * Implemented by pages that handle the header Save button.
     */
    public interface OnSaveProfile {
        void onUpdateProfile();
    }

    /**
     * Creates the pages by position; the registered-fragment lookup it inherits is what
     * onPageSelected and save rely on.
     */
    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {


        int[] mHeadingText;
        private Context mContext;

        public MyPagerAdapter(Context context, FragmentManager fm, int[] headerText) {
            super(fm);
            mHeadingText = headerText;
            mContext = context;
        }


        @Override
        public int getCount() {
            return mHeadingText.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount keeps positions within 0..3 for four headings; any other position returns
            // null.
            switch (position) {
                case 0:
                    return ActivityFragment.newInstance();
                case 1:
                    return ProgressFragment.newInstance();
                case 2:
                    return ProgramFragment.newInstance();
                case 3:
                    return SettingsFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(mHeadingText[position]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
