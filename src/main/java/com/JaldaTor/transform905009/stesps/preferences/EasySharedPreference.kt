/*
 * Static accessors for typed settings. Every call resolves the SharedPreferences again through
 * preferences(). The first time no EasySharedPreferenceConfig exists, preferences() builds a
 * default one and installs it, then opens the named file from the application context. Writes use
 * apply, so a value can be read back at once while it is written to disk in the background.
 */
package com.JaldaTor.transform905009.stesps.preferences

import android.content.SharedPreferences
import com.JaldaTor.transform905009.TransformApp

/**
 * Key/value settings of the step tracking, kept in the preference file that
 * EasySharedPreferenceConfig names (its default file when none was set).
 */
class EasySharedPreference {
    companion object {

        private fun preferences(): SharedPreferences {
            var config = EasySharedPreferenceConfig.instance
            // A missing config is created once and registered, so later calls reuse the same file
            // name and mode.
            if (config == null) {
                config = EasySharedPreferenceConfig.Builder().build()
                EasySharedPreferenceConfig.initDefault(config)
            }
            return TransformApp.getAppContext()
                .getSharedPreferences(config.getFileNamee(), config.getMode_2())
        }

        fun getString(key: String, defaultValue: String): String {
            // Kotlin sees the platform result as nullable; a null falls back to the default so the
            // non-null return type holds.
            return preferences().getString(key, defaultValue) ?: defaultValue
        }

        fun putString(key: String, value: String) {
            preferences().edit().putString(key, value).apply()
        }

        fun getInt(key: String, defaultValue: Int): Int {
            return preferences().getInt(key, defaultValue)
        }

        fun putInt(key: String, value: Int) {
            preferences().edit().putInt(key, value).apply()
        }

        fun getLong(key: String, defaultValue: Long): Long {
            return preferences().getLong(key, defaultValue)
        }

        fun putLong(key: String, value: Long) {
            preferences().edit().putLong(key, value).apply()
        }

        fun getBoolean(key: String, defaultValue: Boolean): Boolean {
            return preferences().getBoolean(key, defaultValue)
        }

        fun putBoolean(key: String, value: Boolean) {
            preferences().edit().putBoolean(key, value).apply()
        }

        fun clear() {
            // Empties the whole file the config names.
            preferences().edit().clear().apply()
        }
    }
}
