/*
 * Shows the user's recipes in the same swipeable row layout as the meal list, with rounded macros,
 * a serving quantity and a single recipe image. Selecting a row through its check icon flips the
 * model's flag and mirrors it into the activity's recipe-selected map, keyed by food id. It then
 * asks the activity to refresh its add-to-planner button. Every text in the row hands the model to
 * updateThisObjectData for editing. The swipe menu's delete button passes the model and its bound
 * index to the activity's recipe delete.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.model.AddRecipeModel;
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CirclePageIndicator;
import com.JaldaTor.transform905009.widgets.HorizontalViewPager;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

public class AddFoodRecipeAdapter extends RecyclerSwipeAdapter<AddFoodRecipeAdapter.ViewHolder> {
  /**
   * Last row whose swipe menu started opening. It is shared by all rows so opening one menu closes
   * the one opened before.
   */
  SwipeLayout previousSwipe = null;
  private AddFoodActivity addFoodActivity;
  private List<AddRecipeModel> list;
  private RecyclerView addFoodRecyclerView;

  public AddFoodRecipeAdapter(AddFoodActivity addFoodActivity, List<AddRecipeModel> list, RecyclerView addFoodRecyclerView) {
    this.addFoodActivity = addFoodActivity;
    this.list = list;
    this.addFoodRecyclerView = addFoodRecyclerView;

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(addFoodActivity).inflate(R.layout.addfoodlistmealadapterlayout, parent, false);

    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.mealName.setText(CapitalizeFirstLetter.capitaliseName(list.get(position).getSingleDayMealName()));
    // Macros are rounded through Utility and followed by the grams string, while calories get no
    // unit.
    holder.mealPro.setText(new StringBuffer().append(Utility.getRoundedValue(list.get(position).getPro())).append(addFoodActivity.getResources().getString(R.string.grams)));
    holder.mealCal.setText(new StringBuffer().append(Utility.getRoundedValue(list.get(position).getCal())));
    holder.mealFat.setText(new StringBuffer().append(Utility.getRoundedValue(list.get(position).getFat())).append(addFoodActivity.getResources().getString(R.string.grams)));
    holder.mealCarb.setText(new StringBuffer().append(Utility.getRoundedValue(list.get(position).getCarb())).append(addFoodActivity.getResources().getString(R.string.grams)));

    //single recipe image pager

    holder.vpImageMeals.setOffscreenPageLimit(1);
    MutipleMealsPagerAdapter mutipleMealsPagerAdapter = new MutipleMealsPagerAdapter(list.get(position).getImagePathRecipe(), position);
    holder.vpImageMeals.setAdapter(mutipleMealsPagerAdapter);
    holder.circular_pageIndicator_meals.setVisibility(View.INVISIBLE);
    holder.circular_pageIndicator_meals.setViewPager(holder.vpImageMeals);

    // For example, serving number 2 and measure "cup" give "2 cup".
    String stringBuffer = new StringBuffer().append(list.get(position).getServingNumber()).append(" ").append(list.get(position).getServingMeasure()).toString();
    holder.tvQuantity.setText("" + stringBuffer);

    // Binding an unselected row also triggers the button refresh, not only tapping its icon.
    if (list.get(position).isSelected()) {
      holder.imgMealIsCompleted.setImageDrawable(addFoodActivity.getResources().getDrawable(R.drawable.ic_check_circle_app_secondary_color));
    } else {
      holder.imgMealIsCompleted.setImageDrawable(addFoodActivity.getResources().getDrawable(R.drawable.check));
      addFoodActivity.setTheVisibilityOfAddToPlannerButtonRecipe();
    }
    // Selection lives in two places, the model's flag and the activity's map keyed by food id, and
    // each toggle updates both. Removing a key that is absent leaves the map unchanged.
    holder.imgMealIsCompleted.setOnClickListener(view -> {
      if (list.get(position).isSelected()) {
        list.get(position).setSelected(false);
        addFoodActivity.getRecipeSelectedMap().remove(list.get(position).getFoodId());
      } else {
        list.get(position).setSelected(true);
        addFoodActivity.getRecipeSelectedMap().put(list.get(position).getFoodId(), list.get(position));
      }
      notifyItemChanged(position);
      // This second notify carries list.size() as a payload. Default handling rebinds the row
      // again in full.
      notifyItemChanged(position, list.size());
      addFoodActivity.setTheVisibilityOfAddToPlannerButtonRecipe();
    });


    // Quantity, calories, carbs, fat, protein and name all open the same edit flow. The check icon
    // is the only selection control.
    holder.tvQuantity.setOnClickListener(view -> {
      addFoodActivity.updateThisObjectData(list.get(position));
    });

    holder.mealCal.setOnClickListener(view -> {
      addFoodActivity.updateThisObjectData(list.get(position));
    });

    holder.mealCarb.setOnClickListener(view -> {
      addFoodActivity.updateThisObjectData(list.get(position));
    });

    holder.mealFat.setOnClickListener(view -> {
      addFoodActivity.updateThisObjectData(list.get(position));
    });


    holder.mealPro.setOnClickListener(view -> {
      addFoodActivity.updateThisObjectData(list.get(position));
    });

    holder.mealName.setOnClickListener(view -> {
      addFoodActivity.updateThisObjectData(list.get(position));
    });

    // When a different row starts opening, the row in previousSwipe is closed with animation and
    // replaced. Starting to close a row closes all others the item manager tracks.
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

    // Registers this row with the inherited item manager so closeAllExcept can find its
    // SwipeLayout.
    mItemManger.bindView(holder.itemView, position);
    //set the listener for delete button
    holder.delete.setOnClickListener(view -> {
      // Closes this row's menu, then passes the model and the index captured at bind time to the
      // activity.
      holder.swipeMenuListView.close(true);
      addFoodActivity.callTheRecipeDeleteApi(list.get(position), position);
    });
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public int getSwipeLayoutResourceId(int position) {
    return R.id.swipe_menu_list_view;
  }

  /**
   * Looks up the row's views once per inflated layout. The two divider views are public but not
   * set during binding.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView mealName;
    private TextView mealPro;
    private TextView mealFat;
    private TextView mealCarb;
    private TextView mealCal;
    private TextView tvQuantity;
    public View viewSlotDivider;
    public View viewMealDivider;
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
   * Single-page pager for one recipe image. The position field holds the row index in list and is
   * used to look up the food id.
   */
  class MutipleMealsPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private int position;
    private String imagePathRecipe;

    public MutipleMealsPagerAdapter(String imagePathRecipe, int position) {
      this.imagePathRecipe = imagePathRecipe;
      this.position = position;
    }

    @Override
    public int getCount() {
      // Always one page, whatever the image path holds.
      return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

      mLayoutInflater = (LayoutInflater) addFoodActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View itemView = mLayoutInflater.inflate(R.layout.multiple_meals_planner_item_view, container, false);
      ImageView imageView = itemView.findViewById(R.id.ivMealType);


      // A path containing "no" anywhere shows the placeholder. Otherwise ImageLoading loads it
      // with the row's food id and the placeholder as fallback.
      if (!imagePathRecipe.contains("no")) {

        // the recipe row this pager belongs to, not the page index
        ImageLoading.setRecipeImage(imagePathRecipe, addFoodActivity, list.get(this.position).getFoodId(),
                R.drawable.quickadd_placeholder, imageView);
      } else {
        imageView.setImageResource(R.drawable.quickadd_placeholder);
      }

      // The page view is added to the container and returned as its own key for isViewFromObject.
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
