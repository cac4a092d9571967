/*
 * Subclass of CurrentActiveDateTimerFragment that supplies the countdown layout, binds the four
 * time labels and the logo, and wires the "start now" and back buttons. onCreate swaps in this
 * instance's notifier so init_ registers the fragment as its listener. onCreateView keeps a view
 * from the superclass or inflates activeday_timediff_layout. onViewCreated fires onViewChanged,
 * which binds views and listeners and then calls setUpViews. The timer started in the parent's
 * onResume writes into the fields bound here.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrentActiveDateTimerFragment_
    extends CurrentActiveDateTimerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's listener registration in onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only init_'s registration
        // targets this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, lookups return null and the fields end up null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view wins; inflation happens only if it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activeday_timediff_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields after the view is destroyed; the parent's timer and dialog
        // references are left alone.
        contentView_ = null;
        tvDays = null;
        tvHours = null;
        tvMins = null;
        tvSecs = null;
        homeLogoIV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ holds the inflated root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CurrentActiveDateTimerFragment_.FragmentBuilder_ builder() {
        return new CurrentActiveDateTimerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDays = ((TextView) hasViews.internalFindViewById(R.id.tvDays));
        tvHours = ((TextView) hasViews.internalFindViewById(R.id.tvHours));
        tvMins = ((TextView) hasViews.internalFindViewById(R.id.tvMins));
        tvSecs = ((TextView) hasViews.internalFindViewById(R.id.tvSecs));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogoIV));
        // Both button views are looked up before either listener is attached; each is wired only
        // if found.
        View view_btnStartNow = hasViews.internalFindViewById(R.id.btnStartNow);
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_btnStartNow!= null) {
            view_btnStartNow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Routes to onClickStartNow, which sends the new start date to the server.
                    CurrentActiveDateTimerFragment_.this.onClickStartNow(view);
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Routes to onClickBack, which resets the start date locally and restarts the
                    // app.
                    CurrentActiveDateTimerFragment_.this.onClickBack(view);
                }

            }
            );
        }
        // Runs after binding, so setUpViews can pass homeLogoIV to setUserGymLogo.
        setUpViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CurrentActiveDateTimerFragment_.FragmentBuilder_, CurrentActiveDateTimerFragment>
    {


        @Override
        public CurrentActiveDateTimerFragment build() {
            CurrentActiveDateTimerFragment_ fragment_ = new CurrentActiveDateTimerFragment_();
            // The builder's collected arguments are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
