/*
 * Drives a single-choice RecyclerView list whose rows come from BodyGoal, NutritionPlanDetail or
 * ProgramDetail items. Constructor flags pick the row layout, and the item type and current
 * selection set the row's text, background, recommended tag and tick. Selection lives in one
 * index. A tap on either container in a row stores the tapped position, rebinds every row,
 * notifies the hosting training-style activity or body-goal fragment, and then passes the item to
 * the registered click listener. Callers read the choice back through getSelected or set it by
 * item.
 */
package com.JaldaTor.transform905009.on_boarding.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.JaldaTor.transform905009.on_boarding.fragments.ChooseBodyGoalFragment;
import com.JaldaTor.transform905009.utils.Constants;

import java.util.List;

public class ChooseItemAdapter<T> extends RecyclerView.Adapter<ChooseItemAdapter.NutritionHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Set to true during binding once a ProgramDetail row has been bound and never reset here, so
     * setSelected calls the hosting activity only after such a row has appeared.
     */
    public boolean selectTrainingProgram = false;
    /**
     * Set to true once a BodyGoal row has been bound and never reset here; from then on
     * setSelected notifies chooseBodyGoalFragment.
     */
    public boolean selectBodyGoal = false;
    /**
     * Only the five-argument constructor assigns this, and setSelected calls it whenever
     * selectBodyGoal is true, so lists holding body goals depend on that constructor.
     */
    ChooseBodyGoalFragment chooseBodyGoalFragment;
    private boolean isBodyGoal;
    private boolean isNutritionPlan;
    private Context mContext;
    /**
     * Adapter position of the chosen row, or -1 when nothing is chosen; getSelected maps -1 to
     * null.
     */
    private int mCurrentSelected = -1;
    /**
     * Background drawables picked by row position modulo the array length, by a nutrition plan's
     * own index, or at index 9 for rows titled Custom.
     */
    private TypedArray mBackGroundImages;
    private List<T> mList;

    private OnItemClickListener<T> mItemClickListener;

    public ChooseItemAdapter(Context mContext, List<T> mList, TypedArray backGroundImages) {
        this.mContext = mContext;
        this.mList = mList;
        mBackGroundImages = backGroundImages;
    }

    /**
     * Sets isBodyGoal, which makes onCreateViewHolder inflate the body-goal row layout, and the
     * fragment that setSelected notifies.
     */
    public ChooseItemAdapter(Context mContext, List<T> mList, TypedArray backGroundImages, boolean isBodyGoal, ChooseBodyGoalFragment chooseBodyGoalFragment) {
        this.mContext = mContext;
        this.mList = mList;
        mBackGroundImages = backGroundImages;
        this.isBodyGoal = isBodyGoal;
        this.chooseBodyGoalFragment = chooseBodyGoalFragment;
    }

    /**
     * With isNutritionPlan true and isBodyGoal left false, onCreateViewHolder inflates the
     * nutrition row layout.
     */
    public ChooseItemAdapter(Context mContext, boolean isNutritionPlan, List<T> mList, TypedArray backGroundImages) {
        this.mContext = mContext;
        this.mList = mList;
        mBackGroundImages = backGroundImages;
        this.isNutritionPlan = isNutritionPlan;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public NutritionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // isBodyGoal takes precedence: when it is true the body-goal layout is used whatever
        // isNutritionPlan holds. Every layout needs the ids NutritionHolder looks up, since
        // binding uses those views without null checks.
        if (!isBodyGoal && !isNutritionPlan) {
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_from_list_item, parent, false);
        } else if (!isBodyGoal && isNutritionPlan) {
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_from_list_item_for_nutrition, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_from_list_item_for_body_goal, parent, false);
        }
        return new NutritionHolder(view);
    }

    @Override
    public void onBindViewHolder(final NutritionHolder viewHolder, final int position) {

        // The position is read back from the tag at click time rather than captured, so a recycled
        // holder reports the position it was last bound to.
        viewHolder.mLLContainer.setTag(position);
        viewHolder.mLLContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int viewPosition = (int) v.getTag();
                // Selection is updated before the listener runs, so a listener calling getSelected
                // already sees the tapped item.
                setSelected(viewPosition);

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewPosition, mList.get(viewPosition));
                }
            }
        });

        // The inner container repeats the same tap handling, so tapping either area selects the
        // row.
        viewHolder.mRLContainer.setTag(position);
        viewHolder.mRLContainer.setOnClickListener(new View.OnClickListener() {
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
        String descriptionText = "";
        T t = mList.get(position);
        // The default background index cycles through the array: with four images, position 5 uses
        // index 1. Nutrition plans replace it with their own index below.
        int imagePosition = position % mBackGroundImages.length();

        if (t instanceof BodyGoal) {
            BodyGoal bodyGoal = (BodyGoal) t;
            // Known body-goal titles get display headers, and Lose Weight also swaps in a fixed
            // description instead of the item's own. Any other title and its description are shown
            // as they are.
            if (bodyGoal.getTitle().equalsIgnoreCase("Maintain Weight")) {
                descriptionText = bodyGoal.getDescription();
                headerTitle = "Maintenance";
            } else if (bodyGoal.getTitle().equalsIgnoreCase("Gain Weight")) {
                descriptionText = bodyGoal.getDescription();
                headerTitle = "Muscle Gain";
            } else if (bodyGoal.getTitle().equalsIgnoreCase("Lose Weight")) {
                headerTitle = "Weight Loss";
                descriptionText = "Lose weight by reducing bodyfat to achieve your ideal weight.";

            } else {
                headerTitle = bodyGoal.getTitle();
                descriptionText = bodyGoal.getDescription();
            }

            selectBodyGoal = true;

        } else if (t instanceof NutritionPlanDetail) {
            NutritionPlanDetail nutritionPlanDetail = (NutritionPlanDetail) t;
            headerTitle = nutritionPlanDetail.getTitle();
            descriptionText = nutritionPlanDetail.getDescription();
            imagePosition = nutritionPlanDetail.getBgPos();

        } else if (t instanceof ProgramDetail) {
            ProgramDetail programDetail = (ProgramDetail) t;
            headerTitle = programDetail.getTitle();
            descriptionText = programDetail.getDescription();
            selectTrainingProgram = true;
        }

        // A background is set only when the index lies inside the array, so a nutrition plan whose
        // index is too large keeps the layout's background. Body goals use a fixed rounded
        // drawable instead of an array entry.
        if (mBackGroundImages != null && mBackGroundImages.length() > imagePosition) {
            if (t instanceof BodyGoal) {
                viewHolder.mLLContainer.setBackgroundResource(R.drawable.timer_round_enabled_bt_bg);
            } else {
                viewHolder.mLLContainer.setBackgroundResource(mBackGroundImages.getResourceId(imagePosition, -1));
            }
        }
        // Runs after the general background so a row titled Custom ends up with the array entry at
        // index 9.
        if ((mBackGroundImages != null) && (mBackGroundImages.length() > imagePosition)) {
            if (headerTitle.equalsIgnoreCase("Custom")) {
                viewHolder.mLLContainer.setBackgroundResource(mBackGroundImages.getResourceId(9, -1));
            }
        }

        viewHolder.mTvHeader.setText(headerTitle);
        viewHolder.mTvHeader.setSelected(isSelected);

        // The recommended tag follows the goal stored in Constants.SELECT_BODY_GOAL_PLAN: Turbo is
        // tagged for Lose Weight, Fit for Maintain Weight and Muscle for Gain Weight. Every other
        // row hides the tag, which also clears one left on a recycled holder.
        if (Constants.SELECT_BODY_GOAL_PLAN.equalsIgnoreCase("Lose Weight") && headerTitle.equalsIgnoreCase("Turbo")) {
            viewHolder.mRecommendedTag.setVisibility(View.VISIBLE);
        } else if (Constants.SELECT_BODY_GOAL_PLAN.equalsIgnoreCase("Maintain Weight") && headerTitle.equalsIgnoreCase("Fit")) {
            viewHolder.mRecommendedTag.setVisibility(View.VISIBLE);
        } else if (Constants.SELECT_BODY_GOAL_PLAN.equalsIgnoreCase("Gain Weight") && headerTitle.equalsIgnoreCase("Muscle")) {
            viewHolder.mRecommendedTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRecommendedTag.setVisibility(View.GONE);
        }

        viewHolder.mTvDescription.setText(descriptionText);
        viewHolder.mTvDescription.setSelected(isSelected);
        viewHolder.mImTick.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        // Selected body-goal rows get a highlighted background and white text and hide the tick,
        // while other selected rows keep the coloured tick. Unselected rows reset the tick and
        // text colours, undoing an earlier selected binding on a recycled holder.
        if (isSelected) {
            viewHolder.mImTick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.correct_colour));
            if (mBackGroundImages != null && (mBackGroundImages.length() > imagePosition) && t instanceof BodyGoal) {
                viewHolder.mLLContainer.setBackgroundResource(R.drawable.timer_round_enabled_bg_selected);
                viewHolder.mTvHeader.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.mTvDescription.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.mImTick.setVisibility(View.GONE);

            }

        } else {
            viewHolder.mImTick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.correct_gray));
            viewHolder.mTvHeader.setTextColor(mContext.getResources().getColor(R.color.dark_black));
            viewHolder.mTvDescription.setTextColor(mContext.getResources().getColor(R.color.black_dec));
        }


    }


    /**
     * notifyDataSetChanged rebinds every row so the previous row drops its highlight. The calls
     * that follow require mContext to be a ChooseTrainingStyleActivity once a program row was
     * bound, and the fragment to be set once a body-goal row was bound.
     */
    private void setSelected(int position) {
        mCurrentSelected = position;
        notifyDataSetChanged();
        if (selectTrainingProgram) {
            ((ChooseTrainingStyleActivity) mContext).selectProgramWithoutTouch();
        }
        if (selectBodyGoal) {
            chooseBodyGoalFragment.clickBodyGoal();

        }


    }

    /**
     * Returns the item at the stored index, or null when nothing has been chosen.
     */
    @Nullable
    public T getSelected() {
        if (mCurrentSelected == -1) {
            return null;
        } else {
            return mList.get(mCurrentSelected);
        }
    }

    /**
     * Selects by equality through List.indexOf. An item not in the list gives -1, which clears the
     * selection and still notifies the hosts.
     */
    public void setSelected(T t) {
        setSelected(mList.indexOf(t));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvContent;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }

    /**
     * Caches the row views. relative_root is cast to LinearLayout and item_container to
     * RelativeLayout, so the inflated layouts must use those view types for these ids.
     */
    public static class NutritionHolder extends RecyclerView.ViewHolder {
        private TextView mTvHeader;
        private TextView mTvDescription;
        private ImageView mImTick;
        private LinearLayout mLLContainer;
        private RelativeLayout mRLContainer;
        private ImageView mImageViewOverlay;
        private TextView mRecommendedTag;
        private TextView title_program;

        public NutritionHolder(View itemView) {
            super(itemView);

            mTvHeader = (TextView) itemView.findViewById(R.id.title);
            mTvDescription = (TextView) itemView.findViewById(R.id.description);
            mImTick = (ImageView) itemView.findViewById(R.id.image_tick);
            mLLContainer = (LinearLayout) itemView.findViewById(R.id.relative_root);
            mImageViewOverlay = (ImageView) itemView.findViewById(R.id.over_lay_image);
            mRecommendedTag = (TextView) itemView.findViewById(R.id.recommended_tag);
            mRLContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
            title_program = (TextView)itemView.findViewById(R.id.title_program);

        }
    }

}
