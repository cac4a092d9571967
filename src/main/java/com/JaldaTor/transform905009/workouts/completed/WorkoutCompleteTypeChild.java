/*
 * Base class for the metric rows that WorkoutCompleteType adds: subclasses supply value access in
 * float and String form, titles, and the edit and done mode switches. setEtHint and setUnits do
 * nothing by default, so only subclasses that need them override; WorkoutCompleteType calls both
 * on each row it creates.
 */
package com.JaldaTor.transform905009.workouts.completed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class WorkoutCompleteTypeChild extends LinearLayout {

  public WorkoutCompleteTypeChild(Context context) {
    super(context);
  }

  public WorkoutCompleteTypeChild(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WorkoutCompleteTypeChild(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  protected abstract void setEtValue(float text);

  protected abstract void setEtValue(String text);

  protected abstract float getEtValue();

  protected abstract String getValue();

  protected void setEtHint(String s) {

  }

  protected abstract void onEdit();

  protected abstract void onDone();

  protected abstract void setValue(String value);

  protected abstract void setValue(float value);

  protected abstract void setTitle(int string);

  protected abstract void setTitle(String title);

  protected void setUnits(){

  }
}
