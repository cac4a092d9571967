/*
 * Stand-in for com.facebook.FacebookException (com.facebook.android:facebook-core 8.2.0).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    /**
     * Only the message constructor exists in this stub, while facebook-core also has constructors
     * taking a cause or format arguments.
     */
    public FacebookException(String message) {
        super(message);
    }
}
