/*
 * Fills a list of program levels for one parent program, marking the selected level with a tick
 * and passing taps to a ChooseProgramValueListener along with the parent's position. Some rows are
 * reshaped at bind time from shared flags in Constants: a top margin when TRAINING_PLAN_SELECT is
 * 1, renamed phase titles for one program name, and a one-time delayed auto-selection for a
 * specific single-level program. The listener must be set before rows are bound or tapped.
 */
package com.JaldaTor.transform905009.on_boarding.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.utils.Constants;

import java.util.List;

public class ProgramValuesAdapter extends RecyclerView.Adapter<ProgramValuesAdapter.ViewHolder> {

    private List<ProgramLevel> programValues;
    private ChooseProgramValueListener mProgramValueListener;
    private final Context context;
    private int mParentPos;
    /**
     * Compared against a fixed name, trailing space included, to decide whether phase titles are
     * renamed.
     */
    private String programName;

    public ProgramValuesAdapter(Context context, List<ProgramLevel> programValues,int parentPos,String programName) {
        this.context = context;
        this.programValues = programValues;
        this.mParentPos = parentPos;
        this.programName=programName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout view
        View sView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_program_item, parent, false);
        return new ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ProgramLevel programValue = programValues.get(position);
        Log.e("mProgramValueListener","mProgramValueListener");
        // With TRAINING_PLAN_SELECT equal to 1, the first two rows get 100 pixels of top margin.
        // The new params are RelativeLayout ones, so ll_root has to sit inside a RelativeLayout.
        if(Constants.TRAINING_PLAN_SELECT ==1 ) {
            if(position==0 || position==1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                                .LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 100, 0, 0);
                holder.ll_root.setLayoutParams(layoutParams);
            }
        }
        holder.mTvHeader.setText(programValue.getTitle());
        // The subheading collapses when the description is null or empty, so rows without one take
        // no extra space.
        if (!TextUtils.isEmpty(programValue.getDescription())) {
            holder.mTvSubHeader.setVisibility(View.VISIBLE);
            holder.mTvSubHeader.setText(programValue.getDescription());
        } else {
            holder.mTvSubHeader.setVisibility(View.GONE);
        }

        if(programName!=null){
            // Phase 1, 2 and 3 become Beginner, Intermediate and Advanced, each with a 28-day
            // subheading that overrides any description set above.
            if(programName.equalsIgnoreCase("10-Minute Missions ")){
                if(programValue.getTitle().equalsIgnoreCase("Phase 1")){
                    holder.mTvHeader.setText("Beginner");
                    holder.mTvSubHeader.setText("28 days");
                }
                if (programValue.getTitle().equalsIgnoreCase("Phase 2")) {
                    holder.mTvHeader.setText("Intermediate");
                    holder.mTvSubHeader.setText("28 days");
                }
                if (programValue.getTitle().equalsIgnoreCase("Phase 3")) {
                    holder.mTvHeader.setText("Advanced");
                    holder.mTvSubHeader.setText("28 days");
                }
            }
        }

        // INVISIBLE rather than GONE keeps the tick's space, so the row layout stays the same
        // whether or not the level is chosen.
        if (programValue.isSelected()) {
            holder.mIvCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mIvCheck.setVisibility(View.INVISIBLE);
        }
        // Auto-select the single level of this specific program once
        if(programValues.size()==1) {
            // Constants.click is cleared before posting, so the auto-selection fires only once
            // until other code sets the flag again. After 300 ms it reports row 0 as if tapped;
            // the listener is not null-checked on this path.
            if (Constants.click) {
                if(programValues.get(position).getId().equalsIgnoreCase("caf048c8-d5af-451f-ae64-7425e7ae7b2a")) {
                    Constants.click = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("mProgramValueListener","mProgramValueListener");
                            mProgramValueListener.onSelection(mParentPos, 0, holder.itemView);

                        }
                    }, 300);
                }
            }
        }
    }

    public void setProgramValueListener(ProgramValuesAdapter.ChooseProgramValueListener programValueListener) {
        this.mProgramValueListener = programValueListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvHeader, mTvSubHeader;
        private View mViewAge;
        private ImageView mIvCheck;
        LinearLayout ll_root;

        public ViewHolder(View sView) {
            super(sView);
            mTvHeader = (TextView) sView.findViewById(R.id.heading);
            mTvSubHeader = (TextView) sView.findViewById(R.id.subHeading);
            mIvCheck = (ImageView) sView.findViewById(R.id.greenTickimg);
            mViewAge = sView.findViewById(R.id.view_age);
            ll_root = sView.findViewById(R.id.ll_root);
            // A tap reports getAdapterPosition, the holder's current position, not an index
            // captured at bind time. Without a listener the tap throws instead of being ignored.
            sView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mProgramValueListener != null)
                        mProgramValueListener.onSelection(mParentPos, getAdapterPosition(), view);
                    else
                        throw new RuntimeException("Program value Listener can't be null");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return programValues.size();
    }

    public void selectSubProgram() {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);

    }


    /**
     * mProgramPosition is the parentPos given to the constructor and valuePosition is the row
     * inside this adapter; it is called both on tap and on the delayed auto-selection.
     */
    public interface ChooseProgramValueListener {

        public void onSelection(int mProgramPosition, int valuePosition, View view);

    }
}
