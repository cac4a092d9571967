/*
 * Each getInstance_ call creates a new manager. It wires a notifications helper, a user session
 * and mContext from one context before any schedule method runs.
 */
package com.JaldaTor.transform905009.notifications.impl;

import android.content.Context;

import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;

public final class LocalNotificationsManagerImpl_
    extends LocalNotificationsManagerImpl
{

    private Context context_;

    private LocalNotificationsManagerImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static LocalNotificationsManagerImpl_ getInstance_(Context context) {
        return new LocalNotificationsManagerImpl_(context);
    }

    private void init_() {
        mNotifications = LocalNotificationsImpl_.getInstance_(context_);
        mUserSession = UserSessionImpl_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Rebinding replaces the context and recreates the helper and session from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
