/*
 * Each getInstance_ call creates a new helper, copies the given context into mContext and runs
 * init(), which throws when that context is null. rebind repeats this with another context.
 */
package com.JaldaTor.transform905009.notifications.impl;

import android.content.Context;

public final class LocalNotificationsImpl_
    extends LocalNotificationsImpl
{

    private Context context_;

    private LocalNotificationsImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static LocalNotificationsImpl_ getInstance_(Context context) {
        return new LocalNotificationsImpl_(context);
    }

    private void init_() {
        mContext = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
