/*
 * Runs Facebook login for either an activity or a fragment and hands the results back to that host
 * through FacebookResponse. Construction first logs out any existing Facebook session and resets
 * the shared permission list to just email. loginWithNewFacebookSDK then starts the login with
 * read or publish permissions and registers a callback on the supplied CallbackManager. On success
 * the host gets the access token, then a profile picture URL, and in read mode getFbProfile
 * follows with a Graph profile request. The host chosen by mIsFragment must implement
 * FacebookResponse, because every result is delivered by casting it.
 */
package com.JaldaTor.transform905009.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class FacebookIntegration {

    /**
     * Static, so all instances share one permission list and each construction resets it.
     */
    private static List<String> ls = new ArrayList<>();
    private Activity mActivity;
    private CallbackManager callbackManager = null;
    private boolean mIsShare = false;
    private boolean mIsFragment = false;
    private Fragment fragment;

    public FacebookIntegration(Activity mActivity,
                               CallbackManager callbackManager,
                               boolean mIsShare,
                               boolean mIsFragment,
                               Fragment fragment) {
        this.mActivity = mActivity;
        this.callbackManager = callbackManager;
        this.mIsShare = mIsShare;
        this.mIsFragment = mIsFragment;
        this.fragment = fragment;
        // When the SDK is initialized, logging out first means a new instance never starts from a
        // previously signed-in session.
        FbLogOut();
        initialiseFacebookNewSDK();
    }


    private void initialiseFacebookNewSDK() {
        ls.clear();
        ls.add("email");
    }

    public void FbLogOut() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }


    public void loginWithNewFacebookSDK() {

        LoginBehavior mLoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        LoginManager.getInstance().setLoginBehavior(mLoginBehavior);
        LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE);

        if (mIsShare) { // publish-permission

            if (mIsFragment)
                LoginManager.getInstance().logInWithPublishPermissions(fragment, ls);
            else
                LoginManager.getInstance().logInWithPublishPermissions(mActivity, ls);
        } else { // read-permission
            if (mIsFragment)
                LoginManager.getInstance().logInWithReadPermissions(fragment, ls);
            else
                LoginManager.getInstance().logInWithReadPermissions(mActivity, ls);
        }
        // The login result reaches this callback only after the host forwards its activity result
        // to callbackManager, so registering it after starting the login is still in time.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                AccessToken accessToken = loginResult.getAccessToken();
                if (mIsFragment)
                    ((FacebookResponse) fragment).getFBAccessToken(accessToken);
                else
                    ((FacebookResponse) mActivity).getFBAccessToken(accessToken);
                // Builds the Graph picture address from the logged-in user id with type large; the
                // host receives this string, not an image.
                String profileImagePath2 = "https://graph.facebook.com/" + loginResult.getAccessToken().getUserId() + "/picture?type=large";
                if (mIsFragment)
                    ((FacebookResponse) fragment).getUserProfilePic(profileImagePath2);
                else
                    ((FacebookResponse) mActivity).getUserProfilePic(profileImagePath2);

                // Only read-permission logins go on to fetch profile fields; share logins stop
                // after the token and picture URL.
                if (!mIsShare)
                    getFbProfile(accessToken);
            }

            @Override
            public void onCancel() {
                // A cancel logs out and shows a toast only when a current token exists; with none,
                // nothing happens.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    Toast.makeText(mActivity, "Please try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                // Authorization failures are handled like a cancel; any other error only shows a
                // toast and leaves the session untouched.
                if (exception instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        Toast.makeText(mActivity, "Please try again!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "onError", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void getFbProfile(AccessToken accessToken) {
        // The callback runs when the async Graph request completes and passes the raw JSON object
        // and response to the host, which has to handle a failed response itself.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            if (mIsFragment)
                ((FacebookResponse) fragment).getUserProfile(object, response);
            else
                ((FacebookResponse) mActivity).getUserProfile(object, response);
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,first_name,last_name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }


}
