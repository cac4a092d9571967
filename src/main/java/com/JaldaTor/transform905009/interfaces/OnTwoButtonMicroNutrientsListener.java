/*
 * A cancel callback plus an apply callback carrying the micro-nutrients as one string.
 */
package com.JaldaTor.transform905009.interfaces;

public interface OnTwoButtonMicroNutrientsListener {

    void onCancelPopup();

    void onApply(String microNutrients);
}
