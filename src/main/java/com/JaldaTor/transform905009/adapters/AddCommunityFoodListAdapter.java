/*
 * Shows one section of community foods (trending, most popular or recently added) as rows in a
 * RecyclerView. When a row is tapped, it fetches that food's full details from a server and hands
 * them to the hosting screen. The section is fixed by a type string given to the constructor.
 * Binding and tapping both switch on that string to pick the matching list from one shared model,
 * and three parallel binders fill a row with image, title, serving text, brand, likes and macros.
 * A tap posts the food id as JSON behind a progress dialog; the reply's first row is copied into
 * the section's own item type and passed to the matching callback on the activity.
 */
package com.JaldaTor.transform905009.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodsModelData;
import com.JaldaTor.transform905009.model.communty_foods.MostPopularItem;
import com.JaldaTor.transform905009.model.communty_foods.RecentAddedItem;
import com.JaldaTor.transform905009.model.communty_foods.TrendingListItem;
import com.JaldaTor.transform905009.model.search_food.MostPopularItemFood;
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommunityFoodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row count that getItemCount reports to the RecyclerView, taken as given from the
     * constructor. Every bind and tap indexes the chosen list with a position below this count, so
     * the caller must keep it no larger than that list's size.
     */
    private int showCount = -1;
    private Activity activity;
    /**
     * Section key compared exactly with contentEquals. Only "TRENDING", "MOST POPULAR" and
     * "RECENTLY ADDED" match, with that case and spacing. Any other value leaves rows unbound and
     * makes taps do nothing.
     */
    private String foodType;
    /**
     * Holds all three section lists. They are read at bind time and again at tap time, so a
     * position always refers to the list as it stands at that moment.
     */
    private CommuntyFoodsModelData communtyFoodsModelData;

    /**
     * The same object as activity, seen through the callback interface. Fetched details are
     * delivered here.
     */
    private onClickFoodList onClickFoodList;
    /**
     * A single dialog shared by every tap from this adapter. It is shown before each request and
     * dismissed by that request's callbacks.
     */
    private CustomProgressDialog mCustomProgressDialog;

    public AddCommunityFoodListAdapter(Activity activity, int showCount,
                                       String foodType,
                                       CommuntyFoodsModelData communtyFoodsModelData) {

        this.activity = activity;
        this.showCount = showCount;
        this.foodType = foodType;
        this.communtyFoodsModelData = communtyFoodsModelData;
        // The activity must be an AddFoodActivity, otherwise this cast throws ClassCastException
        // and the adapter is never built. Because the cast result is assigned to an
        // onClickFoodList field, AddFoodActivity must implement that interface.
        this.onClickFoodList = (com.JaldaTor.transform905009.activites.AddFoodActivity) activity;
        // Created once against the activity and reused for every later fetch.
        mCustomProgressDialog = new CustomProgressDialog(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {

        // Every row uses the same layout whatever the viewType. Inflating against the parent
        // without attaching gives the row the parent's layout params, while the RecyclerView keeps
        // control of adding it.
        View view = LayoutInflater.from(activity).inflate(R.layout.add_community_food_item_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns this ViewHolder, so this check passes for every row
        // it created.
        if (holder instanceof ViewHolder) {

            ViewHolder fhrHolder = (ViewHolder) holder;
            // Picks the binder and its list from the section key. For example, foodType "MOST
            // POPULAR" binds row 3 from getMostPopular().get(3).
            if (foodType.contentEquals("TRENDING")) {
                bindTheViewOfTrandingData(fhrHolder, communtyFoodsModelData.getTrendingList(), position);
            } else if (foodType.contentEquals("MOST POPULAR")) {
                bindTheViewOfMostPopulerData(fhrHolder, communtyFoodsModelData.getMostPopular(), position);
            } else if (foodType.contentEquals("RECENTLY ADDED")) {
                bindTheViewOfRecentlyAddedData(fhrHolder, communtyFoodsModelData.getRecentAdded(), position);
            }
            // The listener is set again on every bind, so a recycled row always captures its
            // current position. That captured index is used later against whichever list the
            // section key selects.
            fhrHolder.llfooditem.setOnClickListener(v -> {

                if (foodType.contentEquals("TRENDING")) {

                    // Only the food id is taken from the row. The full record is fetched again and
                    // built fresh in the response handler.
                    fatchTheCommunityRecipesData(communtyFoodsModelData.getTrendingList().get(position).getFoodId());


                } else if (foodType.contentEquals("MOST POPULAR")) {
                    fatchTheCommunityRecipesData(communtyFoodsModelData.getMostPopular().get(position).getFoodId());


                } else if (foodType.contentEquals("RECENTLY ADDED")) {

                    fatchTheCommunityRecipesData(communtyFoodsModelData.getRecentAdded().get(position).getFoodId());


                }


            });


        }
    }

    /**
     * Fills a row from a recently added item. A custom image is loaded only when the image name is
     * not "no" and READ_EXTERNAL_STORAGE is granted; in every other case the placeholder is shown.
     * The image name must be non-null because contentEquals is called on it.
     */
    private void bindTheViewOfRecentlyAddedData(ViewHolder fhrHolder, List<RecentAddedItem> recentAdded, int position) {

        if(!recentAdded.get(position).getImageName().contentEquals("no")) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

              // Passes the food id and the placeholder along with the view, so ImageLoading can
              // tie the image to this food and fall back to the placeholder.
              ImageLoading.setCustomFoodImage(recentAdded.get(position).getImageName(),activity,recentAdded.get(position).getFoodId(),R.drawable.quickadd_placeholder,fhrHolder.ivFood);
            }else{
              fhrHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
            }
        }else{
            fhrHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);

        }

        // The title is set only for a non-empty name. Otherwise the view keeps whatever text it
        // already holds.
        if (!TextUtils.isEmpty(recentAdded.get(position).getFoodName())) {
            fhrHolder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(recentAdded.get(position).getFoodName()));
        }

        // Brand and quantity are made visible on every bind, so a recycled row shows them no
        // matter what state it was left in.
        fhrHolder.tvBrand.setVisibility(View.VISIBLE);
        fhrHolder.tvQuantity.setVisibility(View.VISIBLE);
        double value = recentAdded.get(position).getNumberOfServings();
        // Servings are rounded to a whole number before the size is appended. For example, 2.5
        // servings of "cup" gives Math.round(2.5) = 3, so the text is "3 cup"; 2.4 would give "2
        // cup".
        String servingText = new StringBuffer().append(Math.round(value)).append(" ").append(recentAdded.get(position).getServingSize()).toString();
        fhrHolder.tvQuantity.setText(servingText+"");
        fhrHolder.tvBrand.setText(recentAdded.get(position).getBrandName());
        fhrHolder.llMacros.setVisibility(View.VISIBLE);

        // The empty-string prefix turns the count into a string, so the text overload of setText
        // is used.
        fhrHolder.tvLikeCount.setText("" + recentAdded.get(position).getLikesCount());

        // Arguments go in the order the signature wants: carbs, protein, fat, calories.
        setMacrosValues(fhrHolder, recentAdded.get(position).getCarbs(), recentAdded.get(position).getProtein(), recentAdded.get(position).getFat(), recentAdded.get(position).getCalories());


    }

    /**
     * Fills a row from a most popular item, following the same rules as the recently added binder.
     * The image needs a name other than "no" plus the storage permission, the title is set only
     * when non-empty, servings are rounded, and macros go through setMacrosValues.
     */
    private void bindTheViewOfMostPopulerData(ViewHolder fhrHolder, List<MostPopularItem> mostPopular, int position) {
        if(!mostPopular.get(position).getImageName().contentEquals("no")) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

              ImageLoading.setCustomFoodImage(mostPopular.get(position).getImageName(),activity,mostPopular.get(position).getFoodId(),R.drawable.quickadd_placeholder,fhrHolder.ivFood);
            }else{
              fhrHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
            }
        }else{
            fhrHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);

        }

        if (!TextUtils.isEmpty(mostPopular.get(position).getFoodName())) {
            fhrHolder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(mostPopular.get(position).getFoodName()));
        }

        fhrHolder.tvBrand.setVisibility(View.VISIBLE);
        fhrHolder.tvQuantity.setVisibility(View.VISIBLE);

        // Rounded like the other sections. For example, 1.6 servings of "slice" becomes "2 slice".
        double value = mostPopular.get(position).getNumberOfServings();
        String servingText = new StringBuffer().append(Math.round(value)).append(" ").append(mostPopular.get(position).getServingSize()).toString();
        fhrHolder.tvQuantity.setText(servingText+"");

        fhrHolder.tvBrand.setText(mostPopular.get(position).getBrandName());

        fhrHolder.llMacros.setVisibility(View.VISIBLE);

        // The count is turned into a string before setText, as in the other binders.
        fhrHolder.tvLikeCount.setText("" + mostPopular.get(position).getLikesCount());

        setMacrosValues(fhrHolder, mostPopular.get(position).getCarbs(), mostPopular.get(position).getProtein(), mostPopular.get(position).getFat(), mostPopular.get(position).getCalories());


    }

    /**
     * Fills a row from a trending item, following the same image, title, serving and macro rules
     * as the other two binders.
     */
    private void bindTheViewOfTrandingData(ViewHolder fhrHolder, List<TrendingListItem> trendingList, int position) {

        if(!trendingList.get(position).getImageName().contentEquals("no")) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

              ImageLoading.setCustomFoodImage(trendingList.get(position).getImageName(),activity,trendingList.get(position).getFoodId(),R.drawable.quickadd_placeholder,fhrHolder.ivFood);
            }else{
              fhrHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
            }
        }else{
            fhrHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);

        }

        if (!TextUtils.isEmpty(trendingList.get(position).getFoodName())) {
            fhrHolder.tvTitle.setText(CapitalizeFirstLetter.capitaliseName(trendingList.get(position).getFoodName()));
        }

        fhrHolder.tvBrand.setVisibility(View.VISIBLE);
        fhrHolder.tvQuantity.setVisibility(View.VISIBLE);
        // Rounded the same way. For example, 0.4 servings of "bowl" shows as "0 bowl".
        double value = trendingList.get(position).getNumberOfServings();
        String servingText = new StringBuffer().append(Math.round(value)).append(" ").append(trendingList.get(position).getServingSize()).toString();
        fhrHolder.tvQuantity.setText(servingText+"");


        fhrHolder.tvBrand.setText(trendingList.get(position).getBrandName());

        fhrHolder.llMacros.setVisibility(View.VISIBLE);

        fhrHolder.tvLikeCount.setText("" + trendingList.get(position).getLikesCount());

        setMacrosValues(fhrHolder, trendingList.get(position).getCarbs(), trendingList.get(position).getProtein(), trendingList.get(position).getFat(), trendingList.get(position).getCalories());


    }

    @Override
    public int getItemCount() {
        // Returned as given, with no check against the size of any list.
        return showCount;
    }

    /**
     * Caches the row's child views so each bind only sets values. Taps are handled by the listener
     * that onBindViewHolder attaches to llfooditem.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivFood;
        private final TextView tvTitle;
        private final LinearLayout llMacros;
        private final TextView mealPro;
        private final TextView mealFat;
        private final TextView mealCarb;
        private final TextView mealCal;
        private final TextView tvQuantity;
        private final TextView tvBrand;
        private final TypefaceTextView tvLikeCount;
        private final LinearLayout llfooditem;


        /**
         * Each view id is looked up once for every inflated row, and the results are stored in
         * final fields.
         */
        ViewHolder(View view) {
            super(view);
            llfooditem = view.findViewById(R.id.food_item_ll);
            ivFood = view.findViewById(R.id.ivFood);
            tvTitle = view.findViewById(R.id.tvTitle);
            llMacros = view.findViewById(R.id.llMacros);
            mealPro =  view.findViewById(R.id.meal_pro);
            mealFat =  view.findViewById(R.id.meal_fat);
            mealCarb =  view.findViewById(R.id.meal_carb);
            mealCal =  view.findViewById(R.id.meal_cal);
            tvQuantity = view.findViewById(R.id.tvQuantity);
            tvBrand = view.findViewById(R.id.tvBrand);
            tvLikeCount =  view.findViewById(R.id.tvLikeCount);

        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Implemented by the host activity. Each method receives a fresh item built from the fetched
     * details, typed for the section that was tapped.
     */
    public interface onClickFoodList {

        void onClickTranding(TrendingListItem trendingListItem);

        void onClickMostPopuler(MostPopularItem MostPopularItem);

        void onUpdateRecentlyAdded(RecentAddedItem RecentAddedItem);


    }

    /**
     * Writes the four macro values into the row. Protein, fat and carbs get the grams string
     * appended; calories are shown as a bare number. The parameters arrive as carb, pro, fat, cal,
     * which is a different order from the assignments below.
     */
    void setMacrosValues(ViewHolder fhrHolder, double carb, double pro, double fat, double cal) {
        fhrHolder.mealPro.setText(new StringBuffer().append(Utility.getRoundedValue(pro)).append(activity.getResources().getString(R.string.grams)));
        fhrHolder.mealCal.setText(new StringBuffer().append(Utility.getRoundedValue(cal)));
        fhrHolder.mealFat.setText(new StringBuffer().append(Utility.getRoundedValue(fat)).append(activity.getResources().getString(R.string.grams)));
        fhrHolder.mealCarb.setText(new StringBuffer().append(Utility.getRoundedValue(carb)).append(activity.getResources().getString(R.string.grams)));
    }


    /**
     * Runs only when the host activity reports internet; otherwise nothing happens and no dialog
     * appears. It posts {"foodId": foodId} at high priority. When the reply holds at least one
     * row, the first row is turned into the section's item and passed to the matching callback.
     */
    public void fatchTheCommunityRecipesData(String foodId) {

        if (((com.JaldaTor.transform905009.activites.AddFoodActivity) activity).hasInternet()) {
            // Shown before the request is sent. It is dismissed in onError, in the JSONException
            // catch, or right after a successful parse.
            mCustomProgressDialog.showDialog();
            final String FoodDetailsUrl = "https://customfoods.sample-app.example/foodDetails";
            // The body is built separately so the request carries only the food id.
            JSONObject requestObjectforIng = getJSONObjectForCommuntyRecipe(foodId);
            // The URL is also used as the request tag, which lets the networking library cancel
            // these requests by that tag.
            AndroidNetworking.post(FoodDetailsUrl)
                    .addJSONObjectBody(requestObjectforIng)
                    .setTag(FoodDetailsUrl)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // throws when the response carries no "row" array
                                response.getJSONArray("row");
                                // Gson maps the whole response onto MostPopularItemFood. Only the
                                // first element of its row list is used below.
                                MostPopularItemFood mostPopularItemFood = new Gson().fromJson(response.toString(), MostPopularItemFood.class);
                                Log.e("onError", "onError");
                                // Dismissed before any branching, so the dialog closes even when
                                // the row list turns out to be empty and the method returns early.
                                mCustomProgressDialog.dismissDialog();

                                // A null or empty row list ends here with no callback, so the host
                                // sees nothing for that tap.
                                if (mostPopularItemFood.getRow() == null || mostPopularItemFood.getRow().size() == 0)
                                    return;
                                else if (foodType.contentEquals("TRENDING")) {
                                    // Copies every field of row 0 into a new TrendingListItem, so
                                    // the activity receives the same item type the trending list
                                    // holds.
                                    TrendingListItem trendingListItem = new TrendingListItem();
                                    trendingListItem.setCommunity(mostPopularItemFood.getRow().get(0).getCommunity());
                                    trendingListItem.setCalories(mostPopularItemFood.getRow().get(0).getCalories());
                                    trendingListItem.setCarbs(mostPopularItemFood.getRow().get(0).getCarbs());
                                    trendingListItem.setCreated(mostPopularItemFood.getRow().get(0).getCreated());
                                    trendingListItem.setDays(mostPopularItemFood.getRow().get(0).getDays());
                                    trendingListItem.setFat(mostPopularItemFood.getRow().get(0).getFat());
                                    trendingListItem.setCreatedAt(mostPopularItemFood.getRow().get(0).getCreatedAt());
                                    trendingListItem.setEmail(mostPopularItemFood.getRow().get(0).getEmail());
                                    trendingListItem.setId(mostPopularItemFood.getRow().get(0).getId());
                                    trendingListItem.setImageName(mostPopularItemFood.getRow().get(0).getImageName());
                                    trendingListItem.setLanguage(mostPopularItemFood.getRow().get(0).getLanguage());
                                    trendingListItem.setDays(mostPopularItemFood.getRow().get(0).getDays());
                                    trendingListItem.setLikesCount(mostPopularItemFood.getRow().get(0).getLikesCount());
                                    trendingListItem.setUserId(mostPopularItemFood.getRow().get(0).getUserId());
                                    trendingListItem.setUserName(mostPopularItemFood.getRow().get(0).getUserName());

                                    trendingListItem.setBrandName(mostPopularItemFood.getRow().get(0).getBrandName());
                                    trendingListItem.setNumberOfServings(mostPopularItemFood.getRow().get(0).getNumberOfServings());
                                    trendingListItem.setProtein(mostPopularItemFood.getRow().get(0).getProtein());
                                    trendingListItem.setServingSize(mostPopularItemFood.getRow().get(0).getServingSize());
                                    trendingListItem.setFoodId(mostPopularItemFood.getRow().get(0).getFoodId());
                                    trendingListItem.setInstructions(mostPopularItemFood.getRow().get(0).getInstructions());
                                    trendingListItem.setFoodIngredients(mostPopularItemFood.getRow().get(0).getFoodIngredients());
                                    trendingListItem.setFoodType(mostPopularItemFood.getRow().get(0).getFoodType());
                                    trendingListItem.setFoodCategory(mostPopularItemFood.getRow().get(0).getFoodCategory());
                                    trendingListItem.setLikesCount(mostPopularItemFood.getRow().get(0).getLikesCount());
                                    trendingListItem.setFoodName(mostPopularItemFood.getRow().get(0).getFoodName());

                                    // Passes the built trending item to the host activity.
                                    onClickFoodList.onClickTranding(trendingListItem);


                                } else if (foodType.contentEquals("MOST POPULAR")) {
                                    // Builds a MostPopularItem field by field from the same row 0
                                    // so the host gets the type it uses for this section.
                                    MostPopularItem mostPopularItem = new MostPopularItem();
                                    mostPopularItem.setCommunity(mostPopularItemFood.getRow().get(0).getCommunity());
                                    mostPopularItem.setCalories(mostPopularItemFood.getRow().get(0).getCalories());
                                    mostPopularItem.setCarbs(mostPopularItemFood.getRow().get(0).getCarbs());
                                    mostPopularItem.setCreated(mostPopularItemFood.getRow().get(0).getCreated());
                                    mostPopularItem.setDays(mostPopularItemFood.getRow().get(0).getDays());
                                    mostPopularItem.setFat(mostPopularItemFood.getRow().get(0).getFat());
                                    mostPopularItem.setCreatedAt(mostPopularItemFood.getRow().get(0).getCreatedAt());
                                    mostPopularItem.setEmail(mostPopularItemFood.getRow().get(0).getEmail());
                                    mostPopularItem.setId(mostPopularItemFood.getRow().get(0).getId());
                                    mostPopularItem.setImageName(mostPopularItemFood.getRow().get(0).getImageName());
                                    mostPopularItem.setLanguage(mostPopularItemFood.getRow().get(0).getLanguage());
                                    mostPopularItem.setDays(mostPopularItemFood.getRow().get(0).getDays());
                                    mostPopularItem.setLikesCount(mostPopularItemFood.getRow().get(0).getLikesCount());
                                    mostPopularItem.setUserId(mostPopularItemFood.getRow().get(0).getUserId());
                                    mostPopularItem.setUserName(mostPopularItemFood.getRow().get(0).getUserName());

                                    mostPopularItem.setBrandName(mostPopularItemFood.getRow().get(0).getBrandName());
                                    mostPopularItem.setNumberOfServings(mostPopularItemFood.getRow().get(0).getNumberOfServings());
                                    mostPopularItem.setProtein(mostPopularItemFood.getRow().get(0).getProtein());
                                    mostPopularItem.setServingSize(mostPopularItemFood.getRow().get(0).getServingSize());
                                    mostPopularItem.setFoodId(mostPopularItemFood.getRow().get(0).getFoodId());
                                    mostPopularItem.setInstructions(mostPopularItemFood.getRow().get(0).getInstructions());
                                    mostPopularItem.setFoodIngredients(mostPopularItemFood.getRow().get(0).getFoodIngredients());
                                    mostPopularItem.setFoodType(mostPopularItemFood.getRow().get(0).getFoodType());
                                    mostPopularItem.setFoodCategory(mostPopularItemFood.getRow().get(0).getFoodCategory());
                                    mostPopularItem.setLikesCount(mostPopularItemFood.getRow().get(0).getLikesCount());
                                    mostPopularItem.setFoodName(mostPopularItemFood.getRow().get(0).getFoodName());

                                    // Passes the built most popular item to the host activity.
                                    onClickFoodList.onClickMostPopuler(mostPopularItem);


                                } else if (foodType.contentEquals("RECENTLY ADDED")) {
                                    // Builds a RecentAddedItem field by field from row 0 for the
                                    // recently added section.
                                    RecentAddedItem recentAddedItem = new RecentAddedItem();
                                    recentAddedItem.setCommunity(mostPopularItemFood.getRow().get(0).getCommunity());
                                    recentAddedItem.setCalories(mostPopularItemFood.getRow().get(0).getCalories());
                                    recentAddedItem.setCarbs(mostPopularItemFood.getRow().get(0).getCarbs());
                                    recentAddedItem.setCreated(mostPopularItemFood.getRow().get(0).getCreated());
                                    recentAddedItem.setDays(mostPopularItemFood.getRow().get(0).getDays());
                                    recentAddedItem.setFat(mostPopularItemFood.getRow().get(0).getFat());
                                    recentAddedItem.setCreatedAt(mostPopularItemFood.getRow().get(0).getCreatedAt());
                                    recentAddedItem.setEmail(mostPopularItemFood.getRow().get(0).getEmail());
                                    recentAddedItem.setId(mostPopularItemFood.getRow().get(0).getId());
                                    recentAddedItem.setImageName(mostPopularItemFood.getRow().get(0).getImageName());
                                    recentAddedItem.setLanguage(mostPopularItemFood.getRow().get(0).getLanguage());
                                    recentAddedItem.setDays(mostPopularItemFood.getRow().get(0).getDays());
                                    recentAddedItem.setLikesCount(mostPopularItemFood.getRow().get(0).getLikesCount());
                                    recentAddedItem.setUserId(mostPopularItemFood.getRow().get(0).getUserId());
                                    recentAddedItem.setUserName(mostPopularItemFood.getRow().get(0).getUserName());

                                    recentAddedItem.setBrandName(mostPopularItemFood.getRow().get(0).getBrandName());
                                    recentAddedItem.setNumberOfServings(mostPopularItemFood.getRow().get(0).getNumberOfServings());
                                    recentAddedItem.setProtein(mostPopularItemFood.getRow().get(0).getProtein());
                                    recentAddedItem.setServingSize(mostPopularItemFood.getRow().get(0).getServingSize());
                                    recentAddedItem.setFoodId(mostPopularItemFood.getRow().get(0).getFoodId());
                                    recentAddedItem.setInstructions(mostPopularItemFood.getRow().get(0).getInstructions());
                                    recentAddedItem.setFoodIngredients(mostPopularItemFood.getRow().get(0).getFoodIngredients());
                                    recentAddedItem.setFoodType(mostPopularItemFood.getRow().get(0).getFoodType());
                                    recentAddedItem.setFoodCategory(mostPopularItemFood.getRow().get(0).getFoodCategory());
                                    recentAddedItem.setLikesCount(mostPopularItemFood.getRow().get(0).getLikesCount());
                                    recentAddedItem.setFoodName(mostPopularItemFood.getRow().get(0).getFoodName());

                                    // This section's callback is onUpdateRecentlyAdded, not an
                                    // onClick-style method.
                                    onClickFoodList.onUpdateRecentlyAdded(recentAddedItem);


                                }


                            } catch (JSONException e) {
                                // Reached when the response has no "row" array. The stack trace is
                                // printed and the dialog is closed, with no callback.
                                e.printStackTrace();
                                mCustomProgressDialog.dismissDialog();

                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Failed requests are only logged and the dialog closed. No callback
                            // reaches the host.
                            Log.e("onError", "onError" + error.getMessage());
                            mCustomProgressDialog.dismissDialog();

                        }
                    });
        }


    }

    /**
     * Builds the request body {"foodId": foodId}. The object is created before put, so if put
     * throws, the catch still returns the object without the key.
     */
    private JSONObject getJSONObjectForCommuntyRecipe(String
                                                              foodId) {
        JSONObject responseJsonObj = null;
        try {
            responseJsonObj = new JSONObject();
            responseJsonObj.put("foodId", foodId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseJsonObj;
    }

}
