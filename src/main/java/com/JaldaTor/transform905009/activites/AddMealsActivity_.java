/*
 * Extends AddMealsActivity to bind its views and click handlers once a layout is set, and offers a
 * builder for intents that launch it. onCreate installs this instance's OnViewChangedNotifier
 * while init_ registers the activity as a listener, then restores the previous notifier and sets
 * the layout. Every setContentView variant then notifies, which runs onViewChanged to look up
 * views, wire clicks and finally call onViewsInjected. Because binding happens inside
 * setContentView, superclass code that reads the bound fields must wait until the layout is set.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddMealsActivity_ extends AddMealsActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is the current notifier; notifyViewChanged on it
     * reaches only those listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {

        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ makes registerOnViewChangedListener add this activity
        // to its own notifier rather than to whichever one was current; the old notifier is
        // restored right after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored triggers onViewChanged through the
        // overridden setContentView below, so views are bound only after super.onCreate has run.
        setContentView(R.layout.activity_add_meals_actviity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so an id that points to a different
        // widget type fails with ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the new layout is in place, so a later setContentView call
        // rebinds every field to the new views.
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
        // A field stays null when the current layout lacks that id; the null checks below then
        // skip wiring its click handler.
        mainContainer = hasViews.internalFindViewById(R.id.mainContainer);
        btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        imgBack = hasViews.internalFindViewById(R.id.imgBack);
        tvHeader = hasViews.internalFindViewById(R.id.tvHeader);
        fastFood = hasViews.internalFindViewById(R.id.fast_food);
        homeLogoIV = hasViews.internalFindViewById(R.id.homeLogoIV);
        if (imgBack != null) {
            imgBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCLickBack(view);
                }
            });
        }
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickBtnFilter(view);
                }
            });
        }
        if (fastFood != null) {
            fastFood.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onFastFoodClick(view);
                }
            });
        }
        // Runs last so the superclass hook sees every bound field and listener already set.
        onViewsInjected();
    }

    /**
     * Builds the launch Intent for AddMealsActivity_ and remembers which kind of caller created
     * it, so startForResult can deliver the result to that caller.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddMealsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the intent context, while the fragment itself
            // is kept to receive the result.
            super(fragment.getActivity(), AddMealsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddMealsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context; a plain Context cannot receive results, so it falls back to startActivity
            // and requestCode is not used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
