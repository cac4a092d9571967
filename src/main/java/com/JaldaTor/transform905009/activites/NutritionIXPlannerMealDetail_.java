/*
 * Extends the meal detail screen with the wiring that binds its views, click handlers and the meal
 * name extra. onCreate swaps in this instance's notifier, registers this object as its listener
 * and reads extras, then inflates the layout. Each setContentView override then fires
 * onViewChanged, which looks up every view into the inherited fields, attaches click listeners and
 * finally calls onViewInjected. The nested IntentBuilder_ builds the launching intent, carries the
 * meal name under the same key that injectExtras_ reads, and starts the screen from a context or
 * from either fragment type.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NutritionIXPlannerMealDetail_ extends NutritionIXPlannerMealDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's mealNameHeader setter and injectExtras_, so a value put by one
     * is the value read by the other; changing it on one side only would leave mealNameHeader
     * unset.
     */
    public final static String MEAL_NAME_HEADER_EXTRA = "mealNameHeader";
    /**
     * Per-instance notifier; the setContentView overrides call it so that listeners registered
     * during onCreate, including this activity, receive onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the old
        // one, so the registerOnViewChangedListener call inside init_, and any made during
        // super.onCreate, attach here rather than to another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier right after super.onCreate keeps the swap limited to
        // this creation step.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here, after registration, is what triggers onViewChanged; until
        // this line every view field is still null, so code run in super.onCreate would see them
        // as null.
        setContentView(com.JaldaTor.transform905009.R.layout.activity_nutrition_ixplanner_meal_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the found view has another type, the ClassCastException
        // surfaces at the caller's assignment, and an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so mealNameHeader is already filled from the launching intent
     * when the base class's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification must come after super.setContentView, because onViewChanged looks views
        // up in the hierarchy that call has just inflated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same ordering as the layout-id overload: notify only once the view is attached.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same ordering again, so every way of setting content ends in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Static entry point returning a fresh builder; chain mealNameHeader and then start or
     * startForResult on it.
     */
    public static NutritionIXPlannerMealDetail_.IntentBuilder_ intent(Context context) {
        return new NutritionIXPlannerMealDetail_.IntentBuilder_(context);
    }

    /**
     * Platform-fragment variant: the fragment is kept so startForResult can launch through it and
     * deliver the result back to that fragment.
     */
    public static NutritionIXPlannerMealDetail_.IntentBuilder_ intent(Fragment fragment) {
        return new NutritionIXPlannerMealDetail_.IntentBuilder_(fragment);
    }

    /**
     * Support-fragment variant, which startForResult checks before any other launch path.
     */
    public static NutritionIXPlannerMealDetail_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NutritionIXPlannerMealDetail_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the type the base class field expects; an id missing from the
        // layout leaves the field null, and a view of another type throws here.
        tvHeader = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvHeader));
        imgBack = ((ImageButton) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.imgBack));
        tvAdd = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvAdd));
        addIV = ((ImageView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.addIcon));
        tvTotalPros = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvTotalPros));
        tvTotalCarbs = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvTotalCarbs));
        tvTotalFats = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvTotalFats));
        tvTotalCals = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvTotalCals));
        macroToday = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.macroToday));
        layoutMacroSeekType = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.layout_macro_seek_type));
        buttonView = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.buttonView));
        layoutMacroRoundType = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.layout_macro_round_type));
        macroLayout = ((LinearLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.macroLayout));
        llMainRound = ((LinearLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.llMainRound));
        llMainSeek = ((LinearLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.llMainSeek));
        tvMealOfDay = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvMealOfDay));
        imgPrevious = ((ImageButton) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.imgPrevious));
        imgNext = ((ImageButton) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.imgNext));
        tvClearAll = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvClearAll));
        tvcompleteMeal = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvcompleteMeal));
        tvSaveThisMeal = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvSaveThisMeal));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.homeLogoIV));
        recyclerViewXMeals = ((RecyclerView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.recyclerViewXMeals));
        tvHideUnHide = ((TextView) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvHideUnHide));
        separator1 = ((View) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.separator1));
        rlProgressPro = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.rlProgressPro));
        rlProgressCarb = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.rlProgressCarb));
        rlProgressFat = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.rlProgressFat));
        rlProgressCal = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.rlProgressCal));
        calories_graph_rl = ((RelativeLayout) hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.calories_graph_rl));
        {
            // Both tvAdd and addIcon are wired to onClickTvAddMoreMeals, so tapping the text or
            // the icon does the same thing; the null check skips wiring for an id missing from the
            // layout instead of throwing.
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvAdd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickTvAddMoreMeals(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.addIcon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickTvAddMoreMeals(view);
                    }

                }
                );
            }
        }
        {
            // Each following block wires one view to one handler of the base class with the same
            // null guard: back, previous meal, next meal, clear all, hide/unhide and complete
            // meal.
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.imgBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickBack(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.imgPrevious);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickPreviousMeal(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.imgNext);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickNextMeal(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvClearAll);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickClearAllMeals(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvHideUnHide);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickHideUnHide(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(com.JaldaTor.transform905009.R.id.tvcompleteMeal);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NutritionIXPlannerMealDetail_.this.onClickCompleteMeal(view);
                    }

                }
                );
            }
        }
        // Called last, after every field and listener is set, so onViewInjected can use any of
        // them; it runs again each time a setContentView override is called.
        onViewInjected();
    }

    /**
     * Only overwrites mealNameHeader when the key is present, so with no extras or no such key the
     * field keeps whatever value it already had; a key present with a null value does set it to
     * null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MEAL_NAME_HEADER_EXTRA)) {
                mealNameHeader = extras_.getString(MEAL_NAME_HEADER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Calling setIntent re-reads extras from the new intent, so a replaced intent updates
        // mealNameHeader; views already showing the old value are not refreshed here.
        injectExtras_();
    }

    /**
     * Wraps the activity intent, adds the meal-name extra setter and chooses how to launch it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NutritionIXPlannerMealDetail_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * both null means the builder was made from a plain context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NutritionIXPlannerMealDetail_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the builder's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), NutritionIXPlannerMealDetail_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NutritionIXPlannerMealDetail_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then platform fragment, so the result returns
            // to that fragment; otherwise an Activity context launches for result, and any other
            // context starts the activity plainly, where no result can come back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the header text under MEAL_NAME_HEADER_EXTRA and returns this builder for chaining,
         * e.g. intent(ctx).mealNameHeader("Lunch").start().
         */
        public NutritionIXPlannerMealDetail_.IntentBuilder_ mealNameHeader(String mealNameHeader) {
            return super.extra(MEAL_NAME_HEADER_EXTRA, mealNameHeader);
        }

    }

}
