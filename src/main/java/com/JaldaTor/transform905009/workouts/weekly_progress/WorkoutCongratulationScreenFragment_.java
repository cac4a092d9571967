/*
 * Adds view binding, fragment-argument injection and click wiring to
 * WorkoutCongratulationScreenFragment through the AndroidAnnotations API. onCreate makes this
 * instance's notifier current while init_ registers the fragment, reads mWorkoutDetail from the
 * arguments, gets the progress dialog and presenter and calls beforeView. After the view exists,
 * onViewCreated notifies onViewChanged, which binds every view field, attaches click listeners
 * that forward to the parent's action methods and then calls init(). onDestroyView drops those
 * references. onActivityResult unpacks result extras for two request codes.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.widgets.CustomCircularImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl.WorkoutCongratulationPresenterImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutCongratulationScreenFragment_
  extends WorkoutCongratulationScreenFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Each constant equals a string literal used below: the argument key in injectFragmentArguments_
   * and the builder, and the result-extra keys in onActivityResult.
   */
  public static final String M_WORKOUT_DETAIL_ARG = "mWorkoutDetail";
  public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
  public static final String UNIT_EXTRA = "unit";
  public static final String VALUE_EXTRA = "value";
  /**
   * Set by onCreateView and cleared by onDestroyView, so internalFindViewById works only while a
   * view hierarchy exists.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier makes onViewChangedNotifier_ the current notifier, so the registration
    // inside init_ lands on this fragment's own notifier. Restoring the previous one afterwards
    // leaves other objects created later on the same thread unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Runs before super.onCreate, so the presenter, dialog and workout detail are already set when
    // the parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    // Before onCreateView or after onDestroyView this returns null, which leaves the fields null
    // and makes onViewChanged skip wiring those listeners.
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The parent's view is preferred. The layout is inflated only when the parent returns null,
    // with attachToRoot false because the fragment framework attaches the returned view itself.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.workout_weekly_congratulations_fragment, container, false);
    }
    return this.contentView_;
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing the root and every bound view keeps a fragment that outlives its view from holding
    // the old hierarchy.
    this.contentView_ = null;
    this.mVideoView = null;
    this.mTvDescription = null;
    this.mImVBadgeIcon = null;
    this.mTvBadgeDescription = null;
    this.mTvBodyGoal = null;
    this.mImVBefore = null;
    this.mImVAfter = null;
    this.mTvWeightLooseGoal = null;
    this.mLlShowWeightLoose = null;
    this.mTvLoseWeight = null;
    this.mTvLeanShredded = null;
    this.mTvMaintain = null;
    this.mTvGain = null;
    this.mLlShowOther = null;
    this.mLlShowEndProgram = null;
    this.mTvContinueToNextPhase = null;
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // This calls onViewChanged on the listener registered in init_, which is this fragment.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup goes through internalFindViewById. A view ID missing from the layout leaves its
    // field null.
    this.mVideoView = ((CustomExoPlayerWithLoader)hasViews.internalFindViewById(R.id.custom_video_view));
    this.mTvDescription = ((TextView)hasViews.internalFindViewById(R.id.congratulation_description));
    this.mImVBadgeIcon = ((CustomCircularImageWithLoader)hasViews.internalFindViewById(R.id.badge_icon));
    this.mTvBadgeDescription = ((TextView)hasViews.internalFindViewById(R.id.badge_item_description));
    this.mTvBodyGoal = ((TextView)hasViews.internalFindViewById(R.id.select_another_body_goal));
    this.mImVBefore = ((CustomCircularImageWithLoader)hasViews.internalFindViewById(R.id.pick_before));
    this.mImVAfter = ((CustomCircularImageWithLoader)hasViews.internalFindViewById(R.id.pick_after));
    this.mTvWeightLooseGoal = ((TextView)hasViews.internalFindViewById(R.id.et_weight_loose_goal_weight));
    this.mLlShowWeightLoose = ((LinearLayout)hasViews.internalFindViewById(R.id.show_weight_loose));
    this.mTvLoseWeight = ((TextView)hasViews.internalFindViewById(R.id.loose_weight));
    this.mTvLeanShredded = ((TextView)hasViews.internalFindViewById(R.id.lean_shredded));
    this.mTvMaintain = ((TextView)hasViews.internalFindViewById(R.id.maintain_weight));
    this.mTvGain = ((TextView)hasViews.internalFindViewById(R.id.gain_weight));
    this.mLlShowOther = ((LinearLayout)hasViews.internalFindViewById(R.id.show_other));
    this.mLlShowEndProgram = ((LinearLayout)hasViews.internalFindViewById(R.id.show_program_end));
    this.mTvContinueToNextPhase = ((TextView)hasViews.internalFindViewById(R.id.text_continue_to_next_phase));
    // These views are not stored. They are looked up only to attach click listeners.
    View weightLooseContinueView = hasViews.internalFindViewById(R.id.weight_loose_continue_with_program);
    View otherContinueView = hasViews.internalFindViewById(R.id.other_continue_with_program);
    View weightLooseStartAnotherView = hasViews.internalFindViewById(R.id.weight_loose_congratulation_start_another_program);
    View startAnotherView = hasViews.internalFindViewById(R.id.congratulation_start_another_program);
    View nextPhaseView = hasViews.internalFindViewById(R.id.congratulation_continue_to_next_phase);
    View restartPhaseView = hasViews.internalFindViewById(R.id.congratulation_restart_same_phase);
    View stayOnProgramView = hasViews.internalFindViewById(R.id.stay_on_this_program);
    // Every listener is attached behind a null check, so a layout without a given view just skips
    // it.
    if (this.mTvWeightLooseGoal != null) {
      this.mTvWeightLooseGoal.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.pickMyGoalWeight();
        }
      });
    }
    // Both continue buttons lead to continueMyProgram, and both start-another buttons below lead
    // to startAnotherProgram, so the two layout variants share one handler each.
    if (weightLooseContinueView != null) {
      weightLooseContinueView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.continueMyProgram();
        }
      });
    }
    if (otherContinueView != null) {
      otherContinueView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.continueMyProgram();
        }
      });
    }
    if (this.mTvBodyGoal != null) {
      this.mTvBodyGoal.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.changeBodyGoal();
        }
      });
    }
    if (weightLooseStartAnotherView != null) {
      weightLooseStartAnotherView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.startAnotherProgram();
        }
      });
    }
    if (startAnotherView != null) {
      startAnotherView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.startAnotherProgram();
        }
      });
    }
    if (nextPhaseView != null) {
      nextPhaseView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.moveToNextPhase();
        }
      });
    }
    if (restartPhaseView != null) {
      restartPhaseView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.restartSamePhase();
        }
      });
    }
    if (stayOnProgramView != null) {
      stayOnProgramView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WorkoutCongratulationScreenFragment_.this.stayOnThisProgram();
        }
      });
    }
    // Called last, after all fields are bound and listeners set, so init can use any view.
    init();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 108: goal weight picked, 1255: body goal changed
    switch (requestCode)
    {
    // Any other request code is ignored after the parent has handled it.
    default:
      return;
    case 108:
      Bundle extras;
      // If the result has no Intent or no extras, an empty Bundle stands in. getString then gives
      // null and getInt gives 0, so onWeightUpdate receives (resultCode, null, 0).
      if ((data != null) && (data.getExtras() != null)) {
        extras = data.getExtras();
      } else {
        extras = new Bundle();
      }
      String unit = extras.getString("unit");
      int value = extras.getInt("value");
      onWeightUpdate(resultCode, unit, value);
      return;
    case 1255:
      Bundle bodyGoalExtras;
      if ((data != null) && (data.getExtras() != null)) {
        bodyGoalExtras = data.getExtras();
      } else {
        bodyGoalExtras = new Bundle();
      }
      // With an empty Bundle, getSerializable returns null, so onBodyGoalUpdate receives a null
      // UserData.
      onBodyGoalUpdate(resultCode, (UserData)bodyGoalExtras.getSerializable("serializable_object"));
      return;
    }
  }

  private void init_(Bundle savedInstanceState)
  {
    // This registers on whatever notifier is current, which onCreate has just set to
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    this.mProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
    this.mPresenter = WorkoutCongratulationPresenterImpl_.getInstance_(getActivity());
    // beforeView runs after the argument, dialog and presenter are assigned, so it can rely on all
    // three.
    beforeView();
  }

  private void injectFragmentArguments_()
  {
    Bundle arguments = getArguments();
    // With no arguments, or no mWorkoutDetail key, the field keeps whatever value it already had.
    if (arguments != null)
    {
      if (arguments.containsKey("mWorkoutDetail")) {
        this.mWorkoutDetail = ((WorkoutDetail)arguments.getSerializable("mWorkoutDetail"));
      }
      return;
    }
  }

  /**
   * Typical use is builder().mWorkoutDetail(detail).build(). The detail travels in the argument
   * Bundle and is read back in onCreate.
   */
  public static WorkoutCongratulationScreenFragment_.FragmentBuilder_ builder()
  {
    return new WorkoutCongratulationScreenFragment_.FragmentBuilder_();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, WorkoutCongratulationScreenFragment>
  {
    /**
     * build always creates this subclass so the wiring above takes effect, and it hands over the
     * builder's args as the fragment arguments.
     */
    public WorkoutCongratulationScreenFragment build()
    {
      WorkoutCongratulationScreenFragment_ fragment_ = new WorkoutCongratulationScreenFragment_();
      fragment_.setArguments(this.args);
      return fragment_;
    }

    public FragmentBuilder_ mWorkoutDetail(WorkoutDetail workoutDetail)
    {
      // Uses the same key that injectFragmentArguments_ reads, so the detail set here reaches
      // mWorkoutDetail.
      this.args.putSerializable("mWorkoutDetail", workoutDetail);
      return this;
    }
  }
}
