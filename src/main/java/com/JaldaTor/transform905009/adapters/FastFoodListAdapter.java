/*
 * Shows fast-food images in a RecyclerView, one cell per FastFoodList entry. Each cell loads its
 * picture from a URL built by ServerUrls. Tapping a picture passes the item's adapter position to
 * the OnClickAdapterItemListener given to the constructor.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.FastFoodActivity;
import com.JaldaTor.transform905009.model.FastFoodList;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;

import java.util.List;

public class FastFoodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<FastFoodList> listfastFood;
    private final Context context;

    private final FastFoodActivity activity;
    private final OnClickAdapterItemListener onClickShoppingListListener;
    private final WindowManager windowManager;
    private final Display display;

    public FastFoodListAdapter(Context context, List<FastFoodList> listfastFood, OnClickAdapterItemListener onClickShoppingListListener) {
        this.context = context;
        this.listfastFood = listfastFood;
        // The context is cast to FastFoodActivity, so the adapter must be built with that activity
        // or the constructor throws ClassCastException.
        this.activity = ((FastFoodActivity) context);
        this.onClickShoppingListListener = onClickShoppingListListener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One cell layout serves every item, because onCreateViewHolder ignores viewType.
        View view = LayoutInflater.from(context).inflate(R.layout.fast_food_tem_grid_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holderView = (ViewHolder) holder;
            // The model's image value is appended to the images' base URL, so it must be a path
            // relative to that base.
            ImageLoading.load(context, ServerUrls.getFastFoodImageUrl(listfastFood.get(position).getImage()), holderView.imgFood);
        }
    }

    @Override
    public int getItemCount() {
        return listfastFood.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageButton imgFood;
        private final RelativeLayout rlMain;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgFood = itemView.findViewById(R.id.imgFood);
            rlMain = itemView.findViewById(R.id.rlMain);
            // The position is read when the click happens, not at bind time, so it follows items
            // that have shifted. It can be -1 when the holder is no longer bound to an item.
            imgFood.setOnClickListener(view ->
                    onClickShoppingListListener.onClickFoodItem(getAdapterPosition()));
        }
    }

    public interface OnClickAdapterItemListener {
        /**
         * Receives the adapter position of the tapped image.
         */
        void onClickFoodItem(int position);
    }
}
