/*
 * Shows a Camera's live preview on a SurfaceView, starting it when the surface is created or
 * changed and stopping it when the surface is destroyed. The camera comes from the constructor or
 * startPreview; stopPreview also drops that reference and detaches the surface callback, so
 * isPreviewing stays false until startPreview supplies a camera again.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private Camera          mCamera;
    private SurfaceHolder   mHolder;
    private Context         mContext;
    private boolean         isPreviwing;

    public CameraPreview(Context context, Camera camera) {
        super(context);

        this.mCamera = camera;

        // With a null camera no holder is kept and no callback is registered, so the surface never
        // starts a preview.
        if (this.mCamera != null) {
            mHolder = getHolder();
            mHolder.addCallback(this);
            // deprecated setting
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(mCamera);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If your preview can change or rotate, take care of those events here.

        if (mHolder.getSurface() == null) return;
        // stop preview before making changes
        try {
            // Stop and restart let the preview follow the new surface; a stop failure is ignored
            // because the preview may not be running.
            mCamera.stopPreview();
            isPreviwing = false;
        } catch (Exception e) {
        }

        // start preview with new settings
        startPreview(mCamera);
    }

    public boolean isPreviewing() {
        // False after stopPreview, since that clears mCamera.
        return mCamera != null && isPreviwing;
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            isPreviwing = false;
            mCamera = null;
        }
        // Surface events no longer reach this view afterwards; toggleCamera restarts the preview
        // directly through startPreview.
        if (mHolder != null) mHolder.removeCallback(this);
    }

    /**
     * Starts the look through the camera on the screen.
     */
    public void startPreview(Camera camera) {
        // An IOException from setPreviewDisplay is swallowed and leaves the preview flag
        // unchanged.
        try {
            this.mCamera = camera;
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            isPreviwing = true;
        } catch (IOException e) {
        }
    }
}
