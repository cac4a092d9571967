/*
 * Creates the goal-weight fragment. It reads the fragment arguments, gets the user session,
 * inflates the layout, binds views, wires both click handlers and then calls onViewInjected. The
 * order matters: onCreate installs this instance's notifier so init_ can register the fragment on
 * it, and onViewCreated fires that notifier, which runs onViewChanged after the view exists.
 * onDestroyView drops the bound views, and onViewChanged binds them again when a new view is
 * created. FragmentBuilder_ is how instances get their arguments.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseGoalWeightAutoSuggestFragment_ extends ChooseGoalWeightAutoSuggestFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ when writing and injectFragmentArguments_ when
     * reading.
     */
    public final static String M_USER_DATA_ARG = "value";
    public final static String M_I_WANT_TO_ARG = "mIWantTo";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseGoalWeightAutoSuggestFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so the registration there goes to
        // this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no view is held, that is before onCreateView or after onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the goal-weight layout only if the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.choose_goal_weight_new_update_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released when the view is destroyed, since the fragment itself may live on;
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        tvResult = null;
        mTvSelectedUnit = null;
        flGoalWeight = null;
        mTvGoalWeight = null;
        tvWeightSelect = null;
        tvAutoSuggest = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The session is ready in onCreate, before onViewInjected reads measuring units from it.
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment now that contentView_ is set, so the lookups find
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseGoalWeightAutoSuggestFragment_.FragmentBuilder_ builder() {
        return new ChooseGoalWeightAutoSuggestFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout stays null, and its listener is skipped.
        tvResult = ((TextView) hasViews.internalFindViewById(R.id.tvResult));
        mTvSelectedUnit = ((TextView) hasViews.internalFindViewById(R.id.tv_cms_no));
        flGoalWeight = ((FrameLayout) hasViews.internalFindViewById(R.id.flGoalWeight));
        mTvGoalWeight = ((TextView) hasViews.internalFindViewById(R.id.tv_weight_title));
        tvWeightSelect = ((TextView) hasViews.internalFindViewById(R.id.tvWeightSelect));
        tvAutoSuggest = ((Button) hasViews.internalFindViewById(R.id.tvAutoSuggest));
        if (flGoalWeight!= null) {
            flGoalWeight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseGoalWeightAutoSuggestFragment_.this.selectGoalWeight();
                }

            });
        }
        if (tvAutoSuggest!= null) {
            tvAutoSuggest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseGoalWeightAutoSuggestFragment_.this.autoSelect();
                }

            });
        }
        // Called last because it uses tvAutoSuggest, mTvGoalWeight and the session, which must all
        // be set by then.
        onViewInjected();
    }

    private void injectFragmentArguments_() {
        // With no arguments or a missing key, the fields keep their defaults: mUserData null and
        // mIWantTo 0.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(M_USER_DATA_ARG)) {
                mUserData =((UserData) args.getSerializable(M_USER_DATA_ARG));
            }
            if (args.containsKey(M_I_WANT_TO_ARG)) {
                mIWantTo = args.getInt(M_I_WANT_TO_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChooseGoalWeightAutoSuggestFragment_.FragmentBuilder_, ChooseGoalWeightAutoSuggestFragment>
    {


        @Override
        public ChooseGoalWeightAutoSuggestFragment build() {
            // Each build creates a new fragment carrying the builder's argument bundle, which the
            // framework restores when the fragment is recreated.
            ChooseGoalWeightAutoSuggestFragment_ fragment_ = new ChooseGoalWeightAutoSuggestFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChooseGoalWeightAutoSuggestFragment_.FragmentBuilder_ mUserData(UserData mUserData) {
            args.putSerializable(ChooseGoalWeightAutoSuggestFragment_.M_USER_DATA_ARG, mUserData);
            return this;
        }

        public ChooseGoalWeightAutoSuggestFragment_.FragmentBuilder_ mIWantTo(int mIWantTo) {
            args.putInt(ChooseGoalWeightAutoSuggestFragment_.M_I_WANT_TO_ARG, mIWantTo);
            return this;
        }

    }

}
