/*
 * Supplies SignInActivity with its services, its intent extra and its views, and provides a
 * builder to launch it. onCreate swaps in this activity's OnViewChangedNotifier and runs init_ to
 * fetch the service singletons and read the mUserName extra. It then runs SignInActivity.onCreate,
 * restores the earlier notifier and sets the layout. Setting the layout fires onViewChanged, which
 * looks up the views, attaches click handlers and finally calls onViewInjected. As a result,
 * SignInActivity's form logic runs only after every view field is assigned.
 */
package com.JaldaTor.transform905009.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.SubscriptionServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInActivity_
    extends SignInActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key; it matches the name IntentBuilder_.mUserName writes.
     */
    public final static String M_USER_NAME_EXTRA = "mUserName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one while init_ and the
        // parent onCreate run, so the listener registered in init_ attaches to it. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the services and mUserName are set before
        // SignInActivity.onCreate, whose biometric path uses the progress dialog.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. This call triggers view binding and onViewInjected after
        // SignInActivity.onCreate has finished.
        setContentView(R.layout.activity_sign_in);
    }

    /**
     * Lookup used by onViewChanged; it returns null for ids absent from the layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Each getInstance_ is given this activity as its context; the extras are read last.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserServices = UserServicesImpl_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mSubscriptionServices = SubscriptionServicesImpl_.getInstance_(this);
        mProgramWorkoutSessionOneDayWorkout = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(this);
        injectExtras_();
    }

    /**
     * All three setContentView variants notify once the layout is in place. A later layout change
     * therefore rebinds every view and reruns onViewInjected.
     */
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
     * The three entry points take a context, a platform fragment or a support fragment. The
     * fragment forms let startForResult deliver the result to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Runs after each layout is set. A view missing from the layout fails its null check and gets
     * no handler. Each handler calls a SignInActivity method directly.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mPolicyText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.privacy_tou_text));
        emailEditText = ((AppCompatEditText) hasViews.internalFindViewById(R.id.emailEditText));
        passwordEditText = ((AppCompatEditText) hasViews.internalFindViewById(R.id.passwordEditText));
        forgotPasswordText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.forgotPasswordText));
        closeBtn = ((AppCompatImageView) hasViews.internalFindViewById(R.id.closeButton));
        View view_emailSignInBtn = hasViews.internalFindViewById(R.id.emailSignInBtn);
        View view_fbSignInBtn = hasViews.internalFindViewById(R.id.fbSignInBtn);
        View view_signUpBtn = hasViews.internalFindViewById(R.id.signUpBtn);
        View view_go_back_text = hasViews.internalFindViewById(R.id.go_back_text);
        if (view_emailSignInBtn!= null) {
            view_emailSignInBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignInActivity_.this.emailSignIn();
                }

            }
            );
        }
        if (forgotPasswordText!= null) {
            forgotPasswordText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignInActivity_.this.forgotPassword();
                }

            }
            );
        }
        if (view_fbSignInBtn!= null) {
            view_fbSignInBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignInActivity_.this.facebookSignIn();
                }

            }
            );
        }
        // The close button is bound to back even though onViewInjected makes it invisible.
        if (closeBtn!= null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignInActivity_.this.back();
                }

            }
            );
        }
        if (view_signUpBtn!= null) {
            view_signUpBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignInActivity_.this.signUp();
                }

            }
            );
        }
        if (view_go_back_text!= null) {
            view_go_back_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignInActivity_.this.goBack();
                }

            }
            );
        }
        // Called last so onViewInjected sees every field already assigned.
        onViewInjected();
    }

    /**
     * Leaves mUserName unchanged when there are no extras or no mUserName key. A key holding a
     * non-string value gives null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_USER_NAME_EXTRA)) {
                mUserName = extras_.getString(M_USER_NAME_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced through setIntent, so mUserName follows
     * the newest intent. The email field already filled is not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * At most one of the two fragment fields is set, chosen by the constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignInActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignInActivity_.class);
        }

        /**
         * getActivity() returns null for a detached fragment, so the fragment must be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SignInActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SignInActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then an Activity
         * context. A plain Context cannot receive results, so it just starts the activity and
         * requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // The returned starter lets callers chain a transition after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under the same key injectExtras_ reads. Null is allowed and leaves the
         * email field empty.
         */
        public SignInActivity_.IntentBuilder_ mUserName(String mUserName) {
            return ((SignInActivity_.IntentBuilder_) super.extra("mUserName", mUserName));
        }

    }

}
