/*
 * Subclass that holds a Context; getInstance_ builds a new instance on each call, and both the
 * constructor and rebind store the context and then run the empty init_ hook.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;

public final class UserServicesImpl_ extends UserServicesImpl {
    private Context context_;

    private UserServicesImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static UserServicesImpl_ getInstance_(Context context) {
        return new UserServicesImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }
}
