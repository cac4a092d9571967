/*
 * Decides whether the app has a usable connection by checking Wi-Fi, then mobile, then the active
 * network, and treating the first connected one as usable only if isConnectionFast accepts its
 * type and subtype. One shared instance, created lazily by getInstance, holds the Context used for
 * the system lookup, so setContext must run before isNetworkConnected. A connected but slow
 * network shows a long toast through the application context and yields false.
 */
package com.JaldaTor.transform905009.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.JaldaTor.transform905009.TransformApp;

public class ConnectionCheck {

  /**
   * Set by getInstance and returned by setContext, so
   * getInstance().setContext(c).isNetworkConnected() works as one chain on the shared object.
   */
  public static ConnectionCheck mConnectionCheckInstance;

  private Context context;

  public Context getContext() {
    return context;
  }

  public ConnectionCheck setContext(Context context) {
    this.context = context;
    return mConnectionCheckInstance;
  }

  public static synchronized ConnectionCheck getInstance() {
    if (mConnectionCheckInstance == null) {
      mConnectionCheckInstance = new ConnectionCheck();
    }
    return mConnectionCheckInstance;
  }

  public boolean isNetworkConnected() {
    ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo ni;
    ni = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
    if (ni != null && ni.isConnected()) {
      // A connected but slow network ends the check here with false, and later network kinds are
      // not tried; for example, a mobile link on an EDGE subtype gives the toast and false.
      if (!isConnectionFast(ni.getType(), ni.getSubtype())) {
        Toast.makeText(TransformApp.getAppContext(),
                " Poor internet connection! Please try again ", Toast.LENGTH_LONG).show();
        return false;
      } else {
        return true;
      }
    }
    ni = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
    if (ni != null && ni.isConnected()) {
      if (!isConnectionFast(ni.getType(), ni.getSubtype())) {
        Toast.makeText(TransformApp.getAppContext(),
                " Poor internet connection! Please try again ", Toast.LENGTH_LONG).show();
        return false;
      } else {
        return true;
      }
    }
    // Reached only when neither Wi-Fi nor mobile is connected; any other active type, such as
    // Ethernet, is rejected by isConnectionFast and gets the toast.
    ni = cm != null ? cm.getActiveNetworkInfo() : null;
    if (ni != null && ni.isConnected()) {
      if (!isConnectionFast(ni.getType(), ni.getSubtype())) {
        Toast.makeText(TransformApp.getAppContext(),
                " Poor internet connection! Please try again ", Toast.LENGTH_LONG).show();
        return false;
      } else {
        return true;
      }
    }
    // With no connected network the result is false and no toast is shown.
    return false;
  }

  /**
   * Wi-Fi is always fast. Mobile is fast only for the listed 3G/4G/5G subtypes, so any other subtype,
   * including one added later, counts as slow. Other types are slow.
   */
  public static boolean isConnectionFast(int type, int subType) {
    if (type == ConnectivityManager.TYPE_WIFI) {
      return true;
    } else if (type == ConnectivityManager.TYPE_MOBILE) {
      switch (subType) {
        case TelephonyManager.NETWORK_TYPE_NR:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_LTE:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
          return true;
        default:
          return false;
      }
    } else {
      return false;
    }
  }
}
