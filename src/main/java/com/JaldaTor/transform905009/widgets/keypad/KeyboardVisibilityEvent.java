/*
 * Infers keyboard visibility from window geometry: isKeyboardVisible compares the visible display
 * frame of the activity's content view with its root view's height. registerEventListener adds a
 * global-layout listener to that content view. The listener rechecks on each layout pass and calls
 * the KeyboardVisibilityListener only when the result flips. It returns an Unregistrar holding
 * that listener for later removal.
 */
package com.JaldaTor.transform905009.widgets.keypad;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.JaldaTor.transform905009.listeners.KeyboardVisibilityListener;

/**
 * Tells whether the soft keyboard covers part of an activity's window, and reports when it opens
 * or closes. The keyboard counts as open when the window's visible area is more than 15% shorter
 * than the screen.
 */
public class KeyboardVisibilityEvent {

    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    /**
     * Calls the listener each time the keyboard opens or closes over the activity, until the
     * returned Unregistrar is used.
     */
    public static Unregistrar registerEventListener(final Activity activity, final KeyboardVisibilityListener listener) {
        final View root = getActivityRoot(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts from the state at registration time, so the first callback comes only on a
            // real change, not on the first layout pass.
            private boolean wasOpened = isKeyboardVisible(activity);

            @Override
            public void onGlobalLayout() {
                boolean isOpen = isKeyboardVisible(activity);
                if (isOpen == wasOpened) {
                    return;
                }
                wasOpened = isOpen;
                listener.onKeyboardVisibilityChanged(isOpen);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return new Unregistrar(root, layoutListener);
    }

    public static boolean isKeyboardVisible(Activity activity) {
        View root = getActivityRoot(activity);
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        if (screenHeight == 0) {
            return false;
        }
        int hiddenHeight = screenHeight - visible.height();
        // E.g. a 2000-pixel root with a 1400-pixel visible frame hides 600 > 300, so the keyboard
        // counts as open; a 1900-pixel frame hides 100 and counts as closed.
        return hiddenHeight > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
    }

    private static View getActivityRoot(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
