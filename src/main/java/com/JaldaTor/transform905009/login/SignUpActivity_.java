/*
 * Wires a sign-up screen onto SignUpActivity. onCreate fetches the user-service, session,
 * progress-dialog and subscription singletons before the parent's onCreate runs, then inflates the
 * sign-up layout. Every setContentView overload fires the notifier that this activity registered
 * with, so onViewChanged looks up the form fields and attaches click handlers that call the
 * parent's sign-up, sign-in and navigation methods, then calls onViewInjected. The static intent
 * methods return an IntentBuilder_ that launches this activity from a Context, a platform Fragment
 * or a support Fragment.
 */
package com.JaldaTor.transform905009.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.SubscriptionServicesImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpActivity_
    extends SignUpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds the listener registered in init_ and is fired after each
     * content-view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only around init_ and super.onCreate, so the
        // registerOnViewChangedListener call in init_ attaches this activity to
        // onViewChangedNotifier_; the previous notifier is restored afterwards, so later
        // registrations go to it instead.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are assigned before super.onCreate, so the parent's onCreate can already
        // use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers onViewChanged through the overridden setContentView,
        // so the view fields are bound only after super.onCreate has returned.
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type decides T; in onViewChanged a
        // mismatched view fails at the explicit EditText or TextView cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserServices = UserServicesImpl_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mSubscriptionServices = SubscriptionServicesImpl_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call ensures the new hierarchy exists when onViewChanged looks
        // up ids.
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

    public static SignUpActivity_.IntentBuilder_ intent(Context context) {
        return new SignUpActivity_.IntentBuilder_(context);
    }

    public static SignUpActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SignUpActivity_.IntentBuilder_(fragment);
    }

    public static SignUpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SignUpActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEtFirstName = ((EditText) hasViews.internalFindViewById(R.id.firstNameEditText));
        mEtLastName = ((EditText) hasViews.internalFindViewById(R.id.emailEditText));
        mEtConfirmEmail = ((EditText) hasViews.internalFindViewById(R.id.emailEditText2));
        mEtPassword = ((EditText) hasViews.internalFindViewById(R.id.passwordEditText));
        mTvPrivacy = ((TextView) hasViews.internalFindViewById(R.id.privacy_tou_text));
        // The button views are kept only as locals; any id absent from the layout yields null, and
        // the null checks below skip wiring that button.
        View view_createAccountBtn = hasViews.internalFindViewById(R.id.createAccountBtn);
        View view_fbSignUpBtn = hasViews.internalFindViewById(R.id.fbSignUpBtn);
        View view_signInBtn = hasViews.internalFindViewById(R.id.signInBtn);
        View view_closeButton = hasViews.internalFindViewById(R.id.closeButton);
        View view_go_back_text = hasViews.internalFindViewById(R.id.go_back_text);
        if (view_createAccountBtn!= null) {
            view_createAccountBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.emailSignUp();
                }

            }

            );
        }
        if (view_fbSignUpBtn!= null) {
            view_fbSignUpBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.facebookSignUp();
                }

            }

            );
        }
        if (view_signInBtn!= null) {
            view_signInBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.signIn();
                }

            }

            );
        }
        if (view_closeButton!= null) {
            view_closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.cancel();
                }

            }

            );
        }
        if (view_go_back_text!= null) {
            view_go_back_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.goBack();
                }

            }

            );
        }
        // Called last, so the parent's hook sees the view fields bound and each found button's
        // listener attached.
        onViewInjected();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignUpActivity_.IntentBuilder_>
    {

        /**
         * At most one of these fields is set, depending on the constructor used; if both stay
         * null, the builder was created from a plain Context.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignUpActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context that the intent is built with and
            // started from.
            super(fragment.getActivity(), SignUpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SignUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch prefers the support fragment, then the platform fragment, then an Activity
            // context, so the result goes back to whichever component created the builder; the
            // support-fragment branch does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it gets a
                        // plain start and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is built on the same context that launched the intent.
            return new PostActivityStarter(context);
        }

    }

}
