/*
 * Subclass of CustomDotView that sends one view-changed notification after inflation through the
 * androidannotations OnViewChangedNotifier. Each build factory constructs the view and calls
 * onFinishInflate by hand, because a view created in code is never inflated. Views created from
 * XML reach onFinishInflate through the inflater instead. The alreadyInflated_ flag keeps the
 * notification from firing twice on the same instance.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomDotView_
    extends CustomDotView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomDotView_(Context context) {
        super(context);
        init_();
    }

    public CustomDotView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomDotView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CustomDotView build(Context context) {
        CustomDotView_ instance_ = new CustomDotView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // Listeners are notified before the superclass finishes, and only on the first call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current and then restores the previous one; nothing registers
        // in between, so the shared notifier is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets HasViews lookups resolve ids with the normal view search.
        return findViewById(id);
    }

    public static CustomDotView build(Context context, AttributeSet attrs) {
        CustomDotView_ instance_ = new CustomDotView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CustomDotView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomDotView_ instance_ = new CustomDotView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

}
