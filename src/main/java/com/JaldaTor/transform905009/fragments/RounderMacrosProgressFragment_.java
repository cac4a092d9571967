/*
 * Subclass of RounderMacrosProgressFragment that follows the same creation steps as
 * PlannerFragment_ but binds no views. onCreate makes its own notifier current only around init_
 * and super.onCreate. onCreateView falls back to inflating rounded_macros_f. onViewCreated fires
 * the notifier, which has no listener because init_ registers nothing. The builder makes this
 * subclass with the given arguments.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RounderMacrosProgressFragment_ extends RounderMacrosProgressFragment implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only during init_ and super.onCreate, and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view is held, which is before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass already inflates rounded_macros_f, so the inflate below runs only if it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.rounded_macros_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference so a destroyed view is not kept while the fragment instance
        // lives on.
        this.contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewCreated in the superclass first, so the progress drawing happens before the
        // notifier fires.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * A fluent builder for {@link RounderMacrosProgressFragment RounderMacrosProgressFragment}.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RounderMacrosProgressFragment> {

        @Override
        public RounderMacrosProgressFragment build() {
            // Creates the subclass and copies the builder's arguments onto it.
            RounderMacrosProgressFragment_ fragment_ = new RounderMacrosProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
