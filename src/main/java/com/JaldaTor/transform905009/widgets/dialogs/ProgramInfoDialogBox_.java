/*
 * Inflates and binds the views of ProgramInfoDialogBox. onCreate registers this object with its
 * own notifier. onCreateView inflates custom_program_info_dialog when the parent class returns
 * none. onViewCreated fires the notifier, and onViewChanged then looks up the views, attaches
 * close to the close view and the parent view, and calls init. onDestroyView clears the view
 * references, so they are looked up again for the next view.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgramInfoDialogBox_ extends ProgramInfoDialogBox
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed as the current one only while init_ registers the
        // listener, and the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // ProgramInfoDialogBox.onCreateView returns null, so the layout is always inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.custom_program_info_dialog, container, false);
        }
        return contentView_;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTvDescription = null;
        mTvFooterInfo = null;
        homeLogoIV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which finds views through contentView_, so it has to run
        // after onCreateView has set that field.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvDescription = (TextView) hasViews.internalFindViewById(R.id.program_info);
        mTvFooterInfo = (TextView) hasViews.internalFindViewById(R.id.program_info_footer);
        homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.home_logo_iv);
        // The close and parent views are optional; a missing one simply gets no listener. A tap
        // anywhere on the parent view also closes the dialog.
        View view_close = hasViews.internalFindViewById(R.id.close);
        View view_parentView = hasViews.internalFindViewById(R.id.parent_view);
        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ProgramInfoDialogBox_.this.close();
                }
            });
        }
        if (view_parentView != null) {
            view_parentView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ProgramInfoDialogBox_.this.close();
                }
            });
        }
        // init runs only after the fields are assigned, because it writes to the description,
        // footer and logo views.
        init();
    }

    @Override public <T extends View> T internalFindViewById(int id) {
        // Returns null before inflation and after onDestroyView, so any lookup made then finds
        // nothing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ProgramInfoDialogBox> {

        /**
         * Builds this subclass rather than the base class, so the view binding above takes place,
         * and passes along any builder arguments.
         */
        @Override public ProgramInfoDialogBox build() {
            ProgramInfoDialogBox_ fragment_ = new ProgramInfoDialogBox_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
