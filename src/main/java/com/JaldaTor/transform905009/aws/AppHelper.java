package com.JaldaTor.transform905009.aws;

import android.content.Context;
import android.text.TextUtils;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.regions.Regions;

/**
 * The Cognito user pool the app signs users up and in with, configured from resources.
 */
public class AppHelper {
    private static CognitoUserPool userPool;

    /**
     * Created on first use with the application context, then shared.
     */
    public static synchronized CognitoUserPool getPool() {
        if (userPool == null) {
            Context context = TransformApp.getAppContext();
            userPool = new CognitoUserPool(context, context.getString(R.string.cognito_user_pool_id),
                    context.getString(R.string.cognito_client_id), null,
                    Regions.fromName(context.getString(R.string.cognito_region)));
        }
        return userPool;
    }

    /**
     * The message to show for a failed Cognito call: the service's own message without the
     * request details, else the exception's message.
     */
    public static String formatException(Exception exception) {
        String message = exception instanceof AmazonServiceException
                ? ((AmazonServiceException) exception).getErrorMessage() : exception.getMessage();
        return TextUtils.isEmpty(message) ? "Internal Error" : message;
    }
}
