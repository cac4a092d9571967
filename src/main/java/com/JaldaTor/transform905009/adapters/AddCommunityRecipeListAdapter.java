/*
 * Shows community recipes from one of three sections of a CommunityRecipeModelData in a
 * RecyclerView: trending, most popular or recently added, chosen by a type string.
 * onBindViewHolder sends each row to that section's bind method, which fills the image, title,
 * servings and like count, and fills the macros through setMacrosValues. Tapping a row posts its
 * recipe id to a details endpoint through fatchTheCommunityRecipesData. The first returned row is
 * copied into a new item of the section's own type and passed to the hosting activity through the
 * onClickFoodList callback. The hosting activity must be an AddFoodActivity, which supplies both
 * that callback and the internet check.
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
import com.JaldaTor.transform905009.model.community_recipe_foods.CommunityRecipeModelData;
import com.JaldaTor.transform905009.model.community_recipe_foods.MostPopularItem;
import com.JaldaTor.transform905009.model.community_recipe_foods.RecentAddedItem;
import com.JaldaTor.transform905009.model.community_recipe_foods.TrendingListItem;
import com.JaldaTor.transform905009.model.recipe.MostPopularItemData;
import com.JaldaTor.transform905009.model.recipe.Row;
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

import org.json.JSONObject;

/**
 * Only one view type exists: onCreateViewHolder ignores viewType, so every row uses the same
 * layout whatever the section.
 */
