/*
 * Carries the isTip argument and wires the views and the session into LessonsFragment. The builder
 * stores isTip in the arguments Bundle. onCreate reads it back, sets the session and calls the
 * plain onCreate() before the framework onCreate runs. After the view is created, the notifier
 * calls onViewChanged, which finds the recycler and empty-text views and then runs setUpViews, so
 * the list is set up only once a view exists.
 */
package com.JaldaTor.transform905009.me.options.my_activities.my_lessons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonsFragment_
        extends LessonsFragment
        implements HasViews, OnViewChangedListener {

    public static final String IS_TIP_ARG = "isTip";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only during init_, so
        // registerOnViewChangedListener attaches to it and not to the notifier of another
        // component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fragment's default returns null when it has no layout id, so the lessons layout is
            // inflated here without attaching it to the container.
            contentView_ = inflater.inflate(R.layout.my_profile_lessons_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields lets the old view hierarchy be released while the fragment
        // instance lives on.
        contentView_ = null;
        mRView = null;
        mTvEmptyList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        onCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRView = (RecyclerView) hasViews.internalFindViewById(R.id.common_recycler_view);
        mTvEmptyList = (TextView) hasViews.internalFindViewById(R.id.common_empty);
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // isTip keeps its default of false when the Bundle or the key is missing.
            if (args.containsKey(IS_TIP_ARG)) {
                isTip = args.getBoolean(IS_TIP_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LessonsFragment> {

        @Override
        public LessonsFragment build() {
            // build returns a LessonsFragment_, so the argument injection and view wiring above
            // take effect.
            LessonsFragment_ fragment_ = new LessonsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isTip(boolean isTip) {
            args.putBoolean(IS_TIP_ARG, isTip);
            return this;
        }

    }

}
