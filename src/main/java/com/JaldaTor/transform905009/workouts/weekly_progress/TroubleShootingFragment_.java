/*
 * A subclass that supplies the fragment's services, inflates its layout and binds its views and
 * click handlers. onCreate registers this fragment on its own notifier and fetches the session,
 * user-services and progress-dialog instances for the host activity. onCreateView inflates the
 * layout unless the parent returns a view. onViewCreated fires the notifier, and its onViewChanged
 * finds the views, attaches a click listener to each one present and then calls initView.
 * Instances come from builder(), which hands the builder's arguments Bundle to the new fragment.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TroubleShootingFragment_ extends TroubleShootingFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ attach to it.
        // The previous notifier is restored only after super.onCreate, so anything registered
        // during that call also lands here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made in those
        // windows leave the fields null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_trouble_shooting_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and row references stops the fragment from holding the destroyed
        // hierarchy. They are bound again on the next onViewCreated.
        contentView_ = null;
        mMovementItemStep1 = null;
        mMovementItemStep2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mUserServices = UserServicesImpl_.getInstance_(getActivity());
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists so the id lookups succeed. It triggers onViewChanged, and
        // with it initView, every time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TroubleShootingFragment_.FragmentBuilder_ builder() {
        return new TroubleShootingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMovementItemStep1 = ((MovementRowItem) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.trouble_shooting_step_1_icon));
        mMovementItemStep2 = ((MovementRowItem) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.trouble_shooting_step_2_icon));
        View view_trouble_shooting_stats = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.trouble_shooting_stats);
        View view_remain_on_current_program = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.remain_on_current_program);
        View view_start_trouble_shooting = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.start_trouble_shooting);
        // Each listener is attached only if its view was found, so a layout without that id simply
        // has no handler and throws no exception.
        if (view_trouble_shooting_stats!= null) {
            view_trouble_shooting_stats.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TroubleShootingFragment_.this.viewStats();
                }

            });
        }
        if (mMovementItemStep1 != null) {
            mMovementItemStep1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TroubleShootingFragment_.this.step1();
                }
            });
        }
        if (mMovementItemStep2 != null) {
            mMovementItemStep2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TroubleShootingFragment_.this.step2();
                }
            });
        }
        if (view_remain_on_current_program != null) {
            view_remain_on_current_program.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TroubleShootingFragment_.this.remainOnCurrentProgramAndShowProgress();
                }

            });
        }
        if (view_start_trouble_shooting!= null) {
            view_start_trouble_shooting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TroubleShootingFragment_.this.onTroubleShooting();
                }

            });
        }
        // Called last, after the rows are bound, because showView enables and fills them.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TroubleShootingFragment_.FragmentBuilder_, TroubleShootingFragment>
    {


        @Override
        public TroubleShootingFragment build() {
            TroubleShootingFragment_ fragment_ = new TroubleShootingFragment_();
            // The builder's args Bundle becomes the fragment's arguments, so values set on the
            // builder survive the framework recreating the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
