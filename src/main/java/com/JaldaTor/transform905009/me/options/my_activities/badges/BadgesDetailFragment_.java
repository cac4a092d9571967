/*
 * Wires BadgesDetailFragment to its layout and arguments. onCreate installs this fragment's
 * notifier and registers the fragment on it. It also restores the badge from the Serializable
 * argument before the base onCreate runs. onCreateView inflates the detail layout unless the base
 * class returned a view. onViewCreated fires the notifier, so onViewChanged finds the four views
 * and calls onViewInjected. The builder writes the badge under M_BADGES_ARG.
 */
package com.JaldaTor.transform905009.me.options.my_activities.badges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.Badges;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BadgesDetailFragment_
    extends BadgesDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The bundle key used both by the builder's mBadges and by injectFragmentArguments_; the two
     * must match or the badge never reaches mBadges.
     */
    public final static String M_BADGES_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener inside init_ attaches to whichever notifier is current.
        // This fragment's notifier is therefore swapped in around init_ and the base onCreate, and
        // the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view tree, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class is asked first; the detail layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile_badges_detail_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree. The fields are found again in onViewChanged
        // when a new view is created.
        contentView_ = null;
        mImBadgeIcon = null;
        mTvBadgeName = null;
        mTvDescription = null;
        mTvContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view is attached to the fragment, so internalFindViewById can search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BadgesDetailFragment_.FragmentBuilder_ builder() {
        return new BadgesDetailFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mImBadgeIcon = ((ImageView) hasViews.internalFindViewById(R.id.badge_item_icon));
        mTvBadgeName = ((TextView) hasViews.internalFindViewById(R.id.badge_item_name));
        mTvDescription = ((TextView) hasViews.internalFindViewById(R.id.badge_item_description));
        mTvContent = ((TextView) hasViews.internalFindViewById(R.id.badge_item_content));
        // Called only after all four fields are assigned, since setUpView writes to each of them.
        onViewInjected();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_BADGES_ARG)) {
                // Read in every onCreate, so a recreated fragment gets its badge back from the
                // same arguments bundle.
                mBadges = ((Badges) args.getSerializable(M_BADGES_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BadgesDetailFragment_.FragmentBuilder_, BadgesDetailFragment>
    {


        @Override
        public BadgesDetailFragment build() {
            BadgesDetailFragment_ fragment_ = new BadgesDetailFragment_();
            // args holds whatever the mBadges call put in. Without that call the fragment has no
            // badge and setUpView returns early.
            fragment_.setArguments(args);
            return fragment_;
        }

        public BadgesDetailFragment_.FragmentBuilder_ mBadges(Badges mBadges) {
            args.putSerializable(M_BADGES_ARG, mBadges);
            return this;
        }

    }

}
