/*
 * When permission is granted, opens the file-picker library for at most one image, in user
 * portrait orientation, with camera support on and camera open off. The result is delivered to
 * DashboardActivity under PICK_IMAGE_MULTIPLE.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.Context
import android.content.pm.ActivityInfo
import com.dalredex.service_provider.activity.DashboardActivity
import com.dalredex.service_provider.askPermission.PermissionHandler
import droidninja.filepicker.FilePickerBuilder

class MyProfileSetDataPermission4(private val activity: DashboardActivity) : PermissionHandler() {
    override fun onGranted() {
        FilePickerBuilder.getInstance().setMaxCount(1)
            .setActivityTitle("Select Photo")
            .enableCameraOpen(false)
            .enableVideoPicker(false)
            .showGifs(false)
            .enableCameraSupport(true)
            .showFolderView(true)
            .enableSelectAll(false)
            .enableImagePicker(true)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT).pickPhoto(activity, activity.PICK_IMAGE_MULTIPLE)
    }

    /**
     * On refusal, the base denial handling runs first and then DashboardActivity is finished,
     * closing the screen instead of leaving it without the permission.
     */
    override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>) {
        super.onDenied(context, deniedPermissions)
        activity.finish()
    }
}