public class AddCommunityRecipeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Activity activity;
  /**
   * Compared case-sensitively against the exact strings "TRENDING", "MOST POPULAR" and "RECENTLY
   * ADDED", both when binding and when the details response arrives. Any other value binds no data
   * and makes taps do nothing, and a null value throws on the first bind.
   */
  private String foodType;
  /**
   * The same object as activity, cast in the constructor; it receives the rebuilt recipe item
   * after a successful details request.
   */
  private onClickFoodList onClickFoodList;
  /**
   * Row count reported to the RecyclerView; the -1 start value is always overwritten by the
   * constructor's size argument.
   */
  private int showCount = -1;
  /**
   * Holds all three section lists, but only the one selected by foodType is ever read.
   */
  private CommunityRecipeModelData communtyFoodsModelData;
  /**
   * One dialog per adapter, shared by every details request: it is shown before the post and
   * dismissed in the response path and in the error path.
   */
  private CustomProgressDialog mCustomProgressDialog;

  /**
   * The size is used as the row count as given, so it must not exceed the length of the selected
   * list, or get(position) in the bind methods throws IndexOutOfBoundsException.
   */
  public AddCommunityRecipeListAdapter(Activity mContext, int size, String type,
      CommunityRecipeModelData communtyFoodsModelData) {
    this.activity = mContext;
    this.showCount = size;
    this.foodType = type;
    this.communtyFoodsModelData = communtyFoodsModelData;
    // Throws ClassCastException unless the context is an AddFoodActivity. Because the cast result
    // is stored in an onClickFoodList field with no further cast, AddFoodActivity implements that
    // interface.
    this.onClickFoodList = (AddFoodActivity) mContext;
    mCustomProgressDialog = new CustomProgressDialog(mContext);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself; passing viewGroup
    // still lets the row's layout params be resolved against the parent.
    View view =
        LayoutInflater.from(activity).inflate(R.layout.add_community_food_item_view, viewGroup,
            false);
    return new AddCommunityRecipeListAdapter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // onCreateViewHolder only ever returns this ViewHolder, so the check always holds; it guards
    // the cast below.
    if (holder instanceof AddCommunityRecipeListAdapter.ViewHolder) {
      AddCommunityRecipeListAdapter.ViewHolder viewHolder =
          (AddCommunityRecipeListAdapter.ViewHolder) holder;
      // Each branch reads a different list from the model, so the selected list must be non-null
      // and hold at least position + 1 items.
      if (foodType.contentEquals("TRENDING")) {
        bindTheViewOfTrandingData(viewHolder, communtyFoodsModelData.getTrendingList(), position);
      } else if (foodType.contentEquals("MOST POPULAR")) {
        bindTheViewOfMostPopulerData(viewHolder, communtyFoodsModelData.getMostPopular(), position);
      } else if (foodType.contentEquals("RECENTLY ADDED")) {
        bindTheViewOfRecentlyAddedData(viewHolder, communtyFoodsModelData.getRecentAdded(),
            position);
      }
      // Each bind replaces the row's earlier listener, so a recycled row never fires for the item
      // it showed before. The lambda keeps the bind-time position and re-reads the recipe id from
      // the section list at tap time.
      viewHolder.llfooditem.setOnClickListener(view -> {
        if (foodType.contentEquals("TRENDING")) {
          fatchTheCommunityRecipesData(communtyFoodsModelData.getTrendingList().get(position)
              .getRecipeID());
        } else if (foodType.contentEquals("MOST POPULAR")) {
          fatchTheCommunityRecipesData(communtyFoodsModelData.getMostPopular().get(position)
              .getRecipeID());
        } else if (foodType.contentEquals("RECENTLY ADDED")) {
          fatchTheCommunityRecipesData(communtyFoodsModelData.getRecentAdded().get(position)
              .getRecipeID());
        }

      });
    }
  }

  /**
   * Fills one row from a RecentAddedItem. The two other bind methods repeat the same steps for
   * their own item types, so a change here usually belongs in all three.
   */
  private void bindTheViewOfRecentlyAddedData(AddCommunityRecipeListAdapter.ViewHolder viewHolder,
      List<RecentAddedItem> recentAdded, int position) {
    // The image name "no" marks a recipe without an image. A null name would throw here, so the
    // model must always supply a string.
    if (!recentAdded.get(position).getImageName().contentEquals("no")) {
      // When an image exists but storage read permission is not granted, ivFood shows the
      // placeholder.
      if (ContextCompat.checkSelfPermission(activity,
          Manifest.permission.READ_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        // Only this branch passes the loading to ImageLoading, along with the recipe id and the
        // placeholder; the other two branches set the placeholder directly.
        ImageLoading.setRecipeImage(recentAdded.get(position).getImageName(), activity,
            recentAdded.get(position).getRecipeID(), R.drawable.quickadd_placeholder,
            viewHolder.ivFood);
      } else {
        viewHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
      }

    } else {
      viewHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
    }
    // When the name is empty or null the title is not set, so a recycled row keeps the text it was
    // last given.
    if (!TextUtils.isEmpty(recentAdded.get(position).getRecipeName()))
      viewHolder.tvTitle.setText(
          CapitalizeFirstLetter.capitaliseName(recentAdded.get(position).getRecipeName()));

    // Set on every bind, so a recycled row shows the quantity whatever its earlier state.
    viewHolder.tvQuantity.setVisibility(View.VISIBLE);
    // Servings are rounded to a whole number before the measurement is appended. For example, 2.5
    // servings of "cups" gives Math.round(2.5) = 3 and the text "3 cups", while 2.4 gives "2
    // cups".
    String servings =
        new StringBuffer().append(Math.round(recentAdded.get(position).getRecipeServings()))
            .append(" ")
            .append(recentAdded.get(position).getRecipeMeasurement())
            .toString();
    viewHolder.tvQuantity.setText("" + servings);

    viewHolder.llMacros.setVisibility(View.VISIBLE);

    // Prefixing with "" makes the argument a String. A numeric count is then shown as text rather
    // than being taken as a string resource id by setText(int).
    viewHolder.tvLikeCount.setText("" + recentAdded.get(position).getLikesCount());

    // Arguments must follow setMacrosValues' parameter order: carbs, protein, fat, calories. All
    // four parameters are doubles, so a swap still compiles and shows a value under the wrong
    // label.
    setMacrosValues(viewHolder, recentAdded.get(position).getCarbs(),
        recentAdded.get(position).getProtein(),
        recentAdded.get(position).getFat(), recentAdded.get(position).getCalories());
  }

  /**
   * Same steps as the recently added binding, reading MostPopularItem fields instead.
   */
  private void bindTheViewOfMostPopulerData(AddCommunityRecipeListAdapter.ViewHolder viewHolder,
      List<MostPopularItem> mostPopular, int position) {
    if (!mostPopular.get(position).getImageName().contentEquals("no")) {
      if (ContextCompat.checkSelfPermission(activity,
          Manifest.permission.READ_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {

        // With read permission granted, ImageLoading loads the image; otherwise the placeholder is
        // set directly.
        ImageLoading.setRecipeImage(mostPopular.get(position).getImageName(), activity,
            mostPopular.get(position).getRecipeID(), R.drawable.quickadd_placeholder,
            viewHolder.ivFood);
      } else {
        viewHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
      }

    } else {
      viewHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
    }
    if (!TextUtils.isEmpty(mostPopular.get(position).getRecipeName()))
      viewHolder.tvTitle.setText(
          CapitalizeFirstLetter.capitaliseName(mostPopular.get(position).getRecipeName()));

    viewHolder.tvQuantity.setVisibility(View.VISIBLE);
    String servings =
        new StringBuffer().append(Math.round(mostPopular.get(position).getRecipeServings()))
            .append(" ")
            .append(mostPopular.get(position).getRecipeMeasurement())
            .toString();
    viewHolder.tvQuantity.setText("" + servings);

    // The macros row is made visible on every bind for the same recycling reason as the quantity.
    viewHolder.llMacros.setVisibility(View.VISIBLE);

    viewHolder.tvLikeCount.setText("" + mostPopular.get(position).getLikesCount());

    setMacrosValues(viewHolder, mostPopular.get(position).getCarbs(),
        mostPopular.get(position).getProtein(),
        mostPopular.get(position).getFat(), mostPopular.get(position).getCalories());
  }

  /**
   * Same steps as the other two bind methods, reading TrendingListItem fields.
   */
  private void bindTheViewOfTrandingData(AddCommunityRecipeListAdapter.ViewHolder viewHolder,
      List<TrendingListItem> trendingList, int position) {
    if (!trendingList.get(position).getImageName().contentEquals("no")) {
      if (ContextCompat.checkSelfPermission(activity,
          Manifest.permission.READ_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        ImageLoading.setRecipeImage(trendingList.get(position).getImageName(), activity,
            trendingList.get(position).getRecipeID(), R.drawable.quickadd_placeholder,
            viewHolder.ivFood);
      } else {
        viewHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
      }

    } else {
      viewHolder.ivFood.setImageResource(R.drawable.quickadd_placeholder);
    }
    if (!TextUtils.isEmpty(trendingList.get(position).getRecipeName()))
      viewHolder.tvTitle.setText(
          CapitalizeFirstLetter.capitaliseName(trendingList.get(position).getRecipeName()));

    viewHolder.tvQuantity.setVisibility(View.VISIBLE);
    // Same rounding as the other sections: 1.6 servings of "bowl" shows "2 bowl".
    String servings =
        new StringBuffer().append(Math.round(trendingList.get(position).getRecipeServings()))
            .append(" ")
            .append(trendingList.get(position).getRecipeMeasurement())
            .toString();
    viewHolder.tvQuantity.setText("" + servings);

    viewHolder.llMacros.setVisibility(View.VISIBLE);

    viewHolder.tvLikeCount.setText("" + trendingList.get(position).getLikesCount());

    setMacrosValues(viewHolder, trendingList.get(position).getCarbs(),
        trendingList.get(position).getProtein(),
        trendingList.get(position).getFat(), trendingList.get(position).getCalories());
  }

  /**
   * Returns the constructor's size rather than the list length, so the caller decides how many of
   * the section's items appear.
   */
  @Override
  public int getItemCount() {

    return showCount;
  }

  /**
   * Rounds each value with Utility.getRoundedValue before writing it. Protein, fat and carbs get
   * the grams string resource appended.
   */
  void setMacrosValues(AddCommunityRecipeListAdapter.ViewHolder holder, double carb, double pro,
      double fat, double cal) {

    holder.mealPro.setText(
        new StringBuffer().append(Utility.getRoundedValue(pro))
            .append(activity.getResources().getString(R.string.grams)));
    // Calories get no unit suffix, unlike the other three values.
    holder.mealCal.setText(new StringBuffer().append(Utility.getRoundedValue(cal)));
    holder.mealFat.setText(
        new StringBuffer().append(Utility.getRoundedValue(fat))
            .append(activity.getResources().getString(R.string.grams)));
    holder.mealCarb.setText(
        new StringBuffer().append(Utility.getRoundedValue(carb))
            .append(activity.getResources().getString(R.string.grams)));
  }

  /**
   * Looks up the row's views once per inflated layout, so binding does not repeat findViewById;
   * the ids come from add_community_food_item_view.
   */
  private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView ivFood;
    private final TextView tvTitle, mealCal, mealPro, mealFat, mealCarb, tvQuantity, tvBrand;
    private final LinearLayout llMacros;
    private final LinearLayout llfooditem;
    private final TypefaceTextView tvLikeCount;

    ViewHolder(View itemView) {
      super(itemView);
      ivFood = itemView.findViewById(R.id.ivFood);
      tvTitle = itemView.findViewById(R.id.tvTitle);
      llMacros = itemView.findViewById(R.id.llMacros);
      mealPro = itemView.findViewById(R.id.meal_pro);
      mealFat = itemView.findViewById(R.id.meal_fat);
      mealCarb = itemView.findViewById(R.id.meal_carb);
      mealCal = itemView.findViewById(R.id.meal_cal);
      tvQuantity = itemView.findViewById(R.id.tvQuantity);
      tvBrand = itemView.findViewById(R.id.tvBrand);
      tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
      // food_item_ll is the container that gets the row's tap listener in onBindViewHolder.
      llfooditem = itemView.findViewById(R.id.food_item_ll);
    }

    @Override
    public void onClick(View view) {

    }
  }

  /**
   * Implemented by AddFoodActivity. Each method matches one section and receives an item rebuilt
   * from the details response, not the item shown in the list.
   */
  public interface onClickFoodList {
    void onUpdateRecentlyAdded(RecentAddedItem recentAddedItem);

    void onClickMostPopuler(MostPopularItem mostPopuler);

    void onClickTranding(TrendingListItem trendingListItem);
  }

  /**
   * Does nothing when the activity reports no internet: no dialog, no request, no callback.
   * Otherwise the request runs asynchronously and the result arrives later through
   * onClickFoodList.
   */
  public void fatchTheCommunityRecipesData(String recipeId) {
    // The cast relies on the activity being an AddFoodActivity, which the constructor already
    // requires.
    if (((AddFoodActivity) activity).hasInternet()) {
      mCustomProgressDialog.showDialog();
      String url = "https://foods.backend.example/recipesDetails";
      // The request body is a one-key object carrying the recipe id, built by
      // getJSONObjectForCommuntyRecipe.
      JSONObject jsonObject = getJSONObjectForCommuntyRecipe(recipeId);
      // The request is tagged with the URL, so pending details requests can be found by that tag
      // through AndroidNetworking. HIGH priority puts it ahead of lower-priority queued requests.
      AndroidNetworking.post(url)
          .addJSONObjectBody(jsonObject)
          .setTag(url)
          .setPriority(Priority.HIGH)
          .build()
          .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
              try {
                // Gson maps the whole response onto MostPopularItemData, and only its row list is
                // read afterwards, whichever section is active.
                MostPopularItemData mostPopularItemData =
                    new Gson().fromJson(response.toString(), MostPopularItemData.class);
                Log.e("onError", "onError");
                mCustomProgressDialog.dismissDialog();

                // A null or empty row list ends the request silently: the dialog is already
                // dismissed and no callback fires.
                if (mostPopularItemData.getRow() != null
                    && mostPopularItemData.getRow().size() != 0) {

                  // Only the first row is used. Its fields are copied one by one because the
                  // callbacks take TrendingListItem, MostPopularItem or RecentAddedItem, so a new
                  // response field must be copied in all three branches to reach the activity.
                  if (foodType.contentEquals("TRENDING")) {
                    TrendingListItem trendingListItem = new TrendingListItem();
                    trendingListItem.setCommunity(mostPopularItemData.getRow().get(0).getCommunity());
                    trendingListItem.setCalories(mostPopularItemData.getRow().get(0).getCalories());
                    trendingListItem.setCarbs(mostPopularItemData.getRow().get(0).getCarbs());
                    trendingListItem.setCreated(mostPopularItemData.getRow().get(0).getCreated());
                    trendingListItem.setDays(mostPopularItemData.getRow().get(0).getDays());
                    trendingListItem.setFat(mostPopularItemData.getRow().get(0).getFat());
                    trendingListItem.setCreatedAt(mostPopularItemData.getRow().get(0).getCreatedAt());
                    trendingListItem.setEmail(mostPopularItemData.getRow().get(0).getEmail());
                    trendingListItem.setId(mostPopularItemData.getRow().get(0).getId());
                    trendingListItem.setImageName(mostPopularItemData.getRow().get(0).getImageName());
                    trendingListItem.setLanguage(mostPopularItemData.getRow().get(0).getLanguage());
                    trendingListItem.setDays(mostPopularItemData.getRow().get(0).getDays());
                    trendingListItem.setLikesCount(mostPopularItemData.getRow().get(0).getLikesCount());
                    trendingListItem.setRecipeIngredients(mostPopularItemData.getRow().get(0).getRecipeIngredients());
                    trendingListItem.setUserId(mostPopularItemData.getRow().get(0).getUserId());
                    trendingListItem.setRecipeID(mostPopularItemData.getRow().get(0).getRecipeID());
                    trendingListItem.setRecipeServings(mostPopularItemData.getRow().get(0).getRecipeServings());
                    trendingListItem.setRecipeCategory(mostPopularItemData.getRow().get(0).getRecipeCategory());
                    trendingListItem.setRecipeMeasurement(mostPopularItemData.getRow().get(0).getRecipeMeasurement());
                    trendingListItem.setRecipeName(mostPopularItemData.getRow().get(0).getRecipeName());
                    trendingListItem.setUserName(mostPopularItemData.getRow().get(0).getUserName());
                    trendingListItem.setRecipeInstructions(
                        mostPopularItemData.getRow().get(0).getRecipeInstructions());
                    trendingListItem.setVideo(mostPopularItemData.getRow().get(0).getVideo());
                    trendingListItem.setThumbnail(mostPopularItemData.getRow().get(0).getThumbnail());
                    trendingListItem.setProtein(mostPopularItemData.getRow().get(0).getProtein());

                    // The activity gets a newly created object that is not part of
                    // communtyFoodsModelData, so changing it does not change the shown list.
                    onClickFoodList.onClickTranding(trendingListItem);

                  } else if (foodType.contentEquals("MOST POPULAR")) {

                    MostPopularItem mostPopularItem = new MostPopularItem();

                    mostPopularItem.setCommunity(mostPopularItemData.getRow().get(0).getCommunity());
                    mostPopularItem.setCalories(mostPopularItemData.getRow().get(0).getCalories());
                    mostPopularItem.setCarbs(mostPopularItemData.getRow().get(0).getCarbs());
                    mostPopularItem.setCreated(mostPopularItemData.getRow().get(0).getCreated());
                    mostPopularItem.setDays(mostPopularItemData.getRow().get(0).getDays());
                    mostPopularItem.setFat(mostPopularItemData.getRow().get(0).getFat());
                    mostPopularItem.setCreatedAt(mostPopularItemData.getRow().get(0).getCreatedAt());
                    mostPopularItem.setEmail(mostPopularItemData.getRow().get(0).getEmail());
                    mostPopularItem.setId(mostPopularItemData.getRow().get(0).getId());
                    mostPopularItem.setImageName(mostPopularItemData.getRow().get(0).getImageName());
                    mostPopularItem.setLanguage(mostPopularItemData.getRow().get(0).getLanguage());
                    mostPopularItem.setDays(mostPopularItemData.getRow().get(0).getDays());
                    mostPopularItem.setLikesCount(mostPopularItemData.getRow().get(0).getLikesCount());
                    mostPopularItem.setRecipeIngredients(
                        mostPopularItemData.getRow().get(0).getRecipeIngredients());
                    mostPopularItem.setUserId(mostPopularItemData.getRow().get(0).getUserId());
                    mostPopularItem.setRecipeID(mostPopularItemData.getRow().get(0).getRecipeID());
                    mostPopularItem.setRecipeServings(mostPopularItemData.getRow().get(0).getRecipeServings());
                    mostPopularItem.setRecipeCategory(mostPopularItemData.getRow().get(0).getRecipeCategory());
                    mostPopularItem.setRecipeMeasurement(mostPopularItemData.getRow().get(0).getRecipeMeasurement());
                    mostPopularItem.setRecipeName(mostPopularItemData.getRow().get(0).getRecipeName());
                    mostPopularItem.setUserName(mostPopularItemData.getRow().get(0).getUserName());
                    mostPopularItem.setRecipeInstructions(
                        mostPopularItemData.getRow().get(0).getRecipeInstructions());
                    mostPopularItem.setVideo(mostPopularItemData.getRow().get(0).getVideo());
                    mostPopularItem.setThumbnail(mostPopularItemData.getRow().get(0).getThumbnail());
                    mostPopularItem.setProtein(mostPopularItemData.getRow().get(0).getProtein());

                    // Most popular taps reach the activity through onClickMostPopuler with the
                    // rebuilt item.
                    onClickFoodList.onClickMostPopuler(mostPopularItem);

                  } else if (foodType.contentEquals("RECENTLY ADDED")) {
                    RecentAddedItem recentAddedItem = new RecentAddedItem();

                    recentAddedItem.setCommunity(mostPopularItemData.getRow().get(0).getCommunity());
                    recentAddedItem.setCalories(mostPopularItemData.getRow().get(0).getCalories());
                    recentAddedItem.setCarbs(mostPopularItemData.getRow().get(0).getCarbs());
                    recentAddedItem.setCreated(mostPopularItemData.getRow().get(0).getCreated());
                    recentAddedItem.setDays(mostPopularItemData.getRow().get(0).getDays());
                    recentAddedItem.setFat(mostPopularItemData.getRow().get(0).getFat());
                    recentAddedItem.setCreatedAt(mostPopularItemData.getRow().get(0).getCreatedAt());
                    recentAddedItem.setEmail(mostPopularItemData.getRow().get(0).getEmail());
                    recentAddedItem.setId(mostPopularItemData.getRow().get(0).getId());
                    recentAddedItem.setImageName(mostPopularItemData.getRow().get(0).getImageName());
                    recentAddedItem.setLanguage(mostPopularItemData.getRow().get(0).getLanguage());
                    recentAddedItem.setDays(mostPopularItemData.getRow().get(0).getDays());
                    recentAddedItem.setLikesCount(mostPopularItemData.getRow().get(0).getLikesCount());
                    recentAddedItem.setRecipeIngredients(
                        mostPopularItemData.getRow().get(0).getRecipeIngredients());
                    recentAddedItem.setUserId(mostPopularItemData.getRow().get(0).getUserId());
                    recentAddedItem.setRecipeID(mostPopularItemData.getRow().get(0).getRecipeID());
                    recentAddedItem.setRecipeServings(mostPopularItemData.getRow().get(0).getRecipeServings());
                    recentAddedItem.setRecipeCategory(mostPopularItemData.getRow().get(0).getRecipeCategory());
                    recentAddedItem.setRecipeMeasurement(mostPopularItemData.getRow().get(0).getRecipeMeasurement());
                    recentAddedItem.setRecipeName(mostPopularItemData.getRow().get(0).getRecipeName());
                    recentAddedItem.setUserName(mostPopularItemData.getRow().get(0).getUserName());
                    recentAddedItem.setRecipeInstructions(
                        mostPopularItemData.getRow().get(0).getRecipeInstructions());
                    recentAddedItem.setVideo(mostPopularItemData.getRow().get(0).getVideo());
                    recentAddedItem.setThumbnail(mostPopularItemData.getRow().get(0).getThumbnail());
                    recentAddedItem.setProtein(mostPopularItemData.getRow().get(0).getProtein());

                    // Recently added taps go to onUpdateRecentlyAdded rather than to a click-named
                    // method, but they carry the same rebuilt data.
                    onClickFoodList.onUpdateRecentlyAdded(recentAddedItem);
                  }
                }
              } catch (Exception e) {
                // Any exception while parsing or copying, such as an unexpected response shape, is
                // only printed, and the activity gets no callback.
                e.printStackTrace();
              }
            }

            @Override
            public void onError(ANError anError) {
              // Network or HTTP failures log the message and close the dialog. No callback reaches
              // the activity, so the tap has no further visible effect.
              Log.e("onError", "onError" + anError.getMessage());
              mCustomProgressDialog.dismissDialog();
            }
          });
    }
  }

  /**
   * Builds a JSON object with the single key "recipeId". With Android's org.json, a null recipeId
   * removes the mapping, so the body would be an empty object. The catch is there because put
   * declares JSONException.
   */
  private JSONObject getJSONObjectForCommuntyRecipe(String recipeId) {
    JSONObject jsonObj = null;
    try {
      jsonObj = new JSONObject();
      jsonObj.put("recipeId", recipeId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jsonObj;
  }
}
