/*
 * Turns a list of Badges into RecyclerView rows that show only each badge's thumbnail image.
 * onCreateItemView builds every row through EarnedBadgesItemView_, which inflates the row layout
 * and fills mImvBadgeIcon before bind runs. onBindViewHolder then takes the item for the position,
 * attaches the shared click handling and hands the badge to the row.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.Badges;
import com.bumptech.glide.Glide;

public class UserBadgesAdapter extends RecyclerViewAdapterBase<Badges, UserBadgesAdapter.EarnedBadgesItemView> {
    private Context mContext;

    UserBadgesAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected EarnedBadgesItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Rows must come from build and not from the plain constructor, because only
        // EarnedBadgesItemView_ assigns mImvBadgeIcon; without it Glide would be given no target
        // view.
        return UserBadgesAdapter_.EarnedBadgesItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<EarnedBadgesItemView> holder, int position) {
        EarnedBadgesItemView view = holder.getView();

        Badges obj = getItem(position);

        // The listener is attached with the current position, so a click reports the badge bound
        // at that position.
        setOnItemClickListener(view, position);

        view.bind(obj);
    }

    public static class EarnedBadgesItemView extends LinearLayout {
        ImageView mImvBadgeIcon;

        private Context mContext;

        public EarnedBadgesItemView(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * The thumb value is appended to the badges' base URL, so getThumbUrl must return a
         * relative path.
         */
        public void bind(Badges badges) {
            Glide.with(mContext).load(badges.getFullThumbUrl()).into(mImvBadgeIcon);
        }
    }
}
