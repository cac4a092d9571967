/*
 * Subclass of CaloriesFragment that supplies its layout, view lookups and click wiring. onCreate
 * swaps in this instance's notifier so init_ registers the fragment as its own view-changed
 * listener. onCreateView keeps a view from the superclass or inflates calories_fragment_layout.
 * onViewCreated then fires onViewChanged, which fills the view fields, attaches three click
 * handlers and finally calls onViewInjected. onDestroyView drops every view reference, and
 * builder() is how instances of this subclass are created.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.LinePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaloriesFragment_
    extends CaloriesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: the listener registered during onCreate lands here, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, held from onCreateView until onDestroyView; internalFindViewById searches only
     * inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one and returns the old one, so init_'s
        // registration goes to onViewChangedNotifier_. The old notifier is put back after
        // super.onCreate so that later registrations go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so lookups yield null
        // fields instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority; the layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.calories_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view field after the view is destroyed lets the old hierarchy be released
        // while the fragment object itself may live on.
        contentView_ = null;
        closeCalories = null;
        tvDay = null;
        tvMacroDay = null;
        tvEdit = null;
        ibForYesterday = null;
        ibForToday = null;
        tv_today = null;
        vpCustomMacros = null;
        cpMacros = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is set, so the lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CaloriesFragment_.FragmentBuilder_ builder() {
        return new CaloriesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the declared field type; an id missing from the layout leaves the
        // field null.
        closeCalories = ((ImageButton) hasViews.internalFindViewById(R.id.closeCalories));
        tvDay = ((TextView) hasViews.internalFindViewById(R.id.tvDay));
        tvMacroDay = ((TextView) hasViews.internalFindViewById(R.id.tvMacroDay));
        tvEdit = ((TextView) hasViews.internalFindViewById(R.id.tvEdit));
        ibForYesterday = ((ImageButton) hasViews.internalFindViewById(R.id.ibForYesterday));
        ibForToday = ((ImageButton) hasViews.internalFindViewById(R.id.ibForToday));
        // The tv_today field is bound to the view whose id is tvTomarrow.
        tv_today = ((TextView) hasViews.internalFindViewById(R.id.tvTomarrow));
        vpCustomMacros = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager_cm));
        cpMacros = ((LinePageIndicator) hasViews.internalFindViewById(R.id.circular_pageIndicator));
        {
            View view = hasViews.internalFindViewById(R.id.tvEdit);
            // A listener is attached only if the view exists in the inflated layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CaloriesFragment_.this.onClickEdit(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ibForYesterday);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CaloriesFragment_.this.onClickSelectYesterday(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ibForToday);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CaloriesFragment_.this.onClickSelectToday(view);
                    }

                }
                );
            }
        }
        // Called last, so all fields and click listeners are already in place when the subclass
        // hook runs.
        onViewInjected();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CaloriesFragment_.FragmentBuilder_, CaloriesFragment>
    {


        @Override
        public CaloriesFragment build() {
            CaloriesFragment_ fragment_ = new CaloriesFragment_();
            // args is the Bundle gathered by the FragmentBuilder base; it is attached before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
