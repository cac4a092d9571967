/*
 * Stand-in for com.facebook.login.LoginBehavior (com.facebook.android:facebook-login 8.2.0).
 */
package com.facebook.login;

public enum LoginBehavior {
    /**
     * Only NATIVE_WITH_FALLBACK here; the SDK has other login behaviours too.
     */
    NATIVE_WITH_FALLBACK
}
