/*
 * Supplies the concrete adapter and row view for MyPreviousJournalsAdapter. getInstance_ creates
 * the adapter, and ItemView_ turns an ItemView into a self-inflating view: build creates it,
 * forces onFinishInflate to inflate my_journal_f_list_item into itself, and the notifier then
 * calls onViewChanged to assign the row's view fields by id. Those fields must be set before
 * ItemView.bind runs, which build ensures by inflating before it returns.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPreviousJournalsAdapter_
    extends MyPreviousJournalsAdapter
{

    private Context context_;

    private MyPreviousJournalsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MyPreviousJournalsAdapter_ getInstance_(Context context) {
        return new MyPreviousJournalsAdapter_(context);
    }

    /**
     * Only replaces the stored context and reruns init_, which performs no work.
     */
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
        private boolean alreadyInflated_ = false;

        public ItemView_(Context context) {
            super(context);
            init_();
        }

        public static ItemView build(Context context) {
            ItemView_ instance = new ItemView_(context);
            // The view is created in code rather than from XML, so the framework would not call
            // onFinishInflate; calling it here inflates the layout and binds the fields before the
            // view is returned.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // Guards against inflating a second copy of the layout if onFinishInflate runs again.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.my_journal_f_list_item, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Temporarily installs this view's own notifier so the registration below attaches to
            // it, then restores the previous one so other registrations are unaffected.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Searches this view's own children, which are only present after onFinishInflate has
            // inflated the layout.
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Each cast assumes the id in my_journal_f_list_item has this widget type; a mismatch
            // throws ClassCastException when the row is built.
            mSwipeRevealLayout = ((SwipeRevealLayout) hasViews.internalFindViewById(R.id.swipe_reveal));
            mJournalEntryRow = ((LinearLayout) hasViews.internalFindViewById(R.id.journal_entry_row));
            mTvOwnerName = ((TextView) hasViews.internalFindViewById(R.id.journal_owner_name));
            mImvOwnerProfile = ((ImageView) hasViews.internalFindViewById(R.id.journal_owner_image));
            mTvPostedTime = ((TextView) hasViews.internalFindViewById(R.id.journal_time_duration));
            mTvDescription = ((TextView) hasViews.internalFindViewById(R.id.journal_description));
            mLLJournalEdit = ((TextView) hasViews.internalFindViewById(R.id.journal_edit));
            mLLJournalDelete = ((TextView) hasViews.internalFindViewById(R.id.journal_delete));
            mImageWithLoader = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.journal_content_image));
        }

    }

}
