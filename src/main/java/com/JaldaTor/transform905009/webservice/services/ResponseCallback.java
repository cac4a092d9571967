/*
 * Success hands over the whole ResponseHolder of T for the receiver to unpack; failure arrives as
 * a message.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.model.dto.ResponseHolder;

/**
 * Result of a call whose whole response holder is handed over.
 */
public interface ResponseCallback<T> {

    void onResult(ResponseHolder<T> value);

    void onError(String message);
}
