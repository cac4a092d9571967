/*
 * Stand-in for the AWS Cognito user details (aws-android-sdk-cognitoidentityprovider 2.15.2): the
 * attributes the user pool on this device holds for the user.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/**
 * Holds attributes only; the SDK's class also offers getSettings.
 */
public class CognitoUserDetails {
    private final CognitoUserAttributes attributes;

    public CognitoUserDetails(CognitoUserAttributes attributes) {
        this.attributes = attributes;
    }

    public CognitoUserAttributes getAttributes() {
        return attributes;
    }
}
