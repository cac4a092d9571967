/*
 * A cancel callback plus an apply callback carrying score and cost strings.
 */
package com.JaldaTor.transform905009.interfaces;

public interface OnTwoButtonFoodOrBrandListener {

    void onCancelPopup();

    void onApply(String score, String cost);
}
