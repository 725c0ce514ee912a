/*
 * First link of a two-step permission chain for DashboardActivity: when its own request is
 * granted, it requests external storage read and write access and hands that second grant to
 * MyProfilePickPhotoPermission.
 */
package com.dalredex.service_provider.newTheme.activity

import android.Manifest
import com.dalredex.service_provider.activity.DashboardActivity
import com.dalredex.service_provider.askPermission.PermissionHandler
import com.dalredex.service_provider.askPermission.Permissions

class MyProfileCreatePhotoPermission(private val activity: DashboardActivity) : PermissionHandler() {
    override fun onGranted() {
        Permissions.check(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), null, null, MyProfilePickPhotoPermission(activity))
    }
}
