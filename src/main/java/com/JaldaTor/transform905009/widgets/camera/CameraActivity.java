/*
 * Runs a full-screen camera screen that callers open for a result: it previews a camera, takes a
 * JPEG, saves it to the requested file and hands that file to a crop screen before returning its
 * Uri. The static starters check for a camera and launch CameraActivity_, which injects
 * mOutputFile and cameraPosition from the intent extras, binds the views and click handlers, then
 * calls init. onResume posts startCamera 100 ms later to open the camera and attach a new
 * CameraPreview, while onPause and onDestroy release the camera and cancel any countdown. A
 * shutter press shoots at once or, when a timer option is set, starts a WorkoutTimer whose finish
 * calls takePicture.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.utils.WorkoutTimer;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;

import java.io.File;

public class CameraActivity extends BaseActivity {

    /**
     * The caller gets back whichever code its starter used, RC_CAMERA or RC_CAMERA_DIALOG, so one
     * caller can tell the two launches apart; REQUEST_CODE is the same value as RC_CAMERA.
     */
    public static final int RC_CAMERA               = 12342;
    public static final int RC_CAMERA_DIALOG        = 12343;
    public static final int REQUEST_CODE            = RC_CAMERA;
    /**
     * Same key that setResultBack puts the result Uri under, so callers can read the returned
     * image with FILE_PATH.
     */
    public static final String FILE_PATH            = MediaStore.EXTRA_OUTPUT;
    /**
     * These match the Camera.Parameters flash mode strings, so the value changeFlash stores in
     * CameraControl can be applied to the camera as is.
     */
    private static final String  VALUE_FLASH_AUTO   = "auto";
    private static final String  VALUE_FLASH_ON     = "on";
    private static final String  VALUE_FLASH_OFF    = "off";
    private CameraControl                       mCameraControl;
    private Context                             mContext;
    private Runnable                            mCameraRunnable;
    /**
     * Posts the delayed camera start; releaseCamera removes the pending runnable, so pausing
     * within the 100 ms keeps the camera closed.
     */
    private final Handler                       mHandler = new Handler();
    /**
     * Filled from the intent extras by CameraActivity_ and passed to CameraControl, where true
     * makes getCameraID always return the back camera.
     */
    boolean                                     cameraPosition = false;
    /**
     * Destination file for the saved JPEG, read from the extras; when it is null,
     * CameraControl.getPicture returns without saving.
     */
    File                                        mOutputFile;
    FrameLayout                                 mFrameLayout;
    LinearLayout                                mLinearLayout;
    ImageView                                   mFlash;
    TextView                                    mTvTimerTime;
    ImageButton                                 mImBTakePicture;
    ImageView                                   mImViewCameraTimer;
    TextView                                    mTvTimerText;
    CustomProgressDialog                        mCustomProgressDialog;
    /**
     * Selected timer option, in seconds plus one: 0 for none, 4 or 11; initTimer counts down from
     * this value.
     */
    private int                                 mCameraTime;
    /**
     * Written only by updateTimerTime: true while a non-zero remaining time is shown.
     */
    private boolean                             isTimerOn;
    private WorkoutTimer                        mWorkoutTimer;

    /**
     * Stays null until startCamera opens a camera; each successful start replaces it with a new
     * preview view.
     */
    private CameraPreview                       mPreview;

    public CameraActivity() {
    }

    /**
     * Returns false without launching when the camera feature is missing. With a fragment the
     * result is delivered to that fragment, otherwise to the context; IntentBuilder_ falls back to
     * a plain start with no result when the context is not an Activity.
     */
    public static boolean startCameraActivity(Context context, Fragment fragment,  File file, boolean cameraPos) {
        if (deviceHasCamera(context)) {
            (fragment != null
                    ? CameraActivity_.intent(fragment)
                    : CameraActivity_.intent(context))
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .mOutputFile(file)
                    .cameraPosition(cameraPos)
                    .startForResult(RC_CAMERA);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same launch as startCameraActivity but with RC_CAMERA_DIALOG, so the caller can handle this
     * result separately.
     */
    public static boolean startCameraActivityDialog(Context context, Fragment fragment, File file, boolean cameraPos) {
        if (deviceHasCamera(context)) {
            (fragment != null
                    ? CameraActivity_.intent(fragment)
                    : CameraActivity_.intent(context))
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .mOutputFile(file)
                    .cameraPosition(cameraPos)
                    .startForResult(RC_CAMERA_DIALOG);
            return true;
        } else {
            return false;
        }
    }

    /** Check if this device has a camera */
    private static boolean deviceHasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set; CameraActivity_ calls
        // setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Called by CameraActivity_.onViewChanged once the views are bound and the extras injected, so
     * cameraPosition is already set and showTimerOptions can touch the views; it starts with the
     * timer off.
     */
    void init() {
        mContext = this;
        mCameraControl = new CameraControl(this, cameraPosition);
        showTimerOptions(false, 0);
    }

    void close() {
        // Leaves without calling setResult in this method.
        super.onBackPressed();
    }

    /**
     * Nothing happens before startCamera has created a preview. CameraControl.toggleCamera
     * releases and reopens the camera, and the preview is restarted on the same surface only when
     * that reopen succeeded.
     */
    protected void toggleCamera() {
        if (mPreview != null) {
            mPreview.stopPreview();
            if (mCameraControl.toggleCamera())
                mPreview.startPreview(mCameraControl.getCameraInstance());
        }
    }

    void changeFlash() {
        // Taps are ignored while no camera is open or the preview is not running.
        if (!mCameraControl.hasCamera() || !mPreview.isPreviewing()) {
            return;
        }
        // Cycles auto to on, on to off, off to auto, and updates the icon; a mode string matching
        // no case is left unchanged, but it is still applied below.
        switch (mCameraControl.getCurrentFlashMode()) {
            case VALUE_FLASH_AUTO:
                mCameraControl.setCurrentFlashMode(VALUE_FLASH_ON);
                mFlash.setImageResource(R.drawable.ic_flash_on);
                break;
            case VALUE_FLASH_ON:
                mCameraControl.setCurrentFlashMode(VALUE_FLASH_OFF);
                mFlash.setImageResource(R.drawable.ic_flash_off);
                break;
            case VALUE_FLASH_OFF:
                mCameraControl.setCurrentFlashMode(VALUE_FLASH_AUTO);
                mFlash.setImageResource(R.drawable.ic_flash_auto);
                break;
        }
        // When the camera does not list the chosen mode among its supported flash modes, the icon
        // changes but the camera's flash setting does not.
        mCameraControl.changeCameraFlash();
    }

    private void enableTakePicture(boolean isEnable) {
        mImBTakePicture.setEnabled(isEnable);
    }

    /**
     * The progress dialog stays up until the image has been saved. A failed shot hands null data,
     * which dismisses the dialog. If getPicture returns early for a null file, the callback never
     * runs and the dialog is never dismissed.
     */
    void takePicture() {
        mCustomProgressDialog.showDialog();
        // getPicture saves the bytes on an AsyncTask and calls back on the main thread; the saved
        // file's Uri is passed as both crop source and destination, so the crop writes over the
        // shot.
        mCameraControl.takePicture((byte[] data, Camera camera) -> {
            if (data == null) {
                mCustomProgressDialog.dismissDialog();
                return;
            }
            mCameraControl.getPicture(mOutputFile, data, (int resultCode, Uri filePath) -> {
                    mCustomProgressDialog.dismissDialog();
                    CropImageActivityV1.startCrop(this, null, filePath, filePath);
                });
        });
    }

    void takePictureWithOrWithoutTimer() {
        // The shutter is disabled during the countdown so another press cannot start a second
        // timer; enableTakePicture(true) is called only in startCamera.
        if (mCameraTime != 0) {
            enableTakePicture(false);
            initTimer(mCameraTime);
        } else {
            takePicture();
        }
    }

    private void updateTimerTime(long timeInSec) {
        // Zero clears the label and marks the timer off; for example 3 shows "3".
        isTimerOn = timeInSec != 0;
        mTvTimerTime.setText(!isTimerOn ? "" : String.valueOf(timeInSec));
    }

    private void initTimer(int secondFrom) {
        if (mWorkoutTimer != null) mWorkoutTimer = null;
        // For the 3-second option mCameraTime is 4, so the timer gets 4000 ms with a 1000 ms
        // interval; each tick shows the remaining time converted by Helper.milliToSec.
        mWorkoutTimer = new WorkoutTimer(secondFrom * 1000, 1000L)
        {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimerTime(Helper.milliToSec(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The countdown label is cleared before the shot is taken.
                super.onFinish();
                updateTimerTime(0);
                takePicture();
            }
        };
        mWorkoutTimer.start();
    }

    private void showTimerOptions(boolean isShow, int time) {
        // The time is stored even when the panel is hidden, so cameraTimerOptions can toggle the
        // panel while keeping the current choice.
        mCameraTime = time;

        mLinearLayout.setVisibility(!isShow ? View.GONE : View.VISIBLE);

        // Exactly one of the two is shown: the timer icon when no timer is set, the text label
        // otherwise.
        mImViewCameraTimer.setVisibility(time == 0 ? View.VISIBLE : View.GONE);
        mTvTimerText.setVisibility(time == 0 ? View.GONE : View.VISIBLE);
        /*
         * timer values hold the seconds plus one:
         * {  4 => 3 sec }
         * {  11 => 10 sec }
         * */
        mTvTimerText.setText(getString((time == 4) ? R.string.camera_timer_3sec : R.string.camera_timer_10sec));
    }

    void cameraTimerOptions() {
        // Toggles the options panel and passes the current time back unchanged.
        showTimerOptions(!(mLinearLayout.getVisibility() == View.VISIBLE), mCameraTime);
    }

    void cameraTimerOff() {
        showTimerOptions(false, 0);
    }

    void cameraTimer3Sec() {
        // (3 * 1000) / 1000 + 1 = 4, the value that selects the 3-second label.
        showTimerOptions(false, (3 * 1000 ) / 1000 + 1);
    }

    void cameraTimer10Sec() {
        // (10 * 1000) / 1000 + 1 = 11; any non-zero value other than 4 shows the 10-second label.
        showTimerOptions(false, (10 * 1000 ) / 1000 + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraRunnable = () -> {
            // The runnable checks isFinishing because it runs 100 ms later, when the activity may
            // already be closing.
            if (!isFinishing()) startCamera();
        };
        mHandler.postDelayed(mCameraRunnable, 100);
    }

    @Override
    protected void onPause() {
        // Releasing here frees the camera while the screen is away, and cancelling the timer keeps
        // a pending countdown from taking a picture after leaving.
        releaseCamera();
        removeTimer();
        super.onPause();
    }

    private void startCamera() {
        // Re-enables the shutter that releaseCamera or a countdown disabled.
        enableTakePicture(true);
        //remove old view and add new view
        mFrameLayout.removeAllViews();
        // getCameraID(true) picks the front camera when one exists and cameraPosition is false, so
        // a camera chosen with toggleCamera is not kept across pause and resume; initInstance
        // releases any open camera before opening.
        if (mCameraControl.initInstance(mCameraControl.getCameraID(true))) {
            mPreview = new CameraPreview(this, mCameraControl.getCameraInstance());
            mFrameLayout.addView(mPreview);
        }
    }

    /*
     * release the camera
     * */
    private void releaseCamera() {
        enableTakePicture(false);
        // The pending start is removed first so it cannot reopen the camera after release.
        mHandler.removeCallbacks(mCameraRunnable);
        // The camera is released here only when a preview was created.
        if (mPreview != null) {
            mPreview.stopPreview();
            mCameraControl.releaseCameraAndPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeating the release after onPause is harmless: the preview and CameraControl both skip
        // a camera that is already null, and removeTimer skips a null timer.
        releaseCamera();
        removeTimer();
    }

    private void removeTimer() {
        if (mWorkoutTimer != null) {
            // Cancelling stops onFinish from calling takePicture later.
            mWorkoutTimer.cancel();
            mWorkoutTimer = null;
        }
        updateTimerTime(0);
        // Also hides the options panel and resets the selection to no timer.
        showTimerOptions(false, 0);
    }

    /**
     * Reached from CameraActivity_.onActivityResult; only RESULT_OK returns the Uri under
     * MediaStore.EXTRA_OUTPUT and finishes, any other code leaves the camera screen open.
     */
    void setResultBack(int resultCode, Uri filePath) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, filePath));
                finish();
                break;
        }
    }
}
