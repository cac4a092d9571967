/*
 * Binds a list of meal entries to a sticky-header list, where each entry gives one header row with
 * its text and one body row that holds a nested RecyclerView of ingredients. The outer getView and
 * getHeaderView reuse inflated rows through tag holders and then bind the entry at the given
 * position. InnerIngredientsAdapter draws that entry's ingredients with their macro lines and
 * optional notes. It keeps the outer position so that it can read the meal's notes from the same
 * detailListModels list. getMacrosValues builds each macro line's text.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.FastFoodDetailJsonModel;
import com.JaldaTor.transform905009.model.FastFoodDetailListModels;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FastFoodDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts at 1 and is not changed by this adapter; getHeaderId uses the position.
     */
    int headerIdCounter = 1;
    private Context context;
    private List<FastFoodDetailListModels> detailListModels;

    /**
     * Keeps the given list by reference, and every count and bind reads that list at call time.
     */
    public FastFoodDetailAdapter(AppCompatActivity context, List<FastFoodDetailListModels> stringList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.detailListModels = stringList;
    }

    @Override
    public int getCount() {
        // Each entry produces one body row plus one header, so the row count equals the entry
        // count.
        return detailListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated once and its RecyclerView is cached in a tag holder, so a recycled
        // convertView skips the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fastfooddetail_item_vierw, viewGroup, false);
            holder.rvIngredients = convertView.findViewById(R.id.rvIngredients);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so a reused row never keeps the previous
        // entry's ingredients.
        bindFoodDetailItemView(position, holder);
        return convertView;
    }

    private void bindFoodDetailItemView(int position, ViewHolder holder) {
        // A null ingredient list hides the nested list. An empty but non-null list still shows it,
        // with zero rows.
        if (detailListModels.get(position).getListMealsIng() != null) {
            holder.rvIngredients.setVisibility(View.VISIBLE);
            // Each bind attaches a fresh layout manager and inner adapter, and it passes the
            // position so the inner adapter can look up this meal's notes.
            holder.rvIngredients.setLayoutManager(new LinearLayoutManager(context));
            holder.rvIngredients.setAdapter(new InnerIngredientsAdapter(position, detailListModels.get(position).getListMealsIng()));
        } else {
            holder.rvIngredients.setVisibility(View.GONE);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.fastfooddetail_item_header_view, viewGroup, false);
            holder.tvHeader = convertView.findViewById(R.id.tvHeader);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        bindHeaderViews(position, holder);
        return convertView;
    }

    private void bindHeaderViews(final int position, final HeaderViewHolder holder) {
        // The header text comes from the same entry as the body row at this position.
        FastFoodDetailListModels data = detailListModels.get(position);
        holder.tvHeader.setText(data.getHeader());
    }

    @Override
    public long getHeaderId(int position) {
        // Each position is returned as its own header id, so every row gets a separate sticky
        // header and rows are never grouped; positions 0 and 1 give ids 0 and 1.
        return position;
    }

    private class HeaderViewHolder {
        public TextView tvHeader;
    }

    private class ViewHolder {
        private RecyclerView rvIngredients;
    }

    public class InnerIngredientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Index into the outer detailListModels, used only to read the meal-level notes.
         */
        private final int mealPosition;
        private final List<FastFoodDetailJsonModel.MealIng> listMealIng;

        public InnerIngredientsAdapter(int position, List<FastFoodDetailJsonModel.MealIng> listMealsIng) {
            this.listMealIng = listMealsIng;
            this.mealPosition = position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.fastfood_inner_ing_item_view, parent, false);
            // Inside this inner adapter, ViewHolder resolves to the nested
            // InnerIngredientsAdapter.ViewHolder, not to the outer private holder.
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder builds only the inner ViewHolder, so this check passes for every
            // holder this adapter creates.
            if (holder instanceof ViewHolder) {
                bindInnerListIngViews(position, (ViewHolder) holder);
            }
        }

        private void bindInnerListIngViews(int position, ViewHolder holder) {
            holder.tvName.setText(listMealIng.get(position).getMealName());
            // When macros are null, the whole macro block is hidden, and the ingredient notes are
            // not touched either, because they are read from the macros object.
            if (listMealIng.get(position).getMacros() != null) {
                holder.llMacros.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append(listMealIng.get(position).getMacros().getPro());
                // Each macro line is the value, a space, and a label from string resources, so a
                // protein value "12" becomes "12 " followed by the pro label.
                holder.mealPro.setText(getMacrosValues(listMealIng.get(position).getMacros().getPro(), context.getResources().getString(R.string.pro)));
                holder.mealFat.setText(getMacrosValues(listMealIng.get(position).getMacros().getFat(), context.getResources().getString(R.string.fat)));
                holder.mealCal.setText(getMacrosValues(listMealIng.get(position).getMacros().getCals(), context.getResources().getString(R.string.cals)));
                holder.mealCarb.setText(getMacrosValues(listMealIng.get(position).getMacros().getCarb(), context.getResources().getString(R.string.carb)));
                holder.mealSodium.setText(getMacrosValues(listMealIng.get(position).getMacros().getSodium(), context.getResources().getString(R.string.sodium)));
                if (listMealIng.get(position).getMacros().getNotes() != null) {
                    holder.tvIngredientNotes.setVisibility(View.VISIBLE);
                    holder.tvIngredientNotes.setText(listMealIng.get(position).getMacros().getNotes());
                } else {
                    holder.tvIngredientNotes.setVisibility(View.GONE);
                }
            } else {
                holder.llMacros.setVisibility(View.GONE);
            }

            // Meal notes are shown only under the last ingredient; with 3 ingredients, position 2
            // shows them and positions 0 and 1 hide them. Every branch sets the visibility
            // explicitly because holders are recycled.
            if (detailListModels.get(mealPosition).getNotes() != null) {
                if (listMealIng.size() > 0) {
                    if (position == listMealIng.size() - 1) {
                        holder.tvMealNotes.setVisibility(View.VISIBLE);
                        holder.tvMealNotes.setText(detailListModels.get(mealPosition).getNotes());
                    } else {
                        holder.tvMealNotes.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.tvMealNotes.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return listMealIng.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvName;
            private final TextView mealPro;
            private final TextView mealFat;
            private final TextView mealCal;
            private final TextView mealCarb;
            private final TextView mealSodium;
            private final TextView tvIngredientNotes;
            private final TextView tvMealNotes;
            private final LinearLayout llMacros;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                mealPro = itemView.findViewById(R.id.mealPro);
                mealFat = itemView.findViewById(R.id.mealFat);
                mealCal = itemView.findViewById(R.id.mealCal);
                mealCarb = itemView.findViewById(R.id.mealCarb);
                mealSodium = itemView.findViewById(R.id.mealSodium);
                tvIngredientNotes = itemView.findViewById(R.id.tvIngredientNotes);
                tvMealNotes = itemView.findViewById(R.id.tvMealNotes);
                llMacros = itemView.findViewById(R.id.llMacros);
            }
        }
    }

    /**
     * Joins the value and the label with one space. StringBuffer.append writes a null value as the
     * text "null".
     */
    StringBuffer getMacrosValues(String proti, String name) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(proti);
        stringBuffer.append(" ");
        stringBuffer.append(name);
        return stringBuffer;
    }
}
