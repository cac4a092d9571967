/*
 * Shows a list of meals of five kinds in swipeable rows, each with a title, an image, an optional
 * serving line, a brand and carb, calorie, fat and protein figures. onBindViewHolder reads each
 * entry's mainMealType, pulls those values from the model that kind fills, loads the image, and
 * hands the numbers and brand to setViewsOnMarcos. The list is shared with
 * SaveDayDetailMealManagerActivity: a delete tap removes an entry from it in place and then calls
 * the activity's updateAdapter, and a row tap passes the position and the whole list to
 * onSaveDaySingleItemClick. Both handlers cast activity to that class, so the adapter must be
 * created with that activity. previousSwipe keeps at most one row swiped open at a time.
 */
package com.JaldaTor.transform905009.savetheday.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter
import com.JaldaTor.transform905009.utils.ImageLoading
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.bumptech.glide.Glide
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.google.gson.Gson
import java.util.ArrayList
import kotlin.math.roundToInt

class SaveDayDealMealManagerAdapter(val activity: Activity, val multipleMealModelsList: ArrayList<MultipleMealModels>) : RecyclerSwipeAdapter<SaveDayDealMealManagerAdapter.ViewHolder>() {
    /**
     * The last row whose swipe began opening, kept so it can be closed when another row starts
     * opening.
     */
    private var previousSwipe: SwipeLayout? = null
    /**
     * Position of the row that last started opening; -1 until any swipe starts. It is internal, so
     * other code in the module can read it.
     */
    internal var oldSwipePos = -1

