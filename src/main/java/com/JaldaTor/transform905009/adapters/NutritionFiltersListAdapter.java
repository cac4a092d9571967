/*
 * Lists nutrition filter names with a check mark on each enabled one, and saves the enabled set to
 * preferences on every toggle. The constructor loads the set into listSelected from the
 * "nutrition_filters" preference, or from a default string resource. Binding colours each row by
 * membership in that list. Clicks add or remove the tapped name, then write the joined list back.
 * At least one filter must stay enabled.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NutritionFiltersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> listSelected;
    private final AppCompatActivity activity;
    private final Context mContext;
    private final String[] arrayFilters;

    public NutritionFiltersListAdapter(Context mContext, String[] arrayOfFilters) {
        this.mContext = mContext;
        // The context is cast for use by the error dialog, so any context that is not an
        // AppCompatActivity throws ClassCastException here.
        activity = (AppCompatActivity) mContext;
        arrayFilters = arrayOfFilters;

        String str = PreferenceConnector.readString("nutrition_filters", mContext.getResources().getString(R.string.defaultfiltersstring), mContext);
        // Splits on commas and drops the whitespace around them, so "Vegan , Keto" becomes
        // ["Vegan", "Keto"]. The ArrayList copy allows add and remove, which the fixed-size
        // Arrays.asList list would reject.
        listSelected = new ArrayList<>(Arrays.asList(str.split("\\s*,\\s*")));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View recyclerFeedCategory = LayoutInflater.from(mContext).inflate(R.layout.nutrition_filters_item_view, parent, false);
        return new ViewHolder(recyclerFeedCategory);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
        try {

            if (holder instanceof ViewHolder) {
                final ViewHolder mHolder = (ViewHolder) holder;
                mHolder.tvFilterName.setText(arrayFilters[i]);

                // Membership is an exact string match, so a stored name with different case or
                // spelling shows as unchecked.
                if (listSelected.contains(arrayFilters[i])) {
                    mHolder.tvFilterName.setTextColor(mContext.getResources().getColor(R.color.app_secondary_color));
                    mHolder.imgBtn.setBackgroundResource(R.drawable.ic_check_circle_app_secondary_color);
                } else {
                    mHolder.tvFilterName.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    mHolder.imgBtn.setBackgroundResource(R.drawable.ic_check_circle_gray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayFilters.length;
    }

    @SuppressWarnings("deprecation")
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvFilterName;
        private final ImageButton imgBtn;

        ViewHolder(View v) {
            super(v);
            imgBtn = v.findViewById(R.id.imgBtn);
            tvFilterName = v.findViewById(R.id.tvFilterName);
            // The row and its button share this listener, so tapping either one toggles the
            // filter.
            v.setOnClickListener(this);
            imgBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // position is unknown while a relayout is pending
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            if (listSelected.contains(arrayFilters[getAdapterPosition()])) {
                // Removing the only enabled filter is refused and an error dialog is shown
                // instead.
                if (listSelected.size() > 1)
                    listSelected.remove(arrayFilters[getAdapterPosition()]);
                else
                    Utility.showErrorDialog(activity, "", mContext.getResources().getString(R.string.youcantdisableallmealfilters));
            } else
                listSelected.add(arrayFilters[getAdapterPosition()]);

            // Saved after every tap, even a refused one, as a comma-joined string without spaces,
            // which the constructor's split reads back.
            PreferenceConnector.writeString("nutrition_filters", TextUtils.join(",", listSelected), mContext);
            notifyDataSetChanged();
        }
    }

    public interface onClickNutritionFilterList {
        void onClickFilterItem(int position);
    }
}
