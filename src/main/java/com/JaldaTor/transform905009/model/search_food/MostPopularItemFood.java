/*
 * Gson fills the row list from the "row" key by name; getRow returns null when the key is missing,
 * so taking the first row needs both a null check and an empty check.
 */
package com.JaldaTor.transform905009.model.search_food;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the community food and recipe detail calls (/foodDetails, /recipesDetails): the
 * matching rows under "row"; the callers use only the first.
 */
public class MostPopularItemFood {
    @SerializedName("row")
    private List<Row> row;

    public List<Row> getRow() {
        return row;
    }
}
