/*
 * Stand-in for com.facebook.GraphResponse (com.facebook.android:facebook-core 8.2.0): the JSON the
 * stand-in's Graph request answers with, or null when it fails.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * Has no getError, unlike the SDK's response.
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
