/*
 * Pairs a presenter with its view: setRequirements binds it, onDestroy releases it.
 */
package com.JaldaTor.transform905009.me.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;

public interface BasePresenter<V extends TransformBaseView> {
    void setRequirements(V baseView);
    void onDestroy();
}
