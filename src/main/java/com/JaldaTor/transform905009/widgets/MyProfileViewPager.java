/*
 * A ViewPager that ignores all touch input unless setSwipeEnable(true) is called. The flag starts
 * false, so paging by touch is off from construction.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyProfileViewPager extends ViewPager {

    boolean isSwipeAble;

    public MyProfileViewPager(Context context) {
        super(context);
    }

    public MyProfileViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setSwipeEnable(boolean isSwipeAble)
    {
        this.isSwipeAble=isSwipeAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The short circuit skips super when disabled, so the pager never starts tracking a drag.
        return isSwipeAble && super.onInterceptTouchEvent(motionEvent);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
      return isSwipeAble && super.onTouchEvent(motionEvent);
    }

}
