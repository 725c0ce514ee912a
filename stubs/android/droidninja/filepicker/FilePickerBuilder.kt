// Stand-in for the file picker's builder (com.droidninja:filepicker, not served by Maven Central):
// collects the options and opens FilePickerActivity, which returns the chosen paths.
package droidninja.filepicker

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import droidninja.filepicker.models.sort.SortingTypes

class FilePickerBuilder {
    private var maxCount = 9
    private var title: String? = null
    private var images = true
    private var videos = false
    private var gifs = true
    private var folderView = false
    private var selectAll = false
    private var docs = false
    private var sortByName = false
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    companion object {
        @get:JvmName("instanceProperty")
        val instance: FilePickerBuilder
            get() = FilePickerBuilder()

        @JvmStatic
        fun getInstance(): FilePickerBuilder = FilePickerBuilder()
    }

    fun setMaxCount(maxCount: Int): FilePickerBuilder = apply { this.maxCount = maxCount }

    fun setActivityTitle(title: String): FilePickerBuilder = apply { this.title = title }

    fun enableImagePicker(status: Boolean): FilePickerBuilder = apply { images = status }

    fun enableVideoPicker(status: Boolean): FilePickerBuilder = apply { videos = status }

    fun showGifs(status: Boolean): FilePickerBuilder = apply { gifs = status }

    /** Shows each file under the name of the folder it lies in. */
    fun showFolderView(status: Boolean): FilePickerBuilder = apply { folderView = status }

    fun enableSelectAll(status: Boolean): FilePickerBuilder = apply { selectAll = status }

    /** The stand-in picks existing files only: it offers no camera. */
    fun enableCameraSupport(status: Boolean): FilePickerBuilder = this

    /** The stand-in picks existing files only: it offers no camera. */
    fun enableCameraOpen(status: Boolean): FilePickerBuilder = this

    /** Lets pickPhoto offer documents beside the media. */
    fun enableDocSupport(status: Boolean): FilePickerBuilder = apply { docs = status }

    fun sortDocumentsBy(type: SortingTypes): FilePickerBuilder = apply { sortByName = type == SortingTypes.name }

    fun withOrientation(orientation: Int): FilePickerBuilder = apply { this.orientation = orientation }

    /** Picks photos (and videos, if enabled); the paths come back under KEY_SELECTED_MEDIA. */
    fun pickPhoto(context: Activity, requestCode: Int) {
        val extensions = ArrayList<String>()
        if (images) extensions += listOf("jpg", "jpeg", "png", "webp", "bmp")
        if (images && gifs) extensions += "gif"
        if (videos) extensions += listOf("mp4", "3gp", "mkv", "webm")
        if (docs) extensions += FilePickerActivity.DOCUMENTS
        start(context, requestCode, extensions, FilePickerConst.KEY_SELECTED_MEDIA)
    }

    /** Picks documents; the paths come back under KEY_SELECTED_DOCS. */
    fun pickFile(context: Activity, requestCode: Int) {
        start(context, requestCode, FilePickerActivity.DOCUMENTS.toCollection(ArrayList()), FilePickerConst.KEY_SELECTED_DOCS)
    }

    private fun start(context: Activity, requestCode: Int, extensions: ArrayList<String>, resultKey: String) {
        val intent = Intent(context, FilePickerActivity::class.java)
            .putExtra(FilePickerActivity.EXTRA_TITLE, title)
            .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
            .putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, extensions)
            .putExtra(FilePickerActivity.EXTRA_RESULT_KEY, resultKey)
            .putExtra(FilePickerActivity.EXTRA_FOLDER_VIEW, folderView)
            .putExtra(FilePickerActivity.EXTRA_SELECT_ALL, selectAll)
            .putExtra(FilePickerActivity.EXTRA_SORT_BY_NAME, sortByName)
            .putExtra(FilePickerActivity.EXTRA_ORIENTATION, orientation)
        context.startActivityForResult(intent, requestCode)
    }
}
