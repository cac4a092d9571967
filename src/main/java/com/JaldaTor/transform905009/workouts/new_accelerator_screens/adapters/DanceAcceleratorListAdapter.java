/*
 * Backs a RecyclerView with an internal list of MovementDetail combos. Callers add, remove and
 * mark items through the adapter, so each change is followed by the matching notify call.
 * onBindViewHolder shows the title, the formatted duration and a tick when the combo is completed.
 * A row tap reports the holder's current position and item to the listener.
 */
package com.JaldaTor.transform905009.workouts.new_accelerator_screens.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The dance combos of one accelerator run, in play order: title and length of each, ticked once
 * it has played.
 */
public class DanceAcceleratorListAdapter extends RecyclerView.Adapter<DanceAcceleratorListAdapter.ViewHolder> {

    public interface DanceAccelerationItemsListener {
        void onDanceAcceleratorSelection(int position, MovementDetail item);
    }

    private final List<MovementDetail> mDataList = new ArrayList<>();
    private final DanceAccelerationItemsListener mListener;

    public DanceAcceleratorListAdapter(DanceAccelerationItemsListener listener) {
        mListener = listener;
    }

    public void addItem(MovementDetail item) {
        mDataList.add(item);
        // The new item sits at the last index, size - 1; e.g. index 3 when the list grows to four.
        notifyItemInserted(mDataList.size() - 1);
    }

    public void removeItem(int position) {
        mDataList.remove(position);
        // Only the removed row is notified; rows after it shift up, so the click handler reads the
        // holder's current position rather than the one it was bound with.
        notifyItemRemoved(position);
    }

    public MovementDetail getItem(int position) {
        // Out-of-range positions give null here, while getComboTime, isComboCompleted and
        // setCompleted throw IndexOutOfBoundsException for them.
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public List<MovementDetail> getDataList() {
        // The adapter's own list, not a copy, so changes made through it are not announced to the
        // RecyclerView.
        return mDataList;
    }

    // Length of the combo in milliseconds.
    public long getComboTime(int position) {
        Long time = mDataList.get(position).getTimeData();
        // A missing time counts as 0 and shows as such.
        return time != null ? time : 0;
    }

    public boolean isComboCompleted(int position) {
        return mDataList.get(position).isCompleted();
    }

    public void setCompleted(int position, boolean completed) {
        mDataList.get(position).setCompleted(completed);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dance_accelerator_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MovementDetail item = mDataList.get(position);
        holder.mTitle.setText(item.getTitle());
        holder.mTime.setText(Utility.formatMillisecToTime(getComboTime(position)));
        // INVISIBLE rather than GONE keeps the tick's space, so rows line up whether or not they
        // are done.
        holder.mDone.setVisibility(item.isCompleted() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDanceAcceleratorSelection(pos, mDataList.get(pos));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mTime;
        final ImageView mDone;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.dance_combo_title);
            mTime = itemView.findViewById(R.id.dance_combo_time);
            mDone = itemView.findViewById(R.id.dance_combo_done);
        }
    }
}
