/*
 * Binds BadgesListFragment to its list layout. onCreate swaps this fragment's notifier in around
 * registration and the base onCreate. onCreateView inflates the list layout when the base returns
 * no view. onViewCreated fires the notifier, so onViewChanged assigns mRView and starts
 * onViewInjected. onDestroyView clears the view references, and the next created view sets them up
 * again from scratch.
 */
package com.JaldaTor.transform905009.me.options.my_activities.badges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BadgesListFragment_
    extends BadgesListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The listener attaches to whichever notifier is current, so this fragment's notifier is
        // installed for init_ and the base onCreate and then replaced by the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // With no view tree, before creation or after destruction, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class is asked first, and the list layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile_badges_list_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // mRView is cleared here and reassigned in onViewChanged, so each new view also gets a new
        // adapter from setUpRecyclerView.
        mRView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BadgesListFragment_.FragmentBuilder_ builder() {
        return new BadgesListFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mRView = ((RecyclerView) hasViews.internalFindViewById(R.id.common_recycler_view));
        // Runs after mRView is assigned, because setUpRecyclerView uses it immediately.
        onViewInjected();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BadgesListFragment_.FragmentBuilder_, BadgesListFragment>
    {


        @Override
        public BadgesListFragment build() {
            BadgesListFragment_ fragment_ = new BadgesListFragment_();
            // The builder adds no arguments of its own, and newInstance does not use it; it
            // constructs BadgesListFragment_ directly.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
