/*
 * Shows a swipeable list of saved meals, each row with its name, protein, fat and carb grams,
 * calories and a horizontal pager holding one image per item in the meal. onBindViewHolder fills a
 * row from the AddSingleMealModel at its position and builds a fresh MutipleMealsPagerAdapter over
 * that meal's image list. Tapping to select flips the model's selected flag, redraws the row and
 * asks AddFoodActivity to recompute its add-to-planner button from the whole list. Taps on the
 * name, macros or quantity hand the model to the activity for editing. Swipe callbacks share
 * previousSwipe so only one row's delete menu stays open.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.model.AddSingleMealModel;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.CirclePageIndicator;
import com.JaldaTor.transform905009.widgets.HorizontalViewPager;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;

import java.util.List;

public class AddFoodListMealAdapter extends RecyclerSwipeAdapter<AddFoodListMealAdapter.ViewHolder> {
  /**
   * Last row whose swipe menu started opening. It is shared by all rows so opening another row
   * closes it, and it is reset to null after a delete.
   */
  SwipeLayout previousSwipe = null;
  Context context;
  List<AddSingleMealModel> list;
  RecyclerView recyclerView;

  AddFoodActivity addFoodActivity;

  /**
   * Picks the row mode. When true, swiping is off and llContainer is the only enabled tap target.
   * When false, llContainer is disabled and the check icon, name, macros and quantity are enabled.
   * It is unboxed in onBindViewHolder, so it must not be null.
   */
  Boolean fromUpdateMealsMeals;

  public AddFoodListMealAdapter(Context context, List<AddSingleMealModel> list, RecyclerView recyclerView, AddFoodActivity addFoodActivity, Boolean fromUpdateMealsMeals) {
    this.context = context;
    this.list = list;
    this.recyclerView = recyclerView;
    this.addFoodActivity = addFoodActivity;
    this.fromUpdateMealsMeals = fromUpdateMealsMeals;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.addfoodlistmealadapterlayout, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    // Every lambda below captures this bind's position, so it reads list at that index until the
    // row is bound again.
    holder.mealName.setText(CapitalizeFirstLetter.capitaliseName(list.get(position).getSingleDayMealName()));

    holder.mealPro.setText(list.get(position).getPro() + "g");
    holder.mealFat.setText(list.get(position).getFat() + "g");
    holder.mealCarb.setText(list.get(position).getCarb() + "g");
    holder.mealCal.setText(list.get(position).getCal() + "");


    //multiple meal images pager

    holder.vpImageMeals.setOffscreenPageLimit(list.get(position).getMealImageList().size());
    MutipleMealsPagerAdapter mutipleMealsPagerAdapter = new MutipleMealsPagerAdapter(list.get(position).getMealImageList(), position);
    holder.vpImageMeals.setAdapter(mutipleMealsPagerAdapter);
    // A single image needs no dots. INVISIBLE rather than GONE keeps the indicator's space in the
    // layout.
    holder.circular_pageIndicator_meals.setVisibility(list.get(position).getMealImageList().size() == 1 ? View.INVISIBLE : View.VISIBLE);
    holder.circular_pageIndicator_meals.setViewPager(holder.vpImageMeals);

    if (list.get(position).isSelected()) {
      holder.imgMealIsCompleted.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_circle_app_secondary_color));
    } else
      holder.imgMealIsCompleted.setImageDrawable(context.getResources().getDrawable(R.drawable.check));

    // Disabled views get no click callbacks. So in update mode the whole row toggles selection,
    // and otherwise the check icon selects while the other views open the meal for editing.
    if (fromUpdateMealsMeals) {
      holder.swipeMenuListView.setSwipeEnabled(false);
      holder.llContainer.setEnabled(true);
      holder.imgMealIsCompleted.setEnabled(false);
      holder.mealName.setEnabled(false);
      holder.llMacros.setEnabled(false);
      holder.tvQuantity.setEnabled(false);
    } else {
      holder.swipeMenuListView.setSwipeEnabled(true);
      holder.llContainer.setEnabled(false);
      holder.imgMealIsCompleted.setEnabled(true);
      holder.mealName.setEnabled(true);
      holder.llMacros.setEnabled(true);
      holder.tvQuantity.setEnabled(true);
    }
    // Toggles selection and redraws the row so the check icon matches. The activity then decides
    // from the full list whether the add-to-planner button shows.
    holder.llContainer.setOnClickListener(view -> {
      if (list.get(position).isSelected()) {
        list.get(position).setSelected(false);
      } else {
        list.get(position).setSelected(true);
      }

      notifyItemChanged(position);
      // This second notify carries list.size() as a payload. RecyclerView's default payload
      // handling treats it as another full rebind of the same row.
      notifyItemChanged(position, list.size());
      ((AddFoodActivity) context).setTheVisibilityOfAddToPlannerButton(list);
    });
    // Same toggle as llContainer, reachable only when fromUpdateMealsMeals is false.
    holder.imgMealIsCompleted.setOnClickListener(view -> {
      if (list.get(position).isSelected()) {
        list.get(position).setSelected(false);
      } else {
        list.get(position).setSelected(true);
      }
      notifyItemChanged(position);
      notifyItemChanged(position, list.size());
      ((AddFoodActivity) context).setTheVisibilityOfAddToPlannerButton(list);

    });

    // Name, macros and quantity all open the same edit flow with this row's model.
    holder.mealName.setOnClickListener(view -> {
      addFoodActivity.callUpdateMealActivity(list.get(position));
    });

    holder.llMacros.setOnClickListener(view -> {
      addFoodActivity.callUpdateMealActivity(list.get(position));
    });

    holder.tvQuantity.setOnClickListener(view -> {
      addFoodActivity.callUpdateMealActivity(list.get(position));
    });

    // Keeps one menu open at a time. When a different row starts opening, the row recorded in
    // previousSwipe is closed with animation and the new row takes its place.
    holder.swipeMenuListView.addSwipeListener(new SwipeLayout.SwipeListener() {
      @Override
      public void onStartOpen(SwipeLayout layout) {
        if (previousSwipe == null) {
          previousSwipe = layout;
        } else {
          if (layout != previousSwipe) {
            previousSwipe.close(true);
          }
          previousSwipe = layout;
        }
      }

      @Override
      public void onStartClose(SwipeLayout layout) {
        // Starting to close any row also closes every other row the inherited item manager tracks.
        mItemManger.closeAllExcept(layout);
      }

      @Override
      public void onClose(SwipeLayout layout) {

      }

      @Override
      public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

      }

      @Override
      public void onOpen(SwipeLayout layout) {

      }

      @Override
      public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

      }
    });

    // Registers this row with the inherited item manager so closeAllExcept can reach it.
    // getSwipeLayoutResourceId tells it which child is the SwipeLayout.
    mItemManger.bindView(holder.itemView, position);

    //set the listener for delete button
    holder.delete.setOnClickListener(view -> {

      // Closes the menu and clears previousSwipe before the activity deletes the item. This way
      // the next row that opens is not compared against this one.
      holder.swipeMenuListView.close(true);
      previousSwipe = null;
      ((AddFoodActivity) context).callTheDeleteApi(list.get(position), position);
    });
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public int getSwipeLayoutResourceId(int position) {
    // All rows share one layout, so the SwipeLayout id is the same for every position.
    return R.id.swipe_menu_list_view;
  }

  /**
   * Looks up the row's views once per inflated layout. viewSlotDivider and viewMealDivider are
   * found here but not touched in onBindViewHolder.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView mealName;
    private TextView mealPro;
    private TextView mealFat;
    private TextView mealCarb;
    private TextView mealCal;
    private TextView tvQuantity;
    private LinearLayout llContainer;
    private LinearLayout llMacros;
    View viewSlotDivider;
    View viewMealDivider;
    private ImageView imgMealIsCompleted;
    private HorizontalViewPager vpImageMeals;
    private CirclePageIndicator circular_pageIndicator_meals;
    private SwipeLayout swipeMenuListView;
    private TypefaceTextView delete;

    public ViewHolder(View itemView) {
      super(itemView);
      mealName = itemView.findViewById(R.id.mealName);
      mealPro = itemView.findViewById(R.id.mealPro);
      mealFat = itemView.findViewById(R.id.mealFat);
      mealCarb = itemView.findViewById(R.id.mealCarb);
      mealCal = itemView.findViewById(R.id.mealCal);
      tvQuantity = itemView.findViewById(R.id.tvQuantity);
      llMacros = itemView.findViewById(R.id.llMacros);
      llContainer = itemView.findViewById(R.id.llContainer);
      viewSlotDivider = itemView.findViewById(R.id.viewSlotDivider);
      viewMealDivider = itemView.findViewById(R.id.viewMealDivider);
      imgMealIsCompleted = itemView.findViewById(R.id.imgMealIsCompleted);
      vpImageMeals = itemView.findViewById(R.id.vpImageMeals);
      circular_pageIndicator_meals = (CirclePageIndicator) itemView.findViewById(R.id.circular_pageIndicator_meals);
      swipeMenuListView = (SwipeLayout) itemView.findViewById(R.id.swipe_menu_list_view);
      delete = itemView.findViewById(R.id.delete);
    }
  }


  /**
   * Supplies one page per item of a meal, and the item's main meal type decides where its image
   * comes from.
   */
  class MutipleMealsPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private final List<MultipleMealModels> multipleMealsList;

    public MutipleMealsPagerAdapter(List<MultipleMealModels> multipleMealsList, int mealPos) {
      this.multipleMealsList = multipleMealsList;
    }

    @Override
    public int getCount() {
      return multipleMealsList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

      mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View itemView = mLayoutInflater.inflate(R.layout.multiple_meals_planner_item_view, container, false);
      ImageView imageView = itemView.findViewById(R.id.ivMealType);
      MultipleMealModels multipleMealModel = multipleMealsList.get(position);
      // Type 1 and type 2 only compute image_url. Type 3 sets ix_dummy directly, types 4 and 5
      // load their own images, and any other value leaves image_url empty.
      int mealType = multipleMealModel.getMainMealType();
      String image_url = "";
      switch (mealType) {
        case 1: // meal
          MealsModels mealsModels = multipleMealModel.getMealsModels();
          String recipeId = mealsModels.getRecipeId();
          // The recipe id is used unless an image URL exists and an asset image is also set. For
          // example, a non-null image URL with a null asset image falls to the final branch and
          // still uses recipeId.
          if (mealsModels.getImage_url() == null) {
            String imgUrl = ServerUrls.CloudUrls.getCloudSmallImageUrl(recipeId);
            image_url = imgUrl;
          } else if (mealsModels.getAssetImage() != null) {
            String imgUrl = ServerUrls.CloudUrls.getCloudSmallImageUrl(mealsModels.getAssetImage());
            image_url = imgUrl;
          } else {
            String imgUrl = ServerUrls.CloudUrls.getCloudSmallImageUrl(recipeId);
            image_url = imgUrl;
          }

          break;
        case 2: // nutrition item stored as JSON

          Gson gson2 = new Gson();
          // The item is stored as a JSON string and parsed into a CommonItem only to read its
          // asset image, which becomes the URL.
          CommonItem mealsModel = gson2.fromJson(multipleMealModel.getNutritionIxDetail(), CommonItem.class);

          image_url = mealsModel.getAsset_image();

          break;
        case 5: // recipe
          RecipeCommonModel recipeCommonModel = multipleMealModel.getCommonItem();
          // Any asset image name containing "no" anywhere gets the placeholder. Otherwise
          // ImageLoading receives the name and recipe id, with the placeholder as fallback.
          if (!recipeCommonModel.getAsset_image().contains("no")) {

            ImageLoading.setRecipeImage(recipeCommonModel.getAsset_image(), context, recipeCommonModel.getRecipe_id(),
                    R.drawable.quickadd_placeholder, imageView);
          } else
            imageView.setImageResource(R.drawable.quickadd_placeholder);
          break;
        case 3: // food

          // image_url stays "", so the URL step below sets ix_dummy a second time.
          imageView.setImageResource(R.drawable.ix_dummy);
          break;

        case 4: // custom food
          CustomFoods customFoods = multipleMealModel.getCustomFoodMeal();
          // Here only a case-insensitive exact "no" means no image, unlike the substring test used
          // for recipes.
          if (!customFoods.getImage_name().equalsIgnoreCase("no")) {
            ImageLoading.setCustomFoodImage(customFoods.getImage_name(), context, customFoods.getFoodID(), R.drawable.quickadd_placeholder, imageView);
          } else
            imageView.setImageResource(R.drawable.quickadd_placeholder);

          break;
        default:

          break;

      }
      // Types 4 and 5 have already set their own image, so the URL step is skipped for them.
      if (mealType != 4 && mealType != 5) {

        // For types 1, 2 and unknown types, a null or empty URL shows ix_dummy and anything else
        // is loaded. For example, an unknown type 7 keeps "" and shows ix_dummy.
        if (image_url != null) {
          if (!image_url.isEmpty()) {
            ImageLoading.load(context, image_url, imageView);
          } else {
            imageView.setImageResource(R.drawable.ix_dummy);
          }
        } else {
          imageView.setImageResource(R.drawable.ix_dummy);
        }
      }

      // PagerAdapter expects the page added to the container here. The returned key is the view
      // itself, which isViewFromObject compares by identity.
      container.addView(itemView);
      return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The cast expects the inflated page root to be a RelativeLayout.
      container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public void onClick(View view) {
    }
  }

}
