/*
 * Subclass that puts MyStatsActivity together: it injects its fields, binds its views and starts
 * it. onCreate installs its own OnViewChangedNotifier and injects the heading array, presenter and
 * progress dialog. It then runs the parent onCreate and restores the old notifier before setting
 * the layout. setContentView fires the notifier, and onViewChanged binds the views, wires the back
 * button and calls init(). A nested builder starts the screen from a context or either kind of
 * fragment.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.options.my_activities.stats.presenter.impl.StatsPresenterImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.MyProfileViewPager;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyStatsActivity_ extends MyStatsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to its own
        // notifier, not to whatever notifier was current.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the fields are already set when the layout
        // later triggers init().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires notifyViewChanged, which leads to onViewChanged and then init(), so the
        // screen is filled in during onCreate.
        setContentView(R.layout.activity_my_stats);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast trusts that each caller asks for the right view type.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The tab headings come from this array, so its length sets the number of tabs.
        mHeadingText = resources_.getStringArray(R.array.stats_tabs_arr);
        mPresenter = StatsPresenterImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
    }

    /**
     * All three overloads notify listeners after the layout is set. Any later setContentView call
     * runs onViewChanged and init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyStatsActivity_.IntentBuilder_ intent(Context context) {
        return new MyStatsActivity_.IntentBuilder_(context);
    }

    public static MyStatsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyStatsActivity_.IntentBuilder_(fragment);
    }

    public static MyStatsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MyStatsActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binds every view and wires the back click before init(), which uses the tab layout, title,
     * back arrow and logo.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing view leaves its field null, and only mBack is
        // null-checked before use.
        mTabLayout = (TabLayout) hasViews.internalFindViewById(R.id.workout_header_tab_layout);
        mViewPager = (MyProfileViewPager) hasViews.internalFindViewById(R.id.workout_view_pager);
        mTitle = (TextView) hasViews.internalFindViewById(R.id.tv_header_text);
        mBack = (ImageView) hasViews.internalFindViewById(R.id.back);
        mStatsMealProgress = (StatsView) hasViews.internalFindViewById(R.id.stats_meal_progress);
        mStatsHydrationProgress = (StatsView) hasViews.internalFindViewById(R.id.stats_hydration_progress);
        mStatsWorkoutProgress = (StatsView) hasViews.internalFindViewById(R.id.stats_workout_progress);
        mStatsAcceleratorProgress = (StatsView) hasViews.internalFindViewById(R.id.stats_accelerator_progress);
        homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.home_gym_logo);
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // back() goes straight to the parent activity's onBackPressed.
                    back();
                }
            });
        }
        init();
    }

    /**
     * The constructor that is used decides how startForResult launches. A fragment constructor
     * records that fragment, and the context becomes the fragment's activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<MyStatsActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyStatsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyStatsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyStatsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
