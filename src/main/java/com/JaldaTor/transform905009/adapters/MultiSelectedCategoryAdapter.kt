/*
 * Shows recipe categories as toggleable labels and flips a category's isSelected flag on click
 * when the constructor flags allow it. Binding paints selected items with the secondary app colour
 * and white text, and the rest with the border colour and black text. Each toggle changes only the
 * clicked item, so several categories can be selected at once. After each toggle,
 * notifyDataSetChanged repaints all labels from the updated list.
 */
package com.JaldaTor.transform905009.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.model.SelectedModel
import com.JaldaTor.transform905009.widgets.TypefaceTextView

class MultiSelectedCategoryAdapter(
    val mContext: Context,
    val multipleCategory: ArrayList<SelectedModel>,
    val isMyFood: Boolean,
    val days: Int,
    val fromCommunityFood: Boolean,
    val b: Boolean
) :
    RecyclerView.Adapter<MultiSelectedCategoryAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var slectedItem = view.findViewById<TypefaceTextView>(R.id.slectedItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(
                R.layout.multi_selector_grid_view_layout, parent, false
            )
        return ViewHolder(view)
    }

    override fun getItemCount() = multipleCategory.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.slectedItem.text = multipleCategory[position].recipeCategory
        if (multipleCategory[position].isSelected) {
            holder.slectedItem.setBackgroundColor(
                mContext.resources.getColor(R.color.app_secondary_color)
            )
            holder.slectedItem.setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            holder.slectedItem.setBackgroundColor(mContext.resources.getColor(R.color.border_color))
            holder.slectedItem.setTextColor(mContext.resources.getColor(R.color.black))
        }
        // A click toggles only when b is true and either fromCommunityFood is false, or
        // fromCommunityFood is true with days equal to 0 and isMyFood true. In every other case
        // the click does nothing.
        holder.slectedItem.setOnClickListener {
            when (b) {
                true -> {
                    if (fromCommunityFood) {
                        when (days) {
                            0 -> when (isMyFood) {
                                true -> {
                                    // The position captured at bind stays current because each
                                    // toggle rebinds all rows, which sets fresh listeners with the
                                    // current positions.
                                    multipleCategory[position].isSelected =
                                        !multipleCategory[position].isSelected
                                    notifyDataSetChanged()
                                }
                                else -> {}
                            }
                        }
                    } else {
                        multipleCategory[position].isSelected =
                            !multipleCategory[position].isSelected
                        notifyDataSetChanged()
                    }
                }
                else -> {}
            }
        }
    }

}
