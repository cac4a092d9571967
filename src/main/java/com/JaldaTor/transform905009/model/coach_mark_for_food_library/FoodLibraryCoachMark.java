/*
 * Keeps four independent yes/no flags, all false on a new object, each reachable both as a public
 * field and through its is/set pair. @Expose marks all four for a Gson instance set to write only
 * exposed fields, and Serializable lets the object be stored with Java serialization.
 */
package com.JaldaTor.transform905009.model.coach_mark_for_food_library;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FoodLibraryCoachMark implements Serializable
{

    @Expose
    public boolean isFoodLibraryView;
    @Expose
    public boolean isCommunityFoodView;
    @Expose
    public boolean isCommunityRecipeView;
    @Expose
    public boolean isUpdateRecupeView;

    public boolean isFoodLibraryView()
    {
        return isFoodLibraryView;
    }

    public void setFoodLibraryView(boolean foodLibraryView)
    {
        isFoodLibraryView = foodLibraryView;
    }

    public boolean isCommunityFoodView()
    {
        return isCommunityFoodView;
    }

    public void setCommunityFoodView(boolean communityFoodView)
    {
        isCommunityFoodView = communityFoodView;
    }

    public boolean isCommunityRecipeView()
    {
        return isCommunityRecipeView;
    }

    public void setCommunityRecipeView(boolean communityRecipeView)
    {
        isCommunityRecipeView = communityRecipeView;
    }

    public boolean isUpdateRecupeView()
    {
        return isUpdateRecupeView;
    }

    public void setUpdateRecupeView(boolean updateRecupeView)
    {
        isUpdateRecupeView = updateRecupeView;
    }
}
