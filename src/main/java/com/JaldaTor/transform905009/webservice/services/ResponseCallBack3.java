/*
 * A callback with two success paths carrying different holder types, so an implementer handles
 * both as well as the error message.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.model.Datum;
import com.JaldaTor.transform905009.model.ResponseHolderNotificationApi;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;

/**
 * Result of the invite calls: a plain response holder, or the notification API holder of the
 * invite counts.
 */
public interface ResponseCallBack3<T> {

    void onResult(ResponseHolder<T> body);

    /**
     * Not generic: this always receives a holder of Datum, whatever T is.
     */
    void onResultValue(ResponseHolderNotificationApi<Datum> response);

    void onError(String message);
}
