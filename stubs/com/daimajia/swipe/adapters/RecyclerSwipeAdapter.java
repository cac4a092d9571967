// Stand-in for daimajia's RecyclerSwipeAdapter (com.daimajia.swipelayout:library 1.2.0, served but built
// on the old support library's RecyclerView): an AndroidX RecyclerView adapter whose rows hold a
// SwipeLayout (named by getSwipeLayoutResourceId), with mItemManger keeping their open state.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

/**
 * Lacks the library's item-manager methods such as openItem and closeAllItems.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public abstract int getSwipeLayoutResourceId(int position);
}
