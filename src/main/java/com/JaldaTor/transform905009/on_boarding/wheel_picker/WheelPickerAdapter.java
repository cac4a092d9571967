/*
 * Feeds a list of any type to the wheel as text rows. Each row uses the spinner_layout item and
 * shows the element's toString in the text_name view, at size 22 in black. Callers replace the
 * contents with updateList and read a chosen element back with getItem(int).
 */
package com.JaldaTor.transform905009.on_boarding.wheel_picker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerAdapter<T> extends AbstractWheelTextAdapter {
    List<T> mList = new ArrayList<>();

    public WheelPickerAdapter(Context context) {
        super(context, R.layout.spinner_layout, 0);
        setItemTextResource(R.id.text_name);
        setTextSize(22);
        setTextColor(context.getResources().getColor(R.color.black));
    }

    public void updateList(List<T> list) {
        // Copies the caller's elements into this adapter's own list, so the caller's later edits
        // don't reach the wheel until the next updateList. The change event then notifies the
        // wheel of the new data.
        mList.clear();
        mList.addAll(list);
        notifyDataChangedEvent();
    }

    public T getItem(int position) {
        // An empty list throws here instead of returning a value; an index past the end throws
        // from List.get.
        if (getItemsCount() == 0) {
            throw new RuntimeException("You can't retrieve value from empty list  ");
        }
        return mList.get(position);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // An empty list only logs a warning and reports zero rows.
        if (mList.size() == 0) {
            Log.w("it", "Wheel list Empty, Use Update list method to invalidate it .");
        }
        return mList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null element, or a toString that throws, gives null text for that row.
        if (mList.get(index) != null) {
            try {
                return mList.get(index).toString();
            } catch (Exception e) {
                Log.e("EXEPTION", "" + e.toString());
                return null;
            }
        } else {
            return null;
        }
    }
}
