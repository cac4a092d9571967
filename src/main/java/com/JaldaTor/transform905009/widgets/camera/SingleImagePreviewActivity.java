/*
 * Shows a single image full screen, from a local Uri if one was given and otherwise from a URL.
 * Callers start it through one of two startActivity overloads, which launch from a fragment when
 * one is passed and from the context otherwise. Back finishes with any pending transition.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.widgets.TouchImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_image_preview)
public class SingleImagePreviewActivity extends BaseActivity {

    @ViewById
    TouchImageView mImageView;

    @ViewById
    ImageView mBack;

    @Extra
    String mImageUrl;

    /**
     * When both extras are present, this Uri takes precedence over mImageUrl.
     */
    @Extra
    Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before the content view is set; together with the
        // flag below, it removes the title bar and shows the screen full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @AfterViews
    void init() {
        // A local Uri is set directly on the view; only a URL is passed to ImageLoading.
        if (mUri != null) {
            mImageView.setImageURI(mUri);
        } else {
            ImageLoading.load(this, mImageUrl, mImageView);
        }
    }

    @Override
    public void onBackPressed() {
        // supportFinishAfterTransition lets a shared-element exit transition play if the screen
        // was opened with one; otherwise it just finishes.
        supportFinishAfterTransition();
    }

    /**
     * Uses the fragment-based builder when a fragment is given, so the launch goes through the
     * fragment; otherwise the context is used.
     */
    private static SingleImagePreviewActivity_.IntentBuilder_ getBuilder(Context context, Fragment fragment) {
        if (fragment != null) {
            return SingleImagePreviewActivity_.intent(fragment);
        }
        return SingleImagePreviewActivity_.intent(context);
    }

    /**
     * Sets only the URL extra, so init loads the image through ImageLoading.
     */
    public static void startActivity(Context context, Fragment fragment, String url) {
        getBuilder(context, fragment).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).mImageUrl(url).start();
    }

    /**
     * Sets only the Uri extra, which init shows directly.
     */
    public static void startActivity(Context context, Fragment fragment, Uri uri) {
        getBuilder(context, fragment).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).mUri(uri).start();
    }

}
