/*
 * Bundles Android UI, image and file helpers for the app. A Tools instance built with a Context
 * owns one Dialog that showLoading and stopLoading reuse, and it can render a View into a Bitmap.
 * The companion object holds static helpers for validation, dialer and chat intents, Glide image
 * loading, the keyboard, dates and storage paths. compressImage reads a file's bounds, calls
 * calculateInSampleSizeNew to pick a decode factor, redraws and rotates the bitmap, and writes a
 * JPEG to the path from getFilename. Several path helpers replace the process-wide StrictMode VM
 * policy before creating folders.
 */
package com.dalredex.service_provider.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.os.StrictMode.VmPolicy
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dalredex.service_provider.R
import com.mikhaellopez.circularimageview.CircularImageView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

class Tools {
    /**
     * Stays null unless the Context constructor runs, so showLoading and stopLoading only act on
     * instances built with a Context.
     */
    private var dialog: Dialog? = null

    private var context: Context? = null

    /**
     * Leaves dialog and context null, so the loading methods do nothing on an instance built this
     * way.
     */
    constructor()


    /**
     * Sets the loading layout on each call, and the isShowing check keeps repeated calls from
     * showing the same dialog twice. It must be called on an instance built with a Context.
     */
    fun showLoading() {
        if (dialog != null) {
            dialog!!.setContentView(R.layout.loadingdailog)
            dialog!!.setCancelable(false)
            if (!dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }

    /**
     * Dismisses the shared dialog. A later showLoading can show the same Dialog object again.
     */
    fun stopLoading() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * A null context fails at the non-null assertion before any field is usable. The Dialog is
     * created once here and reused by every showLoading call.
     */
    constructor(context: Context?) {
        this.context = context
        this.dialog = Dialog(context!!)
    }

    /**
     * Renders the view's current look, its background and then its content, into a new ARGB_8888
     * bitmap of the view's measured size. The view must already be laid out.
     */
    fun getBitmapFromView(view: View): Bitmap? {
        var returnedBitmap: Bitmap? = null

        // Define a bitmap with the same size as the view.
        // CreateBitmap : Returns a mutable bitmap with the specified width and height
        try {
            // A view with zero width or height makes createBitmap throw, and the catch below turns
            // that into a null result.
            returnedBitmap = Bitmap.createBitmap(
                view.width, view.height,
                Bitmap.Config.ARGB_8888
            )
            // Bind a canvas to it
            val canvas = Canvas(returnedBitmap)
            // Get the views background
            val bgDrawable = view.background
            // Views with no background get white underneath, so the result has no transparent
            // areas where the view itself draws nothing.
            if (bgDrawable != null) {
                // has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas)
            } else {
                // does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE)
            }
            // draw the view on the canvas
            view.draw(canvas)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Callers must handle null: any failure while creating or drawing the bitmap yields
            // null, never a partly drawn bitmap.
            returnedBitmap = null
        }
        // return the bitmap
        return returnedBitmap
    }

    companion object {
        /**
         * Accepts exactly ten digits whose first digit is 6 to 9. For example, 9876543210 matches
         * and 5876543210 does not.
         */
        val INDIAN_MOBILE_NUMBER: Pattern = Pattern.compile("^[6-9]\\d{9}$")
        private const val IMAGEPATHTOSAVE = "/download"
        /**
         * These two bounds cap the longer side in compressImage: the larger dimension is scaled to
         * 1280 and the other keeps the aspect ratio.
         */
        private const val maxHeight = 1280.0f
        private const val maxWidth = 1280.0f
        /**
         * Accepts exactly ten digits whose first digit is not zero, so 1234567890 matches and
         * 0123456789 does not. Unlike INDIAN_MOBILE_NUMBER, a first digit of 1 to 5 also passes.
         */
        fun checkMobileNumber(number: String?): Boolean {
            return Pattern.compile("^[1-9][0-9]{9}$").matcher(number).matches()
        }

        /**
         * Always shows msg with the short toast duration.
         */
        @JvmStatic
        fun toast(ctx: Context, msg: String, type: Int) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }

        /**
         * Opens the dialer with the number filled in. ACTION_DIAL does not place the call. Numbers
         * of two characters or fewer are ignored.
         */
        @JvmStatic
        fun callDialer(context: Context, strPhone: String?) {
            if ((strPhone != null) && (strPhone.length > 2)) {
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:" + strPhone)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Reached when starting the intent throws, for example when no app handles the
                    // dial intent.
                    toast(context, "Calling not supported.", 0)
                }
            }
        }



        /**
         * Returns the path of a new JPEG file with a longer side of at most 1280 pixels, rotated
         * upright according to its EXIF orientation. It decodes twice. The first pass reads only
         * the size, and the second pass uses an inSampleSize chosen by calculateInSampleSizeNew.
         * The decoded bitmap is then redrawn at the exact target size.
         */
        @JvmStatic
        fun compressImage(ctx: Context?, imagePath: String?): String? {

            var scaledBitmap: Bitmap? = null
            var bmp: Bitmap? = null
            val options = BitmapFactory.Options()
            //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
            //you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and the
            // returned bitmap is null.
            bmp = BitmapFactory.decodeFile(imagePath, options)
            var actualHeight = options.outHeight
            var actualWidth = options.outWidth
            // This is the width to height ratio. For example, 4000x3000 gives 1.333 and 3000x4000
            // gives 0.75.
            var imgRatio = actualWidth / actualHeight.toFloat()
            //width and height values are set maintaining the aspect ratio of the image
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // Portrait case: 3000x4000 gives imgRatio = 1280/4000 = 0.32, so the target
                // becomes 960x1280. In the landscape branch, 4000x3000 likewise becomes 1280x960.
                if (imgRatio < 1) {
                    imgRatio = maxHeight / actualHeight
                    actualWidth = (imgRatio * actualWidth).toInt()
                    actualHeight = maxHeight.toInt()
                } else if (imgRatio > 1) {
                    imgRatio = maxWidth / actualWidth
                    actualHeight = (imgRatio * actualHeight).toInt()
                    actualWidth = maxWidth.toInt()
                } else {
                    // A square image larger than the bound becomes exactly 1280x1280. Images
                    // already within 1280 on both sides keep their size.
                    actualHeight = maxHeight.toInt()
                    actualWidth = maxWidth.toInt()
                }
            }
            //setting inSampleSize value allows to load a scaled down version of the original image
            try {
                // For 4000x3000 with a target of 1280x960, the sample size is 3. The decoder
                // rounds sample sizes down to a power of two, so the bitmap decodes at 2000x1500.
                options.inSampleSize =
                    calculateInSampleSizeNew(options, actualWidth, actualHeight)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false
            //this options allow android to claim the bitmap memory if it runs low on memory
            options.inTempStorage = ByteArray(16 * 1024)
            try {
                //load the bitmap from its path
                bmp = BitmapFactory.decodeFile(imagePath, options)
            } catch (exception: OutOfMemoryError) {
                exception.printStackTrace()
            }

            try {
                // RGB_565 has no alpha channel and uses two bytes per pixel. This is the bitmap
                // that gets written out, so any transparency in the source is lost.
                scaledBitmap = Bitmap.createBitmap(
                    actualWidth, actualHeight,
                    Bitmap.Config.RGB_565
                )
            } catch (exception: OutOfMemoryError) {
                exception.printStackTrace()
            }

            // After a full decode, outWidth and outHeight hold the decoded bitmap's size. These
            // ratios therefore map the sampled bitmap onto the target. For example, 1280/2000 =
            // 0.64.
            val ratioX = actualWidth / options.outWidth.toFloat()
            val ratioY = actualHeight / options.outHeight.toFloat()
            val middleX = actualWidth / 2.0f
            val middleY = actualHeight / 2.0f

            val scaleMatrix = Matrix()
            // The matrix scales around the target's centre. With the decoded bitmap drawn centred
            // on that point, its edges land exactly on the target's edges. For example, a left
            // edge at 640 - 1000 = -360 becomes 640 + (-360 - 640) * 0.64 = 0.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

            val canvas = Canvas(scaledBitmap!!)
            canvas.matrix = scaleMatrix
            canvas.drawBitmap(
                bmp!!, middleX - bmp.width / 2,
                middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG)
            )
            // The source bitmap is freed here because only scaledBitmap is used from this point
            // on.
            bmp.recycle()

            //check the rotation of the image and display it properly
            try {
                // Orientations other than 90, 180 and 270 leave the matrix as the identity, so the
                // copy below is not rotated. Flipped or transposed EXIF values are not handled.
                val exif = ExifInterface(imagePath!!)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED
                )
                val matrix = Matrix()
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        matrix.postRotate(90f)
                    }

                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        matrix.postRotate(180f)
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        matrix.postRotate(270f)
                    }
                }
                // A 90 or 270 degree rotation swaps the output's width and height. For example,
                // 1280x960 becomes 960x1280.
                scaledBitmap = Bitmap.createBitmap(
                    scaledBitmap, 0, 0,
                    scaledBitmap.width, scaledBitmap.height, matrix,
                    true
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }


            var out: FileOutputStream? = null
            // The destination name comes from the current time in milliseconds, so each call
            // writes a new file and does not overwrite earlier results.
            val filename: String? = getFilename(ctx!!)
            try {
                out = FileOutputStream(filename)
                //write the compressed bitmap at the destination specified by filename.
                scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            // The path is returned even if opening the output stream threw FileNotFoundException,
            // so a caller gets the path whether or not the file was written.
            return filename
        }


        /**
         * Picks the decode factor from the bounds in options. It starts with the smaller of the
         * rounded height and width ratios, then increases the factor until the estimated pixel
         * count is at most twice the requested area.
         */
        @JvmStatic
        fun calculateInSampleSizeNew(
            options: BitmapFactory.Options,
            reqWidth: Int, reqHeight: Int
        ): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            // If only one side is too large, its rounded ratio of 1 can win the min. For example,
            // 4000x1000 against 1000x1000 starts at min(1, 4) = 1.
            if (height > reqHeight || width > reqWidth) {
                // Calculate ratios of height and width to requested height and width
                val heightRatio = Math.round(height / reqHeight.toFloat())
                val widthRatio = Math.round(width / reqWidth.toFloat())
                // Choose the smallest ratio as inSampleSize value, this will guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = Math.min(heightRatio, widthRatio)
            }
            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory allocated to our
            // app, so we can a small additional adjustment if needed. The
            // solution comes up with an estimate of the ending size and
            // continues to increase the inSampleSize until the result is
            // small enough.
            val totalPixels = (width * height).toFloat()
            // Continuing the example, the cap is 1000 * 1000 * 2 = 2,000,000 pixels.
            val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

            // 4,000,000 / 1 exceeds the cap, and 4,000,000 / 4 = 1,000,000 does not, so the loop
            // stops at 2. The result is always at least 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++
            }

            return inSampleSize
        }


        /**
         * Returns the app-specific external Files folder with a trailing slash, creating it first
         * if needed. Callers can append a file name directly.
         */
        @JvmStatic
        fun getDefaultPath(ctx: Context): String {
            // An empty VmPolicy replaces any VM policy already set for the whole process. After
            // this, VM-level StrictMode checks such as file URI exposure no longer fire.
            val policy = VmPolicy.Builder().build()
            StrictMode.setVmPolicy(policy)
            val folder = File(ctx.getExternalFilesDir(null).toString() + "/DalredexServiceProvider/Files/")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // mkdirs failures are not checked, so the returned path may point to a folder that
            // does not exist.
            return folder.absolutePath + "/"
        }

        /**
         * Opens a chat link for the given number with the message filled in, using ACTION_VIEW.
         * There is no catch here, so a missing handler throws to the caller.
         */
        @JvmStatic
        fun openWhatsAppConversationUsingUri(context: Context, numberWithCountryCode: String, message: String) {
            // The number and message are inserted into the query unchanged. Characters such as &
            // or spaces in message are not escaped by this code.
            val uri =
                Uri.parse("https://api.whatsapp.com/send?phone=$numberWithCountryCode&text=$message")
            val sendIntent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(sendIntent)
        }

        /**
         * Returns a timestamped File object for an image in the AllImage folder. Only the folders
         * are created here, not the file itself.
         */
        @JvmStatic
        fun getOutputMediaFileAllImage(ctx: Context): File {
            val policy = VmPolicy.Builder().build()
            StrictMode.setVmPolicy(policy)
            // The returned file is placed in this directory. The second directory below is only
            // created.
            val mediaStorageDir = File(ctx.getExternalFilesDir(null).toString() + "/MyCompany/Files/AllImage")
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }
            // This path is built under the app's external files directory, so
            // Android/data/<package> is nested inside that directory.
            val mediaPackageFileDir = File(
                ctx.getExternalFilesDir(null).toString() + "/Android/data/" + ctx.getApplicationContext()
                    .getPackageName() + "/Files/AllImage"
            )
            if (!mediaPackageFileDir.exists()) {
                mediaPackageFileDir.mkdirs()
            }
            // Create a media file name
            @SuppressLint("SimpleDateFormat") val timeStamp = SimpleDateFormat("ddMMyyyy_HHmmss").format(Date())
            val mediaFile: File
            // The timestamp has one-second resolution, so two calls within the same second return
            // the same file name.
            val mImageName = "IMAGE_$timeStamp.jpg"
            mediaFile = File(mediaStorageDir.path + File.separator + mImageName)
            return mediaFile
        }

        @JvmStatic
        fun displayImageBannerNoPlaceHolder(ctx: Context, img: ImageView?, url: String) {
            try {
                // The prefix is checked before trimming, so leading spaces send the value down the
                // URL branch. The trim below only affects trailing whitespace.
                if (url.startsWith("@drawable/")) {
                    // getIdentifier returns 0 when no resource matches. Glide then loads resource
                    // id 0.
                    val resourceId = ctx.resources.getIdentifier(
                        url.trim { it <= ' ' },
                        null, ctx.packageName
                    )
                    Glide.with(ctx).load(resourceId).into(img!!)
                } else {
                    Glide.with(ctx).load(url)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(img!!)
                }
            } catch (e: Exception) {
                Log.e("@@", e.message.toString())
            }
        }


        /**
         * Follows the same resource-or-URL logic and disk caching as
         * displayImageBannerNoPlaceHolder. Any exception, including a null img, is logged and
         * nothing is loaded.
         */
        @JvmStatic
        fun displayImageYourCompanyLogo(ctx: Context, img: ImageView?, url: String) {
            try {
                if (url.startsWith("@drawable/")) {
                    val resourceId = ctx.resources.getIdentifier(
                        url.trim { it <= ' ' },
                        null, ctx.packageName
                    )
                    Glide.with(ctx).load(resourceId).into(img!!)
                } else {
                    Glide.with(ctx).load(url)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(img!!)
                }
            } catch (e: Exception) {
                Log.e("@@", e.message.toString())
            }
        }

        /**
         * color is a resource id, not a color value. The method does nothing on API levels below
         * Lollipop.
         */
        fun setSystemBarColor(act: Activity, @ColorRes color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = act.window
                // The status bar color only takes effect when the window draws system bar
                // backgrounds and translucent status is cleared. That is why both flag changes
                // come before the color is set.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = act.resources.getColor(color, act.theme)
            }
        }

        /**
         * Converts using the device's display density and rounds to the nearest pixel. For
         * example, 16 dp at density 2.0 gives 32 px. A null context gives 0.
         */
        fun dpToPx(c: Context?, dp: Int): Int {
            if (c == null) return 0
            val r = c.resources
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics)
            return Math.round(px)
        }

        /**
         * Passes the string to Glide with no options. A null ctx or img throws inside the try and
         * is only printed.
         */
        @JvmStatic
        fun displayImageBG(ctx: Context?, img: ImageView?, drawable: String?) {
            try {
                val builder = Glide.with(ctx!!).load(drawable)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The banner placeholder is shown while loading and also when the load fails. Glide loads
         * asynchronously, so this returns before the image appears.
         */
        @JvmStatic
        fun displayImage(ctx: Context?, img: ImageView?, url: String?) {
            try {
                val options = RequestOptions().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder)
                val builder = Glide.with(ctx!!).load(url).apply(options)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Behaves like displayImage, but uses the service provider placeholder for both the
         * loading and error states.
         */
        fun displayImageServiceProvider(ctx: Context?, img: ImageView?, url: String?) {
            try {
                val options = RequestOptions().placeholder(R.drawable.service_provider_place_holder)
                    .error(R.drawable.service_provider_place_holder)
                val builder = Glide.with(ctx!!).load(url).apply(options)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the default user image as both placeholder and error image, for plain ImageViews.
         */
        fun displayImageProfile(ctx: Context?, img: ImageView?, url: String?) {
            try {
                val options = RequestOptions().placeholder(R.drawable.user_default)
                    .error(R.drawable.user_default)
                val builder = Glide.with(ctx!!).load(url).apply(options)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Same loading as displayImageProfile, but typed for CircularImageView.
         */
        @JvmStatic
        fun displayImageProfileCir(ctx: Context?, img: CircularImageView?, url: String?) {
            try {
                val options = RequestOptions().placeholder(R.drawable.user_default)
                    .error(R.drawable.user_default)
                val builder = Glide.with(ctx!!).load(url).apply(options)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Behaves the same as displayImage. Both use the banner placeholder for loading and error.
         */
        fun displayImageBanner(ctx: Context?, img: ImageView?, url: String?) {
            try {
                val options = RequestOptions().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder)
                val builder = Glide.with(ctx!!).load(url).apply(options)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same behaviour as displayImageProfileCir. The default user image covers both loading and
         * failure.
         */
        fun displayImageURL(ctx: Context?, img: CircularImageView?, url: String?) {
            try {
                val options = RequestOptions().placeholder(R.drawable.user_default).error(R.drawable.user_default)
                val builder = Glide.with(ctx!!).load(url).apply(options)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same as displayImageProfile for a plain ImageView.
         */
        fun displayImageURLImageView(ctx: Context?, img: ImageView?, url: String?) {
            try {
                val options = RequestOptions().placeholder(R.drawable.user_default).error(R.drawable.user_default)
                val builder = Glide.with(ctx!!).load(url).apply(options)
                builder.into(img!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Title-cases each run of ASCII letters and keeps every other character as it is. For
         * example, "hELLO wORLD-foo" becomes "Hello World-Foo" and "abc123def" becomes
         * "Abc123Def". Null or empty input gives "".
         */
        fun capitalize(capString: String?): String {
            if (capString == null || capString.length < 1) return ""
            val capBuffer = StringBuffer()
            // CASE_INSENSITIVE lets [a-z] match capital letters too, so every letter run is
            // rewritten and not only lowercase ones.
            val capMatcher =
                Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(capString)
            while (capMatcher.find()) {
                capMatcher.appendReplacement(
                    capBuffer, capMatcher.group(1).uppercase(
                        Locale.ROOT
                    ) + capMatcher.group(2).lowercase(Locale.ROOT)
                )
            }
            return capMatcher.appendTail(capBuffer).toString()
        }

        /**
         * Hides the keyboard using the window token of the currently focused view. With no focused
         * view, nothing happens.
         */
        @JvmStatic
        fun hideSoftKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            if (activity.currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken, 0
                )
            }
        }

        /**
         * The request is sent only when the activity already has a focused view. The view passed
         * in is not given focus here.
         */
        fun showSoftKeyboard(activity: Activity, uiToBeFocused: View?) {
            val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            if (activity.currentFocus != null) {
                inputMethodManager.showSoftInput(uiToBeFocused, 0)
            }
        }


        /**
         * Uses selfView's window token, not the focused view's. A null selfView, or an activity
         * with no focused view, means nothing happens.
         */
        fun hideSoftKeyboard(activity: Activity, selfView: View?) {
            if (selfView == null) return
            val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            if (activity.currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    selfView.windowToken, 0
                )
            }
        }

        @JvmStatic
        fun isValidEmail(email: String): Boolean {
            var isValid = false

            if (!TextUtils.isEmpty(email)) {
                // The address is lowercased before matching, so letter case never changes the
                // result. Empty input is false.
                isValid = Patterns.EMAIL_ADDRESS.matcher(email.lowercase()).matches()
            }

            return isValid
        }

        /**
         * Returns the last currentLength characters. For example, "12345" with 3 gives "345". A
         * shorter or equal input is returned whole, and null or empty input gives "".
         */
        private fun getLastCharacterFromString(input: String?, currentLength: Int): String? {
            if (TextUtils.isEmpty(input)) {
                return ""
            }
            var output = input
            if (input!!.length == currentLength) {
                return input
            } else if (input.length > currentLength) {
                val lengthToCut = input.length - currentLength
                output = input.substring(lengthToCut)
            }
            return output
        }


        /**
         * Removes every character that is not 0 to 9. For example, "+91 98-765" becomes "9198765".
         */
        @JvmStatic
        fun getOnlyDigits(s: String?): String {
            val pattern = Pattern.compile("[^0-9]")
            val matcher = pattern.matcher(s)
            var number = ""
            number = matcher.replaceAll("")
            return number
        }

        /**
         * Works like getOutputMediaFileAllImage but uses the Files folder that getDefaultPath
         * returns. It also replaces the StrictMode VM policy, and names from the same second
         * collide.
         */
        @JvmStatic
        fun getOutputMediaFile(ctx: Context): File {
            val policy = VmPolicy.Builder().build()
            StrictMode.setVmPolicy(policy)
            val mediaStorageDir = File(ctx.getExternalFilesDir(null).toString() + "/DalredexServiceProvider/Files/")
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }
            val mediaPackageFileDir = File(
                ctx.getExternalFilesDir(null).toString() + "/Android/data/" + ctx.getApplicationContext()
                    .getPackageName() + "/Files"
            )
            if (!mediaPackageFileDir.exists()) {
                mediaPackageFileDir.mkdirs()
            }

            // Create a media file name
            @SuppressLint("SimpleDateFormat") val timeStamp = SimpleDateFormat("ddMMyyyy_HHmmss").format(Date())
            val mediaFile: File
            val mImageName = "IMAGE_$timeStamp.jpg"
            mediaFile = File(mediaStorageDir.path + File.separator + mImageName)
            return mediaFile

        }

        // Image Optimize
        fun getFilename(ctx: Context): String {
            // Unlike the other path helpers, this builds its path from the shared external storage
            // root, not from getExternalFilesDir.
            val file = File(
                Environment.getExternalStorageDirectory().toString() + "/Android/data/"
                        + ctx.applicationContext.packageName + "/Files/Compressed"
            )
            if (!file.exists()) {
                file.mkdirs()
            }
            val uriSting =
                file.absolutePath + "/" + "IMG_" + System.currentTimeMillis() + ".jpg"
            return uriSting
        }

        /**
         * Converts a time such as "02:30 PM" to "14:30:00" using the default locale. Input that
         * cannot be parsed gives null.
         */
        fun timeCoversion12to24(twelveHoursTime: String?): String? {
            var twenFourHoursTime: String? = null
            try {
                val twelveHoursSDF = android.icu.text.SimpleDateFormat("hh:mm aa")
                twenFourHoursTime = android.icu.text.SimpleDateFormat("HH:mm:ss")
                    .format(twelveHoursSDF.parse(twelveHoursTime))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return twenFourHoursTime
        }

        /**
         * Formats a duration as [h:]m:ss. Minutes are not zero-padded. For example, 3,725,000 ms
         * gives "1:2:05" and 65,000 ms gives "1:05".
         */
        fun formateMilliSeccond(millis: Long): String {
            var hours = (millis / (1000 * 60 * 60)).toInt()
            var minutes = (millis % (1000 * 60 * 60)).toInt() / (1000 * 60)
            var seconds = (millis % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()
            val time = "${if (hours > 0) "$hours:" else ""}$minutes:${if (seconds < 10) "0$seconds" else "$seconds"}"
            return time
        }


        /**
         * Loads a 1000x400 static road map at zoom 15 into imageView, with a green marker labelled
         * G. latLong is used as both the centre and the marker position, and the key comes from
         * getMapKey.
         */
        fun viewImageFromLatLong(context: Context, imageView: ImageView?, latLong: String) {
           val url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latLong +
                    "&zoom=15&size=1000x400&" +
                    "maptype=roadmap" +
                    "&markers=color:green%7Clabel:G%7C" + latLong + "&key=" + getMapKey(context)

            try {
                val builder = Glide.with(context).load(url)
                builder.into(imageView!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Uses the device's default locale and time zone. The output looks like year-month-day
         * followed by 24-hour hour:minute:second.
         */
        fun getCurrentDateTime(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return dateFormat.format(Date())
        }


        /**
         * Base64-decodes a constant from VariableBag into a UTF-8 string on every call. The
         * context argument is not read.
         */
        fun getServerKey(context: Context?): String {
            return String(
                Base64.decode(
                    VariableBag.SERVER_KEY,
                    Base64.DEFAULT
                ), StandardCharsets.UTF_8
            )
        }

        /**
         * Decodes its constant the same way as getServerKey. viewImageFromLatLong appends the
         * result to its request.
         */
        fun getMapKey(context: Context?): String {
            return String(
                Base64.decode(
                    VariableBag.MAP_KEY,
                    Base64.DEFAULT
                ), StandardCharsets.UTF_8
            )
        }

        // Logging is disabled; this intentionally does nothing.
        @JvmStatic
        fun log(tag: String?, msg: String?) {
        }



    }

}
