/*
 * Stand-in for the AWS Cognito user (aws-android-sdk-cognitoidentityprovider 2.15.2): sign-in,
 * details, forgot password and sign-out against the user pool kept on this device
 * (see CognitoUserPool). Handlers are called on the main thread.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class CognitoUser {
    private static final String TAG = "CognitoUser";
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Always asks the handler for the password (getAuthenticationDetails); the continuation then
     * signs in only when it matches.
     */
    public void getSessionInBackground(final AuthenticationHandler callback) {
        // Unlike the SDK, which answers with a cached valid session without asking for details,
        // this asks every time, so each session request needs the password again.
        if (userId == null) {
            pool.post(() -> callback.onFailure(CognitoUserPool.serviceError("NotAuthorizedException", "User-ID is null")));
            return;
        }
        final AuthenticationContinuation continuation = new AuthenticationContinuation(details -> authenticate(details, callback));
        pool.post(() -> callback.getAuthenticationDetails(continuation, userId));
    }

    private void authenticate(AuthenticationDetails details, final AuthenticationHandler callback) {
        String name = details != null && details.getUserId() != null ? details.getUserId() : userId;
        JSONObject record = pool.readUser(name);
        if (record == null) {
            pool.post(() -> callback.onFailure(CognitoUserPool.serviceError("UserNotFoundException", "User does not exist.")));
            return;
        }
        // The password is compared directly with the stored one, with no SRP exchange, MFA or
        // other challenge such as the SDK runs against the service.
        if (details == null || !record.optString("password").equals(details.getPassword())) {
            pool.post(() -> callback.onFailure(CognitoUserPool.serviceError("NotAuthorizedException", "Incorrect username or password.")));
            return;
        }
        // The token is a random UUID, not a signed JWT such as the service issues.
        final String idToken = UUID.randomUUID().toString();
        pool.startSession(record.optString("username"), idToken);
        pool.post(() -> callback.onSuccess(new CognitoUserSession(idToken), null));
    }

    /**
     * Answers with the attributes given at sign-up, for a user with a session on this device.
     */
    public void getDetailsInBackground(final GetDetailsHandler callback) {
        JSONObject record = pool.readUser(userId);
        if (record == null || pool.readSession(userId) == null) {
            pool.post(() -> callback.onFailure(CognitoUserPool.serviceError("NotAuthorizedException", "User is not authenticated")));
            return;
        }
        JSONObject attributes = record.optJSONObject("attributes");
        final Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, attributes.isNull(key) ? null : attributes.optString(key));
        }
        pool.post(() -> callback.onSuccess(new CognitoUserDetails(new CognitoUserAttributes(values))));
    }

    /**
     * "Sends" a six-digit code (kept in the pool, readable through CognitoUserPool.getDeliveredCode,
     * and logged) and hands the handler a continuation that sets the new password when given that code.
     */
    public void forgotPasswordInBackground(final ForgotPasswordHandler callback) {
        final JSONObject record = pool.readUser(userId);
        if (record == null) {
            pool.post(() -> callback.onFailure(CognitoUserPool.serviceError("UserNotFoundException", "Username/client id combination not found.")));
            return;
        }
        final String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        try {
            record.put("reset_code", code);
        } catch (Exception e) {
            pool.post(() -> callback.onFailure(e));
            return;
        }
        pool.writeUser(userId, record);
        String email = record.optJSONObject("attributes").optString("email", userId);
        Log.i(TAG, "Verification code " + code + " sent to " + email);
        final ForgotPasswordContinuation continuation = new ForgotPasswordContinuation(
                (password, verificationCode) -> confirmPassword(password, verificationCode, callback));
        pool.post(() -> callback.getResetCode(continuation));
    }

    private void confirmPassword(String password, String verificationCode, final ForgotPasswordHandler callback) {
        JSONObject record = pool.readUser(userId);
        try {
            if (record == null || !record.has("reset_code") || !record.getString("reset_code").equals(verificationCode))
                throw CognitoUserPool.serviceError("CodeMismatchException", "Invalid verification code provided, please try again.");
            if (TextUtils.isEmpty(password))
                throw CognitoUserPool.serviceError("InvalidParameterException", "Password must not be empty.");
            record.put("password", password);
            record.remove("reset_code");
            pool.writeUser(userId, record);
            pool.post(callback::onSuccess);
        } catch (final Exception e) {
            pool.post(() -> callback.onFailure(e));
        }
    }

    /**
     * Ends this user's session on this device.
     */
    public void signOut() {
        if (userId != null)
            pool.endSession(userId);
    }
}
