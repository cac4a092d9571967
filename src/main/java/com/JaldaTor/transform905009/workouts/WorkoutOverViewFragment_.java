/*
 * AndroidAnnotations subclass that wires WorkoutOverViewFragment. In onCreate it registers for
 * view notification and assigns the two session singletons. onCreateView inflates
 * f_workout_overview when the parent returns no view. onViewCreated triggers onViewChanged, which
 * looks up the four views, attaches the close and more-info click handlers and then calls init.
 * newInstance obtains it through FragmentBuilder_.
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
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutOverViewFragment_
    extends WorkoutOverViewFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration there goes to this
        // fragment's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, while contentView_ is unset.
        View view = contentView_ ;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.f_workout_overview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so the parent's cleanup can still use the player and week list before
        // they are cleared.
        super.onDestroyView();
        contentView_ = null;
        mRvWeeks = null;
        mExoPlayerWithLoader = null;
        mRlIntro = null;
        mRemoveIntro = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * A view missing from the layout leaves its field null and gets no click handler. init is
     * called last because it needs the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRvWeeks = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_workout_weeks));
        mExoPlayerWithLoader = ((CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.intro_video));
        mRlIntro = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_intro));
        mRemoveIntro = ((ImageView) hasViews.internalFindViewById(R.id.im_remove_intro));
        View view_video_more_info = hasViews.internalFindViewById(R.id.video_more_info);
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
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorkoutOverViewFragment>
    {


        @Override
        public WorkoutOverViewFragment build() {
            // Building the subclass rather than the parent is what makes the injection and view
            // binding above apply.
            WorkoutOverViewFragment_ fragment_ = new WorkoutOverViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
