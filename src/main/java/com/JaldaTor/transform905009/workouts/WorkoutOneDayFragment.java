/*
 * Runs the single-day version of the workout screen: the same two-page pager and custom tabs as
 * the weekly screen, but it uses the one-day presenter and the one-day overview and guide pages.
 * WorkoutOneDayFragment_ injects the presenter and binds the views, and the presenter drives
 * showView, updateHeader, showHideProgress and onActivityDetail through WorkoutView. Unlike the
 * weekly screen it keeps no user session, leaves the shared SELECT_ONE_DAY_WORKOUT flag untouched,
 * and hides the video icon under fewer conditions.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.workouts.adapters.SmartFragmentStatePagerAdapter;
import com.JaldaTor.transform905009.workouts.guides.MovementGuideOneDayFragment;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutPresenter;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutView;
import com.google.android.material.tabs.TabLayout;

public class WorkoutOneDayFragment extends MeBaseFragment implements WorkoutView, ViewPager.OnPageChangeListener {
    public static final String TAG = "WorkoutFragment";
    TextView mTvHeaderTitle;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    LinearLayout mLlContainer;
    WorkoutPresenter mWorkoutPresenter;
    /**
     * Page titles, in the order getItem returns the pages. The length of two also sets the page
     * count.
     */
    int[] mHeadingText = new int[]{R.string.overview, R.string.movement_guides};
    ProgressBar mProgressDialog;
    ImageView homeLogoIV;
    ImageView back;
    private MyPagerAdapter mMyPagerAdapter;
    private Context mContext;
    /**
     * Previously selected page index, used to hide and pause that page on the next selection.
     */
    private int oldPosi;

    public WorkoutOneDayFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the WorkoutOneDayFragment_ subclass, because that class supplies the presenter and
     * the view bindings.
     */
    public static WorkoutOneDayFragment newInstance() {
        return WorkoutOneDayFragment_.builder().build();
    }

    /**
     * Runs during onCreate, before the view exists. It registers this fragment with the one-day
     * presenter and keeps the context that init and createTabs need.
     */
    void beforeView() {
        mContext = getContext();
        mWorkoutPresenter.setRequirements(this);
    }

    /**
     * Needs the bound views and the context from beforeView. Starts the presenter's workout load,
     * whose callbacks later build the pager.
     */
    void init() {
        TransformApp.getInstance().sendEvent(getActivity(), "Workout_Screen");
        mProgressDialog.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, R.color.app_color), PorterDuff.Mode.MULTIPLY);
        mWorkoutPresenter.getWorkouts();
        setUserGymLogo(homeLogoIV);
        back.setVisibility(View.GONE);
        Log.e("OneDayWorkout ", "WorkoutOneDayFragment");

    }

    @Override
    public void updateHeader(String headerText) {
        mTvHeaderTitle.setText(headerText);
    }

    @Override
    public void showView() {
        // The adapter must be attached before the TabLayout is linked to the pager, so that both
        // tabs exist when createTabs asks for them.
        mMyPagerAdapter = new MyPagerAdapter(mContext, getChildFragmentManager(), mHeadingText);
        mViewPager.setAdapter(mMyPagerAdapter);
        oldPosi = mViewPager.getCurrentItem();
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        createTabs();
    }


    @Override
    public void onActivityDetail(int requestCode, WorkoutDetail data, WorkoutDetail accelatorData) {
        // Only the one-day overview page receives the detail. Anything arriving while the guide
        // page is current is ignored.
        Fragment fragment = getActiveFragment();
        if (fragment instanceof WorkoutOverViewOneDayFragment) {
            ((WorkoutOverViewOneDayFragment) fragment).onActivityDetail(requestCode, data, accelatorData);
        }
    }

    /**
     * Puts the custom tab view on each tab. The first tab carries a video icon that opens the
     * overview's intro.
     */
    private void createTabs() {
        LinearLayout tab1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.workout_fragment_custom_tab_view, null);
        ((TextView) tab1.findViewById(R.id.workout_options_overview)).setText(R.string.overview);
        ImageView video = tab1.findViewById(R.id.workout_video);
        if ((mWorkoutPresenter.isWeightLose()))
            video.setVisibility(View.VISIBLE);
        else
            video.setVisibility(View.VISIBLE);

        video.setOnClickListener(view -> {
            handleWeeklyVideo();
        });
        mTabLayout.getTabAt(0).setCustomView(tab1);
        // The icon is hidden only by the fixed video id or by a new program. There is no category
        // or level check here.
        if (mWorkoutPresenter.isVideoId() != null) {
            if (mWorkoutPresenter.isVideoId().equalsIgnoreCase("ba734370-a737-0000-0000-000000000000")) {
                video.setVisibility(View.GONE);
            }
        }
        if (mWorkoutPresenter.isNewProgram()) {
            video.setVisibility(View.GONE);
        }


        LinearLayout tab2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.workout_fragment_custom_tab_view, null);
        TextView diffView = tab2.findViewById(R.id.workout_options_overview);
        // When the program is yoga, the second tab shows the yoga label even if it is also a dance
        // program.
        if (mWorkoutPresenter.isYogaProgram()) {
            diffView.setText(R.string.yoga_combo);
        } else {
            diffView.setText(mWorkoutPresenter.isDanceProgram() ? R.string.dance_combo : R.string.movement_guides);
        }
        mTabLayout.getTabAt(1).setCustomView(tab2);

        // Draws 3 px dividers, inset by 40 px, only between the tabs in the TabLayout's first
        // child strip.
        LinearLayout tabStrip = ((LinearLayout) mTabLayout.getChildAt(0));
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(mContext, R.color.divider_color));
        drawable.setSize(3, 1);
        tabStrip.setDividerPadding(40);
        tabStrip.setDividerDrawable(drawable);
    }

    /**
     * Returns null until the pager has created the current page. Callers test it with instanceof.
     */
    private Fragment getActiveFragment() {
        int pos = mViewPager.getCurrentItem();
        return mMyPagerAdapter.getRegisteredFragment(pos);
    }

    /**
     * The intro opens only when the overview page is the current page.
     */
    private void handleWeeklyVideo() {
        Fragment fragment = getActiveFragment();
        if (fragment instanceof WorkoutOverViewOneDayFragment) {
            ((WorkoutOverViewOneDayFragment) fragment).showHideIntro(true);
        }
    }

    @Override
    public void showHideProgress(boolean show) {
        // Only the hide case does anything: it removes the spinner and reveals the container.
        if (!show) {
            mProgressDialog.setVisibility(View.GONE);
            mLlContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Tears down the presenter before super, while the subclass still holds its view
        // references.
        mWorkoutPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing until showView has created the adapter. The newly selected page is shown
        // and resumed and the previous page is hidden and paused.
        if (mMyPagerAdapter != null) {
            if (mMyPagerAdapter.getRegisteredFragment(position) != null) {
                mMyPagerAdapter.getRegisteredFragment(position).setUserVisibleHint(true);
                mMyPagerAdapter.getRegisteredFragment(position).onResume();
                mMyPagerAdapter.getRegisteredFragment(oldPosi).setUserVisibleHint(false);
                mMyPagerAdapter.getRegisteredFragment(oldPosi).onPause();
            }
            oldPosi = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds the one-day overview and guide pages in the child fragment manager, so they can be
     * looked up by position.
     */
    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        int[] mHeadingText;
        private Context mContext;

        public MyPagerAdapter(Context context, FragmentManager childFragmentManager, int[] headingText) {
            super(childFragmentManager);
            this.mHeadingText = headingText;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mHeadingText.length;
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns null for any position other than 0 or 1, so the page count must stay at two.
            switch (pos) {
                case 0:
                    return WorkoutOverViewOneDayFragment.newInstance();
                case 1:
                    return MovementGuideOneDayFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the title string for the given position in mHeadingText.
            return mContext.getString(mHeadingText[position]);
        }
    }
}
