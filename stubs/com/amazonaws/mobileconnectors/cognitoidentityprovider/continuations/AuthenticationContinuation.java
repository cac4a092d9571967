/*
 * Stand-in for the AWS Cognito sign-in continuation (aws-android-sdk-cognitoidentityprovider 2.15.2):
 * continueTask signs in with the details set, against the user pool kept on this device.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.function.Consumer;

public class AuthenticationContinuation {
    private final Consumer<AuthenticationDetails> signIn;
    private AuthenticationDetails authenticationDetails;

    /**
     * Takes only a callback; the SDK's constructor also takes the user and handler.
     */
    public AuthenticationContinuation(Consumer<AuthenticationDetails> signIn) {
        this.signIn = signIn;
    }

    public void setAuthenticationDetails(AuthenticationDetails authenticationDetails) {
        this.authenticationDetails = authenticationDetails;
    }

    public void continueTask() {
        signIn.accept(authenticationDetails);
    }
}
