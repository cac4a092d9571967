/*
 * Binds a mixed list of food entries into swipeable rows for the add-food screen. Each entry may
 * be a RecentFoodItems wrapper, a plain CommonItem or a CustomFoods. onBindViewHolder checks each
 * entry's runtime type and mealType and hands it to one of four bind methods, which fill the
 * title, quantity, brand, macros, image and check mark. Selection state lives in maps owned by the
 * hosting AddFoodActivity: binding reads those maps to set each model's selected flag, and the
 * check-mark click writes them and then rebinds every row. Row taps either call back into the
 * activity through onClickFoodList or, for community entries, post a JSON request and pass the
 * first returned row to onClickCommunityItem.
 */
package com.JaldaTor.transform905009.adapters;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.model.AddRecipeModel;
import com.JaldaTor.transform905009.model.RecentFoodItems;
import com.JaldaTor.transform905009.model.search_food.MostPopularItemFood;
import com.JaldaTor.transform905009.model.search_food.Row;
import com.JaldaTor.transform905009.model.searchresultcommunitymodel.SearchResponceCommonModel;
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is not bounded. Binding and the click handlers treat any element that is neither
 * RecentFoodItems nor CommonItem as CustomFoods, so an element of any other type ends up in a cast
 * to CustomFoods.
 */
