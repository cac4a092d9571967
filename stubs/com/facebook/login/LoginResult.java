/*
 * Stand-in for com.facebook.login.LoginResult (com.facebook.android:facebook-login 8.2.0).
 */
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Holds only the token, without the granted or denied permissions the SDK's result has.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
