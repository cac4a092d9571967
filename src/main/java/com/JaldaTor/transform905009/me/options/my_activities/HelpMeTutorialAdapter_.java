/*
 * Adds layout inflation and view lookup to HelpMeTutorialAdapter's row view. build creates a
 * HelpMeTutorialItemView_, whose constructor registers it with its own notifier, then calls
 * onFinishInflate. onFinishInflate inflates the row layout into the view and fires the notifier,
 * so onViewChanged assigns the title and icon fields. The adapter subclass itself only keeps a
 * context: getInstance_ returns a new adapter on each call, and rebind swaps the stored context.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpMeTutorialAdapter_ extends HelpMeTutorialAdapter {
    private Context context_;

    private HelpMeTutorialAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static HelpMeTutorialAdapter_ getInstance_(Context context) {
        return new HelpMeTutorialAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static final class HelpMeTutorialItemView_ extends HelpMeTutorialAdapter.HelpMeTutorialItemView implements HasViews, OnViewChangedListener {
        /**
         * Stops the layout from being inflated twice when onFinishInflate is called more than
         * once.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public HelpMeTutorialItemView_(Context context) {
            super(context);
            init_();
        }

        public static HelpMeTutorialAdapter.HelpMeTutorialItemView build(Context context) {
            HelpMeTutorialItemView_ instance = new HelpMeTutorialItemView_(context);
            // Calling onFinishInflate directly is what fills the view; without it the fields stay
            // null and bind would fail.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.my_profile_help_me_list_item, this);
                // Fires onViewChanged on this view right after inflation, so the lookups find the
                // freshly added children.
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // This view's notifier is swapped in only for the registration, and the previous one
            // is put back straight after.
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
            mTvTitle = (TextView) hasViews.internalFindViewById(R.id.help_me_content_title);
            mImvBadgeIcon = (ImageView) hasViews.internalFindViewById(R.id.help_me_content_icon);
        }
    }
}
