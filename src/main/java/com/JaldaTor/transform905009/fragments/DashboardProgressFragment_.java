/*
 * A subclass that injects DashboardProgressFragment's beans, inflates its layout and routes clicks
 * to its annotated handlers. In onCreate it swaps in its own view-changed notifier, injects the
 * dialog, presenter and session beans, and calls beforeView before the parent's onCreate runs.
 * When the view is created, the notifier triggers onViewChanged, which binds the chart field and
 * attaches the three click listeners. New instances come from builder(), which also backs
 * DashboardProgressFragment.newInstance.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.presenter.impl.ProgressPresenterImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardProgressFragment_
    extends DashboardProgressFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the length of creation, so this fragment's registration
        // goes to its own notifier and the previous one is restored afterward.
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
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to R.layout.in_progress_fragment when the parent class does not supply a
            // view.
            contentView_ = inflater.inflate(R.layout.in_progress_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The parent's onDestroyView runs first and releases the presenter; only then are the root
        // and chart references cleared.
        mProgressCharts = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean is fetched through getInstance_ using the hosting activity, so the fragment
        // must already be attached when onCreate runs.
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mProgressPresenter = ProgressPresenterImpl_.getInstance_(getActivity());
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        // Must come after the assignments above, because beforeView hands this fragment to
        // mProgressPresenter, which would otherwise still be null.
        beforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DashboardProgressFragment_.FragmentBuilder_ builder() {
        return new DashboardProgressFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // May be null if the layout lacks the id; the chart update methods in the parent
        // dereference this field directly.
        mProgressCharts = hasViews.internalFindViewById(R.id.progress_chart_with_images);
        View view_hide_progress = hasViews.internalFindViewById(R.id.hide_progress);
        View view_more = hasViews.internalFindViewById(R.id.more);
        View view_update_progress = hasViews.internalFindViewById(R.id.update_progress);
        if (view_hide_progress!= null) {
            view_hide_progress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardProgressFragment_.this.hideProgressTab();
                }

            });
        }
        if (view_more!= null) {
            view_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardProgressFragment_.this.more();
                }

            });
        }
        if (view_update_progress!= null) {
            view_update_progress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardProgressFragment_.this.updateProgress();
                }

            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DashboardProgressFragment_.FragmentBuilder_, DashboardProgressFragment>
    {


        @Override
        public DashboardProgressFragment build() {
            // The builder's argument bundle is copied onto the new fragment before it is returned.
            DashboardProgressFragment_ fragment_ = new DashboardProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
