/*
 * A fragment subclass that inflates and wires the live header view and forwards its clicks to the
 * parent fragment. During onCreate it installs its own view-changed notifier and registers itself
 * on it, then restores whatever notifier was active before. Once onViewCreated fires, that
 * notifier calls onViewChanged, which binds the title and thumbnail fields, attaches click
 * listeners and finally calls onViewInjected. Every view lookup goes through contentView_, which
 * exists only between onCreateView and onDestroyView. New instances are obtained through
 * builder(), which carries the argument bundle.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardLearnFragment_
    extends DashboardLearnFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier owned by this instance, so only this fragment's listeners are told when its
     * own view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // previous one. The registration inside init_ therefore lands on this fragment's notifier,
        // and the previous notifier is put back once creation ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view tree, so every lookup yields
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent class may supply its own view; only when it returns null is
        // R.layout.layout_header_live inflated, unattached, into the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_header_live, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views lets the old view tree be collected while the
        // fragment instance stays alive.
        contentView_ = null;
        mTvVideoTitle = null;
        thumbVideo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DashboardLearnFragment_.FragmentBuilder_ builder() {
        return new DashboardLearnFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null when an id is absent from the layout, so the bound fields may be
        // null and each listener is attached only if its view exists.
        mTvVideoTitle = hasViews.internalFindViewById(R.id.tvtitlevideo);
        thumbVideo = hasViews.internalFindViewById(R.id.thumbVideo);
        View view_imgCloseLive = hasViews.internalFindViewById(R.id.imgCloseLive);
        View view_playbtn = hasViews.internalFindViewById(R.id.playbtn);
        View view_viewMore = hasViews.internalFindViewById(R.id.viewMore);
        if (view_imgCloseLive!= null) {
            view_imgCloseLive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardLearnFragment_.this.onClick(view);
                }

            });
        }
        if (view_playbtn!= null) {
            view_playbtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardLearnFragment_.this.onClick(view);
                }

            });
        }
        if (view_viewMore!= null) {
            view_viewMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardLearnFragment_.this.onClick(view);
                }

            });
        }
        // Runs last, so the parent sees both bound fields and all click listeners already in
        // place.
        onViewInjected();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DashboardLearnFragment_.FragmentBuilder_, DashboardLearnFragment>
    {


        @Override
        public DashboardLearnFragment build() {
            // The builder's accumulated args bundle becomes the fragment's arguments before the
            // fragment is returned.
            DashboardLearnFragment_ fragment_ = new DashboardLearnFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
