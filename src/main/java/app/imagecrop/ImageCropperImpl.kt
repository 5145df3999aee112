/*
 * Runs the image pick-and-crop flow on a host Activity, which must route each activity and
 * permission result back into these methods. The camera path requests permissions, then records a
 * fresh media URI in outputUri and launches the capture app. The gallery path clears outputUri and
 * launches a picker. onCropImage then loads the image with Glide, saves it as a JPEG, and opens
 * the crop screen. After cropping, getCropResultUri reads the cropped URI and loadBitmapFromUri
 * saves the final file, which is handed to onImageReady. Any load or save failure calls
 * onImageFailed instead.
 */
package app.imagecrop

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.theartofdev.edmodo.cropper.CropImage
import com.bravatec.android.lib.android.classes.createMediaUri
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.isValid
import java.io.File
import java.io.FileOutputStream
import media.util.getMediaSubFolder
import mediaresources.MediaColors
import mediaresources.MediaStrings
import app.input.isAndroid13OrNewer

/**
 * cropSize, when set, is the target width and height for the final bitmap in loadBitmapFromUri.
 * aspectRatio, when set, fixes the crop frame, for example Pair(1, 1) for a square.
 */
class ImageCropperImpl(
    private val cropSize: Pair<Int, Int>? = null,
    private val aspectRatio: Pair<Int, Int>? = null
) : ImageCropper {

    /**
     * Holds the image the flow is working on. startCamera sets it before the capture app runs, so
     * onCropImage can still find the photo when the result Intent carries no data URI.
     */
    private var outputUri: Uri? = null

    /**
     * Both callbacks can only be changed through setSuccessCallback and setFailureCallback, and
     * they are read when Glide finishes. They must therefore be set before any load starts.
     */
    var onImageReady: ((File) -> Unit)? = null
        private set
    var onImageFailed: (() -> Unit)? = null
        private set

    /**
     * A null Activity does nothing. The positive button leads to the camera and the negative
     * button leads to the gallery, and each dismisses the dialog before asking for permissions.
     */
    override fun showSourceDialog(activity: Activity?) {
        activity ?: return
        AlertDialog.Builder(activity).apply {
            setTitle(MediaStrings.title)
            setMessage(MediaStrings.message)
            setPositiveButton(MediaStrings.cameraButton) { dialog, _ ->
                dialog.dismiss()
                requestCameraPermission(activity)
            }
            setNegativeButton(MediaStrings.galleryButton) { dialog, _ ->
                dialog.dismiss()
                requestStoragePermission(activity)
            }

        }.create().show()
    }

    /**
     * Requires CAMERA, and also WRITE_EXTERNAL_STORAGE on systems before Android 13. If any of
     * these is missing, only the missing ones are requested and the camera is not started here, so
     * the host must call this again after the user grants them.
     */
    override fun requestCameraPermission(activity: Activity?) {
        activity ?: return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED || (!isAndroid13OrNewer() && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                    != PackageManager.PERMISSION_GRANTED)
        ) {
            // Builds the list one permission at a time, so one that is already granted is never
            // asked for again. For example, with the camera granted on an older system, only
            // WRITE_EXTERNAL_STORAGE is requested.
            val permissions = mutableListOf<String>()

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.CAMERA)
            }

            if (!isAndroid13OrNewer() && ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                !=
                PackageManager.PERMISSION_GRANTED
            )
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            ActivityCompat.requestPermissions(
                activity,
                permissions.toTypedArray(), 40
            )

        } else {
            startCamera(activity)
        }
    }

    /**
     * If createMediaUri yields null, no capture app is launched and no callback fires. The photo
     * is written to the stored URI, and the host's result for request code 401 should then go to
     * onCropImage.
     */
    private fun startCamera(activity: Activity) {
        outputUri = createMediaUri(activity.contentResolver, activity.getMediaSubFolder())
        outputUri?.let { uri ->
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { intent ->
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                activity.startActivityForResult(intent, 401)
            }
        }
    }

    override fun requestStoragePermission(activity: Activity?) {
        activity ?: return
        // On Android 13 and newer the picker is opened without asking for storage access. On older
        // systems WRITE_EXTERNAL_STORAGE must already be granted, or it is requested and the pick
        // has to be started again after the grant.
        if (isAndroid13OrNewer()) {
            startGalleryPick(activity)
            return
        }
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            startGalleryPick(activity)
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                30
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun startGalleryPick(activity: Activity) {
        // Clears any earlier camera URI, so onCropImage can only use the URI in the picker's
        // result Intent and will not reopen an old photo.
        outputUri = null
        val i = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        i.type = "image/*"
        activity.startActivityForResult(i, 301)
    }

    /**
     * Does nothing if the Activity is null or fails isValid(), or if the URI is null. The URI
     * replaces outputUri. When cropSize is set, Glide is told to produce a bitmap of that size,
     * and the result is saved as a JPEG and passed to onImageReady.
     */
    override fun loadBitmapFromUri(activity: Activity?, uri: Uri?) {
        activity?.takeIf { it.isValid() }?.let {
            uri ?: return@let
            outputUri = uri

            val builder = RequestOptions()
            cropSize?.let { builder.override(it.first, it.second) }

            Glide.with(it)
                .asBitmap()
                .apply(builder)
                .load(outputUri)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onImageFailed?.invoke()
                        // Returning false lets Glide carry on with its own handling of the failure
                        // after the callback has run.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The bitmap is written to a new file in the uploads cache folder. A write
                        // error becomes null here, so it reaches onImageFailed rather than the
                        // caller.
                        val file = saveBitmap(it, resource)
                        if (file != null) {
                            onImageReady?.invoke(file)
                        } else {
                            onImageFailed?.invoke()
                        }
                        return false
                    }
                }).submit()
        }
    }

    /**
     * The Intent's data URI, as from the gallery, takes priority. Without one, the URI from
     * startCamera is used. If neither exists, or the Activity is null or fails isValid(), nothing
     * happens and no callback fires.
     */
    override fun onCropImage(activity: Activity?, intent: Intent?) {
        intent?.let {
            outputUri = intent.data ?: outputUri
        }
        outputUri?.let { imageUri ->
            activity?.takeIf { it.isValid() }?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(imageUri)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            onImageFailed?.invoke()
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The image is first copied to a local file so that the crop screen
                            // receives a file URI rather than the source content URI.
                            val file = saveBitmap(it, resource)
                            if (file != null) {
                                startCrop(it, Uri.fromFile(file))
                            } else {
                                onImageFailed?.invoke()
                            }

                            return false
                        }
                    })
                    .submit()
            }
        }
    }

    /**
     * Opens the crop screen with auto-zoom on and rotation and flipping turned off. The frame is
     * fixed only when aspectRatio is set. The host must pass the result for request code 501 to
     * getCropResultUri.
     */
    private fun startCrop(activity: Activity, uri: Uri) {
        CropImage
            .activity(uri)
            .setOutputUri(null)
            .setActivityTitle(activity.getString(MediaStrings.cropTitle))
            .setActivityMenuIconColor(activity.color(MediaColors.toolbar))
            .setAutoZoomEnabled(true)
            .setAllowRotation(false)
            .setAllowFlipping(false)
            .apply {
                aspectRatio?.let { pair ->
                    setAspectRatio(pair.first, pair.second)
                }
            }
            .getIntent(activity)
            .apply {
                activity.startActivityForResult(this, 501)
            }
    }

    override fun setSuccessCallback(onImageReady: ((File) -> Unit)?) {
        this.onImageReady = onImageReady
    }

    override fun setFailureCallback(onImageFailed: (() -> Unit)?) {
        this.onImageFailed = onImageFailed
    }

    /**
     * Returns null when the Intent holds no crop result, or when that result has no URI.
     */
    override fun getCropResultUri(data: Intent?): Uri? {
        val result = CropImage.getActivityResult(data)
        return result?.uri
    }

    /**
     * Returns null for a null bitmap or for any error thrown while writing. The file path is built
     * before the write starts.
     */
    private fun saveBitmap(context: Context, bitmap: Bitmap?): File? {
        bitmap?.let {
            val imageFile = createImageFile(getUploadsCacheDir(context))
            try {
                writeJpeg(bitmap, imageFile)
                return imageFile
            } catch (ex: Throwable) {
            }
        }
        return null
    }

    /**
     * Each file is named from the current time in milliseconds, in the form image-<millis>.jpg.
     */
    private fun createImageFile(imageFolder: File): File =
        File(imageFolder, "image-${System.currentTimeMillis()}.jpg")


    /**
     * Draws the whole bitmap through an identity Matrix, so its size and orientation stay the
     * same, then compresses it as JPEG at quality 90. On success the stream is flushed and closed
     * inside the try block.
     */
    private fun writeJpeg(bitmap: Bitmap, file: File) {
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix(), true)
                .apply { compress(Bitmap.CompressFormat.JPEG, 90, stream) }
            stream.flush()
            stream.close()
        } catch (ex: Throwable) {
            // On the error path the stream is closed if it was opened, and any error from that
            // close is ignored.
            try {
                stream?.close()
            } catch (closeEx: Throwable) {
            }
            // Any failure while writing is reported to the caller as a plain Throwable
            throw Throwable()
        }
    }
}
