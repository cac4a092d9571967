/*
 * Stores and reads strings and booleans in the private preferences file "transform_preferances",
 * and can wipe that file. Each call looks the file up again and keeps it, and any editor, in
 * shared companion fields that the next call overwrites.
 */
package com.JaldaTor.transform905009.utils

import android.content.Context
import android.content.SharedPreferences

class SharedHelper {
    companion object {
        var sharedPreferences: SharedPreferences? = null
        var editor: SharedPreferences.Editor? =null
        fun  putKey(context: Context, key: String?, value: String) {
            sharedPreferences = context.getSharedPreferences("transform_preferances", Context.MODE_PRIVATE)
            editor = sharedPreferences!!.edit()
            editor!!.putString(key, value)
            editor!!.apply()
        }

        fun  getKey(context: Context, key: String?): String? {
            sharedPreferences = context.getSharedPreferences("transform_preferances", Context.MODE_PRIVATE)
            // A missing key yields an empty string.
            return sharedPreferences!!.getString(key, "")
        }

        fun  putKey(context: Context, key: String?, value: Boolean) {
            sharedPreferences = context.getSharedPreferences("transform_preferances", Context.MODE_PRIVATE)
            editor = sharedPreferences!!.edit()
            editor!!.putBoolean(key, value)
            // apply updates the in-memory values at once and writes to disk in the background.
            editor!!.apply()
        }

        fun  getBoolKey(context: Context, key: String?): Boolean {
            sharedPreferences = context.getSharedPreferences("transform_preferances", Context.MODE_PRIVATE)
            // A missing key gives false, and a key holding a string stored by the other putKey
            // throws ClassCastException.
            return sharedPreferences!!.getBoolean(key, false)
        }

        fun  clearSharedPreferences(context: Context) {
            sharedPreferences = context.getSharedPreferences("transform_preferances", Context.MODE_PRIVATE)
            // Removes every key in the file, strings and booleans alike.
            sharedPreferences!!.edit().clear().apply()
        }
    }

}
