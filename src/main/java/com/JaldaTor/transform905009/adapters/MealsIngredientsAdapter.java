/*
 * Shows each meal ingredient as one text row made of a formatted amount followed by the ingredient
 * name. The amount text comes from Utility.formattedIngredientAmountvalue; if that call throws,
 * the row still shows the name.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.IngredientsItem;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.List;

public class MealsIngredientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final AppCompatActivity activity;
    private final List<IngredientsItem> listIngredients;

    public MealsIngredientsAdapter(Context mContext, List<IngredientsItem> listIngredients) {
        this.mContext = mContext;
        // Requires an AppCompatActivity context; any other Context throws ClassCastException at
        // construction.
        this.activity = (AppCompatActivity)mContext;
        this.listIngredients = listIngredients;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.ingredients_meal_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // The buffer collects the amount, a space and the name; if the formatter returns "2"
            // for an item named Oats, the row reads "2 Oats".
            StringBuffer ingredient = new StringBuffer();
            // Any exception from formatting is caught and logged at info level, so a failed amount
            // leaves the buffer empty and the row reads " Oats" with a leading space.
            try {
                String amount = Utility.formattedIngredientAmountvalue(listIngredients.get(position));
                ingredient.append(amount);
            }
            catch (Exception ex) {
                Log.i(getClass().getName(), "filldataBasedOnAisleNew: Error - " + ex.getMessage());
            }
            ingredient.append(" ").append((listIngredients.get(position).getName()));
            // A StringBuffer is a CharSequence, so it is passed straight to setText.
            viewHolder.tvIngredient.setText(ingredient);

        }
    }

    @Override
    public int getItemCount() {
        return listIngredients.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvIngredient;


        ViewHolder(View itemView) {
            super(itemView);
            tvIngredient = (TextView) itemView.findViewById(R.id.tvIngredient);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
