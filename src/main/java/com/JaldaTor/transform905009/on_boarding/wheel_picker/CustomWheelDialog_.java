/*
 * Concrete wheel dialog that inflates the date-of-birth wheel layout, looks up its views and wires
 * its buttons through the AndroidAnnotations OnViewChangedNotifier. onCreate registers this
 * fragment with its own notifier. Once the view exists, onViewCreated fires that notifier, and
 * onViewChanged then binds the wheel and header, attaches close to the cancel button and the cover
 * view, attaches save to the save button, and runs init. onDestroyView drops the view references,
 * so a recreated view is bound afresh.
 */
package com.JaldaTor.transform905009.on_boarding.wheel_picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.spinnerwheel.WheelVerticalView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomWheelDialog_<T>
        extends CustomWheelDialog<T>
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: it reaches only the listeners registered while it was installed as
     * the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the span of init_, so that registration lands on
        // this fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns null, so the common_date_of_birth_wheel_picker_dialog layout is used.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.common_date_of_birth_wheel_picker_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields are cleared along with the content view, so none of them points into the
        // old view tree.
        mWheelVerticalView = null;
        tv_header = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so every lookup in it sees the inflated
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder alternative to CustomWheelDialog.newInstance; the builder's argument bundle is set
     * on the fragment it builds.
     */
    public static <T> FragmentBuilder_<T> builder() {
        return new FragmentBuilder_<>();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWheelVerticalView = hasViews.internalFindViewById(R.id.wheel_view);
        tv_header = hasViews.internalFindViewById(R.id.tv_header);
        {
            // Missing views are tolerated: each listener is attached only if its view was found.
            View view = hasViews.internalFindViewById(R.id.cancel);
            // Tapping the cover view closes without reporting, the same as cancel.
            View coverView = hasViews.internalFindViewById(R.id.cover_view);
            View view_save = hasViews.internalFindViewById(R.id.save);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomWheelDialog_.this.close();
                    }
                });
            }
            if (coverView != null) {
                coverView.setOnClickListener(new View.OnClickListener() {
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
        }
        // init needs mWheelVerticalView and tv_header, which are set above, so it has to run last.
        init();
    }

    public static class FragmentBuilder_<T>
            extends FragmentBuilder<FragmentBuilder_<T>, CustomWheelDialog<T>> {

        @Override
        public CustomWheelDialog<T> build() {
            // args is the FragmentBuilder's bundle, set as the fragment's arguments.
            CustomWheelDialog_<T> fragment_ = new CustomWheelDialog_<>();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
