/*
 * Lists a program's weeks as RecyclerView rows and keeps track of which single week is active.
 * Each row is built through WorkoutWeeksAdapter_.ItemView_, which inflates the layout and fills
 * the view fields before bind runs. setSelected clears the previously selected index, marks the
 * new one active, and redraws both rows. The static checkWeekCount flag is reset by each adapter
 * constructor, so the first active week bound afterwards writes its week count to the CURRENT_WEEK
 * preference.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.widgets.AcceleratorCircleCounts;

/**
 * Adapter For Showing weeks name
 */
public class WorkoutWeeksAdapter extends RecyclerViewAdapterBase<WeekOfProgram, WorkoutWeeksAdapter.ItemView> {
    /**
     * Static, so it is shared by every adapter and row; it stays true only until an active row
     * binds after the latest adapter construction.
     */
    private static boolean checkWeekCount = true;
    private Context mContext;
    /**
     * Index of the last selected week; -1 means nothing has been selected yet, so there is no row
     * to clear.
     */
    private int mPrevious = -1;
    /**
     * Forwarded to each row's circle-count widget; stays -1 until setCategoryType is called.
     */
    private int mCategoryType = -1;

    public WorkoutWeeksAdapter(Context context) {
        mContext = context;
        checkWeekCount = true;
    }

    public void setCategoryType(int mCategoryType) {
        this.mCategoryType = mCategoryType;
    }

    @Override
    protected ItemView onCreateItemView(ViewGroup parent, int viewType) {
        // The row comes from the subclass because its inflation step assigns mWeekName,
        // mCurrentWeek and mCircleCounts; a plain ItemView would leave them null and bind would
        // throw.
        return WorkoutWeeksAdapter_.ItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ItemView> holder, int position) {
        ItemView view = holder.getView();
        WeekOfProgram item = getItem(position);
        setOnItemClickListener(view, position);
        view.bind(item, mCategoryType);
    }

    /**
     * For example, setSelected(2) followed by setSelected(4) sets week 2 inactive and redraws it,
     * sets week 4 active and redraws it, and leaves mPrevious at 4. pos and mPrevious must both be
     * valid indexes into the current data.
     */
    public void setSelected(int pos) {
        if (mPrevious != -1) {
            getItem(mPrevious).setActive(false);
            notifyItemChanged(mPrevious);
        }

        getItem(pos).setActive(true);
        notifyItemChanged(pos);

        mPrevious = pos;
    }

    public static class ItemView extends LinearLayout {
        TextView mWeekName;

        ImageView mCurrentWeek;

        AcceleratorCircleCounts mCircleCounts;
        private Context mContext;

        public ItemView(Context context) {
            super(context);
            mContext = context;
        }

        public void bind(WeekOfProgram week, int categoryType) {
            mWeekName.setText(week.getWeekName());
            mWeekName.setSelected(week.isActive());

            if (week.isActive()) {
                mCurrentWeek.setVisibility(VISIBLE);
                Log.e("Week count", "Week count " + week.getWeekCount());
                // Only the first active bind writes the preference, so later rebinds from
                // scrolling or setSelected leave CURRENT_WEEK unchanged.
                if(checkWeekCount) {
                    checkWeekCount = false;
                    int currentWeek = week.getWeekCount();
                    PreferenceConnector.writeInteger("CURRENT_WEEK", currentWeek, mContext);
                    Log.e("Week count", "Week count IF " + week.getWeekCount() + " " + currentWeek);
                }
            } else {
                // INVISIBLE rather than GONE keeps the indicator's space, so rows keep the same
                // layout whether or not they are active.
                mCurrentWeek.setVisibility(INVISIBLE);
            }

            mCircleCounts.build(week, categoryType);
        }
    }
}
