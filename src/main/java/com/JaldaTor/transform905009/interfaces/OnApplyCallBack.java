/*
 * Callback passing a result string when apply is clicked.
 */
package com.JaldaTor.transform905009.interfaces;

public interface OnApplyCallBack {

    void onApplyClick(String result);
}
