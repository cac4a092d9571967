/*
 * Subclass that looks up views, wires clicks and supplies the presenter that MealsFragment relies
 * on. onCreate registers this instance as the view-change listener and gets the presenter before
 * super.onCreate runs. onCreateView inflates meals_fragment_layout when the base returns no view.
 * onViewCreated then triggers onViewChanged, which finds each view by id, attaches click handlers
 * and finally calls onViewInjected. onDestroyView drops every view reference so none outlives the
 * view.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.presenter.MealsFragmentPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MealsFragment_ extends MealsFragment implements HasViews, OnViewChangedListener {

    /**
     * Kept for internalFindViewById; it is null before onCreateView and after onDestroyView, and
     * lookups then return null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MealsFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ goes to it, then restores
        // the previous notifier once creation ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is used only when the superclass supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.meals_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view be released while the fragment
        // instance lives on, which is why the base class checks them for null.
        contentView_ = null;
        recyclerViewFilterMeals = null;
        recyclerViewFilterGourmet = null;
        recyclerViewFoods = null;
        edtSearch = null;
        btnCancelSearch = null;
        llFavouriteBrands = null;
        tvShowFavMeals = null;
        searchll = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained from the activity before super.onCreate, so the presenter exists before any
        // lifecycle code in the base class runs.
        mealsPresenter = MealsFragmentPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the base onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerViewFilterMeals = hasViews.internalFindViewById(R.id.recyclerViewFilterMeals);
        recyclerViewFilterGourmet = hasViews.internalFindViewById(R.id.recyclerViewFilterGourmet);
        recyclerViewFoods = hasViews.internalFindViewById(R.id.recyclerViewFoods);
        edtSearch = hasViews.internalFindViewById(R.id.edtSearch);
        btnCancelSearch = hasViews.internalFindViewById(R.id.btnCancelSearch);
        llFavouriteBrands = hasViews.internalFindViewById(R.id.llFavouriteBrands);
        tvShowFavMeals = hasViews.internalFindViewById(R.id.tvShowFavMeals);
        searchll = hasViews.internalFindViewById(R.id.search_ll);
        // Held only as a local because it is needed just for its click handler.
        View view_fastfood = hasViews.internalFindViewById(R.id.fastfood);
        // Each handler is attached only if the layout contains that view, so a missing view is
        // skipped without error.
        if (tvShowFavMeals != null) {
            tvShowFavMeals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsFragment_.this.onClickShowFavMeals(view);
                }
            });
        }
        if (searchll != null) {
            searchll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsFragment_.this.onClickonSearchLayout(view);
                }
            });
        }
        if (view_fastfood != null) {
            view_fastfood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsFragment_.this.onClickShowFastFoods(view);
                }
            });
        }
        if (btnCancelSearch != null) {
            btnCancelSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsFragment_.this.onClickCancelSearch(view);
                }
            });
        }
        // Runs last so that every field and click handler is set before setup reads them.
        onViewInjected();
    }

    /**
     * Builder whose build creates the injecting subclass and passes it the collected arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MealsFragment> {

        @Override
        public MealsFragment build() {
            MealsFragment_ fragment_ = new MealsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
