/*
 * Full-screen dialog that shows a list on a vertical wheel and reports the chosen entry through an
 * OnItemClickListener. Callers create it with newInstance, call setData with the list, the
 * preselected item, header text and listener, then show it. setData must come first, because init
 * reads mList and header when the views are bound. onCreateView returns null here, so a subclass
 * supplies the layout, binds mWheelVerticalView and tv_header, and calls init; save and close are
 * the two ways out.
 */
package com.JaldaTor.transform905009.on_boarding.wheel_picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheel;
import com.JaldaTor.transform905009.spinnerwheel.OnWheelChangedListener;
import com.JaldaTor.transform905009.spinnerwheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.List;

public class CustomWheelDialog<T> extends DialogFragment {

    private static final String TAG = "CustomWheelDialog";
    private OnItemClickListener<T> mItemClick;
    private WheelPickerAdapter<T> mPickerAdapter;
    /**
     * Index into mList. It is -1 when setData's item was not found; otherwise the changing
     * listener keeps it in step with the wheel.
     */
    private int mSelectedIndex;
    private boolean hasSelectionChanged;
    private Context mContext;
    WheelVerticalView mWheelVerticalView;
    TextView tv_header;

    String header ="";
    private List<T> mList = new ArrayList<>();

    public static CustomWheelDialog newInstance() {
        return new CustomWheelDialog_<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // STYLE_NORMAL with Theme_Black_NoTitleBar gives a full-screen dialog without a title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is made transparent so only the inflated layout shows.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning null leaves the subclass to inflate its own layout.
        return null;
    }

    void init() {
        mPickerAdapter = new WheelPickerAdapter<>(mContext);
        mWheelVerticalView.setViewAdapter(mPickerAdapter);
        mWheelVerticalView.setVisibility(View.VISIBLE);
        mWheelVerticalView.setVisibleItems(4);

        mWheelVerticalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Landing on the index already held is not a change; any other value replaces
                // mSelectedIndex.
                if (mSelectedIndex == newValue) {
                    hasSelectionChanged = false;
                    return;
                }
                hasSelectionChanged = true;
                mSelectedIndex = newValue;
            }
        });
        setWheelData();
        tv_header.setText(header);
    }


    public CustomWheelDialog setData(final List<T> list, final T listItem, final String header,final OnItemClickListener<T> onItemClickListener) {
        mList.clear();
        mList.addAll(list);
        // Example: list [a, b, c] with item b gives 1. An item not in the list gives -1, which
        // setWheelData and save both treat as the first entry.
        mSelectedIndex = this.mList.indexOf(listItem);
        mItemClick = onItemClickListener;
        this.header = header;
        return this;
    }

    private void setWheelData() {
        mPickerAdapter.updateList(mList);

        // With no match the wheel starts at the first row and counts as changed.
        if (mSelectedIndex == -1) {
            hasSelectionChanged = true;
            mWheelVerticalView.setCurrentItem(0);
        } else {
            mWheelVerticalView.setCurrentItem(mSelectedIndex);
        }
    }


    protected void close() {
        dismiss();
        // The adapter is dropped after dismissing; init builds a new one if the views are bound
        // again.
        mPickerAdapter = null;
    }

    void save() {
        // The size check keeps WheelPickerAdapter.getItem from throwing on an empty list, so an
        // empty list just closes. If -1 is still held, the first item is reported: for [a, b, c]
        // that is index 0 with a.
        if (mList.size() > 0) {
            if (mSelectedIndex == -1) {
                mItemClick.onItemClick(0, mPickerAdapter.getItem(0));
            } else {
                mItemClick.onItemClick(mSelectedIndex, mPickerAdapter.getItem(mSelectedIndex));
            }
        }
        close();
    }

    public void show(FragmentManager manager) {
        this.show(manager, TAG);
    }

    public void show(Activity context) {
        // The Activity must be an AppCompatActivity, or the cast fails.
        show(((AppCompatActivity) context).getSupportFragmentManager());
    }
}
