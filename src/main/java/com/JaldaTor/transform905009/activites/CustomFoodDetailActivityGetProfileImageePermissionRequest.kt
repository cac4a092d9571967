/*
 * Holds a camera Sources value for CustomFoodDetailActivity; proceed requests
 * PERMISSION_GETPROFILEIMAGEE under REQUEST_GETPROFILEIMAGEE, and grant passes the value to
 * getProfileImagee.
 */
package com.JaldaTor.transform905009.activites

import androidx.core.app.ActivityCompat
import com.mlsdev.rximagepicker.Sources
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class CustomFoodDetailActivityGetProfileImageePermissionRequest(target: CustomFoodDetailActivity, private val camera: Sources) : GrantableRequest {
    private val weakTarget: WeakReference<CustomFoodDetailActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_GETPROFILEIMAGEE, REQUEST_GETPROFILEIMAGEE)
    }

    override fun cancel() {
    }

    override fun grant() {
        // Through the weak reference, a collected activity makes grant do nothing.
        val target = weakTarget.get() ?: return
        target.getProfileImagee(camera)
    }
}
