/*
 * Subclass that supplies the presenter's collaborators from a Context: getInstance_ builds a new
 * instance, and init_ assigns the user services, session, common services and worker manager.
 * rebind stores a new Context and builds all four again, so later calls through them use that
 * Context.
 */
package com.JaldaTor.transform905009.me.options.my_settings.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.notifications.impl.WorkerManagerImpl_;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;

public final class SettingPresenterImpl_
    extends SettingPresenterImpl
{

    private Context context_;

    private SettingPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static SettingPresenterImpl_ getInstance_(Context context) {
        return new SettingPresenterImpl_(context);
    }

    private void init_() {
        mUserServices = UserServicesImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mCommonServices = CommonServices_.getInstance_(context_);
        mWorkerManager = WorkerManagerImpl_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
