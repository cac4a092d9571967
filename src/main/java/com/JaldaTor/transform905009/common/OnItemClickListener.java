/*
 * Callback that receives a clicked row's position and the item stored there.
 */
package com.JaldaTor.transform905009.common;

public interface OnItemClickListener<T> {
    public void onItemClick(int position, T data);
}
