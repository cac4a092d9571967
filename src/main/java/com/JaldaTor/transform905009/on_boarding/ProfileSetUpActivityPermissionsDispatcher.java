/*
 * Runs ProfileSetUpActivity.getProfileImage only when both camera and write-storage permissions
 * are held. If they already are, the call happens at once; otherwise a pending request holding the
 * activity weakly and the chosen image source is stored, and the permissions are requested with
 * code 11. The activity must forward its permission callback to onRequestPermissionsResult, which
 * runs the pending call only if every requested permission was granted.
 */
package com.JaldaTor.transform905009.on_boarding;

import androidx.core.app.ActivityCompat;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ProfileSetUpActivityPermissionsDispatcher {

  private static final String[] PERMISSION_GETPROFILEIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_GETPROFILEIMAGE = 11;

  /**
   * A single static slot, so a second check made before the first result arrives replaces the
   * earlier request.
   */
  private static GrantableRequest PENDING_GETPROFILEIMAGE;

  private ProfileSetUpActivityPermissionsDispatcher() {
  }

  static void getProfileImageWithPermissionCheck(ProfileSetUpActivity target,
      Sources source) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPROFILEIMAGE)) {
      target.getProfileImage(source);
    } else {
      PENDING_GETPROFILEIMAGE = new ProfileSetUpActivityGetProfileImagePermissionRequest(target, source);
      ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);
    }
  }

  static void onRequestPermissionsResult(ProfileSetUpActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPROFILEIMAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_GETPROFILEIMAGE != null) {
          PENDING_GETPROFILEIMAGE.grant();
        }
      }
      // Cleared on both grant and denial so a stale request cannot fire on a later result.
      PENDING_GETPROFILEIMAGE = null;break;
      default:
      break;
    }
  }

  private static final class ProfileSetUpActivityGetProfileImagePermissionRequest implements GrantableRequest {

    /**
     * Weak so the pending request does not keep the activity alive; proceed and grant do nothing
     * once it has been collected.
     */
    private final WeakReference<ProfileSetUpActivity> weakTarget;

    private final Sources source;

    private ProfileSetUpActivityGetProfileImagePermissionRequest(ProfileSetUpActivity target,
        Sources source) {
      this.weakTarget = new WeakReference<ProfileSetUpActivity>(target);
      this.source = source;
    }

    @Override
    public void proceed() {
      ProfileSetUpActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ProfileSetUpActivity target = weakTarget.get();
      if (target == null) return;
      target.getProfileImage(source);
    }
  }
}
