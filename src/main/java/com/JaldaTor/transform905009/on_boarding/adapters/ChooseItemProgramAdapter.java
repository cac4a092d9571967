/*
 * Drives a single-choice RecyclerView list, mainly of training programs, where each row shows a
 * title, a description and a background image taken from a TypedArray or loaded with Glide.
 * Program titles are renamed and upper-cased unless their category type is 4, and only that
 * category shows rlNewView. A tap stores the position in one selection index and rebinds all rows
 * so the tick and overlay follow the choice. It then tells ChooseTrainingStyleActivity once a
 * program row has been bound, and finally forwards the item to the click listener.
 */
package com.JaldaTor.transform905009.on_boarding.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ChooseItemProgramAdapter<T> extends RecyclerView.Adapter<ChooseItemProgramAdapter.NutritionHolder> {

    /**
     * Latched to true once any ProgramDetail row is bound. It gates both the rlNewView handling in
     * binding and the activity callback in setSelected.
     */
    public boolean selectTrainingProgram = false;
    /**
     * Holds the category type of the most recently bound ProgramDetail, so rows of other types
     * read whatever value the last program row left.
     */
    public int categoryType =0 ;
    private Context mContext;
    private int mCurrentSelected = -1;
    private TypedArray mBackGroundImages;
    private List<T> mList;
    private boolean isBodyGoal;

    private OnItemClickListener<T> mItemClickListener;

    public ChooseItemProgramAdapter(Context mContext, List<T> mList, TypedArray backGroundImages) {
        this.mContext = mContext;
        this.mList = mList;
        mBackGroundImages = backGroundImages;
    }

    public ChooseItemProgramAdapter(Context mContext, List<T> mList, TypedArray backGroundImages, boolean isBodyGoal) {
        this.mContext = mContext;
        this.mList = mList;
        mBackGroundImages = backGroundImages;
        this.isBodyGoal = isBodyGoal;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public NutritionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // With isBodyGoal true the body-goal layout is used, otherwise the program row layout.
        // Both need an ImageView with id relative_root, since NutritionHolder casts it.
        if (!isBodyGoal) {
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_from_list_item_row, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_from_list_item_for_body_goal, parent, false);
        }
        return new NutritionHolder(view);
    }

    @Override
    public void onBindViewHolder(final NutritionHolder viewHolder, final int position) {

        // Only this image view handles taps. The position comes from its tag so recycled holders
        // report their current position, and selection is stored before the listener runs.
        viewHolder.mLLContainer.setTag(position);
        viewHolder.mLLContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int viewPosition = (int) v.getTag();
                setSelected(viewPosition);

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewPosition, mList.get(viewPosition));
                }
            }
        });


        boolean isSelected = mCurrentSelected == position;

        String headerTitle = "";
        String backImage="";
        String ImageUrlBack="";
        String descriptionText = "";
        T t = mList.get(position);
        // The fallback image index cycles through the array, so position 7 with three images gives
        // index 1. Nutrition plans override it with their own index.
        int imagePosition = position % mBackGroundImages.length();

        if (t instanceof BodyGoal) {
            BodyGoal bodyGoal = (BodyGoal) t;
            headerTitle = bodyGoal.getTitle();
            descriptionText = bodyGoal.getDescription();

        } else if (t instanceof NutritionPlanDetail) {
            NutritionPlanDetail nutritionPlanDetail = (NutritionPlanDetail) t;
            headerTitle = nutritionPlanDetail.getTitle();
            descriptionText = nutritionPlanDetail.getDescription();
            imagePosition = nutritionPlanDetail.getBgPos();
        } else if (t instanceof ProgramDetail) {
            ProgramDetail programDetail = (ProgramDetail) t;
            // Two program titles get display names. Every title outside category type 4 is then
            // upper-cased, so a Dance program in another category shows DANCE PARTY!.
            if (programDetail.getTitle().equalsIgnoreCase("At Home")) {
                headerTitle = "At Home Programs";
            } else if (programDetail.getTitle().equalsIgnoreCase("Dance")) {
                headerTitle = "Dance Party!";
            } else {
                headerTitle = programDetail.getTitle();
            }
            descriptionText = programDetail.getDescription();
            selectTrainingProgram = true;
            categoryType = programDetail.getCategoryType();
            if (categoryType !=4){
                headerTitle = headerTitle.toUpperCase();

            }

            // Both values are taken only when a base URL is present. The Glide load below then
            // uses the base URL followed by the back image name.
            if (programDetail.getImageUrl() != null){
                ImageUrlBack = programDetail.getImageUrl();
                backImage = programDetail.getBackImage();
            }


        }

        // rlNewView visibility is updated only once a program row has been bound; before that it
        // keeps the layout's own state.
        if (selectTrainingProgram){
            Log.e("selectTrainingProgram",""+headerTitle);
            if (categoryType ==4){
                viewHolder.rlNewView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.rlNewView.setVisibility(View.GONE);
            }

        }

        // The array image is set first as a default. A non-empty program URL then replaces it
        // through Glide, which loads without the disk cache and shows the user placeholder
        // meanwhile.
        if (mBackGroundImages != null && mBackGroundImages.length() > imagePosition) {

            viewHolder.mLLContainer.setImageResource(mBackGroundImages.getResourceId(imagePosition, -1));

        }
        if (ImageUrlBack != null && !ImageUrlBack.equals("")){
            Log.e("ImageUrlBack"," "+ImageUrlBack+backImage);
            String image = ImageUrlBack+backImage;
            Glide.with(mContext)
                        .load(image)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .placeholder(R.drawable.user)
                        .into(viewHolder.mLLContainer);

        }

        // A row titled Custom is given the array entry at index 9; the guard compares the array
        // length with imagePosition.
        if ((mBackGroundImages != null) && (mBackGroundImages.length() > imagePosition)) {
            if (headerTitle.equalsIgnoreCase("Custom")) {
                viewHolder.mLLContainer.setImageResource(mBackGroundImages.getResourceId(9, -1));
            }
        }

        viewHolder.mTvHeader.setText(headerTitle);
        viewHolder.mTvHeader.setSelected(isSelected);
        // Here the recommended tag depends only on the header: a row headed Fit is the only one
        // that shows it.
        if (headerTitle.equalsIgnoreCase("Fit")) {
            viewHolder.mRecommendedTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRecommendedTag.setVisibility(View.GONE);
        }

        viewHolder.mTvDescription.setText(descriptionText);
        viewHolder.mTvDescription.setSelected(isSelected);
        viewHolder.mImTick.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        // The overlay is left alone until something is chosen. From then on it is hidden on the
        // selected row and shown on every other row.
        if (mCurrentSelected != -1) {
            viewHolder.mImageViewOverlay.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Rebinds all rows, then calls the activity, which requires mContext to be a
     * ChooseTrainingStyleActivity whenever a program row has been bound.
     */
    private void setSelected(int position) {
        mCurrentSelected = position;
        notifyDataSetChanged();
        if (selectTrainingProgram){
            ((ChooseTrainingStyleActivity)mContext).selectProgramWithoutTouch();
        }
    }

    @Nullable
    public T getSelected() {
        if (mCurrentSelected == -1) {
            return null;
        } else {
            return mList.get(mCurrentSelected);
        }
    }

    /**
     * An item not in the list yields index -1 from indexOf, which clears the selection.
     */
    public void setSelected(T t) {
        setSelected(mList.indexOf(t));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Row views. mLLContainer here is an ImageView that both receives taps and shows the
     * background image.
     */
    public static class NutritionHolder extends RecyclerView.ViewHolder {
        private TextView mTvHeader;
        private TextView mTvDescription;
        private ImageView mImTick;
        private ImageView mLLContainer;
        private ImageView mImageViewOverlay;
        private TextView mRecommendedTag;
        RelativeLayout rlNewView;

        public NutritionHolder(View itemView) {
            super(itemView);

            mTvHeader = (TextView) itemView.findViewById(R.id.title);
            mTvDescription = (TextView) itemView.findViewById(R.id.description);
            mImTick = (ImageView) itemView.findViewById(R.id.image_tick);
            mLLContainer = (ImageView) itemView.findViewById(R.id.relative_root);
            mImageViewOverlay = (ImageView) itemView.findViewById(R.id.over_lay_image);
            mRecommendedTag = (TextView) itemView.findViewById(R.id.recommended_tag);
            rlNewView = (RelativeLayout) itemView.findViewById(R.id.rlNewView);
        }
    }

}
