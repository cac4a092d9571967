/*
 * Feeds a RecyclerView with the meals of one planner day: notifyData takes the first
 * HomeListModels entry, pulls its PlannerDayMealData and meal list, and each row is then bound
 * either as an empty slot or as a filled meal. A filled row hosts a nested ViewPager whose
 * MutipleMealsPagerAdapter builds one page per food, choosing image, name, serving text and macros
 * by the food's main meal type. Row taps, pager taps and the add, swap, delete and completion
 * buttons all turn the row's adapter position back into an entry of plannerMealList and hand week,
 * day and meal numbers plus macro data to the HomeMealsItemListener. Until notifyData has run, the
 * adapter reports zero rows.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.interfaces.HomeMealsItemListener;
import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.CirclePageIndicator;
import com.JaldaTor.transform905009.widgets.CustomViewPager;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;

/**
 * Each row is one PlannerMealData of the current day; the adapter holds no list of its own until
 * notifyData assigns plannerMealList.
 */
public class HomeMealsListAdapter extends RecyclerView.Adapter<HomeMealsListAdapter.ViewHolder> {

    private Context mContext;
    private List<PlannerMealData> plannerMealList;
    private PlannerDayMealData plannerDay;
    private HomeMealsItemListener mealsItemListener;
    /**
     * Scratch totals shared by every page built in MutipleMealsPagerAdapter.instantiateItem; each
     * page overwrites them before writing its own macro texts, so they only hold the values of the
     * most recently built page.
     */
    private int carb = 0, fat = 0, pro = 0, cal = 0;
    private boolean isCustomMacro;
    /**
     * Reassigned on every filled-row bind to that row's label and passed into the row's pager
     * adapter, so it ends up holding the label of whichever filled row was bound last.
     */
    public String type = "";
    /**
     * Kept so onClickRedirectUser can ask the day data whether any meal is a suggestion.
     */
    private HomeListModels homeListModels;


    /**
     * Data is not passed here; notifyData supplies it later.
     */
    public HomeMealsListAdapter(Context mContext, HomeMealsItemListener mealsItemListener) {
        this.mContext = mContext;
        this.mealsItemListener = mealsItemListener;

    }

    @Override
    public HomeMealsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_internal_items_meals, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(HomeMealsListAdapter.ViewHolder holder, int position) {
        bindMealViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // Zero before the first notifyData call, when plannerMealList is still null.
        return plannerMealList != null ? plannerMealList.size() : 0;
    }


    /**
     * Only the first element of listHomeItems is read; any others are ignored. An empty list
     * changes nothing and skips the refresh, so the previously shown day stays on screen.
     */
    public void notifyData(List<HomeListModels> listHomeItems) {
        if (listHomeItems.size() > 0) {
            homeListModels = listHomeItems.get(0);
            plannerDay = homeListModels.getPlannerDayMealData();
            plannerMealList = plannerDay.getPlannerMealData();
            isCustomMacro = plannerDay.isCustomMacro();
            notifyDataSetChanged();
        }
    }


    /**
     * Picks the row layout from the slot type: "Slot" (case-insensitive) means an empty slot, and
     * anything else is a filled meal that needs its multi-meal list.
     */
    void bindMealViews(ViewHolder holder, int position) {
        PlannerMealData plannerMealData = plannerMealList.get(position);
        Log.e("SLOT_TYPE", "" + plannerMealData.getSlot_type());
        if (plannerMealData.getSlot_type().equalsIgnoreCase("Slot")) {
            bindMealSlotView(holder, position, plannerMealData);
        } else if (plannerMealData.getListMultiMeals() == null) {
            // A filled entry without a meal list cannot feed the pager, so the method returns
            // without touching the holder's views.
            return;
        } else {
            bindMealFilledView(holder, position, plannerMealData);
        }
    }

