/*
 * Shows a remote or local image inside a card with a spinner over it, and the class itself is the
 * Glide listener, so load results drive the spinner. Each loader method records the source in
 * mUri, shows or hides the spinner, and hands the ImageView to ImageLoading; onResourceReady or
 * onLoadFailed then hides the spinner. mUri is what a full-screen tap opens, so a failed load
 * clears it and the tap then does nothing. init must finish before any other method runs, since
 * they all use the views it looks up.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.widgets.camera.SingleImagePreviewActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class CustomProfileImageWithLoader extends RelativeLayout implements
        RequestListener<Drawable> {

    private ProgressBar mProgressDialog;
    private ImageView mImageView;
    private RelativeLayout mRlParent;
    private Context mContext;
    /**
     * Either a String URL or a file Uri, whichever the last loader method used; null before any
     * load and after a failed one.
     */
    private Object mUri;
    /**
     * Read again at click time, so setting it back to false disables the tap without removing the
     * listener.
     */
    private boolean canSeeFullScreen = false;

    public CustomProfileImageWithLoader(Context context) {
        super(context);
        init(context);
    }

    public CustomProfileImageWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomProfileImageWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater nothing is inflated and every view field stays null.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.profile_image_with_loader, this, true);
        // Layout: parent RelativeLayout -> CardView -> (ImageView, ProgressBar)
        mRlParent = (RelativeLayout) getChildAt(0);
        // Children are fetched by index, so reordering the layout's children breaks these casts
        // with a ClassCastException.
        CardView card = (CardView) mRlParent.getChildAt(0);
        mImageView = (ImageView) card.getChildAt(0);
        mProgressDialog = (ProgressBar) card.getChildAt(1);
        // MULTIPLY tints the spinner's indeterminate drawable with app_color.
        mProgressDialog.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(mContext, R.color.app_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        // The spinner starts visible and stays so until a load callback fires or setUrl(int) hides
        // it.
        showDialog(true);
    }

    public Object getImagePathToZoom() {
        return mUri;
    }

    public boolean isCanSeeFullScreen() {
        return canSeeFullScreen;
    }

    public void setCanSeeFullScreen(boolean canSeeFullScreen) {
        this.canSeeFullScreen = canSeeFullScreen;
        // The listener is installed only on true; a later false leaves it attached but inert.
        if (isCanSeeFullScreen()) {
            ImageView imageView = mImageView;
            if (imageView != null) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanSeeFullScreen()) {
                            // Any other mUri, including null after a failed load, opens nothing.
                            if (mUri instanceof String) {
                                SingleImagePreviewActivity.
                                        startActivity(mContext, null, (String) mUri);
                            } else if (mUri instanceof Uri) {
                                SingleImagePreviewActivity.
                                        startActivity(mContext, null, (Uri) mUri);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets a drawable resource directly with no Glide request, so no callback fires; that is why
     * the spinner is hidden here, and mUri keeps its previous value.
     */
    public void setUrl(int placeholder) {
        mImageView.setImageResource(placeholder);
        showDialog(false);
    }

    public void setUrl(String url, File file) {
        showDialog(true);

        // A non-null file wins over url: setUrl("x", someFile) loads the file and stores its file
        // Uri, ignoring the URL.
        if (file != null) {
            mUri = Uri.fromFile(file);
            ImageLoading.load(mContext, file, mImageView, this,
                    false, R.color.transparent);
        } else {
            mUri = url;
            ImageLoading.load(mContext, url, mImageView, this,
                    R.color.transparent);
        }

        // The white backdrop is set after the request starts, whatever its outcome.
        mRlParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    public void setProfileUrl(String url, File file, Boolean isYou) {
        // isYou is unboxed, so a null Boolean throws NullPointerException; false runs the load
        // with no visible spinner.
        showDialog(isYou);
        if (file != null) {
            mUri = Uri.fromFile(file);
            ImageLoading.load(mContext, file, mImageView, this,
                    false, R.drawable.ic_add_image);
        } else {
            mUri = url;
            ImageLoading.load(mContext, url, mImageView, this,
                    R.drawable.ic_add_image);
        }
        Log.e("imageLoad", " "+url+" file "+file);
        Log.e("Constants.HOME ", "setProfileUrl " + url);
    }

    /**
     * An empty or null URL starts no request, so no callback would hide the spinner; it is hidden
     * here instead, and mUri is not touched.
     */
    private void setUrl(String url, int placeholder) {
        mRlParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        if (url == null || url.isEmpty()) {
            mImageView.setImageResource(placeholder);
            showDialog(false);
        } else {
            showDialog(true);
            ImageLoading.load(mContext, url, mImageView, this, placeholder);
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (mImageView != null) {
            mImageView.setScaleType(scaleType);
        }
    }

    private void showDialog(boolean show) {
        int status1 = show ? View.VISIBLE : View.GONE;
        mProgressDialog.setVisibility(status1);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        showDialog(false);
        mUri = null;
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        showDialog(false);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }

    /**
     * Same flow as setProfileUrl, with the user drawable as the fallback image.
     */
    public void setProfileUrlHome(String url, File file, Boolean isYou) {
        showDialog(isYou);
        if (file != null) {
            mUri = Uri.fromFile(file);
            ImageLoading.load(mContext, file, mImageView, this,
                    false, R.drawable.user);
        } else {
            mUri = url;
            ImageLoading.load(mContext, url, mImageView, this,
                    R.drawable.user);
        }
        Log.e("imageLoad", " " + url + " file " + file);
    }
}
