/*
 * Concrete picker that inflates common_wheel_picker into itself, binds its wheel and buttons, and
 * runs init. Each constructor registers this view with its own notifier. The build factories then
 * call onFinishInflate, which inflates the layout once and fires the notifier so onViewChanged can
 * find the views. When the view comes from XML, the framework calls onFinishInflate instead, and
 * alreadyInflated_ keeps the layout from being inflated twice.
 */
package com.JaldaTor.transform905009.on_boarding.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.spinnerwheel.WheelVerticalView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class CustomWheelPicker_<T>
        extends CustomWheelPicker<T>
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so later calls skip inflation and only reach the parent.
     */
    private boolean alreadyInflated_ = false;

    public CustomWheelPicker_(Context context) {
        super(context);
        init_();
    }

    public CustomWheelPicker_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomWheelPicker_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use these factories when creating the picker in code: a bare constructor registers the
     * listener but never inflates the layout or runs init.
     */
    public static <T> CustomWheelPicker<T> build(Context context) {
        CustomWheelPicker_<T> instance_ = new CustomWheelPicker_<>(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_wheel_picker, this);
            // Fires onViewChanged right after inflation, so the views exist when they are looked
            // up.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is installed only while registering, so this view lands on its own notifier
        // before the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own tree, which holds the layout inflated into it.
        return (T) findViewById(id);
    }

    public static <T> CustomWheelPicker<T> build(Context context, AttributeSet attrs) {
        CustomWheelPicker_<T> instance_ = new CustomWheelPicker_<>(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static <T> CustomWheelPicker<T> build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomWheelPicker_<T> instance_ = new CustomWheelPicker_<>(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWheelVerticalView = hasViews.internalFindViewById(R.id.wheel_view);
        {
            View cancel = hasViews.internalFindViewById(R.id.cancel);
            View save = hasViews.internalFindViewById(R.id.save);
            // Cancel hides the picker without reporting; save hides it and reports only if the
            // selection changed.
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomWheelPicker_.this.cancel();
                    }
                });
            }
            if (save != null) {
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomWheelPicker_.this.save();
                    }
                });
            }
        }
        // Runs last because init uses the mWheelVerticalView found above.
        init();
    }
}
