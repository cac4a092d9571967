/*
 * Stand-in for the AWS Cognito authentication details (aws-android-sdk-cognitoidentityprovider
 * 2.15.2): the user id and password handed to the sign-in continuation.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.Map;

public class AuthenticationDetails {
    private final String userId;
    private final String password;

    /**
     * validationData is ignored here; the SDK sends it with sign-in.
     */
    public AuthenticationDetails(String userId, String password, Map<String, String> validationData) {
        this.userId = userId;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
