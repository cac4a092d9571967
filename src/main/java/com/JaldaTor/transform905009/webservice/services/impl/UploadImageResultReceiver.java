/*
 * Bridges a ResultReceiver to a ResponseCallback2. Results sent with one of three codes are routed
 * to onResult, onError or onProgress, each reading its payload from the Bundle key value. The
 * Handler given to the constructor decides which thread these callbacks run on.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;

public class UploadImageResultReceiver<T> extends ResultReceiver {
    public static final int RESULT_CODE_OK = 19212;
    public static final int RESULT_CODE_ERROR = 19213;
    public static final int RESULT_CODE_PROGRESS = 19214;

    private ResponseCallback2<T> mReceiver;

    public UploadImageResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(ResponseCallback2<T> receiver) {
        mReceiver = receiver;
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive before setReceiver is called, or after it is set to null, are
        // dropped. Unknown result codes are ignored.
        if (mReceiver != null) {
            switch (resultCode) {
                case RESULT_CODE_OK:
                    // The Serializable payload is cast to T without a check, so a payload of the
                    // wrong type only fails where the receiver uses it.
                    mReceiver.onResult((T) resultData.getSerializable("value"));
                    break;
                case RESULT_CODE_ERROR:
                    mReceiver.onError(resultData.getString("value"));
                    break;
                case RESULT_CODE_PROGRESS:
                    mReceiver.onProgress(resultData.getInt("value"));
                    break;
            }

        }
    }
}
