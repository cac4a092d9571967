/*
 * Gates two image-picking calls on CustomFoodDetailActivity behind runtime permissions. Each
 * WithPermissionCheck function runs its call at once when every permission in its array is already
 * held. Otherwise it stores a GrantableRequest in a file-level slot and asks the system, tagging
 * the request with its request code. onRequestPermissionsResult has to be forwarded from the
 * activity's callback: it picks the slot by code and grants the stored request only when all
 * results are granted. Because the slots are top-level, only one pending request per action is
 * held at a time.
 */
package com.JaldaTor.transform905009.activites

import android.content.Context
import androidx.core.app.ActivityCompat
import com.mlsdev.rximagepicker.Sources
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private var PENDING_GETPROFILEIMAGEGALLERYY: GrantableRequest? = null

internal const val REQUEST_GETPROFILEIMAGEGALLERYY = 5

internal val PERMISSION_GETPROFILEIMAGEGALLERYY = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

private var PENDING_GETPROFILEIMAGEE: GrantableRequest? = null

internal const val REQUEST_GETPROFILEIMAGEE = 6

/**
 * The camera path needs both permissions, so if either is denied the stored call is dropped.
 */
internal val PERMISSION_GETPROFILEIMAGEE = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

fun CustomFoodDetailActivity.getProfileImageGalleryyWithPermissionCheck(sources: Sources) {
    val permissions = PERMISSION_GETPROFILEIMAGEGALLERYY
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        this.getProfileImageGalleryy(sources)
    } else {
        PENDING_GETPROFILEIMAGEGALLERYY = CustomFoodDetailActivityGetProfileImageGalleryyPermissionRequest(this, sources)
        ActivityCompat.requestPermissions(this, permissions, REQUEST_GETPROFILEIMAGEGALLERYY)
    }
}

fun CustomFoodDetailActivity.getProfileImageeWithPermissionCheck(camera: Sources) {
    val permissions = PERMISSION_GETPROFILEIMAGEE
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        this.getProfileImagee(camera)
    } else {
        PENDING_GETPROFILEIMAGEE = CustomFoodDetailActivityGetProfileImageePermissionRequest(this, camera)
        ActivityCompat.requestPermissions(this, permissions, REQUEST_GETPROFILEIMAGEE)
    }
}
fun CustomFoodDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETPROFILEIMAGEGALLERYY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_GETPROFILEIMAGEGALLERYY?.grant()
            }
            // The slot is cleared whether or not permission was granted, so a denied request is
            // never replayed.
            PENDING_GETPROFILEIMAGEGALLERYY = null
        }
        REQUEST_GETPROFILEIMAGEE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_GETPROFILEIMAGEE?.grant()
            }
            PENDING_GETPROFILEIMAGEE = null
        }
        else -> {
        }
    }
}
