/*
 * Adds view binding to the type 1 row: it inflates the type 1 child layout into itself, finds the
 * title, value, options and edit-field views by id, then runs init. The constructors register the
 * view as a listener on its own notifier. onFinishInflate, reached from build or from layout
 * inflation, fires that notifier once, so onViewChanged binds the fields before init uses them.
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

public final class WorkoutCompleteType1ChildImpl_ extends WorkoutCompleteType1ChildImpl implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so a second onFinishInflate call does not add the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkoutCompleteType1ChildImpl_(Context context) {
        super(context);
        init_();
    }

    public WorkoutCompleteType1ChildImpl_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WorkoutCompleteType1ChildImpl_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WorkoutCompleteType1ChildImpl build(Context context) {
        WorkoutCompleteType1ChildImpl_ instance = new WorkoutCompleteType1ChildImpl_(context);
        // Inflation is triggered by hand here because a view created in code gets no
        // onFinishInflate call from the framework.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.workout_complete_timer_type_1_child, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in as the current one just long enough to register the
        // listener, then restores the prior notifier so the registration touches no other
        // notifier.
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
        return ((T) findViewById(id));
    }

    public static WorkoutCompleteType1ChildImpl build(Context context, AttributeSet attrs) {
        WorkoutCompleteType1ChildImpl_ instance = new WorkoutCompleteType1ChildImpl_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WorkoutCompleteType1ChildImpl build(Context context, AttributeSet attrs, int defStyleAttr) {
        WorkoutCompleteType1ChildImpl_ instance = new WorkoutCompleteType1ChildImpl_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        mTvValue = ((TextView) hasViews.internalFindViewById(R.id.value));
        mTvOptions = ((TextView) hasViews.internalFindViewById(R.id.options));
        mEtValue = ((EditText) hasViews.internalFindViewById(R.id.et_value));
        // Runs only after all four fields are assigned, since init and the onEdit it calls
        // dereference the options label, value text and edit field.
        init();
    }
}
