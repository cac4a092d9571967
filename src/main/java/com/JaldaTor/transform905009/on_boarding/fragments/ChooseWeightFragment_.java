/*
 * Binds ChooseWeightFragment to its layout. It stores the two creation arguments in a Bundle and
 * injects them and the user session in onCreate. After the view is created it looks up the views,
 * wires the lbs and kg toggles to selectLbs and selectKilogram, then calls onViewInjected. The
 * order onCreate, onCreateView, onViewCreated matters: onViewChanged depends on the listener
 * registered in onCreate and on the view kept in contentView_. onDestroyView clears each view
 * field, so queued callbacks in the parent see null.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.RulerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseWeightFragment_
        extends ChooseWeightFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public static final String M_USER_DATA_ARG = "value";
    public static final String M_I_WANT_TO_ARG = "mIWantTo";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in so that the registration in init_ attaches
        // this fragment as listener; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked", "TryWithIdenticalCatches"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup then yields
        // null, which the null checks on the toggles handle.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise inflates the weight layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.choose_weight_activity_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tvResult = null;
        rulerView = null;
        mTvSelectedUnit = null;
        mTvUnitLbs = null;
        mTvUnitKg = null;
        mTvGoalWeight = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the views and ends by running
        // onViewInjected.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseWeightFragment_.FragmentBuilder_ builder() {
        return new ChooseWeightFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvResult = ((TextView) hasViews.internalFindViewById(R.id.tvResult));
        rulerView = ((RulerView) hasViews.internalFindViewById(R.id.rulerView));
        mTvSelectedUnit = ((TextView) hasViews.internalFindViewById(R.id.tv_cms_no));
        mTvUnitLbs = ((TextView) hasViews.internalFindViewById(R.id.tv_lbs2));
        mTvUnitKg = ((TextView) hasViews.internalFindViewById(R.id.tv_kg));
        mTvGoalWeight = ((TextView) hasViews.internalFindViewById(R.id.tv_weight_title));
        // Click handlers are attached only if the toggle exists in the layout.
        if (mTvUnitLbs != null) {
            mTvUnitLbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseWeightFragment_.this.selectLbs();
                }
            });
        }
        if (mTvUnitKg != null) {
            mTvUnitKg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseWeightFragment_.this.selectKilogram();
                }
            });
        }
        // Runs last, after every view field is assigned, because onViewInjected uses them right
        // away.
        onViewInjected();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or keys leave the fields at their defaults: null UserData and 0 for
        // mIWantTo.
        if (args != null) {
            if (args.containsKey(M_USER_DATA_ARG)) {
                ((ChooseWeightFragment) this).mUserData = ((UserData) args.getSerializable(M_USER_DATA_ARG));
            }
            if (args.containsKey(M_I_WANT_TO_ARG)) {
                ((ChooseWeightFragment) this).mIWantTo = args.getInt(M_I_WANT_TO_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ChooseWeightFragment_.FragmentBuilder_, ChooseWeightFragment> {

        @Override
        public ChooseWeightFragment build() {
            // Always builds this subclass so that view binding and argument injection run, even
            // though the declared return type is the parent.
            ChooseWeightFragment_ fragment_ = new ChooseWeightFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChooseWeightFragment_.FragmentBuilder_ mUserData(UserData userData) {
            args.putSerializable(M_USER_DATA_ARG, userData);
            return this;
        }

        public ChooseWeightFragment_.FragmentBuilder_ mIWantTo(int iWantTo) {
            args.putInt(M_I_WANT_TO_ARG, iWantTo);
            return this;
        }

    }

}
