/*
 * Four step calls, each taking the tag used for cancelling. Three send a JSONObject body and the
 * range call sends a typed request. The callbacks are raw types, so onResult receives an Object
 * that the caller casts. Saving reports a whole response holder, while the reads report only the
 * value.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.stesps.model.FitbitDateRangeRequest;

import org.json.JSONObject;

/**
 * The step logs on the server and the Fitbit step authorisation and history.
 */
public interface StepsServices extends Services {

    void saveStepsLogV1(JSONObject request, ResponseCallback responseCallback, String tag);

    void getStepsLogV1(JSONObject request, ResponseCallback2 responseCallback, String tag);

    void getFitbitStepsAuthorisationV1(JSONObject request, ResponseCallback2 responseCallback, String tag);

    void getFitbitStepsWithRangeLogV1(FitbitDateRangeRequest request, ResponseCallback2 responseCallback, String tag);
}
