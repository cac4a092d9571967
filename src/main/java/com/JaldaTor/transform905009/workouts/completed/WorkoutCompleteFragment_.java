/*
 * Extends WorkoutCompleteFragment to wire up the workout-complete screen. In onCreate it reads a
 * DayOfProgram from the arguments and fetches the session, presenter and progress-dialog
 * singletons; it inflates the layout only when the parent supplies no view. Once the view exists,
 * it binds view fields and click handlers and then calls init(). The order matters: onCreate
 * registers this object with its own OnViewChangedNotifier, and onViewCreated fires that notifier,
 * which runs onViewChanged. Activity results are routed by request code to the crop, camera and
 * accelerator handlers, and image picking goes through a permission dispatcher guarded by a
 * one-shot flag.
 */
package com.JaldaTor.transform905009.workouts.completed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.workouts.completed.presenter.impl.WorkoutCompletePresenterImpl_;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutCompleteFragment_
        extends com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The argument key and the result extra key use the same string, so the day argument and the
     * accelerator detail result are both read under that one name.
     */
    public final static String M_DAY_OF_PROGRAM_ARG = "serializable_object";
    public final static String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public final static String OUTPUT_EXTRA = "output";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null in both cases.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One-shot flag that lets getImage tell a first call, which is routed through the permission
     * dispatcher, from a repeat call, which runs the parent's getImage.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ attaches to it, and
        // restores the previous notifier after super.onCreate so other objects keep theirs.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected day and the singletons are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the parent is used as-is; otherwise the layout is inflated without
        // attaching, because the container attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_complete_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every bound view reference so the fragment holds no views after its hierarchy is
        // destroyed; onViewChanged rebinds them the next time a view is created.
        contentView_ = null;
        mExoPlayerWithLoader = null;
        mTvCompletedMessage = null;
        mCvSelfieContainer = null;
        mDeleteImage = null;
        mImSelfie = null;
        mLlAcceleratorContainer = null;
        mIvAcceleratorVideo = null;
        mTvAcceleratorTitle = null;
        mTvAcceleratorSubTitle = null;
        mIvAcceleratorComplete = null;
        detailTextView = null;
        mImageView = null;
        mLlMetric = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each getInstance_ call takes the hosting activity, so this must run while the fragment
        // is attached.
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        mPresenter = WorkoutCompletePresenterImpl_.getInstance_(getActivity());
        mProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds fields and handlers, only after the parent's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkoutCompleteFragment_.FragmentBuilder_ builder() {
        return new WorkoutCompleteFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null here, so these fields may be null; the
        // listeners below are set only on views that were found.
        mExoPlayerWithLoader = (CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.video_view_with_controller);
        mTvCompletedMessage = (TextView) hasViews.internalFindViewById(R.id.workout_complete_msg);
        mCvSelfieContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_selfie_container);
        mDeleteImage = (LinearLayout) hasViews.internalFindViewById(R.id.ll_delete_image);
        mImSelfie = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.workout_complete_selfie_image);
        mLlAcceleratorContainer = (LinearLayout) hasViews.internalFindViewById(R.id.workout_complete_accelerator_container);
        mIvAcceleratorVideo = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.accelerator_video_icon);
        mTvAcceleratorTitle = (TextView) hasViews.internalFindViewById(R.id.accelerator_title);
        mTvAcceleratorSubTitle = (TextView) hasViews.internalFindViewById(R.id.accelerator_sub_title);
        mIvAcceleratorComplete = (LinearLayout) hasViews.internalFindViewById(R.id.im_accelerator_complete);
        detailTextView = (TextView) hasViews.internalFindViewById(R.id.detailTextView);
        mImageView = (ImageView) hasViews.internalFindViewById(R.id.complete_image_view);
        mLlMetric = (LinearLayout) hasViews.internalFindViewById(R.id.workout_complete_metric_body);
        View view_take_selfie = hasViews.internalFindViewById(R.id.rl_take_selfie);
        View view_share_image = hasViews.internalFindViewById(R.id.ll_share_image);
        View view_workout_complete_continue = hasViews.internalFindViewById(R.id.workout_complete_continue);
        if (mLlAcceleratorContainer != null) {
            mLlAcceleratorContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutCompleteFragment_.this.completeAccelerator();
                }
            });
        }
        if (view_take_selfie != null) {
            view_take_selfie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutCompleteFragment_.this.takeSelfie();
                }
            });
        }
        if (view_share_image != null) {
            view_share_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutCompleteFragment_.this.shareImage();
                }
            });
        }
        if (mDeleteImage != null) {
            mDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutCompleteFragment_.this.deleteImage();
                }
            });
        }
        if (view_workout_complete_continue != null) {
            view_workout_complete_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutCompleteFragment_.this.saveWorkout();
                }
            });
        }
        // Called last so that init() sees every field bound and every click handler installed.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments or no key, mDayOfProgram keeps its current value, which is null on
            // a fresh instance.
            if (args.containsKey(M_DAY_OF_PROGRAM_ARG)) {
                mDayOfProgram = ((DayOfProgram) args.getSerializable(M_DAY_OF_PROGRAM_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing data or extras are replaced by an empty Bundle, so handlers get null instead of
        // crashing; for example, request code 12342 with null data calls
        // imageFromCamera(resultCode, null). Request codes not listed are ignored.
        switch (requestCode) {
            case 6709:
                afterCrop(resultCode, (Uri) ((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getParcelable(OUTPUT_EXTRA));
                break;
            case 12342:
                imageFromCamera(resultCode, (Uri) ((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getParcelable(OUTPUT_EXTRA));
                break;
            case 15545:
                onAcceleratorDetail(resultCode, (WorkoutDetail) ((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteFragmentPermissionsDispatcher.onRequestPermissionsResult((com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteFragment) this, requestCode, grantResults);
        // Cleared after the dispatcher handles the result, so the next getImage starts again with
        // the permission check.
        permissionDispatcherCalled_ = false;
    }

    @Override
    void getImage(final Sources source) {
        // Trace: the first call sees the flag false, sets it true and goes to
        // getImageWithPermissionCheck. A later call made before the flag is cleared resets it to
        // false and runs super.getImage(source).
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteFragmentPermissionsDispatcher.getImageWithPermissionCheck((com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteFragment) this, source);
        } else {
            permissionDispatcherCalled_ = false;
            super.getImage(source);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WorkoutCompleteFragment_.FragmentBuilder_, WorkoutCompleteFragment> {

        @Override
        public com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteFragment build() {
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // finds them during onCreate.
            WorkoutCompleteFragment_ fragment_ = new WorkoutCompleteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WorkoutCompleteFragment_.FragmentBuilder_ mDayOfProgram(DayOfProgram mDayOfProgram) {
            // Stored under M_DAY_OF_PROGRAM_ARG, the same key injectFragmentArguments_ reads;
            // putSerializable requires DayOfProgram to be Serializable.
            args.putSerializable(M_DAY_OF_PROGRAM_ARG, mDayOfProgram);
            return this;
        }
    }
}
