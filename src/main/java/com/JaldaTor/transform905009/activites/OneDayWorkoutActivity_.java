/*
 * Adds view wiring, extra injection and an intent builder to the one-day workout screen. onCreate
 * swaps in this instance's notifier, reads the moveToSignIn extra and registers this object, then
 * inflates activity_one_day_workout. The resulting notifyViewChanged calls onViewChanged, which
 * binds no views and only calls init. The nested IntentBuilder_ carries moveToSignIn under the key
 * injectExtras_ reads and launches from a context or from either fragment type.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OneDayWorkoutActivity_ extends OneDayWorkoutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's moveToSignIn setter and injectExtras_, so both sides must use
     * this constant.
     */
    public final static String MOVE_TO_SIGN_IN_EXTRA = "moveToSignIn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this instance's notifier; the previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout is what fires onViewChanged and therefore init, which adds the
        // workout fragment; init does not run before this line.
        setContentView(com.JaldaTor.transform905009.R.layout.activity_one_day_workout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so moveToSignIn already reflects the intent while
        // the base class's onCreate runs.
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify after inflation so init runs against the attached layout; every setContentView
        // overload does this, so each call runs init again.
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

    public static OneDayWorkoutActivity_.IntentBuilder_ intent(Context context) {
        return new OneDayWorkoutActivity_.IntentBuilder_(context);
    }

    public static OneDayWorkoutActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OneDayWorkoutActivity_.IntentBuilder_(fragment);
    }

    public static OneDayWorkoutActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OneDayWorkoutActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MOVE_TO_SIGN_IN_EXTRA)) {
                // Only set when the key is present; otherwise the field keeps its default of true.
                moveToSignIn = extras_.getBoolean(MOVE_TO_SIGN_IN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent passed to setIntent re-reads moveToSignIn from its extras.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no views to bind on this screen, so the notification only forwards to init.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OneDayWorkoutActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OneDayWorkoutActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OneDayWorkoutActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OneDayWorkoutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: support fragment, then platform fragment, then an Activity context
            // for result, else a plain start where no result is returned.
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
         * Stores the flag under MOVE_TO_SIGN_IN_EXTRA and returns the builder for chaining.
         */
        public OneDayWorkoutActivity_.IntentBuilder_ moveToSignIn(boolean moveToSignIn) {
            return super.extra(MOVE_TO_SIGN_IN_EXTRA, moveToSignIn);
        }

    }

}
