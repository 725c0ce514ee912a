/*
 * When permission is granted, closes the chooser dialog and opens ClickImageActivity in gallery
 * mode with a picCount of 4, returning the result through the waitResultForGalleryID launcher.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.DialogInterface
import android.content.Intent
import com.dalredex.service_provider.ClickImageActivity
import com.dalredex.service_provider.askPermission.PermissionHandler

class IdProofGalleryPermission internal constructor(
    private val dialog: DialogInterface,
    private val activity: EditProfileActivity
)
    : PermissionHandler() {
    override fun onGranted() {
        dialog.dismiss()
        val intent = Intent(activity, ClickImageActivity::class.java)
        intent.putExtra("picCount", 4)
        intent.putExtra("isGallery", true)
        // Throws if the activity has not yet set this launcher.
        activity.waitResultForGalleryID!!.launch(intent)
    }
}
