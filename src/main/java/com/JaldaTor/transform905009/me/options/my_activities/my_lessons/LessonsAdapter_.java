/*
 * Adds view lookup to LessonsAdapter and to its row class through the androidannotations
 * view-change API. A row is usable only after build. The constructor registers the row as a
 * listener on its own notifier. build then calls onFinishInflate, which inflates the row layout
 * into the row and fires that notifier, so onViewChanged fills the thumbnail, title, subtitle and
 * icon fields that bind relies on.
 */
package com.JaldaTor.transform905009.me.options.my_activities.my_lessons;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonsAdapter_
    extends LessonsAdapter
{

    private Context context_;

    private LessonsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static LessonsAdapter_ getInstance_(Context context) {
        return new LessonsAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Empty, so rebind only stores the new context.
     */
    private void init_() {
    }

    public final static class LessonsItemView_
        extends LessonsAdapter.LessonsItemView
        implements HasViews, OnViewChangedListener
    {

        /**
         * Keeps the layout from being inflated twice when onFinishInflate runs again after build.
         */
        private boolean alreadyInflated_ = false;

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public LessonsItemView_(Context context) {
            super(context);
            init_();
        }

        public static LessonsAdapter.LessonsItemView build(Context context) {
            LessonsItemView_ instance = new LessonsItemView_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.my_profile_lessons_list_item, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // The row's own notifier is swapped in just long enough to register this row, then the
            // previous notifier is put back so other registrations are not affected.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Searches only inside this row's own view tree.
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Each id must name a view of the cast type inside the row layout.
            mImvBadgeIcon = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.video_icon);
            mTvTitle = (TextView) hasViews.internalFindViewById(R.id.video_title);
            mTvSubTitle = (TextView) hasViews.internalFindViewById(R.id.video_sub_title);
            mImvRightIcon = (ImageView) hasViews.internalFindViewById(R.id.video_view_right_icon);
        }

    }

}
