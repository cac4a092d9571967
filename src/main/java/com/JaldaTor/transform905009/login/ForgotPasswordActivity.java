/*
 * Hosts the password-reset flow. On creation it shows the email-step fragment, swaps in the
 * new-password fragment when that fragment asks, and relays the entered password and code back to
 * the email fragment, which holds the pending reset request. The moveToSignIn extra is true unless
 * the screen is started from a fragment, and it decides whether success opens SuccessActivity.
 */
package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.forgot_password_activity)
public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordListener {

    @Extra
    boolean moveToSignIn = true;
    private ForgotPasswordFragment mForgotPasswordFragment;
    private Context mContext;

    public static void startActivity(Context context) {
        ForgotPasswordActivity_.intent(context).start();
    }

    /**
     * Started from a fragment, the flag is false, so success just finishes this activity and the
     * email step hides its sign-in option.
     */
    public static void startActivity(Fragment context) {
        ForgotPasswordActivity_.intent(context).moveToSignIn(false).start();
    }

    @AfterViews
    void init() {
        mContext = this;
        showForgotPassword();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    @Override
    public void goToSignIn() {
        SignInActivity.openSignInActivity(mContext,null);
    }

    private void showForgotPassword() {
        // The same instance is kept because it holds the continuation that onUpdatePassword later
        // resumes.
        if (mForgotPasswordFragment == null) {
            mForgotPasswordFragment = ForgotPasswordFragment.newInstance(moveToSignIn);
        }

        setFragment(mForgotPasswordFragment, ForgotPasswordFragment.TAG, false);
    }

    @Override
    public void onBack() {
        super.onBackPressed();
    }

    @Override
    public void askForNewCredentials() {
        setFragment(NewPasswordFragment.newInstance(), "NewPasswordActivity", true);
    }

    @Override
    public void onUpdatePassword(String password, String code) {
        // Does nothing if the email step never ran; the fragment also ignores the call until a
        // reset code has been requested.
        if (mForgotPasswordFragment != null)
            mForgotPasswordFragment.updatePassword(password, code);
    }

    @Override
    public void onSuccess() {
        if (moveToSignIn) {
            SuccessActivity.startActivity(mContext);
        }
        finish();
    }
}
