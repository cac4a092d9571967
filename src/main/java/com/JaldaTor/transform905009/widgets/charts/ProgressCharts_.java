/*
 * Connects ProgressCharts to the progress_charts layout, which supplies the tab host and the three
 * chart views. Each constructor handles registration, and onFinishInflate handles inflation and
 * triggers binding. onViewChanged finds the four child views, stores them in the parent's fields
 * and runs init() to build the tabs. The static build overloads mirror the three constructors and
 * trigger inflation themselves, so a view created through them is fully bound when returned.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressCharts_
    extends ProgressCharts
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation, which would duplicate the tab host and charts inside this view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProgressCharts_(Context context) {
        super(context);
        init_();
    }

    public ProgressCharts_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProgressCharts_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ProgressCharts build(Context context) {
        ProgressCharts_ instance = new ProgressCharts_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The guarded block inflates progress_charts and notifies listeners. super.onFinishInflate
     * runs afterwards in either case.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.progress_charts, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier only while registering and then puts the previous one
     * back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ProgressCharts build(Context context, AttributeSet attrs) {
        ProgressCharts_ instance = new ProgressCharts_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressCharts build(Context context, AttributeSet attrs, int defStyle) {
        ProgressCharts_ instance = new ProgressCharts_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * All four fields are set before init(), which needs the tab host to add tabs. A cast throws
     * ClassCastException if the layout uses another view type for one of these ids.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabHost = ((TabHost) hasViews.internalFindViewById(R.id.graph_tab));
        mWeightCharts = ((ProgressChartsLines) hasViews.internalFindViewById(R.id.progress_weight_lines));
        mInchesBarsCharts = ((ProgressBarChart) hasViews.internalFindViewById(R.id.progress_inches_bars));
        mBodyCompBarsCharts = ((ProgressBarChart) hasViews.internalFindViewById(R.id.progress_body_comp_bars));
        init();
    }

}
