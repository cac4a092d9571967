/*
 * A subclass that inflates the row layout into itself and fills in the parent's view fields. Each
 * constructor registers this object as a listener on its own notifier. The first call to
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to look
 * up the six child views by id. The static build methods construct an instance and call
 * onFinishInflate at once, so rows made in code are ready for the setters. Rows inflated from XML
 * take the same path when the framework calls onFinishInflate.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovementRowItem_ extends MovementRowItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls skip inflating and rebinding. Without
     * it, a repeated call would add a second copy of the layout's children to this row.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MovementRowItem_(Context context) {
        super(context);
        init_();
    }

    public MovementRowItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MovementRowItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MovementRowItem build(Context context) {
        MovementRowItem_ instance = new MovementRowItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Uses this view as the root, so the layout's children become direct children of this
            // LinearLayout and findViewById on this view finds them.
            inflate(getContext(), R.layout.movement_detail_activity_content_item, this);
            // Must come after the inflate, because onViewChanged looks the children up by id and
            // would get null before they exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Briefly makes this instance's notifier the current one, so that
     * registerOnViewChangedListener attaches this view to it rather than to whatever notifier an
     * enclosing component has installed. The previous notifier is then restored so that
     * component's own registrations are not disturbed.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The caller's target type decides T, so pairing an id with the wrong view type fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static MovementRowItem build(Context context, AttributeSet attrs) {
        MovementRowItem_ instance = new MovementRowItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MovementRowItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        MovementRowItem_ instance = new MovementRowItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        workout_title = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.workout_title));
        workout_sub_title = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.workout_sub_title));
        workout_video_icon = ((CustomImageWithLoader) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.workout_video_icon));
        workout_detail_arrow = ((LinearLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.workout_detail_arrow));
        complete_image_view = ((ImageView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.complete_image_view));
        detailTextView = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.detailTextView));
    }
}
