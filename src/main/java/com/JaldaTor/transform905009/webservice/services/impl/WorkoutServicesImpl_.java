/*
 * Subclass of WorkoutServicesImpl that keeps an Android Context. getInstance_ builds a new
 * instance on every call, and rebind swaps the context and reruns the init_ hook, which is empty.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;

public final class WorkoutServicesImpl_ extends WorkoutServicesImpl {

    private Context context_;

    private WorkoutServicesImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkoutServicesImpl_ getInstance_(Context context) {
        return new WorkoutServicesImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
