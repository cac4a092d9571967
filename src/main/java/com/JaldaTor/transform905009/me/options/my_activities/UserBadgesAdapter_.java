/*
 * Wires UserBadgesAdapter and its row view to their layout. The row constructor registers the row
 * on its own private notifier. build then calls onFinishInflate, which inflates the item layout
 * into the row once and fires the notifier. onViewChanged then looks up the icon and stores it in
 * mImvBadgeIcon. The adapter part only keeps a second reference to the context and has an empty
 * init step that rebind repeats.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserBadgesAdapter_
    extends UserBadgesAdapter
{

    private Context context_;

    private UserBadgesAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserBadgesAdapter_ getInstance_(Context context) {
        return new UserBadgesAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static final class EarnedBadgesItemView_
        extends EarnedBadgesItemView
        implements HasViews, OnViewChangedListener
    {

        /**
         * Makes inflation happen once: build calls onFinishInflate itself, and any later call
         * skips straight to the superclass method.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public EarnedBadgesItemView_(Context context) {
            super(context);
            init_();
        }

        public static EarnedBadgesItemView build(Context context) {
            EarnedBadgesItemView_ instance = new EarnedBadgesItemView_(context);
            instance.onFinishInflate();
            return instance;
        }

        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.my_profile_activity_earned_badges_list_item, this);
                // Fires only the notifier this row registered on, so onViewChanged runs right
                // after the layout is added.
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registration goes to whichever notifier is current, so this row's notifier is
            // swapped in just long enough to register and the previous one is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        public<T extends View> T internalFindViewById(int id) {
            return (T)findViewById(id);
        }

        public void onViewChanged(HasViews hasViews) {
            // The item layout must hold badge_item_icon as an ImageView; another view type makes
            // the cast throw, and a missing id leaves the field null.
            mImvBadgeIcon = ((ImageView) hasViews.internalFindViewById(R.id.badge_item_icon));
        }

    }

}
