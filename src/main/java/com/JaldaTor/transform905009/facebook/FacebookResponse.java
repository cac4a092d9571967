/*
 * Callback contract a login host implements to receive the Facebook access token, the Graph
 * profile response and the profile picture URL.
 */
package com.JaldaTor.transform905009.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public interface FacebookResponse {
    void getFBAccessToken(AccessToken token);

    void getUserProfile(JSONObject object, GraphResponse response);

    void getUserProfilePic(String profileImageUrl);
}
