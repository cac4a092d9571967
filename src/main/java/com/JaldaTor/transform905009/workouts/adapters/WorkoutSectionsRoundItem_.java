/*
 * Builds WorkoutSectionsRoundItem rows: each constructor registers the row with its own notifier,
 * and every build overload then calls onFinishInflate, which inflates the row layout once and
 * notifies, running onViewChanged to assign the child view fields and call update. A row made
 * through build thus has its views ready at once, but values set afterward only appear when update
 * is called again, as addSectionRounds does.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutSectionsRoundItem_
        extends WorkoutSectionsRoundItem
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkoutSectionsRoundItem_(Context context) {
        super(context);
        init_();
    }

    public WorkoutSectionsRoundItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WorkoutSectionsRoundItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WorkoutSectionsRoundItem build(Context context) {
        WorkoutSectionsRoundItem_ instance = new WorkoutSectionsRoundItem_(context);
        // Called directly because a row created in code is not inflated from XML, so the framework
        // would not call onFinishInflate on it.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation and notification to at most once per instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_workout_section_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped for this row's own just while registering, then
        // restored, so the listener lands on this row's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static WorkoutSectionsRoundItem build(Context context, AttributeSet attrs) {
        WorkoutSectionsRoundItem_ instance = new WorkoutSectionsRoundItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WorkoutSectionsRoundItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        WorkoutSectionsRoundItem_ instance = new WorkoutSectionsRoundItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvWorkoutVideo = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.workout_video_icon);
        mLlTextContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_item_row_text_container);
        mTvWorkoutTitle = (TextView) hasViews.internalFindViewById(R.id.workout_title);
        mTvWorkoutSubTitle = (TextView) hasViews.internalFindViewById(R.id.workout_sub_title);
        // Pushes any stored values; right after build nothing is set yet, so the title and
        // subtitle views get null.
        update();
    }
}
