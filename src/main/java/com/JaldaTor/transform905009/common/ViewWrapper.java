package com.JaldaTor.transform905009.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of RecyclerViewAdapterBase: holds the item view the adapter created, typed as that
 * view's class.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
