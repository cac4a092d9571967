/*
 * Stand-in for the AWS Cognito user attributes (aws-android-sdk-cognitoidentityprovider 2.15.2): a
 * name-to-value map given at sign-up and answered by getDetailsInBackground.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.HashMap;
import java.util.Map;

public class CognitoUserAttributes {
    private final Map<String, String> attributes;

    public CognitoUserAttributes() {
        this.attributes = new HashMap<>();
    }

    CognitoUserAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void addAttribute(String attributeName, String attributeValue) {
        attributes.put(attributeName, attributeValue);
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
