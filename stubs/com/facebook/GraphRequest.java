/*
 * Stand-in for com.facebook.GraphRequest (com.facebook.android:facebook-core 8.2.0), as
 * graph.facebook.com can't be reached here: the "me" request answers, on the main thread, with the
 * requested fields of the profile in the stand-in's settings (see FacebookSdk), for the signed-in token.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns void here, not the SDK's GraphRequestAsyncTask; on failure the callback gets a null
     * object and a response with no error, where the SDK supplies a FacebookRequestError.
     */
    public void executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null)
                callback.onCompleted(me, new GraphResponse(me));
        });
    }

    private JSONObject me() {
        Context context = FacebookSdk.getApplicationContext();
        JSONObject profile = context == null ? null : FacebookSdk.getSignInProfile(context);
        if (profile == null || accessToken == null || accessToken != AccessToken.getCurrentAccessToken()
                || !accessToken.getUserId().equals(profile.optString("id")))
            return null;
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (profile.has(field.trim()))
                    me.put(field.trim(), profile.get(field.trim()));
            }
        } catch (Exception e) {
            return null;
        }
        return me;
    }
}
