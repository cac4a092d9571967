/*
 * Subclass built on AndroidAnnotations that inflates the intensity row's layout into itself, binds
 * its views and click handler, and then calls init. Each constructor registers this view with its
 * own notifier. onFinishInflate inflates the layout once and fires the notifier, which runs
 * onViewChanged. The static build methods run onFinishInflate straight away, because views created
 * in code never get that callback from the framework.
 */
package com.JaldaTor.transform905009.workouts.guides;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutIntensity;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovementGuideIntensityItem_ extends MovementGuideIntensityItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since build calls onFinishInflate and the framework may call
     * it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MovementGuideIntensityItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MovementGuideIntensityItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public MovementGuideIntensityItem_(Context context, WorkoutIntensity workoutIntensity) {
        super(context, workoutIntensity);
        init_();
    }

    /**
     * Use this instead of the constructor; a bare constructor call leaves the views unbound and
     * init not run.
     */
    public static MovementGuideIntensityItem build(Context context, WorkoutIntensity workoutIntensity) {
        MovementGuideIntensityItem_ instance = new MovementGuideIntensityItem_(context, workoutIntensity);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this LinearLayout, so the layout's views become its children and
            // findViewById can reach them.
            inflate(getContext(), R.layout.workout_movement_guides_intensity_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily makes this view's notifier current so that registerOnViewChangedListener
     * attaches to it, then restores the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children; the result is null before inflation.
        return ((T) findViewById(id));
    }

    public static MovementGuideIntensityItem build(Context context, AttributeSet attrs) {
        MovementGuideIntensityItem_ instance = new MovementGuideIntensityItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MovementGuideIntensityItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        MovementGuideIntensityItem_ instance = new MovementGuideIntensityItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in this row's inflated children. A missing id leaves the field
        // null.
        mImageWithLoader = hasViews.internalFindViewById(R.id.video_icon);
        mLlTextContainer = hasViews.internalFindViewById(R.id.ll_text_container);
        mTvTitle = hasViews.internalFindViewById(R.id.guide_intensity_title);
        {
            View view = hasViews.internalFindViewById(R.id.guide_container);
            // The click is wired only if the layout contains guide_container.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onOpenGuide();
                    }

                });
            }
        }
        // init runs last, because it needs the three fields assigned above.
        init();
    }

}
