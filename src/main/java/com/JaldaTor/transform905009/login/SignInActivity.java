/*
 * Signs a user in by one of three paths, each ending in the base class's getCogUserSession. The
 * email form is checked by validateFields and sent through setLogin. A biometric prompt shown from
 * onCreate feeds the stored credentials to the same setLogin. Facebook's profile callback
 * getUserProfile builds its own user. Before a typed or biometric sign-in, setLogin resets static
 * Constants flags and PreferenceConnector keys. SignInActivity_ sets the layout only after this
 * onCreate returns, so the prompt can appear before onViewInjected fills the form.
 */
package com.JaldaTor.transform905009.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.User;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.SharedHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.facebook.GraphResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Sign-in screen with email and password, Facebook, and a biometric shortcut that replays the
 * stored email_pref and the password sealed in password_pref. It is only ever launched through
 * the generated SignInActivity_ subclass, which injects the views, services and extras used here.
 */
public class SignInActivity extends SignupFacebookBaseActivity {
    private static final String TAG = "SignInActivity";

    private Context mContext;

    /**
     * Assigned by SignInActivity_.init_ before onCreate runs; setLogin uses it to drop cached
     * one-day workout data.
     */
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;

    /**
     * This and the four view fields below are assigned in SignInActivity_.onViewChanged once the
     * layout is set, so they are still null while onCreate runs.
     */
    AppCompatTextView mPolicyText;

    AppCompatEditText emailEditText;

    AppCompatEditText passwordEditText;

    AppCompatTextView forgotPasswordText;

    AppCompatImageView closeBtn;

    /**
     * Read from the "mUserName" intent extra; null or empty leaves the email field blank.
     */
    String mUserName;

