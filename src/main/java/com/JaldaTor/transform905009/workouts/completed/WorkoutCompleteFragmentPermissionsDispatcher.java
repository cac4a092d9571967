/*
 * Runs WorkoutCompleteFragment.getImage only when both camera and external storage permissions are
 * held. If they are already granted it calls getImage at once. Otherwise it stores a pending
 * request and asks the fragment for the permissions under request code 13. The fragment must
 * forward its permission results to onRequestPermissionsResult; when every permission is granted,
 * the pending request calls getImage with the saved source.
 */
package com.JaldaTor.transform905009.workouts.completed;

import androidx.fragment.app.FragmentActivity;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WorkoutCompleteFragmentPermissionsDispatcher {

  private static final String[] PERMISSION_GETIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_GETIMAGE = 13;

  /**
   * Single static slot: a newer request replaces an older one, and any result for REQUEST_GETIMAGE
   * clears it.
   */
  private static GrantableRequest PENDING_GETIMAGE;

  private WorkoutCompleteFragmentPermissionsDispatcher() {
  }

  static void getImageWithPermissionCheck(WorkoutCompleteFragment target, Sources sources) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_GETIMAGE)) {
      target.getImage(sources);
    } else {
      PENDING_GETIMAGE = new WorkoutCompleteFragmentGetImagePermissionRequest(target, sources);
      target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
    }
  }

  /**
   * Other request codes are ignored. For REQUEST_GETIMAGE the pending request runs only if every
   * result is granted, and it is cleared whether or not it ran.
   */
  static void onRequestPermissionsResult(WorkoutCompleteFragment target, int requestCode, int[] grantResults) {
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

    private static final class WorkoutCompleteFragmentGetImagePermissionRequest implements GrantableRequest {

        /**
         * A weak reference lets a destroyed fragment be collected; if it has been, proceed and
         * grant do nothing.
         */
        private final WeakReference<WorkoutCompleteFragment> weakTarget;
        private final Sources sources;

        private WorkoutCompleteFragmentGetImagePermissionRequest(WorkoutCompleteFragment target, Sources sources) {
            this.weakTarget = new WeakReference<WorkoutCompleteFragment>(target);
            this.sources = sources;
        }

    @Override
    public void proceed() {
      WorkoutCompleteFragment target = weakTarget.get();
      if (target == null) return;
        target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
    }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            WorkoutCompleteFragment target = weakTarget.get();
            if (target == null) return;
            target.getImage(sources);
        }
    }
}
