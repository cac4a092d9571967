/*
 * Shared base for presenters. It provides empty web-service callbacks for subclasses to override,
 * a storage-permission check for gallery access, and a progress dialog that showDialog creates and
 * hideDialog dismisses. The dialog reference is the only state, so hideDialog acts on whichever
 * dialog the latest showDialog call created.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.interfaces.WebServiceResponseCallback;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

/**
 * Base presenter class where
 * we implement WebServiceResponseCallback
 */
public class BasePresenter implements WebServiceResponseCallback {
    private CustomProgressDialog mProgressDialog;

    /**
     * These callbacks are empty defaults, so subclasses override only the web-service callbacks
     * they need.
     */
    @Override
    public void onResult(String serviceResult, int serviceID) {

    }

    @Override
    public void onException(String exception, int serviceID) {

    }

    @Override
    public void onError(String exception, int serviceID) {

    }

    /**
     * Returns true when gallery access can proceed right away; false means a permission request
     * was just started and the caller must wait for its result.
     */
    boolean checkGalleryPermission(Activity mActivity) {
        // API 33 and newer return true with no check or request at all, while versions 23 to 32
        // still check both storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int WriteExternalPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int ReadExternalPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (WriteExternalPermission != PackageManager.PERMISSION_GRANTED || ReadExternalPermission != PackageManager.PERMISSION_GRANTED) {

                // Both permissions are requested together even when only one is missing; the
                // answer arrives in the activity's onRequestPermissionsResult with request code
                // 124.
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        124);

                return false;
            } else {
                return true;
            }
        } else {
            // Below API 23, storage permissions are granted at install time, so there is no
            // runtime check to make.
            return true;
        }
    }

    /**
     * Show progress dialog controller
     */
    public void showDialog(Activity activity, Fragment fragment) {
        // The activity is used when given; otherwise fragment must be non-null, because
        // fragment.getActivity() is called on it.
        Activity mActivity = null;
        if (activity != null)
            mActivity = activity;
        else
            mActivity = fragment.getActivity();
        mProgressDialog = new CustomProgressDialog(mActivity);
        mProgressDialog.showDialog();
    }


    /**
     * Hide progress dialog controller
     */
    public void hideDialog() {
        // Guards the case where hideDialog runs before any showDialog call has set the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismissDialog();
        }
    }
}
