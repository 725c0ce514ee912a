/*
 * Opens the camera or a content picker, as the isGallery extra decides, then turns what comes back
 * into this activity's own result and finishes. For the camera, a file is created first and shared
 * with the camera app through FileProvider, and its path is kept through saved state. For the
 * gallery, the picked URIs come from clip data or the single data URI; they are cut to picCount,
 * and each is copied to a local file whose path is returned.
 */
package com.dalredex.service_provider

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.dalredex.service_provider.utils.Tools
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo with the camera ("isGallery" false) or picks up to "picCount" images from the
 * gallery ("isGallery" true) and returns RESULT_OK with the photo's path under "onPhotoTaken" or
 * the picked images, copied into the app's files, under "listPic". Anything else cancels.
 */
class ClickImageActivity : AppCompatActivity() {

    /**
     * Path of the file the camera writes into; onCreate restores it so returnPhoto can still find
     * it after a recreation.
     */
    private var photoPath: String? = null

    /**
     * The launcher is registered as a field, before the activity starts, as the Activity Result
     * API requires. finish() runs after every outcome.
     */
    private val waitResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                if (intent.getBooleanExtra("isGallery", false)) {
                    returnGallery(result.data)
                } else {
                    returnPhoto()
                }
            } else {
                setResult(RESULT_CANCELED)
            }
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoPath = savedInstanceState?.getString("photoPath")
        // The picker is opened once; after a recreation its result is still delivered.
        if (savedInstanceState != null) {
            return
        }
        val pick: Intent
        if (intent.getBooleanExtra("isGallery", false)) {
            // Picking more than one image is allowed only when picCount is above 1.
            pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra("picCount", 1) > 1)
        } else {
            val file = Tools.getOutputMediaFile(this)
            photoPath = file.absolutePath
            // The content URI lets the camera app write into the private file; the grant flags
            // give it access to that URI.
            val uri = FileProvider.getUriForFile(this, "com.dalredex.service_provider.droidninja.filepicker.provider", file)
            pick = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            waitResult.launch(pick)
        } catch (e: ActivityNotFoundException) {
            // If no app handles the intent, the activity cancels at once instead of waiting for a
            // result that will never come.
            Toast.makeText(this, getString(R.string.no_app_for_image), Toast.LENGTH_SHORT).show()
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoPath", photoPath)
    }

    private fun returnPhoto() {
        val file = File(photoPath ?: "")
        // A zero-length file means the camera saved nothing, so the result is cancelled.
        if (file.length() > 0) {
            setResult(RESULT_OK, Intent().putExtra("onPhotoTaken", file.absolutePath))
        } else {
            setResult(RESULT_CANCELED)
        }
    }

    private fun returnGallery(data: Intent?) {
        val uris = ArrayList<Uri>()
        val clipData = data?.clipData
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                uris.add(clipData.getItemAt(i).uri)
            }
        } else if (data?.data != null) {
            uris.add(data.data!!)
        }
        val listPic = ArrayList<String>()
        // With picCount 3 and five images picked, only the first three are copied. Any that fail
        // to copy are dropped, so fewer paths may come back.
        for (uri in uris.take(intent.getIntExtra("picCount", 1))) {
            copyToFile(uri, listPic.size)?.let { listPic.add(it) }
        }
        if (listPic.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putStringArrayListExtra("listPic", listPic))
        }
    }

    /**
     * Copies the picked image into the app's files folder and returns the copy's path, or null if
     * it can't be read.
     */
    private fun copyToFile(uri: Uri, index: Int): String? {
        val extension = if (contentResolver.getType(uri) == "image/png") "png" else "jpg"
        // The index passed in is listPic.size, which keeps names apart when several copies are
        // made in the same millisecond.
        val file = File(Tools.getDefaultPath(this) + "IMAGE_" + System.currentTimeMillis() + "_" + index + "." + extension)
        return try {
            contentResolver.openInputStream(uri)!!.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            // The partly written copy is deleted, so a failed read leaves no file behind.
            file.delete()
            null
        }
    }
}
