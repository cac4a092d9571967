/*
 * Creates an account from a form or from Facebook, both through the base class's doSignUp. The
 * email form is checked by validateFields into a User, which emailSignUp passes to doSignUp with
 * the stored Facebook token. A Facebook sign-up sends the user parsed from the Graph response
 * through the same doSignUp. onCreate clears the same static Constants flags that
 * SignInActivity.setLogin resets, and onViewInjected clears the BEGIN_NEW_TRANSFORMATION and
 * CHECK_SUBSCRIPTION preferences.
 */
package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.model.User;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.ScreenHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class SignUpActivity extends SignupFacebookBaseActivity {
    private static final String TAG = "SignUpActivity";

    private Context mContext;

    EditText mEtFirstName;

    EditText mEtLastName;

    EditText mEtPassword;

    TextView mTvPrivacy;

    EditText mEtConfirmEmail;

    /**
     * Unlike SignInActivity's launcher it sets no NEW_TASK flag, so it is started from an
     * activity. CLEAR_TOP with SINGLE_TOP reuses an instance already in the task.
     */
    public static void openSignUpActivity(Context context) {
        SignUpActivity_.intent(context)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
        Constants.SELECT_RESET_TRANING = false;
        Constants.SELECT_TRANSFORMATION_OPTION = false;
        Constants.dayOfProgramCompleted = null;
        TransformApp.getInstance().sendEvent(SignUpActivity.this, "Sign_Up_Screen");
    }

    /**
     * Each view binding recolours the status bar, makes the agreement links tappable and resets
     * the two preferences.
     */
    void onViewInjected(){
        mContext = this;
        ScreenHelper.changeStatusBarColor(this, true, R.color.colorPrimaryDark);
        mTvPrivacy.setText(Html.fromHtml(getString(R.string.agreement_text_sing_up)));
        mTvPrivacy. setMovementMethod(LinkMovementMethod.getInstance());
        PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, getContext());
        PreferenceConnector.writeBoolean("CHECK_SUBSCRIPTION", false, getContext());

    }

    /**
     * Returns a User, or null after showing the first problem in a popup. The checks run in order:
     * first name, last name, email, empty password, then password under 6 characters. Example:
     * first name "X" and last name "Y" give the full name "X Y".
     */
    private User validateFields(){
        int error = -1;
        String firstName = getTextFromView(mEtFirstName);
        String lastName = getTextFromView(mEtLastName);
        String password = getTextFromView(mEtPassword);
        String email = getTextFromView(mEtConfirmEmail);

        if (TextUtils.isEmpty(firstName))
            error = R.string.first_name_error;
        else if (TextUtils.isEmpty(lastName))
            error = R.string.last_name_error;
        else if (TextUtils.isEmpty(email) ||
                !Utility.isValidEmail(email))
            error = R.string.email_error;
        else if (TextUtils.isEmpty(password))
            error = R.string.password_error;
        else if (password.length() < 6)
            error = R.string.password_length_error;

        if (error != -1){
            Utility.showPopupCustomInfoDialogBox(this,
                    getString(R.string.notification),
                    getString(error),
                    new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });

            return null;
        }

        User user = new User();
        user.setFullName(firstName + " " + lastName);
        // Only the email is lowercased, using the default locale; the password is stored as
        // entered.
        user.setEmail(email.toLowerCase());
        user.setPassword(password);

        return user;
    }

    /**
     * Offline, there is no validation or popup and only CHECK_SUBSCRIPTION is reset. Online, an
     * invalid form stops after the popup without reaching that reset. Otherwise the create_account
     * event is sent and doSignUp runs with the form user and the stored Facebook token.
     */
    void emailSignUp() {
        if (hasInternet()) {
            User user = validateFields();
            if (user == null)
                return;
            TransformApp.getInstance().sendCreateAccountEvent(getActivity(), "create_account");
            doSignUp(user, mUserSession.getFacebookToken());
        }
        PreferenceConnector.writeBoolean("CHECK_SUBSCRIPTION", false, getContext());
    }

    void facebookSignUp() {
        loginWithFacebook();
    }

    void signIn() {
        // Passes null as the user name, so the sign-in email field starts empty.
        SignInActivity.openSignInActivity(this,null);
    }

    void cancel(){
        onBackPressed();
    }

    void goBack(){
        onBackPressed();
    }

    /**
     * Forwards results to the Facebook CallbackManager so a Facebook sign-up can complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Facebook path skips validateFields and the connectivity check; the parsed user goes
     * straight to doSignUp with the stored token.
     */
    @Override
    public void getUserProfile(JSONObject object, GraphResponse response) {
        doSignUp(parseFacebookResponse(response), mUserSession.getFacebookToken());
    }
}
