/*
 * Gson-mapped group of eating-cycle plans with a name, title, description and a plan list under
 * the key "value". Its Helper loads one instance from Constants.Programs.getNutritionPlansV1() on
 * the first getNutritionPlans call and keeps it for later calls. NutritionPlanDetail.Helper reads
 * its plan lookups from that shared instance.
 */
package com.JaldaTor.transform905009.model;

import android.content.Context;
import android.content.res.TypedArray;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class for eating cycle
 */

@SuppressWarnings("unused")
public class NutritionTypeDetail implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("value")
    private List<NutritionPlanDetail> mPlanDetails;

    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("description")
    private String mDescription;

    public String getName() {
        return name;
    }

    public List<NutritionPlanDetail> getPlanDetails() {
        // A missing list gives a fresh empty ArrayList on each call, so additions to it are not
        // kept.
        return mPlanDetails == null ? new ArrayList<>() : mPlanDetails;
    }

    public List<NutritionPlanDetail> getClonedPlanDetails() {
        // Returns whatever Utility.deepClone gives, cast to a raw List; a null result passes
        // through as null.
        final Object object = Utility.deepClone(getPlanDetails());
        return object == null ? null : (List) object;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public static class Helper {

        /**
         * Captured once, when Helper is first loaded, so TransformApp.getAppContext() must already
         * return a context by then.
         */
        private static Context mContext = TransformApp.getAppContext();

        public static TypedArray getNutritionBackgroundImages() {
            // A TypedArray from obtainTypedArray is meant to be released with recycle() once read.
            return mContext.getResources().obtainTypedArray(R.array.nutrition_plans_bg_arr_active);
        }

        private static NutritionTypeDetail sNutritionType;

        public static NutritionTypeDetail getNutritionPlans() {
            // Cached only after a non-null load; a null result is fetched again on the next call.
            return sNutritionType == null ? sNutritionType = Constants.Programs.getNutritionPlansV1() : sNutritionType;
        }
    }
}
