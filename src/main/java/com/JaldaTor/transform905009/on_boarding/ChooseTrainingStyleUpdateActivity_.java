/*
 * Connects ChooseTrainingStyleUpdateActivity to its services, the user-data extra and its layout
 * views, and offers a builder for starting it. onCreate swaps in its own view notifier, runs init_
 * to fetch service and session instances, read the extra and call beforeView, then runs the
 * parent's onCreate, restores the old notifier and sets the training-style layout. That
 * setContentView triggers onViewChanged, which binds the list, header, dot footer and logo, routes
 * next and back to showProgramDetail and back, and ends with onViewInjected. Results for request
 * code 1257 go to onTrainingStyle.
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
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseTrainingStyleUpdateActivity_
    extends ChooseTrainingStyleUpdateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier; listeners added during init_ are told when any setContentView
     * overload finishes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    /**
     * An alias that shares the key of SERIALIZABLE_OBJECT_EXTRA, so both names refer to one bundle
     * entry.
     */
    public final static String M_USER_DATA_EXTRA = "serializable_object";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before init_ so that registerOnViewChangedListener attaches this activity to
        // its own notifier rather than a shared one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs with services and mUserData already set by init_.
        super.onCreate(savedInstanceState);
        // The earlier notifier is reinstated so later registrations outside this screen go there.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Registration has happened by now, so this call reaches onViewChanged and the view fields
        // are bound.
        setContentView(R.layout.choose_training_style_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null for ids that the current layout does not contain.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Services and sessions are assigned before injectExtras_ and beforeView, so either step
        // can use them.
        mUserServices = UserServicesImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(this);
        mCommonServices = CommonServices_.getInstance_(this);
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
     * The Context, platform Fragment and support Fragment overloads each keep what startForResult
     * needs to route the launch.
     */
    public static ChooseTrainingStyleUpdateActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseTrainingStyleUpdateActivity_.IntentBuilder_(context);
    }

    public static ChooseTrainingStyleUpdateActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChooseTrainingStyleUpdateActivity_.IntentBuilder_(fragment);
    }

    public static ChooseTrainingStyleUpdateActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ChooseTrainingStyleUpdateActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id not found in the layout leaves the matching field null.
        mRvTrainingStyle = hasViews.internalFindViewById(R.id.training_style_recycler_view);
        mTitle = hasViews.internalFindViewById(R.id.tv_header_text);
        mDotView = hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container);
        homeLogoIV = hasViews.internalFindViewById(R.id.iv_home_logo);
        View view_next = hasViews.internalFindViewById(R.id.next);
        View view_back = hasViews.internalFindViewById(R.id.footer_back);
        // Listeners are only attached when the view exists, so a layout without next or back still
        // loads.
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainingStyleUpdateActivity_.this.showProgramDetail();
                }
            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseTrainingStyleUpdateActivity_.this.back();
                }
            }
            );
        }
        // Runs after all lookups and listeners, so onViewInjected sees bound views.
        onViewInjected();
    }

    private void injectExtras_() {
        // Also called from setIntent; when the key is absent, mUserData keeps its earlier value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SERIALIZABLE_OBJECT_EXTRA)) {
                mUserData = ((UserData) extras_.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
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
        // Only 1257 is handled here; other codes get only the parent's handling.
        switch (requestCode) {
            case 1257:
                // Null data or extras fall back to an empty Bundle, so onTrainingStyle is still
                // called, with null user data.
                Bundle extras_ = ((data!= null)?data.getExtras():null);
                if (extras_ == null) {
                    extras_ = new Bundle();
                }
                this.onTrainingStyle(resultCode, ((UserData) extras_.getSerializable(SERIALIZABLE_OBJECT_EXTRA)));
                break;
        }
    }

    /**
     * Carries the target class and the optional fragment that started it, so results return to the
     * right caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseTrainingStyleUpdateActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseTrainingStyleUpdateActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // fragment.getActivity() must be non-null, so the fragment has to be attached to an
            // activity.
            super(fragment.getActivity(), ChooseTrainingStyleUpdateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseTrainingStyleUpdateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context. Any other Context is started without a result, so the request code is lost.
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

        public ChooseTrainingStyleUpdateActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            // Stored under the same literal as SERIALIZABLE_OBJECT_EXTRA, which injectExtras_
            // reads into mUserData.
            return super.extra("serializable_object", mUserData);
        }

    }

}
