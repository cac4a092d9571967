/*
 * Older inline form of the wheel picker: a LinearLayout added at the bottom of a RelativeLayout
 * and shown or hidden through its visibility. init reads mWheelVerticalView, so that field must be
 * set before init is called. init also hides the picker. setWheelCaloriesAdapter loads the items,
 * moves the wheel and, in the three-argument form, shows the picker. save hides the picker and
 * reports the item only when the wheel moved.
 */
package com.JaldaTor.transform905009.fragments.picker.wheel_picker;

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
     * This field is static, so every instance shares it, and the last showHide call sets it.
     */
    private static boolean isShown;
    private Context mContext;

    WheelVerticalView mWheelVerticalView;
    private WheelPickerAdapter<T> mPickerAdapter;
    private boolean hasSelectionChanged;
    private OnItemClickListener<T> mItemClick;
    private int mSelectedIndex;

    public CustomWheelPicker(Context context) {
        super(context);
        mContext = context;
    }

    public CustomWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    void init() {
        this.setOrientation(VERTICAL);
        cancel();
        mPickerAdapter = new WheelPickerAdapter(mContext);
        mWheelVerticalView.setViewAdapter(mPickerAdapter);
        mWheelVerticalView.setVisibility(View.VISIBLE);
        mWheelVerticalView.setVisibleItems(4);
        mWheelVerticalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Unlike the dialog, this compares the wheel's old and new positions, not the
                // stored index.
                if (oldValue == newValue) {
                    hasSelectionChanged = false;
                } else {
                    hasSelectionChanged = true;
                    mSelectedIndex = newValue;
                }
            }
        });
    }

    public CustomWheelPicker<T> add(RelativeLayout anchor) {
        if (anchor != null) {
            anchor.addView(this);
            // The cast works because addView has just given this view layout params from the
            // RelativeLayout parent.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(params);
        }
        return this;
    }

    public void setWheelCaloriesAdapter(final List<T> list, OnItemClickListener<T> itemClick) {
        this.mItemClick = itemClick;
        mPickerAdapter.updateList(list);
        // This overload moves the wheel to whatever index is already stored (0 on first use) and
        // does not show the picker.
        this.mWheelVerticalView.setCurrentItem(mSelectedIndex);
    }

    public void setWheelCaloriesAdapter(final List<T> list, final T listItem, OnItemClickListener<T> itemClick) {
        this.mItemClick = itemClick;
        mPickerAdapter.updateList(list);
        this.mSelectedIndex = list.indexOf(listItem);
        // An item that is not in the list selects position 0.
        if (mSelectedIndex == -1) mSelectedIndex = 0;
        this.mWheelVerticalView.setCurrentItem(mSelectedIndex);
        showHide(true);
    }

    void cancel() {
        showHide(false);
    }

    void save() {
        cancel();
        // The picker is hidden before the listener runs. An untouched wheel reports nothing.
        if (hasSelectionChanged) {
            this.mItemClick.onItemClick(mSelectedIndex, mPickerAdapter.getItem(mSelectedIndex));
        }
    }

    public void showHide(boolean show) {
        isShown = show;
        if (isShown) {
            // Opening from hidden resets the flag, so a change from an earlier session is not
            // reported.
            if (getVisibility() != VISIBLE) hasSelectionChanged = false;
            setVisibility(VISIBLE);
        } else
            setVisibility(GONE);
    }

}
