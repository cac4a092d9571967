/*
 * Stand-in for the AWS Cognito id token (aws-android-sdk-cognitoidentityprovider 2.15.2): an opaque
 * token string made on this device; toString gives the token, as the app reads it.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

/**
 * Offers no getJWTToken, unlike the SDK's token.
 */
public class CognitoIdToken {
    private final String token;

    public CognitoIdToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return token;
    }
}
