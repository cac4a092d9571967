/*
 * Two no-argument signals reporting that a meal was added to or removed from favourites.
 */
package com.JaldaTor.transform905009.activites.interactor;

public interface MealsDetailInterator {
    void onMealAddedToFavourite();
    void onMealRemovedFromFavourite();
}
