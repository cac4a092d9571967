/*
 * Stand-in for the AWS Cognito forgot-password continuation (aws-android-sdk-cognitoidentityprovider
 * 2.15.2): continueTask sets the new password when the verification code is the one sent.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.function.BiConsumer;

public class ForgotPasswordContinuation {
    private final BiConsumer<String, String> confirm;
    private String password;
    private String verificationCode;

    /**
     * Takes only a callback; the SDK's constructor also takes the user and handler.
     */
    public ForgotPasswordContinuation(BiConsumer<String, String> confirm) {
        this.confirm = confirm;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void continueTask() {
        confirm.accept(password, verificationCode);
    }
}
