/*
 * Extends the quick-add screen with intent building, extra injection and view binding. Callers
 * build an intent through IntentBuilder_, whose setters write the extra keys listed below. On
 * creation the activity registers for view-change notices, copies those extras into the parent's
 * fields, runs the parent onCreate and then sets the layout. Setting the layout triggers
 * onViewChanged, which looks up the views, wires the back and add buttons and finally calls
 * onViewInjected, so the presenter sees both the bound views and the injected extras. setIntent
 * reads the extras into the same fields again.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuickAddMealActivity_
    extends QuickAddMealActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literals in the builder setters and in injectExtras_, which repeat
     * the strings instead of referencing these constants.
     */
    public final static String WEEK_DAY_MEAL_EXTRA = "week_day_meal";
    public final static String CALORIE_COL_EXTRA = "calorie_col";
    public final static String CREATED_AT_EXTRA = "created_at";
    public final static String TARGET_MACROS_EXTRA = "target_macros";
    public final static String IS_FROM_RECIPE_EXTRA = "FROMRECIPE";
    public final static String FROM_UPDATE_MEALS_EXTRA = "FROMUPDATEMEALS";
    public final static String FROM_SAVE_DAY_MEAL_DETAIL_EXTRA = "FROMSAVEDAYMEALDETAIL";
    public final static String FROM_SAVE_DAY_MEAL_DETAIL_MEAL_MANAGER_EXTRA = "FROMSAVEDAYMEALDETAILMEALMANGER";
    /**
     * Receives this activity's registration during onCreate and is notified whenever any
     * setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One entry point per kind of launcher; the fragment variants route startForResult through
     * that fragment so the result returns to it.
     */
    public static QuickAddMealActivity_.IntentBuilder_ intent(Context context) {
        return new QuickAddMealActivity_.IntentBuilder_(context);
    }

    public static QuickAddMealActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new QuickAddMealActivity_.IntentBuilder_(supportFragment);
    }

    public static QuickAddMealActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new QuickAddMealActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_'s registration, and any made during the
        // parent onCreate, land on onViewChangedNotifier_; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the parent onCreate and before the layout, so they are set by
        // the time onViewInjected reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which binds the views and calls
        // onViewInjected.
        setContentView(R.layout.activity_quick_add_meal);
    }

    @SuppressWarnings("rawtypes")
    public static class IntentBuilder_
        extends ActivityIntentBuilder<QuickAddMealActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor; if both are null, the launch
         * goes through the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QuickAddMealActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), QuickAddMealActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), QuickAddMealActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment (without options), then platform fragment, then an
            // Activity via ActivityCompat. Any other Context can only start the activity without a
            // result, so the request code is dropped there.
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
         * Each setter stores one extra under the key that injectExtras_ reads back, and the type
         * must match the getter used there: String, int, long or boolean.
         */
        public QuickAddMealActivity_.IntentBuilder_ weekDayMeal(String week_day_meal) {
            return super.extra("week_day_meal", week_day_meal);
        }

        public QuickAddMealActivity_.IntentBuilder_ calorieCol(int calorie_col) {
            return super.extra("calorie_col", calorie_col);
        }

        public QuickAddMealActivity_.IntentBuilder_ createdAt(long created_at) {
            return super.extra("created_at", created_at);
        }

        public QuickAddMealActivity_.IntentBuilder_ targetMacros(String target_macros) {
            return super.extra("target_macros", target_macros);
        }

        public QuickAddMealActivity_.IntentBuilder_ isFromRecipe(boolean isFromRecipe) {
            return super.extra("FROMRECIPE", isFromRecipe);
        }

        public QuickAddMealActivity_.IntentBuilder_ fromUpdateMeals(boolean fromUpdateMeals) {
            return super.extra("FROMUPDATEMEALS", fromUpdateMeals);
        }

        public QuickAddMealActivity_.IntentBuilder_ fromSaveDayMealDetail(boolean fromSaveDayMealDetail) {
            return super.extra("FROMSAVEDAYMEALDETAIL", fromSaveDayMealDetail);
        }
        public QuickAddMealActivity_.IntentBuilder_ fromSaveDayMealDetailMealManager(boolean fromSaveDayMealDetailMealManager){
            return super.extra("FROMSAVEDAYMEALDETAILMEALMANGER", fromSaveDayMealDetailMealManager);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registration must come before setContentView, or onViewChanged would never be called.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up only here, after the layout is set; an id missing from the layout
        // leaves its field null.
        tvHeader = ((TextView) hasViews.internalFindViewById(R.id.tvHeader));
        mainLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.main_layout_quick_add));
        imgBack = ((ImageButton) hasViews.internalFindViewById(R.id.imgBack));
        edtPro = ((EditText) hasViews.internalFindViewById(R.id.edtPro));
        edtFat = ((EditText) hasViews.internalFindViewById(R.id.edtFat));
        edtCarbs = ((EditText) hasViews.internalFindViewById(R.id.edtCarbs));
        edtCals = ((EditText) hasViews.internalFindViewById(R.id.edtCals));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogoIV));
        // The add button is needed only for its click, so it stays local.
        View view_btnAdRemoveMeal = hasViews.internalFindViewById(R.id.btnAdRemoveMeal);
        // Listeners are attached only to views that were found.
        if (imgBack!= null) {
            imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuickAddMealActivity_.this.onBackClick(view);
                }

            }
            );
        }
        if (view_btnAdRemoveMeal!= null) {
            view_btnAdRemoveMeal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuickAddMealActivity_.this.onClickAddFood(view);
                }

            }
            );
        }
        // Called last so that every field above is assigned before the presenter and the text
        // watchers are set up.
        onViewInjected();
    }

    private void injectExtras_() {
        // A missing extra leaves its field untouched: the Java default on first creation, or the
        // earlier value when called again from setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("week_day_meal")) {
                weekDayMeal = extras_.getString("week_day_meal");
            }
            if (extras_.containsKey("calorie_col")) {
                calorieCol = extras_.getInt("calorie_col");
            }
            if (extras_.containsKey("created_at")) {
                createdAt = extras_.getLong("created_at");
            }
            if (extras_.containsKey("target_macros")) {
                targetMacros = extras_.getString("target_macros");
            }
            if (extras_.containsKey("FROMRECIPE")) {
                isFromRecipe = extras_.getBoolean("FROMRECIPE");
            }
            if (extras_.containsKey("FROMUPDATEMEALS")) {
                fromUpdateMeals = extras_.getBoolean("FROMUPDATEMEALS");
            }
            if (extras_.containsKey("FROMSAVEDAYMEALDETAIL")) {
                fromSaveDayMealDetail = extras_.getBoolean("FROMSAVEDAYMEALDETAIL");
            }
            if (extras_.containsKey("FROMSAVEDAYMEALDETAILMEALMANGER")) {
                fromSaveDayMealDetailMealManager = extras_.getBoolean("FROMSAVEDAYMEALDETAILMEALMANGER");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields change here; onViewInjected is not rerun, so the presenter keeps the
        // values it received at creation.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
