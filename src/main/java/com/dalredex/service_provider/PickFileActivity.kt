/*
 * Opens the system document picker, limited to PDF, ODT and plain text. It reads the chosen file
 * fully into a multipart form part that other code picks up from VariableBag.partsFilePick. Name,
 * length and a path string go back to the caller in the result intent. The caller must pass a
 * "partValue" extra, which becomes the form field name. A cancelled pick finishes with no result
 * and leaves partsFilePick null.
 */
package com.dalredex.service_provider

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile

import com.anggrayudi.storage.file.openInputStream
import com.dalredex.service_provider.utils.VariableBag

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PickFileActivity : AppCompatActivity() {

    /**
     * Assigned only when extras are present; onActivityResult reads it as the form field name.
     */
    lateinit var partValue: String
    private val OPEN_DIRECTORY_REQUEST_CODE = 8

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras: Bundle? = intent.extras
        if (extras != null) {
            partValue = extras.getString("partValue","")

            // Cleared first so that a cancelled pick cannot leave an earlier file's part in place.
            VariableBag.partsFilePick = null

            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            intent.type = "*/*"
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "application/pdf", // .pdf
                    "application/vnd.oasis.opendocument.text", // .odt
                    "text/plain" // .txt
                )
            )
            startActivityForResult(intent, OPEN_DIRECTORY_REQUEST_CODE)

        } else {
            // The activity is not finished on this path.
            Toast.makeText(this, "missing parameter!", Toast.LENGTH_SHORT).show()
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other outcome finishes with the default cancelled result.
        if (data != null && requestCode == OPEN_DIRECTORY_REQUEST_CODE && resultCode == RESULT_OK) {
            val uri: Uri = data.data!!
            val pickedDir = DocumentFile.fromSingleUri(getApplication(), uri)

            // The whole file is read into a byte array, so memory use grows with file size; the
            // media type is always multipart/form-data, whatever the file is.
            VariableBag.partsFilePick = MultipartBody.Part.createFormData(partValue, pickedDir!!.name, RequestBody.create(
            ("multipart/form-data").toMediaTypeOrNull(),pickedDir!!.openInputStream(this)!!.readBytes()))
            val returnIntent = Intent()
            // This is the path part of the content URI, not a filesystem path.
            val path = pickedDir.uri.path.toString()
            if(path.isNotEmpty() && path.contains(".")) {
                val lastIndexOfExt = path.lastIndexOf(".")
            // substring keeps the dot, e.g. "/x/y.pdf" gives ".pdf"; a dot in a directory name, as
            // in "/a.b/c", yields ".b/c" and falls to else.
            when (path.substring(lastIndexOfExt)) {
                ".pdf" -> {

                    returnIntent.putExtra("filePath", pickedDir.uri.path)

                }
                ".jpg",".jpeg",".png" -> {
                    returnIntent.putExtra("filePath", pickedDir.uri.path)

                }
                ".doc",".docx" -> {
                    returnIntent.putExtra("filePath", pickedDir.uri.path)

                }
                else -> {
                    // Appends the display name, e.g. path "/document/42" and name "a.pdf" give
                    // "/document/42a.pdf".
                    returnIntent.putExtra("filePath", "" + pickedDir.uri.path+pickedDir.name)
                }
            }
            } else{
                returnIntent.putExtra("filePath", "" + pickedDir.uri.path+pickedDir.name)
            }

            returnIntent.putExtra("fileName", pickedDir.name)
            // Size in bytes; DocumentFile reports 0 when it is unknown.
            returnIntent.putExtra("fileLength", pickedDir.length())
            setResult(RESULT_OK, returnIntent)
            finish()
        } else {
            finish()
        }

    }


}
