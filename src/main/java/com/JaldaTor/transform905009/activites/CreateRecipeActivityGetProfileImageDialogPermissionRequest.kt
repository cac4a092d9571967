/*
 * Holds a camera Sources until storage and camera permissions are answered;
 * getProfileImageDialogWithPermissionCheck stores it as pending, and onRequestPermissionsResult
 * calls grant only if all results under code 2 are granted.
 */
package com.JaldaTor.transform905009.activites

import androidx.core.app.ActivityCompat
import com.mlsdev.rximagepicker.Sources
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class CreateRecipeActivityGetProfileImageDialogPermissionRequest(target: CreateRecipeActivity, private val camera: Sources) : GrantableRequest {
    private val weakTarget: WeakReference<CreateRecipeActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, nothing is requested.
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGEDIALOG, REQUEST_GETPROFILEIMAGEDIALOG)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.getProfileImageDialog(camera)
    }
}
