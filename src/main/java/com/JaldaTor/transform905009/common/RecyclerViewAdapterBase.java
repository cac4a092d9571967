/*
 * Base RecyclerView adapter that keeps its rows in a list, fills that list from a ListFinder
 * through init, and wraps each subclass-built item view in a ViewWrapper holder. Subclasses build
 * views in onCreateItemView and can call setOnItemClickListener, which tags a view with its
 * position. A click reads that tag back and reports the item at that position to the listener
 * given to setOnItemClick. Most list changes are followed by adapter notifications, so the tagged
 * positions are refreshed when rows shift.
 */
package com.JaldaTor.transform905009.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerViewAdapterBase <T, V extends View> extends RecyclerView.Adapter<ViewWrapper<V>> {

    private static Animation animation = AnimationUtils.loadAnimation(TransformApp.getAppContext(),
            R.anim.item_animation_fall_down);
    private List<T> mItems = new ArrayList<>();
    private OnItemClickListener<T> mItemClickListener;
    /**
     * Reset to -1 by clear.
     */
    private int lastPosition = -1;

    public void init(ListFinder<T> finder) {
        if (finder == null)
            throw new RuntimeException("To initialize adapter with list , Please init list first");
        // The finder's list replaces the current one rather than being merged. A null result is
        // tolerated by getItemCount, which then reports 0.
        mItems = finder.findAll();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public final ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<V>(onCreateItemView(parent, viewType));
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    public T getItem(int pos) {
        return mItems.get(pos);
    }

    public List<T> getItemTotal() {
        return mItems;
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * Inserting at index 0 shifts every existing item down by one position, so those rows are
     * rebound to refresh their position tags.
     */
    public void addAtFirstIndex(T item) {
        mItems.add(0, item);
        notifyItemInserted(0);
        // With four items after the insert, this rebinds positions 1 to 3 (count 4 - 1 = 3).
        notifyItemRangeChanged(1, mItems.size() - 1);
    }

    public void add(T item) {
        mItems.add(item);
        // Appends rebind every row through notifyDataSetChanged, unlike the targeted notifications
        // used for inserts at the front.
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        lastPosition = -1;
        // No notification is sent here, so the displayed rows refresh only when the adapter is
        // notified elsewhere.
        mItems.clear();
    }

    /**
     * @return false if the position is not valid
     */
    public boolean remove(int pos) {
        // -1 is RecyclerView's NO_POSITION value, which a holder reports when it has no valid
        // adapter position.
        if (pos == -1)
            return false;
        if (mItems.size() <= pos)
            return false;
        // Removing position 2 from six items leaves five, and the range call below rebinds
        // positions 2 through 4 (count 5 - 2 = 3).
        mItems.remove(pos);
        notifyItemRemoved(pos);
        // The rows below move up one position and are rebound to refresh their position tags.
        notifyItemRangeChanged(pos, mItems.size() - pos);
        return true;
    }

    /**
     * updates item at given position
     */
    public void set(int pos, T item) {
        if (pos == -1)
            return;
        // A null item keeps the stored element, but the row is still refreshed.
        if (item != null)
            mItems.set(pos, item);
        notifyItemChanged(pos);
    }


    public void setOnItemClick(OnItemClickListener<T> itemClick) {
        this.mItemClickListener = itemClick;
    }

    protected void setOnItemClickListener(final View view, int pos) {
        // The tag holds the position from the last bind. The click handler reads it instead of
        // capturing pos, so it sees any position refreshed by later rebinds.
        view.setTag(pos);
        view.setOnClickListener(v -> {
            int pos1 = (int) v.getTag();
            // The missing-listener check runs at click time, not when the view is bound.
            if (mItemClickListener == null)
                throw new RuntimeException("To use on item click , Please set listener first");

            mItemClickListener.onItemClick(pos1, getItem(pos1));
        });
    }

}
