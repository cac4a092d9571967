/*
 * Wires ProgressPresenterImpl to its collaborators from a Context. Each getInstance_ builds a new
 * presenter, fills its user session, program workout session and common services from their own
 * factories, and then calls onInit. rebind repeats that wiring with a new Context.
 */
package com.JaldaTor.transform905009.me.presenter.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.CommonServices_;

public final class ProgressPresenterImpl_
    extends ProgressPresenterImpl
{

    private Context context_;

    private ProgressPresenterImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static ProgressPresenterImpl_ getInstance_(Context context) {
        return new ProgressPresenterImpl_(context);
    }

    private void init_() {
        // The sessions must be assigned before onInit, because onInit reads mUserSession.
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
        mCommonServices = CommonServices_.getInstance_(context_);
        onInit();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
