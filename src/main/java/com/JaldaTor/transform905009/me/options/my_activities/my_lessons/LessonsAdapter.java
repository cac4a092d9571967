/*
 * Binds Lesson items into the rows of a recycler list. Rows are built through
 * LessonsAdapter_.LessonsItemView_, which inflates the row layout and fills the four view fields
 * before bind is called. bind then copies the title, subtitle and thumbnail URL, and it shows the
 * right-hand icon only for favourites.
 */
package com.JaldaTor.transform905009.me.options.my_activities.my_lessons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

public class LessonsAdapter extends RecyclerViewAdapterBase<Lesson, LessonsAdapter.LessonsItemView> {
    private Context mContext;

    public LessonsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected LessonsItemView onCreateItemView(ViewGroup parent, int viewType) {
        return LessonsAdapter_.LessonsItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<LessonsItemView> holder, int position) {
        LessonsItemView view = holder.getView();
        Lesson obj = getItem(position);
        // The click listener is set again on every bind, so a recycled row reports its current
        // position.
        setOnItemClickListener(view, position);
        view.bind(obj);
    }

    public static class LessonsItemView extends LinearLayout {

        CustomImageWithLoader mImvBadgeIcon;

        TextView mTvTitle;

        TextView mTvSubTitle;

        ImageView mImvRightIcon;

        private Context mContext;

        public LessonsItemView(Context context) {
            super(context);
            mContext = context;
        }

        public void bind(Lesson object) {
            mTvTitle.setText(object.getTitle());
            mTvSubTitle.setText(object.getSubTitle());
            mImvBadgeIcon.setUrl(object.getThumbnailUrl());
            // Starts from GONE so that a recycled row which showed the icon for a favourite hides
            // it for a lesson that is not a favourite.
            int isVisible = View.GONE;
            if (object.isFavourite()) {
                isVisible = View.VISIBLE;
            }
            mImvRightIcon.setVisibility(isVisible);
        }
    }
}
