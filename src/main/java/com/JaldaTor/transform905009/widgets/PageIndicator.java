/*
 * Holds the shared state of the page indicators: the followed ViewPager, the current page and the
 * two paints coloured app_color and border_color. setViewPager registers this view as the pager's
 * page change listener, onPageSelected updates the current page and redraws, and subclasses read
 * getCount and mCurrentPage in their measure and draw code.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;

/**
 * Shows which page of a pager is showing: one mark per page, the current page's in the app colour,
 * the others in the border colour. Subclasses measure and draw the marks.
 */
public abstract class PageIndicator extends View implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;
    protected int mCurrentPage;
    protected final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintSelected.setColor(ContextCompat.getColor(context, R.color.app_color));
        mPaintUnselected.setColor(ContextCompat.getColor(context, R.color.border_color));
    }

    /**
     * Follows this pager from now on, starting at its current page.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Unregisters from the old pager so it no longer moves this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            mCurrentPage = mViewPager.getCurrentItem();
        }
        // The page count sets the measured size, so a layout pass is requested as well.
        requestLayout();
        invalidate();
    }

    protected int getCount() {
        // No pager or no adapter counts as 0 pages, which the subclasses draw as nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null) return 0;
        return mViewPager.getAdapter().getCount();
    }

    /**
     * Drag progress is ignored; the mark moves only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
