/*
 * Shows a row of meal category headers in a RecyclerView with one selected entry, marked by a
 * visible arrow and the accent colour. Selection lives in each model's selected flag.
 * selectedPosition mirrors it by being refreshed whenever the selected row is bound. If the
 * fragment's presenter allows filter clicks, a tap first notifies the fragment, then moves the
 * flag from the old row to the tapped one and redraws all rows.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.fragments.MealsFragment;
import com.JaldaTor.transform905009.model.MealsSelectorModels;

import java.util.List;

public class MealsSelectorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MealsSelectorModels> list;
    OnClickMealsSelector onClickMealsSelector;
    private final MealsFragment mealsFragment;
    int selectedPosition = 0;

    public MealsSelectorListAdapter(Context context, List<MealsSelectorModels> list, MealsFragment mealsFragment) {
        this.list = list;
        this.context = context;
        this.onClickMealsSelector = mealsFragment;
        this.mealsFragment = mealsFragment;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View recyclerFeedCategory = LayoutInflater.from(context).inflate(R.layout.item_view_meals_selectors, parent, false);
        return new ViewHolder(recyclerFeedCategory);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;

            mHolder.tvHeader.setText(list.get(position).getHeader());

            // Two stored headers are shown under other names, compared without regard to case:
            // "breakfast" displays BALANCED and "reward" displays FLEXIBLE. Any other header shows
            // as stored.
            if (list.get(position).getHeader().equalsIgnoreCase("BREAKFAST")) {
                mHolder.tvHeader.setText("BALANCED");
            } else if (list.get(position).getHeader().equalsIgnoreCase("REWARD")) {
                mHolder.tvHeader.setText("FLEXIBLE");
            } else {
                mHolder.tvHeader.setText(list.get(position).getHeader());
            }

            if (list.get(position).isSelected()) {
                mHolder.ivArrow.setVisibility(View.VISIBLE);
                mHolder.tvHeader.setTextColor(context.getResources().getColor(R.color.app_secondary_color));
                // Records the selected row as a side effect of binding. The click handler later
                // uses this value to clear the old flag.
                selectedPosition = position;
            } else {
                mHolder.ivArrow.setVisibility(View.INVISIBLE);
                mHolder.tvHeader.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivArrow;
        private final TextView tvHeader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivArrow = itemView.findViewById(R.id.ivArrow);
            this.tvHeader = itemView.findViewById(R.id.tvHeader);

            itemView.setOnClickListener(v -> {


                // Taps are ignored while the presenter reports filter clicks as disabled, leaving
                // the selection unchanged.
                if (mealsFragment.mealsPresenter.isClickEnabledForMealsFilter()) {


                    // RecyclerView reports NO_POSITION (-1) while a layout is pending, so such
                    // taps are dropped.
                    if (getAdapterPosition() >= 0) {
                        onClickMealsSelector.onClickMenuMeeals(getAdapterPosition());

                        // Example: with row 0 selected, a tap on row 2 clears row 0 and sets row
                        // 2. The full rebind then sets selectedPosition to 2. The fragment is told
                        // before the flags change.
                        list.get(selectedPosition).setSelected(false);
                        list.get(getAdapterPosition()).setSelected(true);

                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface OnClickMealsSelector {
        void onClickMenuMeeals(int position);
    }
}
