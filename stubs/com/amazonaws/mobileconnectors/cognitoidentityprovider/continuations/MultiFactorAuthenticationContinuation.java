/*
 * Stand-in for the AWS Cognito MFA continuation (aws-android-sdk-cognitoidentityprovider 2.15.2), a
 * type in AuthenticationHandler. The user pool on this device asks for no MFA code.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/**
 * Carries no members, unlike the SDK's MFA continuation.
 */
public class MultiFactorAuthenticationContinuation {
}
