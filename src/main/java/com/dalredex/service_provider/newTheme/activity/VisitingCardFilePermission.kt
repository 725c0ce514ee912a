/*
 * Runs once the permission check grants access: it closes the chooser dialog and starts
 * PickFileActivity for the "visiting_card" part, with the result delivered through the activity's
 * waitResultForFileVisitingCard launcher.
 */
package com.dalredex.service_provider.newTheme.activity

import android.content.DialogInterface
import android.content.Intent
import com.dalredex.service_provider.PickFileActivity
import com.dalredex.service_provider.askPermission.PermissionHandler
import com.dalredex.service_provider.utils.VariableBag

class VisitingCardFilePermission internal constructor(private val dialog: DialogInterface, private val activity: EditProfileActivity)
    : PermissionHandler() {
    override fun onGranted() {
        dialog.dismiss()
        activity.isDocConvertPDF = false
        // Reset first so the result handler cannot read back a file picked earlier for another
        // part.
        VariableBag.partsFilePick = null
        val intent = Intent(activity, PickFileActivity::class.java)
        intent.putExtra("partValue", "visiting_card")
        activity.waitResultForFileVisitingCard!!.launch(intent)
    }
}
