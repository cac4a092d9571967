/*
 * Binds ProgressChartWithPics to its layout through the androidannotations view-change notifier.
 * Each constructor registers this instance as a listener on its own notifier. onFinishInflate
 * later inflates progress_charts_with_images into this view and fires the notification. That runs
 * onViewChanged, which looks up every child view, assigns the parent's fields and calls init().
 * The static build methods create an instance in code and call onFinishInflate themselves, since
 * no layout inflater would trigger it.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressChartWithPics_
    extends ProgressChartWithPics
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so a repeated onFinishInflate call never adds the layout's
     * children a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProgressChartWithPics_(Context context) {
        super(context);
        init_();
    }

    public ProgressChartWithPics_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProgressChartWithPics_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ProgressChartWithPics build(Context context) {
        ProgressChartWithPics_ instance = new ProgressChartWithPics_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The guarded block inflates the inner layout and sends the notification that binds the
     * fields. super.onFinishInflate then runs on every call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.progress_charts_with_images, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier the current static one just long enough to register, then
     * restores the previous notifier so other registrations are not redirected here.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets onViewChanged resolve ids within this view's own hierarchy.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ProgressChartWithPics build(Context context, AttributeSet attrs) {
        ProgressChartWithPics_ instance = new ProgressChartWithPics_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressChartWithPics build(Context context, AttributeSet attrs, int defStyle) {
        ProgressChartWithPics_ instance = new ProgressChartWithPics_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Every field is assigned before init(), which uses the tab host and both image views right
     * away. A cast throws ClassCastException if the layout uses a different view type for an id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabHost = ((TabHost) hasViews.internalFindViewById(R.id.graph_tab));
        mPicContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_graph_pics));
        mImVBefore = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.pick_before));
        mImVAfter = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.pick_after));
        mTvAfterWeek = ((TextView) hasViews.internalFindViewById(R.id.pick_after_week));
        mWeightCharts = ((ProgressChartsLines) hasViews.internalFindViewById(R.id.progress_weight_lines));
        mInchesBarsCharts = ((ProgressBarChart) hasViews.internalFindViewById(R.id.progress_inches_bars));
        init();
    }

}
