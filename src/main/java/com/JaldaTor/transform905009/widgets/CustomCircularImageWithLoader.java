/*
 * Shows a circular image with a spinner over it while the image loads. init inflates
 * circuler_image_view_with_loader and finds the image and the progress bar by child position.
 * setUrl with a URL starts a load through ImageLoading with this view as the Glide listener, and
 * the listener's success and failure callbacks hide the spinner. A drawable id or an empty URL
 * shows an image at once. When full-screen viewing is on, a tap opens the stored URL in
 * SingleImagePreviewActivity.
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

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.widgets.camera.SingleImagePreviewActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CustomCircularImageWithLoader extends RelativeLayout implements RequestListener<Drawable> {

    private Context mContext;
    private CircularImageView mImageView;
    private ProgressBar mProgressDialog;
    private boolean canSeeFullScreen = false;
    /**
     * Holds the last non-empty URL given to setUrl(String); the full-screen tap opens it.
     */
    private Object mUri;

    public CustomCircularImageWithLoader(Context context) {
        super(context);
        // In the layout editor init is skipped, so the child fields stay null; only setScaleType
        // and setCanSeeFullScreen check for that.
        if (!isInEditMode())
            init(context);


    }

    public CustomCircularImageWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;

        init(context);


    }

    public CustomCircularImageWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init(context);
    }

    private void init(Context context) {

        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater != null) {
            mInflater.inflate(R.layout.circuler_image_view_with_loader, this, true);
        }
        // Taking children 0 and 1 of this view means the layout must add two children directly:
        // first a container whose first child is the image, then the progress bar.
        RelativeLayout container = (RelativeLayout) this.getChildAt(0);
        mUri = null;
        mImageView = (CircularImageView) container.getChildAt(0);
        mProgressDialog = (ProgressBar) this.getChildAt(1);
        // Tints the spinner with the app colour by multiplying that colour over its drawable.
        mProgressDialog.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, R.color.app_color), PorterDuff.Mode.MULTIPLY);

        // The spinner starts visible and stays so until an image is set or a load ends.
        showDialog(true);

    }

    public void setLargeImage() {
        // Width and height both use the profile image width dimension, so the image stays square.
        mImageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.my_profile_activity_image_width);
        mImageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.my_profile_activity_image_width);
        mImageView.requestLayout();
    }

    public boolean isCanSeeFullScreen() {
        return canSeeFullScreen;
    }

    /**
     * The click listener is attached only when the flag is turned on and the image exists. Turning
     * the flag off later leaves the listener in place, but the check inside it then makes taps do
     * nothing.
     */
    public void setCanSeeFullScreen(boolean canSeeFullScreen) {
        this.canSeeFullScreen = canSeeFullScreen;
        if (isCanSeeFullScreen() && mImageView != null) {
            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCanSeeFullScreen()) {
                        if (mUri instanceof String)
                            SingleImagePreviewActivity.startActivity(mContext, null, (String)mUri);
                        else if (mUri instanceof Uri)
                            SingleImagePreviewActivity.startActivity(mContext, null, (Uri)mUri);
                    }
                }
            });
        }
    }

    public void setScaleType(ImageView.ScaleType aScaleType) {
        if (mImageView != null)
            mImageView.setScaleType(aScaleType);
    }

    public void setUrl(int aDrawable) {
        mImageView.setImageResource(aDrawable);
        showDialog(false);
    }

    public void setUrl(String aUrl, int aPlaceholder) {
        // A null or empty URL falls back to the placeholder resource and leaves mUri unchanged.
        if (aUrl == null || aUrl.isEmpty()) {
            setUrl(aPlaceholder);
            return;
        }
        mUri = aUrl;
        Log.e("BADGE_URL",""+aUrl);
        showDialog(true);
        // Passing this view as the listener lets the callbacks below hide the spinner when the
        // load ends.
        ImageLoading.load(mContext, aUrl, mImageView, this, aPlaceholder);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        showDialog(false);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        showDialog(false);
        return false;
    }

    private void showDialog(boolean b) {
        int show = b ? View.VISIBLE : View.GONE;
        mProgressDialog.setVisibility(show);
    }
}
