/*
 * Generated subclass that supplies ProgressFragment's view plumbing: it inflates
 * my_profile_progress_f when the parent returns no view, looks up each widget by id, wires click
 * handlers for the week arrows, the update button and both photos, then calls init. The progress
 * dialog, presenter and beforeView are set up in onCreate while a temporary OnViewChangedNotifier
 * is installed, which registers this fragment for the view-changed callback that onViewCreated
 * fires later. onDestroyView nulls the content view and every bound widget after the parent's
 * teardown, and request code 15044 routes activity results to onProgressResult.
 */
package com.JaldaTor.transform905009.me.options.my_progress;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.presenter.impl.ProgressPresenterImpl_;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressFragment_ extends ProgressFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ register with this fragment's own
        // notifier; restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks each widget before hooking clicks.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it supplies one; otherwise inflates the progress layout
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile_progress_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Parent teardown runs first so presenter.onDestroy sees live views; nulling afterwards
        // keeps the statically cached fragment from holding the old view tree.
        super.onDestroyView();
        contentView_ = null;
        mLlProgressWeekHeader = null;
        mImvNextView = null;
        mTvProgressWeek = null;
        mImvPreviousView = null;
        mProgressPics = null;
        mProgressPicOptions = null;
        mTvBeforeWeek = null;
        mImVBefore = null;
        mTvAfterWeek = null;
        mImVAfter = null;
        mProgressTypeOptions = null;
        mUpdateProgress = null;
    }

    /**
     * Runs before super.onCreate, so the dialog, presenter and beforeView are ready before the
     * base class's own creation work.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mProgressPresenter = ProgressPresenterImpl_.getInstance_(getActivity());
        beforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view exists so onViewChanged can resolve widgets against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProgressFragment_.FragmentBuilder_ builder() {
        return new ProgressFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLlProgressWeekHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_week_header));
        mImvNextView = ((ImageView) hasViews.internalFindViewById(R.id.move_to_next_week));
        mTvProgressWeek = ((TextView) hasViews.internalFindViewById(R.id.progress_week));
        mImvPreviousView = ((ImageView) hasViews.internalFindViewById(R.id.move_to_previous_week));
        mProgressPics = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_progress_pics));
        mProgressPicOptions = ((RadioGroup) hasViews.internalFindViewById(R.id.progress_pics_options));
        mTvBeforeWeek = ((TextView) hasViews.internalFindViewById(R.id.pick_before_week));
        mImVBefore = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.pick_before));
        mTvAfterWeek = ((TextView) hasViews.internalFindViewById(R.id.pick_after_week));
        mImVAfter = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.pick_after));
        mProgressTypeOptions = ((RadioGroup) hasViews.internalFindViewById(R.id.progress_type_options));
        mUpdateProgress = ((TextView) hasViews.internalFindViewById(R.id.update_progress));
        if (mImvNextView!= null) {
            mImvNextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressFragment_.this.nextWeek();
                }

            }
            );
        }
        if (mImvPreviousView!= null) {
            mImvPreviousView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressFragment_.this.previousWeek();
                }

            }
            );
        }
        if (mUpdateProgress!= null) {
            mUpdateProgress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressFragment_.this.updateProgress();
                }

            }
            );
        }
        if (mImVBefore!= null) {
            mImVBefore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressFragment_.this.onProgressPics();
                }

            }
            );
        }
        if (mImVAfter!= null) {
            mImVAfter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProgressFragment_.this.onProgressPics();
                }

            }
            );
        }
        // Called last so every widget and click handler is in place before init hands this view to
        // the presenter.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 15044 reaches onProgressResult; any other code gets just the parent's
        // handling.
        switch (requestCode) {
            case 15044:
                onProgressResult(resultCode);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProgressFragment_.FragmentBuilder_ , ProgressFragment >
    {



        @Override
        public ProgressFragment build() {
            ProgressFragment_ fragment_ = new ProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
