/*
 * Success arrives through one of two onResult overloads chosen by argument type; failure arrives
 * as a message.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.model.ResponseHolderGetCode;

/**
 * Result of the calls answered with a code holder, or with a plain yes.
 */
public interface ResponseCallBackCode<T> {

    void onResult(ResponseHolderGetCode value);

    void onResult(boolean value);

    void onError(String message);
}
