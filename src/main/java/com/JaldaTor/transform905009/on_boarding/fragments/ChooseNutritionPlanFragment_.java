/*
 * Builds ChooseNutritionPlanFragment with its arguments and connects it to its layout through the
 * AndroidAnnotations notifier. onCreate registers the fragment as a view listener, reads the
 * arguments and calls beforeView, all before super.onCreate. onCreateView inflates the layout when
 * the base class returns no view. onViewCreated then fires onViewChanged, which finds the
 * RecyclerView and calls initUi. FragmentBuilder_ writes arguments under the same keys that
 * injectFragmentArguments_ reads back.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseNutritionPlanFragment_
    extends ChooseNutritionPlanFragment
    implements HasViews, OnViewChangedListener
{

    public final static String M_BODY_GOAL_ARG = "mBodyGoal";
    /**
     * The plan detail is stored under "serializable_object", the same key ChooseTrainerFragment_
     * uses for its user data.
     */
    public final static String M_PLAN_DETAIL_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in for a short time so that the registration in
        // init_ goes to this fragment; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because no content view exists
        // then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view; the layout must contain
            // common_recycler_view.
            contentView_ = inflater.inflate(R.layout.f_select_body_goal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the old view; onViewChanged looks the RecyclerView up again whenever a new view
        // is created.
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
        // Runs onViewChanged, and so initUi, every time a view is created, including when the
        // fragment comes back from the back stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with this id, the field is null and initUi fails at
        // setLayoutManager.
        mRvNutritionPlans = ((RecyclerView) hasViews.internalFindViewById(R.id.common_recycler_view));
        initUi();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves the field unchanged, which is null on a new instance.
        if (args!= null) {
            if (args.containsKey("serializable_object")) {
                mPlanDetail = ((NutritionPlanDetail) args.getSerializable("serializable_object"));
            }
            if (args.containsKey(M_BODY_GOAL_ARG)) {
                mBodyGoal = ((BodyGoal) args.getSerializable(M_BODY_GOAL_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChooseNutritionPlanFragment>
    {


        @Override
        public ChooseNutritionPlanFragment build() {
            ChooseNutritionPlanFragment_ fragment_ = new ChooseNutritionPlanFragment_();
            // args is the Bundle that the mPlanDetail and mBodyGoal setters below filled in.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mPlanDetail(NutritionPlanDetail mPlanDetail) {
            args.putSerializable("serializable_object", mPlanDetail);
            return this;
        }

        public FragmentBuilder_ mBodyGoal(BodyGoal mBodyGoal) {
            args.putSerializable(M_BODY_GOAL_ARG, mBodyGoal);
            return this;
        }

    }

}
