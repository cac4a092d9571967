/*
 * Binds ProgressChartsLines to the progress_charts_lines layout. Constructors register this
 * instance with its own notifier. onFinishInflate inflates the layout once and sends the
 * notification. onViewChanged then assigns mLineChart before calling init(), which configures that
 * chart. The build factories call onFinishInflate directly, so a view created in code is inflated
 * and bound before it is returned.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.JaldaTor.transform905009.R;
import com.github.mikephil.charting.charts.LineChart;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressChartsLines_
    extends ProgressChartsLines
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so that repeated onFinishInflate calls do not add the layout's
     * children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProgressChartsLines_(Context context) {
        super(context);
        init_();
    }

    public ProgressChartsLines_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProgressChartsLines_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ProgressChartsLines build(Context context) {
        ProgressChartsLines_ instance = new ProgressChartsLines_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The layout is inflated into this view only inside the guard. super.onFinishInflate runs on
     * every call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.progress_charts_lines, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers against this instance's notifier and then restores whichever notifier was current,
     * keeping the static swap confined to this constructor.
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

    public static ProgressChartsLines build(Context context, AttributeSet attrs) {
        ProgressChartsLines_ instance = new ProgressChartsLines_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressChartsLines build(Context context, AttributeSet attrs, int defStyle) {
        ProgressChartsLines_ instance = new ProgressChartsLines_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * mLineChart must be assigned first because init() configures it immediately. Any update call
     * before this point would dereference a null chart.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mLineChart = ((LineChart) hasViews.internalFindViewById(R.id.progress_line_chart));
        init();
    }

}
