/*
 * Extends HomeFragment with its dependencies, view references and click handlers, wired through
 * the AndroidAnnotations view-change notifier. onCreate makes this fragment's notifier current
 * while init_ fetches shared service and session instances and registers the fragment as a
 * listener. onViewCreated then fires the notifier, which calls onViewChanged to look up each view
 * in contentView_, attach click listeners and finally run initViews. onDestroyView drops those
 * view references again, and onActivityResult unpacks result extras by request code into
 * HomeFragment callbacks. Instances are created through builder(), which carries over the argument
 * bundle.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.AppServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.CustomSpinner;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_ extends HomeFragment implements HasViews, OnViewChangedListener {
    /**
     * Extras keys read in onActivityResult; the same SERIALIZABLE_OBJECT_EXTRA key carries a
     * UserData or a WorkoutDetail depending on the request code.
     */
    public static final String ACCELERATOR_OBJECT_EXTRA = "accelerator_object";
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    /**
     * Root view kept between onCreateView and onDestroyView; internalFindViewById resolves views
     * only against it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when
        // HomeFragment's onCreate executes.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, which makes onViewChanged leave
     * fields null and skip their listeners.
     */
    public <T extends View> T internalFindViewById(int i) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A view supplied by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container.
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentView_ == null) {
            this.contentView_ = layoutInflater.inflate(R.layout.home_fragment_layout, viewGroup, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        // The fragment can outlive its view, so every view reference is cleared to avoid holding
        // detached views; onViewChanged fills them again for the next view.
        super.onDestroyView();
        this.contentView_ = null;
        this.mainLayout = null;
        this.tabLayout = null;
        this.homeLogoIV = null;
        this.tabFragmentsLayout = null;
        this.hydrationFrameLayout = null;
        this.containerActiveProgram = null;
        this.tvHeaderProgram = null;
        this.tvHeaderProgramDay = null;
        this.tvHeaderProgramType = null;
        this.tvHeaderDate = null;
        this.mealsTitle = null;
        this.mealsRV = null;
        this.workoutTitle = null;
        this.workoutRV = null;
        this.flView = null;
        this.flWorkout = null;
        this.show_workout = null;
        this.show_plan = null;
        this.change_plan = null;
        this.change_workout = null;
        this.iv_bell = null;
        this.iv_open_me = null;
        this.tv_me = null;
        this.mSpinnerAnotherProgram = null;
        this.mSpinnerNutrition = null;
    }

    private void init_(Bundle bundle) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each getInstance_ receives the host activity, which is attached by the time onCreate
        // calls init_.
        this.mUserSession = UserSessionImpl_.getInstance_(getActivity());
        this.mAppServices = AppServicesImpl_.getInstance_(getActivity());
        this.mCommonServices = CommonServices_.getInstance_(getActivity());
        this.mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getActivity());
        this.mPresenter = ProgramPresenterImpl_.getInstance_(getActivity());
        this.mUserServices = UserServicesImpl_.getInstance_(getActivity());
        this.mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout_.getInstance_(getActivity());
        this.mProgramWorkoutSessionOneDayWorkout = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(getActivity());
        this.mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Calls onViewChanged with this fragment as the HasViews, so lookups run against
        // contentView_ set in onCreateView.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        this.mainLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.mainLayout);
        this.tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.TabLayout);
        this.homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.home_logo);
        this.tabFragmentsLayout = (FrameLayout) hasViews.internalFindViewById(R.id.tabFragmentsLayout);
        this.hydrationFrameLayout = (FrameLayout) hasViews.internalFindViewById(R.id.hydrationFrameLayout);
        this.containerActiveProgram = (FrameLayout) hasViews.internalFindViewById(R.id.containerActiveProgram);
        this.tvHeaderProgram = (TextView) hasViews.internalFindViewById(R.id.tvHeaderProgram);
        this.tvHeaderProgramDay = (TextView) hasViews.internalFindViewById(R.id.tvHeaderProgramDay);
        this.tvHeaderProgramType = (TextView) hasViews.internalFindViewById(R.id.tvHeaderProgramType);
        this.tvHeaderDate = (TextView) hasViews.internalFindViewById(R.id.tvHeaderDate);
        this.mealsTitle = (TextView) hasViews.internalFindViewById(R.id.meals_title);
        this.mealsRV = (RecyclerView) hasViews.internalFindViewById(R.id.home_meals_rv);
        this.workoutTitle = (TextView) hasViews.internalFindViewById(R.id.workout_title);
        this.workoutRV = (RecyclerView) hasViews.internalFindViewById(R.id.home_workout_rv);
        this.flView = (FrameLayout) hasViews.internalFindViewById(R.id.flView);
        this.flWorkout = (FrameLayout) hasViews.internalFindViewById(R.id.flWorkout);
        this.show_workout = (TextView) hasViews.internalFindViewById(R.id.show_workout);
        this.show_plan = (TextView) hasViews.internalFindViewById(R.id.show_plan);
        this.change_plan = (TextView) hasViews.internalFindViewById(R.id.change_plan);
        this.change_workout = (TextView) hasViews.internalFindViewById(R.id.change_workout);
        this.iv_bell = (ImageView) hasViews.internalFindViewById(R.id.iv_bell);
        this.iv_open_me = (ImageView) hasViews.internalFindViewById(R.id.iv_open_me);
        this.tv_me = (TextView) hasViews.internalFindViewById(R.id.tv_me);
        this.mSpinnerAnotherProgram = (CustomSpinner) hasViews.internalFindViewById(R.id.select_another_program_spinner);
        this.mSpinnerNutrition = (CustomSpinner) hasViews.internalFindViewById(R.id.nutrition_spinner);
        // Each listener is attached only when its view exists in the layout; a missing id leaves
        // the field null and no handler is set.
        TextView textView = this.change_plan;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HomeFragment_.this.changeMealPlan();
                }
            });
        }
        TextView textView2 = this.change_workout;
        if (textView2 != null) {
            textView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HomeFragment_.this.changeWorkoutPlan();
                }
            });
        }
        ImageView imageView = this.iv_open_me;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HomeFragment_.this.openMeSection();
                }
            });
        }
        TextView textView3 = this.tv_me;
        if (textView3 != null) {
            textView3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HomeFragment_.this.openMeSectionMe();
                }
            });
        }
        ImageView imageView2 = this.iv_bell;
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HomeFragment_.this.bellNotification();
                }
            });
        }
        // Runs last, after every view field and listener is assigned, so initViews can rely on
        // them.
        initViews();
    }

    /**
     * Dispatches on request code: 1256 goes to onTrainingStyle with a UserData, 1554 to
     * onActivityDetail with two WorkoutDetail extras, 15044 to onWeeklyProgress with only the
     * result code, 15545 to onAcceleratorDetail, and any other code does nothing beyond super.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        Bundle bundle;
        super.onActivityResult(i, i2, intent);
        if (i != 1256) {
            if (i != 1554) {
                if (i != 15044) {
                    if (i == 15545) {
                        // With no intent or no extras an empty Bundle is used, so getSerializable
                        // yields null. For example, request 1554 returned without data calls
                        // onActivityDetail(resultCode, null, null) instead of failing.
                        if (intent != null && intent.getExtras() != null) {
                            bundle = intent.getExtras();
                        } else {
                            bundle = new Bundle();
                        }
                        onAcceleratorDetail(i2, (WorkoutDetail) bundle.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
                        return;
                    }
                    return;
                }
                onWeeklyProgress(i2);
                return;
            }
            if (intent != null && intent.getExtras() != null) {
                bundle = intent.getExtras();
            } else {
                bundle = new Bundle();
            }
            onActivityDetail(i2, (WorkoutDetail) bundle.getSerializable(SERIALIZABLE_OBJECT_EXTRA), (WorkoutDetail) bundle.getSerializable(ACCELERATOR_OBJECT_EXTRA));
            return;
        }
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
        } else {
            bundle = new Bundle();
        }
        onTrainingStyle(i2, (UserData) bundle.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
    }

    /**
     * Builder whose args bundle is filled through FragmentBuilder; build always returns a
     * HomeFragment_ typed as HomeFragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HomeFragment> {
        public HomeFragment build() {
            HomeFragment_ homeFragment_ = new HomeFragment_();
            // Setting arguments here, rather than through constructor parameters, lets them
            // survive the fragment being recreated.
            homeFragment_.setArguments(this.args);
            return homeFragment_;
        }
    }
}
