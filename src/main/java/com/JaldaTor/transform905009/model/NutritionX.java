/*
 * Gson target for a response holding two lists of CommonItem under the keys "branded" and
 * "common". Either list stays null when its key is absent.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NutritionX {


    @SerializedName("branded")
    private List<CommonItem> branded;
    @SerializedName("common")
    private List<CommonItem> common;

    public List<CommonItem> getBranded() {
        return branded;
    }

    public void setBranded(List<CommonItem> branded) {
        this.branded = branded;
    }

    public void setCommon(List<CommonItem> common) {
        this.common = common;
    }

    public List<CommonItem> getCommon() {
        return common;
    }

    @Override
    public String toString() {
        // Prints only the common list.
        return
                "NutritionX{" +
                        ",common = '" + common + '\'' +
                        "}";
    }
}
