/*
 * Shows meal-category headers as a selector list in which the selected entry has a visible arrow
 * and the accent text colour. Selection is stored in each GourmetSelectorModels flag.
 * selectedPosition records the last selected index that was bound, and a click uses it to clear
 * the old selection before marking the new one. Each click is also reported to the listener, which
 * is the MealsFragment passed in.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.fragments.MealsFragment;
import com.JaldaTor.transform905009.model.GourmetSelectorModels;

import java.util.List;

public class GourmetSelectorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<GourmetSelectorModels> list;
    private final Context context;
    /**
     * Set during binding whenever a selected item is drawn. It assumes only one item is selected,
     * because a click clears just this index.
     */
    int selectedPosition = 0;
    OnClickGourmetSelector onClickGourmetSelector;

    /**
     * The parameter type is MealsFragment, but it is stored as OnClickGourmetSelector, so
     * MealsFragment must implement that interface.
     */
    public GourmetSelectorListAdapter(Context context, List<GourmetSelectorModels> list, MealsFragment onClickGourmetSelector) {
        this.list = list;
        this.context = context;
        this.onClickGourmetSelector = onClickGourmetSelector;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_meals_selectors, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvHeader.setText(list.get(position).getHeader());
            Log.e("All", "" + list.get(position).getHeader());

            // Three known headers, matched case-insensitively, get a time range on a second line;
            // "Quick Prep" becomes "Quick Prep\n 2-10 Min". getHeader must not be null, because
            // equalsIgnoreCase is called on it.
            if (list.get(position).getHeader().equalsIgnoreCase("GRAB N'GO")) {
                viewHolder.tvHeader.setText(list.get(position).getHeader()+"\n < 1 Min");
            } else if (list.get(position).getHeader().equalsIgnoreCase("QUICK PREP")) {
                viewHolder.tvHeader.setText(list.get(position).getHeader()+"\n 2-10 Min");
            } else if (list.get(position).getHeader().equalsIgnoreCase("GOURMET")) {
                viewHolder.tvHeader.setText(list.get(position).getHeader()+"\n 10+ Min");
            } else {
                viewHolder.tvHeader.setText(list.get(position).getHeader());
            }

            // Both branches set the arrow and the colour, because recycled holders may carry the
            // other state.
            if (list.get(position).isSelected()) {
                viewHolder.ivArrow.setVisibility(View.VISIBLE);
                viewHolder.tvHeader.setTextColor(context.getResources().getColor(R.color.app_secondary_color));
                selectedPosition = position;
            } else {
                viewHolder.ivArrow.setVisibility(View.INVISIBLE);
                viewHolder.tvHeader.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;
        private final ImageView ivArrow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivArrow = itemView.findViewById(R.id.ivArrow);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            itemView.setOnClickListener(v -> {
                // A holder with no item reports -1, so the click is ignored.
                if (getAdapterPosition() == -1)
                    return;
                // The listener runs before the flags move, so during the callback the list still
                // marks the old selection.
                onClickGourmetSelector.onClickGourmetMeeals(getAdapterPosition());
                list.get(selectedPosition).setSelected(false);
                list.get(getAdapterPosition()).setSelected(true);
                // Rebinds every row, which redraws both the old and new selection and updates
                // selectedPosition to the new index.
                notifyDataSetChanged();
            });
        }
    }

    public interface OnClickGourmetSelector {
        void onClickGourmetMeeals(int position);

    }


}
