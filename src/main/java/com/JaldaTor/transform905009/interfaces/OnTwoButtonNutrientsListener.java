/*
 * A cancel callback plus an apply callback carrying four strings: meal type, leaderboard, current
 * index and description.
 */
package com.JaldaTor.transform905009.interfaces;

public interface OnTwoButtonNutrientsListener {

    void onCancelPopup();

    void onApply(String mealType, String leaderboard, String currentIndex, String Description);
}
