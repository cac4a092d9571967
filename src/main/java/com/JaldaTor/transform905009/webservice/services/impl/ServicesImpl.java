/*
 * Base for the web service classes. It holds the application context and the app's Gson, and on
 * construction points AndroidNetworking's response parsing at that Gson. It turns network errors
 * into messages for callers and cancels requests by tag.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.webservice.services.Services;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class ServicesImpl implements Services {

    private static final String TAG = "ServicesImpl";
    /**
     * Field initializers run before the constructor body, so the context is set before mGson.
     */
    protected Context mContext = TransformApp.getAppContext();
    protected Gson mGson;

    ServicesImpl() {
        // setParserFactory is static on AndroidNetworking, so each new service instance reinstalls
        // the factory for every request in the process.
        mGson = TransformApp.getGsonBuilder();
        // parse network responses with the app's Gson instance
        AndroidNetworking.setParserFactory(new GsonParserFactory(mGson));
    }

    String getErrorMessage(ANError error) {
        String msg;
        Log.e("ERROR_CAUSE", "" + error.getCause());
        // Connection and unknown-host causes map to the internet_error string, an SSL handshake
        // cause maps to date_error, and anything else falls back to the error detail, which may be
        // null.
        if (error.getCause() instanceof ConnectException || error.getCause() instanceof UnknownHostException) {
            msg = TransformApp.getAppContext().getString(R.string.internet_error);
        } else if (error.getCause() instanceof SSLHandshakeException) {
            msg = TransformApp.getAppContext().getString(R.string.date_error);
        } else {
            msg = error.getErrorDetail();
        }
        Log.e("ERROR_CAUSE_1", "" + msg);
        return msg;
    }

    protected void showJson(BaseModel baseModel) {
        AppLogger.Logger.debug("Json : ", mGson.toJson(baseModel));
    }

    /**
     * Does nothing; callers tag each request themselves with setTag on the request builder.
     */
    @Override
    public void setTag(String TAG) {

    }

    @Override
    public void cancel(String TAG) {
        // Cancels every pending AndroidNetworking request carrying this tag, matching the TAG the
        // meal calls set.
        AndroidNetworking.cancel(TAG);
    }
}
