/*
 * Subclass that holds a Context and is created only through getInstance_, which returns a new
 * object on each call. rebind replaces the held Context and runs the empty init_ again.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;

public final class SubscriptionServicesImpl_
        extends SubscriptionServicesImpl {
    private Context context_;

    private SubscriptionServicesImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static SubscriptionServicesImpl_ getInstance_(Context context) {
        return new SubscriptionServicesImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
