/*
 * Success delivers the unwrapped value. onProgress has an empty default, so only upload callbacks
 * need to override it.
 */
package com.JaldaTor.transform905009.webservice.services;

/**
 * Result of a call whose value is handed over; uploads also report their progress.
 */
public interface ResponseCallback2<T> {

    void onResult(T value);

    void onError(String message);

    default void onProgress(int progress) {
    }
}