    /**
     * Every row uses the same swipe layout id, which the swipe library uses to find the
     * SwipeLayout inside a row.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipeView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.savedaydetailmealmangerlayout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return multipleMealModelsList.size
    }

    /**
     * Values start as empty text and zero, so a kind without a serving size or brand, or a
     * mainMealType outside 1 to 5, still binds: the row then shows an empty title, 0 for every
     * macro and, through the image check below, the ix_dummy image.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val deleteMealModel = multipleMealModelsList[position]
        var imageUrl: String? = null
        var title = ""
        var servingQuantity = ""
        var brandName = ""
        var carbs = 0
        var calories = 0
        var protein = 0
        var fat = 0
        // 1 meal, 2 nutritionix item, 3 quick add, 4 custom food, 5 common recipe
        when (multipleMealModelsList[position].mainMealType) {

            1 -> {
                val mealsModels = multipleMealModelsList[position].mealsModels
                // recipeId is used whenever image_url or assetImage is null; assetImage is used
                // only when both are present.
                imageUrl = when (mealsModels.image_url) {
                    null -> ServerUrls.CloudUrls.getCloudSmallImageUrl(mealsModels.recipeId)
                    else -> when (mealsModels.assetImage) {
                        null -> ServerUrls.CloudUrls.getCloudSmallImageUrl(mealsModels.recipeId)
                        else -> ServerUrls.CloudUrls.getCloudSmallImageUrl(mealsModels.assetImage)
                    }
                }
                // Meal values are already whole numbers. The other kinds are rounded with
                // roundToInt, where 12.5 becomes 13 and a NaN throws.
                protein = mealsModels.pro
                fat = mealsModels.fat
                calories = mealsModels.cal
                carbs = mealsModels.carb
                title = mealsModels.title
            }

            2 -> {
                val json = multipleMealModelsList[position].nutritionIxDetail
                // The detail is stored as JSON text and parsed again on every bind. Gson returns
                // null for null text, and the next line would then throw.
                val nutritionIxDetail = Gson().fromJson(json, CommonItem::class.java)
                imageUrl = nutritionIxDetail.asset_image
                protein = nutritionIxDetail.pro.roundToInt()
                fat = nutritionIxDetail.fat.roundToInt()
                calories = nutritionIxDetail.cal.roundToInt()
                carbs = nutritionIxDetail.carb.roundToInt()
                title = nutritionIxDetail.title
                // Quantity and size are joined by a space, so for kinds 2, 4 and 5 this string is
                // never empty and the quantity line stays visible.
                servingQuantity = "${nutritionIxDetail.nutritionServingQuantity} ${nutritionIxDetail.nutritionServingSize}"
                brandName = nutritionIxDetail.brandName
            }

            3 -> {
                val quickAddModel = multipleMealModelsList[position].quickAddModel
                protein = quickAddModel.pro.roundToInt()
                fat = quickAddModel.fat.roundToInt()
                calories = quickAddModel.cal.roundToInt()
                carbs = quickAddModel.carb.roundToInt()
                // Quick-add entries have no name of their own, so every one shows the same title.
                // Their image is set here and set to ix_dummy again below, because imageUrl stays
                // null.
                title = activity.resources.getString(R.string.quickaddmeal)
                viewHolder.imgMealManager.setImageResource(R.drawable.ix_dummy)
            }
            4 -> {
                val customFoodMeal = multipleMealModelsList[position].customFoodMeal
                protein = customFoodMeal.protein.roundToInt()
                fat = customFoodMeal.fat.roundToInt()
                calories = customFoodMeal.calories.roundToInt()
                carbs = customFoodMeal.carbs.roundToInt()
                title = customFoodMeal.foodName
                servingQuantity = "${customFoodMeal.numberOfServings} ${customFoodMeal.servingSize}"
                // brandName is left empty when null, so the brand view shows nothing rather than
                // the text "null".
                if (customFoodMeal.brandName != null)
                    brandName = customFoodMeal.brandName
                // The comparison ignores case, so "no", "No" and "NO" all mean there is no stored
                // image and the placeholder is shown.
                if (!customFoodMeal.image_name.equals("no", true)) {
                    ImageLoading.setCustomFoodImage(customFoodMeal.image_name, activity, customFoodMeal.foodID, R.drawable.quickadd_placeholder, viewHolder.imgMealManager)
                } else {
                    // findViewById on an ImageView returns the view itself when its id matches, so
                    // this sets imgMealManager.
                    viewHolder.imgMealManager.findViewById<ImageView>(R.id.imgMealManager).setImageDrawable(activity.resources.getDrawable(R.drawable.quickadd_placeholder))
                }
            }
            5 -> {
                val recipeCommonMeal = multipleMealModelsList[position].commonItem
                protein = recipeCommonMeal.pro.roundToInt()
                fat = recipeCommonMeal.fat.roundToInt()
                calories = recipeCommonMeal.cal.roundToInt()
                carbs = recipeCommonMeal.carb.roundToInt()
                title = recipeCommonMeal.foodName
                servingQuantity = "${recipeCommonMeal.nutritionServingQuantity} ${recipeCommonMeal.nutritionServingSize}"
                brandName = recipeCommonMeal.brandName
                val getImageFileName = recipeCommonMeal.asset_image
                // Any asset_image containing "no" anywhere in its text gets the placeholder.
                // Otherwise the name is appended to the custom recipe base URL.
                if (!getImageFileName.contains("no"))
                    Glide.with(activity).load(ServerUrls.Aws.CUSTOM_RECIPE_BASE_URL + recipeCommonMeal.asset_image).into(viewHolder.imgMealManager)
                else
                    viewHolder.imgMealManager.findViewById<ImageView>(R.id.imgMealManager).setImageResource(R.drawable.quickadd_placeholder)
            }
        }
        // custom foods and recipes already loaded their own image above
        if (deleteMealModel.mainMealType != 4 && deleteMealModel.mainMealType != 5) {
            // Kinds 1, 2 and 3 and unknown kinds reach here; a null or empty imageUrl falls back
            // to ix_dummy.
            if (!TextUtils.isEmpty(imageUrl))
                ImageLoading.load(activity, imageUrl, viewHolder.imgMealManager)
            else
                viewHolder.imgMealManager.setImageResource(R.drawable.ix_dummy)
        }

        viewHolder.mealTitleManger.text = CapitalizeFirstLetter.capitaliseName(title)
        // Kinds 1 and 3 leave servingQuantity empty, so their quantity line is hidden, and GONE
        // also frees its space.
        if (!TextUtils.isEmpty(servingQuantity)) {
            viewHolder.quantityManger.visibility = View.VISIBLE
            viewHolder.quantityManger.text = servingQuantity
        } else
            viewHolder.quantityManger.visibility = View.GONE

        // The listener captures position, so oldSwipePos records the position from bind time. When
        // a new row starts opening, the previous one is closed with animation before the new row
        // is recorded.
        viewHolder.swipeView.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onStartOpen(layout: SwipeLayout) {
                // !== compares references, so starting a swipe again on the row that is already
                // recorded does not close it.
                if (previousSwipe != null && layout !== previousSwipe)
                    previousSwipe!!.close(true)
                previousSwipe = layout
                oldSwipePos = position
            }

            override fun onOpen(layout: SwipeLayout) {}

            override fun onStartClose(layout: SwipeLayout) {}

            override fun onClose(layout: SwipeLayout) {}

            override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}

            override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}
        })

        viewHolder.deleteMealItem.setOnClickListener {
            // The entry at the bound position is removed from the shared list before the row
            // closes. Redrawing the list is left to the activity's updateAdapter.
            multipleMealModelsList.removeAt(position)
            viewHolder.swipeView.close(true)
            (activity as SaveDayDetailMealManagerActivity).updateAdapter()
        }

        // The bound position and the full list are passed, so the activity can look up the tapped
        // entry itself.
        viewHolder.llContainerMeal.setOnClickListener {
            (activity as SaveDayDetailMealManagerActivity).onSaveDaySingleItemClick(position, multipleMealModelsList)
        }
        // Registers this row view and position with the swipe library's item manager.
        mItemManger.bindView(viewHolder.itemView, position)

        // Called last, after the kind-specific branch has filled all five values.
        setViewsOnMarcos(viewHolder, carbs, calories, protein, fat, brandName)
    }


    /**
     * Carbs, fat and protein get the grams string appended, while calories show the bare number;
     * carbs of 20 show as "20" followed by that string. The empty-string concatenations add
     * nothing, but "" + brandName would show "null" for a null brand, which the kind 4 branch
     * avoids.
     */
    private fun setViewsOnMarcos(holder: ViewHolder, carbs: Int, calories: Int, protein: Int, fat: Int, brandName: String) {
        holder.mealCarbManager.text = carbs.toString() + "" + activity.resources.getString(R.string.grams)
        holder.mealCalManager.text = calories.toString()
        holder.mealFatManager.text = fat.toString() + "" + activity.resources.getString(R.string.grams)
        holder.mealProManager.text = protein.toString() + "" + activity.resources.getString(R.string.grams)
        holder.brandNameManager.text = "" + brandName
    }

