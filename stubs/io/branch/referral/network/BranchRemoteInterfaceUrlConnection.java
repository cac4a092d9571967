/*
 * Stand-in for the HTTPS connection of the Branch SDK (io.branch.sdk.android:library 5.2.0) to
 * Branch's server, which can't be reached here; the rest of the served SDK runs as it is. Like the
 * server, it answers a session (install or open) started from a link with the data that link was
 * made with: a test makes the link with makeLink(url, data), then starts the app with it. Other
 * sessions answer with no link, and the other requests as done. As the JVM here can't load the
 * SDK's classes for the other app stores' install referrers, the SDK is told not to wait for one.
 */
package io.branch.referral.network;

import io.branch.referral.Branch;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BranchRemoteInterfaceUrlConnection extends BranchRemoteInterface {
    private static final Map<String, JSONObject> LINKS = new ConcurrentHashMap<>();

    public BranchRemoteInterfaceUrlConnection(Branch branch) {
        Branch.setPlayStoreReferrerCheckTimeout(0);
    }

    public static void makeLink(String url, JSONObject data) {
        LINKS.put(url, data);
    }

    @Override
    public BranchResponse doRestfulGet(String url) {
        // Every GET is answered here with an empty JSON object and status 200, with no request
        // made, whereas the SDK's class sends it to the server over HTTPS.
        return new BranchResponse("{}", 200);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        if (!url.endsWith("v1/install") && !url.endsWith("v1/open")) {
            return new BranchResponse("{}", 200);
        }
        try {
            JSONObject link = LINKS.get(payload.optString("android_app_link_url"));
            JSONObject data = link == null ? new JSONObject() : new JSONObject(link.toString());
            data.put("+clicked_branch_link", link != null);
            return new BranchResponse(new JSONObject().put("session_id", UUID.randomUUID().toString())
                    .put("randomized_bundle_token", UUID.randomUUID().toString())
                    .put("randomized_device_token", UUID.randomUUID().toString())
                    .put("link", "").put("data", data.toString()).toString(), 200);
        } catch (JSONException e) {
            throw new BranchRemoteException(-113);
        }
    }
}
