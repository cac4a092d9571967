/*
 * Creates the nutrition plan fragment. During onCreate it reads the preselected plan from the
 * arguments and calls beforeView; once the view exists, it binds the RecyclerView and calls
 * initUi. The static notifier is replaced with this instance's own only while init_ runs, so the
 * registration there targets this fragment, and onViewCreated then fires it. onDestroyView drops
 * the bound RecyclerView, which onViewChanged binds again with the next view.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BodyGoal;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseNutritionBasePlanFragment_
    extends ChooseNutritionBasePlanFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by FragmentBuilder_.mBodyGoal and read by injectFragmentArguments_.
     */
    public final static String M_BODY_GOAL_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseNutritionBasePlanFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ injects the arguments before calling beforeView, and both happen before
        // super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view is held, so lookups return null before creation or after
        // destruction.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the body goal layout only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.f_select_body_goal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the bound views when the view is destroyed, since the fragment itself may live
        // on.
        mRvNutritionPlans = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        beforeView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseNutritionBasePlanFragment_.FragmentBuilder_ builder() {
        return new ChooseNutritionBasePlanFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // The list must be bound before initUi, which sets its layout manager and adapter.
        mRvNutritionPlans = ((RecyclerView) hasViews.internalFindViewById(R.id.common_recycler_view));
        initUi();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments or the key, mBodyGoal stays null and no plan is preselected.
        if (args!= null) {
            if (args.containsKey(M_BODY_GOAL_ARG)) {
                mBodyGoal =((BodyGoal) args.getSerializable(M_BODY_GOAL_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChooseNutritionBasePlanFragment_.FragmentBuilder_, ChooseNutritionBasePlanFragment>
    {


        @Override
        public ChooseNutritionBasePlanFragment build() {
            // Each build returns a new fragment that holds the builder's bundle as its arguments.
            ChooseNutritionBasePlanFragment_ fragment_ = new ChooseNutritionBasePlanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChooseNutritionBasePlanFragment_.FragmentBuilder_ mBodyGoal(BodyGoal mBodyGoal) {
            args.putSerializable(ChooseNutritionBasePlanFragment_.M_BODY_GOAL_ARG, mBodyGoal);
            return this;
        }

    }

}
