// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
// serves here: the error handed to a listener's onError. errorDetail names the kind of failure
// ("connectionError", "responseFromServerError", "parseError", "requestCancelledError"); for an HTTP
// status of 400 or more errorBody holds the server's answer; getCause() is the exception
// behind a connection or parse failure.
package com.androidnetworking.error;

/**
 * Only errorBody and errorDetail are kept, unlike the library's ANError, which also gives the HTTP
 * status through getErrorCode().
 */
public class ANError extends Exception {

    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";
    public static final String REQUEST_CANCELLED_ERROR = "requestCancelledError";

    private String errorBody;
    private String errorDetail;

    public ANError() {
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
