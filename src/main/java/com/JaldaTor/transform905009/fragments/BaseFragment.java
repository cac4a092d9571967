/*
 * Base fragment that caches its context, host activity and current user session in onCreate. It
 * also loads the user's home header logo into an ImageView, from a local file when one is present
 * or else by downloading it.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;

import java.io.File;

public class BaseFragment extends Fragment {
    private Context mContext;
    AppCompatActivity mActivity;
    private UserData userData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mActivity = (AppCompatActivity) getActivity();
        // userData is read once here, so setUserGymLogo must run after onCreate and reflects the
        // session as it was at that moment.
        userData = TransformApp.getInstance().getUserSession().get();
    }

    void setUserGymLogo(ImageView logoIV) {
        String mLogoImage = userData.getUser().getHomeHeaderLogoUrl();
        // Does nothing when the user has no logo URL or no view is given.
        if (!TextUtils.isEmpty(mLogoImage) && logoIV != null) {
            String mLogoImageUri = ServerUrls.S3LiveUrls.getGymLogoImageUrl(mLogoImage);
            Log.e("LOGO_URL", "" + mLogoImageUri);
            File logoImage = new File(mContext.getFilesDir(), ImageLoading.HOME_LOGO_IMAGE);
            // An existing non-empty file in app storage is reused; an empty file counts as missing
            // and triggers a fresh download.
            if (logoImage.exists() && logoImage.length() > 0) {
                Uri mLogoImageFile = ImageLoading.getUriFromFile(logoImage, mContext);
                if (mLogoImageFile != null)
                    logoIV.setImageURI(mLogoImageFile);
            } else {
                ImageLoading.downloadHomeLogo(mContext, mLogoImageUri, resultUri -> {
                    Log.e("LOGO_URI", "" + resultUri);
                    logoIV.setImageURI(resultUri);
                }, ImageLoading.HOME_LOGO_IMAGE);
            }
        }
    }

}
