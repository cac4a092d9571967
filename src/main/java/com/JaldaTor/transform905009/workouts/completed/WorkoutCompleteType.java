/*
 * Shows one workout section's completion metrics as a LinearLayout: a title, an optional
 * description and one child row per metric, with the row type chosen from the section's timer
 * type. init() needs the view fields already bound (WorkoutCompleteType_ calls it from
 * onViewChanged) and fills the metric container. getWorkoutMetric later copies row values back
 * into the same metric list by position. A header options label toggles all rows between edit and
 * done modes, and its tag records the current mode.
 */
package com.JaldaTor.transform905009.workouts.completed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.workouts.completed.impl.WorkoutCompleteType1ChildImpl;
import com.JaldaTor.transform905009.workouts.completed.impl.WorkoutCompleteType1ChildImpl_;
import com.JaldaTor.transform905009.workouts.completed.impl.WorkoutCompleteType2ChildImpl_;
import com.JaldaTor.transform905009.workouts.completed.impl.WorkoutCompleteType3ChildImpl_;

import java.util.ListIterator;

public class WorkoutCompleteType extends LinearLayout {
  public static final String TAG = "WorkoutCompleteType1";
  TextView mTvTimerTitle;
  TextView mTvTimerDescription;
  TextView mTvOptions;
  TextView mTvTimerQuestion;
  LinearLayout mLlSectionMetricContainer;
  private Context mContext;
  private WorkoutSection mWorkoutSection;
  private DailyWorkoutMetrics mWorkoutMetric;
  /**
   * Set by a constructor, or forced true by getLayoutAsPerTimerType for TA_BA_TA, E_MOM and
   * MAX_REPS; when true, init() ends by putting every row into edit mode.
   */
  private boolean hasToShowOptions;

  public WorkoutCompleteType(Context context, WorkoutSection workoutSection) {
    super(context);
    mContext = context;
    setWorkoutSection(workoutSection);
  }

  public WorkoutCompleteType(Context context, WorkoutSection workoutSection, boolean hasToShowOptions) {
    super(context);
    mContext = context;
    setWorkoutSection(workoutSection);
    this.hasToShowOptions = hasToShowOptions;
  }

  /**
   * The attribute-set constructors leave mWorkoutSection unset, so setWorkoutSection must be
   * called before init() reads it.
   */
  public WorkoutCompleteType(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
  }

  public WorkoutCompleteType(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
  }

  public void setWorkoutSection(WorkoutSection workoutSection) {
    mWorkoutSection = workoutSection;
  }

  void init() {
    try {
      mWorkoutMetric = mWorkoutSection.getWorkoutMetric();
    } catch (Exception e) {
      e.printStackTrace();
    }
    mTvTimerTitle.setText(mWorkoutSection.getSectionName());
    mTvTimerDescription.setVisibility(View.GONE);
    String timerQuestion = WorkoutSection.Helper.getQuestion(mWorkoutSection.getTimerType()).getQuestion();
    mTvTimerQuestion.setVisibility(View.GONE);
    mTvTimerQuestion.setText(timerQuestion);
    // The row type depends only on the section's timer type, so either every metric gets a row or
    // none does. That keeps row i paired with metric i for getWorkoutMetric.
    if (mWorkoutMetric.hasMetrics()) {
      for (DailyWorkoutMetrics.Metric metric : mWorkoutMetric.getMetrics()) {
        // Called once per metric, so setDescription repeats for each type-1 row with the same
        // outcome each time.
        WorkoutCompleteTypeChild layoutAsPerTimerType = getLayoutAsPerTimerType();
        if (layoutAsPerTimerType == null)
          continue;
        layoutAsPerTimerType.setEtHint(metric.getUnit());
        // Type-1 rows get the minutes_completed string formatted with the unit; other row types
        // show the bare unit as their title.
        if (layoutAsPerTimerType instanceof WorkoutCompleteType1ChildImpl)
          layoutAsPerTimerType.setTitle(mContext.getString(R.string.minutes_completed, metric.getUnit()));
        else
          layoutAsPerTimerType.setTitle(metric.getUnit());
        layoutAsPerTimerType.setValue(metric.getValue());
        layoutAsPerTimerType.setUnits();
        mLlSectionMetricContainer.addView(layoutAsPerTimerType);
      }
    }
    // Runs after all rows are added so that onEdit reaches each of them.
    if (hasToShowOptions)
      onEdit();
  }

