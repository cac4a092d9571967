/*
 * Subclass of PlannerFragment that inflates planner_fragment_layout, finds the week strip and the
 * sticky list by id, and then calls onViewInjected. Its notifier is set up in onCreate, its layout
 * is inflated in onCreateView, and its view fields are bound when onViewCreated fires the
 * notifier. onDestroyView clears the view references, and they are bound again when the next view
 * is created.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class PlannerFragment_ extends PlannerFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because no content view is held
        // at those times.
        return ((contentView_ == null)? null : (T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is
        // then put back so other classes are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if there is one; otherwise the planner layout is inflated
        // here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.planner_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.recyclerViewWeeks = null;
        this.listViewStickyHeaders = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the view fields and then calls onViewInjected, so the
        // presenter is created only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerViewWeeks = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewWeeks));
        listViewStickyHeaders = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.listViewStickyHeaders));
        onViewInjected();
    }

    /**
     * A fluent builder for {@link PlannerFragment PlannerFragment}.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PlannerFragment> {

        @Override
        public PlannerFragment build() {
            // Creates the injecting subclass rather than the base class and copies the builder's
            // arguments onto it.
            PlannerFragment_ fragment_ = new PlannerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
