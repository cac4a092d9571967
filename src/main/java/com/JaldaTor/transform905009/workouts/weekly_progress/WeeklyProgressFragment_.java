/*
 * Wires the weekly progress screen to its layout, its arguments and its collaborators, as a
 * subclass of WeeklyProgressFragment. onCreate installs this instance's OnViewChangedNotifier
 * while init_ registers the listener, reads the arguments and fetches the dialog and presenter.
 * onCreateView supplies the view, and onViewCreated fires onViewChanged, which binds every view
 * field, attaches click handlers and finally calls init(). onDestroyView clears those fields so
 * the next view rebinds them. Activity results, permission results and getImage are routed to the
 * parent's handlers, and FragmentBuilder_ packs the Bundle that injectFragmentArguments_ reads
 * back.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProfileImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.JaldaTor.transform905009.workouts.completed.impl.WorkoutCompleteType3ChildImpl;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl.WorkoutProgressPresenterImpl_;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyProgressFragment_
    extends WeeklyProgressFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them, so both sides must use these same constants.
     */
    public static final String M_WORKOUT_DETAIL_ARG = "mWorkoutDetail";
    public static final String IS_FIRST_ARG = "isFirst";
    /**
     * Extra key read from the result Intent for both request codes handled in onActivityResult.
     */
    public static final String OUTPUT_EXTRA = "output";
    private View contentView_;
    /**
     * Collects listeners registered during onCreate and notifies them once the view exists, in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the old
        // one, so the registration inside init_ lands on this fragment's notifier; the old
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments, dialog and presenter are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView; lookups then return
        // null and onViewChanged skips listeners for missing views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins, and the layout is inflated only when the parent returns null;
        // attachToRoot is false because the fragment framework adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_weekly_progress_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old hierarchy be freed while the fragment
        // instance lives on; these fields read null until the next onViewChanged binds them again.
        contentView_ = null;
        mVideoView = null;
        mTvDay = null;
        skipProgress = null;
        mFrontImage = null;
        mCustomImage = null;
        mBackImage = null;
        mRgOptions = null;
        mCompleteType3Child = null;
        mEtNeck = null;
        mEtChest = null;
        mEtWaist = null;
        mEtHips = null;
        mEtThigh = null;
        mEtBiceps = null;
        ivYoutube = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Both objects are built from the host activity, which is available here because onCreate
        // runs after the fragment is attached.
        mProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mPresenter = WorkoutProgressPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent's onViewCreated, passing this fragment as the HasViews source
        // for lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view type declared in the layout; a different type under the same
        // id throws ClassCastException here.
        mVideoView = ((CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.custom_video_view));
        mTvDay = ((TextView) hasViews.internalFindViewById(R.id.progress_day));
        skipProgress = ((TypefaceTextView) hasViews.internalFindViewById(R.id.skip_progress));
        mFrontImage = ((CustomProfileImageWithLoader) hasViews.internalFindViewById(R.id.weekly_front_pic));
        mCustomImage = ((CustomProfileImageWithLoader) hasViews.internalFindViewById(R.id.weekly_custom_pic));
        mBackImage = ((CustomProfileImageWithLoader) hasViews.internalFindViewById(R.id.weekly_back_pic));
        mRgOptions = ((RadioGroup) hasViews.internalFindViewById(R.id.weekly_measurement_options));
        mCompleteType3Child = ((WorkoutCompleteType3ChildImpl) hasViews.internalFindViewById(R.id.et_weekly_wight));
        mEtNeck = ((EditText) hasViews.internalFindViewById(R.id.weekly_measurement_neck));
        mEtChest = ((EditText) hasViews.internalFindViewById(R.id.weekly_measurement_chest));
        mEtWaist = ((EditText) hasViews.internalFindViewById(R.id.weekly_measurement_waist));
        mEtHips = ((EditText) hasViews.internalFindViewById(R.id.weekly_measurement_hips));
        mEtThigh = ((EditText) hasViews.internalFindViewById(R.id.weekly_measurement_right_thigh));
        mEtBiceps = ((EditText) hasViews.internalFindViewById(R.id.weekly_measurement_right_biceps));
        ivYoutube = ((ImageView) hasViews.internalFindViewById(R.id.iv_youtube));
        // These two views only need click handlers, so they stay local instead of becoming fields.
        View view_tips = hasViews.internalFindViewById(R.id.weekly_progress_tips);
        View view_record_progress = hasViews.internalFindViewById(R.id.record_progress);
        // Each handler is attached only when its id exists in the layout, so a missing view
        // quietly gets no click behaviour.
        if (skipProgress!= null) {
            skipProgress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyProgressFragment_.this.onSkipPress(view);
                }

            }
            );
        }
        if (view_tips!= null) {
            view_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyProgressFragment_.this.showTipVideo();
                }

            }
            );
        }
        // Front, back and custom pictures share images(view), receiving the tapped view so the
        // handler gets which picture was clicked.
        if (mFrontImage!= null) {
            mFrontImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyProgressFragment_.this.images(view);
                }

            }
            );
        }
        if (mBackImage!= null) {
            mBackImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyProgressFragment_.this.images(view);
                }

            }
            );
        }
        if (mCustomImage!= null) {
            mCustomImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyProgressFragment_.this.images(view);
                }

            }
            );
        }
        if (view_record_progress!= null) {
            view_record_progress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyProgressFragment_.this.onRecordProgress();
                }

            }
            );
        }
        // init() runs last, after every field is bound and every listener is attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, or without a given key, mWorkoutDetail and isFirst keep their field
        // defaults.
        if (args!= null) {
            if (args.containsKey(M_WORKOUT_DETAIL_ARG)) {
                mWorkoutDetail = ((WorkoutDetail) args.getSerializable(M_WORKOUT_DETAIL_ARG));
            }
            if (args.containsKey(IS_FIRST_ARG)) {
                isFirst = args.getBoolean(IS_FIRST_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than these two reach only the parent's handler.
        switch (requestCode) {
            case 6709:
                // A missing Intent or extras becomes an empty Bundle, so the handler gets a null
                // Uri instead of a NullPointerException; resultCode is passed on unchanged.
                Bundle extras = (data != null && data.getExtras()!= null)?data.getExtras():new Bundle();
                afterCrop(resultCode, (Uri) extras.getParcelable(OUTPUT_EXTRA));
                break;
            case 12342:
                extras = (data != null && data.getExtras()!= null)?data.getExtras():new Bundle();
                imageFromCamera(resultCode, (Uri) extras.getParcelable(OUTPUT_EXTRA));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        WeeklyProgressFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Reset after each permission result so the next getImage call goes through the permission
        // check again.
        permissionDispatcherCalled_ = false;
    }

    @Override
    void getImage(final Sources src) {
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            WeeklyProgressFragmentPermissionsDispatcher.getImageWithPermissionCheck(WeeklyProgressFragment_.this, src);
        } else {
            permissionDispatcherCalled_ = false;
            super.getImage(src);
        }
    }

    private boolean permissionDispatcherCalled_;

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WeeklyProgressFragment>
    {


        @Override
        public WeeklyProgressFragment build() {
            // Builds this subclass rather than the parent, so the argument injection and view
            // binding above take effect.
            WeeklyProgressFragment_ fragment_ = new WeeklyProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored with putSerializable, so the WorkoutDetail passed in must be Serializable; each
         * setter returns the builder for chaining.
         */
        public FragmentBuilder_ mWorkoutDetail(WorkoutDetail mWorkoutDetail) {
            args.putSerializable(M_WORKOUT_DETAIL_ARG, mWorkoutDetail);
            return this;
        }

        public FragmentBuilder_ isFirst(boolean isFirst) {
            args.putBoolean(IS_FIRST_ARG, isFirst);
            return this;
        }

    }

}
