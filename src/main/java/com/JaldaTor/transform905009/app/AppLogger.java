package com.JaldaTor.transform905009.app;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.JaldaTor.transform905009.TransformApp;

/**
 * The app's log and toast helpers. Toasts are shown with the application context on the main
 * thread; the debug toast only in a debuggable build.
 */
public class AppLogger {

    public static void showToast(String tag, String message) {
        Log.i(tag, "" + message);
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(TransformApp.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }

    public static void showToastForDebug(String tag, String message) {
        if ((TransformApp.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast(tag, message);
        } else {
            Log.d(tag, "" + message);
        }
    }

    public static class Logger {

        public static void debug(String tag, String message) {
            Log.d(tag, "" + message);
        }

        public static void debug(String tag, String message, Throwable throwable) {
            Log.d(tag, "" + message, throwable);
        }

        public static void info(String tag, String message) {
            Log.i(tag, "" + message);
        }

        public static void info(String tag, String message, Throwable throwable) {
            Log.i(tag, "" + message, throwable);
        }

        public static void error(String tag, String message) {
            Log.e(tag, "" + message);
        }

        public static void error(String tag, String message, Throwable throwable) {
            Log.e(tag, "" + message, throwable);
        }
    }
}
