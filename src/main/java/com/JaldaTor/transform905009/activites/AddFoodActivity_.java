/*
 * Finishes AddFoodActivity by supplying its services, layout, view fields and click handlers, and
 * adds a builder for launch intents. During onCreate, this activity's own OnViewChangedNotifier is
 * swapped in just long enough for init_ to register the activity as a listener and fetch the
 * session and progress-dialog instances. Then the activity_add_food layout is set. Each
 * setContentView override fires the notifier, which calls onViewChanged. That method reads views
 * into inherited fields, attaches click listeners that forward to the superclass handlers, and
 * ends with onViewInjected. IntentBuilder_ holds the launching context or fragment, and
 * startForResult uses it to pick who starts the activity.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The final subclass is the class to launch, through intent(...) below, so that the wiring in
 * onCreate and onViewChanged runs; the superclass alone has none of it.
 */
public final class AddFoodActivity_ extends AddFoodActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. init_ registers this activity on it, and every setContentView
     * override calls notifyViewChanged on it, which is what drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one. registerOnViewChangedListener in init_ then attaches to onViewChangedNotifier_ and
        // not to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mUserSession and mCustomProgressDialog already hold
        // their instances when AddFoodActivity's onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so registrations made later by other code
        // do not land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns. The view fields and click listeners
        // are therefore still unset while the superclass onCreate runs, and the superclass gets
        // its first chance to use them in onViewInjected.
        setContentView(R.layout.activity_add_food);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller's target expects. It yields null when the id
        // is absent from the current layout, and a mismatched view type surfaces as a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current. Because of the swap in onCreate, that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services come from getInstance_ with this activity as the context.
        mUserSession = UserSessionImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged with this activity. Setting a new layout
        // therefore rebinds all view fields and reattaches listeners to the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notification as the layout-id variant, so views supplied directly are bound in the
        // same way.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this activity from any Context, typically followed by
     * startForResult on the returned builder.
     */
    public static AddFoodActivity_ .IntentBuilder_ intent(Context context) {
        return new AddFoodActivity_ .IntentBuilder_(context);
    }

    /**
     * Variant for a platform Fragment. The builder keeps the fragment so startForResult can start
     * through it and the result goes back to that fragment.
     */
    public static AddFoodActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AddFoodActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Variant for an androidx Fragment, kept separately so startForResult checks it before the
     * platform fragment.
     */
    public static AddFoodActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddFoodActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Called by the notifier after each setContentView. Lookups that name no cast rely on the
     * declared field type for the generic return. A lookup returns null when the layout lacks that
     * id, and each later listener block checks for that.
     */
    public void onViewChanged(HasViews hasViews) {
        tvHeader = hasViews.internalFindViewById(R.id.tvHeader);
        btnScanner = ((ImageView) hasViews.internalFindViewById(R.id.btnScanner));
        addFoodRecyclerView = hasViews.internalFindViewById(R.id.addFoodRecyclerView);
        edtSearch = ((EditText) hasViews.internalFindViewById(R.id.edtSearch));
        searchll = ((RelativeLayout) hasViews.internalFindViewById(R.id.search_ll));
        tvRecent = ((TextView) hasViews.internalFindViewById(R.id.tvRecent));
        tvRecipe = ((TextView) hasViews.internalFindViewById(R.id.tvRecipe));
        tvRecipeDivider = hasViews.internalFindViewById(R.id.recipe_divider);
        btnFilter = ((ImageButton) hasViews.internalFindViewById(R.id.btnFilter));
        imgBack = ((ImageButton) hasViews.internalFindViewById(R.id.imgBack));
        btnCancelSearch = ((TextView) hasViews.internalFindViewById(R.id.btnCancelSearch));
        tvCustomFoods = ((TextView) hasViews.internalFindViewById(R.id.tvCustomFoods));
        tvSavedMeal = ((TextView) hasViews.internalFindViewById(R.id.tvSavedMeal));
        // tvEmpityView and tvCreateFood are assigned without a cast, so their field types decide
        // the view type expected from the layout.
        tvEmpityView = hasViews.internalFindViewById(R.id.tvEmpityView);
        tvCreateFood =  hasViews.internalFindViewById(R.id.tvCreateFood);
        btnAddMeals = ((ImageButton) hasViews.internalFindViewById(R.id.btnAddMeals));
        rlEmptyview = ((LinearLayout) hasViews.internalFindViewById(R.id.rlEmptyview));
        llCustomFoodNewTabs = ((LinearLayout) hasViews.internalFindViewById(R.id.llCustomFoodNewTabs));
        llSelectTheCategoryFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.llSelectTheCategoryFilter));
        llRecipeFoodNewTabs = ((LinearLayout) hasViews.internalFindViewById(R.id.llRecipeFoodNewTabs));
        llRecipeFilters = ((LinearLayout) hasViews.internalFindViewById(R.id.llRecipeFilters));
        llSelectTheRecipeTypeFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.llSelectTheRecipeTypeFilter));
        llSelectTheRecipesCategoryFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.llSelectTheRecipesCategoryFilter));
        llSelectLanguageTypeFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.llSelectLanguageTypeFilter));
        llSelectTheLanguageFilter = ((LinearLayout) hasViews.internalFindViewById(R.id.llSelectTheLanguageFilter));
        llFilterView = ((LinearLayout) hasViews.internalFindViewById(R.id.llFilterView));
        tvMyFoodsImage = ((AppCompatImageView) hasViews.internalFindViewById(R.id.tvMyFoodsImage));
        tvMyFoods = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvMyFoods));
        tvCommunityFoods = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvCommunityFoods));
        tvCustomFoodFilter = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvCustomFoodFilter));
        tvMyRecipe = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvMyRecipe));
        tvCommunityRecipes = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvCommunityRecipes));
        tvRecipeCategory = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvRecipeCategory));
        tvRecipeType = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvRecipeType));
        tvLanguageType = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvLanguageType));
        tvCustomFoodLanguageFilter = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tvCustomFoodLanguageFilter));
        tvCommunityFoodsImage = ((AppCompatImageView) hasViews.internalFindViewById(R.id.tvCommunityFoodsImage));
        tvMyRecipeImage = ((AppCompatImageView) hasViews.internalFindViewById(R.id.tvMyRecipeImage));
        tvCommunityRecipesImage = ((AppCompatImageView) hasViews.internalFindViewById(R.id.tvCommunityRecipesImage));
        // Three StickyListHeadersListView fields are bound from separate ids: addFoodStickyView,
        // addCustomFoodStickyView and addRecipeFoodStickyView.
        addFoodStickyView = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.addFoodStickyView));
        addCustomFoodStickyView = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.addCustomFoodStickyView));
        addRecipeFoodStickyView = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.addRecipeFoodStickyView));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogoIV));
        btnSearch = ((TypefaceTextView) hasViews.internalFindViewById(R.id.btnSearch));

        // Each listener is attached only when its view exists. A layout without that id simply
        // leaves the action unwired instead of throwing.
        if (btnCancelSearch!= null) {
            btnCancelSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AddFoodActivity_.this reaches the activity from inside the anonymous
                    // listener; the handler itself lives in AddFoodActivity.
                    AddFoodActivity_.this.onClickCancelSearch(view);
                }
            });
        }

        if (searchll!= null) {
            searchll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the whole search_ll layout goes to onClickonSeachLayout, while
                    // btnSearch below goes to onClickonSeach.
                    AddFoodActivity_.this.onClickonSeachLayout(view);
                }
            });
        }

        if (btnScanner!= null) {
            btnScanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickOnScanBtn(view);
                }
            });
        }

        if (btnSearch!= null) {
            btnSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickonSeach(view);
                }
            });
        }

        if (tvRecent!= null) {
            tvRecent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickRecent(view);
                }
            });
        }

        if (tvCustomFoods!= null) {
            tvCustomFoods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickCustomFoods(view);
                }
            });
        }

        if (tvSavedMeal!= null) {
            tvSavedMeal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tvSavedMeal is routed to onClickSingleMeal, not to a handler named after the
                    // saved-meal view.
                    AddFoodActivity_.this.onClickSingleMeal(view);
                }
            });
        }

        if (tvRecipe!= null) {
            tvRecipe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickRecipe(view);
                }
            });
        }

        if (btnAddMeals!= null) {
            btnAddMeals.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickAddMealsInPlanner(view);
                }
            });
        }

        if (imgBack!= null) {
            imgBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickBack(view);
                }
            });
        }

        if (tvCreateFood!= null) {
            tvCreateFood.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickCreateFood(view);
                }
            });
        }

        if (tvMyFoods!= null) {
            tvMyFoods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickTvMyFoods(view);
                }
            });
        }
        if (tvCommunityFoods!= null) {
            tvCommunityFoods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tvCommunityFoods is routed to onClickTvMyCommuntyFoods.
                    AddFoodActivity_.this.onClickTvMyCommuntyFoods(view);
                }
            });
        }
        if (tvMyRecipe!= null) {
            tvMyRecipe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickMyRecipe(view);
                }
            });
        }
        if (tvCommunityRecipes!= null) {
            tvCommunityRecipes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickCommunityRecipes(view);
                }
            });
        }
        // The filter rows are clickable as whole LinearLayouts, not through their inner
        // TypefaceTextView labels. llRecipeFilters, llCustomFoodNewTabs, llRecipeFoodNewTabs and
        // llFilterView get no listener here.
        if (llSelectTheCategoryFilter!= null) {
            llSelectTheCategoryFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickllSelectTheCategoryFilter(view);
                }
            });
        }

        if (llSelectTheRecipeTypeFilter!= null) {
            llSelectTheRecipeTypeFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickToSelectRecipeType(view);
                }
            });
        }

        if (llSelectLanguageTypeFilter!= null) {
            llSelectLanguageTypeFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickToSelectLanguageType(view);
                }
            });
        }

        if (llSelectTheLanguageFilter!= null) {
            llSelectTheLanguageFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickToSelectTheLanguageFilter(view);
                }
            });
        }

        if (llSelectTheRecipesCategoryFilter!= null) {
            llSelectTheRecipesCategoryFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddFoodActivity_.this.onClickToSelectRecipeCategory(view);
                }
            });
        }

        // Runs after every field and listener above is set, so the superclass can work with the
        // views there. Fields still have to be null-checked, since missing ids leave them null.
        onViewInjected();
    }

    /**
     * Adds fragment awareness to ActivityIntentBuilder. At most one of the two fragment fields is
     * set, by the constructor used, and both stay null when built from a plain Context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AddFoodActivity_ .IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddFoodActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context for building the intent, while the
            // fragment itself is kept as the starter.
            super(fragment.getActivity(), AddFoodActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddFoodActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence: androidx fragment, then platform fragment, then an Activity context, then
         * any other context. For example, a builder made from an androidx Fragment takes the first
         * branch even though its context is also an Activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Starting through the fragment delivers the result to that fragment's
                // onActivityResult instead of to its host activity. This branch passes no options
                // bundle.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat passes lastOptions along, so the same call works across
                        // API levels.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started normally and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter wraps the same context for chained follow-up calls
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
