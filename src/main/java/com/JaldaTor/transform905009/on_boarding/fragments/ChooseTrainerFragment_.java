/*
 * Builds ChooseTrainerFragment with its UserData argument, connects its views and turns clicks
 * into calls to its methods. onCreate registers the fragment with its own notifier and reads the
 * arguments before super.onCreate. onViewCreated fires onViewChanged, which binds six view fields,
 * attaches five click listeners and then calls initView. onDestroyView clears every view field so
 * no reference to the destroyed view is kept. FragmentBuilder_ stores the UserData under the key
 * that both injectFragmentArguments_ and initView read.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.UserData;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseTrainerFragment_
    extends ChooseTrainerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * initView reads this same key directly from the arguments.
     */
    public final static String M_USER_DATA_ARG = "serializable_object";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in while init_ registers, then the previous one
        // is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            // Returns null before onCreateView or after onDestroyView, since no content view
            // exists then.
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view; the view lookups below need ids from
            // this layout.
            contentView_ = inflater.inflate(R.layout.fragment_choose_trainner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Each field is set again by the next onViewChanged, so clearing them here is safe across
        // view recreation.
        mTvChris = null;
        mIvChris = null;
        mTvHeidi = null;
        mIvHeidi = null;
        mTvBoth = null;
        mIvBoth = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No beforeView step runs here; only the arguments are read.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The two combined-option ids bind to mTvBoth and mIvBoth, which selectBoth highlights.
        mTvChris = ((TextView) hasViews.internalFindViewById(R.id.tvChris));
        mIvChris = ((ImageView) hasViews.internalFindViewById(R.id.ivChris));
        mTvHeidi = ((TextView) hasViews.internalFindViewById(R.id.tvHeidi));
        mIvHeidi = ((ImageView) hasViews.internalFindViewById(R.id.ivHeidi));
        mTvBoth = ((TextView) hasViews.internalFindViewById(R.id.tvChrisHeidi));
        mIvBoth = ((ImageView) hasViews.internalFindViewById(R.id.ivChrisHeidi));
        View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
        View view_backBtn = hasViews.internalFindViewById(R.id.backBtn);
        View view_llChris = hasViews.internalFindViewById(R.id.llChris);
        View view_llHeidi = hasViews.internalFindViewById(R.id.llHeidi);
        View view_llChrisHeidi = hasViews.internalFindViewById(R.id.llChrisHeidi);
        // Each click target is checked for null, so a layout without one of them just gets no
        // listener for it.
        if (view_nextBtn!= null) {
            view_nextBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainerFragment_.this.next();
                }
            });
        }
        if (view_backBtn!= null) {
            view_backBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainerFragment_.this.back();
                }
            });
        }
        if (view_llChris!= null) {
            view_llChris.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainerFragment_.this.selectChris();
                }
            });
        }
        if (view_llHeidi!= null) {
            view_llHeidi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainerFragment_.this.selectHeidi();
                }
            });
        }
        if (view_llChrisHeidi!= null) {
            view_llChrisHeidi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainerFragment_.this.selectBoth();
                }
            });
        }
        // Called last because initView may call the select methods, which use all six fields, and
        // the automatic path calls next and can close the activity.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(M_USER_DATA_ARG)) {
                mUserData = ((UserData) args.getSerializable(M_USER_DATA_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChooseTrainerFragment>
    {


        @Override
        public ChooseTrainerFragment build() {
            // The builder's Bundle becomes the fragment's arguments, so the UserData survives when
            // the fragment is recreated.
            ChooseTrainerFragment_ fragment_ = new ChooseTrainerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mUserData(UserData mUserData) {
            // A null UserData is stored as-is and makes initView throw when it calls methods on
            // it.
            args.putSerializable(M_USER_DATA_ARG, mUserData);
            return this;
        }

    }

}
