/*
 * Runs after the storage grant requested by MyProfileCreatePhotoPermission. It opens the
 * file-picker library for at most one image, with video, GIFs and select-all off, in user portrait
 * orientation, and passes DashboardActivity's pickPhoto value as the request code so the picked
 * photo comes back to that activity.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.pm.ActivityInfo
import com.dalredex.service_provider.activity.DashboardActivity
import com.dalredex.service_provider.askPermission.PermissionHandler
import droidninja.filepicker.FilePickerBuilder

class MyProfilePickPhotoPermission(private val activity: DashboardActivity) : PermissionHandler() {
    override fun onGranted() {
        FilePickerBuilder.getInstance().setMaxCount(1)
            .setActivityTitle("Select Photo")
            .enableVideoPicker(false)
            .showGifs(false)
            .showFolderView(true)
            .enableSelectAll(false)
            .enableImagePicker(true)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT).pickPhoto(activity, activity.pickPhoto)
    }
}