    // true if any entry in the list is a filled meal rather than an empty slot
    private boolean isAnyMealAdded() {
        if (plannerMealList != null && plannerMealList.size() > 0) {
            for (PlannerMealData plannerModal : plannerMealList) {
                // A single entry whose slot type is not "Slot" is enough to return true.
                if (!plannerModal.getSlot_type().equalsIgnoreCase("Slot")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty slot: hides the meal block, shows the slot block with suggest and swap controls, and
     * keeps the status text INVISIBLE so it still takes up its space.
     */
    void bindMealSlotView(ViewHolder holder, int position, PlannerMealData plannerMealData) {
        holder.rlMeal.setVisibility(View.GONE);
        holder.rlSlot.setVisibility(View.VISIBLE);
        holder.tvMealStatus.setVisibility(View.INVISIBLE);
        // With custom macros the label is the meal string followed by a space and position + 1, so
        // the row at index 2 shows the number 3; otherwise the entry's own name is shown.
        if (isCustomMacro) {
            StringBuffer mealType = new StringBuffer(mContext.getResources().getString(R.string.meal));
            mealType.append(" ").append(position + 1);
            holder.tvSlotMealType.setText("" + mealType.toString());
        } else {
            holder.tvSlotMealType.setText(plannerMealData.getName());
        }
        holder.imgMealIsCompleted.setVisibility(View.INVISIBLE);
        // 8 is the value of View.GONE.
        holder.imgSwapSlot.setVisibility(8);
        holder.tvSuggestSlotMeal.setVisibility(View.VISIBLE);
        holder.imgSwap.setVisibility(View.VISIBLE);
        holder.imgDelete.setVisibility(View.INVISIBLE);
    }


    /**
     * Filled meal: shows the meal block with its pager, status, macro totals and delete button,
     * and hides the slot block and its suggest and swap controls.
     */
    void bindMealFilledView(ViewHolder holder, int position, PlannerMealData plannerMealData) {
        holder.rlMeal.setVisibility(View.VISIBLE);
        holder.rlSlot.setVisibility(View.GONE);
        holder.tvType.setVisibility(View.GONE);
        // A completed meal shows the completed-meal text and the divider view; otherwise the
        // divider is hidden and the status shows the suggested type in upper case, or keeps
        // whatever text it already had when that type is null.
        if (plannerMealData.isMealCompleted()) {
            holder.tvMealStatus.setVisibility(View.VISIBLE);
            holder.tvMealStatus.setText(mContext.getResources().getString(R.string
                    .completedmeal));

            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.tvMealStatus.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.GONE);

            if (plannerMealData.getMealPlannedSuggestedType() != null) {
                holder.tvMealStatus.setText(plannerMealData.getMealPlannedSuggestedType().toUpperCase());
            }
        }
        // Same labelling rule as the slot view, but the label is also saved in type so the pager
        // pages can show it.
        if (isCustomMacro) {
            StringBuffer mealType = new StringBuffer(mContext.getResources().getString(R.string.meal));
            mealType.append(" ");
            mealType.append(position + 1);
            holder.tvType.setText("" + mealType.toString());
            type = "" + mealType.toString();
        } else {
            holder.tvType.setText(plannerMealData.getName());
            type=plannerMealData.getName();
        }
        // The check icon is swapped between green and grey, but it stays INVISIBLE in this row
        // either way.
        holder.imgMealIsCompleted.setVisibility(View.INVISIBLE);
        if (plannerMealData.isMealCompleted()) {
            holder.imgMealIsCompleted.setImageResource(R.drawable.check_green_meal);
        } else {
            holder.imgMealIsCompleted.setImageResource(R.drawable.check_grey_meal);
        }

        /*
        setting multiple meals view pager adapter
         */
        holder.vpMeals.setOffscreenPageLimit(plannerMealData.getListMultiMeals().size());
        // A new pager adapter is built on every bind, carrying this row's position so a page click
        // can be traced back to the row.
        holder.vpMeals.setAdapter(new MutipleMealsPagerAdapter(plannerMealData.getListMultiMeals(), position, type));
        // With exactly one food there is nothing to page through, so the dots are hidden but keep
        // their space.
        holder.cicularPageIndicator.setVisibility(plannerMealData.getListMultiMeals().size() == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.cicularPageIndicator.setViewPager(holder.vpMeals);
        // The row totals come from the PlannerMealData itself rather than from the per-page
        // fields, each rounded to the nearest whole number, e.g. 41.5 g carbs shows as 42.
        setViewsOnMarcos(holder, (int) Math.round(plannerMealData.getCarb()), (int) Math.round(plannerMealData.getCal()),
                (int) Math.round(plannerMealData.getPro()), (int) Math.round(plannerMealData.getFat()));
        holder.tvSuggestSlotMeal.setVisibility(View.INVISIBLE);
        holder.imgSwap.setVisibility(View.INVISIBLE);
        holder.imgDelete.setVisibility(View.VISIBLE);
    }

    /*
    Getting the type of the meal
     */
    private String getMealType(int position) {
        // Maps a row index to a meal name resource: 0 breakfast, 1 morning snack, 2 lunch, 3
        // afternoon snack, 4 dinner.
        switch (position) {
            case 0:
                return mContext.getResources().getString(R.string.breakfast);


            case 1:
                return mContext.getResources().getString(R.string.amsnack);


            case 2:
                return mContext.getResources().getString(R.string.lunch);


            case 3:
                return mContext.getResources().getString(R.string.pmsnack);


            case 4:
                return mContext.getResources().getString(R.string.dinner);


            // Any index outside 0 to 4, for example a sixth meal at index 5, also falls back to
            // the breakfast label.
            default:
                return mContext.getResources().getString(R.string.breakfast);

        }
    }


    /**
     * Builds one page per food in a filled row; the list, row position and label are fixed when
     * the adapter is created for a bind.
     */
    class MutipleMealsPagerAdapter extends PagerAdapter implements View.OnClickListener {

        private LayoutInflater mLayoutInflater;
        private final List<MultipleMealModels> multipleMealsList;//List of multiple meals where it displays the info corresponding to its types
        /**
         * Index of the owning row in plannerMealList, used when this adapter handles a click.
         */
        private final int mealPosition;
        /**
         * Label shown on every page of this pager, taken from the row bind.
         */
        private final String mealType;

        public MutipleMealsPagerAdapter(List<MultipleMealModels> list, int position, String type) {
            this.multipleMealsList = list;
            mealPosition = position;
            mealType = type;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list; bindMealViews only reaches here when getListMultiMeals() is
            // not null.
            return multipleMealsList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates a fresh page on each call and fills it from the food at this page index.
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.multiple_viewpager__meals_item, container, false);
            ImageView imageView = view.findViewById(R.id.imgMeal);
            TextView tvProtein = view.findViewById(R.id.tvprotein);
            TextView tvCarbs = view.findViewById(R.id.tvCarbs);
            TextView tvFat = view.findViewById(R.id.tvFat);
            TextView tvCal = view.findViewById(R.id.tvCal);
            TextView tvMealName = view.findViewById(R.id.tvMealName);
            TextView tvServings = view.findViewById(R.id.tvServings);
            MultipleMealModels multipleMealModels = multipleMealsList.get(position);
            TextView tvType = view.findViewById(R.id.tvType);
            String mealName;
            String imageURL = "";
            StringBuilder servingQuantityAndSize = new StringBuilder();
            // The main meal type selects the data source: 1 a meals model, 2 a CommonItem decoded
            // from JSON, 3 a quick-add entry, 4 a custom food, 5 a recipe item. Any other value
            // leaves the name unset.
            switch (multipleMealModels.getMainMealType()) {
                case 1:
                    try {
                        imageURL = "";
                        MealsModels mealModel = multipleMealModels.getMealsModels();
                        // A cloud image URL is only built when a meal model with a non-empty
                        // recipe id exists; the asset image name is used only when an image URL is
                        // also present, and otherwise the recipe id keys the URL.
                        if (mealModel != null && !mealModel.getRecipeId().isEmpty()) {
                            String recipeId = mealModel.getRecipeId();
                            if (mealModel.getImage_url() == null) {
                                imageURL = ServerUrls.CloudUrls.getCloudSmallImageUrl(recipeId);
                            } else if (mealModel.getAssetImage() != null) {
                                imageURL = ServerUrls.CloudUrls.getCloudSmallImageUrl(mealModel.getAssetImage());
                            } else {
                                imageURL = ServerUrls.CloudUrls.getCloudSmallImageUrl(recipeId);
                            }
                        }
                        // Any exception in this branch, including a missing meals model, is caught
                        // below and leaves mealName null, so the name view keeps its layout text.
                        carb = (int) (Math.round(mealModel.getCarb()));
                        pro = (int) (Math.round(mealModel.getPro()));
                        fat = (int) (Math.round(mealModel.getFat()));
                        cal = (int) (Math.round(mealModel.getCal()));
                        mealName = mealModel.getTitle();

                    } catch (Exception ex) {
                        mealName = null;
                        ex.printStackTrace();
                    }
                    break;


                case 2:
                    imageURL = "";
                    Gson gson = new Gson();
                    // Gson decodes the stored nutrition JSON string into a CommonItem; its asset
                    // image becomes the URL, so a null asset image leads to the placeholder icon
                    // below.
                    CommonItem ixMeal = gson.fromJson(multipleMealModels.getNutritionIxDetail(), CommonItem.class);
                    imageURL = ixMeal.getAsset_image();
                    carb = (int) (Math.round(ixMeal.getCarb()));
                    pro = (int) (Math.round(ixMeal.getPro()));
                    fat = (int) (Math.round(ixMeal.getFat()));
                    cal = (int) (Math.round(ixMeal.getCal()));
                    mealName = ixMeal.getTitle();
                    // Serving text is quantity, a space, then size, e.g. 2 and "cups" give "2
                    // cups".
                    servingQuantityAndSize.append(ixMeal.getNutritionServingQuantity());
                    servingQuantityAndSize.append(" ").append(ixMeal.getNutritionServingSize());
                    break;


                case 3:
                    // Quick-add entries have no name or picture, so the placeholder icon is set
                    // here and the empty URL skips network loading below.
                    QuickAddModel quickAddItem = multipleMealModels.getQuickAddModel();
                    carb = (Math.round(quickAddItem.getCarb()));
                    pro = (Math.round(quickAddItem.getPro()));
                    fat = (Math.round(quickAddItem.getFat()));
                    cal = (Math.round(quickAddItem.getCal()));
                    mealName = "";
                    imageURL = "";
                    // The empty URL set above means the later load step leaves this icon as it is.
                    imageView.setImageResource(R.drawable.breakfast_icon);
                    break;
                case 4:

                    CustomFoods foodMeal = multipleMealModels.getCustomFoodMeal();
                    carb = (int) (Math.round(foodMeal.getCarbs()));
                    pro = (int) (Math.round(foodMeal.getProtein()));
                    fat = (int) (Math.round(foodMeal.getFat()));
                    cal = (int) (Math.round(foodMeal.getCalories()));
                    mealName = foodMeal.getFoodName();
                    servingQuantityAndSize.append(foodMeal.getNumberOfServings());
                    servingQuantityAndSize.append(" ").append(foodMeal.getServingSize());
                    imageURL = "";
                    // Image names containing "no" anywhere get the placeholder; otherwise
                    // ImageLoading fetches the custom food image keyed by its food id, with the
                    // placeholder as fallback resource.
                    if (!foodMeal.getImage_name().contains("no")) {
                        ImageLoading.setCustomFoodImage(foodMeal.getImage_name(), mContext, foodMeal.getFoodID(), R.drawable.breakfast_icon, imageView);
                    } else {
                        imageView.setImageResource(R.drawable.breakfast_icon);
                    }
                    break;

                case 5:
                    RecipeCommonModel recipeMeal = multipleMealModels.getCommonItem();
                    carb = (int) (Math.round(recipeMeal.getCarb()));
                    pro = (int) (Math.round(recipeMeal.getPro()));
                    fat = (int) (Math.round(recipeMeal.getFat()));
                    cal = (int) (Math.round(recipeMeal.getCal()));
                    mealName = recipeMeal.getFoodName();
                    servingQuantityAndSize.append(recipeMeal.getNutritionServingQuantity());
                    servingQuantityAndSize.append(" ").append(recipeMeal.getNutritionServingSize());
                    imageURL = "";
                    // Same "no" test as custom foods, but the recipe image is keyed by the recipe
                    // id.
                    if (!recipeMeal.getAsset_image().contains("no")) {
                        ImageLoading.setRecipeImage(recipeMeal.getAsset_image(), mContext, recipeMeal.getRecipe_id(), R.drawable.breakfast_icon, imageView);
                    } else {
                        imageView.setImageResource(R.drawable.breakfast_icon);
                    }
                    break;

                // Unknown types show no image from this step, no name, and the empty serving text.
                default:
                    imageURL = "";
                    mealName = null;

            }

            // A non-empty URL is loaded over the network, an empty one leaves whatever the branch
            // already set, and only a null URL forces the placeholder.
            if (imageURL != null) {
                if (!imageURL.isEmpty()) {
                    ImageLoading.load(mContext, imageURL, imageView);
                }
            } else {
                imageView.setImageResource(R.drawable.breakfast_icon);
            }


            // Types 1 and 3 never append to the builder, so their serving line is blank.
            tvServings.setText(servingQuantityAndSize);
            // Macro lines read, for instance, "12g " followed by the carb string, using the values
            // this branch just wrote into the shared fields.
            tvCarbs.setText("" + carb + "g" + " " + mContext.getResources().getString(R.string.carb));
            tvCal.setText("" + cal + " " + mContext.getResources().getString(R.string.cal));
            tvFat.setText("" + fat + "g" + " " + mContext.getResources().getString(R.string.fat));
            tvProtein.setText("" + pro + "g" + " " + mContext.getResources().getString(R.string.pro));
            // A null name leaves the text from the inflated layout in place.
            if (mealName != null) {
                tvMealName.setText(mealName);
            }
            tvType.setText(mealType);
            // The page must be attached to the container by this method; ViewPager does not add it
            // itself.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the inflated page layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void onClick(View v) {
            // Sends the owning row's position, not the page index, so every page of a row opens
            // the same row.
            onClickRedirectUser(mealPosition);

        }
    }


    //(on click of the meal redirect user to respective meals detail screen)
    void onClickRedirectUser(int position) {
        try {
            // Key in the form week-day-meal, e.g. week 2, day 3, meal 1 gives "2-3-1".
            String modelHelper = plannerMealList.get(position).getWeek_num() + "-" + plannerMealList.get(position).getDay_num() + "-" +
                    plannerMealList.get(position).getMeal_num();
            if (plannerMealList == null) {
                return;
            }
            // A single food of type 1 opens the meals detail with that meals model; a single food
            // of any type 2 to 5, or a row with several foods, opens the nutrition detail screen
            // for the whole row.
            if (plannerMealList.get(position).getListMultiMeals().size() == 1) {
                switch (plannerMealList.get(position).getListMultiMeals().get(0).getMainMealType()) {
                    case 1:
                        // Tells the detail screen whether the day contains any suggested meal.
                        boolean isSuggestedAnyMeal = homeListModels.getPlannerDayMealData().isSuggestedContains();
                        mealsItemListener.onClickMealsDetail(modelHelper, plannerMealList.get(position).getListMultiMeals()
                                .get(0).getMealsModels(), isSuggestedAnyMeal);
                        break;

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        mealsItemListener.onClickIxMealDetail(plannerDay, position, modelHelper, plannerMealList.get(position).getCalorieCol(),
                                plannerMealList.get(position).getType(), plannerMealList.get(position).getName(), isCustomMacro);
                        break;
                }
            } else {
                // Several foods in one row always go to the nutrition detail, whatever their
                // types.
                mealsItemListener.onClickIxMealDetail(plannerDay, position, modelHelper, plannerMealList.get(position).getCalorieCol(),
                        plannerMealList.get(position).getType(), plannerMealList.get(position).getName(), isCustomMacro);

            }
        } catch (Exception ex) {
            // Any failure, such as an index out of range or missing data, is only logged and the
            // tap does nothing.
            ex.printStackTrace();
        }
    }

    /**
     * Callers pass values already rounded to int; each is written as the number, "g " for weights,
     * then the localized macro name.
     */
    void setViewsOnMarcos(ViewHolder holder, int carb, int cal, int protein, int fat) {
        holder.tvCarbs.setText(carb + "g " + mContext.getResources().getString(R.string.carb));
        holder.tvCal.setText(cal + " " + mContext.getResources().getString(R.string.cal));
        holder.tvFat.setText(fat + "g " + mContext.getResources().getString(R
                .string.fat));
        holder.tvprotein.setText(protein + "g " + mContext.getResources().getString(R
                .string.pro));
    }


    //meals viewholder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds both layouts of a row, the slot block and the filled-meal block; bind methods
         * toggle which one is visible.
         */
        private TextView tvType, tvprotein, tvCarbs, tvFat, tvCal, tvAddMeals, tvMealStatus, tvSlotMealType, tvSuggestSlotMeal,tvAddMeals1;
        private ImageButton imgMealIsCompleted;
        private ImageView imgAddMeals, imgAddMeals1, imgSwap, imgSwapSlot, imgDelete;
        private CustomViewPager vpMeals;
        private CirclePageIndicator cicularPageIndicator;
        private View view;
        private RelativeLayout rlSlot, rlMeal, mainBoxView;

        /**
         * Click targets are wired once per holder and read the current adapter position when they
         * fire, so recycled holders act on the row they show now.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvprotein = itemView.findViewById(R.id.tvprotein);
            tvCarbs = itemView.findViewById(R.id.tvCarbs);
            tvFat = itemView.findViewById(R.id.tvFat);
            tvCal = itemView.findViewById(R.id.tvCal);
            imgMealIsCompleted = itemView.findViewById(R.id.imgIsMealCompleted);
            tvAddMeals = itemView.findViewById(R.id.tvAddMeals);
            imgAddMeals = itemView.findViewById(R.id.imgAddMeals);
            tvMealStatus = itemView.findViewById(R.id.tvMealStatus);
            vpMeals = itemView.findViewById(R.id.vpMeals);
            imgSwap = itemView.findViewById(R.id.imgSwap);
            cicularPageIndicator = itemView.findViewById(R.id.ciucularPageIndicator);
            rlSlot = itemView.findViewById(R.id.rlSlot);
            rlMeal = itemView.findViewById(R.id.rlMeal);
            tvSlotMealType = itemView.findViewById(R.id.tvTypeSlot);
            tvSuggestSlotMeal = itemView.findViewById(R.id.tvSuggestSlotMeal);
            imgSwapSlot = itemView.findViewById(R.id.imgSwapSlot);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            view = itemView.findViewById(R.id.view);
            mainBoxView = itemView.findViewById(R.id.rlView);
            tvAddMeals1 =itemView.findViewById(R.id.tvAddMeals1);
            imgAddMeals1 =itemView.findViewById(R.id.imgAddMeals1);
            // Toggles completion: a completed meal sends 0 and an open one sends 1, both with the
            // row's calories rounded to the nearest integer.
            imgMealIsCompleted.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                String modelHelper = plannerMealList.get(getAdapterPosition()).getWeek_num() + "-" + plannerMealList.get(getAdapterPosition()).getDay_num() + "-" +
                        plannerMealList.get(getAdapterPosition()).getMeal_num();//week_num+day_num+meal_num

                // The choice relies on the completion flag as it stands in the current list, not
                // on the icon shown.
                if (plannerMealList.get(getAdapterPosition()).isMealCompleted()) {
                    java.util.Date date = plannerDay.getDate();
                    mealsItemListener.onClickMeakMealAsRead(modelHelper, 0, (int) Math.round(plannerMealList.get(getAdapterPosition())
                            .getCal()));
                } else {
                    mealsItemListener.onClickMeakMealAsRead(modelHelper, 1, (int) Math.round(plannerMealList.get(getAdapterPosition())
                            .getCal()));
                }


            });


            imgSwap.setOnClickListener(this);


            imgSwapSlot.setOnClickListener(this);
            tvSuggestSlotMeal.setOnClickListener(this);
            imgDelete.setOnClickListener(this);
            // Whole-row taps are ignored for positions outside the list and for rows without a
            // meal list, which includes empty slots.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() < 0 || getAdapterPosition() >= plannerMealList.size()) {
                    return;
                }
                if (plannerMealList.get(getAdapterPosition()).getListMultiMeals() == null) {
                    return;
                }
                // Home-suggested meals open their detail only when the day does not use custom
                // macros; all others always do.
                if (plannerMealList.get(getAdapterPosition()).isHomeSuggested()) {
                    if (!isCustomMacro)
                        onClickRedirectUser(getAdapterPosition());
                } else {
                    onClickRedirectUser(getAdapterPosition());
                }

            });


            // Detects a tap on the pager by hand: a press and release within 300 ms that moves
            // less than 20 px on each axis opens the row.
            vpMeals.setOnTouchListener(new View.OnTouchListener() {
                int x_init_cord, y_init_cord;

                public long time_start = 0, time_end = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw screen coordinates are used, so the movement check is unaffected by the
                    // pager's scroll offset.
                    final int X = (int) event.getRawX();
                    final int Y = (int) event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            time_start = System.currentTimeMillis();
                            x_init_cord = X;
                            y_init_cord = Y;
                            break;
                        case MotionEvent.ACTION_UP:
                            int x_cord = X - x_init_cord;
                            int y_cord = Y - y_init_cord;
                            // Example: a 5 px by 8 px move passes; a 25 px horizontal swipe breaks
                            // out without redirecting.
                            if (!(Math.abs(x_cord) < 20 && Math.abs(y_cord) < 20))
                                break;
                            time_end = System.currentTimeMillis();
                            // Example: a release 150 ms after the press counts as a tap; 400 ms
                            // does not.
                            if ((time_end - time_start) < 300) {
                                //tap occurred
                                onClickRedirectUser(getAdapterPosition());
                            }
                            break;


                    }

                    // Returning false leaves the event unconsumed so the pager still handles
                    // swipes.
                    return false;
                }
            });

            tvAddMeals.setOnClickListener(this);
            imgAddMeals.setOnClickListener(this);
            tvAddMeals1.setOnClickListener(this);
            imgAddMeals1.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The bounds check guards stale or detached holders, for which getAdapterPosition
            // returns a negative value.
            int position = getAdapterPosition();
            if (position < 0 || position >= plannerMealList.size()) {
                return;
            }
            PlannerMealData plannerMealItem = plannerMealList.get(position);
            Rect rect;
            Rect rect2;
            // Same week-day-meal key used by the other click handlers.
            String modelHelper = plannerMealItem.getWeek_num() + "-" + plannerMealItem.getDay_num() + "-" +
                    plannerMealItem.getMeal_num();
            switch (v.getId()) {
                case R.id.tvAddMeals1:
                case R.id.imgAddMeals1:
                    rect = new Rect();
                    rect2 = new Rect();
                    // The screen rectangles of the row box and the add icon are passed along with
                    // the selection request.
                    mainBoxView.getGlobalVisibleRect(rect2);
                    imgAddMeals1.getGlobalVisibleRect(rect);
                    // Tells the listener whether the day already has at least one filled meal.
                    boolean isAnyMealAdded = isAnyMealAdded();
                    if (isCustomMacro) {
                        try {
                            // Compares index 1 and index 2 of the meal's macro pattern; e.g. 40
                            // and 30 send true, while 30 and 40, or equal values, send false. A
                            // read error is only logged and nothing is sent.
                            if (plannerMealItem.getMacro_pattern().getDouble(1) > plannerMealItem.getMacro_pattern().getDouble(2)) {
                                mealsItemListener.onClickSelectMeal(plannerMealItem.getDay_num(), plannerMealItem.getMeal_num(),
                                        plannerMealItem.getWeek_num(), plannerMealItem.getType(), plannerMealItem.getCalorieCol(),
                                        plannerMealItem.getName(), isCustomMacro, plannerMealList.get(getAdapterPosition()),
                                        plannerDay.getTotal_macro_pattern(), getMealType(getAdapterPosition()), true, plannerDay.getDate(), rect, rect2, isAnyMealAdded);
                            } else {
                                mealsItemListener.onClickSelectMeal(plannerMealItem.getDay_num(), plannerMealItem.getMeal_num(),
                                        plannerMealItem.getWeek_num(), plannerMealItem.getType(), plannerMealItem.getCalorieCol(),
                                        plannerMealItem.getName(), isCustomMacro, plannerMealList.get(getAdapterPosition()),
                                        plannerDay.getTotal_macro_pattern(), getMealType(getAdapterPosition()), false, plannerDay.getDate(), rect, rect2, isAnyMealAdded);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without custom macros the flag is always false and the macro pattern is
                        // not read.
                        mealsItemListener.onClickSelectMeal(plannerMealItem.getDay_num(), plannerMealItem.getMeal_num(),
                                plannerMealItem.getWeek_num(), plannerMealItem.getType(), plannerMealItem.getCalorieCol(), plannerMealItem.getName(),
                                isCustomMacro, plannerMealList.get(getAdapterPosition()),
                                plannerDay.getTotal_macro_pattern(), getMealType(getAdapterPosition()), false, plannerDay.getDate(), rect, rect2, isAnyMealAdded);
                    }
                    break;

                // Same flow as the other add control, except the icon rectangle is taken from
                // imgAddMeals.
                case R.id.tvAddMeals:
                case R.id.imgAddMeals:
                    rect = new Rect();
                    rect2 = new Rect();
                    mainBoxView.getGlobalVisibleRect(rect2);
                    imgAddMeals.getGlobalVisibleRect(rect);
                    isAnyMealAdded = isAnyMealAdded();
                    if (isCustomMacro) {
                        try {
                            if (plannerMealItem.getMacro_pattern().getDouble(1) > plannerMealItem.getMacro_pattern().getDouble(2)) {
                                mealsItemListener.onClickSelectMeal(plannerMealItem.getDay_num(), plannerMealItem.getMeal_num(),
                                        plannerMealItem.getWeek_num(), plannerMealItem.getType(), plannerMealItem.getCalorieCol(),
                                        plannerMealItem.getName(), isCustomMacro, plannerMealList.get(getAdapterPosition()),
                                        plannerDay.getTotal_macro_pattern(), getMealType(getAdapterPosition()), true, plannerDay.getDate(), rect, rect2, isAnyMealAdded);
                            } else {
                                mealsItemListener.onClickSelectMeal(plannerMealItem.getDay_num(), plannerMealItem.getMeal_num(),
                                        plannerMealItem.getWeek_num(), plannerMealItem.getType(), plannerMealItem.getCalorieCol(),
                                        plannerMealItem.getName(), isCustomMacro, plannerMealList.get(getAdapterPosition()),
                                        plannerDay.getTotal_macro_pattern(), getMealType(getAdapterPosition()), false, plannerDay.getDate(), rect, rect2, isAnyMealAdded);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mealsItemListener.onClickSelectMeal(plannerMealItem.getDay_num(), plannerMealItem.getMeal_num(),
                                plannerMealItem.getWeek_num(), plannerMealItem.getType(), plannerMealItem.getCalorieCol(), plannerMealItem.getName(),
                                isCustomMacro, plannerMealList.get(getAdapterPosition()),
                                plannerDay.getTotal_macro_pattern(), getMealType(getAdapterPosition()), false, plannerDay.getDate(), rect, rect2, isAnyMealAdded);
                    }
                    break;

                case R.id.tvSuggestSlotMeal:
                case R.id.imgSwap:
                case R.id.imgSwapSlot:
                    // Suggest text and both swap icons all ask the listener to suggest one meal
                    // for this slot, with the day's date and total macro pattern; the 1 is passed
                    // through as given.
                    mealsItemListener.suggestSingleMeal(modelHelper, plannerMealItem.getType(), plannerMealItem.getCalorieCol(),
                            1, plannerDay.getDate(), plannerDay.getTotal_macro_pattern());
                    break;

                case R.id.imgDelete:
                    // Delete identifies the meal by day, meal and week numbers, in that order.
                    mealsItemListener.deleteMeal(plannerMealItem.getDay_num(), plannerMealItem.getMeal_num(), plannerMealItem.getWeek_num());
                    break;


            }


        }
    }
}
