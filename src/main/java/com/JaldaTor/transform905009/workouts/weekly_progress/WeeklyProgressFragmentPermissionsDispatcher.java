/*
 * Adds a runtime permission check for camera and storage in front of the fragment's `getImage`. If
 * both permissions are held, `getImage` runs at once. Otherwise a pending request is stored and
 * the fragment asks for the permissions with code 12. `onRequestPermissionsResult` runs the
 * pending request only when every permission was granted and then clears it either way.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import androidx.fragment.app.FragmentActivity;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Generated helpers for WeeklyProgressFragment Permissions
 */
final class WeeklyProgressFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_GETIMAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_GETIMAGE = 12;
    /**
     * Static, so a single pending request is shared across all fragment instances, and a newer
     * request replaces an older one.
     */
    private static GrantableRequest PENDING_GETIMAGE;

    private WeeklyProgressFragmentPermissionsDispatcher() { }

    static void getImageWithPermissionCheck(WeeklyProgressFragment target, Sources sources) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_GETIMAGE)) {
            target.getImage(sources);
        } else {
            PENDING_GETIMAGE = new WeeklyProgressFragmentGetImagePermissionRequest(target, sources);
            target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
        }
    }

    static void onRequestPermissionsResult(WeeklyProgressFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETIMAGE:
                // Replays the stored `getImage` call only when all results are grants.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GETIMAGE != null) {
                        PENDING_GETIMAGE.grant();
                    }
                }
                // Cleared whether or not the permissions were granted, so a later result cannot
                // replay an old request.
                PENDING_GETIMAGE = null;
                break;
            default:
                break;
        }
    }

    private static final class WeeklyProgressFragmentGetImagePermissionRequest implements GrantableRequest {
        /**
         * A weak reference, so the pending request does not keep a destroyed fragment alive.
         * `proceed` and `grant` then do nothing.
         */
        private final WeakReference<WeeklyProgressFragment> weakTarget;
        private final Sources sources;

        private WeeklyProgressFragmentGetImagePermissionRequest(WeeklyProgressFragment target, Sources sources) {
            this.weakTarget = new WeakReference<>(target);
            this.sources = sources;
        }

        @Override
        public void proceed() {
            WeeklyProgressFragment target = weakTarget.get();
            if (target == null) return;
            // `proceed` asks for the permissions again with the same code. `cancel` does nothing.
            target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            WeeklyProgressFragment target = weakTarget.get();
            if (target == null) return;
            target.getImage(sources);
        }
    }
}
