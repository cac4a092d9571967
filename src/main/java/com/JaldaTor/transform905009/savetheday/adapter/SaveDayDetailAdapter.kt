/*
 * Displays the saved meal slots of one day as a swipeable list, where each row is either an empty
 * slot or a filled meal with an image pager and rounded macro totals. A row counts as empty when
 * its slotType equals the literal "slotType". Taps on a row and its delete button go to
 * SaveDayMealDetailInterface. Before each add or open callback, the row position is written to the
 * static SaveDayDetailActivity.selectedSloatPosition. Swiping is locked on empty slots, so only
 * filled rows can reveal the delete action.
 */
package com.JaldaTor.transform905009.savetheday.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.listeners.SaveDayMealDetailInterface
import com.JaldaTor.transform905009.model.SavedDayMealRecipe
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter
import com.JaldaTor.transform905009.widgets.CirclePageIndicator
import com.JaldaTor.transform905009.widgets.HorizontalViewPager
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import java.util.ArrayList
import java.util.Locale

import kotlin.math.roundToInt

/**
 * The list is read by position both while binding and later inside click handlers, so handlers see
 * the list contents as they are at click time.
 */
class SaveDayDetailAdapter (val context: Context, val savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>, val saveDayDetailActivity: SaveDayDetailActivity, val saveDayMealDetailInterface: SaveDayMealDetailInterface )
    : RecyclerSwipeAdapter<SaveDayDetailAdapter.ViewHolder>(){


    override fun getItemCount(): Int {
        return savedDayMealRecipeList.size
    }


    /**
     * Every row returns the same id, which must match the SwipeRevealLayout found as swipemenu in
     * ViewHolder.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipemenu
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val v = LayoutInflater.from(context).inflate(R.layout.inner_meals_list_item_view, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        bindItemView(viewHolder, position)
    }


    /**
     * Picks the empty or filled layout first, then sets all three click listeners on every bind,
     * replacing those left on a recycled holder; each listener captures the position passed to
     * this call.
     */
    private fun bindItemView(viewHolder: ViewHolder, position: Int) {
        val innerMealsp: SavedDayMealRecipe = savedDayMealRecipeList.get(position)

        if (savedDayMealRecipeList.get(position).slotType.contentEquals("slotType")) {
            bindMealSlotView(position, viewHolder)
        } else {
            bindMealFilledView(position, viewHolder)
        }

        // The menu is closed with animation before the callback, and the whole list is passed so
        // the listener can act on it by index.
        viewHolder.delete.setOnClickListener {
                viewHolder.swipemenu.close(true)
                saveDayMealDetailInterface.onSaveDayDetailItemDelete(position,savedDayMealRecipeList)
        }

        // The static selection must be set before the callback so the add flow can read which slot
        // it fills.
        viewHolder.llAddMeal.setOnClickListener {
            SaveDayDetailActivity.selectedSloatPosition = position
            saveDayMealDetailInterface.onSaveDayDetailAddNewItems(position)
        }

        // Three cases: an empty slot starts adding, one meal opens the single view, and more than
        // one passes mealData to the multiple view. A filled row with an empty mealData list does
        // nothing, and a null mealData throws at the non-null assertion.
        viewHolder.llContainer.setOnClickListener {
            if (savedDayMealRecipeList.get(position).slotType.contentEquals("slotType")) {
                SaveDayDetailActivity.selectedSloatPosition = position
                saveDayMealDetailInterface.onSaveDayDetailAddNewItems(position)
            }
         else if (savedDayMealRecipeList.get(position).mealData!!.size == 1) {
                SaveDayDetailActivity.selectedSloatPosition = position
                saveDayMealDetailInterface.onSaveDaySingleItemClick(position,savedDayMealRecipeList)
            }
        else if (savedDayMealRecipeList.get(position).mealData!!.size > 1) {
                SaveDayDetailActivity.selectedSloatPosition = position
                saveDayMealDetailInterface.onSaveDayMultipleItemClick(position,savedDayMealRecipeList.get(position).mealData,savedDayMealRecipeList)
            }
        }

    }



    /**
     * Hides the image card and pager and shows the slot placeholder. The description is INVISIBLE
     * rather than GONE, so it still takes up layout space. Drag is locked and all macros are set
     * to zero, so carbs read as 0 followed by the grams string.
     */
    private fun bindMealSlotView(position: Int, holder: SaveDayDetailAdapter.ViewHolder) {
        holder.rlSlotImg.visibility = View.GONE
        holder.imgMeal.visibility = View.GONE
        holder.vpImageMeals.visibility = View.GONE
        holder.mealTitle.text =  savedDayMealRecipeList.get(position).mealType.uppercase(Locale.getDefault())
        holder.mealDescription.visibility = View.INVISIBLE
        holder.carViewImage.visibility = View.GONE
        holder.viewSlot.visibility = View.VISIBLE
        holder.viewMeal.visibility = View.GONE
        holder.imgMealIsCompleted.visibility = View.GONE
        holder.swipemenu.setLockDrag(true)
        setViewsOnMarcos(holder, 0,0,0,0,false)

    }


    /**
     * Requires mealData to be non-null; each non-null assertion below throws otherwise. Unlocking
     * drag lets the user swipe this row to reach delete.
     */
    private fun bindMealFilledView(position: Int, holder: SaveDayDetailAdapter.ViewHolder) {
        holder.rlSlotImg.visibility = View.GONE
        holder.imgMeal.visibility = View.GONE
        holder.vpImageMeals.visibility = View.VISIBLE
        holder.carViewImage.visibility = View.VISIBLE
        holder.viewSlot.visibility = View.GONE
        holder.viewMeal.visibility = View.VISIBLE

        holder.imgMealIsCompleted.visibility = View.GONE
        holder.mealTitle.text =  savedDayMealRecipeList.get(position).mealType.uppercase(Locale.getDefault())

        holder.swipemenu.setLockDrag(false)
                holder.mealDescription.visibility = View.VISIBLE
                holder.llmealsdata.visibility = View.VISIBLE

                // The page limit equals the meal count, so with 3 meals all 3 pages stay in
                // memory.
                holder.vpImageMeals.setOffscreenPageLimit(savedDayMealRecipeList.get(position).mealData!!.size)
                holder.vpImageMeals.setAdapter(
                    MutipleMealsPagerAdapter(
                        context, savedDayMealRecipeList.get(position).mealData!!,
                        position
                    )
                )
                // INVISIBLE keeps the indicator's space when there is only one meal, so rows keep
                // the same height.
                holder.circular_pageIndicator_meals.visibility =
                    if (savedDayMealRecipeList.get(position).mealData!!.size == 1) View.INVISIBLE else View.VISIBLE
                // The indicator is bound after the pager adapter is set.
                holder.circular_pageIndicator_meals.setViewPager(holder.vpImageMeals)

                holder.mealDescription.text =
                    CapitalizeFirstLetter.capitaliseName(savedDayMealRecipeList.get(position).mealFullName)

                // Totals are rounded half up, so a carb total of 12.5 shows as 13. Math.round on
                // totalPro and totalFat produces a value that is then narrowed with toInt().
                setViewsOnMarcos(
                    holder,
                    savedDayMealRecipeList.get(position).totalCarb.roundToInt(),
                    savedDayMealRecipeList.get(position).totalCal.roundToInt(),
                    Math.round(savedDayMealRecipeList.get(position).totalPro).toInt(),
                    Math.round(savedDayMealRecipeList.get(position).totalFat).toInt(),
                    true
                )
        }

    /**
     * Arguments come in the order carb, calories, protein, fats. Carbs, fats and protein get the
     * grams string appended, while calories are shown as a bare number, so 13 carbs become 13
     * followed by the grams string.
     */
    private fun setViewsOnMarcos(holder: ViewHolder, carb: Int, calories: Int, protein: Int, fats: Int,isFilled : Boolean ){
        if(isFilled){
            holder.mealCarb.text = carb.toString() + context.resources.getString(R.string.grams)
            holder.mealCal.text = calories.toString()
            holder.mealFat.text = fats.toString() + context.resources.getString(R.string.grams)
            holder.mealPro.text = protein.toString() + context.resources.getString(R.string.grams)

        }else{
            holder.mealCarb.text = carb.toString() + context.resources.getString(R.string.grams)
            holder.mealCal.text = calories.toString()
            holder.mealFat.text = fats.toString() + context.resources.getString(R.string.grams)
            holder.mealPro.text = protein.toString() + context.resources.getString(R.string.grams)

        }

    }

        /**
         * Looks up each view once per inflated row. Every id must exist in
         * inner_meals_list_item_view, because a missing view returns null into a non-null property
         * and throws when the holder is built.
         */
        class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var swipemenu: SwipeRevealLayout = v.findViewById(R.id.swipemenu)
        var delete: TypefaceTextView = v.findViewById(R.id.delete)
        var imgMeal: ImageView = v.findViewById(R.id.imgMeal)
        var carViewImage: CardView = v.findViewById(R.id.carViewImage)
        var vpImageMeals: HorizontalViewPager = v.findViewById(R.id.vpImageMeals)
        var circular_pageIndicator_meals: CirclePageIndicator = v.findViewById(R.id.circular_pageIndicator_meals)
        var mealTitle: TypefaceTextView = v.findViewById(R.id.mealTitle)
        var rlSlotImg: RelativeLayout = v.findViewById(R.id.rlSlotImg)
        var imgMealIsCompleted: ImageButton = v.findViewById(R.id.imgMealIsCompleted)
        var llAddMeal : LinearLayout = v.findViewById(R.id.llAddMeal)
        var mealDescription: TypefaceTextView = v.findViewById(R.id.mealDescription)
        var llmealsdata: LinearLayout = v.findViewById(R.id.llmealsdata)
        var mealPro: TypefaceTextView = v.findViewById(R.id.mealPro)
        var mealCarb: TypefaceTextView = v.findViewById(R.id.mealCarb)
        var mealFat: TypefaceTextView = v.findViewById(R.id.mealFat)
        var mealCal: TypefaceTextView = v.findViewById(R.id.mealCal)
        var meal_upto: TypefaceTextView = v.findViewById(R.id.meal_upto)
        var viewSlot: View = v.findViewById(R.id.viewSlot)
        var viewMeal: View = v.findViewById(R.id.viewMeal)
        var llContainer: LinearLayout = v.findViewById(R.id.llContainer)


    }
}
