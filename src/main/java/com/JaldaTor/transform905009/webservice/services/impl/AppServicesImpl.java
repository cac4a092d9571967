/*
 * Fetches event videos with a JSON POST to a remote live-session endpoint and passes them to a
 * callback in sorted order.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import com.JaldaTor.transform905009.model.EventVideo;
import com.JaldaTor.transform905009.model.dto.EventVideoDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.webservice.services.AppServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

public class AppServicesImpl extends ServicesImpl implements AppServices {
    private static final String TAG = AppServicesImpl.class.getSimpleName();

    @Override
    public void getEventVideos(EventVideoDto eventVideoDto, final ResponseCallback2<List<EventVideo>> responseCallback) {
        AndroidNetworking.post("https://dashboardapi.fitapp.example/api/live_sessions").addApplicationJsonBody(eventVideoDto).setTag("EventVideos").setPriority(Priority.HIGH).build()
                .getAsParsed(new TypeToken<ResponseHolder<List<EventVideo>>>() {
                }, new ParsedRequestListener<ResponseHolder<List<EventVideo>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<EventVideo>> response) {
                        if (response.isExecuted() && response.getValue() != null && response.getValue().size() > 0) {
                            List<EventVideo> videos = response.getValue();
                            // Sorts the list in place by the natural ordering of EventVideo before
                            // handing it on.
                            Collections.sort(videos);
                            responseCallback.onResult(videos);
                        } else {
                            responseCallback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }
}