    /**
     * mUserName may be null. CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and
     * finishes the activities above it instead of stacking a second one; NEW_TASK lets a
     * non-Activity context start it.
     */
    public static void openSignInActivity(Context context,String mUserName) {
        SignInActivity_.intent(context)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .mUserName(mUserName).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
        // Keeps the keyboard hidden when the screen opens, even though the email field can hold
        // focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TransformApp.getInstance().sendEvent(SignInActivity.this, "Sign_In_Screen");
        // On Q and above the androidx BiometricManager is asked for strong biometrics (with the
        // device credential too the question is unsupported on Q, and the prompt, which has a
        // Cancel button, never takes the credential). From M up to P the framework
        // FingerprintManager is checked instead. Below M no prompt is offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager biometricManager = BiometricManager.from(this);

            // Only BIOMETRIC_SUCCESS can lead to a prompt; any other result, such as no enrolled
            // biometrics, matches no case and skips it.
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    // The prompt is offered only when biometric_pref is on and both the stored
                    // email and the stored password are non-empty.
                    if(SharedHelper.Companion.getBoolKey(SignInActivity.this,"biometric_pref") &&
                       !SharedHelper.Companion.getKey(SignInActivity.this,"email_pref").equals("") &&
                       !SharedHelper.Companion.getKey(SignInActivity.this,"password_pref").equals(""))
                    {
                       openBIOMETRIC();
                     }
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    break;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getSystemService can return null when the service is absent, and the null check then
            // skips the prompt.
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager!=null)
            {
                if (!fingerprintManager.isHardwareDetected()) {
                    Log.d(TAG, "onError: Device doesn't support fingerprint authentication");
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    Log.d(TAG, "onError: User hasn't enrolled any fingerprints to authenticate with");
                } else {
                    // Same test as on Q and above: the preference must be on and both stored
                    // credentials non-empty.
                    boolean biometric_pref = SharedHelper.Companion.getBoolKey(SignInActivity.this, "biometric_pref");
                    if (biometric_pref && !SharedHelper.Companion.getKey(SignInActivity.this,"email_pref").equals("")
                            && !SharedHelper.Companion.getKey(SignInActivity.this,"password_pref").equals("")) {
                        openBIOMETRIC();
                    }
                }
            }

        }
        // Clears GET_FITBIT_SELECTION each time this screen is created, whichever branch ran
        // above.
        PreferenceConnector.writeString("GET_FITBIT_SELECTION", "", TransformApp.getAppContext());

    }

    // Shows the biometric prompt and signs in with the stored credentials on success
    private void openBIOMETRIC()
    {
        // The callbacks run on the main thread, as they show the progress dialog and start the
        // sign-in.
        Executor executor = ContextCompat.getMainExecutor(this);
        // The prompt is bound to this activity, so it is dismissed along with it.
        BiometricPrompt biometricPrompt = new BiometricPrompt(SignInActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // The Cancel button arrives as ERROR_NEGATIVE_BUTTON and is treated as a plain
                // dismissal. Any other error is only logged, and the form stays usable for typed
                // sign-in.
                if (errorCode !=
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    Log.d(TAG, "An unrecoverable error occurred");
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Log.d(TAG, "Fingerprint recognised successfully");
                mCustomProgressDialog.showDialog();
                // Signs in with the stored credentials, skipping validateFields, so they are sent
                // as stored and not re-trimmed. The password is kept sealed and is opened here.
                setLogin(SharedHelper.Companion.getKey(SignInActivity.this,"email_pref"),
                        openPassword(SharedHelper.Companion.getKey(SignInActivity.this,"password_pref")));
            }

            // Called for each unmatched attempt while the prompt stays open, so the user can retry
            // with nothing done here.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Log.d(TAG, "Fingerprint not recognised");
            }
        });

        // The subtitle shows the stored name_pref. The Cancel text is required, because build()
        // rejects a prompt that has neither a negative button nor device-credential fallback.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric Login")
                .setSubtitle(SharedHelper.Companion.getKey(SignInActivity.this, "name_pref"))
                .setDescription("")
                .setNegativeButtonText("Cancel")
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Called from SignInActivity_.onViewChanged after every view field is bound. It prefills the
     * email from mUserName, turns the HTML agreement into tappable links and records the current
     * time.
     */
    void onViewInjected() {
        mContext = this;
        if (!TextUtils.isEmpty(mUserName)) {
            emailEditText.setText(mUserName);
        }
        emailEditText.clearFocus();
        mPolicyText.setText(Html.fromHtml(getString(R.string.agreement_text_sing_up)));
        mPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        // INVISIBLE hides the close button but keeps its space in the layout; SignInActivity_
        // still attaches its click handler.
        closeBtn.setVisibility(View.INVISIBLE);
        getCurrentDateTime();
    }

    /**
     * Checks the trimmed fields in order and shows only the first problem in a popup, returning
     * false. The email is checked first, so an invalid email hides any password problem. Example:
     * with a valid email, the password "  abc  " trims to "abc", and length 3 < 6 gives
     * password_length_error.
     */
    private boolean validateFields() {
        // -1 means no error; any other value is the string resource id shown in the popup.
        int error = -1;
        if (!(TextUtils.isEmpty(emailEditText.getText().toString().trim())) &&
                Utility.isValidEmail(emailEditText.getText().toString().trim())) {
            if (TextUtils.isEmpty(passwordEditText.getText().toString().trim()))
                error = R.string.password_error;
            else if (passwordEditText.getText().toString().trim().length() < 6)
                error = R.string.password_length_error;
        } else {
            error = R.string.email_error;
        }

        if (error == -1) {
            return true;
        }

        // The OK handler does nothing, so the user just corrects the form.
        Utility.showPopupCustomInfoDialogBox(this,
                getString(R.string.message),
                getString(error),
                new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {
                    }
                });
        return false;
    }

    /**
     * Handler for the email sign-in button; the trimmed values sent on are the same ones
     * validateFields checked.
     */
    void emailSignIn() {
        if (!validateFields())
            return;

        setLogin(emailEditText.getText().toString().trim(),
                passwordEditText.getText().toString().trim());
    }

    /**
     * Shared by typed and biometric sign-in, and the email doubles as the username. Static flags
     * and TODAY_WORKOUT_PLAN are reset, and cached one-day workout data is dropped, before any
     * request so the next session starts fresh.
     */
    private void setLogin(String email,String password) {
        User user = new User();
        user.setEmail(email);
        user.setUsername(email);
        user.setPassword(password);
        TransformApp.getInstance().sendLogIn(getActivity(), "log_in");
        Constants.SELECT_RESET_TRANING = false;
        Constants.SELECT_TRANSFORMATION_OPTION = false;
        Constants.dayOfProgramCompleted = null;
        PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());

        // Clears only when hasWorkouts() is true and the program workout list exists.
        if (mProgramWorkoutSessionOneDayWorkout.hasWorkouts()
                && mProgramWorkoutSessionOneDayWorkout.getProgramWorkouts() != null) {
            mProgramWorkoutSessionOneDayWorkout.ClearDataOneDay();
        }
        // The request goes out only when hasInternet() is true, passing false as the second
        // argument, whereas the Facebook path passes true.
        if (hasInternet()) {
            getCogUserSession(user, false);
        }
        // Set on every call, whether or not the connectivity check passed.
        Constants.CLICK_LOGIN_BTN = true;
    }

    void forgotPassword() {
        ForgotPasswordActivity.startActivity(this);
    }

    /**
     * The Facebook login screen returns its result through onActivityResult below.
     */
    void facebookSignIn() {
        loginWithFacebook();
    }

    /**
     * back serves the close button and goBack the go-back text; both only call onBackPressed.
     */
    void back() {
        onBackPressed();
    }

    void signUp() {
        SignUpActivity.openSignUpActivity(this);
    }
    void goBack() {
        onBackPressed();
    }

    /**
     * A response that yields no user, or a user without an email, gets the same server-error popup
     * and no sign-in. Only with an email is facebook_pref set to true before getCogUserSession
     * runs with true. There is no connectivity check or state reset here, unlike setLogin.
     */
    @Override
    public void getUserProfile(JSONObject object, GraphResponse response) {
        User user = parseFacebookResponse(response);
        if (user == null) {
            Utility.showPopupCustomInfoDialogBox(this,
                    getString(R.string.e_message_sign_in_failed_title),
                    getString(R.string.e_message_facebook_server_error),
                    new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });
            return;
        }

        if (TextUtils.isEmpty(user.getEmail())) {
            Utility.showPopupCustomInfoDialogBox(this,
                    getString(R.string.e_message_sign_in_failed_title),
                    getString(R.string.e_message_facebook_server_error),
                    new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });
            return;
        } else {
            SharedHelper.Companion.putKey(this, "facebook_pref", true);
        }

        getCogUserSession(user, true);
    }

    /**
     * Forwards every result to the Facebook CallbackManager, which picks out its own request
     * codes. Without it the Facebook login would not complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-renders time from inputFormat's pattern into outputFormat's. On a ParseException it
     * prints the trace and returns null, so callers must handle null. Both formats, including
     * their time zones, come from the caller.
     */
    public static String parseDate(String time,SimpleDateFormat inputFormat,SimpleDateFormat outputFormat) {
        String inputPattern = time;

        String str = null;

        try {
            Date date = inputFormat.parse(inputPattern);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Stores the current device time under CURRENT_DATE, formatted "yyyy-MM-dd HH:mm" in the
     * default time zone and locale, so seconds are dropped. It is called from onViewInjected, so
     * every view binding refreshes the value.
     */
    public void getCurrentDateTime () {
        long date = System.currentTimeMillis();

        // The annotation only silences the lint warning about the default locale.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = sdf.format(new Date(date));
        PreferenceConnector.writeString("CURRENT_DATE",dateString,this);
        Log.e("getCurrentDateTime"," "+dateString);
    }
}
