/*
 * Adds layout inflation and view lookup to JournalEntriesAdapter's row view, and wires its share
 * click. BadgesItemView_.build constructs the view, which registers with its own notifier, then
 * calls onFinishInflate to inflate the journal row layout once and fire onViewChanged.
 * onViewChanged assigns the title, description, icon and share fields, and routes share clicks to
 * shareJournal. getInstance_ returns a new adapter on each call, and rebind only replaces the
 * stored context.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomCircularImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JournalEntriesAdapter_ extends JournalEntriesAdapter {
    private Context context_;

    private JournalEntriesAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static JournalEntriesAdapter_ getInstance_(Context context) {
        return new JournalEntriesAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static final class BadgesItemView_ extends JournalEntriesAdapter.BadgesItemView implements HasViews, OnViewChangedListener {
        /**
         * Stops a second onFinishInflate call from inflating the layout again into the same view.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public BadgesItemView_(Context context) {
            super(context);
            init_();
        }

        public static JournalEntriesAdapter.BadgesItemView build(Context context) {
            BadgesItemView_ instance = new BadgesItemView_(context);
            // The fields are only filled by this call. The adapter relies on build because the
            // bind overloads read every field without null checks.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.my_profile_activity_journal_list_item, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // The notifier is swapped only around the registration, so this view, and not the
            // current global notifier, receives the later notifyViewChanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            mTvBadgeTitle = (TextView) hasViews.internalFindViewById(R.id.badge_item_title);
            mTvBadgeDescription = (TextView) hasViews.internalFindViewById(R.id.badge_item_description);
            mImvBadgeIcon = (CustomCircularImageWithLoader) hasViews.internalFindViewById(R.id.badge_item_icon);
            mImvShare = (ImageView) hasViews.internalFindViewById(R.id.share_journal);
            // The click handler passes the clicked view itself, so shareJournal can read the tag
            // that the last bind set on it.
            if (mImvShare != null) {
                mImvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BadgesItemView_.this.shareJournal(view);
                    }
                });
            }
        }
    }
}
