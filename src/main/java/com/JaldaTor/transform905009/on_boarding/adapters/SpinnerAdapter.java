/*
 * Fills list rows for BodyGoal, NutritionPlanDetail or ProgramDetail items, showing a title, a
 * description, a background image and a single highlighted selection. getView reuses rows through
 * a holder stored in the view's tag. It forwards row taps to the item click listener, which
 * decides what to select. The public setSelected overloads turn an item into an index, store it in
 * mCurrentSelected and redraw every row.
 */
package com.JaldaTor.transform905009.on_boarding.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.List;

public class SpinnerAdapter<T> extends BaseAdapter {
    private List<T> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Index of the highlighted row; -1 means none, and getSelected then returns null.
     */
    private int mCurrentSelected = -1;
    private OnItemClickListener<T> mItemClickListener;
    private TypedArray mBackGroundImages;
    /**
     * Chooses the row layout at inflation time only, so it must be fixed before rows are created.
     */
    private boolean isBodyGoal;
    /**
     * Set while binding ProgramDetail rows. Rows of other types leave it at whatever the last
     * ProgramDetail row set.
     */
    public boolean yogaType = false;

    public SpinnerAdapter(Context context, List<T> list, TypedArray backGroundImages) {
        mContext = context;
        mList = list;
        mBackGroundImages = backGroundImages;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public SpinnerAdapter(Context context, List<T> list, TypedArray backGroundImages, boolean isBGoal) {
        mContext = context;
        mList = list;
        mBackGroundImages = backGroundImages;
        mLayoutInflater = LayoutInflater.from(context);
        isBodyGoal = isBGoal;
    }


    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        try {
            mItemClickListener = itemClickListener;
        } catch (ClassCastException e) {
            throw new RuntimeException("Ask activity to implement OnItemClickListener");
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return pos;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when there is no view to reuse. Later binds get the holder back
        // from the tag.
        if (view == null) {

            viewHolder = new ViewHolder();
            if (isBodyGoal)
                view = mLayoutInflater.inflate(R.layout.choose_from_list_item_for_body_goal, null);
            else
            view = mLayoutInflater.inflate(R.layout.choose_from_list_item, null);
            viewHolder.mRlContainer = (RelativeLayout) view.findViewById(R.id.item_container);

            viewHolder.mTvHeader = (TextView) view.findViewById(R.id.title);
            viewHolder.mTvDescription = (TextView) view.findViewById(R.id.description);
            viewHolder.mImTick = (ImageView) view.findViewById(R.id.image_tick);
            viewHolder.mLLContainer = view.findViewById(R.id.relative_root);
            viewHolder.mImageViewOverlay = view.findViewById(R.id.over_lay_image);
            viewHolder.mRecommendedTag = view.findViewById(R.id.recommended_tag);
            viewHolder.mRlContainer.setPadding(Utility.getDpToPixel(16), 0, Utility.getDpToPixel(16), 0);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mLLContainer.setTag(position);


        // The listener must be set before any tap, since it is called without a null check.
        viewHolder.mLLContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                mItemClickListener.onItemClick(pos, mList.get(pos));
            }
        });

        // Cycles through the background images by position: with 5 images, row 7 uses image 2.
        // Nutrition plans override this with their own index.
        int bgImagePos = position % mBackGroundImages.length();
        boolean isSelected = mCurrentSelected == position;

        String title = "";
        String description = "";
        T obj = mList.get(position);
        if (obj instanceof BodyGoal) {
            BodyGoal bodyGoal = (BodyGoal) obj;
            title = bodyGoal.getTitle();
            description = bodyGoal.getDescription();
        } else if (obj instanceof NutritionPlanDetail) {
            NutritionPlanDetail nutritionPlanDetail = (NutritionPlanDetail) obj;
            title = nutritionPlanDetail.getTitle();
            description = nutritionPlanDetail.getDescription();
            bgImagePos = nutritionPlanDetail.getBgPos();
        } else if (obj instanceof ProgramDetail) {
            ProgramDetail programDetail = (ProgramDetail) obj;
            title = programDetail.getTitle();
            description = programDetail.getDescription();
            if(programDetail != null) {
                if(programDetail.getCategoryType() == 4) {
                    yogaType = true;
                }
                else{
                    yogaType = false;
                }
            }

        }
        // Category 4 programs keep their title's case; every other title is shown upper-cased.
        if(yogaType){
            viewHolder.mTvHeader.setText(title);
        }
        else{
            viewHolder.mTvHeader.setText(title.toUpperCase());
        }
        viewHolder.mTvHeader.setSelected(isSelected);

        // An index past the end of the array sets no background, so a reused row keeps the
        // background it had before.
        if (mBackGroundImages != null && mBackGroundImages.length() > bgImagePos)
            viewHolder.mLLContainer.setBackgroundResource(mBackGroundImages.getResourceId(bgImagePos, -1));

        viewHolder.mTvDescription.setText(description);
        viewHolder.mTvDescription.setSelected(isSelected);
        // The selected row shows its tick and hides its overlay; every other row does the
        // opposite.
        viewHolder.mImTick.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        viewHolder.mImageViewOverlay.setVisibility(isSelected ? View.GONE : View.VISIBLE);

        return view;
    }

    /**
     * Redraws all rows so the previous selection loses its highlight.
     */
    private void setSelected(int pos) {
        mCurrentSelected = pos;
        notifyDataSetChanged();
    }

    public T getSelected() {
        if (mCurrentSelected == -1)
            return null;
        return mList.get(mCurrentSelected);
    }

    /**
     * An item not in the list gives index -1, which clears the selection.
     */
    public void setSelected(T obj){
        int pos =mList.indexOf(obj);
        setSelected(pos);
    }
    /**
     * In yoga mode the last row is selected whatever obj is; an empty list gives -1 and so no
     * selection.
     */
    public void setSelected(T obj,boolean isYogaType){
        if(isYogaType){
            int pos = mList.size() -1;
            setSelected(pos);
        }else {
            int pos =mList.indexOf(obj);
            setSelected(pos);
        }
    }
    static class ViewHolder {
        private LinearLayout mLLContainer;
        private RelativeLayout mRlContainer;
        private TextView mTvHeader;
        private TextView mTvDescription;
        private ImageView mImTick;
        private ImageView mImageViewOverlay;
        private TextView mRecommendedTag;
    }
}
