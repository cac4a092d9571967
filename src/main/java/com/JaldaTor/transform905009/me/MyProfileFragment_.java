/*
 * Concrete MyProfileFragment that wires views and arguments. onCreate temporarily installs its own
 * notifier, then reads the mCurrentView argument, fetches the session instances and calls
 * beforeViews before restoring the previous notifier. onCreateView inflates my_profile_f when the
 * parent returns no view. onViewCreated notifies, which makes onViewChanged look up the views,
 * hook the Save click and call initView. onDestroyView drops the view references, and
 * FragmentBuilder_ creates instances carrying arguments.
 */
package com.JaldaTor.transform905009.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.widgets.MyProfileViewPager;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NewApi")
public final class MyProfileFragment_
    extends MyProfileFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public final static String M_CURRENT_VIEW_ARG = "mCurrentView";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the global notifier makes the registration inside init_ attach this fragment to
        // its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments, sessions and the cached context are ready before the base onCreate loads user
        // data.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these avoids holding the destroyed view; they are bound again by the next
        // onViewChanged.
        contentView_ = null;
        mTabLayout = null;
        mViewPager = null;
        mTitle = null;
        mSave = null;
        homeLogoIV = null;
        ivBack = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        beforeViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyProfileFragment_.FragmentBuilder_ builder() {
        return new MyProfileFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only mSave is checked here.
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.workout_header_tab_layout));
        mViewPager = ((MyProfileViewPager) hasViews.internalFindViewById(R.id.workout_view_pager));
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_header_text));
        mSave = ((TextView) hasViews.internalFindViewById(R.id.my_profile_save));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.home_logo));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.back));
        if (mSave != null) {
            mSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyProfileFragment_.this.save();
                }
            });
        }
        // Runs on every view creation, so the adapter and tabs are rebuilt whenever the view is
        // recreated.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // The field keeps -1 unless the key is present.
            if (args.containsKey(M_CURRENT_VIEW_ARG)) {
                mCurrentView = args.getInt(M_CURRENT_VIEW_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyProfileFragment_.FragmentBuilder_, MyProfileFragment>
    {


        @Override
        public MyProfileFragment build() {
            MyProfileFragment_ fragment_ = new MyProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Sets the start page index, e.g. mCurrentView(3) opens the settings page.
         */
        public MyProfileFragment_.FragmentBuilder_ mCurrentView(int mCurrentView) {
            args.putInt(M_CURRENT_VIEW_ARG, mCurrentView);
            return this;
        }
    }
}
