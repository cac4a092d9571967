/*
 * Recording callbacks: progress in milliseconds, autofocus support with display orientation,
 * surface creation, and record start and stop.
 */
package com.JaldaTor.transform905009.listeners;

public interface MediaListener {

    void onProgress(int millis);
    void onFlashStatusCheck(boolean isAutoFocusSupported, int displayOrientation);
    void onSurfaceCreated();
    void onMediaRecordStop();
    void onMediaRecordStart();

}
