/*
 * Creates WorkoutRowItem rows and binds their child views. Every constructor registers the new
 * instance with its own notifier. Each static build method then calls onFinishInflate, which
 * inflates the row layout into the view once and fires the notifier. onViewChanged then looks up
 * the image and text views and calls init.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutRowItem_
        extends WorkoutRowItem
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the row layout twice when onFinishInflate runs both from build and
     * from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkoutRowItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static WorkoutRowItem build(Context context, WorkoutSection workoutSection) {
        WorkoutRowItem_ instance = new WorkoutRowItem_(context, workoutSection);
        instance.onFinishInflate();
        return instance;
    }

    public static WorkoutRowItem build(Context context, AttributeSet attrs, int defStyle) {
        WorkoutRowItem_ instance = new WorkoutRowItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static WorkoutRowItem build(Context context, AttributeSet attrs) {
        WorkoutRowItem_ instance = new WorkoutRowItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this view as root, the layout's children are added directly under this
            // RelativeLayout.
            inflate(getContext(), R.layout.item_workout_others_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in for a moment so the registration goes to this instance's
        // notifier, and the old one is restored so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public WorkoutRowItem_(Context context, WorkoutSection workoutSection) {
        super(context, workoutSection);
        init_();
    }

    public WorkoutRowItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own hierarchy, so lookups succeed only after the row layout
        // has been inflated.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImageWithLoader = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.workout_video_icon));
        mTvTitle = ((TextView) hasViews.internalFindViewById(R.id.workout_title));
        mTvSubTitle = ((TextView) hasViews.internalFindViewById(R.id.workout_sub_title));
        init();
    }

}
