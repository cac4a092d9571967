/*
 * getItemView returns the view already made for an index, or else asks the adapter, passing the
 * most recently freed view for reuse. Subclasses call recycleItemsOutside once they know which
 * indices to show, and onDataChanged frees every view so each item's view is asked for again.
 */
package com.JaldaTor.transform905009.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that shows its items as the views its adapter makes. The item views are kept in a
 * layout that is never attached to a window; the wheel measures them and draws them itself.
 * Views of items that scroll away are handed back to the adapter for reuse.
 */
public abstract class AbstractWheelView extends AbstractWheel {

    /**
     * The parent given to the adapter when it makes item views.
     */
    protected LinearLayout mItemsLayout;

    /**
     * Views currently in use, keyed by item index.
     */
    private final SparseArray<View> mItemViews = new SparseArray<>();
    private final List<View> mRecycled = new ArrayList<>();

    public AbstractWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
    }

    /**
     * The view that shows the item at this index, made by the adapter or reused.
     */
    protected View getItemView(int index) {
        View view = mItemViews.get(index);
        if (view == null && mViewAdapter != null) {
            View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
            // A null result is not cached, so the adapter is asked again on the next call for this
            // index.
            view = mViewAdapter.getItem(index, convertView, mItemsLayout);
            if (view != null) {
                mItemViews.put(index, view);
            }
        }
        return view;
    }

    /**
     * Keeps the views of the items from first to last and frees the others for reuse.
     */
    protected void recycleItemsOutside(int first, int last) {
        // Walking backwards keeps removeAt from shifting entries still to be visited.
        for (int i = mItemViews.size() - 1; i >= 0; i--) {
            int index = mItemViews.keyAt(i);
            if (index < first || index > last) {
                mRecycled.add(mItemViews.valueAt(i));
                mItemViews.removeAt(i);
            }
        }
    }

    @Override
    protected void onDataChanged() {
        // Every item may have changed, so all views are made again.
        for (int i = 0; i < mItemViews.size(); i++) {
            mRecycled.add(mItemViews.valueAt(i));
        }
        mItemViews.clear();
        // Views are freed before the base class clamps the current item and requests layout.
        super.onDataChanged();
    }
}
