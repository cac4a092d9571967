/*
 * Lists included meal items from the string list given at construction, one upper-cased text row
 * per entry.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;

import java.util.List;

public class MealsIncludesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final AppCompatActivity activity;
    private final List<String> listIncludes;


    public MealsIncludesAdapter(Context mContext, List<String> listIncludes) {
        this.mContext = mContext;
        // The context must be an AppCompatActivity; any other Context makes this cast throw
        // ClassCastException while the adapter is built.
        this.activity = (AppCompatActivity)mContext;
        this.listIncludes = listIncludes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.includes_meal_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // toUpperCase without a Locale uses the device's default locale, so the casing of some
            // letters can vary by locale; a null entry throws NullPointerException here.
            viewHolder.tvIncluded.setText(listIncludes.get(position).toUpperCase());
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size each time, so the list must be non-null.
        return listIncludes.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvIncluded;


        ViewHolder(View itemView) {
            super(itemView);
            tvIncluded = (TextView) itemView.findViewById(R.id.tvIncluded);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
