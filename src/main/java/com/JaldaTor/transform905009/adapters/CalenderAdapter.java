/*
 * Binds each DatesModel to a grid cell and keeps the tapped position. A tap redraws the grid so
 * the old selection clears and the new one shows, then reports the position.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.DatesModel;

import java.util.List;

/**
 * Day cells of the start-date calendar grid. Only enabled days can be tapped; the tapped day is
 * shown selected and its position goes to the callback. Today is shown activated.
 */
public class CalenderAdapter extends BaseAdapter {

    public interface ChooseCalenderCallBack {
        void onClickCallBack(int pos);
    }

    private final LayoutInflater mInflater;
    private final List<DatesModel> mDates;
    private final ChooseCalenderCallBack mCallBack;
    /**
     * -1 means nothing is selected; only the index is kept, so after the list changes the
     * selection stays at the same position.
     */
    private int mSelectedPos = -1;

    public CalenderAdapter(Context context, List<DatesModel> dates, ChooseCalenderCallBack callBack) {
        mInflater = LayoutInflater.from(context);
        mDates = dates;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mDates.size();
    }

    @Override
    public Object getItem(int position) {
        return mDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.calender_item, parent, false);
        }
        DatesModel model = mDates.get(position);
        TextView tvDate = convertView.findViewById(R.id.tv_calender_date);
        tvDate.setText(String.valueOf(model.getDate()));
        tvDate.setEnabled(model.isEnabled());
        // Activated marks today and selected marks the tapped cell, so a cell can show both at
        // once.
        tvDate.setActivated(model.isCurrentDate());
        tvDate.setSelected(position == mSelectedPos);
        if (model.isEnabled()) {
            tvDate.setOnClickListener(v -> {
                // The selection is updated and redrawn before the callback runs, so the callback
                // sees the grid already marked.
                mSelectedPos = position;
                notifyDataSetChanged();
                mCallBack.onClickCallBack(position);
            });
        } else {
            // The reused cell may carry an enabled cell's listener, so it is cleared.
            // View.setOnClickListener makes a view clickable even for a null listener, so
            // clickable is then turned off after it.
            tvDate.setOnClickListener(null);
            tvDate.setClickable(false);
        }
        return convertView;
    }
}
