/*
 * Adds view binding, collaborator lookup, activity-result unpacking and permission routing to
 * WorkoutCompleteOneDayFragment through the AndroidAnnotations notifier mechanism. onCreate
 * installs this instance's notifier while init_ registers the listener and fetches the session,
 * presenter and dialog instances. onCreateView keeps the root view so internalFindViewById can
 * search it. onViewCreated then fires the notifier, which calls onViewChanged to bind fields,
 * attach click handlers and finally run init(). onDestroyView clears every field that
 * onViewChanged binds, and getImage alternates between a permission check and the real call.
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
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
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

public final class WorkoutCompleteOneDayFragment_ extends WorkoutCompleteOneDayFragment implements HasViews, OnViewChangedListener {
  /**
   * Key under which a Serializable WorkoutDetail is read from the result extras for request code
   * 15545.
   */
  public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";

  /**
   * Key under which a Uri is read from the result extras for request codes 6709 and 12342.
   */
  public static final String OUTPUT_EXTRA = "output";

  /**
   * Notifier owned by this instance; listeners registered while it is installed receive the
   * view-change callback it fires in onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is installed before init_ so that its registerOnViewChangedListener call lands
    // on this instance's notifier. The previous one is restored afterwards so that later
    // registrations by other objects are not captured here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView; onViewChanged then gets null for every id
    // and skips all listener setup.
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated here only when the superclass supplies no view; attachToRoot is false
    // because the fragment machinery adds the returned view to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.workout_complete_fragment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the root makes internalFindViewById return null after destruction, and the nulled
    // fields below stop the fragment holding on to views it no longer shows.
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

  /**
   * Runs while this instance's notifier is installed, so the registration on the next line
   * attaches to it; the four collaborators are looked up from the host activity, so they need an
   * attached fragment.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
    mPresenter = WorkoutCompletePresenterImpl_.getInstance_(getActivity());
    mProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
    mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after super.onViewCreated, so the binding and init() run once the
    // view exists.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static WorkoutCompleteOneDayFragment_.FragmentBuilder_ builder() {
    return new WorkoutCompleteOneDayFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the layout lacks that id, which is why each click listener below
    // is attached only behind a null check.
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
    View view_ll_share_image = hasViews.internalFindViewById(R.id.ll_share_image);
    View view_continue = hasViews.internalFindViewById(R.id.workout_complete_continue);
    if (mLlAcceleratorContainer != null) {
      mLlAcceleratorContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WorkoutCompleteOneDayFragment_.this.completeAccelerator();
        }
      });
    }
    if (view_take_selfie != null) {
      view_take_selfie.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WorkoutCompleteOneDayFragment_.this.takeSelfie();
        }
      });
    }
    if (view_ll_share_image != null) {
      view_ll_share_image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WorkoutCompleteOneDayFragment_.this.shareImage();
        }
      });
    }
    if (mDeleteImage != null) {
      mDeleteImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WorkoutCompleteOneDayFragment_.this.deleteImage();
        }
      });
    }
    if (view_continue != null) {
      view_continue.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WorkoutCompleteOneDayFragment_.this.saveWorkout();
        }
      });
    }
    // Runs last, so init() sees every field bound and every click listener attached.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each handled case substitutes an empty Bundle when data or its extras are null, so the
    // handler receives a null Uri or WorkoutDetail rather than an exception. resultCode is passed
    // through unchanged, and any other request code is left to super alone.
    switch (requestCode) {
      case 6709:
        afterCrop(resultCode,(Uri)(((data != null && data.getExtras() != null)?data.getExtras():new Bundle()).getParcelable(WorkoutCompleteOneDayFragment_.OUTPUT_EXTRA)));
        break;
      case 12342:
        imageFromCamera(resultCode,(Uri)(((data != null && data.getExtras() != null)?data.getExtras():new Bundle()).getParcelable(WorkoutCompleteOneDayFragment_.OUTPUT_EXTRA)));
        break;
      case 15545:
        onAcceleratorDetail(resultCode,((WorkoutDetail)((data != null && data.getExtras() != null)?data.getExtras():new Bundle()).getSerializable(WorkoutCompleteOneDayFragment_.SERIALIZABLE_OBJECT_EXTRA)));
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The dispatcher decides from grantResults whether to proceed; the flag is then reset so the
    // next getImage call starts with a fresh permission check.
    WorkoutCompleteOneDayFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    permissionDispatcherCalled_ = false;
  }

  /**
   * Toggle that tells an outside call to getImage, which goes through the permission dispatcher,
   * from the re-entry that performs the real work.
   */
  private boolean permissionDispatcherCalled_ = false;

  @Override
  void getImage(final Sources sources) {
    // Example: a tap calls getImage with the flag false, so it becomes true and the dispatcher
    // checks permission. If the dispatcher then calls getImage again, the flag is true, so it is
    // reset to false and super.getImage runs.
    if (!permissionDispatcherCalled_) {
      permissionDispatcherCalled_ = true;
      WorkoutCompleteOneDayFragmentPermissionsDispatcher.getImageWithPermissionCheck(this, sources);
    } else {
      permissionDispatcherCalled_ = false;
      super.getImage(sources);
    }
  }

  /**
   * Collects arguments and builds this subclass rather than the plain fragment, so the lifecycle
   * overrides above take effect.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<WorkoutCompleteOneDayFragment_.FragmentBuilder_, WorkoutCompleteOneDayFragment> {
    @Override
    public WorkoutCompleteOneDayFragment build() {
      WorkoutCompleteOneDayFragment_ fragment_ = new WorkoutCompleteOneDayFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
