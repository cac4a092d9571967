/*
 * Three outcomes: a result with its request code, an error, or an exception message, each with a
 * code.
 */
package com.JaldaTor.transform905009.interfaces;

public interface WebServiceResponseCallback {

    void onResult(String s, int requestCode);

    void onError(String errorMessage, int errorCode);

    void onException(String exceptionMessage, int errorCode);
}
