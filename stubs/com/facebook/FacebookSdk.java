/*
 * Stand-in for the Facebook SDK's set-up class (com.facebook.android:facebook-core 8.2.0), as Facebook
 * can't be reached here. Its settings hold the profile that sign-in answers with: a JSON object with
 * "id" and the Graph "me" fields ("name", "email", "first_name", "last_name", "picture"), set by a
 * test or the app through setSignInProfile. Without one, sign-in fails.
 */
package com.facebook;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSdk {
    private static final String SETTINGS = "com.facebook.sdk.standin";
    private static final String PROFILE = "sign_in_profile";
    private static volatile Context applicationContext;

    /**
     * Only keeps the application context; the SDK also reads and requires the app ID from the
     * manifest.
     */
    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null)
            applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * Gives null before sdkInitialize, where the SDK throws because it is not initialized.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Stores the profile sign-in answers with on this device; null removes it.
     */
    public static void setSignInProfile(Context context, JSONObject profile) {
        context.getApplicationContext().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(PROFILE, profile == null ? null : profile.toString()).apply();
    }

    public static JSONObject getSignInProfile(Context context) {
        String json = context.getApplicationContext().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(PROFILE, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
