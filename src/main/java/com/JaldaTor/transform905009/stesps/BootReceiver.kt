/*
 * Restarts the step-counting service after a broadcast, but only when the stored user session is
 * logged in and the saved step provider preference equals 1; otherwise it only logs.
 */
package com.JaldaTor.transform905009.stesps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // Any exception here, including one from a null session instance on the !! call or a
            // null context, is caught below and only logged, so the receiver itself does not
            // crash.
            if (UserSessionImpl.getInstance()!!.userSessionDetail.isLogin) {
                Log.e("Boot Manage", "USER LOGIN")
                // Restart step counting only when the sensor-based provider was selected
                if (EasySharedPreference.getInt(
                        "SELECTED_STEP_PROVIDER",
                        -1
                    ) == 1
                ) {
                    val serviceIntent = Intent(context, StepsService::class.java)

                    // From Android O a started service is launched with startForegroundService,
                    // which expects the service to move to the foreground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context!!.startForegroundService(serviceIntent)
                    } else {
                        context!!.startService(serviceIntent)
                    }
                }
            } else {
                Log.e("Boot Manage", "USER NOT  LOGIN")
            }

        } catch (e: Exception) {
            Log.e("Boot Manage", "Crash")
        }

    }
}
