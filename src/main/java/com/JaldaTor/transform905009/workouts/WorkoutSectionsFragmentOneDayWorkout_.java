/*
 * Subclass that builds the fragment, built on the AndroidAnnotations view-binding API. onCreate
 * resolves the session and service singletons, and onCreateView inflates the layout. onViewCreated
 * then triggers onViewChanged, which binds views and click handlers and finally calls init.
 * Activity results are routed by request code to onWorkoutComplete or onTimerResult. onDestroyView
 * nulls every bound view, which makes the base class's null guard apply.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutSectionsFragmentOneDayWorkout_
    extends WorkoutSectionsFragmentOneDayWorkout
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the host result in onFinish and by the two activity-result handlers.
     */
    public final static String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public final static String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";
    public final static String NEXT_SET_EXTRA = "next_set";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Swaps in this fragment's notifier while init_ registers with it, then restores the previous
     * one so other components keep theirs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before the view exists or after it is destroyed, so lookups made then give null
     * instead of failing.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    /**
     * Inflates workout_sections_f only when the base class supplies no view of its own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_sections_f, container, false);
        }
        return contentView_;
    }

    /**
     * The base class releases the player first, while the player field is still set; the fields
     * are nulled afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRvSections = null;
        mTvWorkoutName = null;
        mExoPlayerWithLoader = null;
        mTvStatWorkout = null;
        mTvMarkAsCompleted = null;
        mImComplete = null;
        warmUpBtn = null;
    }

    /**
     * mUserSession and mUserSessionOneDayWorkout are both resolved from
     * UserSessionImplOneDayWorkout_.getInstance_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mUserSession = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(getActivity());
        programWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkoutSectionsFragmentOneDayWorkout_.FragmentBuilder_ builder() {
        return new WorkoutSectionsFragmentOneDayWorkout_.FragmentBuilder_();
    }

    /**
     * Binds every view before calling init, which uses them. A click listener is attached only
     * when its view exists in the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRvSections = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_sections));
        mTvWorkoutName = ((TextView) hasViews.internalFindViewById(R.id.tv_workout_name));
        mExoPlayerWithLoader = ((CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.video_view_with_controller));
        mTvStatWorkout = ((TextView) hasViews.internalFindViewById(R.id.sections_start_workout));
        mTvMarkAsCompleted = ((TextView) hasViews.internalFindViewById(R.id.tv_mark_as_completed));
        mImComplete = ((ImageView) hasViews.internalFindViewById(R.id.im_complete));
        warmUpBtn = ((TypefaceTextView) hasViews.internalFindViewById(R.id.workout_warm_up));
        View markAsCompleteView = hasViews.internalFindViewById(R.id.mark_as_completed);
        if (markAsCompleteView!= null) {
            markAsCompleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutSectionsFragmentOneDayWorkout_.this.markAsComplete();
                }
            });
        }
        if (warmUpBtn!= null) {
            warmUpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutSectionsFragmentOneDayWorkout_.this.warmUp();
                }
            });
        }
        if (mTvStatWorkout!= null) {
            mTvStatWorkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkoutSectionsFragmentOneDayWorkout_.this.startWorkout();
                }
            });
        }
        init();
    }

    /**
     * A missing intent or extras gives an empty Bundle. Its getSerializable then returns null and
     * getInt returns 0. So on a 1554 result with no extras, onTimerResult sees null metrics and
     * sets the current set to 0. Any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15565:
                Bundle bundle15565;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle15565 = data.getExtras();
                } else {
                    bundle15565 = new Bundle();
                }
                onWorkoutComplete(resultCode, ((WorkoutDetail) bundle15565 .getSerializable(SERIALIZABLE_OBJECT_EXTRA)), ((WorkoutDetail) bundle15565 .getSerializable(ACCELERATOR_OBJECT_EXTRA)));
                break;
            case 1554:
                Bundle bundle1554;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle1554 = data.getExtras();
                } else {
                    bundle1554 = new Bundle();
                }
                onTimerResult(resultCode, ((DailyWorkoutMetrics) bundle1554 .getSerializable(SERIALIZABLE_OBJECT_EXTRA)), bundle1554 .getInt(NEXT_SET_EXTRA));
                break;
            default:
                break;
        }
    }

    /**
     * build creates the subclass and passes on the builder's arguments; the day itself goes only
     * through newInstance's static field.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<WorkoutSectionsFragmentOneDayWorkout_.FragmentBuilder_, WorkoutSectionsFragmentOneDayWorkout>
    {


        @Override
        public WorkoutSectionsFragmentOneDayWorkout build() {
            WorkoutSectionsFragmentOneDayWorkout_ fragment_ = new WorkoutSectionsFragmentOneDayWorkout_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
