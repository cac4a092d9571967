/*
 * An AndroidAnnotations subclass that lays out the food-detail screen and binds its views and
 * click handlers into the fields and methods inherited from AddFoodDetailActivity. onCreate
 * installs this instance's notifier and registers the activity as its listener, runs the parent's
 * onCreate, then sets the layout. Setting the layout fires onViewChanged, which looks up every
 * view, attaches listeners and finally calls onViewInjected. The nested IntentBuilder_ builds
 * launch intents from a Context or either kind of Fragment. It starts the screen through whichever
 * of those it was given.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheelView;
import com.JaldaTor.transform905009.widgets.SelectServingSizeDialog;
import com.JaldaTor.transform905009.widgets.SoftKeyboardHandledRelativeLayout;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFoodDetailActivity_
    extends AddFoodDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload fires it, so onViewChanged runs each
     * time the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the static registration in init_ lands
        // on this instance's notifier and not on whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs before any layout is set, so every view field is still null
        // while it executes.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from other components off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call, through the override below, triggers onViewChanged, so view binding happens
        // here, after the parent's onCreate has returned.
        setContentView(R.layout.activity_add_food_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // HasViews lookup used by onViewChanged. It returns null when the id is not in the current
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity to whatever notifier is current. onCreate arranges for that to be
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after super has inflated the layout, so the lookups in onViewChanged can
        // find the new views.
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

    /**
     * Each factory returns a fresh builder. The Fragment variants make startForResult deliver the
     * result to that fragment instead of to an activity.
     */
    public static AddFoodDetailActivity_.IntentBuilder_ intent(Context context) {
        return new AddFoodDetailActivity_.IntentBuilder_(context);
    }

    public static AddFoodDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddFoodDetailActivity_.IntentBuilder_(fragment);
    }

    public static AddFoodDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddFoodDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds fields declared in the parent by id. A cast to a type that does not match the
        // inflated view throws ClassCastException here. An id missing from the layout leaves its
        // field null.
        tvHeader = hasViews.internalFindViewById(R.id.tvHeader);
        tvFoodName = ((TextView) hasViews.internalFindViewById(R.id.tvFoodName));
        edtnoofservings = ((EditText) hasViews.internalFindViewById(R.id.edtnoofservings));
        tvservingsize = ((TextView) hasViews.internalFindViewById(R.id.tvservingsize));
        imgFood = ((ImageView) hasViews.internalFindViewById(R.id.imgFood));
        progressProtein = ((RoundCornerProgressBar)hasViews.internalFindViewById(R.id.progressProtein));
        progressCarbs = ((RoundCornerProgressBar)hasViews.internalFindViewById(R.id.progressCarbs));
        progressFat = ((RoundCornerProgressBar)hasViews.internalFindViewById(R.id.progressFat));
        progressCalories = ((RoundCornerProgressBar)hasViews.internalFindViewById(R.id.progressCalories));
        tvFatsValue = ((TextView) hasViews.internalFindViewById(R.id.tvFatsValue));
        tvCalValue = ((TextView) hasViews.internalFindViewById(R.id.tvCalValue));
        tvCal = ((TextView) hasViews.internalFindViewById(R.id.tvCal));
        tvCarbsValue = ((TextView) hasViews.internalFindViewById(R.id.tvCarbsValue));
        tvCarbs = ((TextView) hasViews.internalFindViewById(R.id.tvCarbs));
        tvFats = ((TextView) hasViews.internalFindViewById(R.id.tvFats));
        tvProtein = ((TextView) hasViews.internalFindViewById(R.id.tvProtein));
        tvProteinValue = ((TextView) hasViews.internalFindViewById(R.id.tvProteinValue));
        viewMoreRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.viewMoreRecyclerView));
        rlViewMore = ((LinearLayout) hasViews.internalFindViewById(R.id.rlViewMore));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        btnFilter = ((ImageButton) hasViews.internalFindViewById(R.id.btnFilter));
        imgBack = ((ImageButton) hasViews.internalFindViewById(R.id.imgBack));
        btnAddNutritionXMeal = ((ImageButton) hasViews.internalFindViewById(R.id.btnAddNutritionXMeal));
        rlWheelServings = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlWheelServings));
        imgOpenMeasures = ((ImageButton) hasViews.internalFindViewById(R.id.imgOpenMeasures));
        btnAdRemoveMeal = ((ImageButton) hasViews.internalFindViewById(R.id.btnAdRemoveMeal));
        wheelviewServings = (AbstractWheelView) hasViews.internalFindViewById(R.id.wheelviewServings);
        edtBrandNameIX = ((EditText) hasViews.internalFindViewById(R.id.edtBrandNameIX));
        rlSoftKeyboardROOT = hasViews.internalFindViewById(R.id.rootLayout);
        servingSizePicker = (SelectServingSizeDialog) hasViews.internalFindViewById(R.id.servingSizePicker);
        viewMore = ((ImageView) hasViews.internalFindViewById(R.id.view_more_img));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogoIV));
        // These two views are held only as locals because nothing beyond their click handlers
        // needs them.
        View view_cancelWheelView = hasViews.internalFindViewById(R.id.tvCancelWheelView);
        View view_saveWheelView = hasViews.internalFindViewById(R.id.tvSave);
        // Each listener is attached only if its view was found, so a layout without that id simply
        // gets no handler.
        if (imgOpenMeasures!= null) {
            imgOpenMeasures.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddFoodDetailActivity_.this.onClickOpenAltMeasureMenu(view);
                }

            });
        }
        // Tapping the serving-size text and tapping the measures button both open the same
        // alternate-measure menu.
        if (tvservingsize != null) {
            tvservingsize.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddFoodDetailActivity_.this.onClickOpenAltMeasureMenu(view);
                }

            });
        }
        if (imgBack != null) {
            imgBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddFoodDetailActivity_.this.onClickBack(view);
                }

            });
        }
        if (view_cancelWheelView != null) {
            view_cancelWheelView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddFoodDetailActivity_.this.onClickCloseWheelView();
                }

            });
        }

        if (view_saveWheelView != null) {
            view_saveWheelView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddFoodDetailActivity_.this.onClickSaveWheelView();
                }

            });
        }
        if (rlViewMore != null) {
            rlViewMore.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddFoodDetailActivity_.this.onClickViewMore(view);
                }

            });
        }

        // The add/remove button is routed to onCLickAddNutritionXMealInPlanner, not to a handler
        // of its own.
        if (btnAdRemoveMeal != null) {
            btnAdRemoveMeal.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddFoodDetailActivity_.this.onCLickAddNutritionXMealInPlanner(view);
                }

            });
        }
        // Runs last, after every field is bound and every listener is set, so the parent's setup
        // code can use all of them.
        onViewInjected();
    }

    /**
     * Builder for the Intent that starts AddFoodDetailActivity_. The base builder holds the
     * context, the intent and the launch options.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddFoodDetailActivity_.IntentBuilder_>
    {

        /**
         * Only the constructor used sets one of these two fields, and the other stays null.
         * startForResult relies on this to choose who launches.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddFoodDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity of the fragment becomes the builder's context, so the fragment
            // must be attached when this runs.
            super(fragment.getActivity(), AddFoodDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddFoodDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                android.app.Fragment fragment = this.fragment_;
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so the screen
                        // is started with the request code dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain a transition on the same context after launch.
            return new PostActivityStarter(context);
        }

    }

}
