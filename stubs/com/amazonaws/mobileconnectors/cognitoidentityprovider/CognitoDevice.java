/*
 * Stand-in for the AWS Cognito device (aws-android-sdk-cognitoidentityprovider 2.15.2), a type in
 * AuthenticationHandler.onSuccess. The pool on this device tracks no devices and passes null, as the
 * SDK does when device tracking is off.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/**
 * Empty, unlike the SDK's device class.
 */
public class CognitoDevice {
}
