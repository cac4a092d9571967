/*
 * Receives the result of a Branch share-link request and logs the created URL when the request
 * succeeds. A non-null error is ignored without logging. The listener keeps a reference to the
 * activity that made the request.
 */
package com.JaldaTor.transform905009.login;

import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

class WelcomeBranchLinkListener implements Branch.BranchLinkCreateListener {
    final WelcomeActivity welcomeActivity;

    WelcomeBranchLinkListener(final WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void onLinkCreate(String url, BranchError error) {
        if (error == null) {
            Log.e("BRANCH SDK", "got my Branch link to share: " + url);
        }
    }
}
