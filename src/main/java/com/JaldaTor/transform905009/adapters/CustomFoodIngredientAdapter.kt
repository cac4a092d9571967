/*
 * Shows the ingredient list held by CreateCustomfoodActivity as rows, each with a name and an
 * editable number, and writes edited numbers back into that list. Binding marks each row by its
 * value: zero or more appears in the app colour, and a negative value appears as an empty gray
 * field with a zero hint. A TextWatcher per row stores typed values at the row's bound position,
 * but only while isNotifying is false, so text set during binding is ignored. Pressing Done on the
 * keyboard rebinds every row. The listeners are attached only when isEnabled is true.
 */
package com.JaldaTor.transform905009.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.CreateCustomfoodActivity
import com.JaldaTor.transform905009.activites.presenter.SetCustomMacrosPresenter
import com.JaldaTor.transform905009.model.CustomFoodIngredients
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.widgets.TypefaceEditText
import com.JaldaTor.transform905009.widgets.TypefaceTextView

import java.util.Locale

/**
 * The adapter keeps no list of its own. The row count and every bind read listIngs from the
 * context, so the context must be a CreateCustomfoodActivity whose listIngs is non-null, or the
 * cast or the !! throws.
 */
class CustomFoodIngredientAdapter(
    val isEnabled: Boolean,
    val context: Context
) : RecyclerView.Adapter<CustomFoodIngredientAdapter.ViewHolder>() {
    /**
     * Set true while a row binds so text set during binding is not written back; each bind clears
     * it when finished, and pressing Done sets it again before rebinding.
     */
    var isNotifying = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.customfood_ing_itemview,
                parent,
                false
            )
        // Each holder gets its own watcher and key listener, created once here and reused across
        // binds; only the position they store changes when the holder is bound again.
        val myCustomEditTextListener = MyCustomEditTextListener()
        val mycustomKeyListener = MyEditTextKeyListener()
        val viewHolder =
            ViewHolder(
                view,
                myCustomEditTextListener,
                mycustomKeyListener
            )
        viewHolder.addListener()
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        isNotifying = true

        if (isEnabled) {
            // The position is copied into the watcher so that a later keystroke updates the
            // matching list entry, even after the holder is reused for another row.
            holder.myCustomEditTextListener.updatePosition(holder.adapterPosition)
        }
        holder.mycustomKeyListener.updatePosition(holder.adapterPosition)

        holder.tvIngredient.text = (context as CreateCustomfoodActivity).listIngs!![position].name
        // setText fires the watcher synchronously, which is why isNotifying was set first. A
        // stored value of 2.4 shows as "2.4".
        holder.tvValue?.setText(
            String.format(
                "%s",
                (context as CreateCustomfoodActivity).listIngs!![position].value
            )
        )

        // A negative value, such as the -1.0 the watcher writes for an empty field, means no
        // amount. The field is then cleared so the hint shows instead of "-1.0".
        if (context.listIngs!![position].value >= 0) {
            holder.tvIngredient.setTextColor(
                (context as CreateCustomfoodActivity).resources.getColor(
                    R.color.app_color
                )
            )
            holder.tvValue?.setTextColor(
                (context as CreateCustomfoodActivity).resources.getColor(
                    R.color.app_color
                )
            )
            holder.tvValue?.requestFocus()
        } else {
            holder.tvValue?.setText("")
            holder.tvValue?.setHint(R.string.zero)
            holder.tvValue?.setTextColor(
                (context as CreateCustomfoodActivity).resources.getColor(
                    R.color.lightgray02
                )
            )
            holder.tvIngredient.setTextColor(
                (context as CreateCustomfoodActivity).resources.getColor(
                    R.color.lightgray02
                )
            )
        }

        // With isEnabled false the field is shown but cannot be edited, and addListener attached
        // no listeners.
        holder.tvValue?.isEnabled = isEnabled
        // Places the caret after the last character so typing appends.
        holder.tvValue?.setSelection(holder.tvValue.length())

        // Binding of this row is finished, so edits are written back again. With an empty list
        // no row binds and the flag stays true.
        isNotifying = false
    }

    override fun getItemCount(): Int = (context as CreateCustomfoodActivity).listIngs!!.size

    inner class ViewHolder(
        view: View,
        val myCustomEditTextListener: MyCustomEditTextListener,
        val mycustomKeyListener: MyEditTextKeyListener

    ) : RecyclerView.ViewHolder(view) {
        val tvIngredient = view.findViewById<TypefaceTextView>(R.id.tvIngredientCf)
        val tvValue: EditText = view.findViewById<TypefaceEditText>(R.id.tvValueCf)


        fun addListener() {
            if (isEnabled) {
                tvValue.addTextChangedListener(myCustomEditTextListener)
                tvValue.setOnEditorActionListener(mycustomKeyListener)
            }

        }
    }


    inner class MyCustomEditTextListener : TextWatcher {
        private var position: Int = 0
        fun updatePosition(position: Int) {
            this.position = position
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            val fds = charSequence.toString()
            try {
                if (!isNotifying)
                    if (fds.isEmpty()) {
                        (context as CreateCustomfoodActivity).listIngs!![position].value = -1.0 // for hint only
                    } else {
                        (context as CreateCustomfoodActivity).listIngs!![position].value =
                            String.format(
                                Locale.US,
                                "%.1f",
                                SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(fds)
                            ).toDouble()
                    }
            } catch (e: Exception) {
                // A failure while parsing, formatting or indexing is only printed, and the entry
                // then keeps its previous number.
                e.printStackTrace()
            }
        }

        override fun afterTextChanged(editable: Editable) {

        }

    }

    inner class MyEditTextKeyListener : TextView.OnEditorActionListener {

        private var position: Int = 0

        /**
         * Only IME_ACTION_DONE is consumed. Other actions return false so their default handling
         * still runs.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Done hides the keyboard, blocks writes again and rebinds all rows so colours
                    // and hints match the new values; binding a row reopens editing.
                    Utility.hideKeyBord(v, context)
                    isNotifying = true
                    notifyDataSetChanged()
                    return true
                }
            }
            return false
        }

        fun updatePosition(position: Int) {
            this.position = position
        }
    }
}
