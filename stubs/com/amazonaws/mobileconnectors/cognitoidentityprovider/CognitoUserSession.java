/*
 * Stand-in for the AWS Cognito user session (aws-android-sdk-cognitoidentityprovider 2.15.2): holds
 * the id token made on this device at sign-in (see CognitoUser).
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;

/**
 * Unlike the SDK's, keeps no access token.
 */
public class CognitoUserSession {
    private final CognitoIdToken idToken;

    public CognitoUserSession(String idToken) {
        this.idToken = new CognitoIdToken(idToken);
    }

    public CognitoIdToken getIdToken() {
        return idToken;
    }
}
