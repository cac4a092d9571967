/*
 * Adds layout inflation and chart lookup to ProgressGraphsFragment. onCreate registers the
 * fragment with its own notifier. onCreateView inflates the progress graph layout when the parent
 * returns no view. onViewCreated fires the notifier, which calls onViewChanged; that finds the
 * chart by id and runs init, so series stored before the view existed get drawn. onDestroyView
 * clears the view and the chart reference, so later updates are only stored. Instances come from
 * builder() through FragmentBuilder_.
 */
package com.JaldaTor.transform905009.me.options.my_progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.charts.ProgressCharts;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressGraphsFragment_
    extends ProgressGraphsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so the registration made in init_ lands on this
        // fragment's notifier, then the previous one is restored so other components register
        // elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup outside the view's
        // lifetime gives null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile_progress_graph_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the chart makes updateGraph skip drawing until a new view is created, instead
        // of drawing into a destroyed view.
        mProgressCharts = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProgressGraphsFragment_ .FragmentBuilder_ builder() {
        return new ProgressGraphsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast throws ClassCastException if the view with this id is not a ProgressCharts; if
        // no view has the id, the field is null and init draws nothing.
        mProgressCharts = ((ProgressCharts) hasViews.internalFindViewById(R.id.progress_chart));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProgressGraphsFragment>
    {
        @Override
        public ProgressGraphsFragment build() {
            ProgressGraphsFragment_ fragment_ = new ProgressGraphsFragment_();
            // args comes from FragmentBuilder; newInstance adds none, so the fragment gets an
            // empty arguments bundle.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
