/*
 * Feeds a wheel view with text rows drawn from a list of T, where each row shows the element's
 * toString(). updateList replaces the contents and notifies the wheel, and getItem returns the raw
 * element at a wheel index.
 */
package com.JaldaTor.transform905009.fragments.picker.wheel_picker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerAdapter<T> extends AbstractWheelTextAdapter {

    List<T>  mList=new ArrayList<>();

    public WheelPickerAdapter(Context context ) {
        super(context, R.layout.spinner_layout, 0);
        setItemTextResource(R.id.text_name);
        setTextSize(22);
        setTextColor(R.color.black);


    }
    /**
     * Copies the elements instead of keeping the caller's list; passing null throws from addAll
     * after the old items have already been cleared.
     */
    public void updateList(List<T> mCalLabelList) {
        this.mList.clear();
        mList.addAll(mCalLabelList);
        notifyDataChangedEvent();
    }

    public T getItem(int index) {
        // Only the empty case is checked; an index outside 0..size-1 still throws from List.get.
        if (getItemsCount() == 0)
            throw new RuntimeException("You can't retrieve value from empty list  ");
        return (T) mList.get(index);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override

    public int getItemsCount() {
        if (mList.size()==0)
            Log.w("it","Wheel list Empty, Use Update list method to invalidate it .");

        return mList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null element and a toString() that throws both yield null text.
        if (mList.get(index) != null) {
            try {
                return mList.get(index).toString();
            } catch (Exception ex) {
                Log.e("EXEPTION",""+ex.toString());
                return null;
            }
        }
        return null;

    }
}