  private void setDescription() {
    String timerDescription = mWorkoutSection.getCompleteSectionDetail(true);
    // Only a non-empty description makes the view visible, but the text is set in every case.
    if (timerDescription != null && !timerDescription.isEmpty())
      mTvTimerDescription.setVisibility(View.VISIBLE);
    mTvTimerDescription.setText(timerDescription);
  }

  private WorkoutCompleteTypeChild getLayoutAsPerTimerType() {
    // A section with no timer type gets a type-3 row without touching the description or the
    // options flag.
    if (mWorkoutSection.getTimerType() == null) {
      return WorkoutCompleteType3ChildImpl_.build(mContext);
    }
    switch (mWorkoutSection.getTimerType()) {
      case CHIPPER:
      case RTF:
      case COUNT_DOWN:
      case AM_RAP:
      case STEP:
      case ACCELERATOR:
      case STEP_DOWN:
      case STEP_UP:
        setDescription();
        return WorkoutCompleteType1ChildImpl_.build(mContext);
      case TA_BA_TA:
      case E_MOM:
      case MAX_REPS:
        // Side effect: edit mode is forced at the end of init() even when the constructor passed
        // false.
        hasToShowOptions = true;
        return WorkoutCompleteType2ChildImpl_.build(mContext);
      default:
        // Unlisted timer types get no row, and init() skips the metric.
        return null;
    }
  }

  /**
   * Writes each row's current value back into the matching metric by position; metrics without a
   * row keep their current value.
   */
  public DailyWorkoutMetrics getWorkoutMetric() {
    if (mWorkoutMetric.getMetrics() != null) {
      ListIterator<DailyWorkoutMetrics.Metric> listIterator = mWorkoutMetric.getMetrics().listIterator();
      int i = 0;
      while (listIterator.hasNext()) {
        // The cast assumes the container holds only the rows that init() added.
        WorkoutCompleteTypeChild workoutCompleteType1Child = (WorkoutCompleteTypeChild) mLlSectionMetricContainer.getChildAt(i);
        DailyWorkoutMetrics.Metric metric = listIterator.next();
        if (workoutCompleteType1Child != null)
          metric.setValue(workoutCompleteType1Child.getValue());
        i++;
        listIterator.set(metric);
      }
    }
    return mWorkoutMetric;
  }

  void onEditClick() {
    int tag = R.string.edit;
    try {
      // With no tag yet, unboxing null throws and is swallowed, so the first click is treated as
      // edit and enters edit mode.
      tag = (int) mTvOptions.getTag();
    } catch (Exception ignored) {
    }
    switch (tag) {
      case R.string.edit:
        onEdit();
        break;
      case R.string.done:
        onDone();
        break;
    }
  }

  private void onEdit() {
    mTvOptions.setText(R.string.done);
    mTvOptions.setTag(R.string.done);
    // Each child is cast to WorkoutCompleteTypeChild, which holds only while the container
    // contains just the rows added by init().
    for (int i = 0; i < mLlSectionMetricContainer.getChildCount(); i++) {
      WorkoutCompleteTypeChild childAt = (WorkoutCompleteTypeChild) mLlSectionMetricContainer.getChildAt(i);
      childAt.onEdit();
    }
  }

  private void onDone() {
    mTvOptions.setText(R.string.edit);
    mTvOptions.setTag(R.string.edit);
    for (int i = 0; i < mLlSectionMetricContainer.getChildCount(); i++) {
      WorkoutCompleteTypeChild childAt = (WorkoutCompleteTypeChild) mLlSectionMetricContainer.getChildAt(i);
      childAt.onDone();
    }
  }
}
