/*
 * Extends ChooseSubProgramActivity to fill in its dependencies, intent extras and views, and
 * offers a fluent builder for starting it. onCreate first sets every service and session field and
 * reads the user data and the subscription flag from the launching intent. It then runs the
 * parent's onCreate and only then sets the layout. Setting the layout fires onViewChanged, which
 * looks up the views, attaches the next and back handlers and finally calls onViewInjected.
 * Results for request code 1255 are unpacked and handed to onBodyGoalUpdate, and the builder
 * writes extras under the same keys that injectExtras_ reads back.
 */
package com.JaldaTor.transform905009.on_boarding;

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
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.SubscriptionServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseSubProgramActivity_ extends ChooseSubProgramActivity
    implements HasViews, OnViewChangedListener
{

    public static final String M_CHECK_SUBSCRIPTION_EXTRA = "value";
    /**
     * The user data key and the general serializable key are the same string, so incoming user
     * data and the UserData in a returned result share one key.
     */
    public static final String M_USER_DATA_EXTRA = "serializable_object";
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    /**
     * Owned by this instance; onCreate makes it the current notifier so the listener registered in
     * init_ attaches here, and each setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseSubProgramActivity_()
    {
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees every service and session
     * field and the injected extras; each dependency comes from its getInstance_ factory with this
     * activity as context.
     */
    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserServices = UserServicesImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(this);
        mCommonServices = CommonServices_.getInstance_(this);
        mSubscriptionServices = SubscriptionServicesImpl_.getInstance_(this);
        mProgramWorkoutSessionOneDayWorkout = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(this);
        injectExtras_();
    }

    public void onCreate(Bundle bundle)
    {
        // This instance's notifier stays current through init_ and the parent's onCreate, and
        // afterwards whatever notifier was current before is put back.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout last is what triggers onViewChanged, so views are bound only after
        // all fields above are ready.
        setContentView(R.layout.choose_sub_program_activity);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Attaches the next and back handlers only when those views exist in the layout, and calls
     * onViewInjected last so it can rely on every binding above.
     */
    public void onViewChanged(HasViews hasviews)
    {
        mTitle = (TextView)hasviews.internalFindViewById(R.id.tv_header_text);
        mDotView = (CustomDotView)hasviews.internalFindViewById(R.id.on_boarding_footer_dot_container);
        mRecyclerView = (RecyclerView)hasviews.internalFindViewById(R.id.mRecyclerView);
        homeLogoIV = (ImageView)hasviews.internalFindViewById(R.id.imageLayoutHome);
        tv_header_text_under = (TextView)hasviews.internalFindViewById(R.id.tv_header_text_under);
        View nextView = hasviews.internalFindViewById(R.id.next);
        View backView = hasviews.internalFindViewById(R.id.footer_back);
        if (nextView != null)
        {
            nextView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View clickedView)
                {
                    next();
                }

            });
        }
        if (backView != null)
        {
            backView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View clickedView)
                {
                    back();
                }

            });
        }
        onViewInjected();
    }

    /**
     * Replacing the intent re-reads its extras; keys absent from the new intent leave the old
     * field values in place.
     */
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras_();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1255 is handled. A missing intent or missing extras falls back to an
        // empty Bundle, so onBodyGoalUpdate receives a null UserData instead of the lookup
        // failing.
        if (requestCode == 1255) {
            Bundle bundle;
            if (intent != null && intent.getExtras() != null) {
                bundle = intent.getExtras();
            } else {
                bundle = new Bundle();
            }
            onBodyGoalUpdate(resultCode, (UserData)bundle.getSerializable("serializable_object"));
        }
    }

    /**
     * A field is overwritten only when its key is present; with no extras at all, both fields keep
     * their current values.
     */
    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("serializable_object")) {
                mUserData = (UserData)bundle.getSerializable("serializable_object");
            }
            if (bundle.containsKey("value")) {
                mCheckSubscription = bundle.getBoolean("value");
            }
        }
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * The launch path is chosen in this order: support fragment, platform fragment, Activity
         * context, and otherwise a plain startActivity, where no result can come back and
         * requestCode goes unused.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mUserData(UserData userdata)
        {
            return super.extra("serializable_object", userdata);
        }

        public IntentBuilder_ mCheckSubscription(boolean checkSubscription)
        {
            return super.extra("value", checkSubscription);
        }

        public IntentBuilder_(Context context)
        {
            super(context, ChooseSubProgramActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context but keeps the fragment, so
         * startForResult routes the result back to it.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), ChooseSubProgramActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), ChooseSubProgramActivity_.class);
            this.fragmentSupport_ = fragment;
        }
    }

}
