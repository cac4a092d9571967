/*
 * Runs MealsDetailActivity's two camera-gated actions either at once or after the user grants
 * CAMERA. Each WithPermissionCheck method checks the permission; if it is missing, it stores a
 * pending request in a static field and asks the system under its own request code (9 or 8).
 * onRequestPermissionsResult matches the code, runs the stored request's grant when every result
 * is granted, and clears the pending field in either case.
 */
package com.JaldaTor.transform905009.activites;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MealsDetailActivityPermissionsDispatcher {
  /**
   * Request codes 9 and 8 only need to differ from each other and from other permission requests
   * in the activity, so the result switch can tell them apart.
   */
  private static final int REQUEST_ONCLICKMEALPIC = 9;

  private static final String[] PERMISSION_ONCLICKMEALPIC = new String[]{"android.permission.CAMERA"};

  private static final int REQUEST_GETPROFILEIMAGE = 8;

  private static final String[] PERMISSION_GETPROFILEIMAGE = new String[]{"android.permission.CAMERA"};

  /**
   * At most one pending request of each kind is held; a second check made before the result
   * arrives replaces the first.
   */
  private static GrantableRequest PENDING_ONCLICKMEALPIC;

  private static GrantableRequest PENDING_GETPROFILEIMAGE;

  private MealsDetailActivityPermissionsDispatcher() {
  }

  static void onClickMealPicWithPermissionCheck(MealsDetailActivity target, View v) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCLICKMEALPIC)) {
      target.onClickMealPic(v);
    } else {
      PENDING_ONCLICKMEALPIC = new MealsDetailActivityOnClickMealPicPermissionRequest(target, v);;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCLICKMEALPIC, REQUEST_ONCLICKMEALPIC);
      }
  }


  static void getProfileImageWithPermissionCheck(MealsDetailActivity target, Sources source) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPROFILEIMAGE)) {
      target.getProfileImage(source);
    } else {
      PENDING_GETPROFILEIMAGE = new MealsDetailActivityGetProfileImagePermissionRequest(target, source);;
      ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);
      }
  }


  /**
   * grantResults must all be granted for verifyPermissions to pass; the pending field is reset
   * even on denial, so a later grant cannot rerun an old request.
   */
  static void onRequestPermissionsResult(MealsDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCLICKMEALPIC:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        GrantableRequest request = PENDING_ONCLICKMEALPIC;
        if (request != null) {
          request.grant();
        }
      }
      PENDING_ONCLICKMEALPIC = null;
      break;
      case REQUEST_GETPROFILEIMAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        GrantableRequest request = PENDING_GETPROFILEIMAGE;
        if (request != null) {
          request.grant();
        }
      }
      PENDING_GETPROFILEIMAGE = null;
      break;
      default:
      break;
      }
  }

  /**
   * Holds the activity weakly so a pending request does not keep a destroyed activity alive; if
   * the activity is gone, proceed and grant do nothing.
   */
  private static final class MealsDetailActivityOnClickMealPicPermissionRequest implements GrantableRequest {
    private final WeakReference<MealsDetailActivity> weakTarget;

    private final View v;

    private MealsDetailActivityOnClickMealPicPermissionRequest(MealsDetailActivity target,
        View v) {
      this.weakTarget = new WeakReference<MealsDetailActivity>(target);
      this.v = v;
    }

    /**
     * Asks for CAMERA again with the same request code, so the answer comes back through the same
     * switch branch.
     */
    @Override
    public void proceed() {
      MealsDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCLICKMEALPIC, REQUEST_ONCLICKMEALPIC);;
    }

    @Override
    public void cancel() {
    }

    /**
     * Calls the guarded method with the View captured when the check was first made.
     */
    @Override
    public void grant() {
      MealsDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onClickMealPic(v);
    }
  }

  private static final class MealsDetailActivityGetProfileImagePermissionRequest implements GrantableRequest {
    private final WeakReference<MealsDetailActivity> weakTarget;

    private final Sources source;

    private MealsDetailActivityGetProfileImagePermissionRequest(MealsDetailActivity target,
        Sources source) {
      this.weakTarget = new WeakReference<MealsDetailActivity>(target);
      this.source = source;
    }

    @Override
    public void proceed() {
      MealsDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      MealsDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.getProfileImage(source);
    }
  }
}
