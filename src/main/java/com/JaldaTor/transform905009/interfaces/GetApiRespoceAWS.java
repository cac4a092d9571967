/*
 * Callback pair for an API call: a result string on success, an error string on failure.
 */
package com.JaldaTor.transform905009.interfaces;

public interface GetApiRespoceAWS {

    void onSuccessApiCall(String result);

    void onApiCallFaild(String erString);
}
