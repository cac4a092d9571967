/*
 * Shows a selectable list of cards for body goals, nutrition plans or training programs, all held
 * in one generic list and told apart at bind time by their runtime type. The constructor flag
 * picks one of two row layouts, and a TypedArray of drawables supplies card backgrounds, which a
 * program's remote image loaded by Glide can replace. Tapping a row's select text stores its index
 * in mCurrentSelected, rebinds every row so the tick, selected text state and overlay follow that
 * index, and then tells the listener. Once a program row has been bound, each selection also calls
 * back into the hosting training-style activity.
 */
package com.JaldaTor.transform905009.on_boarding.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ChooseItemProgramUpdateAdapter<T> extends RecyclerView.Adapter<ChooseItemProgramUpdateAdapter.NutritionHolder> {
    private Context mContext;
    private List<T> mList;
    /**
     * Index of the chosen row, or -1 while nothing is chosen; getSelected and onBindViewHolder
     * both read it.
     */
    private int mCurrentSelected = -1;
    private OnItemClickListener<T> mItemClickListener;
    private TypedArray mBackGroundImages;
    /**
     * Set to true the first time a ProgramDetail row is bound and never set back to false here, so
     * from then on every bind applies the rlNewView rule and every selection calls the activity.
     */
    public boolean selectTrainingProgram = false;
    /**
     * Category of the most recently bound ProgramDetail; rows of other types see whatever value
     * earlier binds left behind.
     */
    public int categoryType = 0;
    private boolean isBodyGoal = false;

    public ChooseItemProgramUpdateAdapter(Context context, List<T> dataList, TypedArray bgImages) {
        mContext = context;
        mList = dataList;
        mBackGroundImages = bgImages;
    }
    /**
     * Same as the three-argument constructor, but isBody true switches every row to the body-goal
     * layout.
     */
    public ChooseItemProgramUpdateAdapter(Context context, List<T> dataList, TypedArray bgImages,boolean isBody) {
        mContext = context;
        mList = dataList;
        mBackGroundImages = bgImages;
        isBodyGoal = isBody;
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickLister) {
        mItemClickListener = itemClickLister;
    }

    @Override
    public NutritionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = null;
        // Both layouts must contain every id NutritionHolder looks up, because bind uses those
        // views without null checks.
        if(!isBodyGoal) {
            layoutView = LayoutInflater.from(mContext)
                    .inflate(R.layout.choose_from_list_item_row_update, viewGroup, false);
        }else{
            layoutView = LayoutInflater.from(mContext)
                    .inflate(R.layout.choose_from_list_item_for_body_goal, viewGroup, false);
        }

        NutritionHolder holder = new NutritionHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NutritionHolder nutritionHolder, int pos) {
        final int position = pos;
        // The row index is stored as a tag so the click handler reads the position from the tapped
        // view at tap time.
        nutritionHolder.mLLContainer.setTag(position);
        nutritionHolder.tvSelect.setTag(position);
        nutritionHolder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                setSelected(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        });

        // Only one row can look selected, because every row compares itself with the single
        // mCurrentSelected index.
        boolean selected = (mCurrentSelected == position);

        T date = mList.get(position);
        String title = "";
        String description = "";
        // Backgrounds cycle through the array: with 5 images, row 7 gets 7 % 5 = 2. Nutrition
        // plans replace this with their own stored index.
        int bgImagePos = position % mBackGroundImages.length();
        String backImage = "";
        String imgUrl = "";

        if (date instanceof BodyGoal) {
            BodyGoal bodyGoal = (BodyGoal) date;
            title = bodyGoal.getTitle();
            description = bodyGoal.getDescription();
        } else if (date instanceof NutritionPlanDetail) {
            NutritionPlanDetail nutrition = (NutritionPlanDetail) date;
            title = nutrition.getTitle();
            description = nutrition.getDescription();
            bgImagePos = nutrition.getBgPos();
        } else if (date instanceof ProgramDetail) {
            ProgramDetail programDetail = (ProgramDetail) date;

            // Display names for some program titles
            if (programDetail.getTitle().equalsIgnoreCase("At Home")) {
                title = "At Home Programs";
            } else if (programDetail.getTitle().equalsIgnoreCase("Dance")) {
                title = "Dance Party!";
            } else if (programDetail.getTitle().equalsIgnoreCase("Iron Gym")) {
                title = "Classic Gym";
            } else {
                title = programDetail.getTitle();
            }
            description = programDetail.getDescription();
            selectTrainingProgram = true;
            categoryType = programDetail.getCategoryType();
            // backImage is only read when a base image URL exists; the two are joined into one URL
            // further down.
            if (programDetail.getImageUrl() != null) {
                imgUrl = programDetail.getImageUrl();
                backImage = programDetail.getBackImage();
            }
// Categories above 4 get a fixed duration, phase text and bar image written straight into the row.
if(categoryType>4){
    nutritionHolder.tvTime.setText("10 Minutes");
    nutritionHolder.tvCal.setText("28 days per phase");
    nutritionHolder.ivBar.setImageResource(R.drawable.bar_start);
}
        }

        if(selectTrainingProgram){
           Log.e("selectTrainingProgram",""+title);
           // The rlNewView view is shown only for category 0 programs and hidden for every other
           // category.
           if(categoryType==0){
               nutritionHolder.rlNewView.setVisibility(View.VISIBLE);
           }else{
               nutritionHolder.rlNewView.setVisibility(View.GONE);
           }
        }

        // The length check guards getResourceId, so an index past the end of the array leaves the
        // layout's default image in place.
        if ((mBackGroundImages != null) && (mBackGroundImages.length() > bgImagePos)) {
            nutritionHolder.mLLContainer.setImageResource(mBackGroundImages.getResourceId(bgImagePos, -1));
        }

        // The image loads with no disk cache and no animation, showing the user drawable until it
        // arrives; this replaces the array background set just above.
        if (imgUrl != null && (!imgUrl.equals(""))) {
            Log.e("ImageUrlBack"," "+imgUrl + backImage);
            String builtImage = imgUrl + backImage;
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(mContext).load(builtImage).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.user);
            requestBuilder.into(nutritionHolder.mLLContainer);
        }
        // A title of Custom always takes the drawable at index 9 of the array, whatever bgImagePos
        // is.
        if ((mBackGroundImages != null) && (mBackGroundImages.length() > bgImagePos) && (title.equalsIgnoreCase("Custom"))) {
            nutritionHolder.mLLContainer.setImageResource(mBackGroundImages.getResourceId(9, -1));
        }

        nutritionHolder.mTvHeader.setText(title);
        nutritionHolder.mTvHeader.setSelected(selected);
        nutritionHolder.mLLContainer.setClipToOutline(true);
        // The recommended tag appears only on rows titled Fit, ignoring case.
        if (title.equalsIgnoreCase("Fit")) {
            nutritionHolder.mRecommendedTag.setVisibility(View.VISIBLE);
        } else {
            nutritionHolder.mRecommendedTag.setVisibility(View.GONE);
        }

        nutritionHolder.mTvDescription.setText(description);
        nutritionHolder.mTvDescription.setSelected(selected);
        nutritionHolder.mImTick.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        // The overlay keeps its inflated visibility until a selection exists; after that it is
        // hidden on the chosen row and shown on all others.
        if (mCurrentSelected != -1) {
            int visibility = selected ? View.GONE : View.VISIBLE;
            nutritionHolder.mImageViewOverlay.setVisibility(visibility);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows so the previous choice loses its tick. When program
     * rows have been shown, mContext must be a ChooseTrainingStyleActivity or the cast throws
     * ClassCastException.
     */
    private void setSelected(int pos) {
        mCurrentSelected = pos;
        notifyDataSetChanged();
        if (selectTrainingProgram) {
            ((ChooseTrainingStyleActivity) mContext).selectProgramWithoutTouch();
        }
    }

    /**
     * Returns null rather than throwing when nothing is selected.
     */
    public T getSelected() {
        if (mCurrentSelected == -1) {
            return null;
        }
        return mList.get(mCurrentSelected);
    }

    /**
     * indexOf matches with equals; an object not in the list gives -1, which clears the selection.
     */
    public void setSelected(T object) {
        int pos = mList.indexOf(object);
        setSelected(pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the views looked up once per inflated row; rlNewView, tvTime, tvCal and ivBar are only
     * touched for training programs.
     */
    public static class NutritionHolder extends RecyclerView.ViewHolder {
        private TextView mTvHeader;
        private TextView mRecommendedTag;
        private TextView mTvDescription;
        private ImageView mImageViewOverlay;
        private ImageView mLLContainer;
        private ImageView mImTick;
        RelativeLayout rlNewView;
        TextView tvSelect;
        TextView tvTime,tvCal;
        ImageView ivBar;


        public NutritionHolder(View view) {
            super(view);
            mTvHeader = (TextView) view.findViewById(R.id.title);
            mTvDescription = (TextView) view.findViewById(R.id.description);
            mImTick = (ImageView) view.findViewById(R.id.image_tick);
            mLLContainer = (ImageView) view.findViewById(R.id.relative_root);
            mImageViewOverlay = (ImageView) view.findViewById(R.id.over_lay_image);
            mRecommendedTag = (TextView) view.findViewById(R.id.recommended_tag);
            rlNewView = (RelativeLayout) view.findViewById(R.id.rlNewView);
            tvSelect = (TextView) view.findViewById(R.id.tvSelect);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvCal = (TextView) view.findViewById(R.id.tvCal);
            ivBar = (ImageView) view.findViewById(R.id.ivBar);
        }
    }
}
