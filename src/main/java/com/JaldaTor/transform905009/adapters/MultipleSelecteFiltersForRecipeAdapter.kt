/*
 * Shows category labels as toggle chips. Each row's highlight comes from the isSelected flag of
 * the matching SelectedModel, and a tap flips that flag in the caller's list and redraws every
 * row. Because the flags live in the list passed in, the owner reads the current selection
 * straight from that list.
 */
package com.JaldaTor.transform905009.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.model.SelectedModel
import com.JaldaTor.transform905009.widgets.TypefaceTextView

class MultipleSelecteFiltersForRecipeAdapter(
    @param:NonNull val mContext: Context,
    val multipleCategory: ArrayList<SelectedModel>
) : RecyclerView.Adapter<MultipleSelecteFiltersForRecipeAdapter.ViewHolder>() {

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.multi_selector_grid_view_layout, parent, false)
        return ViewHolder(v)
    }


    override fun getItemCount(): Int {
        return multipleCategory.size
    }

    override fun onBindViewHolder(@NonNull holder: ViewHolder, position: Int) {

        holder.slectedItem.text = multipleCategory[position].recipeCategory

        // Both branches set the background and text colors because row views are reused; without
        // the else, a recycled row would keep another row's highlight.
        if (multipleCategory[position].isSelected) {
            holder.slectedItem.setBackgroundColor(mContext.resources.getColor(R.color.app_color))
            holder.slectedItem.setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            holder.slectedItem.setBackgroundColor(mContext.resources.getColor(R.color.border_color))
            holder.slectedItem.setTextColor(mContext.resources.getColor(R.color.black))
        }


        holder.slectedItem.setOnClickListener {

            multipleCategory[position].isSelected = !multipleCategory[position].isSelected

            // Rebinds all rows so the tapped chip picks up its new colors.
            notifyDataSetChanged()

        }


    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var slectedItem: TypefaceTextView

        init {
            slectedItem = view.findViewById(R.id.slectedItem)

        }

    }


}
