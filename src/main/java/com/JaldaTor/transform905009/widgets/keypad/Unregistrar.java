/*
 * Holds the content view and its layout listener weakly, so keeping an Unregistrar does not keep a
 * finished activity's views reachable. unregister removes the listener when both are still
 * reachable and then clears both references, so later calls do nothing.
 */
package com.JaldaTor.transform905009.widgets.keypad;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Stops a keyboard listener registered through KeyboardVisibilityEvent.
 */
public class Unregistrar {

    private final WeakReference<View> mRoot;
    private final WeakReference<ViewTreeObserver.OnGlobalLayoutListener> mListener;

    Unregistrar(View root, ViewTreeObserver.OnGlobalLayoutListener listener) {
        mRoot = new WeakReference<>(root);
        mListener = new WeakReference<>(listener);
    }

    public void unregister() {
        View root = mRoot.get();
        ViewTreeObserver.OnGlobalLayoutListener listener = mListener.get();
        if (root != null && listener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        mRoot.clear();
        mListener.clear();
    }
}
