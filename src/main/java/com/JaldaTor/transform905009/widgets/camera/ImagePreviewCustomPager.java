/*
 * A RelativeLayout that wraps a ViewPager of selfies together with left and right arrow images
 * that step through the pages. The list here is the same instance the adapter reads, so
 * updatePager refreshes the pager by changing that list in place. init must run after mViewPager
 * and the arrows are bound (ImagePreviewCustomPager_.onViewChanged does this) and before
 * updatePager, which depends on the adapter that init creates. Page changes keep the arrows in
 * sync and report the selected week to an optional listener.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;

import java.util.ArrayList;
import java.util.List;

/**
 * Add Pager Layout
 */
public class ImagePreviewCustomPager extends RelativeLayout {
    /**
     * These fields are null until the subclass binds them after the layout is inflated.
     */
    ViewPager mViewPager;

    /**
     * This list is shared with the adapter, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<WorkoutSelfie> mImagesList = new ArrayList<>();
    private ImagePreviewCustomPagerAdapter mCustomPagerAdapter;
    /**
     * Receives the selected page position and that selfie's week number.
     */
    private OnItemClickListener<Integer> mItemClickListener;
    private Context mContext;
    ImageView mArrowLeft, mArrowRight;

    public ImagePreviewCustomPager(Context context) {
        super(context);
        mContext = context;
    }

    public ImagePreviewCustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ImagePreviewCustomPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Creates the adapter on the shared list and wires up the page listener; it has to run once,
     * after the views are bound.
     */
    void init() {

       mCustomPagerAdapter = new ImagePreviewCustomPagerAdapter(mImagesList, mContext);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The arrows are updated before the listener runs, so they are already correct for
                // the new page when the listener sees it.
                handleNavigationArrows(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position,
                            mImagesList.get(position).getWeekNumber());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setItemClickListener(OnItemClickListener<Integer> onItemClickListener) {

        mItemClickListener = onItemClickListener;
    }

    /**
     * Sets the type before notifyDataSetChanged so that rebuilt pages load the new kind of URL.
     * Because the adapter returns POSITION_NONE, every page is rebuilt. The arrows are refreshed
     * directly because moving to item 0 while already on it fires no page selection.
     */
    public void updatePager(List<WorkoutSelfie> imageUrls,String type) {
        mImagesList.clear();
        mImagesList.addAll(imageUrls);
        mCustomPagerAdapter.setType(type);
        mCustomPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, true);
        handleNavigationArrows(mViewPager.getCurrentItem());
    }

    /**
     * With three images: position 0 shows only the right arrow, position 2 shows only the left
     * arrow, and position 1 shows both. With zero or one image, no arrow shows.
     */
    private void handleNavigationArrows(int pos) {
        if (mImagesList.size() <= 1) {
            /**No arrows visible, page will not be scrolled*/
            showHideArrows(false, false);
        } else if (pos == 0) {
            /**First Image, only show right arrow*/
            showHideArrows(false, true);
        } else if (pos == mImagesList.size() - 1) {
            /**Last Image, only show left arrow*/
            showHideArrows(true, false);
        } else {
            /**All Arrows are visible*/
            showHideArrows(true, true);
        }
    }

    /**
     * Handles Arrows Visibility
     */
    private void showHideArrows(boolean isLeftShown, boolean isRightShown) {
        /**Hide all Arrows*/
        mArrowLeft.setVisibility(View.GONE);
        // Both arrows are hidden first, so each call sets the full state rather than adding to the
        // previous one.
        mArrowRight.setVisibility(View.GONE);
        if (isLeftShown) {
            mArrowLeft.setVisibility(View.VISIBLE);
        }
        if (isRightShown) {
            mArrowRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves one page back. At the first page the arrow is hidden, and ViewPager clamps a position
     * of -1 to 0.
     */
    protected void onLeftArrowClick() {
        int item = getItem(-1);
        mViewPager.setCurrentItem(item, true);
    }

    /**
     * Moves one page forward. Past the last page, ViewPager clamps the position to the last index.
     */
    protected void onRightArrowClick() {
        int item = getItem(+1);
        mViewPager.setCurrentItem(item, true);
    }

    /**
     * Returns the current page plus the given offset; callers pass -1 or +1.
     */
    private int getItem(int i) {
        return mViewPager.getCurrentItem() + i;
    }
}
