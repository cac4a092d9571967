/*
 * Subclass of NutritionFragment that wires its views using AndroidAnnotations' HasViews and
 * OnViewChangedNotifier. onCreate registers the fragment on its own notifier, and onCreateView
 * inflates nutrition_fragment_layout when the superclass supplies no view. onViewCreated fires the
 * notifier, and onViewChanged then looks up each view field, attaches click listeners that forward
 * to the superclass handlers, and finally calls initViews. onDestroyView drops every view
 * reference, and FragmentBuilder_ creates instances with arguments.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NutritionFragment_
    extends NutritionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener registers on whichever notifier is current, so this
        // fragment's notifier is swapped in around init_ and the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; the null checks in
        // onViewChanged then skip attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; otherwise the layout is inflated
        // without attaching it, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.nutrition_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every view reference once the view is gone; a later onViewCreated binds them
        // again through onViewChanged.
        contentView_ = null;
        btnMeals = null;
        btnPlanner = null;
        btnShoppingList = null;
        mainContainer = null;
        btnFilter = null;
        tvMacros = null;
        fastFood = null;
        searchicon = null;
        tvTips = null;
        tvHeader = null;
        tvSave = null;
        mCustomShoppingMenu = null;
        homeLogoIV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so view binding and initViews run every time the view is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in contentView_; an id missing from the layout leaves its
        // field null.
        btnMeals = hasViews.internalFindViewById(R.id.btnMeals);
        btnPlanner = hasViews.internalFindViewById(R.id.btnPlanner);
        btnShoppingList = hasViews.internalFindViewById(R.id.btnShoppingList);
        mainContainer = hasViews.internalFindViewById(R.id.mainContainer);
        btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        tvMacros = hasViews.internalFindViewById(R.id.tvMacros);
        fastFood = hasViews.internalFindViewById(R.id.fastfood);
        searchicon = hasViews.internalFindViewById(R.id.search_icon);
        tvTips = hasViews.internalFindViewById(R.id.tvTips);
        tvHeader = hasViews.internalFindViewById(R.id.tvHeader);
        tvSave = hasViews.internalFindViewById(R.id.tvSave);
        // The shopping menu dialog is a view inside the layout, so it is bound and cleared like
        // the other fields.
        mCustomShoppingMenu = hasViews.internalFindViewById(R.id.mCustomShoppingMenu);
        homeLogoIV = hasViews.internalFindViewById(R.id.homeLogoIV);
        {
            // All three tab buttons route to onClickButtons, which tells them apart by view id.
            View view = hasViews.internalFindViewById(R.id.btnMeals);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.onClickButtons(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnPlanner);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.onClickButtons(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnShoppingList);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.onClickButtons(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnFilter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.onClickBtnFilter(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.fastfood);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.fastFoodClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.search_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.onClickShowSearchBar(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvSave);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.onClickSaveShoppingList(view);
                    }

                }
                );
            }
        }
        {
            // tvMacros calls the handler with no arguments; onClickSetMacrosView reads the current
            // tab from the presenter instead of from the view.
            View view = hasViews.internalFindViewById(R.id.tvMacros);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionFragment_.this.onClickSetMacrosView();
                    }

                }
                );
            }
        }
        // Runs last because initViews needs the bound fields and the attached listeners; since it
        // runs on each view creation, a recreated view gets a new presenter and new child
        // fragments.
        initViews();
    }

    /**
     * A fragment builder for {@link NutritionFragment}, which can be used to instantiate the fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NutritionFragment>
    {


        @Override
        public NutritionFragment build() {
            NutritionFragment_ fragment_ = new NutritionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
