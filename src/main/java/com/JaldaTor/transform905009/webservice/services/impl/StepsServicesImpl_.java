/*
 * Subclass that holds a Context. getInstance_ builds a new object on every call, and rebind
 * replaces the held Context and runs the empty init_ again.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;

public final class StepsServicesImpl_
        extends StepsServicesImpl {
    private Context context_;

    private StepsServicesImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static StepsServicesImpl_ getInstance_(Context context) {
        return new StepsServicesImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
