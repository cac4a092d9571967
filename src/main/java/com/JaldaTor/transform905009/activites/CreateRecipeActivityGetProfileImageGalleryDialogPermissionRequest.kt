/*
 * Holds a gallery Sources until the storage permission is answered;
 * getProfileImageGalleryDialogWithPermissionCheck stores it as pending, and
 * onRequestPermissionsResult calls grant, which runs getProfileImageGalleryDialog, only if every
 * result under code 4 is granted.
 */
package com.JaldaTor.transform905009.activites

import androidx.core.app.ActivityCompat
import com.mlsdev.rximagepicker.Sources
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class CreateRecipeActivityGetProfileImageGalleryDialogPermissionRequest(target: CreateRecipeActivity, private val gallery: Sources) : GrantableRequest {
    private val weakTarget: WeakReference<CreateRecipeActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGEGALLERYDIALOG, REQUEST_GETPROFILEIMAGEGALLERYDIALOG)
    }

    override fun cancel() {
    }

    override fun grant() {
        // A collected activity makes grant do nothing.
        val target = weakTarget.get() ?: return
        target.getProfileImageGalleryDialog(gallery)
    }
}
