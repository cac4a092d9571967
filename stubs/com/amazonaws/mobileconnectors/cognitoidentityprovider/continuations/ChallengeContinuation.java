/*
 * Stand-in for the AWS Cognito challenge continuation (aws-android-sdk-cognitoidentityprovider 2.15.2),
 * a type in AuthenticationHandler. The user pool on this device asks no challenges.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/**
 * Carries no members, unlike the SDK's challenge continuation.
 */
public class ChallengeContinuation {
}
