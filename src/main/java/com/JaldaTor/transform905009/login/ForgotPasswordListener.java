/*
 * Callbacks the forgot-password fragment uses to hand navigation and results to its host activity.
 */
package com.JaldaTor.transform905009.login;

public interface ForgotPasswordListener {
    void onBack();

    void askForNewCredentials();

    void goToSignIn();

    void onSuccess();

    void onUpdatePassword(String password, String code);
}
