/*
 * Combines a TabHost with three tabs, progress pictures, a weight line chart and an inches bar
 * chart, into one layout. These constructors leave every view field unset. ProgressChartWithPics_
 * inflates the layout, assigns the fields and then calls init(), which prepares the tab host,
 * enables full-screen viewing on both image views and adds the tabs. Callers then push data
 * through showProgressImages, updateLineChartProgress and updateBarChartProgress. Each of these
 * only forwards to a bound child view, so none of them may run before that binding has happened.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class ProgressChartWithPics extends RelativeLayout {

    /**
     * Set by every constructor and used afterwards for string, color and format lookups.
     */
    private Context mContext;

    TabHost mTabHost;

    LinearLayout mPicContainer;

    CustomImageWithLoader mImVBefore;

    CustomImageWithLoader mImVAfter;

    TextView mTvAfterWeek;

    ProgressChartsLines mWeightCharts;

    ProgressBarChart mInchesBarsCharts;

    public ProgressChartWithPics(final Context context) {
        super(context);
        mContext = context;
    }

    public ProgressChartWithPics(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ProgressChartWithPics(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * All view fields must already be bound. setup() must come before setUpTabs(), because a
     * TabHost cannot add tabs until it has located its tab widget and content frame.
     */
    void init() {
        mTabHost.setup();
        mImVBefore.setShowPlay(false);
        mImVBefore.setCanSeeFullScreen(true);
        mImVAfter.setShowPlay(false);
        mImVAfter.setCanSeeFullScreen(true);
        setUpTabs();
    }

    /**
     * The tab order is fixed here. The first tab added, pictures, is the one shown initially.
     */
    public void setUpTabs() {
        setNewTab(mTabHost, mContext.getString(R.string.pics), R.string.pics, R.id.graph_tab_pics);
        setNewTab(mTabHost, mContext.getString(R.string.weight), R.string.weight, R.id.graph_tab_weight);
        setNewTab(mTabHost, mContext.getString(R.string.inches), R.string.inches, R.id.graph_tab_inches);
    }

    public void showImageView(boolean shouldShown) {
        mPicContainer.setVisibility(shouldShown ? View.VISIBLE : View.GONE);
    }

    /**
     * The tag is the localized text and title is the string id shown in the indicator. The id
     * names the child view that becomes this tab's content.
     */
    private void setNewTab(final TabHost tabHost, final String tag, final int title, int id) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title));
        tabSpec.setContent(id);
        tabHost.addTab(tabSpec);
    }

    /**
     * The indicator is inflated with no parent, so its root layout params come from the tab widget
     * rather than from the XML.
     */
    private View getTabIndicator(Context context, int title) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_charts_tab_item, null);
        TextView tvTabTitle = view.findViewById(R.id.tab_title);
        tvTabTitle.setText(title);
        return view;
    }

    /**
     * weekPosition is zero-based, so 0 labels the after picture as week 1. The same defResId goes
     * to both images.
     */
    public void showProgressImages(String after, String before, int defResId, int weekPosition) {
        mTvAfterWeek.setText(mContext.getString(R.string.week, weekPosition+1));
        // The sentinel -1 hides the week label entirely, even though the text was already set to
        // week 0.
        mTvAfterWeek.setVisibility(weekPosition==-1 ? View.GONE : View.VISIBLE);
        mImVBefore.setUrl(before, defResId);
        mImVAfter.setUrl(after, defResId);
    }

    public void updateLineChartProgress(List<Entry> entryList) {
        mWeightCharts.
                setDataLabel("Weight").
                setXAxisLabelRotation(0).
                setIAxisValueFormatter(new MyXAxisValueFormatter(null, true)).
                updateLineChartProgress(entryList);
    }

    public void updateBarChartProgress(List<BarEntry> entryList) {
        mInchesBarsCharts.
                setDataLabel("Inches").
                setIAxisValueFormatter(new MyXAxisValueFormatter(null, true)).
                setUnit(mContext.getString(R.string.inches)).
                updateProgress(entryList);
    }

}
