/*
 * A cancel callback plus an apply callback carrying the chosen filter value string.
 */
package com.JaldaTor.transform905009.interfaces;

public interface OnTwoButtonSelectedRecipeFilterListener {

    void onCancelPopup();

    void onApply(String filterValue);
}
