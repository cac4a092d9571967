/*
 * Stand-in for the AWS Cognito user pool client (aws-android-sdk-cognitoidentityprovider 2.15.2),
 * whose service can't be reached here. The pool lives on this device: users signed up here are kept
 * in the app's SharedPreferences (so they survive restarts), sign-in checks their password, and
 * sessions are opaque tokens made locally. Handlers are called on the main thread, as the SDK's
 * *InBackground methods do. Sign-up confirms the user at once (the app needs an auto-confirming pool).
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.regions.Regions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CognitoUserPool {
    private static final String LAST_AUTH_USER = "LastAuthUser";

    private final SharedPreferences store;
    private final Handler mainHandler;
    private final String clientId;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        // clientSecret and region are ignored here, unlike the SDK, which uses the secret to
        // compute a secret hash for each request and the region to choose the service endpoint.
        this.store = context.getSharedPreferences("CognitoUserPool." + userPoolId, Context.MODE_PRIVATE);
        this.mainHandler = new Handler(context.getMainLooper());
        this.clientId = clientId;
    }

    /**
     * Registers the user with the given attributes plus a generated "sub" and "email_verified";
     * the user is confirmed at once, so no code is delivered.
     */
    public void signUpInBackground(final String userId, final String password, final CognitoUserAttributes userAttributes,
                                   final Map<String, String> validationData, final SignUpHandler callback) {
        try {
            // validationData is ignored here, unlike the SDK, which sends it with the sign-up
            // request.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password))
                throw serviceError("InvalidParameterException", "Username and password must not be empty.");
            if (readUser(userId) != null)
                throw serviceError("UsernameExistsException", "An account with the given email already exists.");
            JSONObject attributes = new JSONObject();
            if (userAttributes != null) {
                for (Map.Entry<String, String> attribute : userAttributes.getAttributes().entrySet())
                    attributes.put(attribute.getKey(), attribute.getValue());
            }
            attributes.put("sub", UUID.randomUUID().toString());
            if (attributes.has("email"))
                attributes.put("email_verified", "false");
            JSONObject record = new JSONObject();
            record.put("username", userId);
            record.put("password", password);
            record.put("attributes", attributes);
            writeUser(userId, record);
            final CognitoUser user = getUser(userId);
            post(() -> callback.onSuccess(user, true, null));
        } catch (final Exception e) {
            post(() -> callback.onFailure(e));
        }
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    /**
     * The user who signed in last on this device; its user id is null when nobody is signed in.
     */
    public CognitoUser getCurrentUser() {
        return new CognitoUser(this, store.getString(key(LAST_AUTH_USER), null));
    }

    /**
     * The last verification code "sent" to this user (forgot password), or null. Stands in for the
     * user's mailbox.
     */
    public String getDeliveredCode(String userId) {
        JSONObject record = readUser(userId);
        return record == null ? null : record.optString("reset_code", null);
    }

    JSONObject readUser(String userId) {
        if (userId == null)
            return null;
        String json = store.getString(key("user." + userId.toLowerCase(Locale.US)), null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    void writeUser(String userId, JSONObject record) {
        store.edit().putString(key("user." + userId.toLowerCase(Locale.US)), record.toString()).apply();
    }

    String readSession(String userId) {
        return userId == null ? null : store.getString(key("session." + userId.toLowerCase(Locale.US)), null);
    }

    void startSession(String userId, String idToken) {
        store.edit().putString(key("session." + userId.toLowerCase(Locale.US)), idToken)
                .putString(key(LAST_AUTH_USER), userId).apply();
    }

    void endSession(String userId) {
        SharedPreferences.Editor editor = store.edit().remove(key("session." + userId.toLowerCase(Locale.US)));
        if (userId.equalsIgnoreCase(store.getString(key(LAST_AUTH_USER), "")))
            editor.remove(key(LAST_AUTH_USER));
        editor.apply();
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private String key(String name) {
        return clientId + "." + name;
    }

    static AmazonServiceException serviceError(String errorCode, String message) {
        AmazonServiceException exception = new AmazonServiceException(message);
        exception.setErrorCode(errorCode);
        exception.setServiceName("AmazonCognitoIdentityProvider");
        exception.setStatusCode(400);
        exception.setRequestId(UUID.randomUUID().toString());
        return exception;
    }
}
