/*
 * Shows a circular profile image with a progress spinner over it, loading from a URL, a local file
 * or a drawable resource. setUrl and setProfileUrl record the source in mUri, show the spinner and
 * hand loading to ImageLoading with this view as the RequestListener; both Glide callbacks hide
 * the spinner. When full-screen viewing is enabled, tapping the image opens
 * SingleImagePreviewActivity with the String or Uri in mUri, and getImagePathToZoom exposes the
 * same value.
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

import java.io.File;

public class CustomProfileCircularImageWithLoader extends RelativeLayout implements RequestListener<Drawable> {
    private Context mContext;
    private CircularImageView mImageView;
    private ProgressBar mProgressDialog;
    /**
     * String URL, file Uri or null; only String and Uri values open a preview.
     */
    private Object mUri;
    private boolean canSeeFullScreen = false;

    public CustomProfileCircularImageWithLoader(Context context) {
        super(context);
        // In the layout editor init is skipped, so every view field stays null.
        if (!isInEditMode())
            init(context);
    }

    public CustomProfileCircularImageWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        init(context);
    }

    public CustomProfileCircularImageWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater != null) {
            mInflater.inflate(R.layout.circuler_profile_image_view_with_loader, this, true);
        }
        // The casts rely on the layout's order: child 0 is a RelativeLayout whose first child is
        // the CircularImageView, and child 1 of this view is the ProgressBar.
        RelativeLayout relativeLayout = (RelativeLayout) getChildAt(0);
        mUri = null;
        mImageView = (CircularImageView) relativeLayout.getChildAt(0);
        mProgressDialog = (ProgressBar) getChildAt(1);
        // MULTIPLY scales the spinner drawable's colours by app_color rather than replacing them.
        mProgressDialog.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, R.color.app_color), PorterDuff.Mode.MULTIPLY);
        showDialog(true);
    }

    public void setLargeImage() {
        // Width and height both take my_profile_activity_image_width, keeping the image square;
        // requestLayout applies the new size.
        mImageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.my_profile_activity_image_width);
        mImageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.my_profile_activity_image_width);
        mImageView.requestLayout();
    }

    public boolean isCanSeeFullScreen() {
        return canSeeFullScreen;
    }

    /**
     * Clicks are wired only when enabling; after disabling, the listener stays but its flag check
     * ignores taps.
     */
    public void setCanSeeFullScreen(boolean canSeeFullScreen) {
        this.canSeeFullScreen = canSeeFullScreen;
        if (isCanSeeFullScreen()) {
            if (mImageView != null) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanSeeFullScreen()) {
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

    public void setUrl(int resId) {
        // Any resId is applied directly with no sentinel check, then the loading state ends.
        mImageView.setImageResource(resId);
        showDialog(false);
    }

    public void setUrl(String url, int resId) {
        // For a null or empty URL only the resource is shown; mUri keeps its previous value, so a
        // full-screen tap still opens the earlier image.
        if (url != null && !url.isEmpty()) {
            mUri = url;
            Log.e("BADGE_URL", "" + url);
            showDialog(true);
            ImageLoading.load(mContext, url, mImageView, this, resId);
        } else {
            setUrl(resId);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        showDialog(false);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false in both callbacks lets Glide pass the result or failure on to the
        // target; the scale type is left unchanged here.
        showDialog(false);
        return false;
    }

    /**
     * Only the spinner's visibility changes, since this widget holds no play or cancel icon.
     */
    private void showDialog(boolean value) {
        int visibility = VISIBLE;
        if (!value)
            visibility = GONE;
        mProgressDialog.setVisibility(visibility);
    }

    public Object getImagePathToZoom() {
        return mUri;
    }

    public void setProfileUrl(String url, File file) {
        showDialog(true);
        if (file != null) {
            // Uri.fromFile is used on every API level; the File itself is what gets loaded, with
            // dummy_profile as the resource argument.
            mUri = Uri.fromFile(file);
            ImageLoading.load(mContext, file, mImageView, this, false, R.drawable.dummy_profile);
        } else {
            mUri = url;
            ImageLoading.load(mContext, url, mImageView, this, R.drawable.dummy_profile);
        }

    }
}
