/*
 * Feeds a sticky-header list in which each row is one recipe section, and the header text picks
 * which list of a shared CommunityRecipeModelData the row shows: trending, most popular or
 * recently added. getHeaderView writes the section name, and getView binds a nested RecyclerView
 * through bindMealViews, which gives an AddCommunityRecipeListAdapter a count of items to show.
 * Each section model's opened flag sets that count: closed sections cap it at three, and opened
 * ones show everything loaded so far. Tapping the show-more text first opens the section. Later
 * taps post a request for more of that section's items, append the reply to the shared lists and
 * call notifyDataSetChanged, so every row is bound again.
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
import com.JaldaTor.transform905009.activites.presenter.AddFoodPresenter;
import com.JaldaTor.transform905009.model.community_recipe_foods.CommunityRecipeModelData;
import com.JaldaTor.transform905009.model.community_recipe_foods.MostPopularItem;
import com.JaldaTor.transform905009.model.community_recipe_foods.RecentAddedItem;
import com.JaldaTor.transform905009.model.community_recipe_foods.TrendingListItem;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodheaderModel;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves as both the row adapter and the header adapter for a StickyListHeaders list, so row i and
 * header i both read element i of list.
 */
public class AddCommunityRecipeStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * This starts at 1 and is not changed by this adapter.
     */
    int headerIdCounter = 1;
    private final Activity context;
    private final LayoutInflater inflater;
    private List<CommuntyFoodheaderModel> list;
    /**
     * Shared with every nested list adapter. Items fetched later are appended into its lists, so
     * the nested adapters built on the next bind see them.
     */
    private CommunityRecipeModelData communityRecipeModelData;
    /**
     * One dialog, shown for the length of each network request and dismissed when it succeeds or
     * fails.
     */
    CustomProgressDialog mCustomProgressDialog;
    AddFoodPresenter addFoodPresenter;
    String selectedRecipeCategory;
    String selectedRecipeType;

    /**
     * The Activity is kept because the nested list adapters, the progress dialog and the request
     * builder all take it. selectedRecipeType is later sent as the category of each request.
     */
    public AddCommunityRecipeStickyAdapter(Activity context, List<CommuntyFoodheaderModel> list, CommunityRecipeModelData communityRecipeModelData, AddFoodPresenter addFoodPresenter, String selectedRecipeType) {
        mCustomProgressDialog = new CustomProgressDialog(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.communityRecipeModelData = communityRecipeModelData;
        this.addFoodPresenter = addFoodPresenter;
        this.selectedRecipeType = selectedRecipeType;
    }

    /**
     * Inflates the header layout only when no recycled view is passed in. Otherwise it reuses the
     * holder stored in the view's tag, so findViewById runs once per view.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.add_food_sticky_adapter_new, parent, false);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.headerText);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        //set header text
        CommuntyFoodheaderModel model = list.get(position);
        holder.tvHeader.setText(model.getHeader());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The position is used as the id, so no two rows ever share a header id and every row gets
        // its own sticky header. A position's id stays the same across calls.
        return position;
    }

    /**
     * One row per section model, so the row count equals the number of headers.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Uses the same recycle-or-inflate pattern as getHeaderView. A recycled row still holds the
     * previous row's adapter until bindMealViews replaces it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recentfood_header_item_view, parent, false);
            holder.tvShowMore = convertView.findViewById(R.id.tvShowMore);
            holder.rvMeals = convertView.findViewById(R.id.rvMeals);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindMealViews(holder, position);
        return convertView;
    }

    /**
     * Returns the section model itself, not one of the recipes shown inside it.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class HeaderViewHolder {
        public TextView tvHeader;
    }

    /**
     * Caches the show-more text and the nested list, so recycled rows skip the lookups.
     */
    private class ViewHolder {
        public TextView tvShowMore;
        public RecyclerView rvMeals;
    }

    /**
     * Rebuilds the nested list from scratch on every bind. It builds a fresh adapter sized from
     * the model's opened flag and the current length of the matching shared list, then sets
     * whether show-more is visible.
     */
    void bindMealViews(ViewHolder view, final int position) {
        CommuntyFoodheaderModel model = list.get(position);

        // A new layout manager is set on each bind, so a recycled RecyclerView never keeps state
        // from another section.
        view.rvMeals.setLayoutManager(new LinearLayoutManager(context));

        if (model.isOpened()) {
            switch (model.getHeader()) {
                case "TRENDING":
                    AddCommunityRecipeListAdapter trendingAdapter = new AddCommunityRecipeListAdapter(context, communityRecipeModelData.getTrendingList().size(), "TRENDING", communityRecipeModelData);
                    view.rvMeals.setAdapter(trendingAdapter);

                    // When opened, show-more stays visible only while fewer items are loaded than
                    // the total the server reported. For example, 10 loaded of 25 shows it, and 25
                    // of 25 hides it.
                    if (communityRecipeModelData.getTrendingList().size() < communityRecipeModelData.getTrendingCount()) {
                        view.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        view.tvShowMore.setVisibility(View.GONE);
                    }

                    break;
                case "MOST POPULAR":
                    AddCommunityRecipeListAdapter mostPopularAdapter = new AddCommunityRecipeListAdapter(context, communityRecipeModelData.getMostPopular().size(), "MOST POPULAR", communityRecipeModelData);
                    view.rvMeals.setAdapter(mostPopularAdapter);

                    if (communityRecipeModelData.getMostPopular().size() < communityRecipeModelData.getMostPopularCount()) {
                        view.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        view.tvShowMore.setVisibility(View.GONE);
                    }

                    break;
                case "RECENTLY ADDED":
                    AddCommunityRecipeListAdapter recentlyAddedAdapter = new AddCommunityRecipeListAdapter(context, communityRecipeModelData.getRecentAdded().size(), "RECENTLY ADDED", communityRecipeModelData);
                    view.rvMeals.setAdapter(recentlyAddedAdapter);

                    if (communityRecipeModelData.getRecentAdded().size() < communityRecipeModelData.getRecentAddedCount()) {
                        view.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        view.tvShowMore.setVisibility(View.GONE);
                    }

                    break;
            }
        } else {
            // Collapsed sections show at most three items
            switch (model.getHeader()) {
                case "TRENDING":
                    // Only a list longer than three gets the cap and the show-more link. A list of
                    // 5 shows 3 with the link. A list of exactly 3 shows all 3 with no link.
                    if (communityRecipeModelData.getTrendingList().size() > 3) {
                        AddCommunityRecipeListAdapter addRecentMealListAdapterThree = new AddCommunityRecipeListAdapter(context, 3, "TRENDING", communityRecipeModelData);
                        view.rvMeals.setAdapter(addRecentMealListAdapterThree);

                        view.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        AddCommunityRecipeListAdapter addRecentMealListAdapter = new AddCommunityRecipeListAdapter(context, communityRecipeModelData.getTrendingList().size(), "TRENDING", communityRecipeModelData);
                        view.rvMeals.setAdapter(addRecentMealListAdapter);

                        view.tvShowMore.setVisibility(View.GONE);
                    }

                    break;
                case "MOST POPULAR":
                    if (communityRecipeModelData.getMostPopular().size() > 3) {
                        AddCommunityRecipeListAdapter addRecentMealListAdapterThree = new AddCommunityRecipeListAdapter(context, 3, "MOST POPULAR", communityRecipeModelData);
                        view.rvMeals.setAdapter(addRecentMealListAdapterThree);

                        view.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        AddCommunityRecipeListAdapter addRecentMealListAdapter = new AddCommunityRecipeListAdapter(context, communityRecipeModelData.getMostPopular().size(), "MOST POPULAR", communityRecipeModelData);
                        view.rvMeals.setAdapter(addRecentMealListAdapter);

                        view.tvShowMore.setVisibility(View.GONE);
                    }

                    break;
                case "RECENTLY ADDED":
                    if (communityRecipeModelData.getRecentAdded().size() > 3) {
                        AddCommunityRecipeListAdapter addRecentMealListAdapterThree = new AddCommunityRecipeListAdapter(context, 3, "RECENTLY ADDED", communityRecipeModelData);
                        view.rvMeals.setAdapter(addRecentMealListAdapterThree);

                        view.tvShowMore.setVisibility(View.VISIBLE);
                    } else {
                        AddCommunityRecipeListAdapter addRecentMealListAdapter = new AddCommunityRecipeListAdapter(context, communityRecipeModelData.getRecentAdded().size(), "RECENTLY ADDED", communityRecipeModelData);
                        view.rvMeals.setAdapter(addRecentMealListAdapter);

                        view.tvShowMore.setVisibility(View.GONE);
                    }

                    break;
            }
        }

        // First tap expands the section, further taps load more items
        view.tvShowMore.setOnClickListener(v -> {
            // The listener captures this row's model. It is set again on every bind because the
            // same TextView can be recycled into another section.
            switch (model.getHeader()) {
                case "TRENDING":
                    if (model.isOpened()) {
                        // An open section asks for more and passes the number of items already
                        // loaded. The request therefore depends on the loaded count, and it grows
                        // with each successful reply.
                        callTheApiToGetNewData(context, addFoodPresenter, selectedRecipeType, "TRENDING", communityRecipeModelData.getTrendingList().size());
                    } else {
                        // Opening only flips the flag. The rebind that notifyDataSetChanged
                        // triggers then shows the whole loaded list and hides show-more once the
                        // loaded count reaches the total.
                        model.setOpened(true);
                        notifyDataSetChanged();
                    }

                    break;
                case "MOST POPULAR":
                    if (model.isOpened()) {
                        callTheApiToGetNewData(context, addFoodPresenter, selectedRecipeType, "MOST POPULAR", communityRecipeModelData.getMostPopular().size());
                    } else {
                        model.setOpened(true);
                        notifyDataSetChanged();
                    }

                    break;
                case "RECENTLY ADDED":
                    if (model.isOpened()) {
                        callTheApiToGetNewData(context, addFoodPresenter, selectedRecipeType, "RECENTLY ADDED", communityRecipeModelData.getRecentAdded().size());
                    } else {
                        model.setOpened(true);
                        notifyDataSetChanged();
                    }

                    break;
            }
        });

    }

    /**
     * Runs one asynchronous POST per call. The listener runs later, so the dialog is the only
     * thing that marks the request as in progress. The section name in type selects both the JSON
     * array read from the reply and the shared list it is appended to.
     */
    private void callTheApiToGetNewData(Activity context, AddFoodPresenter addFoodPresenter, String selectedCategory, String type, int listSize) {
        mCustomProgressDialog.showDialog();

        // The body comes from Utility.getRecipeJsonObject. Its inputs are the presenter's current
        // filter string and recipe language, plus the category, the section name and the loaded
        // count.
        JSONObject jsonObject = Utility.getRecipeJsonObject(context, addFoodPresenter.getSelectedFilterString(), selectedCategory, type, listSize, addFoodPresenter.getsetSelectedLanguageTypeRecipe());

        AndroidNetworking.post("https://api.example/recipesV2")
                .addJSONObjectBody(jsonObject)
                .setTag("https://api.example/recipesV2")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // Parses only the array for the requested section and leaves the other
                    // sections' lists unchanged.
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            switch (type) {
                                case "TRENDING":
                                    // A TypeToken is needed because a plain List.class loses the
                                    // element type. Without it Gson could not build
                                    // TrendingListItem objects.
                                    Type listType = new TypeToken<List<TrendingListItem>>() {}.getType();
                                    List<TrendingListItem> tempList = gson.fromJson(response.getJSONArray("trending_list").toString(), listType);

                                    // Items are appended, not replaced. Repeated loads grow the
                                    // list, and the next bind uses its new size both for the count
                                    // shown and for the next request.
                                    communityRecipeModelData.getTrendingList().addAll(tempList);
                                    break;
                                case "MOST POPULAR":
                                    Type listType2 = new TypeToken<List<MostPopularItem>>() {}.getType();
                                    List<MostPopularItem> tempList2 = gson.fromJson(response.getJSONArray("most_popular").toString(), listType2);

                                    communityRecipeModelData.getMostPopular().addAll(tempList2);
                                    break;
                                case "RECENTLY ADDED":
                                    Type listType3 = new TypeToken<List<RecentAddedItem>>() {}.getType();
                                    List<RecentAddedItem> tempList3 = gson.fromJson(response.getJSONArray("recent_added").toString(), listType3);

                                    communityRecipeModelData.getRecentAdded().addAll(tempList3);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Rebinding after the append recomputes each section's count and whether
                        // show-more is visible. This runs even after a parse error, so the dialog
                        // is still dismissed.
                        notifyDataSetChanged();
                        mCustomProgressDialog.dismissDialog();
                    }

                    // On a network failure only the dialog is closed. No data changes and no
                    // rebind happens, so the same tap can simply be tried again.
                    @Override
                    public void onError(ANError anError) {
                        mCustomProgressDialog.dismissDialog();
                    }
                });
    }
}
