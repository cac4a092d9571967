/*
 * Shows a list of meal cards in a RecyclerView and forwards taps to a MealsFragment acting as the
 * OnClickMeals listener. The list starts absent and is replaced as a whole through setTheListData,
 * which redraws every row. Binding fills each card's title, a yellow or white star from the meal's
 * favourite flag, a small cloud image built from the recipe id or asset image, and an add button
 * shown only in planner mode. Each click handler reads listMeals when the tap happens, so it acts
 * on whatever list is current then.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.fragments.MealsFragment;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;

import java.util.List;

public class MealsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnClickMeals onClickMeals;
    boolean isFromPlanner;
    private final Context context;
    private List<MealsModels> listMeals;

    /**
     * Keeps the given list reference and redraws all rows. Passing null empties the view, because
     * getItemCount treats null as zero.
     */
    public void setTheListData(List<MealsModels> listMeals) {
        this.listMeals = listMeals;
        notifyDataSetChanged();
    }

    /**
     * The fragment is stored as the click listener, so this assignment only compiles if
     * MealsFragment implements OnClickMeals.
     */
    public MealsListAdapter(Context context, MealsFragment mealsFragment, boolean isFromPlanner) {
        this.context = context;
        this.onClickMeals = mealsFragment;
        this.isFromPlanner = isFromPlanner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View recyclerFeedCategory = LayoutInflater.from(context).inflate(R.layout.meals_list_item_view, parent, false);
        return new ViewHolder(recyclerFeedCategory);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;

            // A null entry returns before any view is touched, so the recycled holder keeps what
            // it showed before.
            if (listMeals.get(position) == null) return;
            // An empty or null title leaves the holder's previous text in place.
            if (!TextUtils.isEmpty(listMeals.get(position).getTitle()))
                mHolder.tvTitle.setText((listMeals.get(position).getTitle()));

            mHolder.imgFav.setImageResource(android.R.color.transparent);
            if (listMeals.get(position).getIsFavourite())
                mHolder.imgFav.setImageResource(R.drawable.yellow_star);
            else
                mHolder.imgFav.setImageResource(R.drawable.white_star);

            // Without a recipe id, no image is loaded. With one, a null getImage_url uses the
            // recipe id. Otherwise a non-null asset image is used, falling back to the recipe id.
            // For example, id "r1" with an image url set and asset "a1" loads the small cloud url
            // for "a1".
            String image_url = "";
            if (!TextUtils.isEmpty(listMeals.get(position).getRecipeId())) {
                String id = listMeals.get(position).getRecipeId();
                if (listMeals.get(position).getImage_url() == null) {
                    image_url = ServerUrls.CloudUrls.getCloudSmallImageUrl(id);
                } else {
                    if (listMeals.get(position).getAssetImage() != null) {
                        image_url = ServerUrls.CloudUrls.getCloudSmallImageUrl(listMeals.get(position).getAssetImage());
                    } else {
                        image_url = ServerUrls.CloudUrls.getCloudSmallImageUrl(id);
                    }
                }

                if (!TextUtils.isEmpty(image_url))
                    ImageLoading.load(context, image_url, mHolder.imageFood);
            }


            if (isFromPlanner)
                mHolder.addMealBtn.setVisibility(View.VISIBLE);
            else
                mHolder.addMealBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The list is null until setTheListData is called, so zero rows are reported instead of
        // failing.
        if (listMeals == null)
            return 0;
        return listMeals.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageFood;
        private final TextView tvTitle;
        private final CardView cardView;
        private final ImageView imgFav;
        private final ImageView addMealBtn;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageFood = itemView.findViewById(R.id.imageFood);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.cardView = itemView.findViewById(R.id.cardView);
            this.imgFav = itemView.findViewById(R.id.imgFav);
            addMealBtn = itemView.findViewById(R.id.add_meal_btn);

            // Picks unselect or select from the favourite flag at tap time. The adapter does not
            // flip the flag itself, so the star is only redrawn when the row is bound again.
            imgFav.setOnClickListener((v) -> {
                // The size check skips positions past the end of a list that was replaced by a
                // shorter one. Any exception inside is printed and swallowed, so the tap is simply
                // dropped.
                try {
                    if (getAdapterPosition() < listMeals.size()) {
                        if (listMeals.get(getAdapterPosition()).getIsFavourite()) {
                            onClickMeals.onFavoriteUnselected(listMeals.get(getAdapterPosition()));
                        } else {
                            onClickMeals.onFavoriteSelected(listMeals.get(getAdapterPosition()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            addMealBtn.setOnClickListener(v -> {
                try {
                    if (getAdapterPosition() < listMeals.size()) {
                        onClickMeals.addMeals(listMeals.get(getAdapterPosition()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Unlike the other callbacks, this one passes only the row position, not the meal.
            itemView.setOnClickListener(v -> {
                try {
                    if (getAdapterPosition() < listMeals.size()) {
                        onClickMeals.onclickMeals(getAdapterPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Favourite changes arrive as separate select and unselect calls, chosen from the flag at tap
     * time.
     */
    public interface OnClickMeals {
        void onclickMeals(int position);

        void onFavoriteSelected(MealsModels mealsModels);

        void onFavoriteUnselected(MealsModels mealsModels);

        void addMeals(MealsModels mealsModels);
    }
}
