/*
 * Creates a new WorkerManagerImpl per call and runs init(). context_ is stored but init() does not
 * read it, so rebind only fetches the WorkManager again.
 */
package com.JaldaTor.transform905009.notifications.impl;

import android.content.Context;

public final class WorkerManagerImpl_
    extends WorkerManagerImpl
{

    private Context context_;

    private WorkerManagerImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static WorkerManagerImpl_ getInstance_(Context context) {
        return new WorkerManagerImpl_(context);
    }

    private void init_() {
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
