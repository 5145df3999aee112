/*
 * Downloads the image at imageUrl into a dialog's views, saves it to shared storage as a JPEG, and
 * then shows either the image or an error with a retry action. Control runs from retry through
 * checkPermissionAndSave and saveImage to loadImage, whose success callback hands the bitmap to
 * createFile. createFile writes the bitmap on the IO dispatcher, and showDownloadedImage updates
 * the views on the main thread. Each load or write failure ends in showError. Implementers supply
 * the binding and the URL and hold imageUri, which createFile sets to the new MediaStore record.
 */
package pellarex.image

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.input.AndroidVersion
import app.resources2.StringResources
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrlWithTarget
import com.bravatec.android.lib.android.extensions.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.home.binding.PellaRexDialogBinding

internal interface ImageManager {
    val viewBinding: PellaRexDialogBinding?
    val imageUrl: String?
    var imageUri: Uri?

    fun retry(fragment: Fragment) = fragment.checkPermissionAndSave()
    fun saveImage(fragment: Fragment) = fragment.loadImage()

    private fun createFile(fragment: Fragment, bitmap: Bitmap) {
        // Runs in the view's lifecycle scope, so the save is cancelled when the fragment's view is
        // destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            @Suppress("TooGenericExceptionCaught")
            try {
                val resolver: ContentResolver = fragment.requireActivity().contentResolver
                val contentValues = ContentValues().apply {
                    // The display name is the epoch time in milliseconds, so two saves in the same
                    // millisecond get the same name.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis().toString())
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    // On Q and newer, the record goes under Pictures and is marked pending, which
                    // hides it from other apps until the finally block clears the flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val directory = Environment.DIRECTORY_PICTURES
                        put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                    }
                }
                // insert can return null; the require below turns that into the inner catch, which
                // shows an error.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                try {
                    val uri = imageUri
                    require(uri != null) { "Failed to create new MediaStore record" }
                    val outputStream = resolver.openOutputStream(uri)
                    require(outputStream != null) { "Failed to get output stream." }
                    // use closes the stream even when compress throws, and a false result from
                    // compress is also treated as a failure.
                    require(outputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }) { "Failed to save bitmap." }
                    viewBinding?.showDownloadedImage(bitmap)
                } catch (e: Throwable) {
                    // Deletes the half-written record so that no empty entry is left behind.
                    imageUri?.let { resolver.delete(it, null, null) }
                    withContext(Dispatchers.Main) { showError(fragment) }
                } finally {
                    // Release the pending flag so the saved image becomes visible to other apps
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Reuses the same ContentValues, so the update also rewrites the name,
                        // MIME type and path along with the flag.
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        imageUri?.let { resolver.update(it, contentValues, null, null) }
                    }
                }
            } catch (e: Throwable) {
                // Catches failures that happen before the record exists, such as requireActivity
                // on a detached fragment or insert throwing.
                withContext(Dispatchers.Main) { showError(fragment) }
            }
        }
    }

    fun Fragment.loadImage() {
        // Resets the views to the loading state. If viewBinding is null, nothing happens.
        viewBinding?.run {
            dots.visible()
            image.gone()
            imageError.gone()
            imageUrl?.let { url ->
                button.playAccessibilitySpeaker(this@loadImage.getString(StringResources.imageLoading))
                // A null URL skips the download and goes straight to showError.
                image.loadUrlWithTarget(
                    url = url,
                    onResourceReady = { createFile(this@loadImage, it) },
                    onLoadFailed = { showError(this@loadImage) }
                )
            }
                ?: showError(this@loadImage)
        }
    }

    fun Fragment.checkPermissionAndSave() {
        activity?.let { activity ->
            // Writing to shared storage needs no runtime permission on newer versions
            if (AndroidVersion.isAndroid13OrNewer()) {
                // On Android 13 and newer, the permission check is skipped.
                saveImage(this@checkPermissionAndSave)
            } else {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                val hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                if (!hasPermission) {
                    val requestPermissions = 1423
                    // When the permission is missing, this call only sends the request and saves
                    // nothing.
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), requestPermissions)
                } else {
                    saveImage(this@checkPermissionAndSave)
                }
            }
        }
    }

    private suspend fun PellaRexDialogBinding.showDownloadedImage(bitmap: Bitmap) {
        withContext(Dispatchers.Main) {
            dots.gone()
            imageError.gone()
            image.visible()
            image.setImageBitmap(bitmap)
            button.playAccessibilitySpeaker(button.resources.getString(StringResources.imageLoaded))
            // The button is enabled only after a successful save, and showError disables it again.
            button.componentEnabled = true
        }
    }

    private fun showError(fragment: Fragment) {
        viewBinding?.run {
            dots.gone()
            image.gone()
            button.componentEnabled = false
            imageError.visible()
            // Retry restarts the whole sequence, including the permission check, with the same
            // fragment.
            imageError.setAction { retry(fragment) }
            imageError.playAccessibilitySpeaker(fragment.getString(StringResources.imageLoadError))
        }
    }
}
