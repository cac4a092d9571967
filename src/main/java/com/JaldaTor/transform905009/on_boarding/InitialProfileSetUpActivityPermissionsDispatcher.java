/*
 * Runs getProfileImage only when both camera and storage permissions are held.
 * getProfileImageWithPermissionCheck calls it directly if they are granted; otherwise it stores
 * the request with its Sources and asks the system using request code 7.
 * onRequestPermissionsResult runs the stored request only if every permission was granted.
 */
package com.JaldaTor.transform905009.on_boarding;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class InitialProfileSetUpActivityPermissionsDispatcher {
	private static final String[] PERMISSION_GETPROFILEIMAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private static final int REQUEST_GETPROFILEIMAGE = 7;

	/**
	 * One static slot shared by all activity instances, so a new request replaces any earlier one
	 * still waiting.
	 */
	private static GrantableRequest PENDING_GETPROFILEIMAGE;

	private InitialProfileSetUpActivityPermissionsDispatcher() {
	}

	static void getProfileImageWithPermissionCheck(@NonNull InitialProfileSetUpActivity target, Sources sources) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPROFILEIMAGE)) {
			target.getProfileImage(sources);
		} else {
			PENDING_GETPROFILEIMAGE = new InitialProfileSetUpActivityGetProfileImagePermissionRequest(target, sources);
			ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);
		}
	}

	static void onRequestPermissionsResult(@NonNull InitialProfileSetUpActivity target, int requestCode,
			int[] grantResults) {
		switch (requestCode) {
			case REQUEST_GETPROFILEIMAGE:
				// verifyPermissions requires every result to be granted; the slot is cleared
				// afterwards either way, so a denied request is dropped rather than retried.
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_GETPROFILEIMAGE != null) {
						PENDING_GETPROFILEIMAGE.grant();
					}
				}
				PENDING_GETPROFILEIMAGE = null;
				break;
			default:
				break;
		}
	}

	private static final class InitialProfileSetUpActivityGetProfileImagePermissionRequest implements GrantableRequest {
		private final Sources sources;

		/**
		 * Held weakly so a waiting request does not keep a destroyed activity alive; proceed and
		 * grant do nothing once it is gone.
		 */
		private final WeakReference<InitialProfileSetUpActivity> weakTarget;

		private InitialProfileSetUpActivityGetProfileImagePermissionRequest(@NonNull InitialProfileSetUpActivity target, Sources sources) {
			this.weakTarget = new WeakReference<InitialProfileSetUpActivity>(target);
			this.sources = sources;
		}

		/**
		 * Asks again with the same request code, so the answer comes back through
		 * onRequestPermissionsResult.
		 */
		@Override
		public void proceed() {
			InitialProfileSetUpActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);
		}

		@Override
		public void cancel() {
		}

		@Override
		public void grant() {
			InitialProfileSetUpActivity target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.getProfileImage(sources);
		}
	}
}
