/*
 * Shows a shopping list as sticky-header rows. Each row is one entry, with a header showing its
 * text and, for entries tagged "Meal", a view-meal link, above a nested RecyclerView of that
 * entry's ingredients. Each row bind builds a fresh InnerIngredientsAdapter over the entry's
 * ingredient list. That adapter asks the presenter, by a key string, whether to draw an ingredient
 * struck through. Tapping an ingredient reports the same key to the listener as selected or
 * unselected, then redraws both adapters. Header clicks also go to the listener, split on the
 * entry's NutritionIx flag.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.presenter.ShoppingFragmentPresenter;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.ShoppingListModels;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Row and header for a given position both read the same index of shoppingList, so an entry's
 * header and its ingredient list always come from one model.
 */
public class ShoppingListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater inflater;
    private final OnClickShoppingListListener onClickShoppingListListener;
    /**
     * Counter read and then bumped by getHeaderId; it starts at 1 and is never reset, not even
     * when the list is replaced.
     */
    int headerId = 1;
    private Context context;
    /**
     * Backing list for both rows and headers; its size is the row count reported by getCount.
     */
    private List<ShoppingListModels> shoppingList;
    /**
     * Consulted by every inner adapter to decide whether an ingredient key is already checked.
     */
    ShoppingFragmentPresenter presenter;

    public ShoppingListAdapter(AppCompatActivity context, List<ShoppingListModels> list, OnClickShoppingListListener onClickShoppingListListener, ShoppingFragmentPresenter presenter) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.shoppingList = list;
        this.onClickShoppingListListener = onClickShoppingListListener;
        this.presenter = presenter;

    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear on the next
     * redraw.
     */
    public void notifyAdapterOnUpdate(ArrayList<ShoppingListModels> arrayList) {
        this.shoppingList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Called from InnerIngredientsAdapter, where a bare notifyDataSetChanged resolves to the inner
     * adapter's own method; this wrapper is how a click reaches and redraws the outer list.
     */
    public void notifyDataSetChangeUmang() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shoppingList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        View view;
        // A fresh row is inflated once and its RecyclerView lookup is cached in the tag; a
        // recycled row reuses that cached holder.
        if (convertView == null) {
            viewholder = new ViewHolder();
            view = inflater.inflate(R.layout.shoppinglist_item_layout, parent, false);
            viewholder.rvIngredients = (RecyclerView) view.findViewById(R.id.rvIngredients);
            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = ((ViewHolder) convertView.getTag());
        }
        bindShoppingItemView(position, viewholder);
        return view;
    }

    private void bindShoppingItemView(int position, ViewHolder viewholder) {
        // A null ingredient list hides the nested list; an empty list keeps it visible with no
        // items.
        if (shoppingList.get(position).getListMealIng() != null) {
            viewholder.rvIngredients.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every bind because a recycled row may
            // last have shown a different entry.
            viewholder.rvIngredients.setLayoutManager(new LinearLayoutManager(context));
            viewholder.rvIngredients.setAdapter(new InnerIngredientsAdapter(position, shoppingList.get(position).getListMealIng()));
        } else {
            viewholder.rvIngredients.setVisibility(View.GONE);
        }
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {

        HeaderViewHolder headerViewHolder;
        View view;

        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.shoppinglist_item_header_view, parent, false);
            headerViewHolder.tvHeader = view.findViewById(R.id.tvHeader);
            headerViewHolder.tvViewMeal = view.findViewById(R.id.tvViewMeal);
            view.setTag(headerViewHolder);
        } else {
            view = convertView;
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        bindHeaderViews(position, headerViewHolder);

        // The click listener is reattached on each bind so the lambda captures the position this
        // header now shows. Taps on non-Meal entries do nothing, which matches bindHeaderViews
        // hiding the link for them.
        headerViewHolder.tvViewMeal.setOnClickListener(v -> {
            if (shoppingList.get(position).getTagSelected().equalsIgnoreCase("Meal")) {
                // NutritionIx entries pass only the weekday-meal string; other entries also pass
                // the meal detail and the row position.
                if (shoppingList.get(position).isNutritionIx()) {
                    onClickShoppingListListener.onClickGoToNutritionIxDetailScren(shoppingList.get(position).getWeekDayMeal());
                } else {
                    onClickShoppingListListener.onClickGoToMealsDetailScreen(shoppingList.get(position).getWeekDayMeal(), shoppingList.get(position).getMealDetail(), position);
                }
            }
        });
        return view;
    }

    private void bindHeaderViews(int position, HeaderViewHolder headerViewHolder) {
        ShoppingListModels shoppingListModels = shoppingList.get(position);
        // The tag comparison ignores case, so "meal" and "MEAL" also show the link.
        if (shoppingListModels.getTagSelected().equalsIgnoreCase("Meal")) {
            headerViewHolder.tvViewMeal.setVisibility(View.VISIBLE);
        } else {
            headerViewHolder.tvViewMeal.setVisibility(View.GONE);
        }
        headerViewHolder.tvHeader.setText(shoppingListModels.getHeader());
    }

    // Every call hands out a new id, so no two rows share a header.
    @Override
    public long getHeaderId(int position) {
        return headerId++;
    }

    private class ViewHolder {
        private RecyclerView rvIngredients;
    }

    private class HeaderViewHolder {
        public TextView tvHeader;
        public TextView tvViewMeal;
    }

    public interface OnClickShoppingListListener {
        void onClickGoToMealsDetailScreen(String weekDayMeal, MealsModels meal, int position);

        void onClickGoToNutritionIxDetailScren(String weekDayMeal);

        void onItemSelected(String item);

        void onItemUnSelected(String item);
    }

    public class InnerIngredientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ShoppingListModels.ShoppingInnerListModels> shoppingInnerListModels;
        private final int mealPosition;

        public InnerIngredientsAdapter(int mealPosition, List<ShoppingListModels.ShoppingInnerListModels> shoppingInnerListModels) {
            this.shoppingInnerListModels = shoppingInnerListModels;
            this.mealPosition = mealPosition;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.shopping_ing_item_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast only happens for holders this adapter built, which onCreateViewHolder
            // always makes of the nested ViewHolder type.
            if (holder instanceof ViewHolder) {
                bindInnerListIngViews(position, (ViewHolder) holder);
            }
        }

        private void bindInnerListIngViews(int position, ViewHolder holder) {
            ShoppingListModels.ShoppingInnerListModels shoppingListModels = shoppingInnerListModels.get(position);
            holder.tvFilterName.setText(shoppingListModels.getName());
            // The checked-list key depends on the item. With no ingredients item it is the plain
            // name. Otherwise it is unit, a space, then the ingredient's name, so unit "cup" and
            // name "flour" give "cup flour". onClickIngredientItem builds the same key, so both
            // must stay in step.
            if (shoppingListModels.getIngredientsItem() == null) {
                if (presenter.isItemInCheckedList(shoppingListModels.getName())) {
                    // Each branch sets strike-through, text colour and button tint together. That
                    // way a recycled holder never keeps the look of the item it showed before.
                    holder.tvFilterName.setPaintFlags(holder.tvFilterName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvFilterName.setTextColor(context.getResources().getColor(R.color.app_secondary_color));
                    holder.imgBtn.setColorFilter(ContextCompat.getColor(context, R.color.app_secondary_color), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    holder.tvFilterName.setPaintFlags(holder.tvFilterName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.tvFilterName.setTextColor(context.getResources().getColor(R.color.description_color));
                    holder.imgBtn.setColorFilter(ContextCompat.getColor(context, R.color.description_color), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            } else {
                // Uses the nested ingredients item's unit and name, not the outer getName, so two
                // items with the same display name but different units are checked separately.
                if (presenter.isItemInCheckedList(shoppingInnerListModels.get(position).getIngredientsItem().getUnit() + " " + shoppingListModels.getIngredientsItem().getName())) {
                    holder.tvFilterName.setPaintFlags(holder.tvFilterName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvFilterName.setTextColor(context.getResources().getColor(R.color.app_secondary_color));
                    holder.imgBtn.setColorFilter(ContextCompat.getColor(context, R.color.app_secondary_color), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    holder.tvFilterName.setPaintFlags(holder.tvFilterName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.tvFilterName.setTextColor(context.getResources().getColor(R.color.description_color));
                    holder.imgBtn.setColorFilter(ContextCompat.getColor(context, R.color.description_color), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        }

        @Override
        public int getItemCount() {
            return shoppingInnerListModels.size();
        }

        /**
         * A value of -1 means the holder is not bound to a position. The size check drops a click
         * whose position is past the current list end.
         */
        void onClickIngredientItem(int adapterPosition) {
            if (adapterPosition != -1 && adapterPosition < shoppingInnerListModels.size()) {
                if (shoppingInnerListModels.get(adapterPosition).getIngredientsItem() == null) {
                    // The adapter never edits the checked list itself. It reports the toggle to
                    // the listener, choosing unselected if the key is already checked and selected
                    // if not, and the redraw below reads the presenter again.
                    if (presenter.isItemInCheckedList(shoppingInnerListModels.get(adapterPosition).getName())) {
                        onClickShoppingListListener.onItemUnSelected(shoppingInnerListModels.get(adapterPosition).getName());
                    } else {
                        onClickShoppingListListener.onItemSelected(shoppingInnerListModels.get(adapterPosition).getName());
                    }
                } else {
                    if (presenter.isItemInCheckedList(shoppingInnerListModels.get(adapterPosition).getIngredientsItem().getUnit() + " " + shoppingInnerListModels.get(adapterPosition).getIngredientsItem().getName())) {
                        onClickShoppingListListener.onItemUnSelected(shoppingInnerListModels.get(adapterPosition).getIngredientsItem().getUnit() + " " + shoppingInnerListModels.get(adapterPosition).getIngredientsItem().getName());
                    } else {
                        onClickShoppingListListener.onItemSelected(shoppingInnerListModels.get(adapterPosition).getIngredientsItem().getUnit() + " " + shoppingInnerListModels.get(adapterPosition).getIngredientsItem().getName());
                    }
                }
                // The inner redraw comes first, then the outer one. The outer redraw rebinds rows,
                // which replaces this inner adapter with a new one for the same entry.
                notifyDataSetChanged();
                notifyDataSetChangeUmang();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageButton imgBtn;
            private final TextView tvFilterName;

            public ViewHolder(View itemView) {
                super(itemView);
                imgBtn = itemView.findViewById(R.id.imgBtn);
                tvFilterName = itemView.findViewById(R.id.tvFilterName);
                // The button and the whole row both route to one handler. The position is read at
                // click time, not when the holder is built.
                imgBtn.setOnClickListener(v -> onClickIngredientItem(getAdapterPosition()));
                itemView.setOnClickListener(v -> onClickIngredientItem(getAdapterPosition()));
            }
        }
    }
}
