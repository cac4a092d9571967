/*
 * Wheel picker inside a layout: a LinearLayout that is added to the bottom of a RelativeLayout and
 * shown or hidden in place instead of as a dialog. A subclass inflates its layout, binds
 * mWheelVerticalView and calls init, which starts the picker hidden. setWheelCaloriesAdapter loads
 * a list; its three-argument form also preselects an item and shows the picker. save hides the
 * picker and reports the selection only if the wheel was moved.
 */
package com.JaldaTor.transform905009.on_boarding.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheel;
import com.JaldaTor.transform905009.spinnerwheel.OnWheelChangedListener;
import com.JaldaTor.transform905009.spinnerwheel.WheelVerticalView;

import java.util.List;

@Deprecated
public class CustomWheelPicker<T> extends LinearLayout {

    /**
     * Static, so the last showHide call on any instance sets the value for all of them.
     */
    private static boolean isShown;
    private OnItemClickListener<T> mItemClick;
    private WheelPickerAdapter<T> mPickerAdapter;
    private boolean hasSelectionChanged;
    private Context mContext;
    WheelVerticalView mWheelVerticalView;
    private int mSelectedIndex;

    public CustomWheelPicker(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomWheelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }


    void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Starts hidden. The picker appears only when showHide(true) is called, for example by the
        // three-argument setWheelCaloriesAdapter.
        cancel();
        mPickerAdapter = new WheelPickerAdapter<>(mContext);
        mWheelVerticalView.setViewAdapter(mPickerAdapter);
        mWheelVerticalView.setVisibility(View.VISIBLE);
        mWheelVerticalView.setVisibleItems(4);

        mWheelVerticalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // This compares the wheel's old and new values, not the stored index.
                if (oldValue == newValue) {
                    hasSelectionChanged = false;
                    return;
                }
                hasSelectionChanged = true;
                mSelectedIndex = newValue;
            }
        });
    }

    public CustomWheelPicker<T> add(RelativeLayout view) {
        if (view != null) {
            view.addView(this);
            // Layout params are read after addView, once the parent has supplied
            // RelativeLayout.LayoutParams, and then pinned to the parent's bottom.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.getLayoutParams();
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.setLayoutParams(param);
        }
        return this;
    }

    /**
     * Keeps whatever mSelectedIndex already holds (0 on a fresh picker) and leaves visibility
     * unchanged.
     */
    public void setWheelCaloriesAdapter(final List<T> list, final OnItemClickListener<T> onItemClickListener) {
        this.mItemClick = onItemClickListener;
        mPickerAdapter.updateList(list);
        mWheelVerticalView.setCurrentItem(mSelectedIndex);
    }

    public void setWheelCaloriesAdapter(final List<T> list, final T listItem, final OnItemClickListener<T> onItemClickListener) {
        this.mItemClick = onItemClickListener;
        mPickerAdapter.updateList(list);
        mSelectedIndex = list.indexOf(listItem);
        // An item not in the list falls back to the first row: list [a, b] with item c selects
        // index 0.
        if (mSelectedIndex == -1) {
            mSelectedIndex = 0;
        }
        mWheelVerticalView.setCurrentItem(mSelectedIndex);
        showHide(true);
    }

    void cancel() {
        showHide(false);
    }

    void save() {
        cancel();
        // If the wheel never moved, nothing is reported, even when a preselected item was showing.
        if (hasSelectionChanged)
            mItemClick.onItemClick(mSelectedIndex, mPickerAdapter.getItem(mSelectedIndex));
    }

    public void showHide(boolean isShow) {
        isShown = isShow;
        this.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }
}
