/*
 * Base contract for views: it exposes Context and Activity, a connectivity check that takes a
 * Context, and a show/hide progress toggle.
 */
package com.JaldaTor.transform905009.me.presenter_views;

import android.app.Activity;
import android.content.Context;

public interface TransformBaseView {

    Context getContext();

    Activity getActivity();

    boolean hasInternet(Context context);

    void showHideProgress(boolean show);
}
