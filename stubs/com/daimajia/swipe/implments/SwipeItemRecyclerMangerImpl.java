// Stand-in for daimajia's SwipeItemRecyclerMangerImpl (com.daimajia.swipelayout:library 1.2.0, served
// but built on the old support library): remembers which adapter position is open, so a recycled row
// shows the state of the position it is bound to; opening a row closes the others (the library's
// default single mode).
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Lacks the library's openItem, closeItem, closeAllItems, getOpenItems and setMode, so rows open
 * only by swiping and the library's Multiple mode is not available.
 */
public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> mAdapter;
    private final Set<Integer> mOpenPositions = new HashSet<>();
    /** Each row's layout and the position it is bound to now. */
    private final Map<SwipeLayout, int[]> mShownLayouts = Collections.synchronizedMap(new WeakHashMap<SwipeLayout, int[]>());

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        mAdapter = adapter;
    }

    public void bindView(View target, int position) {
        int resId = mAdapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        int[] boundPosition = mShownLayouts.get(swipeLayout);
        if (boundPosition == null) {
            final int[] box = new int[]{position};
            mShownLayouts.put(swipeLayout, box);
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    closeAllExcept(layout);
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    mOpenPositions.clear();
                    mOpenPositions.add(box[0]);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    mOpenPositions.remove(box[0]);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
        } else {
            boundPosition[0] = position;
        }
        swipeLayout.setOpenQuietly(mOpenPositions.contains(position));
    }

    /** Closes every shown row but the given one. */
    public void closeAllExcept(SwipeLayout layout) {
        SwipeLayout[] shown;
        synchronized (mShownLayouts) {
            shown = mShownLayouts.keySet().toArray(new SwipeLayout[0]);
        }
        for (SwipeLayout swipeLayout : shown) {
            if (swipeLayout != layout) {
                swipeLayout.close();
            }
        }
    }
}