    /**
     * Looks up each child view once, when the row is created, so binding only sets values on these
     * fields. Each id must exist in savedaydetailmealmangerlayout.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var mealTitleManger: TypefaceTextView
        lateinit var imgRemoveMealManger: ImageView
        lateinit var imgMealManager: ImageView
        lateinit var mealProManager: TypefaceTextView
        lateinit var quantityManger: TypefaceTextView
        lateinit var mealCarbManager: TypefaceTextView
        lateinit var mealCalManager: TypefaceTextView
        lateinit var mealFatManager: TypefaceTextView
        lateinit var swipeView: SwipeLayout
        lateinit var deleteMealItem: TypefaceTextView
        lateinit var llContainerMeal: LinearLayout
        lateinit var brandNameManager: TypefaceTextView
        lateinit var carViewImageMeal: CardView

        init {
            mealTitleManger = view.findViewById(R.id.mealTitleManger)
            imgRemoveMealManger = view.findViewById(R.id.imgRemoveMealManger)
            imgMealManager = view.findViewById(R.id.imgMealManager)
            mealProManager = view.findViewById(R.id.mealProManager)
            quantityManger = view.findViewById(R.id.quantityManger)
            mealCarbManager = view.findViewById(R.id.mealCarbManager)
            mealCalManager = view.findViewById(R.id.mealCalManager)
            mealFatManager = view.findViewById(R.id.mealFatManager)
            swipeView = view.findViewById(R.id.swipeView)
            deleteMealItem = view.findViewById(R.id.deleteMealItem)
            llContainerMeal = view.findViewById(R.id.llContainerMeal)
            brandNameManager = view.findViewById(R.id.brandNameManager)
            carViewImageMeal = view.findViewById(R.id.carViewImageMeal)
        }
    }
}
