/*
 * Wires JournalsPresenterImpl to concrete service and session instances for a given Context and
 * then runs onInit, so the session user is loaded as soon as an instance exists.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;

public final class JournalsPresenterImpl_
        extends JournalsPresenterImpl {

    private Context context_;

    private JournalsPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static JournalsPresenterImpl_ getInstance_(Context context) {
        return new JournalsPresenterImpl_(context);
    }

    private void init_() {
        mUserServices = UserServicesImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mCommonServices = CommonServices_.getInstance_(context_);
        onInit();
    }

    /**
     * Rebinding replaces all three collaborators and reloads the session user for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
