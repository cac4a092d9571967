/*
 * Subclass that wires WorkoutOverViewOneDayFragment to its layout and sessions through the
 * androidannotations view-notifier API. In onCreate it registers itself as a view-change listener
 * and fetches the program and user session instances for the activity. onViewCreated then triggers
 * onViewChanged, which looks up the four views, attaches the close and more-info click handlers
 * and finally calls the base init. onDestroyView drops the view references, so the base class sees
 * null views afterwards.
 */
package com.JaldaTor.transform905009.workouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutOverViewOneDayFragment_ extends WorkoutOverViewOneDayFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-fragment notifier that onViewCreated fires; the listener is registered on it during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ goes to it, then restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so view lookups yield null at those
        // times.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating f_workout_overview when the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.f_workout_overview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so that the base onDestroyView can still use mRvWeeks and the player
        // before they are set to null.
        super.onDestroyView();
        contentView_ = null;
        mRvWeeks = null;
        mExoPlayerWithLoader = null;
        mRlIntro = null;
        mRemoveIntro = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The sessions are fetched in onCreate, before any view exists, so they are ready when
        // init reads them.
        mProgramWorkoutSession = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(getActivity());
        mUserSession = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, with this fragment as the source that views are looked up from.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRvWeeks = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_workout_weeks));
        mExoPlayerWithLoader = ((CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.intro_video));
        mRlIntro = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_intro));
        mRemoveIntro = ((ImageView) hasViews.internalFindViewById(R.id.im_remove_intro));
        View view_video_more_info = hasViews.internalFindViewById(R.id.video_more_info);
        // Click handlers are attached only to views present in the inflated layout.
        if (mRemoveIntro!= null) {
            mRemoveIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeIntroVideo();
                }
            });
        }
        if (view_video_more_info!= null) {
            view_video_more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showIntro();
                }
            });
        }
        // init runs last, after every view and click handler is in place, because it uses the
        // player and the week list right away.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WorkoutOverViewOneDayFragment>
    {


        @Override
        public WorkoutOverViewOneDayFragment build() {
            WorkoutOverViewOneDayFragment_ fragment_ = new WorkoutOverViewOneDayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
