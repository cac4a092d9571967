/*
 * Stand-in for com.facebook.CallbackManager (com.facebook.android:facebook-core 8.2.0): routes a
 * login result to the callback registered on it.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
