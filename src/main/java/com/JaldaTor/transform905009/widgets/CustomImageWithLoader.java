/*
 * Shows an image in a card with a progress spinner, a play icon and a cancel icon layered over it,
 * loading from a URL string, a local file or a drawable resource. Each setUrl variant records the
 * source in mUri, shows the spinner, and hands loading to ImageLoading with this view as the
 * RequestListener, so the Glide callbacks hide the spinner again. When full-screen viewing is
 * enabled, tapping the image opens SingleImagePreviewActivity with whatever mUri holds. Every
 * visibility change goes through showDialog, which never shows the spinner and the play icon
 * together.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.widgets.camera.SingleImagePreviewActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class CustomImageWithLoader extends RelativeLayout implements RequestListener<Drawable> {
    /**
     * Read from index 0 of the CustomImageWithLoader styleable in the attribute-taking
     * constructors, falling back to no_image when the attribute is absent.
     */
    int mResourceId = R.drawable.no_image;
    private Context mContext;
    private ImageView mImageView, mIvPlay, mCancelImage;
    private ProgressBar mProgressDialog;
    /**
     * Holds the String URL or the Uri of the last source, or null; the full-screen click handler
     * acts only on String or Uri values.
     */
    private Object mUri;
    private boolean showPlay = true;
    private boolean canSeeFullScreen = false;

    public CustomImageWithLoader(Context context) {
        super(context);
        // In the layout editor init is skipped, so the child view fields stay null there.
        if (!isInEditMode())
            init(context);
    }

    public CustomImageWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        init(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageWithLoader);
            try {

                mResourceId = a.getResourceId(0, R.drawable.no_image);
            } finally {
                // Recycling in finally returns the TypedArray even if the read throws.
                a.recycle();
            }
        }

    }

    public CustomImageWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageWithLoader);
        try {
            mResourceId = a.getResourceId(0, R.drawable.no_image);
        } finally {
            a.recycle();
        }
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.image_view_with_loader, this, true);
        // These casts depend on the layout's child order: child 0 is a RelativeLayout whose first
        // child is a CardView wrapping the ImageView, and children 1 to 3 of this view are the
        // ProgressBar, play icon and cancel icon; reordering the layout breaks them.
        RelativeLayout view = (RelativeLayout) getChildAt(0);
        CardView cardView = (CardView) view.getChildAt(0);
        mUri = null;
        mImageView = (ImageView) cardView.getChildAt(0);
        mProgressDialog = (ProgressBar) getChildAt(1);
        mProgressDialog.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.MULTIPLY);
        mIvPlay = (ImageView) getChildAt(2);
        mCancelImage = (ImageView) getChildAt(3);
        // The widget starts in the loading state until a setUrl call resolves it.
        showDialog(true);
    }

    public boolean isShowPlay() {
        return showPlay;
    }

    public void setShowPlay(boolean showPlay) {
        this.showPlay = showPlay;
    }

    public boolean isCanSeeFullScreen() {
        return canSeeFullScreen;
    }

    /**
     * The listener is attached only when enabling; disabling later leaves it in place, but its own
     * flag check turns taps into no-ops. With mImageView null, as in edit mode, nothing is
     * attached.
     */
    public void setCanSeeFullScreen(boolean canSeeFullScreen) {
        this.canSeeFullScreen = canSeeFullScreen;
        if (isCanSeeFullScreen()) {
            if (mImageView != null) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanSeeFullScreen()) {
                            // A null mUri, as after setUrl(String, int) with an empty URL, opens
                            // nothing.
                            if (mUri instanceof String)
                                SingleImagePreviewActivity.startActivity(mContext, null, (String) mUri);
                            else if (mUri instanceof Uri)
                                SingleImagePreviewActivity.startActivity(mContext, null, (Uri) mUri);
                        }
                    }
                });
            }


        }
    }


    public void setScaleType(ImageView.ScaleType scaleType) {
        if (mImageView != null)
            mImageView.setScaleType(scaleType);
    }

    public void setUrl(String url, final File file) {
        showDialog(true);
        if (file != null) {
            // From API 26 a content Uri from the FileProvider registered under the application ID
            // plus ".provider" is stored; older versions store a plain file Uri. Either way the
            // preview click receives a Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
            } else {
                mUri = Uri.fromFile(file);
            }
            Log.e("mUri", "mUri " + mUri);
            // The File object, not the stored Uri, is what goes to the loader.
            ImageLoading.load(mContext, file, mImageView, this, false, R.color.transparent);

        } else {
            mUri = url;
            ImageLoading.load(mContext, url, mImageView, this, R.color.transparent);
        }

    }


    public void setUrl(int resId) {
        // -1 skips setting an image but still ends the loading state.
        if (resId != -1)
            mImageView.setImageResource(resId);
        showDialog(false);
    }

    public void setUrl(String url, int resId) {
        // A null or empty URL shows the resource with CENTER_INSIDE and clears mUri, so
        // full-screen taps do nothing; a real URL loads, and onResourceReady later switches to
        // CENTER_CROP.
        if (url != null && !url.isEmpty()) {
            mUri = url;
            showDialog(true);
            ImageLoading.load(mContext, url, mImageView, this, resId);
        } else {
            mUri = null;
            setUrl(resId);
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public void setUrl(String url) {
        // The null literal cannot be an int, so this resolves to the File overload and takes its
        // URL branch.
        setUrl(url, null);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        showDialog(false);
        // Returning false lets Glide still deliver the failure to the target, so an error image
        // set on the request can appear.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        showDialog(false);
        // Loaded images fill the card with CENTER_CROP, replacing the CENTER_INSIDE used for
        // fallback resources.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }

    /**
     * true shows the spinner and hides the play icon; false hides the spinner and shows the play
     * icon unless showPlay is false. The cancel icon is hidden in both cases.
     */
    private void showDialog(boolean value) {
        int visibility = VISIBLE;
        int visibilityPlay = GONE;
        if (!value) {
            visibility = GONE;
            visibilityPlay = VISIBLE;
        }
        mProgressDialog.setVisibility(visibility);
        mIvPlay.setVisibility(visibilityPlay);
        if (!isShowPlay())
            mIvPlay.setVisibility(View.GONE);
        mCancelImage.setVisibility(View.GONE);
    }

}
