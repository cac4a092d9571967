package com.JaldaTor.transform905009.activites

import androidx.core.app.ActivityCompat
import com.mlsdev.rximagepicker.Sources
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes must stay distinct, because onRequestPermissionsResult picks the pending request
 * by code alone.
 */
internal val REQUEST_GETPROFILEIMAGE = 1

internal val PERMISSION_GETPROFILEIMAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

internal val REQUEST_GETPROFILEIMAGEDIALOG = 2

internal val PERMISSION_GETPROFILEIMAGEDIALOG = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

internal val REQUEST_GETPROFILEIMAGEGALLERY = 3

/**
 * The gallery flows ask only for storage, while the camera flows also ask for the camera
 * permission.
 */
internal val PERMISSION_GETPROFILEIMAGEGALLERY = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

internal val REQUEST_GETPROFILEIMAGEGALLERYDIALOG = 4

internal val PERMISSION_GETPROFILEIMAGEGALLERYDIALOG = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * One pending slot per request code. A second request made before the first result arrives
 * overwrites the earlier one, so only the latest gets granted.
 */
private var PENDING_GETPROFILEIMAGE: GrantableRequest? = null

private var PENDING_GETPROFILEIMAGEDIALOG: GrantableRequest? = null

private var PENDING_GETPROFILEIMAGEGALLERY: GrantableRequest? = null

private var PENDING_GETPROFILEIMAGEGALLERYDIALOG: GrantableRequest? = null

/**
 * Calls [CreateRecipeActivity.getProfileImageDialog] if the permissions are already granted,
 * otherwise requests them and handles the result in 'onRequestPermissionsResult'.
 * @param camera Camera [Sources] media
 */
internal fun CreateRecipeActivity.getProfileImageDialogWithPermissionCheck(camera: Sources) {
    // When every permission is already held, the action runs at once and no pending request is
    // stored.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GETPROFILEIMAGEDIALOG)) {
        getProfileImageDialog(camera)
    } else {
        // The pending request must be stored before asking, since the result callback reads it.
        PENDING_GETPROFILEIMAGEDIALOG = CreateRecipeActivityGetProfileImageDialogPermissionRequest(this, camera)
        ActivityCompat.requestPermissions(this, PERMISSION_GETPROFILEIMAGEDIALOG, REQUEST_GETPROFILEIMAGEDIALOG)
    }
}

/**
 * Handles the result of a permission request.
 *
 * If all requested permissions have been granted, the pending request for the given
 * request code is granted; the pending request is cleared in any case.
 */
internal fun CreateRecipeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // An unknown code is ignored. An empty grantResults array counts as not granted under
    // verifyPermissions, which happens when the request is interrupted.
    when (requestCode) {
        REQUEST_GETPROFILEIMAGEGALLERYDIALOG -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // The slot is read into a local before granting, so the later clear cannot race
                // the call.
                val _pendingRequest = PENDING_GETPROFILEIMAGEGALLERYDIALOG
                _pendingRequest?.grant()
            }
            // Cleared on denial too, so a stale request can never be granted by a later result.
            PENDING_GETPROFILEIMAGEGALLERYDIALOG = null
        }
        REQUEST_GETPROFILEIMAGEDIALOG -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                val _pendingRequest = PENDING_GETPROFILEIMAGEDIALOG
                _pendingRequest?.grant()
            }
            PENDING_GETPROFILEIMAGEDIALOG = null
        }
        REQUEST_GETPROFILEIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                val _pendingRequest = PENDING_GETPROFILEIMAGE
                _pendingRequest?.grant()
            }
            PENDING_GETPROFILEIMAGE = null
        }
        REQUEST_GETPROFILEIMAGEGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                val _pendingRequest = PENDING_GETPROFILEIMAGEGALLERY
                _pendingRequest?.grant()
            }
            PENDING_GETPROFILEIMAGEGALLERY = null
        }
        else -> {
        }
    }
}

/**
 * Calls [CreateRecipeActivity.getProfileImageGallery] if the permissions are already granted,
 * otherwise requests them and handles the result in 'onRequestPermissionsResult'.
 * @param sources Gallery [Sources] media
 */
internal fun CreateRecipeActivity.getProfileImageGalleryWithPermissionCheck(sources: Sources) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GETPROFILEIMAGEGALLERY)) {
        getProfileImageGallery(sources)
    } else {
        PENDING_GETPROFILEIMAGEGALLERY = CreateRecipeActivityGetProfileImageGalleryPermissionRequest(this, sources)
        ActivityCompat.requestPermissions(this, PERMISSION_GETPROFILEIMAGEGALLERY, REQUEST_GETPROFILEIMAGEGALLERY)
    }
}

/**
 * Calls [CreateRecipeActivity.getProfileImageGalleryDialog] if the permissions are already granted,
 * otherwise requests them and handles the result in 'onRequestPermissionsResult'.
 * @param gallery Gallery [Sources] media
 */
internal fun CreateRecipeActivity.getProfileImageGalleryDialogWithPermissionCheck(gallery: Sources) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GETPROFILEIMAGEGALLERYDIALOG)) {
        getProfileImageGalleryDialog(gallery)
    } else {
        PENDING_GETPROFILEIMAGEGALLERYDIALOG = CreateRecipeActivityGetProfileImageGalleryDialogPermissionRequest(this, gallery)
        ActivityCompat.requestPermissions(this, PERMISSION_GETPROFILEIMAGEGALLERYDIALOG, REQUEST_GETPROFILEIMAGEGALLERYDIALOG)
    }
}

/**
 * Calls [CreateRecipeActivity.getProfileImage] if the permissions are already granted,
 * otherwise requests them and handles the result in 'onRequestPermissionsResult'.
 * @param sources Image [Sources] media
 */
internal fun CreateRecipeActivity.getProfileImageWithPermissionCheck(sources: Sources) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GETPROFILEIMAGE)) {
        getProfileImage(sources)
    } else {
        PENDING_GETPROFILEIMAGE = CreateRecipeActivityGetProfileImagePermissionRequest(this, sources)
        ActivityCompat.requestPermissions(this, PERMISSION_GETPROFILEIMAGE, REQUEST_GETPROFILEIMAGE)
    }
}
