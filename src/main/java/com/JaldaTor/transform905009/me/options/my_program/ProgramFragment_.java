/*
 * Subclass of ProgramFragment that inflates the program screen, binds its views to the parent's
 * fields, routes taps and activity results to the parent's handler methods, and adds a builder for
 * making instances. onCreate registers this fragment with a notifier of its own and fetches its
 * sessions, dialog and presenter. onCreateView then stores the root view. onViewCreated fires that
 * notifier, whose onViewChanged looks up each child through internalFindViewById against the
 * stored root and attaches click listeners. onDestroyView drops every view reference again, so
 * lookups only work between onCreateView and onDestroyView.
 */
package com.JaldaTor.transform905009.me.options.my_program;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.CustomSpinner;
import com.JaldaTor.transform905009.widgets.CustomSwitch;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgramFragment_
    extends ProgramFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the result extras read in onActivityResult: this one is read as an int, UNIT_EXTRA
     * as a String, and the other two as Serializable objects.
     */
    public final static String VALUE_EXTRA = "value";
    public final static String UNIT_EXTRA = "unit";
    public final static String MACRO_OBJECT_EXTRA = "macro_object";
    public final static String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    private View contentView_;
    /**
     * Owned by this fragment alone, so views found here are reported only to listeners that
     * registered while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration made inside init_
        // lands on onViewChangedNotifier_; the previous notifier is put back right after
        // super.onCreate so other registrations are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the sessions, dialog and presenter are already set when
        // the parent's onCreate runs; getActivity() is non-null here because onCreate follows
        // attachment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Views are looked up only under the root stored by onCreateView; before that call or
        // after onDestroyView this returns null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // Unchecked cast: a view of another type only fails at the caller's own cast, with a
        // ClassCastException.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build the view itself; only when it returns null is the program layout
        // inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself; the container here only supplies layout parameters.
            contentView_ = inflater.inflate(R.layout.my_profile_programs_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the destroyed hierarchy be freed while the
        // fragment instance lives on, for example on the back stack; the next onCreateView and
        // onViewCreated bind them again.
        contentView_ = null;
        mTvBodyGoal = null;
        mEtProgramPhase = null;
        mEtProgramCycle = null;
        mScPauseWorkout = null;
        mEtProgramResetDay = null;
        mLLSelectResetDay = null;
        tvAverageCals = null;
        mImChris = null;
        mTvChris = null;
        mImHeidi = null;
        mTvHeidi = null;
        mImBoth = null;
        mTvBoth = null;
        mtvPaused = null;
        mtvOn = null;
        mSpinnerBodyGoal = null;
        mSpinnerNutrition = null;
        mSpinnerAnotherProgram = null;
        mTvDate = null;
        mTvPreviousProgram = null;
        mTvWeightGoal = null;
        mTvWeightGoalUnit = null;
        mTvTrainingHeading = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which during onCreate is this fragment's
        // own, so onViewChanged runs when onViewCreated fires it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mPresenter = ProgramPresenterImpl_.getInstance_(getActivity());
        // Runs before any view exists; the bound view fields are still null at this point.
        beforeViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is set, so every internalFindViewById
        // call in onViewChanged resolves against the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call starts a fresh builder whose arguments are handed to the fragment in build().
     */
    public static ProgramFragment_.FragmentBuilder_ builder() {
        return new ProgramFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and that field's listener is
        // skipped.
        mTvBodyGoal = ((TextView) hasViews.internalFindViewById(R.id.my_p_program_workout_type));
        mEtProgramPhase = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_phase));
        mEtProgramCycle = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_cycle));
        mScPauseWorkout = ((CustomSwitch) hasViews.internalFindViewById(R.id.my_p_a_program_pause_workout));
        mEtProgramResetDay = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_reset_day));
        mLLSelectResetDay = ((LinearLayout) hasViews.internalFindViewById(R.id.select_reset_day));
        tvAverageCals = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_cals));
        mImChris = ((ImageView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris_image));
        mTvChris = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris_name));
        mImHeidi = ((ImageView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi_image));
        mTvHeidi = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi_name));
        mImBoth = ((ImageView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both_image));
        mTvBoth = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both_name));
        mtvPaused = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_pause_workout_text));
        mtvOn = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_on_workout));
        mSpinnerBodyGoal = ((CustomSpinner) hasViews.internalFindViewById(R.id.body_goal_spinner));
        mSpinnerNutrition = ((CustomSpinner) hasViews.internalFindViewById(R.id.nutrition_spinner));
        mSpinnerAnotherProgram = ((CustomSpinner) hasViews.internalFindViewById(R.id.select_another_program_spinner));
        mTvDate = ((TextView) hasViews.internalFindViewById(R.id.tv_start_date));
        mTvPreviousProgram = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_previous));
        mTvWeightGoal = ((TypefaceTextView) hasViews.internalFindViewById(R.id.my_p_info_weight_goal));
        mTvWeightGoalUnit = ((TextView) hasViews.internalFindViewById(R.id.my_p_info_weight_unit));
        mTvTrainingHeading = ((TypefaceTextView) hasViews.internalFindViewById(R.id.txt_training_heading));
        // These clickable views are kept only in locals; after this method only their listeners
        // refer back to the fragment.
        View view_select_another_body_goal = hasViews.internalFindViewById(R.id.select_another_body_goal);
        View view_select_nutrition_plan = hasViews.internalFindViewById(R.id.select_nutrition_plan);
        View view_select_goal_weight = hasViews.internalFindViewById(R.id.select_goal_weight);
        View view_my_p_a_program_reset_nutrition = hasViews.internalFindViewById(R.id.my_p_a_program_reset_nutrition);
        View view_my_p_program_select_another_training_style = hasViews.internalFindViewById(R.id.my_p_program_select_another_training_style);
        View view_select_phase = hasViews.internalFindViewById(R.id.select_phase);
        View view_my_p_a_program_trainer_chris = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris);
        View view_my_p_a_program_trainer_heidi = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi);
        View view_my_p_a_program_trainer_both = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both);
        View view_imgavgCalsDropdown = hasViews.internalFindViewById(R.id.imgavgCalsDropdown);
        View view_select_start_date = hasViews.internalFindViewById(R.id.select_start_date);
        View view_select_history = hasViews.internalFindViewById(R.id.select_history);
        View view_my_p_a_program_reset_phase = hasViews.internalFindViewById(R.id.my_p_a_program_reset_phase);
        View view_begin_new_trans = hasViews.internalFindViewById(R.id.begin_new_trans);
        // Each listener below is attached only when its view was found, so a layout without one of
        // these ids loses that action instead of throwing a NullPointerException.
        if (view_select_another_body_goal!= null) {
            view_select_another_body_goal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.changeBodyGoal();
                }

            }
            );
        }
        if (view_select_nutrition_plan!= null) {
            view_select_nutrition_plan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.changeEatingCycle();
                }

            }
            );
        }
        // The reset-day row is both kept as a field and given a listener, unlike the local views
        // around it.
        if (mLLSelectResetDay!= null) {
            mLLSelectResetDay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.resetDay();
                }

            }
            );
        }
        if (view_select_goal_weight!= null) {
            view_select_goal_weight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.pickMyGoalWeight();
                }

            }
            );
        }
        if (view_my_p_a_program_reset_nutrition!= null) {
            view_my_p_a_program_reset_nutrition.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.resetNutrition();
                }

            }
            );
        }
        if (view_my_p_program_select_another_training_style!= null) {
            view_my_p_program_select_another_training_style.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.selectNewTraining();
                }

            }
            );
        }
        if (view_select_phase!= null) {
            view_select_phase.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.selectPhase();
                }

            }
            );
        }
        if (view_my_p_a_program_trainer_chris!= null) {
            view_my_p_a_program_trainer_chris.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.selectChris();
                }

            }
            );
        }
        if (view_my_p_a_program_trainer_heidi!= null) {
            view_my_p_a_program_trainer_heidi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.selectHeidi();
                }

            }
            );
        }
        if (view_my_p_a_program_trainer_both!= null) {
            view_my_p_a_program_trainer_both.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.selectBoth();
                }

            }
            );
        }
        // The calorie text and the dropdown icon below both call onClickSelectAverageCalories,
        // each passing the view that was tapped, so the handler can tell which was used.
        if (tvAverageCals!= null) {
            tvAverageCals.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.onClickSelectAverageCalories(view);
                }

            }
            );
        }
        if (view_imgavgCalsDropdown!= null) {
            view_imgavgCalsDropdown.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.onClickSelectAverageCalories(view);
                }

            }
            );
        }
        if (view_select_start_date!= null) {
            view_select_start_date.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.selectProgramStartDate();
                }

            }
            );
        }
        if (view_select_history!= null) {
            view_select_history.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.selectPreviousProgram();
                }

            }
            );
        }
        if (view_my_p_a_program_reset_phase!= null) {
            view_my_p_a_program_reset_phase.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.onRestartCurrentPhase();
                }

            }
            );
        }
        if (view_begin_new_trans!= null) {
            view_begin_new_trans.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProgramFragment_.this.beginNewTransformation();
                }

            }
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first; the switch then hands only the four request codes
        // listed below to their handlers, and any other code does nothing more.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
            // When data or its extras are null, an empty Bundle stands in, so the lookup yields
            // null and onTrainingStyle gets null rather than an exception; a stored object of
            // another type fails the UserData cast with a ClassCastException.
            case  1256 :
                onTrainingStyle(resultCode, (data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA)==null?null:(UserData)(data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                break;
            case  6445 :
                // Both extras come from the same Bundle choice: a result holding only
                // SERIALIZABLE_OBJECT_EXTRA calls onSetMacro(resultCode, plan, null), with the
                // macros argument null.
                onSetMacro(resultCode, (data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA)==null?null:(NutritionPlanDetail)(data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA), (data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(MACRO_OBJECT_EXTRA)==null?null:(MacrosGoals)(data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(MACRO_OBJECT_EXTRA));
                break;
            case  108 :
                // With no data, the empty Bundle gives null for the unit and 0 for the value, so
                // onWeightUpdate(resultCode, null, 0) is called; a missing VALUE_EXTRA alone also
                // comes through as 0.
                onWeightUpdate(resultCode, (data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getString(UNIT_EXTRA), (data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getInt(VALUE_EXTRA));
                break;
            case  1255 :
                // Same extra key and UserData cast as the 1256 case, but the object goes to
                // onBodyGoalUpdate.
                onBodyGoalUpdate(resultCode, (data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA)==null?null:(UserData)(data!= null && (data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                break;
        }
    }

    /**
     * Typed to return ProgramFragment while actually creating this subclass, so callers get the
     * view binding and result routing above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProgramFragment_.FragmentBuilder_, ProgramFragment>
    {


        @Override
        public ProgramFragment build() {
            ProgramFragment_ fragment_ = new ProgramFragment_();
            // Hands over the Bundle gathered by the builder before the fragment is attached, as
            // Fragment.setArguments requires.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
