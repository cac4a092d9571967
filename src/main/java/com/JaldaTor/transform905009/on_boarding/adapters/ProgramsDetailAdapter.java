/*
 * Shows a list of sub-program cards, each holding a nested ProgramValuesAdapter that lists that
 * sub-program's levels, and keeps one selected level across all cards. Each card picks one of
 * three layouts: a plain list, a two-column grid on a rounded card, or a sign-up card. The choice
 * depends on the sub-program's name, its category type and two stored preference flags. Taps on a
 * level, on the card's detail area or on its select button all go to updateItem. updateItem moves
 * the single selection, rebinds the affected cards, scrolls, and tells the hosting
 * ChooseSubProgramActivity. The selected level and sub-program are read back from the two stored
 * positions.
 */
package com.JaldaTor.transform905009.on_boarding.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.on_boarding.ChooseSubProgramActivity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;

import java.util.List;

public class ProgramsDetailAdapter extends RecyclerView.Adapter<ProgramsDetailAdapter.ViewHolder> {
    private final Context context;
    /**
     * Null until the adapter is attached; updateItem skips all scrolling while it is null.
     */
    RecyclerView mRecyclerView;
    private OnItemClickListener<SubProgram> onItemClickListener;
    private List<SubProgram> mProgramItemList;
    /**
     * Outer card index and level index of the current selection; -1 in either means nothing is
     * selected, which makes both getters return null.
     */
    private int mParentPreviousPos = -1;
    private int mChildPreviousPos = -1;
    private TypedArray mProgramLevelsBg;
    /**
     * Read on every bind, so changing it only affects cards bound afterwards.
     */
    public  boolean checkGender = false;

    public void setOnItemClickListener(OnItemClickListener<SubProgram> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public ProgramsDetailAdapter(Context context, List<SubProgram> programDetails, TypedArray programLevelsBg, boolean booCheck) {
        this.context = context;
        mProgramItemList = programDetails;
        mProgramLevelsBg = programLevelsBg;
        checkGender = booCheck;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.program_item_view_update, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Each call resets visibility, layout params and listeners on all branch-specific views,
     * because a recycled holder may still carry the state of another layout.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RelativeLayout.LayoutParams relativeParams1;
        SubProgram subProgram = mProgramItemList.get(position);
        holder.mTvHeader.setText(subProgram.getName());
        // A lone card fills the list; otherwise the container gets the fixed _200sdp height
        // whatever the number of levels.
        if (getItemCount() == 1)
            relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        else if (subProgram.getProgramLevels().size() < 4) {
            relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimensionPixelOffset(R.dimen._200sdp));
        } else relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimensionPixelOffset(R.dimen._200sdp));

