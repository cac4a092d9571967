/*
 * Adapter for the help screen's tutorial list. Rows come from the base class's item source, and
 * each row shows the item's name plus an icon taken from the help icons array at the same
 * position. Item views are built through HelpMeTutorialAdapter_.HelpMeTutorialItemView_.build,
 * which inflates the row layout and fills mTvTitle and mImvBadgeIcon before bind runs.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.dto.HelpMeDto;

public class HelpMeTutorialAdapter extends
        RecyclerViewAdapterBase<HelpMeDto.HelpMeContent, HelpMeTutorialAdapter.HelpMeTutorialItemView> {

    private TypedArray mBackGroundImages;
    private Context mContext;

    HelpMeTutorialAdapter(Context context) {
        mContext = context;
        // Icons are matched to rows by position, so the icon array must follow the same order as
        // the content list.
        mBackGroundImages = HelpMeDto.Helper.getHelpIcons();
    }

    @Override
    protected HelpMeTutorialItemView onCreateItemView(ViewGroup parent, int viewType) {
        return HelpMeTutorialAdapter_.HelpMeTutorialItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<HelpMeTutorialItemView> holder, int position) {
        HelpMeTutorialItemView helpMeTutorialItemView = holder.getView();
        HelpMeDto.HelpMeContent helpMeContent = getItem(position);
        setOnItemClickListener(helpMeTutorialItemView, position);
        // getResourceId returns -1 when the array has no resource at that position (for example, a
        // fourth row with only three icons), and bind then leaves the icon untouched.
        helpMeTutorialItemView.bind(helpMeContent, mBackGroundImages.getResourceId(position, -1));
    }

    public static class HelpMeTutorialItemView extends LinearLayout {

        TextView mTvTitle;

        ImageView mImvBadgeIcon;
        private Context mContext;

        public HelpMeTutorialItemView(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * Expects mTvTitle and mImvBadgeIcon to be assigned already; they are null on a view made
         * with the plain constructor.
         */
        public void bind(HelpMeDto.HelpMeContent helpMeContent, int resId) {
            mTvTitle.setText(helpMeContent.getName());
            if (resId != -1)
                mImvBadgeIcon.setImageResource(resId);
        }
    }
}
