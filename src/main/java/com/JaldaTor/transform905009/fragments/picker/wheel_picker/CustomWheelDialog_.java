/*
 * Subclass of CustomWheelDialog that supplies the view: it inflates the picker layout, finds the
 * wheel and the buttons after the view is created, wires them and then calls init. onCreate
 * registers this instance with its own OnViewChangedNotifier, and onViewCreated fires that
 * notifier, which leads to onViewChanged. onDestroyView drops the view references, and the next
 * view gets bound again through the same path. FragmentBuilder_ creates instances with arguments.
 */
package com.JaldaTor.transform905009.fragments.picker.wheel_picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.spinnerwheel.WheelVerticalView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomWheelDialog_<T> extends CustomWheelDialog<T>
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's own while init_ registers, so the
        // listener lands on onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is null
        // then.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent always returns null, so this line is where the layout is inflated.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.common_wheel_picker_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields stops the destroyed view from being held. A recreated view gets
        // a fresh mWheelVerticalView in onViewChanged.
        mWheelVerticalView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged on this instance, which binds the views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static <T> FragmentBuilder_<T> builder() {
        return new FragmentBuilder_<>();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWheelVerticalView = hasViews.internalFindViewById(R.id.wheel_view);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        View cover_view = hasViews.internalFindViewById(R.id.cover_view);
        View view_save = hasViews.internalFindViewById(R.id.save);

        // The null checks skip ids the layout lacks. A missing cancel, cover or save view simply
        // gets no listener.
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CustomWheelDialog_.this.close();
                }
            });
        }
        if (cover_view != null) {
            cover_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CustomWheelDialog_.this.close();
                }
            });
        }
        if (view_save != null) {
            view_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CustomWheelDialog_.this.save();
                }
            });
        }
        // init runs after mWheelVerticalView is assigned, because it sets the wheel's adapter and
        // listener.
        init();
    }


    public static class FragmentBuilder_<T>
            extends FragmentBuilder<FragmentBuilder_<T>, CustomWheelDialog<T>> {


        @Override
        public CustomWheelDialog<T> build() {
            // The builder's accumulated args become the new fragment's arguments.
            CustomWheelDialog_<T> fragment_ = new CustomWheelDialog_<>();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
