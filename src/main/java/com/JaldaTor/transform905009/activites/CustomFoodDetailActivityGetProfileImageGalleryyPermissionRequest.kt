/*
 * Holds a Sources value for CustomFoodDetailActivity: proceed asks for the permissions in
 * PERMISSION_GETPROFILEIMAGEGALLERYY under their request code, and grant forwards the value to
 * getProfileImageGalleryy. The activity is held weakly, so both methods return early once it is
 * gone.
 */
package com.JaldaTor.transform905009.activites

import androidx.core.app.ActivityCompat
import com.mlsdev.rximagepicker.Sources
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class CustomFoodDetailActivityGetProfileImageGalleryyPermissionRequest(target: CustomFoodDetailActivity, private val sources: Sources) : GrantableRequest {
    private val weakTarget: WeakReference<CustomFoodDetailActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGEGALLERYY, REQUEST_GETPROFILEIMAGEGALLERYY)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.getProfileImageGalleryy(sources)
    }
}
