/*
 * Gives dialogs a shared way to fill a header ImageView with the signed-in user's gym logo.
 * setUserGymLogo reads the logo URL from the app-wide user session and reuses the copy in the
 * app's files directory under ImageLoading.HOME_LOGO_IMAGE. Without that copy it calls
 * ImageLoading.downloadHomeLogo with the gym-logo server URL, the file name and a callback that
 * sets the returned Uri on the view.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;

import java.io.File;

/**
 * Base of the app's dialogs that show the user's gym logo in their header.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Shows the gym logo of the signed-in user: the saved logo file when it is there and not
     * empty, else downloads and saves it first. Without a logo URL or a view nothing changes.
     */
    protected void setUserGymLogo(final ImageView logoIV) {
        Context context = getContext();
        UserData userData = TransformApp.getInstance().getUserSession().get();
        if (context == null || logoIV == null || userData == null || userData.getUser() == null) return;
        String logo = userData.getUser().getHomeHeaderLogoUrl();
        if (TextUtils.isEmpty(logo)) return;
        File logoImage = new File(context.getFilesDir(), ImageLoading.HOME_LOGO_IMAGE);
        // A file of length 0 is treated like no file at all, so it is downloaded again rather than
        // shown as an empty image.
        if (logoImage.exists() && logoImage.length() > 0) {
            Uri uri = ImageLoading.getUriFromFile(logoImage, context);
            if (uri != null) {
                logoIV.setImageURI(uri);
            }
        } else {
            ImageLoading.downloadHomeLogo(context, ServerUrls.S3LiveUrls.getGymLogoImageUrl(logo),
                    logoIV::setImageURI, ImageLoading.HOME_LOGO_IMAGE);
        }
    }
}
