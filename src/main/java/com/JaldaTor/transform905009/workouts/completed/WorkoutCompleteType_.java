/*
 * Makes WorkoutCompleteType usable by inflating workout_complete_timer_type_1 into it, binding its
 * fields and then running init(). Each constructor registers the instance with its own notifier.
 * The build factories call onFinishInflate, which inflates once and notifies, triggering
 * onViewChanged to bind views, wire the options click to onEditClick and call init(). A view
 * created with new and never passed through onFinishInflate has no children and never runs init().
 */
package com.JaldaTor.transform905009.workouts.completed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutCompleteType_ extends WorkoutCompleteType implements HasViews, OnViewChangedListener {
  /**
   * build calls onFinishInflate directly, and the framework calls it for XML-inflated views; this
   * flag keeps the layout from being added twice and init() from running twice.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public WorkoutCompleteType_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public WorkoutCompleteType_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public WorkoutCompleteType_(Context context, WorkoutSection workoutSection) {
    super(context, workoutSection);
    init_();
  }

  public WorkoutCompleteType_(Context context, WorkoutSection workoutSection, boolean hasToShowOptions) {
    super(context, workoutSection,hasToShowOptions);
    init_();
  }

  public static WorkoutCompleteType build(Context context, WorkoutSection workoutSection) {
    WorkoutCompleteType_ instance = new WorkoutCompleteType_(context,workoutSection);
    instance.onFinishInflate();
    return instance;
  }

  public static WorkoutCompleteType build(Context context, WorkoutSection workoutSection, boolean hasToShowOptions) {
    WorkoutCompleteType_ instance = new WorkoutCompleteType_(context,workoutSection,hasToShowOptions);
    instance.onFinishInflate();
    return instance;
  }

  public static WorkoutCompleteType build(Context context, AttributeSet attrs) {
    WorkoutCompleteType_ instance = new WorkoutCompleteType_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static WorkoutCompleteType build(Context context, AttributeSet attrs, int defStyleAttr) {
    WorkoutCompleteType_ instance = new WorkoutCompleteType_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflating into this adds the layout's views as children, so the findViewById lookups in
      // onViewChanged can find them.
      inflate(getContext(), R.layout.workout_complete_timer_type_1, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The registration must land on this instance's notifier, so it is swapped in just for the
    // call and the previous notifier is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches only this view's own children, so it returns null until the layout has been
    // inflated.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mTvTimerTitle = (TextView) hasViews.internalFindViewById(R.id.workout_complete_timer_title);
    mTvOptions = (TextView) hasViews.internalFindViewById(R.id.header_options);
    mTvTimerDescription = (TextView) hasViews.internalFindViewById(R.id.workout_complete_timer_description);
    mTvTimerQuestion = (TextView) hasViews.internalFindViewById(R.id.workout_complete_question);
    mLlSectionMetricContainer = (LinearLayout) hasViews.internalFindViewById(R.id.workout_complete_section_metrics);
    // The click listener is attached only when the header options view exists in the layout.
    if (mTvOptions != null) {
      mTvOptions.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WorkoutCompleteType_.this.onEditClick();
        }
      });
    }
    // Runs after all fields are bound, because init() writes to the title, description, question
    // and container views.
    init();
  }
}