        holder.mLlContainer.setLayoutParams(relativeParams1);
        holder.mRvProgramValues.setBackgroundResource(subProgram.getBgImageRes());
        // Sub-programs matched here, or with category type above 4, get a square card and a
        // vertical list of levels. "Men's Physique" must match case exactly; the other three names
        // ignore case.
        if (subProgram.getName().equals("Men's Physique") || subProgram.getName().equalsIgnoreCase("DANCE PROGRAM")
                || subProgram.getName().equalsIgnoreCase("Women's Physique") || subProgram.getName().equalsIgnoreCase("YOGA PROGRAM") || subProgram.getCategoryType() > 4) {
            holder.phases_header_new.setVisibility(View.GONE);
            holder.mRvProgramValues.setVisibility(View.VISIBLE);
            holder.valuesTextview.setVisibility(View.VISIBLE);
            holder.llDetailView.setVisibility(View.VISIBLE);
            holder.card_view.setVisibility(View.VISIBLE);
            holder.llNewSignUpdate.setVisibility(View.GONE);
            holder.card_view.setRadius(0);
            holder.mRvProgramValues.setLayoutManager(new LinearLayoutManager(context));
        } else {
            // Grid layout: the two named programs get a fixed-height card, all others fill the
            // container, with 20/20/20/10 pixel margins.
            RelativeLayout.LayoutParams relativeParams2;
            if (subProgram.getName().equalsIgnoreCase("Bodyweight Advanced") || subProgram.getName().equalsIgnoreCase("Body Sculpting")) {
                relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimensionPixelOffset(R.dimen._200sdp));
            } else {
                relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            relativeParams2.setMargins(20, 20, 20, 10);
            holder.card_view.setLayoutParams(relativeParams2);
            holder.phases_header_new.setVisibility(View.VISIBLE);
            holder.tvHeader_new.setText(subProgram.getName());
            holder.card_view.setRadius(50);
            holder.phases_header.setVisibility(View.GONE);
            holder.mRvProgramValues.setLayoutManager(new GridLayoutManager(context, 2));

            // INVISIBLE keeps the badge's space in the layout while GONE collapses it; INVISIBLE
            // is used for these two exact names, and for "Bodyweight Advanced" only when
            // checkGender is false.
            if (subProgram.getName().equals("Bodyweight Intermediate") || subProgram.getName().equals("MEN'S PHYSIQUE")) {
                holder.rlNewView.setVisibility(View.INVISIBLE);
            } else {
                if (!checkGender) {
                    if (subProgram.getName().equals("Bodyweight Advanced")) {
                        holder.rlNewView.setVisibility(View.INVISIBLE);
                    } else
                        holder.rlNewView.setVisibility(View.GONE);
                } else
                    holder.rlNewView.setVisibility(View.GONE);
            }

            // The sign-up card replaces the grid only when the user is flagged as newly signed up
            // and has not begun a new transformation. Both flags default to false when absent.
            if (!PreferenceConnector.readBoolean("BEGIN_NEW_TRANSFORMATION", false, context)) {
                if (PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, context)) {

                    // Wrap content so the collapsed sign-up card does not keep the fixed or full
                    // height set above.
                    relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    holder.mLlContainer.setLayoutParams(relativeParams1);

                    holder.mRvProgramValues.setVisibility(View.GONE);
                    holder.valuesTextview.setVisibility(View.GONE);
                    holder.llDetailView.setVisibility(View.GONE);
                    holder.card_view.setVisibility(View.GONE);
                    holder.llNewSignUpdate.setVisibility(View.VISIBLE);
                    holder.title.setText(subProgram.getName());
                    holder.description.setText(subProgram.getDescription());
                    holder.relative_root.setImageResource(subProgram.getBgImageRes());
                    holder.greenTickImg.setVisibility(View.GONE);
                    holder.phases_header_new.setVisibility(View.GONE);

                    holder.tvHeader_new_sign_up.setText(subProgram.getName());
                    // Every branch here ends INVISIBLE; only the exact names checked next make the
                    // view visible.
                    if (!checkGender) {
                        if (subProgram.getName().equals("Bodyweight Advanced")
                        ) {
                            holder.rlNewViewUpdate.setVisibility(View.INVISIBLE);
                        } else
                            holder.rlNewViewUpdate.setVisibility(View.INVISIBLE);
                    } else
                        holder.rlNewViewUpdate.setVisibility(View.INVISIBLE);
                    if (subProgram.getName().equals("Bodyweight Beginner") || subProgram.getName().equals("Bodyweight")) {
                        holder.rlNewViewUpdate.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Selects level 0 of this card, so the sub-program must have at least one level. The
        // position captured at bind time is used, and notifyItemChanged in updateItem rebinds the
        // card with fresh values.
        holder.llDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("mProgramValueListener1", " " + position);
                holder.greenTickImg.setVisibility(View.VISIBLE);
                updateItem(position, 0, view);
            }
        });
        holder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("mProgramValueListener1", " " + position);
                holder.greenTickImg.setVisibility(View.VISIBLE);
                updateItem(position, 0, view);
            }
        });
        Log.e("mProgramValueListener1", "mProgramValueListener");
        // A new nested adapter is made on every bind. It gets this card's position so that its
        // level taps arrive here as (card, level) pairs.
        ProgramValuesAdapter programValuesAdapter = new ProgramValuesAdapter(context, subProgram.getProgramLevels(), position, subProgram.getName());
        programValuesAdapter.setProgramValueListener(new ProgramValuesAdapter.ChooseProgramValueListener() {
            @Override
            public void onSelection(int currentParentPos, int currentChildPos, View view) {
                updateItem(currentParentPos, currentChildPos, view);
            }
        });
        holder.mRvProgramValues.setAdapter(programValuesAdapter);
        // The position is stored as a tag and read back on click, so the listener reports the
        // position from the latest bind.
        holder.ImShowInfo.setTag(position);
        holder.ImShowInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, mProgramItemList.get(pos));
                }
            }
        });

        holder.show_program_info_new.setTag(position);
        holder.show_program_info_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, mProgramItemList.get(pos));
                }
            }
        });
    }

    // Selects the given level, clearing the previously selected one
    public void updateItem(int currentParentPos, int currentChildPos, View view) {
        if (currentParentPos != -1 && currentChildPos != -1) {
            if (mParentPreviousPos != -1 && mChildPreviousPos != -1) {
                mProgramItemList.get(mParentPreviousPos).getProgramLevels().get(mChildPreviousPos).setSelected(false);
                notifyItemChanged(mParentPreviousPos);
            }

            mProgramItemList.get(currentParentPos).getProgramLevels().get(currentChildPos).setSelected(true);
            notifyItemChanged(currentParentPos);
            mParentPreviousPos = currentParentPos;
            mChildPreviousPos = currentChildPos;
            if (mRecyclerView != null) {
                // With a view, the context must be a ChooseSubProgramActivity or the cast throws.
                // Without one, the level index is passed as the outer list position to
                // smooth-scroll to.
                if (view != null) {
                    //To scroll to custom item bottom position in item view
                    mRecyclerView.scrollTo(0, view.getTop());
                    ((ChooseSubProgramActivity) context).selectSubProgram();
                } else
                    mRecyclerView.smoothScrollToPosition(currentChildPos);
            }

            // Cleared on every accepted selection, whichever path started it.
            Constants.CHECK_BODY_GOAL_SIGN_UP = false;
        }


    }

    public ProgramLevel getSelectedSubProgramLevel() {
        if (mParentPreviousPos != -1 && mChildPreviousPos != -1)
            return mProgramItemList.get(mParentPreviousPos).getProgramLevels().get(mChildPreviousPos);
        return null;
    }

    public SubProgram getSelectedSubProgram() {
        if (mParentPreviousPos != -1 && mChildPreviousPos != -1)
            return mProgramItemList.get(mParentPreviousPos);
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mProgramItemList != null ? mProgramItemList.size() : 0;
    }

    /**
     * Caches the views of program_item_view_update once per holder; the casts and field types
     * assume the layout's ids have these view types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLlContainer;
        private TextView mTvHeader;
        private RecyclerView mRvProgramValues;

        private ImageView ImShowInfo;
        private RelativeLayout phases_header;
        CardView card_view;
        private RelativeLayout phases_header_new;
        private ImageView show_program_info_new;
        private TextView tvHeader_new;
        private RelativeLayout rlNewView;
        private TextView valuesTextview;
        LinearLayout llDetailView;
        private ImageView greenTickImg;

        private RelativeLayout rlNewView_sign_up;
        private TextView tvHeader_new_sign_up;
        LinearLayout llNewSignUpdate;
        ImageView relative_root;
        TextView title, description;
        TextView tvSelect;
        RelativeLayout rlNewViewUpdate;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlContainer = (RelativeLayout) itemView.findViewById(R.id.phases_main_layout);
            mTvHeader = (TextView) itemView.findViewById(R.id.tvHeader);
            mRvProgramValues = (RecyclerView) itemView.findViewById(R.id.valuesRecyclerView);

            ImShowInfo = itemView.findViewById(R.id.show_program_info);
            phases_header = itemView.findViewById(R.id.phases_header);
            card_view = itemView.findViewById(R.id.card_view);
            phases_header_new = itemView.findViewById(R.id.phases_header_new);

            tvHeader_new = itemView.findViewById(R.id.tvHeader_new);

            show_program_info_new = itemView.findViewById(R.id.show_program_info_new);
            rlNewView = itemView.findViewById(R.id.rlNewView);
            valuesTextview = itemView.findViewById(R.id.valuesTextview);
            llDetailView = itemView.findViewById(R.id.llDetailView);
            greenTickImg = itemView.findViewById(R.id.greenTickImg);
            rlNewView_sign_up = itemView.findViewById(R.id.rlNewView_sign_up);

            tvHeader_new_sign_up = itemView.findViewById(R.id.tvHeader_new_sign_up);
            llNewSignUpdate = itemView.findViewById(R.id.llNewSignUpdate);
            relative_root = itemView.findViewById(R.id.relative_root);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            tvSelect = itemView.findViewById(R.id.tvSelect);
            rlNewViewUpdate = itemView.findViewById(R.id.rlNewViewUpdate);
        }
    }
}
