package com.JaldaTor.transform905009.widgets.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Surface;

import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.utils.Utility;

import java.io.File;
import java.util.List;

/**
 * Owns the single open Camera. It opens and switches cameras, applies the flash and focus
 * settings, and saves captured JPEG data in the background.
 */
public class CameraControl {

    private static final String TAG = "CameraControl";

    boolean     mCameraPosition = false;
    private Context                     mContext;
    private String                      mCurrentFlashMode;
    private Camera                      mCamera;
    private int                         mCurrentCameraId;
    private int                         mCameraRotation;
    /**
     * This is static, so the latest save task is shared by all instances and each capture
     * overwrites the reference.
     */
    private static SaveTakenImage       saveTakenImage;

    public CameraControl(Context mContext, boolean mCameraPosition) {
        this.mContext = mContext;
        this.mCameraPosition = mCameraPosition;

        // On a new instance the flash mode is always null at this point, so it always starts as
        // auto.
        if (mCurrentFlashMode == null)
            mCurrentFlashMode = Camera.Parameters.FLASH_MODE_AUTO;

        setCurrentFlashMode(mCurrentFlashMode);
    }

    /**
     * Returns the front camera id if it is requested and the device has one,
     * otherwise the back camera id. Always the back camera when mCameraPosition is set.
     */
    public int getCameraID(boolean checkPackage) {
        PackageManager pm = mContext.getPackageManager();
        //camera ids: back = 0, front = 1
        if (mCameraPosition) {
            return CameraInfo.CAMERA_FACING_BACK;
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) || !checkPackage) {
            return CameraInfo.CAMERA_FACING_BACK;
        }
        return CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Releases any open camera and opens the camera with the given id.
     * */
    public boolean initInstance(int cameraFront) {
        // Any open camera is released first, so a failed open leaves no camera and returns false.
        // The requested id is still recorded in that case.
        boolean mIsInit = false;
        try {

            releaseCameraAndPreview();
            setCurrentCameraId(cameraFront);
            mCamera = Camera.open(cameraFront);
            mIsInit = mCamera != null;
           if (mIsInit) {
                determineDisplayOrientation();
                changeCameraFlash();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsInit;
    }

    public Camera getCameraInstance() {
        return mCamera;
    }

    /**
     * Determines whether a camera instance is currently open.
     */
    public boolean hasCamera() {
        Camera camera = getCameraInstance();

        if (camera == null)
            return false;

        else return true;
    }

    /**
     * Matches the preview to the current screen rotation and keeps mCameraRotation, which is later
     * used to rotate the saved image.
     */
    private void determineDisplayOrientation() {
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(getCurrentCameraId(), cameraInfo);

        // Clockwise rotation needed to align the window display to the natural position
        int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();

        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int displayOrientation;
        // Compensate for the offset of the camera compared to the display.
        // For front-facing cameras, mirror the display orientation.
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // Example: sensor 270 with the screen at 90 gives (360 - 0) % 360 = 0. The saved
            // rotation is 180, which can be as large as 539 since it is not reduced modulo 360.
            displayOrientation = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
            mCameraRotation = displayOrientation + 180;
        } else {
            // Back facing camera
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
            mCameraRotation = displayOrientation;
        }

        mCamera.setDisplayOrientation(displayOrientation);
    }

    public int getCurrentCameraId() {
        return mCurrentCameraId;
    }

    public void setCurrentCameraId(int cameraId) {
        this.mCurrentCameraId = cameraId;
    }

    /**
     *  Toggles the camera between front and back-facing cameras, if possible.
     * */
    public boolean toggleCamera() {
        if (getCurrentCameraId() == CameraInfo.CAMERA_FACING_FRONT) {
            setCurrentCameraId(CameraInfo.CAMERA_FACING_BACK);

        } else if (getCameraID(true) == CameraInfo.CAMERA_FACING_FRONT) {
            setCurrentCameraId(getCameraID(true));
        }
        // Acquire the new camera
        return initInstance(getCurrentCameraId());
    }

    public String getCurrentFlashMode() {
        return mCurrentFlashMode;
    }

    public void setCurrentFlashMode(String mCurrentFlashMode) {
        this.mCurrentFlashMode = mCurrentFlashMode;
    }

    /**
     * Changes the camera settings according to the flash mode for taking pictures using the flash.
     */
    public boolean changeCameraFlash() {
        boolean isSuccess = false;
        try {
            // Any exception, including a null camera, is caught and reported as false.
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // set the focus mode
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // set flash
            List<String> flashModes = parameters.getSupportedFlashModes();

            if (flashModes != null && flashModes.contains(getCurrentFlashMode())) {
                parameters.setFlashMode(getCurrentFlashMode());
                isSuccess = true;
            }
            mCamera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Takes an immediate picture.
     */
    public void takePicture(Camera.PictureCallback jpegPictureCallback) {

        if (hasCamera() == false)
            return;
        try {
            // Only the JPEG callback is passed. On failure it is called with null data, so the
            // caller is not left waiting.
            mCamera.takePicture(null, null, null, jpegPictureCallback);

        } catch (Exception e) {
            e.printStackTrace();
            if (jpegPictureCallback != null)
                jpegPictureCallback.onPictureTaken(null, mCamera);
        }
    }

    /**
     * Release the camera preview and the camera resources.
     */
    void releaseCameraAndPreview() {
        if (mCamera != null) {
            // The preview is stopped before the camera is released, and the field is cleared so
            // that hasCamera reports false afterwards.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Returns silently, without calling sendFileBack, when the file or data is null. The rotation
     * is captured now, so a later camera switch does not affect this save.
     */
    void getPicture(final File mFile, final byte[] imageData, final OnItemClickListener<Uri> sendFileBack) {
        if (mFile == null || imageData == null) {
            return;
        }
        saveTakenImage = new SaveTakenImage(imageData, sendFileBack, mCameraRotation);
        saveTakenImage.execute(mFile);
    }

    static class SaveTakenImage extends AsyncTask<File, Void, Uri> {

        private final int mCameraRotation;
        private final byte[] mImageData;
        private final OnItemClickListener<Uri> mSendFileBack;

        public SaveTakenImage(byte[] imageData, OnItemClickListener<Uri> sendFileBack, int mCameraRotation) {
            this.mImageData = imageData;
            this.mSendFileBack = sendFileBack;
            this.mCameraRotation = mCameraRotation;
        }

        @Override
        protected Uri doInBackground(File... files) {
            File mFile = files[0];
            Utility.storePicture(mImageData, mCameraRotation, mFile);
            return Uri.fromFile(mFile);
        }

        @Override
        protected void onPostExecute(Uri filePath) {
            super.onPostExecute(filePath);
            System.gc();

            // Always reports index 0 with the file URI. The URI is returned even if storing the
            // picture failed.
            if (mSendFileBack != null)
                mSendFileBack.onItemClick(0, filePath);
        }
    }
}
