/*
 * Shows a list of MultipleMealModels as swipeable RecyclerView rows, each with a title, quantity,
 * image and four macro values. Every bind first makes the quantity visible. It then picks a setup
 * method from mainMealType, and the transform-meal path hides the quantity again. Row taps go to
 * the activity's presenter, and the delete button asks the activity to remove the item at that
 * position. The field previousSwipe and the swipe library's mItemManger hold the open-row state,
 * so that opening one row closes the others.
 */
package com.JaldaTor.transform905009.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.UpdateMealsActivity
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods
import com.JaldaTor.transform905009.model.MealsModels
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.QuickAddModel
import com.JaldaTor.transform905009.model.RecipeCommonModel
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter
import com.JaldaTor.transform905009.utils.ImageLoading
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.google.gson.Gson
import kotlin.math.roundToInt

/**
 * mContext serves as the Context for inflating views and reading string resources. It is also the
 * activity whose presenter gets item clicks and whose deleteTheItemFromTheList removes items.
 */
class UpdateMealAdapter(var mContext: UpdateMealsActivity,
                        var listItems: ArrayList<MultipleMealModels>,
                        var updateMealsActivity: UpdateMealsActivity) : RecyclerSwipeAdapter<UpdateMealAdapter.ViewHolder>() {

    /**
     * Holds the SwipeLayout that last started opening, so that it can be closed when a different
     * row starts opening. Delete sets it back to null.
     */
    private var previousSwipe: SwipeLayout? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateMealAdapter.ViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params but leaves
        // attaching it to the RecyclerView.
        var view = LayoutInflater.from(mContext).inflate(R.layout.xmeals_planner_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // 1: transform meal, 2: Nutritionix item, 3: quick add, 4: custom food, 5: recipe
        viewHolder.quantity.visibility = View.VISIBLE
        // Any mainMealType outside 1 to 5 sets no title, image or macros, so a recycled row keeps
        // whatever its previous item showed.
        when (listItems[position].mainMealType) {

            1 -> {
                // The !! throws a NullPointerException if an item marked type 1 has no
                // mealsModels; types 3 to 5 check their models the same way.
                var mealsModels = listItems[position].mealsModels
                setUpViewFroTransformMeals(mealsModels!!, viewHolder, position)
            }

            2 -> {
                // Nutritionix items are stored as a JSON string and parsed into a CommonItem with
                // a new Gson on every bind.
                var commonItem = Gson().fromJson(listItems[position].nutritionIxDetail, CommonItem::class.java)
                setUpViewFroNutritionIX(commonItem, viewHolder, position)
            }

            3 -> {
                var quickAddModel = listItems[position].quickAddModel
                setUpViewFroQuickAdd(quickAddModel!!, viewHolder, position)
            }

            4 -> {
                var customFoods = listItems[position].customFoodMeal
                setUpViewFroCustomFood(customFoods!!, viewHolder, position)
            }

            5 -> {
                var commonItem = listItems[position].commonItem
                setUpViewFroRecipeTypeMeal(commonItem!!, viewHolder, position)
            }
        }
        viewHolder.llContainer.setOnClickListener {
            // The lambda captures the bind-time position and reads listItems[position] only when
            // tapped, so it uses whatever item then sits at that index.
            mContext.presenter.OnItemClickListener(mContext, listItems[position].mainMealType, listItems[position], position)
        }
        viewHolder.swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
            }

            override fun onStartOpen(layout: SwipeLayout?) {
                // Closes the previously opened row with animation before this one is recorded, but
                // only if it is a different layout.
                if (previousSwipe != null && layout != previousSwipe) {
                    //close existing open item
                    previousSwipe!!.close(true)
                }
                previousSwipe = layout
                mItemManger.closeAllExcept(layout)
            }

            override fun onOpen(layout: SwipeLayout?) {
            }

            override fun onStartClose(layout: SwipeLayout?) {
            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
            }

            override fun onClose(layout: SwipeLayout?) {
            }

        })
        // Registers this row with the adapter's swipe item manager at its position, so its open or
        // closed state follows the position when views are recycled.
        mItemManger.bindView(viewHolder.itemView, position)
        viewHolder.delete.setOnClickListener {
            // The row is closed and previousSwipe is cleared before the removal. This stops a
            // later swipe from trying to close a row that is no longer in the list.
            viewHolder.swipeLayout.close(true)
            previousSwipe = null
            mContext.deleteTheItemFromTheList(position)
        }

    }


    private fun setUpViewFroRecipeTypeMeal(commonItem: RecipeCommonModel, viewHolder: ViewHolder, position: Int) {
        viewHolder.mealTitle.text = CapitalizeFirstLetter.capitaliseName(commonItem.foodName)
        viewHolder.quantity.text = "${commonItem.nutritionServingQuantity} ${commonItem.nutritionServingSize}"
        // Any image name containing "no" anywhere, such as "no_image", gets the placeholder
        // instead of a recipe image lookup. A null name throws at the !!.
        if (!commonItem.asset_image!!.contains("no")) {
            ImageLoading.setRecipeImage(commonItem.asset_image,
                    mContext, commonItem.recipe_id,
                    R.drawable.quickadd_placeholder,
                    viewHolder.imgMeal)
        } else {
            viewHolder.imgMeal.setImageResource(R.drawable.quickadd_placeholder)
        }
        // Here toInt is used where the Nutritionix path uses roundToInt. For floating values,
        // toInt drops the fraction (12.9 becomes 12), while the other path would show 13.
        setViewsOnMarcos(viewHolder,
                commonItem.carb.toInt(), commonItem.cal.toInt(), commonItem.pro.toInt(), commonItem.fat.toInt())
    }

    private fun setUpViewFroCustomFood(customFoods: CustomFoods, viewHolder: ViewHolder, position: Int) {
        viewHolder.mealTitle.text = CapitalizeFirstLetter.capitaliseName(customFoods.foodName)
        viewHolder.quantity.text = "${customFoods.numberOfServings} ${customFoods.servingSize}"
        // This uses the same "no" substring test as the recipe path, but the image is looked up by
        // the custom food's foodID.
        if (!customFoods.image_name!!.contains("no")) {
            ImageLoading.setCustomFoodImage(customFoods.image_name,
                    mContext, customFoods.foodID,
                    R.drawable.quickadd_placeholder,
                    viewHolder.imgMeal)
        } else {
            viewHolder.imgMeal.setImageResource(R.drawable.quickadd_placeholder)
        }
        setViewsOnMarcos(viewHolder,
                customFoods.carbs.toInt(),
                customFoods.calories.toInt(),
                customFoods.protein.toInt(),
                customFoods.fat.toInt())
    }

    private fun setUpViewFroQuickAdd(quickAddModel: QuickAddModel, viewHolder: ViewHolder, position: Int) {
        // Quick add rows have no quantity, so the text is cleared in case the row was recycled.
        viewHolder.quantity.text = ""
        // Quick add rows always get this fixed title and the ix_dummy image, whatever the model
        // holds.
        viewHolder.mealTitle.text = "Quick Add Meal"
        viewHolder.imgMeal.setImageResource(R.drawable.ix_dummy)
        setViewsOnMarcos(viewHolder, quickAddModel.carb.toInt(), quickAddModel.cal.toInt(), quickAddModel.pro.toInt(), quickAddModel.fat.toInt())
    }

    private fun setUpViewFroNutritionIX(commonItem: CommonItem, viewHolder: ViewHolder, position: Int) {
        viewHolder.mealTitle.text = CapitalizeFirstLetter.capitaliseName(commonItem.title)
        viewHolder.quantity.text = "${commonItem.servingQty} ${commonItem.servingUnit}"
        // A null or empty asset_image falls back to ix_dummy. Otherwise the value is passed to
        // ImageLoading.load unchanged.
        if (commonItem.asset_image != null) {
            if (commonItem.asset_image!!.isNotEmpty()) {
                ImageLoading.load(mContext, commonItem.asset_image, viewHolder.imgMeal)
            } else {
                viewHolder.imgMeal.setImageResource(R.drawable.ix_dummy)
            }
        } else {
            viewHolder.imgMeal.setImageResource(R.drawable.ix_dummy)
        }
        // roundToInt rounds to the nearest whole number and rounds ties upward, so 12.5 shows as
        // 13 and 12.4 as 12. It throws if the value is NaN.
        viewHolder.mealCarb.text = "${commonItem.carb.roundToInt()}${mContext.resources.getString(R.string.grams)}"
        viewHolder.mealCal.text = commonItem.cal.roundToInt().toString()
        viewHolder.mealFat.text = "${commonItem.fat.roundToInt()}${mContext.resources.getString(R.string.grams)}"
        viewHolder.mealPro.text = "${commonItem.pro.roundToInt()}${mContext.resources.getString(R.string.grams)}"
    }

    private fun setUpViewFroTransformMeals(mealsModels: MealsModels, viewHolder: ViewHolder, position: Int) {
        viewHolder.mealTitle.text = CapitalizeFirstLetter.capitaliseName(mealsModels.title)
        // Set to GONE here; every bind makes it visible first, so other item types still show the
        // quantity.
        viewHolder.quantity.visibility = View.GONE
        // The image_url value itself is never loaded; it only decides the branch. With image_url
        // null the recipeId is used. With image_url set and assetImage present, assetImage is
        // used; with image_url "x" and assetImage null, the recipeId is used again.
        var imageUrl = if (mealsModels.image_url == null) {
            ServerUrls.CloudUrls.getCloudSmallImageUrl(mealsModels.recipeId)
        } else if (mealsModels.assetImage != null) {
            ServerUrls.CloudUrls.getCloudSmallImageUrl(mealsModels.assetImage!!)
        } else {
            ServerUrls.CloudUrls.getCloudSmallImageUrl(mealsModels.recipeId)
        }
        // The !! throws if the URL builder returned null. An empty URL shows ix_dummy instead of
        // starting a load.
        if (imageUrl!!.isNotEmpty()) {
            ImageLoading.load(mContext, imageUrl, viewHolder.imgMeal)
        } else {
            viewHolder.imgMeal.setImageResource(R.drawable.ix_dummy)
        }
        // Transform meal macros are passed straight through with no conversion, since they already
        // arrive as Int.
        setViewsOnMarcos(viewHolder, mealsModels.carb, mealsModels.cal, mealsModels.pro, mealsModels.fat)
    }

    /**
     * Looks up every child view once, when the row is inflated, so binding only sets values on
     * stored references.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mealTitle: TextView = view.findViewById(R.id.mealTitle)
        var imgRemoveMeal: ImageView = view.findViewById(R.id.imgRemoveMeal)
        var imgMeal: ImageView = view.findViewById(R.id.imgMeal)
        var mealPro: TypefaceTextView = view.findViewById(R.id.mealPro)
        var mealCarb: TypefaceTextView = view.findViewById(R.id.mealCarb)
        var mealCal: TypefaceTextView = view.findViewById(R.id.mealCal)
        var mealFat: TypefaceTextView = view.findViewById(R.id.mealFat)
        var quantity: TypefaceTextView = view.findViewById(R.id.quantity)
        var delete: TypefaceTextView = view.findViewById(R.id.deleteXmeals)
        var llContainer: LinearLayout = view.findViewById(R.id.llContainer)
        var brandName: TypefaceTextView = view.findViewById(R.id.brandName)
        var swipeLayout: SwipeLayout = view.findViewById(R.id.swipeXmeals)
    }

    override fun getItemCount(): Int = listItems.size

    /**
     * Calories get no unit, while carbs, fat and protein each get the grams string from resources
     * appended, e.g. carb 30 becomes "30" followed by that suffix.
     */
    fun setViewsOnMarcos(holder: ViewHolder, carb: Int, cal: Int, pro: Int, fat: Int) {
        holder.mealCarb.text = "$carb${mContext.resources.getString(R.string.grams)}"
        holder.mealCal.text = "${cal}"
        holder.mealFat.text = "$fat${mContext.resources.getString(R.string.grams)}"
        holder.mealPro.text = "$pro${mContext.resources.getString(R.string.grams)}"
    }

    /**
     * Every position returns the same id, which tells the swipe library which child of each row is
     * its SwipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipeXmeals
    }

}
