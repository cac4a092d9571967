/*
 * Gson fills the row list by its SerializedName key; getRow returns null, not an empty list, when
 * the reply has no "row" key.
 */
package com.JaldaTor.transform905009.model.recipe;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the community recipe detail call (/recipesDetails): the matching recipes under "row";
 * the callers use only the first.
 */
public class MostPopularItemData {
    @SerializedName("row")
    private List<Row> row;

    public List<Row> getRow() {
        return row;
    }
}
