/*
 * Runs ActivityFragment.getProfileImage only once the CAMERA permission is held: with it already
 * granted the call goes straight through, otherwise the call is saved as a pending request and the
 * system is asked, and the result handler performs the saved call only if every result is granted.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import androidx.fragment.app.FragmentActivity;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ActivityFragmentPermissionsDispatcher {

	private static final int REQUEST_GETPROFILEIMAGE = 0;

	private static final String[] PERMISSION_GETPROFILEIMAGE = new String[] {"android.permission.CAMERA"};

	/**
	 * One slot shared by all fragments; a new request overwrites it, and any result for request
	 * code 0 empties it, granted or not.
	 */
	private static GrantableRequest PENDING_GETPROFILEIMAGE;

	private ActivityFragmentPermissionsDispatcher() {
	}

	static void getProfileImageWithPermissionCheck(ActivityFragment target, Sources sources) {
		FragmentActivity activity = target.getActivity();
		if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_GETPROFILEIMAGE)) {
			target.getProfileImage(sources);
		} else {
			PENDING_GETPROFILEIMAGE = new ActivityFragmentGetProfileImagePermissionRequest(target, sources);
			target.requestPermissions(PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);
		}
	}

	static void onRequestPermissionsResult(ActivityFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_GETPROFILEIMAGE:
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

	private static final class ActivityFragmentGetProfileImagePermissionRequest implements GrantableRequest {

		/**
		 * A weak reference, so a pending request does not keep a destroyed fragment alive; grant
		 * and proceed do nothing once it is gone.
		 */
		private final WeakReference<ActivityFragment> weakTarget;

		private final Sources sources;

		private ActivityFragmentGetProfileImagePermissionRequest(ActivityFragment target, Sources sources) {
			this.weakTarget = new WeakReference<>(target);
			this.sources = sources;
		}

		@Override
		public void proceed() {
			ActivityFragment target = weakTarget.get();
			if (target == null) return;
			// Asks the system again with the same permission and request code.
			target.requestPermissions(PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE);
		}

		@Override
		public void cancel() {
		}

		@Override
		public void grant() {
			ActivityFragment target = weakTarget.get();
			if (target == null) return;
			target.getProfileImage(sources);
		}
	}
}
