/*
 * Connects ChooseTrainingStyleActivity to its services, launch extras and layout views, and offers
 * a builder for starting it. onCreate installs a private view notifier and runs init_, which
 * fetches the service and session instances, reads intent extras and calls beforeView. It then
 * lets the parent create, restores the previous notifier and sets the layout. Setting any content
 * view fires onViewChanged, which binds the header, list, dot footer and logo views, routes the
 * next and back clicks to showProgramDetail and back, and then calls onViewInjected. Results for
 * request code 1257 are passed to onTrainingStyle.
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

public final class ChooseTrainingStyleActivity_
    extends ChooseTrainingStyleActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them after each setContentView;
     * each activity instance keeps its own.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    /**
     * Uses the same key as SERIALIZABLE_OBJECT_EXTRA, so user data written under either name is
     * found by the lookups in injectExtras_ and onActivityResult.
     */
    public final static String M_USER_DATA_EXTRA = "serializable_object";
    /**
     * Key for the boolean subscription flag; the builder's mCheckSubscription writes this same
     * literal.
     */
    public final static String M_CHECK_SUBSCRIPTION_EXTRA = "value";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registerOnViewChangedListener adds this
        // activity to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the parent's onCreate already has the services, extras and
        // beforeView step in place.
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back means later registrations made elsewhere do not land
        // on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so this activity is already registered when notifyViewChanged fires and
        // onViewChanged binds the views.
        setContentView(R.layout.choose_training_style_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through HasViews; findViewById returns null when the
        // layout has no view with that id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Every service and session field is filled from its getInstance_ factory with this
        // activity as the context, before extras are read and beforeView runs.
        mUserServices = UserServicesImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(this);
        mCommonServices = CommonServices_.getInstance_(this);
        mSubscriptionServices = SubscriptionServicesImpl_.getInstance_(this);
        injectExtras_();
        beforeView();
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

    /**
     * Each overload picks the builder constructor, which in turn decides how startForResult
     * launches the screen.
     */
    public static ChooseTrainingStyleActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseTrainingStyleActivity_.IntentBuilder_(context);
    }

    public static ChooseTrainingStyleActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChooseTrainingStyleActivity_.IntentBuilder_(fragment);
    }

    public static ChooseTrainingStyleActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ChooseTrainingStyleActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout leave their fields null.
        mRvTrainingStyle = hasViews.internalFindViewById(R.id.training_style_recycler_view);
        mTitle = hasViews.internalFindViewById(R.id.tv_header_text);
        mDotView = hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container);
        homeLogoIV = hasViews.internalFindViewById(R.id.iv_home_logo);
        tv_header_text_under = hasViews.internalFindViewById(R.id.tv_header_text_under);
        View view_next = hasViews.internalFindViewById(R.id.next);
        View view_back = hasViews.internalFindViewById(R.id.footer_back);
        // Next and back are optional; a missing view simply gets no listener.
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainingStyleActivity_.this.showProgramDetail();
                }
            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainingStyleActivity_.this.back();
                }
            }
            );
        }
        // Called only after every view field is assigned, so onViewInjected can rely on them.
        onViewInjected();
    }

    private void injectExtras_() {
        // Runs at creation and again from setIntent, so a replacement intent refreshes mUserData
        // and mCheckSubscription; keys absent from the bundle leave the current values unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SERIALIZABLE_OBJECT_EXTRA)) {
                mUserData = ((UserData) extras_.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
            }
            if (extras_.containsKey(M_CHECK_SUBSCRIPTION_EXTRA)) {
                mCheckSubscription = extras_.getBoolean(M_CHECK_SUBSCRIPTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get nothing beyond the parent's handling.
        switch (requestCode) {
            case 1257:
                // A missing result intent or bundle becomes an empty Bundle, so onTrainingStyle
                // still runs and receives null user data instead of the lookup throwing.
                Bundle extras_ = ((data!= null)?data.getExtras():null);
                if (extras_ == null) {
                    extras_ = new Bundle();
                }
                this.onTrainingStyle(resultCode, ((UserData) extras_.getSerializable(SERIALIZABLE_OBJECT_EXTRA)));
                break;
        }
    }

    /**
     * Builds the launch intent and remembers which fragment, if any, started it, so the result can
     * go back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseTrainingStyleActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseTrainingStyleActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the intent context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), ChooseTrainingStyleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseTrainingStyleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch order is the support fragment, then the platform fragment, then an
            // Activity context. A plain Context cannot receive results, so it falls back to
            // startActivity and the request code is dropped.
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
         * Writes under the SERIALIZABLE_OBJECT_EXTRA key, so injectExtras_ reads it back into
         * mUserData.
         */
        public ChooseTrainingStyleActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            return super.extra("serializable_object", mUserData);
        }

        public ChooseTrainingStyleActivity_.IntentBuilder_ mCheckSubscription(boolean mCheckSubscription) {
            return super.extra("value", mCheckSubscription);
        }

    }

}
