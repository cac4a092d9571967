/*
 * Factory that keeps a context. getInstance_ returns a new object on each call, and rebind
 * replaces the context and reruns init_, which does nothing.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;

public final class AppServicesImpl_
    extends AppServicesImpl
{

    private Context context_;

    private AppServicesImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static AppServicesImpl_ getInstance_(Context context) {
        return new AppServicesImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
