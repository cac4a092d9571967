/*
 * Stand-in for com.facebook.login.LoginManager (com.facebook.android:facebook-login 8.2.0), as
 * Facebook can't be reached here: a login answers, on the main thread, with the profile held in the
 * stand-in's settings (see FacebookSdk.setSignInProfile), through the callback last registered; with
 * no profile set it ends in onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_ERROR = "error";
    private static LoginManager instance;
    private CallbackManagerImpl loginHost;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    /**
     * Clears only the token; the SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The argument is ignored, as in setDefaultAudience, where the SDK keeps both for the next
     * login.
     */
    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        return this;
    }

    /**
     * Permissions are ignored here: no login activity is started and the token carries no
     * permissions.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(fragment.requireActivity());
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity);
    }

    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(fragment.requireActivity());
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        loginHost = (CallbackManagerImpl) callbackManager;
        loginHost.registerCallback(REQUEST_CODE, (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    /**
     * Reads the profile in the settings now and hands the result to the callback manager once the
     * caller has registered its callback.
     */
    private void logIn(Activity activity) {
        FacebookSdk.sdkInitialize(activity);
        JSONObject profile = FacebookSdk.getSignInProfile(activity);
        final Intent result = new Intent();
        if (profile == null || profile.optString("id").isEmpty())
            result.putExtra(EXTRA_ERROR, "No Facebook profile is set for sign-in on this device");
        else
            result.putExtra(EXTRA_USER_ID, profile.optString("id"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loginHost != null)
                loginHost.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, result);
        });
    }

    /**
     * Never calls onCancel, which the SDK calls when the user backs out of the login.
     */
    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (data.hasExtra(EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
        } else {
            AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), data.getStringExtra(EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
