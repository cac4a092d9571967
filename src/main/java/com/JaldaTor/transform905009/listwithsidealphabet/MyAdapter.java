/*
 * Binds each contact to a row showing name, phone number and a tick toggle, and gives the sidebar
 * the letter index it was handed. Tapping the toggle flips the contact's selected flag in the
 * shared list and adjusts the static counter Constants.SEND_INVITE_VALUE by one. It then passes
 * the new count to the callback if one was given. The adapter keeps references to the list and map
 * it receives, so selection changes are visible to whoever owns that list.
 */
package com.JaldaTor.transform905009.listwithsidealphabet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.ContactList;
import com.JaldaTor.transform905009.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements FastScrollRecyclerViewInterface {


    private ArrayList<ContactList> mDataset;
    private ArrayList<ContactList> selectedList;
    private HashMap<String, Integer> mMapIndex;
    DataTransferInterface dtInterface;

    public MyAdapter(ArrayList<ContactList> myDataset, HashMap<String, Integer> mapIndex, DataTransferInterface callback)
    {
        mDataset = myDataset;
        mMapIndex = mapIndex;
        dtInterface = callback;
    }

    /**
     * Looks up the row's three views once so binding does not search the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView tv_phoneNumber;
        CheckedTextView tv_check;
        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.firstLine);
            tv_phoneNumber = (TextView) v.findViewById(R.id.tv_phoneNumber);
            tv_check = (CheckedTextView) v.findViewById(R.id.simpleCheckedTextView);

        }
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_list_row,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        holder.mTextView.setText(mDataset.get(position).getName());
        holder.tv_phoneNumber.setText(mDataset.get(position).getPhoneNumber());

        Boolean checked = holder.tv_check.isChecked();
        // The icon follows the model's flag, not the view's checked state, because a recycled view
        // still carries the previous row's state.
        if (mDataset.get(position).isSelected()) {
            holder.tv_check.setCheckMarkDrawable(R.drawable.ic_check_invite);
        } else {
            holder.tv_check.setCheckMarkDrawable(R.drawable.ic_add_invite);

        }
        // Each bind sets a new listener, replacing the one left from the row this view showed
        // before.
        holder.tv_check.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mDataset.get(position).isSelected()){
                    holder.tv_check.setChecked(false);
                    holder.tv_check.setCheckMarkDrawable(R.drawable.ic_add_invite);
                    mDataset.get(position).setSelected(false);
                    // The counter is static, so it is shared by every adapter and persists across
                    // screens.
                    Constants.SEND_INVITE_VALUE -= 1;

                    if(dtInterface != null){
                        dtInterface.onSetValues(Constants.SEND_INVITE_VALUE);
                    }
                }else{
                    holder.tv_check.setCheckMarkDrawable(R.drawable.ic_check_invite);
                    holder.tv_check.setChecked(true);
                    mDataset.get(position).setSelected(true);
                    Constants.SEND_INVITE_VALUE += 1;
                    if(dtInterface != null){
                        dtInterface.onSetValues(Constants.SEND_INVITE_VALUE);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public HashMap<String,Integer> getMapIndex()
    {
        // Returns the same map given to the constructor, not a copy.
        return this.mMapIndex;
    }

    /**
     * Implemented by the host to receive the selected count after each toggle.
     */
    public  interface DataTransferInterface {
        public void onSetValues(int data);
    }

}
