/*
 * Stand-in for com.facebook.FacebookAuthorizationException (com.facebook.android:facebook-core 8.2.0).
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    /**
     * Only the message constructor exists in this stub, while facebook-core also has constructors
     * taking a cause or format arguments.
     */
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
