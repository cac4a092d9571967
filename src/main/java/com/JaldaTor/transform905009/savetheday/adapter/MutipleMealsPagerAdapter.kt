/*
 * Builds one image page for each meal entry shown in a ViewPager. instantiateItem inflates a
 * layout and picks the image source from the entry's mainMealType. Types 1 and 2 produce a URL,
 * which a shared step then loads or swaps for a dummy drawable. Types 4 and 5 load their own image
 * or a placeholder, and type 3 always shows the dummy. The inflated view is itself the page key,
 * so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.JaldaTor.transform905009.savetheday.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.utils.ImageLoading
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.bumptech.glide.Glide
import com.google.gson.Gson

class MutipleMealsPagerAdapter(
    val context: Context, val mealData: List<MultipleMealModels>,
    val position: Int
) : PagerAdapter(), View.OnClickListener {
    private var mLayoutInflater: LayoutInflater?=null
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the inflated view as the page key, so an identity check is
        // enough to match a view to its page.
        return view === obj as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var url: String? =""
        mLayoutInflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = mLayoutInflater!!.inflate(
            R.layout.multiple_meals_planner_item_view, container, false)
        val image = itemView.findViewById<ImageView>(R.id.ivUserProfile)
        // A type not listed here leaves url as "", so the shared step below shows ix_dummy.
        when (mealData[position].mainMealType) {
            1 -> {
                mealData[position].mealsModels.recipeId
                // With no image_url the small image is built from recipeId; otherwise assetImage
                // is used if present, else recipeId.
                url = if (mealData[position].mealsModels.image_url == null) {
                    ServerUrls.CloudUrls.getCloudSmallImageUrl(mealData[position].mealsModels.recipeId)

                } else if (mealData[position].mealsModels.assetImage != null) {
                    ServerUrls.CloudUrls.getCloudSmallImageUrl(mealData[position].mealsModels.assetImage)
                } else {
                    ServerUrls.CloudUrls.getCloudSmallImageUrl(mealData[position].mealsModels.recipeId)
                }
            }
            2 -> {
                // nutritionIxDetail holds JSON parsed into CommonItem; if its asset_image is null,
                // the shared step below shows ix_dummy.
                val commonItem = Gson().fromJson(
                    mealData[position].nutritionIxDetail,
                    CommonItem::class.java
                )
                url = commonItem.asset_image
            }
            4 -> {
                val customfood= mealData[position].customFoodMeal
                // Any image name containing the substring "no" gets the placeholder instead of a
                // load.
                if (!customfood.image_name.contains("no")) {
                    ImageLoading.setCustomFoodImage(
                        customfood.image_name,
                        context, customfood.foodID,
                        R.drawable.quickadd_placeholder, image!!
                    )
                } else {
                    image!!.setImageResource(R.drawable.quickadd_placeholder)
                }
            }
            5 ->{
                val customRecipe= mealData[position].commonItem
                if (!customRecipe.asset_image.contains("no")) {
                    // The custom recipe image URL is the AWS base URL with asset_image appended.
                    Glide.with(context).load(
                        ServerUrls.Aws.CUSTOM_RECIPE_BASE_URL
                                + customRecipe.asset_image
                    ).into(image!!)

                } else {
                    image!!.setImageResource(R.drawable.quickadd_placeholder)
                }
            }

            3 -> {
                url =""
                image!!.setImageResource(R.drawable.ix_dummy)
            }
        }
        // Custom foods and recipes load their own image; every other type falls back to the url (or the dummy image)
        if ((mealData[position].mainMealType != 4 && mealData[position].mainMealType != 5)) {
            // A null url and an empty url both end in ix_dummy; only a non-empty url starts a
            // load.
            if (url != null) {
                if (url.isNotEmpty()) {
                    ImageLoading.load(
                        context, url, image
                    )
                } else {
                    image!!.setImageResource(R.drawable.ix_dummy)
                }
            } else {
                image!!.setImageResource(R.drawable.ix_dummy)
            }
        }
        // PagerAdapter needs the page added to the container here; destroyItem removes it again.
        container.addView(itemView)
        return itemView
    }
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
       container.removeView(obj as RelativeLayout)
    }
    override fun getCount(): Int {
        // One page per entry, so an empty list shows no pages.
        return mealData.size
    }

    override fun onClick(v: View?) {
    }
}
