/*
 * Sends step-log requests through the AndroidNetworking client and hands each reply to the
 * caller's callback when it arrives. Two methods POST a JSON body built by the caller. The two
 * Fitbit methods issue GETs whose paths include the signed-in user's id, read from
 * UserSessionImpl, so a user session must exist before they are called. Every request runs at
 * IMMEDIATE priority. Errors are turned into a message by the inherited getErrorMessage before
 * reaching onError. Replies arrive asynchronously, so nothing is available when a method returns.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.util.Log;

import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.stesps.model.FitbitDateRangeRequest;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.StepsServices;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;

import org.json.JSONObject;

public class StepsServicesImpl extends ServicesImpl implements StepsServices {

    private static final String TAG = "WorkoutServicesImpl";

    private String mTag;

    @Override
    public void setTag(String tag) {
        // A null tag is stored as an empty string, so mTag is never null once this has run.
        if (tag == null) {
            tag = "";
        }
        mTag = tag;
    }


    @Override
    public void saveStepsLogV1(JSONObject request, final ResponseCallback responseCallback, String tag) {

        // The reply is parsed into a ResponseHolder, and the tag passed in lets the caller cancel
        // this request through AndroidNetworking by that tag.
        AndroidNetworking.post("https://api.fitness-service.example/api/save_steps_logs_v1")
                .addJSONObjectBody(request)
                .setTag(tag)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {

                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("saveStepsLogV1", " Success " + response);

                        // The parsed holder is passed on as it is; this method does not check
                        // whether the server reported success inside it.
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("saveStepsLogV1", " error " + anError.toString());
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });


    }

    @Override
    public void getStepsLogV1(JSONObject request, final ResponseCallback2 responseCallback, String tag) {
        // Unlike saveStepsLogV1, the reply goes to the caller as a raw JSONObject, leaving all
        // parsing to the ResponseCallback2 implementation.
        AndroidNetworking.post("https://api.fitness-service.example/api/user_steps_one_year")
                .addJSONObjectBody(request)
                .setTag("")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("onResponse", "" + response.toString());
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("GET_REQ_ERROR", "" + error.toString());
                        responseCallback.onError(getErrorMessage(error));
                    }
                });
    }

    @Override
    public void getFitbitStepsAuthorisationV1(JSONObject request, final ResponseCallback2 responseCallback, String tag) {

        // The user id from the current session is appended as the last path segment, for example
        // user id 42 gives .../getFitBitAuthorizationUrl/42.
        String authUrl = "https://subscribe.fitness-service.example/api/getFitBitAuthorizationUrl/"
                + UserSessionImpl.getInstance().get().getUserId();
        Log.e("FinalURL", "-->" + authUrl);
        // Tagged with this service object, as is the date-range request, so cancelling by this
        // object's tag stops both Fitbit GETs together.
        AndroidNetworking.get(authUrl)
                .setTag(this)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("AUTH_URL_", "" + response.toString());
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("AUTH_URL_", "" + error.toString());
                        responseCallback.onError(getErrorMessage(error));
                    }
                });
    }


    @Override
    public void getFitbitStepsWithRangeLogV1(final FitbitDateRangeRequest request, final ResponseCallback2 responseCallback, String tag) {
        // The path is user id, from-date and to-date joined by slashes, for example user 42 with
        // dates F and T gives .../getStepsByDateRange/42/F/T. The dates are inserted exactly as
        // FitbitDateRangeRequest returns them.
        String finalString = "https://subscribe.fitness-service.example/api/getStepsByDateRange/"
                + UserSessionImpl.getInstance().get().getUserId() + "/" + request.getFromDate() + "/" + request.getToDate();


        Log.e("finalString", "--->---->--" + finalString);
        AndroidNetworking.get(finalString)
                .setTag(this)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("AUTH_URL_", "" + response.toString());
                        // The JSON reply is forwarded unparsed, the same way as in the
                        // authorisation call.
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("AUTH_URL_", "" + error.toString());
                        responseCallback.onError(getErrorMessage(error));
                    }
                });

    }
}
