/*
 * Shows a planner's meals as swipeable rows in a RecyclerView, each row holding one of five kinds
 * of meal record wrapped in a MultipleMealModels. onBindViewHolder picks the row's fields by the
 * wrapper's main meal type, loads the image and fills the title, quantity and macros through
 * setViewsOnMarcos. A swipe listener closes the last opened row when another starts opening, so
 * only one delete menu shows at a time. Taps and deletes are resolved to the current adapter
 * position and sent to the hosting NutritionIXPlannerMealDetail, which must be the Context passed
 * in.
 */
package com.JaldaTor.transform905009.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;

import java.util.List;

public class NutritionXPlannerMealsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private final OnClickFoodListListener onClickFoodListListener;
    /**
     * Position of the row whose swipe last started opening, or -1 before any swipe.
     */
    int oldSwipePos = -1;
    NutritionIXPlannerMealDetail activity;
    private final Context mContext;
    private List<MultipleMealModels> listIxMeals;
    private String type;
    /**
     * The SwipeLayout that last started opening, shared by every row's listener so a new swipe can
     * close the old one.
     */
    private SwipeLayout previousSwipe = null;

    public NutritionXPlannerMealsAdapter(Context context, @NonNull List<MultipleMealModels> listIxMeals,
                                         OnClickFoodListListener onClickFoodListListener, String type) {
        this.mContext = context;
        this.listIxMeals = listIxMeals;
        // Precondition: the context must be a NutritionIXPlannerMealDetail, or this cast throws
        // ClassCastException.
        activity = (NutritionIXPlannerMealDetail) mContext;
        // clicks are delivered to the hosting activity
        this.onClickFoodListListener = activity;
        this.type = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xmeals_planner_item_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the whole list and redraws every row; a null list is allowed because getItemCount
     * then reports 0.
     */
    public void notifyAdapter(List<MultipleMealModels> listMeal) {
        this.listIxMeals = listMeal;
        notifyDataSetChanged();

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder hlder = (ViewHolder) holder;

            // Defaults used when the meal type matches no case: blank text and zero macros, with
            // the image left untouched because the URL stays null.
            String mealName = "";
            String mealImageUrl = null;
            String quantity = "";
            int meal_pro = 0;
            int meal_fat = 0;
            int meal_cal = 0;
            int meal_carb = 0;
            String brandName = "";
            // Types 1, 2 and 5 carry a brand or image URL path differently; types 3 and 4 set the
            // image view directly, leaving mealImageUrl null so the shared image step below is
            // skipped.
            switch (listIxMeals.get(position).getMainMealType()) {
                case 1: {
                    MealsModels mealModel = listIxMeals.get(position).getMealsModels();
                    // meal main data
                    mealImageUrl = mealModel.getImage_url() == null
                            ? ServerUrls.CloudUrls.getCloudSmallImageUrl(mealModel.getRecipeId())
                            : mealModel.getAssetImage() != null
                            ? ServerUrls.CloudUrls.getCloudSmallImageUrl(mealModel.getAssetImage())
                            : ServerUrls.CloudUrls.getCloudSmallImageUrl(mealModel.getRecipeId())
                    ;
                    quantity = "";
                    meal_pro = mealModel.getPro();
                    meal_fat = mealModel.getFat();
                    meal_cal = mealModel.getCal();
                    meal_carb = mealModel.getCarb();
                    mealName = mealModel.getTitle();
                }
                break;
                case 2: {
                    // Type 2 stores the item as a JSON string, parsed with Gson into a CommonItem
                    // on every bind.
                    String nutritionIxDetail = listIxMeals.get(position).getNutritionIxDetail();
                    CommonItem commonItem = new Gson().fromJson(nutritionIxDetail, CommonItem.class);
                    mealName = commonItem.getTitle();
                    // The asset image is used as-is; when it is null no image is loaded below, and
                    // when it is empty the dummy image is shown.
                    mealImageUrl = commonItem.getAsset_image();
                    quantity = commonItem.getNutritionServingQuantity() + " " + commonItem.getNutritionServingSize();
                    // Macros are doubles rounded to the nearest gram, e.g. 12.5 becomes 13 and
                    // 12.4 becomes 12.
                    meal_pro = (int) Math.round(commonItem.getPro());
                    meal_fat = (int) Math.round(commonItem.getFat());
                    meal_cal = (int) Math.round(commonItem.getCal());
                    meal_carb = (int) Math.round(commonItem.getCarb());
                    brandName = commonItem.getBrandName();
                }
                break;
                case 4: {
                    CustomFoods customFoodModel = listIxMeals.get(position).getCustomFoodMeal();
                    mealName = customFoodModel.getFoodName();
                    // Servings are rounded before display, so 1.5 servings of "cup" shows as "2
                    // cup".
                    quantity = Math.round(customFoodModel.getNumberOfServings()) + " " + customFoodModel.getServingSize();
                    meal_pro = (int) Math.round(customFoodModel.getProtein());
                    meal_fat = (int) Math.round(customFoodModel.getFat());
                    meal_cal = (int) Math.round(customFoodModel.getCalories());
                    meal_carb = (int) Math.round(customFoodModel.getCarbs());
                    if (customFoodModel.getBrandName() != null)
                        brandName = customFoodModel.getBrandName();
                    // An image name of "no" in any letter case means the food has no picture, so
                    // the placeholder is shown instead of loading one.
                    if (!customFoodModel.getImage_name().equalsIgnoreCase("no"))
                        ImageLoading.setCustomFoodImage(customFoodModel.getImage_name(), mContext, customFoodModel.getFoodID(), R.drawable.quickadd_placeholder, hlder.imgMeal);
                    else
                        hlder.imgMeal.setImageDrawable(activity.getResources().getDrawable(R.drawable.quickadd_placeholder));
                }
                break;
                case 3: {
                    QuickAddModel quickAddModel = listIxMeals.get(position).getQuickAddModel();
                    mealName = mContext.getResources().getString(R.string.quickaddmeal);
                    quantity = "";
                    // These macros round straight to int with no cast, unlike the double values in
                    // the other cases.
                    meal_pro = Math.round(quickAddModel.getPro());
                    meal_fat = Math.round(quickAddModel.getFat());
                    meal_cal = Math.round(quickAddModel.getCal());
                    meal_carb = Math.round(quickAddModel.getCarb());
                    hlder.imgMeal.setImageResource(R.drawable.ix_dummy);
                }
                break;
                case 5: {
                    RecipeCommonModel commonRecipeItem = listIxMeals.get(position).getCommonItem();
                    meal_pro = (int) Math.round(commonRecipeItem.getPro());
                    meal_fat = (int) Math.round(commonRecipeItem.getFat());
                    meal_cal = (int) Math.round(commonRecipeItem.getCal());
                    meal_carb = (int) Math.round(commonRecipeItem.getCarb());
                    mealName = commonRecipeItem.getFoodName();
                    // Here the serving size comes before the serving quantity in the text, the
                    // reverse of the type 2 order.
                    quantity = commonRecipeItem.getNutritionServingSize() + " " + commonRecipeItem.getNutritionServingQuantity();
                    brandName = commonRecipeItem.getBrandName();
                    // Any asset name containing the substring "no" gets the placeholder; otherwise
                    // the recipe image is loaded by asset name and recipe id.
                    if (!commonRecipeItem.getAsset_image().contains("no"))
                        ImageLoading.setRecipeImage(commonRecipeItem.getAsset_image(), mContext, commonRecipeItem.getRecipe_id(), R.drawable.quickadd_placeholder, hlder.imgMeal);
                    else
                        hlder.imgMeal.setImageResource(R.drawable.quickadd_placeholder);
                }
                break;
            }
            // Only types 1 and 2 set a URL: an empty one shows the dummy image and a non-empty one
            // is loaded from the network.
            if (mealImageUrl != null) {
                if (TextUtils.isEmpty(mealImageUrl))
                    hlder.imgMeal.setImageResource(R.drawable.ix_dummy);
                else
                    ImageLoading.load(mContext, mealImageUrl, hlder.imgMeal);
            }
            hlder.mealTitle.setText(CapitalizeFirstLetter.capitaliseName(mealName));
            // The quantity view is hidden when there is nothing to show, as for types 1 and 3.
            if (!TextUtils.isEmpty(quantity)) {
                hlder.quantity.setVisibility(View.VISIBLE);
                hlder.quantity.setText(quantity);
            } else hlder.quantity.setVisibility(View.GONE);
            // A new listener is added on each bind; it only reacts when a row starts opening.
            hlder.swipeMenuListView.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    // The first swipe just records its layout; later swipes close the recorded one
                    // when it is a different row, then record the new one.
                    if (previousSwipe == null) {
                        previousSwipe = swipeLayout;
                    } else {
                        if (swipeLayout != previousSwipe) {
                            previousSwipe.close(true);
                        }
                        previousSwipe = swipeLayout;
                    }
                    // Uses the position captured when this row was bound, which can differ from
                    // the row's current position after list changes.
                    oldSwipePos = position;
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {

                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

                }
            });

            // Lets the swipe library's item manager track this row's open or closed state by
            // position so recycled views show the right state.
            mItemManger.bindView(holder.itemView, position);

            setViewsOnMarcos(hlder, meal_carb, meal_cal, meal_pro, meal_fat, brandName);

        }
    }

    @Override
    public int getItemCount() {
        if (listIxMeals != null) {
            return listIxMeals.size();
        } else return 0;
    }


    /**
     * Carbs, fat and protein get the grams suffix appended; calories are shown as a bare number.
     */
    void setViewsOnMarcos(ViewHolder hlder, int carb, int cal, int protein, int fat, String brandName) {
        hlder.mealCarb.setText(carb + mContext.getResources().getString(R.string.grams));
        hlder.mealCal.setText(String.valueOf(cal));
        hlder.mealFat.setText(fat + mContext.getResources().getString(R.string.grams));
        hlder.mealPro.setText(protein + mContext.getResources().getString(R.string.grams));
        // Concatenating with an empty string turns a null brand into text instead of passing null
        // to setText.
        hlder.brandName.setText("" + brandName);
    }

    /**
     * Tells the swipe library which view id in each row is the SwipeLayout; it must match the id
     * found in the ViewHolder.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe_menu_list_view;
    }

    /**
     * Implemented by the hosting activity, which receives the wrapper for the tapped or deleted
     * row.
     */
    public interface OnClickFoodListListener {
        void onClickFoodItem(MultipleMealModels meal);

        void onClickRemoveFoodItem(MultipleMealModels meal);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mealTitle;
        private final ImageView imgMeal;
        private final ImageView imgRemoveMeal;
        private final TextView mealPro;
        private final TextView quantity;
        private final TextView mealCarb;
        private final TextView mealCal;
        private final TextView mealFat;
        private final TypefaceTextView delete;
        private final LinearLayout llContainer;
        private final TextView brandName;
        private final SwipeLayout swipeMenuListView;
        private final TextView mealType;

        ViewHolder(View itemView) {
            super(itemView);
            mealTitle = itemView.findViewById(R.id.mealName);
            imgRemoveMeal = itemView.findViewById(R.id.imgClose);
            imgMeal = itemView.findViewById(R.id.imgMeal);

            mealPro = itemView.findViewById(R.id.mealPro);
            quantity = itemView.findViewById(R.id.quantity);
            mealCarb = itemView.findViewById(R.id.mealCarb);
            mealCal = itemView.findViewById(R.id.mealCal);
            mealFat = itemView.findViewById(R.id.mealFat);
            mealType = itemView.findViewById(R.id.mealType);
            swipeMenuListView = itemView.findViewById(R.id.swipe_menu_list_view);
            delete = itemView.findViewById(R.id.delete);
            llContainer = itemView.findViewById(R.id.llContainer);
            brandName = itemView.findViewById(R.id.brand_name);
            // The brand view starts hidden, so the brand text set while binding is not shown
            // unless something makes it visible.
            brandName.setVisibility(View.GONE);

            // Every visible part of the row shares one click handler, so a tap anywhere opens the
            // same meal.
            mealTitle.setOnClickListener(this);
            imgMeal.setOnClickListener(this);
            mealPro.setOnClickListener(this);
            mealCal.setOnClickListener(this);
            mealCarb.setOnClickListener(this);
            mealFat.setOnClickListener(this);
            quantity.setOnClickListener(this);
            llContainer.setOnClickListener(this);
            // Delete closes the swipe menu first, then forwards the meal at the row's current
            // position for removal.
            delete.setOnClickListener(v -> {
                swipeMenuListView.close(true);
                int pos = getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or laid out, and indexing
                // the list with it would throw.
                if (pos == RecyclerView.NO_POSITION) return;
                onClickFoodListListener.onClickRemoveFoodItem(listIxMeals.get(pos));
            });
        }

        @Override
        public void onClick(View v) {
            // The current adapter position is read at click time rather than the bound position,
            // so moves since binding are followed.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            onClickFoodListListener.onClickFoodItem(listIxMeals.get(pos));
        }
    }
}
