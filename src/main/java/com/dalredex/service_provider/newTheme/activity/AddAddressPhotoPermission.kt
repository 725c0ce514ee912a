/*
 * When permission is granted, closes the chooser dialog and opens ClickImageActivity with
 * isGallery false and a picCount of 1, returning the result through waitResultForPhotoAddress.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.DialogInterface
import android.content.Intent
import com.dalredex.service_provider.ClickImageActivity
import com.dalredex.service_provider.askPermission.PermissionHandler

class AddAddressPhotoPermission internal constructor(
    private val dialog: DialogInterface,
    private val activity: EditProfileActivity
)
    : PermissionHandler() {
    override fun onGranted() {
        dialog.dismiss()
        val intent = Intent(activity, ClickImageActivity::class.java)
        intent.putExtra("picCount", 1)
        intent.putExtra("isGallery", false)
        // Throws if the activity has not yet set this launcher.
        activity.waitResultForPhotoAddress!!.launch(intent)
    }
}
