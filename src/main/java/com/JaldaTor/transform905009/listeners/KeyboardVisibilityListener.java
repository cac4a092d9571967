/*
 * Callback reporting whether the soft keyboard is now visible.
 */
package com.JaldaTor.transform905009.listeners;

public interface KeyboardVisibilityListener {

    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}
