/*
 * A bottom-sheet image picker: the constructor wraps this view in a cancelable BottomSheetDialog,
 * show displays it, and the camera, gallery, preview and cancel actions report to an
 * ImagePickerListener and then dismiss it. The action methods are package-private and are wired to
 * clicks by CustomIosImagePicker_, which also binds mTvImagePreview. A listener must be set before
 * any action runs, and hide discards the dialog, so an instance can be shown only until its first
 * hide.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.camera.SingleImagePreviewActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CustomIosImagePicker extends LinearLayout {

    /**
     * Bound by CustomIosImagePicker_ after inflation; show(Object) dereferences it, so it must be
     * bound before that call.
     */
    TextView mTvImagePreview;
    private ImagePickerListener mImagePickerListener;
    private BottomSheetDialog mBottomSheetDialog;
    private Context mContext;
    /**
     * A String or Uri passed to show(Object); any other type makes preview open nothing.
     */
    private Object mImagePath;

    public CustomIosImagePicker(Context context) {
        super(context);
        init(context);
    }

    public CustomIosImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomIosImagePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setImagePickerListener(ImagePickerListener imagePickerListener) {
        mImagePickerListener = imagePickerListener;
    }

    private void init(Context context) {
        mContext = context;
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(mContext, R.style.ios_image_picker);
            // The dialog's content is this view itself, so this view's children form the sheet.
            mBottomSheetDialog.setContentView(this);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            mBottomSheetDialog.setCancelable(true);
        }
    }

    void takePicture() {
        checkListenerNull();
        mImagePickerListener.onCamera();
        hide();
    }

    void preview() {
        // Throws even though preview uses only mImagePath, so a listener is required here too.
        checkListenerNull();
        if (mImagePath instanceof String)
            SingleImagePreviewActivity.startActivity(mContext, null, (String) mImagePath);
        else if (mImagePath instanceof Uri)
            SingleImagePreviewActivity.startActivity(mContext, null, (Uri) mImagePath);
        hide();
    }

    void photoGallery() {
        checkListenerNull();
        mImagePickerListener.onGallery();
        hide();
    }

    void cancel() {
        checkListenerNull();
        hide();
    }

    private void checkListenerNull() {
        // Every action checks this first, so tapping any button before setImagePickerListener
        // throws.
        if (mImagePickerListener == null) {
            throw new RuntimeException("Image Listener is null, Set Picker listener first");
        }
    }

    public void show() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.show();
        }
    }

    public void show(Object url) {
        mImagePath = url;
        // The preview row appears only when there is a path to preview.
        mTvImagePreview.setVisibility(url != null ? VISIBLE : GONE);
        show();
    }

    public void hide() {
        if (mBottomSheetDialog != null) {
            if (mBottomSheetDialog.isShowing())
                mBottomSheetDialog.dismiss();
            // Nulling the dialog turns later show calls into no-ops, since init runs only from the
            // constructors.
            mBottomSheetDialog = null;
        }
    }

    public interface ImagePickerListener {
        void onGallery();

        void onCamera();
    }

}
