/*
 * Runs a two-page workout screen: an overview page and a movement-guide page in a ViewPager, under
 * a TabLayout whose tabs use custom views. The subclass WorkoutFragment_ supplies the presenter,
 * user session and views, then calls beforeView before the view exists and init once the views are
 * bound. init asks the presenter for workouts, and the presenter answers through WorkoutView:
 * showView builds the pager and tabs, updateHeader sets the title, showHideProgress swaps the
 * spinner for the content, and onActivityDetail passes results on to the overview page. Page
 * changes forward visibility hints and resume and pause calls to the child fragments.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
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
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.workouts.adapters.SmartFragmentStatePagerAdapter;
import com.JaldaTor.transform905009.workouts.guides.MovementGuideFragment;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutPresenter;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutView;
import com.google.android.material.tabs.TabLayout;

public class WorkoutFragment extends MeBaseFragment implements WorkoutView, ViewPager.OnPageChangeListener {
    private static final String TAG = "WorkoutFragment";
    TextView mTvHeaderTitle;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    LinearLayout mLlContainer;
    WorkoutPresenter mWorkoutPresenter;
    /**
     * Title resources for the pages. Their count sets the adapter's page count, and their order
     * must match the positions handled in MyPagerAdapter.getItem.
     */
    int[] mHeadingText = new int[]{R.string.overview, R.string.movement_guides};
    ProgressBar mProgressDialog;
    ImageView homeLogoIV;
    ImageView back;
    private MyPagerAdapter mMyPagerAdapter;
    private Context mContext;
    /**
     * Index of the page that was selected before the latest onPageSelected, so that page can be
     * hidden and paused.
     */
    private int oldPosi;
    private UserData mUser;
    UserSession mUserSession;

    public WorkoutFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the WorkoutFragment_ subclass rather than this class, because only that subclass
     * injects the presenter and session and binds the views.
     */
    public static WorkoutFragment newInstance() {
        return WorkoutFragment_.builder().build();
    }

    /**
     * Called from the subclass's init_ during onCreate, before any view exists, so the presenter's
     * callbacks reach this fragment. init later relies on mContext being set here.
     */
    void beforeView() {
        mContext = getContext();
        mWorkoutPresenter.setRequirements(this);
    }

    /**
     * Called only after all view fields are bound, because it touches the progress bar, the logo
     * and the back arrow. It also clears the shared static SELECT_ONE_DAY_WORKOUT flag each time
     * this screen starts.
     */
    void init() {
        TransformApp.getInstance().sendEvent(getActivity(), "Workout_Screen");
        mProgressDialog.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, R.color.app_color), PorterDuff.Mode.MULTIPLY);
        mWorkoutPresenter.getWorkouts();
        setUserGymLogo(homeLogoIV);
        back.setVisibility(View.GONE);
        Constants.SELECT_ONE_DAY_WORKOUT = false;
    }

    @Override
    public void updateHeader(String headerText) {
        mTvHeaderTitle.setText(headerText);
    }

    @Override
    public void showView() {
        // Order matters here: the adapter must be attached before setupWithViewPager, which
        // creates one tab per adapter page. createTabs runs last because it needs getTabAt(0) and
        // getTabAt(1) to exist.
        mMyPagerAdapter = new MyPagerAdapter(mContext, getChildFragmentManager(), mHeadingText);
        mViewPager.setAdapter(mMyPagerAdapter);
        // Starts oldPosi at the pager's current page so the first onPageSelected has a previous
        // page to hide.
        oldPosi = mViewPager.getCurrentItem();
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        createTabs();
    }


    @Override
    public void onActivityDetail(int requestCode, WorkoutDetail data, WorkoutDetail accelatorData) {
        // Forwards only when the current page is the overview. On the guide page, or before that
        // page is registered, the result is dropped.
        Fragment fragment = getActiveFragment();
        if (fragment instanceof WorkoutOverViewFragment) {
            ((WorkoutOverViewFragment) fragment).onActivityDetail(requestCode, data, accelatorData);
        }
    }

    /**
     * Replaces both tabs' default views with the custom tab layout. The first tab's video icon
     * opens the intro on the overview page.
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

        // Reads the user here because mUserSession is injected in init_ and the program data is
        // needed only once the tabs are built.
        mUser = mUserSession.get();

        // The category test is reached only when a video id exists. With category 5 and a null id
        // the icon stays visible, but with category 5 and any id it is hidden.
        if (mWorkoutPresenter.isVideoId() != null) {
            if (mWorkoutPresenter.isVideoId()
                    .equalsIgnoreCase("ba734370-a737-0000-0000-000000000000") || mUser.getProgramCategoryType() > 4) {
                video.setVisibility(View.GONE);
            }
        }
        // Each later check can only hide the icon and never shows it again, so any single matching
        // condition hides it.
        if (mWorkoutPresenter.isNewProgram()) {
            video.setVisibility(View.GONE);
        }
        if (mUser.getSelectedSubProgramLevel().getName().equalsIgnoreCase("Bodyweight Beginner")){
            video.setVisibility(View.GONE);
        }

        LinearLayout tab2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.workout_fragment_custom_tab_view, null);
        TextView diffView = tab2.findViewById(R.id.workout_options_overview);
        // Yoga takes priority over dance. A program flagged as both gets the yoga label.
        if (mWorkoutPresenter.isYogaProgram()) {
            diffView.setText(R.string.yoga_combo);
        } else {
            diffView.setText(mWorkoutPresenter.isDanceProgram() ? R.string.dance_combo : R.string.movement_guides);
        }
        mTabLayout.getTabAt(1).setCustomView(tab2);

        // Child 0 of the TabLayout is the strip that holds the tab views. It gets a 3 px wide
        // divider, inset by 40 px, drawn only between the tabs.
        LinearLayout tabStrip = ((LinearLayout) mTabLayout.getChildAt(0));
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(mContext, R.color.divider_color));
        drawable.setSize(3, 1);
        tabStrip.setDividerPadding(40);
        tabStrip.setDividerDrawable(drawable);
    }

    /**
     * Can return null when the pager has not yet created the page at this position. Callers use
     * instanceof, which is false for null.
     */
    private Fragment getActiveFragment() {
        int pos = mViewPager.getCurrentItem();
        return mMyPagerAdapter.getRegisteredFragment(pos);
    }

    private void handleWeeklyVideo() {
        Fragment fragment = getActiveFragment();
        if (fragment instanceof WorkoutOverViewFragment) {
            ((WorkoutOverViewFragment) fragment).showHideIntro(true);
        }
    }

    @Override
    public void showHideProgress(boolean show) {
        // Only the hide case acts: show=true leaves both views as they are.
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
        // Runs before super, and the subclass nulls the view fields only after super returns, so
        // the presenter is torn down while the views are still referenced.
        mWorkoutPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is null until showView runs. The new page is marked visible and resumed and
        // the previous one is hidden and paused. oldPosi moves forward even when the new page is
        // not registered yet.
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
     * Builds the pages from the child fragment manager. getRegisteredFragment, inherited from the
     * base adapter, is used above to reach the fragment at a given position.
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
            // Positions past 1 return null, so mHeadingText must not grow beyond two entries
            // without adding cases here.
            switch (pos) {
                case 0:
                    return WorkoutOverViewFragment.newInstance();
                case 1:
                    return MovementGuideFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the titles that setupWithViewPager puts on the tabs. createTabs then
            // overrides them with the custom views.
            return mContext.getString(mHeadingText[position]);
        }
    }
}
