/*
 * Lists food names, each with a check image that reflects the model's selected flag. Tapping the
 * image flips that flag on the model itself and then redraws the list, so the selection lives in
 * the caller's FoodCatgoryModel objects and survives rebinds. Whether a tap toggles depends on
 * isSelectable, isCommunityFood, days and the presenter's getIsMyFood.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.presenter.CustomFoodPresenter;
import com.JaldaTor.transform905009.model.FoodCatgoryModel;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import java.util.ArrayList;

/**
 * Shows food items with a check mark that can be toggled.
 */
public class FoodCategoryItemAdapter extends RecyclerView.Adapter<FoodCategoryItemAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list is held by reference, so toggles change the same model objects the caller
     * sees.
     */
    private ArrayList<FoodCatgoryModel> foodCatgoryModels;
    private boolean isCommunityFood;

    /**
     * Only compared with 0, in the community-food toggle rule.
     */
    private int days;
    private CustomFoodPresenter presenter;
    private boolean isSelectable;
    private boolean isMyFood;

    public FoodCategoryItemAdapter(Context context, ArrayList<FoodCatgoryModel> modelArrayList, int
            days, boolean isCommunityFood, CustomFoodPresenter presenter, boolean isSelectable) {
        this.context = context;
        this.foodCatgoryModels = modelArrayList;
        this.days = days;
        this.isCommunityFood = isCommunityFood;
        this.presenter = presenter;
        this.isSelectable = isSelectable;
    }

    @Override
    public FoodCategoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.category_list_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FoodCategoryItemAdapter.ViewHolder holder, int position) {
        // The icon is chosen from the flag on every bind, so a recycled row never keeps a stale
        // check.
        if (foodCatgoryModels.get(position).isSelected())
            holder.ivFoodCategoryItemImage.setImageResource(R.drawable.ic_green_check_recipe_icon);
        else
            holder.ivFoodCategoryItemImage.setImageResource(R.drawable.ic_no_color_tick_image);
        holder.tvFoodCategoryItemTitle.setText(foodCatgoryModels.get(position).getFoodName());

    }

    @Override
    public int getItemCount() {
        return foodCatgoryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView ivFoodCategoryItemImage;
        private final TypefaceTextView tvFoodCategoryItemTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivFoodCategoryItemImage = itemView.findViewById(R.id.food_category_item_image);
            tvFoodCategoryItemTitle = itemView.findViewById(R.id.tvFoodCategoryItemTitle);

            // Toggle rule: nothing happens unless isSelectable is set. For example, a community
            // item with getIsMyFood true and days 1 does not toggle, while the same item with days
            // 0 does.
            ivFoodCategoryItemImage.setOnClickListener(v -> {
                if (isSelectable) {
                    if (isCommunityFood) {
                        if (presenter.getIsMyFood() && days == 0) {
                            // community food toggles only for the user's own food on day 0
                            setUpCheckSelecttion(getAdapterPosition());
                        }

                    } else //non-community food always toggles
                        setUpCheckSelecttion(getAdapterPosition());

                }
            });

        }
    }


    /**
     * Flips the selected flag of the item at the given position and redraws.
     */
    private void setUpCheckSelecttion(int adapterPosition) {

        // -1 is RecyclerView.NO_POSITION, returned for a holder that has no item. The size check
        // guards against a position beyond the current list.
        if (adapterPosition != -1 && adapterPosition < foodCatgoryModels.size()) {
            if (!foodCatgoryModels.get(adapterPosition).isSelected()) {
                foodCatgoryModels.get(adapterPosition).setSelected(true);
            } else {
                foodCatgoryModels.get(adapterPosition).setSelected(false);
            }
            // Rebinds every row, so the changed icon is drawn.
            notifyDataSetChanged();
        }
    }
}
