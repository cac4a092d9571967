/*
 * Stand-in for com.facebook.login.DefaultAudience (com.facebook.android:facebook-login 8.2.0).
 */
package com.facebook.login;

public enum DefaultAudience {
    /**
     * Only EVERYONE here; the SDK also has NONE, ONLY_ME and FRIENDS.
     */
    EVERYONE
}
