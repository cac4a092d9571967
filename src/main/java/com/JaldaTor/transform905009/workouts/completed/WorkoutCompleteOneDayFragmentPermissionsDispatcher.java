/*
 * Runs getImage only after the CAMERA and WRITE_EXTERNAL_STORAGE permissions are held. When both
 * are already held, the call goes straight through. Otherwise a pending request is stored and both
 * permissions are asked for under request code 14. The fragment has to forward its permission
 * result to onRequestPermissionsResult, which runs the pending getImage only if every permission
 * was granted and clears it either way.
 */
package com.JaldaTor.transform905009.workouts.completed;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WorkoutCompleteOneDayFragmentPermissionsDispatcher {
  private static final int REQUEST_GETIMAGE = 14;

  private static final String[] PERMISSION_GETIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Static and single, so a second request made before the result arrives replaces the first.
   */
  private static GrantableRequest PENDING_GETIMAGE;

  private WorkoutCompleteOneDayFragmentPermissionsDispatcher() {
  }

  static void getImageWithPermissionCheck(WorkoutCompleteOneDayFragment target, Sources source) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETIMAGE)) {
      target.getImage(source);
    } else {
      PENDING_GETIMAGE = new WorkoutCompleteOneDayFragmentGetImagePermissionRequest(target, source);
      target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
    }
  }

  static void onRequestPermissionsResult(WorkoutCompleteOneDayFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETIMAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_GETIMAGE != null) {
          PENDING_GETIMAGE.grant();
        }
      }
      PENDING_GETIMAGE = null;
      break;
      default:
      break;
    }

  }

  private static final class WorkoutCompleteOneDayFragmentGetImagePermissionRequest implements GrantableRequest {
    /**
     * A weak reference keeps the pending request from holding the fragment alive. Once the
     * fragment is collected, grant and proceed do nothing.
     */
    private final WeakReference<WorkoutCompleteOneDayFragment> weakTarget;

    private final Sources sources;

    private WorkoutCompleteOneDayFragmentGetImagePermissionRequest(WorkoutCompleteOneDayFragment target, Sources sources) {
      this.weakTarget = new WeakReference<>(target);
      this.sources = sources;
    }

    @Override
    public void proceed() {
      WorkoutCompleteOneDayFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      WorkoutCompleteOneDayFragment target = weakTarget.get();
      if (target == null) return;
      target.getImage(sources);
    }
  }
}
