/*
 * Shows a list of MultipleMealModels as swipeable rows for CreateRecipeActivity, each with a name,
 * quantity, brand, image and rounded macros. onBindViewHolder reads the entry that matches
 * mainMealType (1 planned meal, 2 JSON item, 3 quick add, 4 custom food, 5 recipe) into local
 * values. Shared code then sets the image, title and quantity, and setViewsOnMarcos writes the
 * macros and brand. previousSwipe and the inherited item manager keep at most one row open. Delete
 * removes the entry from the list the activity handed in, redraws, and passes that same list back
 * to the activity.
 */
package com.JaldaTor.transform905009.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter
import com.JaldaTor.transform905009.utils.ImageLoading
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.google.gson.Gson
import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * listIxMeals is changed in place by delete, so the activity and the adapter share one list.
 * mContext is used for inflating, resources and image loading, while createRecipeActivity1
 * receives the removal callback. When isSwipwEnable is false, swiping is disabled on every row
 * that gets bound.
 */
class CreateRecipeAdapter(
        var mContext: CreateRecipeActivity,
        private val listIxMeals: ArrayList<MultipleMealModels>,
        private val createRecipeActivity1: CreateRecipeActivity,
        var mealName: String,
        private var isSwipwEnable: Boolean
) : RecyclerSwipeAdapter<CreateRecipeAdapter.ViewHolder>() {

    /**
     * Holds the last row that started opening, so it can be closed when another row opens; it is
     * cleared on delete.
     */
    private var previousSwipe: SwipeLayout? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives correct layout params and leaves attaching
        // to the RecyclerView.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.xmeals_planner_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // These defaults are shown for any mainMealType outside 1..5: zero macros, hidden quantity
        // and brand, and the ix_dummy image because imageUrl stays null.
        var carbs = 0
        var cals = 0
        var pros = 0
        var fats = 0
        var foodName = ""
        var quantity = ""
        var imageUrl: String? = null
        var brandName = ""

        if (!isSwipwEnable)
            holder.swipeLayout.setSwipeEnabled(false)

        when (listIxMeals[position].mainMealType) {

            // planned meal
            1 -> {
                val item = listIxMeals[position].mealsModels
                // If image_url is null, the recipeId image is used. Otherwise assetImage is used
                // when it is non-null, with recipeId as the fallback; image_url's own value is
                // never loaded.
                imageUrl = if (item.image_url == null) ServerUrls.CloudUrls.getCloudSmallImageUrl(item.recipeId) else {
                    if (item.assetImage != null) {
                        ServerUrls.CloudUrls.getCloudSmallImageUrl(item.assetImage)
                    } else {
                        ServerUrls.CloudUrls.getCloudSmallImageUrl(item.recipeId)
                    }
                }
                pros = item.pro
                fats = item.fat
                cals = item.cal
                carbs = item.carb
                foodName = item.title
            }
            // custom food
            4 -> {
                val customFood = listIxMeals[position].customFoodMeal
                // roundToInt rounds to the nearest whole number, with halves going up: 12.5
                // becomes 13 and 12.4 becomes 12.
                pros = customFood.protein.roundToInt()
                fats = customFood.fat.roundToInt()
                cals = customFood.calories.roundToInt()
                carbs = customFood.carbs.roundToInt()
                foodName = customFood.foodName
                // Builds the number of servings, a space, then the serving size.
                quantity = "" + customFood.numberOfServings + " " + customFood.servingSize
                // A null brand keeps the empty default, so the brand row is hidden later.
                brandName = customFood.brandName ?: brandName
                // The image is loaded, keyed by foodID with a placeholder, when the name lacks
                // "no" or contains the storage prefix; any other name shows the placeholder.
                if (!customFood.image_name.contains("no")) {
                    ImageLoading.setCustomFoodImage(customFood.image_name, mContext, customFood.foodID, R.drawable.quickadd_placeholder, holder.imgMeal)
                } else if (customFood.image_name.contains("https://storage.example/user-images/")) {
                    ImageLoading.setCustomFoodImage(customFood.image_name, mContext, customFood.foodID, R.drawable.quickadd_placeholder, holder.imgMeal)
                } else {
                    holder.imgMeal.setImageResource(R.drawable.quickadd_placeholder)
                }
            }
            // quick add
            3 -> {
                val quickAdds = listIxMeals[position].quickAddModel
                pros = quickAdds.pro.roundToInt()
                fats = quickAdds.fat.roundToInt()
                cals = quickAdds.cal.roundToInt()
                carbs = quickAdds.carb.roundToInt()
                // Quick adds have no name or image of their own, so they get a fixed string and
                // ix_dummy.
                foodName = mContext.resources.getString(R.string.quickaddmeal)
                holder.imgMeal.setImageResource(R.drawable.ix_dummy)
            }

            // Nutritionix item stored as JSON
            2 -> {
                val item = listIxMeals[position].nutritionIxDetail
                val gson = Gson()
                // The item is stored as a JSON string and parsed into a CommonItem on every bind.
                val nutritionIxDetail = gson.fromJson(item, CommonItem::class.java)
                // Non-branded items use asset_image. Branded items use asset_image when it is
                // non-empty and the photo thumbnail otherwise.
                if (!nutritionIxDetail.isBranded) {
                    imageUrl = nutritionIxDetail.asset_image
                } else if (nutritionIxDetail.asset_image.isNotEmpty()) {
                    imageUrl = nutritionIxDetail.asset_image
                } else {
                    imageUrl = nutritionIxDetail?.photo?.thumb
                }
                pros = nutritionIxDetail.pro.roundToInt()
                fats = nutritionIxDetail.fat.roundToInt()
                cals = nutritionIxDetail.cal.roundToInt()
                carbs = nutritionIxDetail.carb.roundToInt()
                if (nutritionIxDetail.title != null)
                    foodName = nutritionIxDetail.title
                // Gives quantity then size, such as "1 cup", or quantity alone when the size is
                // null.
                if (nutritionIxDetail.nutritionServingSize != null)
                    quantity = "" + nutritionIxDetail.nutritionServingQuantity + " " + nutritionIxDetail.nutritionServingSize
                else
                    quantity = "" + nutritionIxDetail.nutritionServingQuantity

                brandName = nutritionIxDetail.brandName
            }

            // recipe
            5 -> {
                val recipeData = listIxMeals[position].commonItem
                pros = recipeData.pro.roundToInt()
                fats = recipeData.fat.roundToInt()
                cals = recipeData.cal.roundToInt()
                carbs = recipeData.carb.roundToInt()
                foodName = recipeData.foodName
                // Here the serving size comes before the quantity, the reverse of the JSON-item
                // case.
                quantity = "" + recipeData.nutritionServingSize + " " + recipeData.nutritionServingQuantity
                brandName = recipeData.brandName
                // The recipe image is loaded by recipe_id unless asset_image contains "no", in
                // which case the placeholder is shown.
                if (!recipeData.asset_image.contains("no")) {

                    ImageLoading.setRecipeImage(
                            recipeData.asset_image,
                            mContext, recipeData.recipe_id, R.drawable.quickadd_placeholder, holder.imgMeal
                    )
                } else {
                    holder.imgMeal.setImageResource(R.drawable.quickadd_placeholder)
                }
            }
        }

        // custom food and recipe images are already set above
        if (listIxMeals[position].mainMealType != 4 && listIxMeals[position].mainMealType != 5) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoading.load(mContext, imageUrl, holder.imgMeal)
            } else {
                holder.imgMeal.setImageResource(R.drawable.ix_dummy)
            }
        }

        holder.mealTitle.text = CapitalizeFirstLetter.capitaliseName(foodName)

        // Planned meals and quick adds never set quantity, so their quantity line is always
        // hidden.
        if (!TextUtils.isEmpty(quantity)) {
            holder.quantity.visibility = View.VISIBLE
            holder.quantity.text = quantity
        } else {
            holder.quantity.visibility = View.GONE
        }

        // When a row starts opening, the item manager closes every other row, previousSwipe is
        // closed if it differs, and this row becomes previousSwipe.
        holder.swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onStartOpen(layout: SwipeLayout?) {
                mItemManger.closeAllExcept(layout)
                if (previousSwipe != null && layout != previousSwipe) {
                    previousSwipe!!.close(true)
                }
                previousSwipe = layout
            }

            override fun onOpen(layout: SwipeLayout?) {
            }

            override fun onStartClose(layout: SwipeLayout?) {
            }

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
            }

            override fun onClose(layout: SwipeLayout?) {
            }

        })


        // Lets RecyclerSwipeAdapter track this position's open or closed state through the layout
        // id from getSwipeLayoutResourceId.
        mItemManger.bindView(holder.itemView, position)
        setViewsOnMarcos(holder, carbs, cals, pros, fats, brandName)

        // Closes the row and clears previousSwipe so the removed row's layout is not closed again.
        // It then removes the entry, redraws the whole list and gives the shortened list to the
        // activity.
        holder.delete.setOnClickListener {
            holder.swipeLayout.close()
            previousSwipe = null
            listIxMeals.removeAt(position)
            notifyDataSetChanged()
            createRecipeActivity1.onClickRemoveFoodItem(listIxMeals)
        }
    }

    /**
     * Carbs, fat and protein get the grams suffix and calories are shown bare; e.g. carb 30 shows
     * "30" plus the grams string. An empty brand hides the brand view.
     */
    fun setViewsOnMarcos(holder: ViewHolder, carb: Int, cal: Int, pro: Int, fat: Int, brandName: String) {
        holder.mealCarb.text = carb.toString() + mContext.resources.getString(R.string.grams)
        holder.mealCal.text = cal.toString()
        holder.mealFat.text = fat.toString() + mContext.resources.getString(R.string.grams)
        holder.mealPro.text = pro.toString() + mContext.resources.getString(R.string.grams)
        if (TextUtils.isEmpty(brandName)) {
            holder.brandName.visibility = View.GONE
        } else {
            holder.brandName.visibility = View.VISIBLE
            holder.brandName.text = "" + brandName
        }
    }

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipeXmeals
    }

    override fun getItemCount(): Int {
        return listIxMeals.size
    }


    /**
     * Looks up each row view once at creation, so rebinding a recycled row does not search the
     * view tree again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var brandName: TypefaceTextView = view.findViewById(R.id.brandName)
        var mealTitle: TextView = view.findViewById(R.id.mealTitle)
        var imgMeal: ImageView = view.findViewById(R.id.imgMeal)
        var mealPro: TypefaceTextView = view.findViewById(R.id.mealPro)
        var mealCarb: TypefaceTextView = view.findViewById(R.id.mealCarb)
        var mealCal: TypefaceTextView = view.findViewById(R.id.mealCal)
        var mealFat: TypefaceTextView = view.findViewById(R.id.mealFat)
        var quantity: TypefaceTextView = view.findViewById(R.id.quantity)
        var delete: TypefaceTextView = view.findViewById(R.id.deleteXmeals)
        var swipeLayout: SwipeLayout = view.findViewById(R.id.swipeXmeals)
    }

    /**
     * Callbacks for tapping a food item and for receiving the list after a removal; the adapter
     * calls onClickRemoveFoodItem on the activity directly after a delete.
     */
    interface OnClickFoodListListener {
        fun onClickFoodItem(mealsModels: MultipleMealModels)
        fun onClickRemoveFoodItem(listIxMeals: ArrayList<MultipleMealModels>)
    }
}
