/*
 * Shared base for fragments in this area: it takes the application context and connection checker
 * from the app singleton at construction, loads the session's user data in onCreate, and offers
 * helpers that subclasses call later. The helpers swap child fragments into the f_common
 * container, read trimmed or numeric text from views, warn through a dialog when offline, and
 * route image capture to the camera screen or to a picker and then a crop screen. Others share
 * text or a downloaded image and show the gym logo from a cached file or a download.
 * setUserGymLogo reads userData, so it must run after onCreate.
 */
package com.JaldaTor.transform905009.me;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.ConnectionCheck;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.widgets.camera.CameraActivity;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import java.io.File;

/**
 * A simple {@link Fragment} subclass.
 */
public abstract class MeBaseFragment extends Fragment {

    private static final String TAG = "MeBaseFragment";
    /**
     * Reassigned from getChildFragmentManager on each setFragment call.
     */
    private FragmentManager mFragmentManager;
    private Context mContext;
    private UserData userData;

    private ConnectionCheck mConnectionCheck;

    /**
     * Reads from the app singleton, so both fields are usable before the fragment is attached,
     * provided the application has been initialised.
     */
    public MeBaseFragment() {
        // Required empty public constructor
        mContext = TransformApp.getAppContext();
        mConnectionCheck = TransformApp.getInstance().getConnectionCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userData stays null until this runs; setUserGymLogo dereferences it.
        userData = TransformApp.getInstance().getUserSession().get();
    }

    protected Context getParentContext() {
        return mContext;
    }

    /**
     * Replaces whatever is in R.id.f_common of the child fragment manager; a null fragment is
     * ignored. commitAllowingStateLoss avoids an exception when committing after state is saved,
     * at the cost of the change possibly being lost on restore; the two caught exceptions are only
     * logged, so a failed swap is silent to the caller.
     */
    protected void setFragment(Fragment fragment, String fragmentTag, boolean addToBackStack) {
        if (fragment == null) {
            return;
        }
        try {
            mFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.f_common, fragment, fragmentTag);

            // The entry is named by the tag, so it can later be popped by that same name.
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragmentTag);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }catch (IllegalStateException | NullPointerException exception){
            AppLogger.Logger.error(TAG,exception.getMessage(),exception);
        }
    }
    protected String getTextFromView(TextView textView) {
        return textView.getText().toString().trim();
    }
    /**
     * Yields 0 for empty or unparseable text, e.g. "12.5" gives 12.5, "" gives 0 and "abc" logs
     * and gives 0, so callers cannot tell bad input from a real zero.
     */
    protected  double getNumberTextFromView(TextView tvView) {
        String text = getTextFromView(tvView);
        if (text.isEmpty()) {
            return 0;
        } else {
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                AppLogger.Logger.info(TAG,"Number From text"+e.getMessage(),e);
                return 0;
            }
        }
    }
    protected String getStringFromResources(int stringId) {
        return mContext.getString(stringId);
    }
    /**
     * The Context parameter is not read; the stored connection checker decides. When offline a
     * dialog whose OK does nothing is shown, and the result lets callers stop early.
     */
    public boolean hasInternet(Context mContext) {
        boolean isConnected = mConnectionCheck.isNetworkConnected();
        if (!isConnected) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(R.string.internet_error), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
        }
        return isConnected;
    }
    /**
     * The camera path writes straight to newFile; other sources emit a picked URI that is cropped
     * into newFile's URI, and picker errors are only printed.
     */
    protected void getImage(Sources source, Context mContext, Fragment mFragment, File newFile) {
        if (source == Sources.CAMERA) {
            CameraActivity.startCameraActivity(mContext, mFragment,newFile,false);
        } else {
            RxImagePicker.with(mContext).requestImage(source)
                    .subscribe(uri -> CropImageActivityV1.startCrop(mContext, mFragment, uri, Uri.fromFile(newFile)), Throwable::printStackTrace);
        }
    }
    /**
     * A null URL shares text alone. Otherwise the badge image is downloaded first, then
     * retryCallback receives null before the chooser opens with the image, so retryCallback must
     * be non-null whenever urlFile is.
     */
    protected void shareViaChooser(Context context, String message, String urlFile, ResponseCallback<String> retryCallback) {
        if (urlFile == null) {
            Utility.ExternalHelpers.shareTextThroughChoose(context, message);
            return;
        }else {
            ImageLoading.download(context, urlFile, new ImageLoading.DownloadCallback<Uri>() {
                @Override
                public void onDownload(Uri data) {
                    retryCallback.onResult(null);
                    Utility.ExternalHelpers.shareImagesThroughChoose(context, message, data);
                }
            },ImageLoading.BADGE_IMAGE);
        }
    }
    /**
     * Nothing happens when the logo URL is empty or the view is null. An existing non-empty cached
     * file takes precedence, and the resolved URL is used only when a download is needed.
     */
    protected void setUserGymLogo(ImageView logoIV) {
        String logoUri =  userData.getUser().getHomeHeaderLogoUrl();
        if (!TextUtils.isEmpty(logoUri) && logoIV!=null) {
            // Turns the stored logo value into the full URL built by ServerUrls.
            logoUri = ServerUrls.S3LiveUrls.getGymLogoImageUrl(logoUri);
            Log.e("LOGO_URL",""+logoUri);
            File file = new File(mContext.getFilesDir(), ImageLoading.HOME_LOGO_IMAGE);
            if (file.exists()&&file.length()>0) {
                final Uri uri = ImageLoading.getUriFromFile(file, mContext);
                if (uri!=null) {
                    logoIV.setImageURI(uri);
                }
            }else {
                // The callback runs after the download finishes and sets the image on the same
                // view captured here.
                ImageLoading.downloadHomeLogo(mContext, logoUri, uri1 -> {
                    Log.e("LOGO_URI",""+uri1);
                    logoIV.setImageURI(uri1);
                },ImageLoading.HOME_LOGO_IMAGE);
            }
        }
    }

}
