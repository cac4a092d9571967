/*
 * Supplies rows for a RecyclerView: each view holder wraps a view inflated from invite_list_row,
 * and the item count is a fixed 15. The list passed to the constructor is stored in
 * studentDataList.
 */
package com.JaldaTor.transform905009.me.options.my_settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;

import java.util.List;

class StudentAdapter extends RecyclerView.Adapter {

    List studentDataList;

    public StudentAdapter(List studentDataList) {
        this.studentDataList = studentDataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent so the row's layout params resolve, but does not attach,
        // since RecyclerView adds holder views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.invite_list_row,viewGroup,false);
        return  new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }


    @Override
    public int getItemCount() {
        return 15;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView age;

        public MyViewHolder(View view) {
            super(view);
        }
    }

}
