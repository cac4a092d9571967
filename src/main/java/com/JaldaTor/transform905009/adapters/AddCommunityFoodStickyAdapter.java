/*
 * Shows community foods as sticky-header sections, each with a nested list of meals that can be
 * expanded and then paged from a server. Each position is one section: the header view shows its
 * label, and the row view holds a RecyclerView and a Show More control. Rows start collapsed at
 * three items, and the first Show More tap only flips the section's opened flag and rebinds. Later
 * taps post a request for more items, append the parsed results to the shared model lists, and
 * rebind. Sections, the model and the progress dialog are shared state that every bind and network
 * callback reads or changes.
 */
package com.JaldaTor.transform905009.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodheaderModel;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodsModelData;
import com.JaldaTor.transform905009.model.communty_foods.MostPopularItem;
import com.JaldaTor.transform905009.model.communty_foods.RecentAddedItem;
import com.JaldaTor.transform905009.model.communty_foods.TrendingListItem;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves both the row and the sticky-header views for the same positions, so header and row at one
 * index always describe the same section.
 */
public class AddCommunityFoodStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Activity context;
    private final LayoutInflater inflater;
    /**
     * One entry per section; its header string picks which model list is shown, and its opened
     * flag is set by Show More taps.
     */
    private List<CommuntyFoodheaderModel> list;
    /**
     * Shared model whose three lists supply the sizes used here and receive appended pages; every
     * nested adapter gets this same instance.
     */
    private CommuntyFoodsModelData communtyFoodsModelData;
    /**
     * Passed unchanged into each paging request body, together with the language value below.
     */
    private String selectedCategory;
    /**
     * A single dialog reused by every fetch: shown before the request and dismissed in both the
     * success and error callbacks.
     */
    private CustomProgressDialog mCustomProgressDialog;
    private String selectedLanguageTypeFood;

    /**
     * Keeps the given list and model references as they are, so changes made here to opened flags
     * and model lists are visible to the caller.
     */
    public AddCommunityFoodStickyAdapter(Activity context, List<CommuntyFoodheaderModel> list,
                                         CommuntyFoodsModelData communtyFoodsModelData,
                                         String selectedCategory, String selectedLanguageTypeFood) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.communtyFoodsModelData = communtyFoodsModelData;
        this.selectedCategory = selectedCategory;
        this.selectedLanguageTypeFood = selectedLanguageTypeFood;
        this.mCustomProgressDialog = new CustomProgressDialog(context);
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            // The list view attaches the header itself, so the view is not attached to the parent
            // here.
            convertView = inflater.inflate(R.layout.add_food_sticky_adapter_new, parent, false);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.tvHeader);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.tvHeader.setText(list.get(position).getHeader());

        return convertView;
    }

    private int headerIdCounter = 1;

    @Override
    public long getHeaderId(int position) {
        // each row is one section, so the position gives each row its own stable header id
        return position;
    }


    private class HeaderViewHolder {
        public TextView tvHeader;
    }

    /**
     * One row per section, so the row count equals the number of header models.
     */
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


    /**
     * Inflates a row only when no recycled view is given; otherwise it takes the holder from the
     * view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddCommunityFoodStickyAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new AddCommunityFoodStickyAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.recentfood_header_item_view, parent, false);

            holder.tvShowMore = convertView.findViewById(R.id.tvShowMore);
            holder.rvMeals = convertView.findViewById(R.id.rvMeals);
            convertView.setTag(holder);
        } else {
            holder = (AddCommunityFoodStickyAdapter.ViewHolder) convertView.getTag();
        }

        // Binds on every call, recycled or not, because a recycled row may have shown a different
        // section.
        bindMealViews(holder, position);

        return convertView;
    }

    /**
     * Caches the nested meal list and the Show More control of a row so rebinding skips the view
     * lookups.
     */
    private class ViewHolder {
        public RecyclerView rvMeals;
        public TextView tvShowMore;

    }


    /**
     * Picks the item count for the section's nested adapter and whether Show More is visible.
     * Opened sections show every loaded item, and collapsed ones show at most three. A header that
     * matches none of the three labels leaves the RecyclerView adapter and Show More visibility as
     * they were.
     */
    void bindMealViews(final AddCommunityFoodStickyAdapter.ViewHolder holder, int position) {
        final CommuntyFoodheaderModel headerModel = list.get(position);

        // A new vertical layout manager and a new adapter are set on every bind, so the nested
        // list always reflects the current model sizes.
        holder.rvMeals.setLayoutManager(new LinearLayoutManager(context));

        if (headerModel.isOpened()) {
            switch (headerModel.getHeader()) {
                case "TRENDING":
                    AddCommunityFoodListAdapter addCommunityFoodListAdapter =
                            new AddCommunityFoodListAdapter(context,
                                    communtyFoodsModelData.getTrendingList().size(),
                                    "TRENDING", communtyFoodsModelData);
                    holder.rvMeals.setAdapter(addCommunityFoodListAdapter);

                    // In opened mode, Show More stays visible while fewer items are loaded than
                    // the server's total. For example, 5 loaded of 12 is visible, and 12 of 12 is
                    // gone.
                    if (communtyFoodsModelData.getTrendingList().size() <
                            communtyFoodsModelData.getTrendingCount()) {
                        holder.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvShowMore.setVisibility(View.GONE);
                    }
                    break;
                case "RECENTLY ADDED":
                    AddCommunityFoodListAdapter exerciseAdapter =
                            new AddCommunityFoodListAdapter(context,
                                    communtyFoodsModelData.getRecentAdded().size(),
                                    "RECENTLY ADDED", communtyFoodsModelData);
                    holder.rvMeals.setAdapter(exerciseAdapter);
                    if (communtyFoodsModelData.getRecentAdded().size() <
                            communtyFoodsModelData.getRecentAddedCount()) {
                        holder.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvShowMore.setVisibility(View.GONE);
                    }
                    break;
                case "MOST POPULAR":
                    AddCommunityFoodListAdapter exerciseAdapterMost =
                            new AddCommunityFoodListAdapter(context,
                                    communtyFoodsModelData.getMostPopular().size(),
                                    "MOST POPULAR", communtyFoodsModelData);
                    holder.rvMeals.setAdapter(exerciseAdapterMost);
                    if (communtyFoodsModelData.getMostPopular().size() <
                            communtyFoodsModelData.getMostPopularCount()) {
                        holder.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvShowMore.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // In collapsed mode the server total is ignored. Only the number of loaded items
            // decides visibility.
            switch (headerModel.getHeader()) {
                case "TRENDING":
                    // With 5 trending items loaded, the adapter gets a count of 3 and Show More is
                    // visible. With 3 or fewer, it gets the full size and Show More is hidden.
                    if (communtyFoodsModelData.getTrendingList().size() > 3) {
                        AddCommunityFoodListAdapter addCommunityFoodListAdapter =
                                new AddCommunityFoodListAdapter(context, 3, "TRENDING", communtyFoodsModelData);
                        holder.rvMeals.setAdapter(addCommunityFoodListAdapter);
                        holder.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        AddCommunityFoodListAdapter addCommunityFoodListAdapterTwo =
                                new AddCommunityFoodListAdapter(context, communtyFoodsModelData.getTrendingList().size(),
                                        "TRENDING", communtyFoodsModelData);
                        holder.rvMeals.setAdapter(addCommunityFoodListAdapterTwo);
                        holder.tvShowMore.setVisibility(View.GONE);
                    }
                    break;
                case "RECENTLY ADDED":
                    if (communtyFoodsModelData.getRecentAdded().size() > 3) {
                        AddCommunityFoodListAdapter exerciseAdapter =
                                new AddCommunityFoodListAdapter(context, 3, "RECENTLY ADDED",
                                        communtyFoodsModelData);
                        holder.rvMeals.setAdapter(exerciseAdapter);
                        holder.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        AddCommunityFoodListAdapter exerciseAdapterTwo =
                                new AddCommunityFoodListAdapter(context,
                                        communtyFoodsModelData.getRecentAdded().size(),
                                        "RECENTLY ADDED", communtyFoodsModelData);
                        holder.rvMeals.setAdapter(exerciseAdapterTwo);
                        holder.tvShowMore.setVisibility(View.GONE);
                    }
                    break;
                case "MOST POPULAR":
                    if (communtyFoodsModelData.getMostPopular().size() > 3) {
                        AddCommunityFoodListAdapter exerciseAdapterMost =
                                new AddCommunityFoodListAdapter(context, 3, "MOST POPULAR",
                                        communtyFoodsModelData);
                        holder.rvMeals.setAdapter(exerciseAdapterMost);
                        holder.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        AddCommunityFoodListAdapter exerciseAdapterMostTwo =
                                new AddCommunityFoodListAdapter(context,
                                        communtyFoodsModelData.getMostPopular().size(),
                                        "MOST POPULAR", communtyFoodsModelData);
                        holder.rvMeals.setAdapter(exerciseAdapterMostTwo);
                        holder.tvShowMore.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // The listener is set again on each bind so it captures this position's header model. The
        // first tap on a collapsed section expands it locally, and taps on an opened section fetch
        // the next page.
        holder.tvShowMore.setOnClickListener(v -> {
            switch (headerModel.getHeader()) {
                case "TRENDING":
                    if (headerModel.isOpened()) {
                        // The current loaded size goes into the request, so each page follows on
                        // from what is already held. For example, 5 loaded items leads to a
                        // request built with 5.
                        callTheApiToGetNewData(context, selectedCategory, "TRENDING",
                                communtyFoodsModelData.getTrendingList().size(),
                                selectedLanguageTypeFood);
                    } else {
                        // Expanding needs no network. Setting the flag and notifying rebinds every
                        // row, and this row then takes the opened branch with all loaded items.
                        headerModel.setOpened(true);
                        notifyDataSetChanged();
                    }
                    break;
                case "RECENTLY ADDED":
                    if (headerModel.isOpened()) {
                        callTheApiToGetNewData(context, selectedCategory, "RECENTLY ADDED",
                                communtyFoodsModelData.getRecentAdded().size(),
                                selectedLanguageTypeFood);
                    } else {
                        headerModel.setOpened(true);
                        notifyDataSetChanged();
                    }
                    break;
                case "MOST POPULAR":
                    if (headerModel.isOpened()) {
                        callTheApiToGetNewData(context, selectedCategory, "MOST POPULAR",
                                communtyFoodsModelData.getMostPopular().size(),
                                selectedLanguageTypeFood);
                    } else {
                        headerModel.setOpened(true);
                        notifyDataSetChanged();
                    }
                    break;
            }
        });

    }


    /**
     * Posts a JSON body to the foods endpoint. On success it parses the array for the given list
     * type and appends it to the matching model list, then rebinds and closes the dialog.
     */
    private void callTheApiToGetNewData(Activity context,
                                        String selectedCategory, String listType,
                                        int listSize, String selectedLanguageTypeFood) {

        // The dialog is shown before the request starts and closed only in the callbacks below.
        mCustomProgressDialog.showDialog();

        // The body is built from the list label, the current loaded size, the category and the
        // language.
        JSONObject jsonObject = Utility.getJsonObject(context, listType, listSize,
                selectedCategory, selectedLanguageTypeFood);
        String url = "https://api.nutrition.example/foodsV2";
        AndroidNetworking.post(url)
                .addJSONObjectBody(jsonObject)
                .setTag(url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();

                            // The same three labels used in binding choose the response key and
                            // the model list to extend. Any other label appends nothing.
                            switch (listType) {
                                case "TRENDING":
                                    // An anonymous TypeToken subclass keeps the generic element
                                    // type that erasure would drop, so Gson builds a list of the
                                    // right item class.
                                    List<TrendingListItem> trendingListItems = gson.fromJson(response.getJSONArray(
                                            "trending_list").toString(),
                                            new TypeToken<List<TrendingListItem>>() {
                                            }.getType());
                                    // Appending to the shared list means nested adapters built on
                                    // the next bind see the old and new items together, and the
                                    // larger size feeds the next paging request.
                                    communtyFoodsModelData.getTrendingList().addAll(trendingListItems);
                                    break;
                                case "MOST POPULAR":
                                    List<MostPopularItem> mostPopularItems = gson.fromJson(response.getJSONArray(
                                            "most_popular").toString(),
                                            new TypeToken<List<MostPopularItem>>() {
                                            }.getType());
                                    communtyFoodsModelData.getMostPopular().addAll(mostPopularItems);
                                    break;
                                case "RECENTLY ADDED":
                                    List<RecentAddedItem> recentAddedItems = gson.fromJson(response.getJSONArray(
                                            "recent_added").toString(),
                                            new TypeToken<List<RecentAddedItem>>() {
                                            }.getType());
                                    communtyFoodsModelData.getRecentAdded().addAll(recentAddedItems);
                                    break;
                            }


                        } catch (JSONException e) {
                            // A missing or malformed array key ends up here, and nothing is
                            // appended for this response.
                            e.printStackTrace();
                        }
                        // Runs after the try and catch, so the rows rebind and the dialog closes
                        // even when parsing failed.
                        notifyDataSetChanged();
                        mCustomProgressDialog.dismissDialog();
                    }

                    @Override
                    public void onError(ANError anError) {

                        // On a network error only the dialog is closed. The lists and flags are
                        // unchanged, so the next tap sends a request built from the same size.
                        mCustomProgressDialog.dismissDialog();

                    }
                });
    }
}
