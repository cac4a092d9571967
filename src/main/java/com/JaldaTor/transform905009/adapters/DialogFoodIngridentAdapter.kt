/*
 * Shows a given list of ingredients as rows, each with a name and an editable number, and writes
 * edits straight into the list's items. Binding colours rows with a value of zero or more in the
 * app colour and shows negative values as an empty gray field with a zero hint. Each row's
 * TextWatcher stores the typed value at the position it was bound to, but only while isNotifying
 * is false, which binding clears at its end. Done on the keyboard hides the keyboard and rebinds
 * every row.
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
import com.JaldaTor.transform905009.activites.presenter.SetCustomMacrosPresenter
import com.JaldaTor.transform905009.model.CustomFoodIngredients
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.widgets.TypefaceEditText
import com.JaldaTor.transform905009.widgets.TypefaceTextView

import java.util.Locale

class DialogFoodIngridentAdapter(
    val context: Context,
    list: List<CustomFoodIngredients>
) : RecyclerView.Adapter<DialogFoodIngridentAdapter.ViewHolder>() {

    /**
     * True while binding so setText on the field does not write back; cleared when each row
     * finishes binding and set again by Done.
     */
    var isNotifying = true
    /**
     * Items are edited in place, so the objects passed in see every change. Binding and
     * getItemCount read this property, so a replacement list shows only after the adapter is
     * notified.
     */
    var arrayList: List<CustomFoodIngredients> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.customfood_ing_itemview, parent, false)
        // Listeners are made once per holder and addListener attaches them unconditionally, so
        // every row in this adapter is editable.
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

        holder.myCustomEditTextListener.updatePosition(holder.adapterPosition)
        holder.mycustomKeyListener.updatePosition(holder.adapterPosition)

        holder.tvIngredient.text = arrayList[position].name
        // setText triggers the watcher at once, and isNotifying being true keeps this from writing
        // back. A stored 2.4 shows as "2.4".
        holder.tvValue.setText(arrayList[position].value.toString())
        // A negative value means no amount, because an empty field stores -1.0. The text is
        // cleared so the zero hint shows.
        if (arrayList[position].value >= 0) {
            holder.tvIngredient.setTextColor(
                context.resources.getColor(
                    R.color.app_color
                )
            )
            holder.tvValue.setTextColor(
                context.resources.getColor(
                    R.color.app_color
                )
            )
            holder.tvValue.requestFocus()
        } else {
            holder.tvValue.setText("")
            holder.tvValue.setHint(R.string.zero)
            holder.tvValue.setTextColor(
                context.resources.getColor(
                    R.color.lightgray02
                )
            )
            holder.tvIngredient.setTextColor(
                context.resources.getColor(
                    R.color.lightgray02
                )
            )
        }
        // Moves the caret to the end of the shown text.
        holder.tvValue.setSelection(holder.tvValue.length())

        // Writes stay off only while this row is being bound.
        isNotifying = false
    }

    override fun getItemCount(): Int = arrayList.size

    inner class ViewHolder(
        view: View,
        val myCustomEditTextListener: MyCustomEditTextListener,
        val mycustomKeyListener: MyEditTextKeyListener

    ) : RecyclerView.ViewHolder(view) {
        val tvIngredient = view.findViewById<TypefaceTextView>(R.id.tvIngredientCf)
        val tvValue: EditText = view.findViewById<TypefaceEditText>(R.id.tvValueCf)


        fun addListener() {
            tvValue.addTextChangedListener(myCustomEditTextListener)
            tvValue.setOnEditorActionListener(mycustomKeyListener)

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
            if (!isNotifying)
                if (fds.isEmpty()) {
                    arrayList[position].value = -1.0 // for hint only
                } else {
                    arrayList[position].value =
                        String.format(
                            Locale.US,
                            "%.1f",
                            SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(fds)
                        ).toDouble()
                }
        }

        override fun afterTextChanged(editable: Editable) {

        }

    }

    inner class MyEditTextKeyListener : TextView.OnEditorActionListener {

        private var position: Int = 0

        /**
         * Only Done is handled. Setting isNotifying before notifyDataSetChanged keeps the setText
         * calls made during rebinding from writing back, and returning true marks the action as
         * consumed.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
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
