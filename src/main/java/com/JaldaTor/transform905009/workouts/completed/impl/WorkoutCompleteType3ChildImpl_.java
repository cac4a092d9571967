/*
 * A custom view that inflates the type 3 workout-complete layout into itself, binds its child
 * views into fields of WorkoutCompleteType3ChildImpl, and injects two user-session singletons.
 * Each constructor calls init_, which registers this view on its own OnViewChangedNotifier and
 * fills the session fields. onFinishInflate then inflates the layout once and fires that notifier.
 * The notifier calls onViewChanged, which looks up the views, attaches the click handler and
 * finally calls init(). The static build methods exist for views created in code, where nothing
 * else would trigger onFinishInflate.
 */
package com.JaldaTor.transform905009.workouts.completed.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutCompleteType3ChildImpl_
        extends WorkoutCompleteType3ChildImpl
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is reached both from build
     * and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkoutCompleteType3ChildImpl_(Context context) {
        super(context);
        init_();
    }

    public WorkoutCompleteType3ChildImpl_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WorkoutCompleteType3ChildImpl_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view constructed in code gets no such call from a
     * layout inflater.
     */
    public static WorkoutCompleteType3ChildImpl build(Context context) {
        WorkoutCompleteType3ChildImpl_ instance = new WorkoutCompleteType3ChildImpl_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.workout_complete_timer_type_3_child, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration below attaches to whichever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is restored afterwards,
        // leaving any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sessions are assigned before inflation, so they are already set when init() runs from
        // onViewChanged.
        mUserSession = UserSessionImpl_.getInstance_(getContext());
        mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type must match the view stored under
        // that id.
        return (T) findViewById(id);
    }

    public static WorkoutCompleteType3ChildImpl build(Context context, AttributeSet attrs) {
        WorkoutCompleteType3ChildImpl_ instance = new WorkoutCompleteType3ChildImpl_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WorkoutCompleteType3ChildImpl build(Context context, AttributeSet attrs, int defStyleAttr) {
        WorkoutCompleteType3ChildImpl_ instance = new WorkoutCompleteType3ChildImpl_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is missing from the inflated layout, and the field
        // then stays null.
        mLlTitleContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.weight_header));
        mTvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        mDropDown = ((ImageView) hasViews.internalFindViewById(R.id.drop_down));
        mTvValue = ((TextView) hasViews.internalFindViewById(R.id.value));
        mEtValue = ((EditText) hasViews.internalFindViewById(R.id.et_value));
        mRgOptions = ((RadioGroup) hasViews.internalFindViewById(R.id.measurement_weight_options));
        mLLContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.type_3_et_container));
        mWeightContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.type_3_value_container));
        {
            // A tap on the value container is routed to onEditClick, and no listener is set if the
            // container is absent.
            View view = hasViews.internalFindViewById(R.id.type_3_value_container);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutCompleteType3ChildImpl_.this.onEditClick();
                    }

                }
                );
            }
        }
        // Runs last, so init() can rely on every bound field and on the click listener being in
        // place.
        init();
    }

}
