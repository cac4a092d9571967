/*
 * Lists planner dates as tappable text and colours each one by its state: selected, disabled or
 * normal. Tapping a date that is not disabled clears the selected flag on every model, marks the
 * tapped one, tells the owning fragment the position and redraws every row. The fragment passed in
 * must implement OnClickDateSelection.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.PlannerWeeksModel;

import java.util.List;

public class PlannerWeeksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnClickDateSelection onClickDateSelection;
    /**
     * This tracks the last selected row seen while binding. It is updated during
     * binding, so it only reflects rows that have been bound.
     */
    int previousSelectedPosition = 0;
    private final Context mContext;
    private final List<PlannerWeeksModel> listDates;

    /**
     * Precondition: the fragment must implement OnClickDateSelection, or the cast throws
     * ClassCastException.
     */
    public PlannerWeeksAdapter(Fragment fragment, List<PlannerWeeksModel> listDates, Context mContext) {
        onClickDateSelection = (OnClickDateSelection) fragment;
        this.listDates = listDates;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.includes_meal_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder hlder = (ViewHolder) holder;
            hlder.tvDate.setText(listDates.get(position).getFormattedDate());
            // Selection is checked before disabled, so a date that is both selected and disabled
            // shows the selected colour.
            if (listDates.get(position).isSelected()) {
                previousSelectedPosition = position;
                hlder.tvDate.setTextColor(mContext.getResources().getColor(R.color.app_secondary_color));
            } else {
                if (listDates.get(position).isDisabled()) {
                    hlder.tvDate.setTextColor(mContext.getResources().getColor(R.color.md_grey_400));
                } else {
                    hlder.tvDate.setTextColor(mContext.getResources().getColor(R.color.black_opacity_60));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listDates.size();
    }

    public interface OnClickDateSelection {
        void onClickDate(int position);

    }


    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvIncluded);
            tvDate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // Any exception here, such as from list.get when the position is NO_POSITION (-1),
                // is printed and the tap is ignored.
                if (!listDates.get(getAdapterPosition()).isDisabled()) {
                    // Only one date is selected after the click because all flags are cleared
                    // before the tapped one is set.
                    for (PlannerWeeksModel date : listDates) {
                        date.setSelected(false);
                    }
                    listDates.get(getAdapterPosition()).setSelected(true);
                    onClickDateSelection.onClickDate(getAdapterPosition());
                    // Redrawing every row repaints both the old and new selection, since the old
                    // selected row is not tracked reliably.
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
