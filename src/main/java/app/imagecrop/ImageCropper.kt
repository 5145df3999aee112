/*
 * Declares the steps for getting an image from the camera or gallery, copying it to a local JPEG,
 * optionally passing it through a crop screen, and reporting a saved file or failure through
 * callbacks that are set beforehand.
 */
package app.imagecrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File

interface ImageCropper {

    fun showSourceDialog(activity: Activity?)

    fun requestCameraPermission(activity: Activity?)

    fun requestStoragePermission(activity: Activity?)

    fun loadBitmapFromUri(activity: Activity?, data: Uri?)

    fun onCropImage(activity: Activity?, data: Intent? = null)

    fun setSuccessCallback(onImageReady: ((File) -> Unit)?)

    fun setFailureCallback(onImageFailed: (() -> Unit)?)

    fun getCropResultUri(data: Intent?): Uri?

}
