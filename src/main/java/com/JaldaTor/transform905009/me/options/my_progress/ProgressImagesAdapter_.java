/*
 * Adds view wiring to the adapter and its row view. getInstance_ creates the adapter, and rebind
 * swaps the stored context; init_ does nothing here. ItemView_.build constructs a row, whose
 * constructor registers it with the row's own notifier. build then calls onFinishInflate, which
 * inflates the row layout into the row once and fires the notifier. The notifier calls
 * onViewChanged, which binds the image view the parent class uses in bind.
 */
package com.JaldaTor.transform905009.me.options.my_progress;

import android.content.Context;
import android.view.View;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressImagesAdapter_
    extends ProgressImagesAdapter
{

    private Context context_;

    private ProgressImagesAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ProgressImagesAdapter_ getInstance_(Context context) {
        return new ProgressImagesAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static final class ItemView_
        extends ItemView
        implements HasViews, OnViewChangedListener
    {

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        /**
         * Guards against inflating twice if onFinishInflate is called again, for example by the
         * framework when the view comes from XML.
         */
        private boolean alreadyInflated_ = false;

        public ItemView_(Context context) {
            super(context);
            init_();
        }

        public static ItemView build(Context context) {
            ItemView_ instance = new ItemView_(context);
            // Rows built in code are never inflated by the framework, so onFinishInflate is called
            // directly to inflate and bind the views.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.progress_with_images_item, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registers this row on its own notifier by temporarily making it the static current
            // one, then restores the previous notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            return ((T) findViewById(id));
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // If the layout has no view with this id, the field stays null and bind fails.
            mImvBadgeIcon = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.video_icon));
        }

    }

}
