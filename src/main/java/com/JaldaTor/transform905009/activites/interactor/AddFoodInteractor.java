/*
 * Callback contract for a food-adding screen, where each method delivers one finished result:
 * loaded custom foods, recent foods, saved common items, grouped search results, or a no-data
 * notice that a food was deleted.
 */
package com.JaldaTor.transform905009.activites.interactor;

import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.model.RecentFoodHeader;
import com.JaldaTor.transform905009.model.RecentFoodItems;

import java.util.List;

public interface AddFoodInteractor {

    void onSuccessLoadCustomFoodItems(List<CustomFoods> customFoodsList);

    void onRecentLoaded(List<RecentFoodItems> recentFoodItems);

    void onFoodDeleted();

    void onSuccessLoadSavedFoodItems(List<CommonItem> commonItemList);

    void onSuccessSearchFoodResponse(List<RecentFoodHeader> recentFoodHeadersData);
}
