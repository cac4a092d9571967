/*
 * Answers any broadcast it receives by synchronously sending a local "pong" intent, which is
 * delivered before onReceive returns.
 */
package com.JaldaTor.transform905009.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ServiceEchoReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("pong"));
    }
}