public class AddFoodListAdapter<T> extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Holds the reference the caller passed in, not a copy. The delete handler removes entries
     * from this same list, so the caller sees the removal too.
     */
    private List<T> listFoods;
    private final Context mContext;
    /**
     * The constructor casts the context to this type, so passing any other Context throws
     * ClassCastException. It supplies the three selection maps, hasInternet, deleteTheRecipe and
     * openCreateRecipeActivity.
     */
    private final AddFoodActivity activity;
    /**
     * Assigned from the activity itself, which compiles only because AddFoodActivity implements
     * this interface. Every row callback therefore reaches the same activity.
     */
    private final onClickFoodList onClickFoodList;
    /**
     * When true, swipe-to-delete is disabled on every row. CommonItem rows then show the full
     * layout only when their mealType is 0.
     */
    private boolean isSearched;
    /**
     * -1 means "use the list size". getItemCount returns any other value unchanged.
     */
    private int showCount;
    /**
     * The SwipeLayout that most recently started opening. All view holders share it through the
     * outer instance, and the delete handler resets it to null.
     */
    SwipeLayout previousSwipe;
    /**
     * Endpoint for the community recipe detail POST. The same string is also passed as the request
     * tag.
     */
    private static final String BASE_URL_COMMUNITY_RECIPES = "https://foods-api.example/recipesDetails";
    /**
     * Endpoint for the community food detail POST. Like the recipe URL, it doubles as the request
     * tag.
     */
    private static final String BASE_URL_COMMUNITY_FOOD = "https://foods-api.example/foodDetails";

    /**
     * Search mode off and showCount -1, so every list entry is shown and rows can be swiped.
     */
    public AddFoodListAdapter(Context mContext, List<T> listFood) {
        this.showCount = -1;
        this.previousSwipe = null;
        this.mContext = mContext;
        this.listFoods = listFood;
        this.activity = (AddFoodActivity) mContext;
        this.onClickFoodList = this.activity;
        this.isSearched = false;
    }

    /**
     * Same as the two-argument form, with the caller choosing search mode. showCount stays -1, so
     * the full list size is used.
     */
    public AddFoodListAdapter(Context mContext, List<T> listFoods, boolean isSearched) {
        this.showCount = -1;
        this.previousSwipe = null;
        this.mContext = mContext;
        this.listFoods = listFoods;
        this.activity = (AddFoodActivity) mContext;
        this.isSearched = isSearched;
        this.onClickFoodList = this.activity;
    }

    /**
     * showCount is set to -1 and then replaced by the argument. Passing -1 gives the full list
     * size; any other number becomes the item count as it is.
     */
    public AddFoodListAdapter(Context mContext, List<T> listFoods, boolean isSearched, int showCount) {
        this.showCount = -1;
        this.previousSwipe = null;
        this.mContext = mContext;
        this.listFoods = listFoods;
        this.activity = (AddFoodActivity) mContext;
        this.isSearched = isSearched;
        this.showCount = showCount;
        this.onClickFoodList = this.activity;
    }

    /**
     * Swaps in a new list and search mode, and asks the RecyclerView to rebind every visible row
     * through notifyDataSetChanged.
     */
    public void notifyData(List<T> listFoods, boolean isSearched) {
        this.listFoods = listFoods;
        notifyDataSetChanged();
        this.isSearched = isSearched;
    }

    /**
     * Every row inflates the same add_food_item_view layout; viewType is not read. The differences
     * between entry kinds come from the bind methods showing and hiding views.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.add_food_item_view, parent, false));
    }

    /**
     * Rows are recycled, so each bind method sets visibility on the views it uses instead of
     * relying on layout defaults. Views it does not touch keep their values from the row's
     * previous binding.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddFoodListAdapter.ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            // mItemManger comes from RecyclerSwipeAdapter. bindView lets the swipe library track
            // each position's open or closed state on the recycled row.
            this.mItemManger.bindView(mViewHolder.itemView, position);
            // Search results cannot be swiped open, so the delete button is reachable only outside
            // search mode.
            if (this.isSearched) {
                mViewHolder.swipeMenuListView.setSwipeEnabled(false);
            } else {
                mViewHolder.swipeMenuListView.setSwipeEnabled(true);
            }
            // A null entry returns before any view is touched.
            if (this.listFoods.get(position) == null) {
                return;
            }
            // The order of checks matters. mealType 1 is tested before isCustom and isRecipe, so a
            // community entry is drawn by bindRecipeFoodCommunityData whatever the wrapper's other
            // flags say. For example, mealType 1 with isCustom true still takes the community
            // branch.
            if (this.listFoods.get(position) instanceof RecentFoodItems) {
                RecentFoodItems recentFoodItems = (RecentFoodItems) this.listFoods.get(position);
                if (recentFoodItems.getMealType() == 1) {
                    bindRecipeFoodCommunityData(mViewHolder, recentFoodItems.getSearchResponceCommonModel(), recentFoodItems.getMealType());
                } else if (recentFoodItems.isCustom()) {
                    bindCustomFoodData(mViewHolder, recentFoodItems.getCustomFoods());
                } else if (recentFoodItems.isRecipe()) {
                    bindRecentFoodData(mViewHolder, recentFoodItems.getAddRecipeModel(), recentFoodItems.getMealType());
                } else {
                    bindIxFoodData(mViewHolder, recentFoodItems.getCommonItem(), recentFoodItems.getMealType());
                }
            } else if (this.listFoods.get(position) instanceof CommonItem) {
                // A bare CommonItem is bound with mealType -1. In search mode it therefore fails
                // the mealType == 0 test in bindIxFoodData and gets the compact layout; outside
                // search it gets the full one.
                bindIxFoodData(mViewHolder, (CommonItem) this.listFoods.get(position), -1);
            } else {
                // Any remaining element is cast to CustomFoods here.
                bindCustomFoodData(mViewHolder, (CustomFoods) this.listFoods.get(position));
            }
        }
    }

    /**
     * Draws a community entry in one of two layouts, chosen by the model's isCustom flag. Custom
     * community foods show brand, servings and an image chosen by storage permission. Community
     * recipes hide the brand, use the recipe name and measurement, and take their image from the
     * image-name rule. Both layouts hide the check mark, so community rows cannot be selected.
     */
    private void bindRecipeFoodCommunityData(ViewHolder ix_holder, SearchResponceCommonModel splitedMealFoodsModel, int mealType) {
        if (splitedMealFoodsModel.isCustom()) {
            ix_holder.tvBrand.setVisibility(View.VISIBLE);
            ix_holder.tvQuantity.setVisibility(View.VISIBLE);
            // An empty or null food name leaves tvTitle unchanged.
            if (!TextUtils.isEmpty(splitedMealFoodsModel.getFoodName())) {
                ix_holder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(splitedMealFoodsModel.getFoodName()));
            }
            // The quantity text joins the serving count and serving size with one space. Parts
            // that render as 2 and cup give "2 cup".
            StringBuilder sb = new StringBuilder();
            sb.append(splitedMealFoodsModel.getNumberOfServings());
            sb.append(" ");
            sb.append(splitedMealFoodsModel.getServingSize());
            String measure = sb.toString();
            ix_holder.tvQuantity.setText("" + measure);
            ix_holder.tvBrand.setText(splitedMealFoodsModel.getBrandName());
            ix_holder.imgItemChecked.setVisibility(View.GONE);
            ix_holder.llMacros.setVisibility(View.VISIBLE);
            setMacrosValues(ix_holder, splitedMealFoodsModel.getCarbs(), splitedMealFoodsModel.getProtein(), splitedMealFoodsModel.getFat(), splitedMealFoodsModel.getCalories());
            setImageCustomFoodCommunity(ix_holder, splitedMealFoodsModel);
            return;
        }
        // INVISIBLE hides the brand text but, unlike GONE, keeps its space in the layout.
        ix_holder.tvBrand.setVisibility(View.INVISIBLE);
        // Substring test: an image name containing "no" anywhere gets the placeholder drawable.
        // Any other name goes to ImageLoading.setRecipeImage together with the recipe ID and the
        // same placeholder.
        if (!splitedMealFoodsModel.getImageName().contains("no")) {
            ImageLoading.setRecipeImage(splitedMealFoodsModel.getImageName(), this.mContext, splitedMealFoodsModel.getRecipeID(), R.drawable.quickadd_placeholder, ix_holder.ivFood);
        } else {
            ix_holder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
        }
        ix_holder.imgItemChecked.setVisibility(View.GONE);
        ix_holder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(splitedMealFoodsModel.getRecipeName()));
        ix_holder.llMacros.setVisibility(View.VISIBLE);
        setMacrosValues(ix_holder, splitedMealFoodsModel.getCarbs(), splitedMealFoodsModel.getProtein(), splitedMealFoodsModel.getFat(), splitedMealFoodsModel.getCalories());
        // Recipes build their quantity from recipe servings and recipe measurement instead of the
        // food serving fields used in the custom branch.
        StringBuilder sb = new StringBuilder();
        sb.append(splitedMealFoodsModel.getRecipeServings());
        sb.append(" ");
        sb.append(splitedMealFoodsModel.getRecipeMeasurement());
        String servingSize = sb.toString();
        ix_holder.tvQuantity.setText("" + servingSize);
    }

    private void setImageCustomFoodCommunity(ViewHolder ix_holder, SearchResponceCommonModel ix_food) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. Without the storage permission,
        // ivFood shows the dummy image.
        if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
            // Unlike setImageCustomFood, there is no "no" test on the name here, and the fallback
            // drawable is ix_dummy rather than quickadd_placeholder.
            ImageLoading.setCustomFoodImage(ix_food.getImageName(), this.mContext, ix_food.getFoodId(), R.drawable.ix_dummy, ix_holder.ivFood);
        } else {
            ix_holder.ivFood.setImageResource(R.drawable.ix_dummy);
        }
    }

    /**
     * Binds a saved recipe from the recent list. The model's selected flag is overwritten on every
     * bind from the activity's recipe map, keyed by food ID, so that map is the source of truth
     * for the check icon. An entry toggled in the map shows the filled icon on its next bind.
     */
    private void bindRecentFoodData(ViewHolder ix_holder, AddRecipeModel splitedMealFoodsModel, int mealType) {
        ix_holder.tvBrand.setVisibility(View.INVISIBLE);
        ix_holder.imgItemChecked.setVisibility(View.VISIBLE);
        if (this.activity.getRecipeSelectedMap().containsKey(splitedMealFoodsModel.getFoodId())) {
            splitedMealFoodsModel.setSelected(true);
            ix_holder.imgItemChecked.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
        } else {
            splitedMealFoodsModel.setSelected(false);
            ix_holder.imgItemChecked.setImageResource(R.drawable.check);
        }
        // Same substring rule as for community recipes. Here the image path and the food ID are
        // passed to the loader.
        if (!splitedMealFoodsModel.getImagePathRecipe().contains("no")) {
            ImageLoading.setRecipeImage(splitedMealFoodsModel.getImagePathRecipe(), this.mContext, splitedMealFoodsModel.getFoodId(), R.drawable.quickadd_placeholder, ix_holder.ivFood);
        } else {
            ix_holder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
        }
        // The title comes from getSingleDayMealName rather than a food name.
        ix_holder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(splitedMealFoodsModel.getSingleDayMealName()));
        ix_holder.llMacros.setVisibility(View.VISIBLE);
        setMacrosValues(ix_holder, splitedMealFoodsModel.getCarb(), splitedMealFoodsModel.getPro(), splitedMealFoodsModel.getFat(), splitedMealFoodsModel.getCal());
        StringBuilder sb = new StringBuilder();
        sb.append(splitedMealFoodsModel.getServingNumber());
        sb.append(" ");
        sb.append(splitedMealFoodsModel.getServingMeasure());
        String servingSize = sb.toString();
        ix_holder.tvQuantity.setText("" + servingSize);
    }

    /**
     * Binds a CommonItem. The selected flag comes from the activity's recent-foods map keyed by
     * tag ID. The image source is picked in this order: outside search, the asset image first;
     * then the photo thumb; then the asset image; otherwise the placeholder. For example, a
     * searched item whose photo exists but has a null thumb gets the placeholder even if it has an
     * asset image, because the photo branch is entered first.
     */
    private void bindIxFoodData(ViewHolder ix_holder, CommonItem splitedMealFoodsModel, int mealType) {
        ix_holder.tvBrand.setVisibility(View.VISIBLE);
        if (this.activity.getRecentFoodsSelectedMap().containsKey(splitedMealFoodsModel.getTagId())) {
            splitedMealFoodsModel.setSelected(true);
        } else {
            splitedMealFoodsModel.setSelected(false);
        }
        // Outside search mode the asset image wins even when a photo thumb is also present.
        if (!this.isSearched && splitedMealFoodsModel.getAsset_image() != null) {
            Glide.with(this.mContext).load(splitedMealFoodsModel.getAsset_image()).into(ix_holder.ivFood);
        } else if (splitedMealFoodsModel.getPhoto() != null) {
            if (splitedMealFoodsModel.getPhoto().getThumb() != null) {
                Glide.with(this.mContext).load(splitedMealFoodsModel.getPhoto().getThumb()).into(ix_holder.ivFood);
            } else {
                ix_holder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
            }
        } else if (splitedMealFoodsModel.getAsset_image() != null) {
            Glide.with(this.mContext).load(splitedMealFoodsModel.getAsset_image()).into(ix_holder.ivFood);
        } else {
            ix_holder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
        }
        if (!TextUtils.isEmpty(splitedMealFoodsModel.getFoodName())) {
            ix_holder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(splitedMealFoodsModel.getFoodName()));
        }
        // The condition reduces to !isSearched || mealType == 0. A recent item with mealType 0 in
        // search keeps the full row. A bare CommonItem in search, passed -1, falls into the
        // compact branch.
        if (!this.isSearched || (this.isSearched && mealType == 0)) {
            ix_holder.llMacros.setVisibility(View.VISIBLE);
            setMacrosValues(ix_holder, splitedMealFoodsModel.getCarb(), splitedMealFoodsModel.getPro(), splitedMealFoodsModel.getFat(), splitedMealFoodsModel.getCal());
            ix_holder.imgItemChecked.setVisibility(View.VISIBLE);
            // The icon follows the flag just copied from the recent-foods map, so a row toggled
            // earlier keeps its icon after recycling.
            if (splitedMealFoodsModel.isSelected()) {
                ix_holder.imgItemChecked.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
            } else {
                ix_holder.imgItemChecked.setImageResource(R.drawable.check);
            }
            ix_holder.tvQuantity.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(splitedMealFoodsModel.getServingQty());
            sb.append(" ");
            sb.append(splitedMealFoodsModel.getServingUnit());
            String servingSize = sb.toString();
            ix_holder.tvQuantity.setText("" + servingSize);
            // Sets brand text from getBrand_name. The block below may replace it with
            // getBrandName.
            ix_holder.tvBrand.setText(splitedMealFoodsModel.getBrand_name());
        } else {
            ix_holder.tvBrand.setVisibility(View.VISIBLE);
            // In the compact layout the brand line shows only when isNix_item_id() gives a
            // non-empty value; otherwise it is GONE and frees its space.
            if (!TextUtils.isEmpty(splitedMealFoodsModel.isNix_item_id())) {
                ix_holder.tvBrand.setVisibility(View.VISIBLE);
            } else {
                ix_holder.tvBrand.setVisibility(View.GONE);
            }
            // Quantity, macros and check mark become INVISIBLE, so compact rows cannot be ticked.
            // Their space is kept in the layout.
            ix_holder.tvQuantity.setVisibility(View.INVISIBLE);
            ix_holder.llMacros.setVisibility(View.INVISIBLE);
            ix_holder.imgItemChecked.setVisibility(View.INVISIBLE);
        }
        // Runs for both layouts and prefers getBrandName over getBrand_name. When both are empty,
        // tvBrand keeps whatever text it already had.
        if (!TextUtils.isEmpty(splitedMealFoodsModel.getBrandName())) {
            ix_holder.tvBrand.setText("" + splitedMealFoodsModel.getBrandName());
        } else if (!TextUtils.isEmpty(splitedMealFoodsModel.getBrand_name())) {
            ix_holder.tvBrand.setText("" + splitedMealFoodsModel.getBrand_name());
        }
    }

    /**
     * Binds a custom food in the full layout every time: brand, quantity, macros, image and check
     * mark. The selected flag is refreshed from the activity's custom-foods map, keyed by food ID,
     * before the check icon is chosen.
     */
    private void bindCustomFoodData(ViewHolder ix_holder, CustomFoods ix_food) {
        ix_holder.tvBrand.setVisibility(View.VISIBLE);
        if (this.activity.getCustomFoodsSelectedMap().containsKey(ix_food.getFoodID())) {
            ix_food.setSelected(true);
        } else {
            ix_food.setSelected(false);
        }
        ix_holder.tvQuantity.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(ix_food.getFoodName())) {
            ix_holder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(ix_food.getFoodName()));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ix_food.getNumberOfServings());
        sb.append(" ");
        sb.append(ix_food.getServingSize());
        String measure = sb.toString();
        ix_holder.tvQuantity.setText("" + measure);
        ix_holder.tvBrand.setText(ix_food.getBrandName());
        ix_holder.imgItemChecked.setVisibility(View.VISIBLE);
        ix_holder.llMacros.setVisibility(View.VISIBLE);
        setMacrosValues(ix_holder, ix_food.getCarbs(), ix_food.getProtein(), ix_food.getFat(), ix_food.getCalories());
        // The image depends on the storage permission and the image-name rule in
        // setImageCustomFood.
        setImageCustomFood(ix_holder, ix_food);
        if (ix_food.isSelected()) {
            ix_holder.imgItemChecked.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
        } else {
            ix_holder.imgItemChecked.setImageResource(R.drawable.check);
        }
    }

    /**
     * Loads a custom food's picture through ImageLoading.setCustomFoodImage using its image name
     * and food ID, with quickadd_placeholder as the fallback drawable.
     */
    void setImageCustomFood(ViewHolder ix_holder, CustomFoods ix_food) {
        if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
            // Same rule as for recipes: a name containing "no" takes the placeholder, as does a
            // missing permission.
            if (!ix_food.getImage_name().contains("no")) {
                ImageLoading.setCustomFoodImage(ix_food.getImage_name(), this.mContext, ix_food.getFoodID(), R.drawable.quickadd_placeholder, ix_holder.ivFood);
            } else {
                ix_holder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
            }
        } else {
            ix_holder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
        }
    }

    /**
     * Parameters come in the order carbs, protein, fat, calories, and every caller passes them in
     * that order. Each value goes through Utility.getRoundedValue. Protein, fat and carbs get the
     * R.string.grams suffix; calories get no unit.
     */
    void setMacrosValues(ViewHolder ix_holder, double carbs, double pro, double fat, double cal) {
        ix_holder.mealPro.setText(new StringBuffer().append(Utility.getRoundedValue(pro)).append(this.mContext.getResources().getString(R.string.grams)));
        ix_holder.mealCal.setText(new StringBuffer().append(Utility.getRoundedValue(cal)));
        ix_holder.mealFat.setText(new StringBuffer().append(Utility.getRoundedValue(fat)).append(this.mContext.getResources().getString(R.string.grams)));
        ix_holder.mealCarb.setText(new StringBuffer().append(Utility.getRoundedValue(carbs)).append(this.mContext.getResources().getString(R.string.grams)));
    }

    /**
     * A showCount other than -1 is returned directly, whatever the list's length. Otherwise the
     * count is the list size.
     */
    public int getItemCount() {
        if (this.showCount != -1) {
            return this.showCount;
        }
        return this.listFoods.size();
    }

    /**
     * Does nothing and gives no callback when activity.hasInternet() is false. Otherwise it posts
     * {"recipeId": id} at HIGH priority. On success it copies the first returned row into a new
     * SearchResponceCommonModel, marks it with the caller's isCustom and isRecipe flags, and hands
     * it to onClickCommunityItem.
     */
    public void fatchTheCommunityRecipesData(String id, final boolean isCustom, final boolean isRecipe) {
        if (this.activity.hasInternet()) {
            JSONObject jsonObject = getJSONObjectForCommuntyRecipe(id);
            AndroidNetworking.post(BASE_URL_COMMUNITY_RECIPES).addJSONObjectBody(jsonObject).setTag(BASE_URL_COMMUNITY_RECIPES).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
                public void onResponse(JSONObject response) {
                    try {
                        // throws if the response has no "row" array
                        response.getJSONArray("row");
                        // Gson parses the whole response a second time into MostPopularItemFood;
                        // only its row list is read afterwards.
                        MostPopularItemFood mostPopularItemFood = new Gson().fromJson(response.toString(), MostPopularItemFood.class);
                        Log.e("onError", "onError");
                        // A null or empty row list ends the handler without any callback.
                        if (mostPopularItemFood.getRow() != null && mostPopularItemFood.getRow().size() != 0) {
                            // Only element 0 of the row list is copied; any further rows are
                            // ignored. Both recipe and food fields are copied, so the same model
                            // serves either kind.
                            SearchResponceCommonModel communityResponeModel = new SearchResponceCommonModel();
                            communityResponeModel.setCommunity(((Row) mostPopularItemFood.getRow().get(0)).getCommunity());
                            communityResponeModel.setCalories(((Row) mostPopularItemFood.getRow().get(0)).getCalories());
                            communityResponeModel.setCarbs(((Row) mostPopularItemFood.getRow().get(0)).getCarbs());
                            communityResponeModel.setCreated(((Row) mostPopularItemFood.getRow().get(0)).getCreated());
                            communityResponeModel.setFat(((Row) mostPopularItemFood.getRow().get(0)).getFat());
                            communityResponeModel.setCreatedAt(((Row) mostPopularItemFood.getRow().get(0)).getCreatedAt());
                            communityResponeModel.setEmail(((Row) mostPopularItemFood.getRow().get(0)).getEmail());
                            communityResponeModel.setId(((Row) mostPopularItemFood.getRow().get(0)).getId());
                            communityResponeModel.setImageName(((Row) mostPopularItemFood.getRow().get(0)).getImageName());
                            communityResponeModel.setLanguage(((Row) mostPopularItemFood.getRow().get(0)).getLanguage());
                            communityResponeModel.setLikesCount(((Row) mostPopularItemFood.getRow().get(0)).getLikesCount());
                            communityResponeModel.setRecipeIngredients(((Row) mostPopularItemFood.getRow().get(0)).getRecipeIngredients());
                            communityResponeModel.setUserId(((Row) mostPopularItemFood.getRow().get(0)).getUserId());
                            communityResponeModel.setRecipeID(((Row) mostPopularItemFood.getRow().get(0)).getRecipeID());
                            communityResponeModel.setRecipeServings(((Row) mostPopularItemFood.getRow().get(0)).getRecipeServings());
                            communityResponeModel.setRecipeCategory(((Row) mostPopularItemFood.getRow().get(0)).getRecipeCategory());
                            communityResponeModel.setRecipeMeasurement(((Row) mostPopularItemFood.getRow().get(0)).getRecipeMeasurement());
                            communityResponeModel.setRecipeName(((Row) mostPopularItemFood.getRow().get(0)).getRecipeName());
                            communityResponeModel.setRecipeInstructions(((Row) mostPopularItemFood.getRow().get(0)).getRecipeInstructions());
                            communityResponeModel.setUserName(((Row) mostPopularItemFood.getRow().get(0)).getUserName());
                            communityResponeModel.setBrandName(((Row) mostPopularItemFood.getRow().get(0)).getBrandName());
                            communityResponeModel.setNumberOfServings(((Row) mostPopularItemFood.getRow().get(0)).getNumberOfServings());
                            communityResponeModel.setProtein(((Row) mostPopularItemFood.getRow().get(0)).getProtein());
                            communityResponeModel.setServingSize(((Row) mostPopularItemFood.getRow().get(0)).getServingSize());
                            communityResponeModel.setFoodId(((Row) mostPopularItemFood.getRow().get(0)).getFoodId());
                            // Instructions is filled from the row's recipe instructions, the same
                            // source as RecipeInstructions.
                            communityResponeModel.setInstructions(((Row) mostPopularItemFood.getRow().get(0)).getRecipeInstructions());
                            communityResponeModel.setFoodIngredients(((Row) mostPopularItemFood.getRow().get(0)).getFoodIngredients());
                            communityResponeModel.setFoodCategory(((Row) mostPopularItemFood.getRow().get(0)).getFoodCategory());
                            communityResponeModel.setLikesCount(((Row) mostPopularItemFood.getRow().get(0)).getLikesCount());
                            communityResponeModel.setFoodName(((Row) mostPopularItemFood.getRow().get(0)).getFoodName());
                            communityResponeModel.setRecipeType(((Row) mostPopularItemFood.getRow().get(0)).getRecipeType());
                            // These two flags come from the tapped list entry, not from the server
                            // response. The receiver therefore sees the same custom and recipe
                            // kind the row had.
                            communityResponeModel.setCustom(isCustom);
                            communityResponeModel.setRecipe(isRecipe);
                            AddFoodListAdapter.this.onClickFoodList.onClickCommunityItem(communityResponeModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are only logged. The activity gets no callback, so the tap has
                // no visible effect.
                public void onError(ANError anError) {
                    Log.e("onError", "onError" + anError.getMessage());
                }
            });
        }
    }

    /**
     * Builds the body {"recipeId": id}. With org.json, putting a null value removes the key, so a
     * null id gives an empty object.
     */
    private JSONObject getJSONObjectForCommuntyRecipe(String id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("recipeId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same flow as fatchTheCommunityRecipesData, but it posts {"foodId": id} to the food endpoint.
     * The response is parsed and copied into SearchResponceCommonModel in exactly the same way.
     */
    public void fatchTheCommunityFoodData(String id, final boolean isCustom, final boolean isRecipe) {
        if (this.activity.hasInternet()) {
            JSONObject jsonObject = getJSONObjectForCommuntyFoodRecipe(id);
            AndroidNetworking.post(BASE_URL_COMMUNITY_FOOD).addJSONObjectBody(jsonObject).setTag(BASE_URL_COMMUNITY_FOOD).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
                public void onResponse(JSONObject response) {
                    try {
                        // throws if the response has no "row" array
                        response.getJSONArray("row");
                        MostPopularItemFood mostPopularItemFood = new Gson().fromJson(response.toString(), MostPopularItemFood.class);
                        Log.e("onError", "onError");
                        // Empty or missing rows again end without a callback.
                        if (mostPopularItemFood.getRow() != null && mostPopularItemFood.getRow().size() != 0) {
                            // Copies the first row field by field, as in the recipe request. The
                            // caller's isCustom and isRecipe flags are set last.
                            SearchResponceCommonModel communityResponeModel = new SearchResponceCommonModel();
                            communityResponeModel.setCommunity(((Row) mostPopularItemFood.getRow().get(0)).getCommunity());
                            communityResponeModel.setCalories(((Row) mostPopularItemFood.getRow().get(0)).getCalories());
                            communityResponeModel.setCarbs(((Row) mostPopularItemFood.getRow().get(0)).getCarbs());
                            communityResponeModel.setCreated(((Row) mostPopularItemFood.getRow().get(0)).getCreated());
                            communityResponeModel.setFat(((Row) mostPopularItemFood.getRow().get(0)).getFat());
                            communityResponeModel.setCreatedAt(((Row) mostPopularItemFood.getRow().get(0)).getCreatedAt());
                            communityResponeModel.setEmail(((Row) mostPopularItemFood.getRow().get(0)).getEmail());
                            communityResponeModel.setId(((Row) mostPopularItemFood.getRow().get(0)).getId());
                            communityResponeModel.setImageName(((Row) mostPopularItemFood.getRow().get(0)).getImageName());
                            communityResponeModel.setLanguage(((Row) mostPopularItemFood.getRow().get(0)).getLanguage());
                            communityResponeModel.setLikesCount(((Row) mostPopularItemFood.getRow().get(0)).getLikesCount());
                            communityResponeModel.setRecipeIngredients(((Row) mostPopularItemFood.getRow().get(0)).getRecipeIngredients());
                            communityResponeModel.setUserId(((Row) mostPopularItemFood.getRow().get(0)).getUserId());
                            communityResponeModel.setRecipeID(((Row) mostPopularItemFood.getRow().get(0)).getRecipeID());
                            communityResponeModel.setRecipeServings(((Row) mostPopularItemFood.getRow().get(0)).getRecipeServings());
                            communityResponeModel.setRecipeCategory(((Row) mostPopularItemFood.getRow().get(0)).getRecipeCategory());
                            communityResponeModel.setRecipeMeasurement(((Row) mostPopularItemFood.getRow().get(0)).getRecipeMeasurement());
                            communityResponeModel.setRecipeName(((Row) mostPopularItemFood.getRow().get(0)).getRecipeName());
                            communityResponeModel.setRecipeInstructions(((Row) mostPopularItemFood.getRow().get(0)).getRecipeInstructions());
                            communityResponeModel.setUserName(((Row) mostPopularItemFood.getRow().get(0)).getUserName());
                            communityResponeModel.setBrandName(((Row) mostPopularItemFood.getRow().get(0)).getBrandName());
                            communityResponeModel.setNumberOfServings(((Row) mostPopularItemFood.getRow().get(0)).getNumberOfServings());
                            communityResponeModel.setProtein(((Row) mostPopularItemFood.getRow().get(0)).getProtein());
                            communityResponeModel.setServingSize(((Row) mostPopularItemFood.getRow().get(0)).getServingSize());
                            communityResponeModel.setFoodId(((Row) mostPopularItemFood.getRow().get(0)).getFoodId());
                            communityResponeModel.setInstructions(((Row) mostPopularItemFood.getRow().get(0)).getRecipeInstructions());
                            communityResponeModel.setFoodIngredients(((Row) mostPopularItemFood.getRow().get(0)).getFoodIngredients());
                            communityResponeModel.setFoodCategory(((Row) mostPopularItemFood.getRow().get(0)).getFoodCategory());
                            communityResponeModel.setLikesCount(((Row) mostPopularItemFood.getRow().get(0)).getLikesCount());
                            communityResponeModel.setFoodName(((Row) mostPopularItemFood.getRow().get(0)).getFoodName());
                            communityResponeModel.setRecipeType(((Row) mostPopularItemFood.getRow().get(0)).getRecipeType());
                            communityResponeModel.setCustom(isCustom);
                            communityResponeModel.setRecipe(isRecipe);
                            AddFoodListAdapter.this.onClickFoodList.onClickCommunityItem(communityResponeModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Errors are logged only; no callback reaches the activity.
                public void onError(ANError anError) {
                    Log.e("onError", "onError" + anError.getMessage());
                }
            });
        }
    }

    /**
     * Builds the body {"foodId": id}; a null id leaves the object empty.
     */
    private JSONObject getJSONObjectForCommuntyFoodRecipe(String id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("foodId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Implemented by AddFoodActivity. onDeleteFood receives the adapter position and the
     * underlying item before the adapter removes it from its list. onUpdateCustomFoodItemSelection
     * fires only for bare CustomFoods rows. onUpdateRecentFoodItemSelection fires for
     * RecentFoodItems and bare CommonItem rows.
     */
    public interface onClickFoodList {
        void onClickCommunityItem(SearchResponceCommonModel searchResponceCommonModel);

        void onClickCustomFoodItem(CustomFoods customFoods);

        void onClickFoodItem(CommonItem commonItem);

        void onDeleteFood(int position, Object item);

        void onUpdateCustomFoodItemSelection();

        void onUpdateRecentFoodItemSelection();
    }

    /**
     * Caches the row's views once per holder. Nine of them (the item container, title, image,
     * quantity, macro container and the four macro texts) send taps to onClick, so tapping almost
     * anywhere opens the entry. The brand text is not among them. The check mark and the delete
     * button have their own handlers.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivFood;
        private final LinearLayout llMacros;
        private final LinearLayout llfooditem;
        private final TextView mealCal;
        private final TextView mealCarb;
        private final TextView mealFat;
        private final TextView mealPro;
        private final TypefaceTextView delete;
        private final ImageView imgItemChecked;
        private final TextView tvBrand;
        private final TextView tvQuantity;
        private final TextView tvTitle;
        private final SwipeLayout swipeMenuListView;

        ViewHolder(View itemView) {
            super(itemView);
            this.ivFood = (ImageView) itemView.findViewById(R.id.ivFood);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.llMacros = (LinearLayout) itemView.findViewById(R.id.llMacros);
            this.mealPro = (TextView) itemView.findViewById(R.id.mealPro);
            this.mealFat = (TextView) itemView.findViewById(R.id.mealFat);
            this.mealCarb = (TextView) itemView.findViewById(R.id.mealCarb);
            this.mealCal = (TextView) itemView.findViewById(R.id.mealCal);
            this.imgItemChecked = (ImageView) itemView.findViewById(R.id.imgItemChecked);
            this.tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
            this.tvBrand = (TextView) itemView.findViewById(R.id.tvBrand);
            this.swipeMenuListView = (SwipeLayout) itemView.findViewById(R.id.swipe);
            this.delete = (TypefaceTextView) itemView.findViewById(R.id.delete);
            this.llfooditem = (LinearLayout) itemView.findViewById(R.id.food_item_ll);
            this.llfooditem.setOnClickListener(this);
            this.tvQuantity.setOnClickListener(this);
            this.mealCal.setOnClickListener(this);
            this.mealCarb.setOnClickListener(this);
            this.mealFat.setOnClickListener(this);
            this.mealPro.setOnClickListener(this);
            this.llMacros.setOnClickListener(this);
            this.tvTitle.setOnClickListener(this);
            this.ivFood.setOnClickListener(this);
            // Closes the previously opened row, with animation, when a different row starts
            // opening. Reopening the same row just keeps it as the remembered one. The other
            // callbacks are empty.
            this.swipeMenuListView.addSwipeListener(new SwipeLayout.SwipeListener() {
                public void onStartOpen(SwipeLayout layout) {
                    if (AddFoodListAdapter.this.previousSwipe == null) {
                        AddFoodListAdapter.this.previousSwipe = layout;
                    } else if (layout != AddFoodListAdapter.this.previousSwipe) {
                        AddFoodListAdapter.this.previousSwipe.close(true);
                        AddFoodListAdapter.this.previousSwipe = layout;
                    } else {
                        AddFoodListAdapter.this.previousSwipe = layout;
                    }
                }

                public void onOpen(SwipeLayout layout) {
                }

                public void onStartClose(SwipeLayout layout) {
                }

                public void onClose(SwipeLayout layout) {
                }

                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
            // The position check skips taps that arrive after the row has left the adapter. The
            // row is closed and previousSwipe cleared, so the next open does not try to close this
            // recycled layout. The activity is notified before the entry is removed, so the
            // position and item it receives still match.
            this.delete.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                swipeMenuListView.close(true);
                previousSwipe = null;
                if (listFoods.get(getAdapterPosition()) instanceof RecentFoodItems) {
                    RecentFoodItems recentFoodItems = (RecentFoodItems) listFoods.get(getAdapterPosition());
                    // Recipes go to activity.deleteTheRecipe instead of onDeleteFood. Other recent
                    // entries pass their wrapped CustomFoods or CommonItem, not the wrapper.
                    if (recentFoodItems.isRecipe()) {
                        activity.deleteTheRecipe(recentFoodItems.getAddRecipeModel());
                    } else {
                        onClickFoodList.onDeleteFood(getAdapterPosition(), recentFoodItems.isCustom() ? recentFoodItems.getCustomFoods() : recentFoodItems.getCommonItem());
                    }
                } else {
                    onClickFoodList.onDeleteFood(getAdapterPosition(), listFoods.get(getAdapterPosition()));
                }
                // Removes the entry from the shared list and rebinds every row, so later rows
                // shift up one position.
                listFoods.remove(getAdapterPosition());
                notifyDataSetChanged();
            });
            // Flips the tapped entry's selected flag and mirrors the change in the matching
            // activity map. Custom foods go to the custom map by food ID, recipes to the recipe
            // map by food ID, and common items to the recent-foods map by tag ID. For example,
            // ticking an unselected CommonItem puts tagId → item into the recent map, and the next
            // bind shows the filled icon.
            this.imgItemChecked.setOnClickListener(view -> {
                try {
                    if (listFoods.get(getAdapterPosition()) instanceof RecentFoodItems) {
                        RecentFoodItems recentFoodModel = (RecentFoodItems) listFoods.get(getAdapterPosition());
                        if (recentFoodModel.isCustom()) {
                            CustomFoods customFoods = recentFoodModel.getCustomFoods();
                            if (customFoods.isSelected()) {
                                customFoods.setSelected(false);
                                activity.getCustomFoodsSelectedMap().remove(customFoods.getFoodID());
                            } else {
                                customFoods.setSelected(true);
                                activity.getCustomFoodsSelectedMap().put(customFoods.getFoodID(), customFoods);
                            }
                            onClickFoodList.onUpdateRecentFoodItemSelection();
                        } else if (recentFoodModel.isRecipe()) {
                            AddRecipeModel addRecipeModel = recentFoodModel.getAddRecipeModel();
                            if (addRecipeModel.isSelected()) {
                                addRecipeModel.setSelected(false);
                                activity.getRecipeSelectedMap().remove(addRecipeModel.getFoodId());
                            } else {
                                addRecipeModel.setSelected(true);
                                activity.getRecipeSelectedMap().put(addRecipeModel.getFoodId(), addRecipeModel);
                            }
                            onClickFoodList.onUpdateRecentFoodItemSelection();
                        } else {
                            CommonItem commonItem = recentFoodModel.getCommonItem();
                            if (commonItem.isSelected()) {
                                commonItem.setSelected(false);
                                activity.getRecentFoodsSelectedMap().remove(commonItem.getTagId());
                            } else {
                                commonItem.setSelected(true);
                                activity.getRecentFoodsSelectedMap().put(commonItem.getTagId(), commonItem);
                            }
                            onClickFoodList.onUpdateRecentFoodItemSelection();
                        }
                    } else if (listFoods.get(getAdapterPosition()) instanceof CommonItem) {
                        CommonItem selectedItem = (CommonItem) listFoods.get(getAdapterPosition());
                        if (selectedItem.isSelected()) {
                            selectedItem.setSelected(false);
                            activity.getRecentFoodsSelectedMap().remove(selectedItem.getTagId());
                        } else {
                            selectedItem.setSelected(true);
                            activity.getRecentFoodsSelectedMap().put(selectedItem.getTagId(), selectedItem);
                        }
                        onClickFoodList.onUpdateRecentFoodItemSelection();
                    } else {
                        CustomFoods selectedFoods = (CustomFoods) listFoods.get(getAdapterPosition());
                        if (selectedFoods.isSelected()) {
                            selectedFoods.setSelected(false);
                            activity.getCustomFoodsSelectedMap().remove(selectedFoods.getFoodID());
                        } else {
                            selectedFoods.setSelected(true);
                            activity.getCustomFoodsSelectedMap().put(selectedFoods.getFoodID(), selectedFoods);
                        }
                        onClickFoodList.onUpdateCustomFoodItemSelection();
                    }
                } catch (Exception e) {
                    Log.e("ADD_FOOD_EXP", "" + e.toString());
                }
                notifyDataSetChanged();
            });
        }

        /**
         * Dispatch mirrors onBindViewHolder. mealType 1 starts a network fetch, and the community
         * model's isRecipe flag picks the recipe or the food endpoint. Custom entries go to
         * onClickCustomFoodItem, saved recipes open the recipe editor, and everything else goes to
         * onClickFoodItem. A null or empty list ignores the tap, and exceptions are only printed.
         */
        public void onClick(View view) {
            try {
                if (listFoods != null && listFoods.size() > 0) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition > listFoods.size()) {
                        adapterPosition = listFoods.size();
                    }
                    if (listFoods.get(adapterPosition) instanceof RecentFoodItems) {
                        RecentFoodItems recentFoodModel = (RecentFoodItems) listFoods.get(adapterPosition);
                        if (recentFoodModel.getMealType() == 1) {
                            if (recentFoodModel.getSearchResponceCommonModel().isRecipe()) {
                                fatchTheCommunityRecipesData(recentFoodModel.getSearchResponceCommonModel().getRecipeID(), recentFoodModel.getSearchResponceCommonModel().isCustom(), recentFoodModel.getSearchResponceCommonModel().isRecipe());
                            } else {
                                fatchTheCommunityFoodData(recentFoodModel.getSearchResponceCommonModel().getFoodId(), recentFoodModel.getSearchResponceCommonModel().isCustom(), recentFoodModel.getSearchResponceCommonModel().isRecipe());
                            }
                        } else if (recentFoodModel.isCustom()) {
                            onClickFoodList.onClickCustomFoodItem(recentFoodModel.getCustomFoods());
                        } else if (recentFoodModel.isRecipe()) {
                            activity.openCreateRecipeActivity(recentFoodModel.getAddRecipeModel());
                        } else {
                            onClickFoodList.onClickFoodItem(recentFoodModel.getCommonItem());
                        }
                    } else if (listFoods.get(adapterPosition) instanceof CommonItem) {
                        onClickFoodList.onClickFoodItem((CommonItem) listFoods.get(adapterPosition));
                    } else {
                        onClickFoodList.onClickCustomFoodItem((CustomFoods) listFoods.get(adapterPosition));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RecyclerSwipeAdapter asks for the SwipeLayout's id in each row. Every position returns
     * R.id.swipe, the same id the view holder looks up.
     */
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
