/*
 * Subclass of WorkoutWeeklyProgressActivity that fills in the presenter, dialog, session and
 * week-number extra, sets the layout, binds the header views and builds launch Intents. onCreate
 * runs init_ under this activity's notifier, which registers the listener, reads extras and calls
 * beforeView, then calls setContentView. setContentView fires onViewChanged, which finds the
 * views, wires the back button and calls init. IntentBuilder_ starts the activity from a context,
 * a platform fragment or a support fragment, so the result returns to whichever one started it.
 */
package com.JaldaTor.transform905009.workouts;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl.WorkoutProgressActivityPresenterImpl_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutWeeklyProgressActivity_
        extends WorkoutWeeklyProgressActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by the builder's mWeekNumber method and injectExtras_.
     */
    public static final String M_WEEK_NUMBER_EXTRA = "mWeekNumber";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so the registration in init_ attaches to it, then the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap; the setContentView override still notifies
        // onViewChangedNotifier_, on which init_ registered this activity.
        setContentView(R.layout.workout_weekly_progress_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = WorkoutProgressActivityPresenterImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        // Extras are read before beforeView, so the presenter receives the week number that was
        // passed in.
        injectExtras_();
        beforeView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so views and the back listener are bound again
        // whenever the content changes.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = hasViews.internalFindViewById(R.id.tv_header_text);
        mBack = hasViews.internalFindViewById(R.id.back);
        homeLogoIV = hasViews.internalFindViewById(R.id.gym_logo);
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WorkoutWeeklyProgressActivity_.this.back();
                }
            });
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(M_WEEK_NUMBER_EXTRA)) {
                // Cast to Integer; when the key is missing, mWeekNumber keeps its prior value.
                mWeekNumber = ((Integer) extras_.getSerializable(M_WEEK_NUMBER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the week number again from the new Intent; only the field is updated.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Each fragment constructor sets only its own field, and startForResult checks support
         * fragment first, then platform fragment, to route the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WorkoutWeeklyProgressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), WorkoutWeeklyProgressActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WorkoutWeeklyProgressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks support fragment, then platform fragment, then an Activity context, so the
            // result goes to whatever started the launch; a non-Activity context cannot receive
            // results, so it falls back to startActivity and the request code is dropped.
            if (fragmentSupport_!= null) {
                // This path passes no options bundle, unlike the other two result paths.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public IntentBuilder_ mWeekNumber(Integer mWeekNumber) {
            // Stores the week number under M_WEEK_NUMBER_EXTRA, where injectExtras_ reads it.
            return super.extra(M_WEEK_NUMBER_EXTRA, mWeekNumber);
        }

    }
}
