/*
 * Shows the progress-update pop-up as a fragment that subclasses ProgressUpdatePopBox, inflating
 * my_progress_pop_up when the parent supplies no view. Calls run in a fixed order: onCreate
 * registers this fragment with its own notifier and fetches the workout session, onCreateView
 * keeps the root view, and onViewCreated fires the notifier. The notifier calls onViewChanged,
 * which looks up the parent's view fields by id, wires click handlers to close, ok, remindMeLater
 * and showInfo, and then calls init. onDestroyView clears the root and every bound field, and
 * builder() makes instances of this subclass.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressUpdatePopBox_ extends ProgressUpdatePopBox implements HasViews, OnViewChangedListener {

    /**
     * Root of the fragment's layout; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById searches only inside it.
     */
    private View contentView_;

    /**
     * Owned by this fragment, so only listeners registered while it is swapped in during onCreate
     * receive its view-changed callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener inside init_ attach this fragment to its
        // own notifier, and the previous notifier is put back afterwards so later registrations
        // elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the session field is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            // With no root view every lookup yields null, and the null checks in onViewChanged
            // then skip attaching listeners.
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority, and the layout is inflated only as a fallback;
        // attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_progress_pop_up, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment instance lives on; a new onCreateView and onViewCreated bind them again.
        contentView_ = null;
        mTvProgressHeading = null;
        mTvProgressWeekNumber = null;
        mTvDescription = null;
        mTvRemindMeLater = null;
        mBtnProgressUpdate = null;
        mTvBeforeWeek = null;
        mTvAfterWeek = null;
        iv_info = null;
        mImVBefore = null;
        mImVAfter = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is used here, during onCreate, when the fragment is attached to its
        // activity.
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so contentView_ is already set, letting onViewChanged find the views
        // through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null rather than throwing.
        mTvProgressHeading = (TextView) hasViews.internalFindViewById(R.id.progress_pop_heading);
        mTvProgressWeekNumber = (TextView) hasViews.internalFindViewById(R.id.progress_pop_week_number);
        mTvDescription = (TextView) hasViews.internalFindViewById(R.id.progress_pop_description);
        mTvRemindMeLater = (TextView) hasViews.internalFindViewById(R.id.progress_pop_remind_me);
        mBtnProgressUpdate = (Button) hasViews.internalFindViewById(R.id.update_progress);
        mTvBeforeWeek = (TextView) hasViews.internalFindViewById(R.id.pick_before_week);
        mTvAfterWeek = (TextView) hasViews.internalFindViewById(R.id.pick_after_week);
        iv_info = (ImageView) hasViews.internalFindViewById(R.id.iv_info);
        mImVBefore = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.pick_before);
        mImVAfter = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.pick_after);
        View view_close = hasViews.internalFindViewById(R.id.close);
        View view_parent = hasViews.internalFindViewById(R.id.parent_view);
        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressUpdatePopBox_.this.close();
                }
            });
        }
        // Both the close view and parent_view call close(), so tapping the background dismisses
        // the pop-up just as the close control does.
        if (view_parent != null) {
            view_parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressUpdatePopBox_.this.close();
                }
            });
        }
        if (mBtnProgressUpdate != null) {
            mBtnProgressUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressUpdatePopBox_.this.ok();
                }
            });
        }
        if (mTvRemindMeLater != null) {
            mTvRemindMeLater.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressUpdatePopBox_.this.remindMeLater();
                }
            });
        }
        if (iv_info != null) {
            iv_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressUpdatePopBox_.this.showInfo();
                }
            });
        }
        // init runs last, after every field is bound and every click listener is attached.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProgressUpdatePopBox> {

        @Override
        public ProgressUpdatePopBox build() {
            ProgressUpdatePopBox_ fragment_ = new ProgressUpdatePopBox_();
            // The builder's accumulated arguments are set before the fragment is returned, so they
            // are readable from getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
