/*
 * Stand-in for the AWS Cognito code delivery details (aws-android-sdk-cognitoidentityprovider 2.15.2),
 * a type in SignUpHandler.onSuccess. The pool on this device confirms users at once, so sign-up
 * delivers no code and passes null.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/**
 * Empty, unlike the SDK's class with destination and delivery medium.
 */
public class CognitoUserCodeDeliveryDetails {
}
