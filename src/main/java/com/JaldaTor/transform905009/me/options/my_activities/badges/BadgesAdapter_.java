/*
 * Wires BadgesAdapter and its row view to the badge list item layout. Each row registers on its
 * own notifier when it is constructed. build then calls onFinishInflate, which inflates
 * my_profile_badges_list_item into the row once and fires that notifier. onViewChanged then finds
 * the title, description and icon views and stores them in the three fields that bind writes to.
 * The adapter part keeps a second context reference and an empty init step that rebind repeats.
 */
package com.JaldaTor.transform905009.me.options.my_activities.badges;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BadgesAdapter_
    extends BadgesAdapter
{

    private Context context_;

    private BadgesAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static BadgesAdapter_ getInstance_(Context context) {
        return new BadgesAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static final class BadgesItemView_
        extends BadgesItemView
        implements HasViews, OnViewChangedListener
    {

        /**
         * Set before inflating, so a second onFinishInflate call neither adds the layout twice nor
         * looks the views up again.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public BadgesItemView_(Context context) {
            super(context);
            init_();
        }

        public static BadgesItemView build(Context context) {
            BadgesItemView_ instance = new BadgesItemView_(context);
            instance.onFinishInflate();
            return instance;
        }

        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.my_profile_badges_list_item, this);
                // Firing only this row's notifier means only this row's onViewChanged runs.
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // The current notifier is replaced only for the registration call and then restored,
            // so this row never stays installed as the notifier other views register on.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        public<T extends View> T internalFindViewById(int id) {
            return (T)findViewById(id);
        }

        /**
         * Runs right after inflation. Every id must exist in the item layout with the cast type,
         * or bind later sees a null field or the cast throws.
         */
        public void onViewChanged(HasViews hasViews) {
            mTvBadgeTitle = ((TextView) hasViews.internalFindViewById(R.id.badge_item_title));
            mTvBadgeDescription = ((TextView) hasViews.internalFindViewById(R.id.badge_item_description));
            mImvBadgeIcon = ((ImageView) hasViews.internalFindViewById(R.id.badge_item_icon));
        }

    }

}
