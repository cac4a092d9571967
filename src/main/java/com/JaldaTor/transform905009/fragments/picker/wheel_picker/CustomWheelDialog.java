/*
 * Shows a list on a vertical wheel inside a dialog and reports the chosen item to an
 * OnItemClickListener, but only when the selection moved or a fallback applies. newInstance
 * returns the CustomWheelDialog_ subclass, which inflates the layout, binds mWheelVerticalView and
 * calls init. setData must run before the view exists, because init loads mList and mSelectedIndex
 * into the wheel. Cancel closes without reporting, and save reports and then closes.
 */
package com.JaldaTor.transform905009.fragments.picker.wheel_picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheel;
import com.JaldaTor.transform905009.spinnerwheel.OnWheelChangedListener;
import com.JaldaTor.transform905009.spinnerwheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomWheelDialog is picker dialog fragments handle all items for picker dialog
 */
public class CustomWheelDialog<T> extends DialogFragment {
    private static final String TAG = "CustomWheelDialog";
    private Context mContext;
    private List<T> mList = new ArrayList<>();

    WheelVerticalView mWheelVerticalView;
    private WheelPickerAdapter<T> mPickerAdapter;
    private boolean hasSelectionChanged;
    private OnItemClickListener<T> mItemClick;
    private int mSelectedIndex;

    public static CustomWheelDialog newInstance() {
        // Returns the subclass because only it inflates the layout and wires the buttons. This
        // class's onCreateView returns null.
        return new CustomWheelDialog_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Returning null lets the subclass inflate common_wheel_picker_dialog in its place.
        return null;
    }

    void init() {
        mPickerAdapter = new WheelPickerAdapter(mContext);
        mWheelVerticalView.setViewAdapter(mPickerAdapter);
        mWheelVerticalView.setVisibility(View.VISIBLE);
        mWheelVerticalView.setVisibleItems(4);
        mWheelVerticalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The flag compares the new position with the last stored index. For example,
                // starting at 2 and scrolling to 3 sets it to true and stores 3.
                if (mSelectedIndex == newValue) {
                    hasSelectionChanged = false;
                } else {
                    hasSelectionChanged = true;
                    mSelectedIndex = newValue;
                }
            }
        });
        setWheelData();
    }

    public CustomWheelDialog setData(final List<T> list, final T listItem, final OnItemClickListener<T> itemClick) {
        this.mList.clear();
        this.mList.addAll(list);
        // If listItem is not in the list, the index is -1. setWheelData then shows item 0 and
        // marks the selection as changed, so save reports item 0 even if the wheel was never
        // moved.
        this.mSelectedIndex = this.mList.indexOf(listItem);
        this.mItemClick = itemClick;
        return this;
    }

    private void setWheelData() {
        mPickerAdapter.updateList(mList);
        if (mSelectedIndex == -1) {
            hasSelectionChanged = true;
            mWheelVerticalView.setCurrentItem(0);
        } else {
            mWheelVerticalView.setCurrentItem(mSelectedIndex);
        }
    }

    protected void close() {
        dismiss();
        mPickerAdapter = null;
    }

    void save() {
        // An empty list reports nothing. An index of -1 falls back to item 0.
        if (hasSelectionChanged && mList.size() > 0) {
            if (mSelectedIndex == -1) {
                mItemClick.onItemClick(0, mPickerAdapter.getItem(0));
            } else {
                mItemClick.onItemClick(mSelectedIndex, mPickerAdapter.getItem(mSelectedIndex));
            }
        }
        close();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "CustomWheelDialog");
    }
}
