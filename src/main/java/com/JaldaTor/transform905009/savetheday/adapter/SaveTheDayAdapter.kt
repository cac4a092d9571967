/*
 * A RecyclerView adapter that lists saved day meals with their macro totals, a select button and a
 * swipe-to-reveal delete action. Binding fills each row from the list and colours the select
 * button by whether the row matches the single selected position. Binding also writes that result
 * back into the model's isSelected flag. Select and edit taps go to OnSelectedDayItem, while
 * delete casts the context to SaveTheDayActivity, so the adapter must be built with that activity
 * as its context.
 */
package com.JaldaTor.transform905009.savetheday.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.interfaces.OnSelectedDayItem
import com.JaldaTor.transform905009.model.SaveDayMealModel
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import java.util.ArrayList

class SaveTheDayAdapter(
    val context: Context,
    private val onSelectedDayItem: OnSelectedDayItem,
    private val saveDayaList: ArrayList<SaveDayMealModel>,
    val activity: Activity
) :
    RecyclerSwipeAdapter<SaveTheDayAdapter.ViewHolder>() {

    /**
     * Shared by all rows: the last layout that started opening, so opening a different row can
     * close it first.
     */
    private var previousSwipe: SwipeLayout? = null
    /**
     * Starts at -1, which matches no position, so every row binds grey until a select tap.
     */
    private var selectedPosition = -1
    private var oldSwipePos = -1

    /**
     * Every row uses the same swipe view id, which the base swipe adapter uses to find each row's
     * SwipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return com.JaldaTor.transform905009.R.id.swipe
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvSaveTheDayTitle: TypefaceTextView = view.findViewById(R.id.tvSaveTheDayTitle)
        var tvTotalProtein: TypefaceTextView = view.findViewById(R.id.tvTotalProtein)
        var tvTotalCarb: TypefaceTextView = view.findViewById(R.id.tvTotalCarb)
        var tvTotalFat: TypefaceTextView = view.findViewById(R.id.tvTotalFat)
        var tvTotalCalories: TypefaceTextView = view.findViewById(R.id.tvTotalCalories)
        var imgSelectedMeal: ImageButton = view.findViewById(R.id.imgSelectedMeal)
        var delete: TypefaceTextView = view.findViewById(R.id.delete)
        var swipeLayout: SwipeLayout = view.findViewById(R.id.swipe)
        var llSaveTheDayTitle: LinearLayout = view.findViewById(R.id.llSaveTheDayTitle)
        var llMacrosDetail: LinearLayout = view.findViewById(R.id.llMacrosDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.save_the_day_items, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return saveDayaList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvSaveTheDayTitle.text =
            CapitalizeFirstLetter.capitaliseName(saveDayaList.get(position).mealName)
        // toInt() truncates, so a protein value of 12.9 shows as "12g".
        holder.tvTotalProtein?.text = "" + saveDayaList[position].protein.toInt() + "g"
        holder.tvTotalCarb?.text = "" + saveDayaList[position].carbs.toInt() + "g"
        holder.tvTotalFat?.text = "" + saveDayaList[position].fat.toInt() + "g"
        holder.tvTotalCalories?.text = "" + saveDayaList[position].calories.toInt()

        if (position == selectedPosition) {
            holder.imgSelectedMeal?.setColorFilter(
                ContextCompat.getColor(context, R.color.graph_color),
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            // isSelected is rewritten on each bind, so the flag only reflects rows bound since the
            // latest selection change.
            saveDayaList[position].isSelected = true
        } else {
            holder.imgSelectedMeal?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.grey_circle
                ), android.graphics.PorterDuff.Mode.MULTIPLY
            )
            saveDayaList[position].isSelected = false
        }

        // The listener keeps the position from bind time. notifyDataSetChanged rebinds the visible
        // rows, so selecting row 2 after row 0 rebinds row 0 grey and sets its flag to false.
        holder.imgSelectedMeal.setOnClickListener {
            selectedPosition = position
            onSelectedDayItem.onSelectObject(saveDayaList, position)
            notifyDataSetChanged()
        }

        holder.llSaveTheDayTitle.setOnClickListener {
            onSelectedDayItem.onChooseItemToEdit(
                saveDayaList.get(position).mealData,
                saveDayaList.get(position).mealName,
                saveDayaList.get(position).mealID
            )
        }

        // Forwards the tap so the macros area opens editing just like the title.
        holder.llMacrosDetail.setOnClickListener {
            holder.llSaveTheDayTitle.performClick()
        }

        holder.swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onClose(p0: SwipeLayout?) {

            }

            // Keep only one row swiped open at a time
            override fun onStartOpen(layout: SwipeLayout?) {
                // Compares by reference, so reopening the row that is already remembered does not
                // close it.
                if (previousSwipe != null && layout != previousSwipe)
                    previousSwipe!!.close(true)
                previousSwipe = layout
                oldSwipePos = position
            }

            override fun onOpen(p0: SwipeLayout?) {}
            override fun onStartClose(p0: SwipeLayout?) {}
            override fun onUpdate(p0: SwipeLayout?, p1: Int, p2: Int) {}
            override fun onHandRelease(p0: SwipeLayout?, p1: Float, p2: Float) {

            }
        })

        // Lets the base adapter's item manager track this row's swipe state by position.
        mItemManger.bindView(holder.itemView, position)

        // Hands the bound model to the activity's API call. This adapter does not change the list
        // here.
        holder.delete.setOnClickListener {
            (context as SaveTheDayActivity).callTheApiFor(saveDayaList[position])
        }
    }
}
