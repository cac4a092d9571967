/*
 * Holds a preference file name and access mode, built through a Builder and shared through a
 * companion instance. Builder starts from a fixed file name and Context.MODE_PRIVATE, and build
 * copies both into a new config. initDefault replaces the shared instance, and getInstance builds
 * a default one only when none is set.
 */
package com.JaldaTor.transform905009.stesps.preferences

import android.content.Context

open class EasySharedPreferenceConfig(builder: Builder) {
    companion object {
        var instance: EasySharedPreferenceConfig? = null

        fun initDefault(config: EasySharedPreferenceConfig) {
            instance = config
        }
    }
    var fileName: String? = null
    var mode: Int? = null

    init {
        fileName = builder.fileName
        mode = builder.mode
    }
    class Builder{

        var fileName = "TRANSFORM_PREFERENCES.App_Preference"
        var mode = Context.MODE_PRIVATE

        fun inputFileName(fileKey: String): EasySharedPreferenceConfig.Builder {
            fileName = fileKey
            return this
        }

        fun inputMode(mode: Int): EasySharedPreferenceConfig.Builder {
            this.mode = mode
            return this
        }

        fun build(): EasySharedPreferenceConfig {
            return EasySharedPreferenceConfig(this)
        }
    }

    /**
     * This is an instance method, so some config must already exist before the shared one can be
     * fetched.
     */
    fun getInstance(): EasySharedPreferenceConfig {
        if (instance == null) {
            instance = EasySharedPreferenceConfig(Builder())
        }
        return instance!!
    }

    fun getFileNamee(): String {
        return fileName!!
    }

    fun getMode_2(): Int {
        return mode!!
    }
}
