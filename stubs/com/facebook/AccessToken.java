/*
 * Stand-in for com.facebook.AccessToken (com.facebook.android:facebook-core 8.2.0): an opaque token
 * made on this device at sign-in for the profile in the stand-in's settings (see FacebookSdk).
 */
package com.facebook;

public final class AccessToken {
    /**
     * Held only in memory here, whereas the SDK also caches the current token on the device.
     */
    private static AccessToken currentAccessToken;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
