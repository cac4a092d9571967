/*
 * Shows one row per NutritionXMealIngredients entry, with its name in one text view and its value
 * and unit in another. The list passed to the constructor is kept as given and read directly on
 * every count and bind.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.NutritionXMealIngredients;

import java.util.List;

public class ListNutrientsInFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LinearLayout.LayoutParams params;
    /**
     * Must be non-null: getItemCount calls size() on it without a check.
     */
    private List<NutritionXMealIngredients> listNutrients;

    public ListNutrientsInFoodAdapter(Context context, List<NutritionXMealIngredients> listNutrients) {
        this.mContext = context;
        this.listNutrients = listNutrients;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.item_nutrients_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only one view type is created, so the check always passes for holders from
        // onCreateViewHolder.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvIngredient.setText(listNutrients.get(position).getName());
            // Value and unit are joined by a single space, so a value of 12 with unit g reads "12
            // g"; a null unit appears as the text null.
            viewHolder.tvValue.setText(listNutrients.get(position).getValue() + " " + listNutrients.get(position).getUnit());
        }
    }

    @Override
    public int getItemCount() {
        return listNutrients.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvIngredient;
        private final TextView tvValue;

        ViewHolder(View itemView) {
            super(itemView);
            tvIngredient = (TextView) itemView.findViewById(R.id.tvIngredient);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);

        }
    }

}
