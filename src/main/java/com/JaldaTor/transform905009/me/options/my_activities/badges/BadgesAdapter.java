/*
 * Turns the badges list into RecyclerView rows with title, description and thumbnail.
 * onCreateItemView builds rows through BadgesItemView_, which inflates the row layout and fills
 * the three view fields. onBindViewHolder attaches click handling for the position and then copies
 * the badge's fields into the row.
 */
package com.JaldaTor.transform905009.me.options.my_activities.badges;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.utils.ImageLoading;

public class BadgesAdapter extends RecyclerViewAdapterBase<Badges, BadgesAdapter.BadgesItemView> {
    private Context mContext;

    BadgesAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BadgesItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Rows must come from build, since the plain BadgesItemView constructor leaves all three
        // view fields null and bind would fail on the first setText.
        return BadgesAdapter_.BadgesItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<BadgesItemView> holder, int position) {
        BadgesItemView view = (BadgesItemView) holder.getView();
        Badges item = getItem(position);

        setOnItemClickListener(view, position);

        view.bind(item);
    }

    public static class BadgesItemView extends LinearLayout {

        TextView mTvBadgeTitle;

        TextView mTvBadgeDescription;

        ImageView mImvBadgeIcon;

        private Context mContext;

        public BadgesItemView(Context context) {
            super(context);
            this.mContext = context;
        }

        public void bind(Badges badges) {
            mTvBadgeTitle.setText(badges.getTitle());
            mTvBadgeDescription.setText(badges.getDescription());
            Log.e("BADGE_ICON_URL", "" + badges.getFullThumbUrl());
            // The same getFullThumbUrl value that is logged just above goes to ImageLoading, with
            // this row's icon view as the target.
            ImageLoading.load(mContext, badges.getFullThumbUrl(), mImvBadgeIcon);
        }
    }
}
