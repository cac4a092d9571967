/*
 * Extends CustomWheelPicker so it can be created either from a layout or through the static build
 * methods, and wires its views on first inflation. Each constructor registers the instance with
 * its own change notifier. onFinishInflate then inflates the wheel layout into the view once and
 * fires that notifier. The notifier calls onViewChanged, which looks up the wheel and the two
 * buttons, attaches click handlers, and finally runs init().
 */
package com.JaldaTor.transform905009.fragments.picker.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.spinnerwheel.WheelVerticalView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class CustomWheelPicker_<T> extends CustomWheelPicker<T>
    implements HasViews, OnViewChangedListener {

  /**
   * Makes onFinishInflate inflate and bind only once per instance, however many times it is
   * called.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CustomWheelPicker_(Context context) {
    super(context);
    init_();
  }

  public CustomWheelPicker_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public CustomWheelPicker_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  /**
   * Calls onFinishInflate itself because a view built in code is never inflated from XML, so
   * otherwise its children and click handlers would never be set up.
   */
  public static <T> CustomWheelPicker<T> build(Context context) {
    CustomWheelPicker_<T> instance = new CustomWheelPicker_<>(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.common_wheel_picker, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this instance's notifier only while registering, then restores the previous one, so
    // the listener lands on this view's notifier and not on whichever notifier was active.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
        onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static <T> CustomWheelPicker<T> build(Context context, AttributeSet attrs) {
    CustomWheelPicker_<T> instance = new CustomWheelPicker_<>(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static <T> CustomWheelPicker<T> build(Context context, AttributeSet attrs, int defStyle) {
    CustomWheelPicker_<T> instance = new CustomWheelPicker_<>(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mWheelVerticalView = (WheelVerticalView) hasViews.internalFindViewById(R.id.wheel_view);
    View view_cancel = hasViews.internalFindViewById(R.id.cancel);
    View view_save = hasViews.internalFindViewById(R.id.save);

    if (view_cancel != null) {
      view_cancel.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          cancel();
        }
      });
    }
    if (view_save != null) {
      view_save.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          save();
        }
      });
    }
    init();
  }
}
