/*
 * onCreate decodes the source at no more than 2048 pixels a side and shows it in mImage through
 * mMatrix. After layout, fitImage sizes the frame and places the picture so that it covers it. The
 * touch listener pinches and drags by changing mMatrix directly. saveCrop inverts mMatrix to map
 * the frame from view pixels back to bitmap pixels, cuts that region out and writes it as JPEG to
 * mDestination, answering RESULT_OK. A failed decode or write answers RESULT_CANCELED instead.
 */
package com.JaldaTor.transform905009.widgets.camera.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.widgets.camera.CameraActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen: the picture is moved and pinch-zoomed under a square frame, and the framed part is
 * written to the destination. The result comes back under REQUEST_CODE_CROP with the destination
 * Uri in CROPPED_PATH. startCrop without a source takes the picture with CameraActivity first,
 * which crops it here and answers under CameraActivity.RC_CAMERA with the same extra.
 */
public class CropImageActivityV1 extends BaseActivity {

    private static final String TAG = "CropImageActivityV1";
    public static final int REQUEST_CODE_CROP = 6709;
    /**
     * The same key carries the destination in and the written Uri back out.
     */
    public static final String CROPPED_PATH = MediaStore.EXTRA_OUTPUT;
    private static final String SOURCE = "source";
    private static final int MAX_SIZE = 2048;

    private ImageView mImage;
    private View mFrame;
    private Bitmap mBitmap;
    private Uri mDestination;
    private final Matrix mMatrix = new Matrix();
    private float mLastX;
    private float mLastY;

    public static void startCrop(Context context, Fragment fragment) {
        CameraActivity.startCameraActivity(context, fragment, CommonFuntions.getFileWithUniqueName(null, context), false);
    }

    public static void startCrop(Context context, Fragment fragment, Uri source, Uri destination) {
        Intent intent = new Intent(context, CropImageActivityV1.class)
                .putExtra(SOURCE, source)
                .putExtra(CROPPED_PATH, destination);
        // Starting through the fragment sends the result to the fragment; otherwise context must
        // be an Activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
        } else {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mImage = findViewById(R.id.crop_image);
        mFrame = findViewById(R.id.crop_frame);
        mDestination = getIntent().getParcelableExtra(CROPPED_PATH);
        mBitmap = decode(getIntent().getParcelableExtra(SOURCE));
        // An unreadable source ends the screen as cancelled before any view is set up.
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mImage.setImageBitmap(mBitmap);
        mImage.setScaleType(ImageView.ScaleType.MATRIX);
        // Posted so that fitImage runs after layout, when mImage has its width and height.
        mImage.post(this::fitImage);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                mImage.setImageMatrix(mMatrix);
                return true;
            }
        });
        mImage.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            // Resetting the last point on down and while several fingers are down keeps the drag
            // from jumping when a pinch ends.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
                mLastX = event.getX();
                mLastY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
                mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                mImage.setImageMatrix(mMatrix);
                mLastX = event.getX();
                mLastY = event.getY();
            }
            return true;
        });
        findViewById(R.id.crop_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_done).setOnClickListener(v -> saveCrop());
    }

    private Bitmap decode(Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, not the pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits MAX_SIZE: 6000x4000 tries 2
            // (3000, still too big), then 4 (1500).
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            AppLogger.Logger.error(TAG, e.getMessage(), e);
            return null;
        }
    }

    // Square frame of 80% of the shorter side, centred; the picture starts covering it.
    private void fitImage() {
        int side = (int) (Math.min(mImage.getWidth(), mImage.getHeight()) * 0.8f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFrame.getLayoutParams();
        params.width = side;
        params.height = side;
        mFrame.setLayoutParams(params);

        // Scales the shorter bitmap side to the frame side so the picture covers the square;
        // example: a 1000x1600 view gives side 800, and a 1500x1000 bitmap gets scale 0.8
        // (1200x800) and offset (-100, 400).
        float scale = (float) side / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((mImage.getWidth() - mBitmap.getWidth() * scale) / 2f,
                (mImage.getHeight() - mBitmap.getHeight() * scale) / 2f);
        mImage.setImageMatrix(mMatrix);
    }

    private void saveCrop() {
        int side = mFrame.getLayoutParams().width;
        // The frame in view pixels, rebuilt as a square of the stored side centred in mImage.
        RectF frame = new RectF((mImage.getWidth() - side) / 2f, (mImage.getHeight() - side) / 2f,
                (mImage.getWidth() + side) / 2f, (mImage.getHeight() + side) / 2f);
        Matrix inverse = new Matrix();
        // The inverse maps view pixels to bitmap pixels; with the fitImage example, frame (100,
        // 400)-(900, 1200) becomes bitmap (250, 0)-(1250, 1000), a 1000px square.
        mMatrix.invert(inverse);
        inverse.mapRect(frame);
        // Clamped to the bitmap, because the picture may have been moved so that the frame
        // overhangs it.
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(frame.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(frame.bottom));
        // A frame lying wholly off the picture leaves the screen open with no result set.
        if (right <= left || bottom <= top) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
        // A missing or file scheme is written through its plain path; any other scheme, such as
        // content, goes through the content resolver.
        try (OutputStream out = mDestination.getScheme() == null || "file".equals(mDestination.getScheme())
                ? new FileOutputStream(mDestination.getPath())
                : getContentResolver().openOutputStream(mDestination)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            AppLogger.Logger.error(TAG, e.getMessage(), e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CROPPED_PATH, mDestination));
        finish();
    }
}
