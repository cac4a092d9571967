/*
 * Camera control callbacks: a flash click passes the tapped ImageView, and a rotate click passes a
 * camera id.
 */
package com.JaldaTor.transform905009.listeners;

import android.widget.ImageView;

public interface CameraSettingsChangeListener {

    public void onCameraFlashClick(ImageView view);
    public void onCameraRotateClick(int cameraId);
}
