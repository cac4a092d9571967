/*
 * Subclass built on the AndroidAnnotations API that feeds ChooseBodyGoalFragment its arguments and
 * views and drives its hooks in order. onCreate registers this fragment on its own notifier,
 * injects the "user" and "serializable_object" arguments, and calls beforeView. onCreateView
 * inflates f_select_body_goal_new unless the parent returns a view. onViewCreated then fires
 * onViewChanged, which binds every view field, wires clicks on three cards and ends with initUi.
 * onDestroyView clears the content view and those view fields, and FragmentBuilder_ writes the two
 * arguments into a Bundle before building this subclass.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.UserData;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseBodyGoalFragment_
    extends ChooseBodyGoalFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String M_USER_DATA_ARG = "user";
    public final static String M_BODY_GOAL_ARG = "serializable_object";
    private View contentView_;
    /**
     * Holds the view listener registered during onCreate; onViewCreated notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current. This fragment's own
        // notifier is therefore made current around init_, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments and mBodyGoals are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * In the fragment instantiation case, arguments are automatically injected into matching fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        beforeView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return ((T) contentView_.findViewById(id));
        }
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by the parent is used as is; the layout is inflated only when the parent
        // returns null.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.f_select_body_goal_new, container, false);
        }
        // Kept so that internalFindViewById can search it.
        return contentView_ = fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed view hierarchy be released while the
        // fragment itself lives on; the next onViewChanged binds the fields again.
        contentView_ = null;
        mRvNutritionPlans = null;
        mLLBodyGoal1 = null;
        mLLBodyGoal2 = null;
        mLLBodyGoal3 = null;
        mLLBodyGoal4 = null;
        mTvTitle = null;
        mTvTitle1 = null;
        mTvTitle2 = null;
        mTvTitle3 = null;
        mTvDescription = null;
        mTvDescription1 = null;
        mTvDescription2 = null;
        mTvDescription3 = null;
        mIVTick = null;
        mIVTick1 = null;
        mIVTick2 = null;
        mIVTick3 = null;
        tv_header = null;
        welcomeDescriptionText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, after the parent has handled
        // the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseBodyGoalFragment_.FragmentBuilder_ builder() {
        return new ChooseBodyGoalFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null, since the casts accept null.
        mRvNutritionPlans = ((RecyclerView) hasViews.internalFindViewById(R.id.common_recycler_view));
        mLLBodyGoal1 = ((LinearLayout) hasViews.internalFindViewById(R.id.relative_root));
        mLLBodyGoal2 = ((LinearLayout) hasViews.internalFindViewById(R.id.relative_root1));
        mLLBodyGoal3 = ((LinearLayout) hasViews.internalFindViewById(R.id.relative_root2));
        mLLBodyGoal4 = ((LinearLayout) hasViews.internalFindViewById(R.id.relative_root3));
        mTvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        mTvTitle1 = ((TextView) hasViews.internalFindViewById(R.id.title1));
        mTvTitle2 = ((TextView) hasViews.internalFindViewById(R.id.title2));
        mTvTitle3 = ((TextView) hasViews.internalFindViewById(R.id.title3));
        mTvDescription = ((TextView) hasViews.internalFindViewById(R.id.description));
        mTvDescription1 = ((TextView) hasViews.internalFindViewById(R.id.description1));
        mTvDescription2 = ((TextView) hasViews.internalFindViewById(R.id.description2));
        mTvDescription3 = ((TextView) hasViews.internalFindViewById(R.id.description3));
        mIVTick = ((ImageView) hasViews.internalFindViewById(R.id.image_tick));
        mIVTick1 = ((ImageView) hasViews.internalFindViewById(R.id.image_tick1));
        mIVTick2 = ((ImageView) hasViews.internalFindViewById(R.id.image_tick2));
        mIVTick3 = ((ImageView) hasViews.internalFindViewById(R.id.image_tick3));
        tv_header = ((TextView) hasViews.internalFindViewById(R.id.tv_header));
        welcomeDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.welcomeDescriptionText));
        {
            // Only the second to fourth cards get click handlers, each calling its select method;
            // the first card has none and already shows the current goal.
            View view_mLLBodyGoal2 = hasViews.internalFindViewById(R.id.relative_root1);
            if (view_mLLBodyGoal2!= null) {
                view_mLLBodyGoal2 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChooseBodyGoalFragment_.this.selectBodyGoalTwo();
                    }

                }
                );
            }
        }
        {
            View view_mLLBodyGoal3 = hasViews.internalFindViewById(R.id.relative_root2);
            if (view_mLLBodyGoal3!= null) {
                view_mLLBodyGoal3 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChooseBodyGoalFragment_.this.selectBodyGoalThree();
                    }

                }
                );
            }
        }
        {
            View view_mLLBodyGoal4 = hasViews.internalFindViewById(R.id.relative_root3);
            if (view_mLLBodyGoal4!= null) {
                view_mLLBodyGoal4 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChooseBodyGoalFragment_.this.selectBodyGoalFour();
                    }

                }
                );
            }
        }
        // Called last, after all fields are bound and listeners set, because initUi reads them.
        initUi();
    }

    /**
     * A missing key leaves its field unchanged. Example: newInstance with a null goal adds no goal
     * key, so mBodyGoal stays null until initUi sets it.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(M_USER_DATA_ARG)) {
                mUserData = ((UserData) args.getSerializable(M_USER_DATA_ARG));
            }
            if (args.containsKey(M_BODY_GOAL_ARG)) {
                mBodyGoal = ((BodyGoal) args.getSerializable(M_BODY_GOAL_ARG));
            }
        }
    }

    /**
     * Collects arguments in the inherited args Bundle, and each setter returns the builder so
     * calls can be chained.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ChooseBodyGoalFragment_.FragmentBuilder_, ChooseBodyGoalFragment>
    {


        @Override
        public ChooseBodyGoalFragment build() {
            // Always creates this subclass so the lifecycle wiring above applies, though it is
            // returned as the parent type.
            ChooseBodyGoalFragment_ fragment_ = new ChooseBodyGoalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChooseBodyGoalFragment_.FragmentBuilder_ mUserData(UserData mUserData) {
            args.putSerializable(M_USER_DATA_ARG, mUserData);
            return this;
        }

        public ChooseBodyGoalFragment_.FragmentBuilder_ mBodyGoal(BodyGoal mBodyGoal) {
            args.putSerializable(M_BODY_GOAL_ARG, mBodyGoal);
            return this;
        }

    }

}
