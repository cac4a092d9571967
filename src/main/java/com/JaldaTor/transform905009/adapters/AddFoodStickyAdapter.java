/*
 * Each list position is a whole section. getView fills it with a nested RecyclerView of
 * AddFoodListAdapter rows, limited to the first three foods while the section is collapsed. The
 * open state lives on the RecentFoodHeader, so it survives row recycling. A "show more" tap sets
 * it and redraws the whole list.
 */
package com.JaldaTor.transform905009.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.model.RecentFoodHeader;
import com.JaldaTor.transform905009.model.RecentFoodItems;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Add Food search results in sections (recent, community, common, branded), each under a sticky
 * header. A section shows its first three foods until "show more" opens it in full; the rows are
 * the Add Food list rows, so a tap selects or opens the food as in the other lists.
 */
public class AddFoodStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * For example, a section with 7 foods shows 3 and the link; one with 3 or fewer shows all and
     * no link.
     */
    private static final int COLLAPSED_COUNT = 3;

    private final AddFoodActivity activity;
    private final LayoutInflater inflater;
    private final List<RecentFoodHeader> list;

    // The search word and progress dialog of the caller are not needed by the rows.
    public AddFoodStickyAdapter(AddFoodActivity activity, List<RecentFoodHeader> list, String searchKeyWord,
                                CustomProgressDialog customProgressDialog) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_food_sticky_adapter_new, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvHeader)).setText(list.get(position).getHeader());
        return convertView;
    }

    // One header per section.
    @Override
    public long getHeaderId(int position) {
        // Each position returns its own id, so every section gets its own sticky header.
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recentfood_header_item_view, parent, false);
        }
        final RecentFoodHeader header = list.get(position);
        List<RecentFoodItems> foods = header.getRecentFoodItems();

        RecyclerView rvMeals = convertView.findViewById(R.id.rvMeals);
        TextView tvShowMore = convertView.findViewById(R.id.tvShowMore);
        // A new layout manager and adapter on every bind, because a recycled row may still hold
        // another section's list.
        rvMeals.setLayoutManager(new LinearLayoutManager(activity));

        boolean collapsed = !header.isOpened() && foods.size() > COLLAPSED_COUNT;
        // The last argument is 3 while collapsed and -1 when the whole list is shown.
        rvMeals.setAdapter(new AddFoodListAdapter<>(activity, foods, true, collapsed ? COLLAPSED_COUNT : -1));
        tvShowMore.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        tvShowMore.setOnClickListener(v -> {
            // Once opened, a section is never collapsed again by this adapter.
            header.setOpened(true);
            notifyDataSetChanged();
        });
        return convertView;
    }
}
