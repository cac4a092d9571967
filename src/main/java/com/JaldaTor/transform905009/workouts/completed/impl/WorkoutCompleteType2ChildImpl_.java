/*
 * Adds view binding to the type 2 row: it inflates the type 2 child layout into itself, finds the
 * title, value and edit-field views by id, and then calls init. Each constructor registers the
 * view with its own notifier. onFinishInflate, reached through build or through layout inflation,
 * fires that notifier once so onViewChanged can assign the fields.
 */
package com.JaldaTor.transform905009.workouts.completed.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutCompleteType2ChildImpl_ extends WorkoutCompleteType2ChildImpl implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating so repeated onFinishInflate calls skip the layout while still
     * forwarding to the parent each time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkoutCompleteType2ChildImpl_(Context context) {
        super(context);
        init_();
    }

    public WorkoutCompleteType2ChildImpl_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WorkoutCompleteType2ChildImpl_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates the view in code and calls onFinishInflate directly, since no layout inflation would
     * do it; the returned instance already has its fields bound.
     */
    public static WorkoutCompleteType2ChildImpl build(Context context) {
        WorkoutCompleteType2ChildImpl_ instance = new WorkoutCompleteType2ChildImpl_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.workout_complete_timer_type_2_child, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaced, and that notifier is put back right
        // after this view is registered as a listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast of findViewById; the type the caller expects must match the view declared
        // in the layout, or a ClassCastException follows where the result is used.
        return ((T) findViewById(id));
    }

    public static WorkoutCompleteType2ChildImpl build(Context context, AttributeSet attrs) {
        WorkoutCompleteType2ChildImpl_ instance = new WorkoutCompleteType2ChildImpl_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WorkoutCompleteType2ChildImpl build(Context context, AttributeSet attrs, int defStyleAttr) {
        WorkoutCompleteType2ChildImpl_ instance = new WorkoutCompleteType2ChildImpl_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        mTvValue = ((TextView) hasViews.internalFindViewById(R.id.value));
        mEtValue = ((EditText) hasViews.internalFindViewById(R.id.et_value));
        init();
    }
}
