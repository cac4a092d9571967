/*
 * Entry screen that offers the ways into the app: a guided sign-in flow, email sign-up and signing
 * in to an existing account. On creation it locks the screen orientation, reads any stored install
 * response code and sends a launch event. After the generated subclass injects the views, it
 * colours the status bar and turns the terms text into tappable links. Each click handler only
 * starts another activity.
 */
package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.ScreenHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.facebook.GraphResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends SignupFacebookBaseActivity implements View.OnTouchListener {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private GestureDetectorCompat detector;

    @ViewById
    TextView mTvSignIn;

    @ViewById
    TextView mTvPrivacy;
    private Context mContext;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
        mContext = this;
        checkInstallCode();
        TransformApp.getInstance().sendEvent(this, "App_Launch_Screen");
    }

    /**
     * Clearing the task makes this screen the only activity in a new task, so Back from here
     * leaves the app instead of returning to an older screen.
     */
    public static void openWelcomeActivity(Context context) {
        WelcomeActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @AfterViews
    void onViewInjected() {
        ScreenHelper.changeStatusBarColor(this, true, R.color.white);
        setUpView();
    }

    private void setUpView() {
        // The string resource holds HTML markup. Without LinkMovementMethod on the next line its
        // links would be drawn but would not respond to taps.
        mTvPrivacy.setText(Html.fromHtml(getString(R.string.registration_screen_terms)));
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Click
    void signIn() {
        Intent intent = new Intent(this, IntroductionActivity.class);
        // The same clear-task flags drop this screen, so Back from the introduction does not come
        // back here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Click
    void emailSignUp() {
        SignUpActivity.openSignUpActivity(mContext);
    }

    @Click
    void signInApp() {
        SignInActivity.openSignInActivity(mContext, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void getUserProfile(JSONObject currentProfile, GraphResponse response) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    /**
     * Resets CHECK_APPLY_CODE on every creation, then shows a response only when one was stored.
     */
    public void checkInstallCode() {
        PreferenceConnector.writeBoolean("CHECK_APPLY_CODE", false, WelcomeActivity.this);
        // readString defaults to "", so a missing key and an empty stored value both take the
        // logging branch.
        if (!PreferenceConnector.readString("GET_RESPONSE_CODE", "", WelcomeActivity.this).isEmpty()) {
            showInstallResponse(PreferenceConnector.readString("GET_RESPONSE_CODE", "", WelcomeActivity.this));

        } else {
            Log.e("checkInstallCode ", "checkInstallCode");

        }
    }
}
