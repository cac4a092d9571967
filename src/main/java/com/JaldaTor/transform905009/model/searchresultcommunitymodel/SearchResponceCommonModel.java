package com.JaldaTor.transform905009.model.searchresultcommunitymodel;

import com.JaldaTor.transform905009.model.search_food.Row;

/**
 * A community food or recipe found by the live search or opened from it. It is the search row
 * (search_food.Row, which already carries the food and recipe keys of both and prints itself under
 * this name), taken under the name the search screens use.
 */
public class SearchResponceCommonModel extends Row {
}
