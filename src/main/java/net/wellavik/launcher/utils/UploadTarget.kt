/*
 * Takes a bitmap loaded by Glide, saves it as a JPEG in the uploads cache directory and uploads it
 * through WebImageUploader from a background coroutine. An optional JavaScript callback runs in
 * the web view before the upload. Success needs error code 0 plus a callback; the cached file is
 * then deleted, a success event is tracked and the server-given callback runs. A non-zero or null
 * code, or any thrown error, instead tracks an error event with network details, runs the error
 * callback and shows a toast.
 */
package net.wellavik.launcher.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast
import androidx.annotation.Keep
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bravatec.android.lib.android.classes.copyImageToFile
import com.bravatec.android.lib.android.classes.deleteFileIfIsFromCacheUploadsDir
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import com.bravatec.android.lib.android.classes.toUploadsCacheFile
import com.bravatec.android.lib.android.extensions.getPath
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import res.StringResources
import text.StringExtractor
import app.webimage.WebImageUploader

class UploadTarget(
    private val context: Context,
    private val uploadWebImageUC: WebImageUploader,
    private val uploaderType: String,
    private val webView: NestedScrollWebView?,
    private val beforeCallback: String?,
    private val errorCallback: String?,
    private val uri: Uri,
    private val analyticsUtils: AnalyticsUtils,
    private val networkManager: NetworkManager
) : CustomTarget<Bitmap>(), RequestBodyManager {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Moves the work off the Glide callback. The file write and before callback run on
        // Default; only the upload and its result handling run on IO.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val imageFile = saveBitmapToCacheFile(resource)
                beforeCallback?.let { callback ->
                    webView?.callJavaScript(callback)
                }
                withContext(Dispatchers.IO) {
                    val response: WebImageUpload = uploadWebImageUC.uploadImage(
                        imageFile,
                        uploaderType,
                        parseBeforeCallbackArg(),
                        WebImageUpload::class
                    )
                    // A null errorCode counts as failure, as does 0 without a callback; in both
                    // cases the cached file is not deleted.
                    if (response.errorCode == 0 && response.callback != null) {
                        Logger.tag("LauncherUsersAndroid").info("success: %s", response.callback)
                        deleteFileIfIsFromCacheUploadsDir(context, imageFile)
                        analyticsUtils.track(UPLOAD_IMAGE_OK)
                        webView?.callJavaScript(response.callback)
                    } else {
                        trackUploadError(errorCode = response.errorCode)
                        onUploadError()
                    }
                }
            } catch (t: Throwable) {
                // Catches failures from saving the file, the before callback, the upload or the
                // success path.
                trackUploadError(t)
                onUploadError(t)
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // NOOP
    }

    /** Returns the first single-quoted argument of the before callback, or an empty string. */
    private fun parseBeforeCallbackArg(): String {
        beforeCallback?.let { callback ->
            if (callback.isNotEmpty()) {
                // Only the first element of the extracted result is used; a null or empty result
                // falls through to the empty string.
                StringExtractor.extract(callback, "'", "'")?.let { result ->
                    if (result.isNotEmpty()) {
                        return result[0]
                    }
                }
            }
        }
        return ""
    }

    private fun saveBitmapToCacheFile(resource: Bitmap): File {
        // Prefers the uri's copy in the uploads cache and falls back to the uri's own path; that
        // path is passed to copyImageToFile along with the bitmap.
        val sourceFile = uri.toUploadsCacheFile(context)
        val sourcePath = sourceFile?.path ?: uri.getPath(context)
        val imageFile =
            File(getUploadsCacheDir(context), "img-${System.currentTimeMillis()}.jpg")
        copyImageToFile(
            resource,
            sourcePath,
            imageFile,
            compressionQuality = 90,
            autoRotateImage = false
        )
        return imageFile
    }

    /**
     * Switches to Main only for the toast, since a Toast needs a thread with a Looper. The logged
     * throwable is null for server-reported failures.
     */
    private suspend fun onUploadError(t: Throwable? = null) {
        errorCallback?.let { callback ->
            webView?.callJavaScript(callback)
        }
        withContext(Dispatchers.Main) {
            Toast.makeText(
                context,
                context.getString(StringResources.uploadErrorMessage),
                Toast.LENGTH_LONG
            ).show()
        }
        Logger.tag("LauncherUsersAndroid").error(t, "appUploader failure")
    }

    /**
     * The payload always carries connectivity and connection type. The throwable message, or an
     * empty string, is added only for exceptions, and the error code only when non-null.
     */
    private fun trackUploadError(
        t: Throwable? = null,
        errorCode: Int? = null
    ) {
        val trackMap = mutableMapOf<String, java.io.Serializable>()
        trackMap[KEY_HAS_INTERNET] = networkManager.isInternetAvailable()
        trackMap[KEY_CONNECTION_TYPE] = networkManager.getConnectionType()
        t?.let { throwable ->
            trackMap[KEY_THROWABLE] = throwable.message ?: ""
        }
        errorCode?.let { code ->
            trackMap[KEY_ERROR_CODE] = code
        }
        analyticsUtils.track(UPLOAD_IMAGE_ERROR, trackMap)
    }

    @Keep
    class WebImageUpload(
        val errorCode: Int?,
        val callback: String?,
        val message: String?
    )

    /**
     * Analytics event names and the keys of the error payload.
     */
    companion object {
        private const val UPLOAD_IMAGE_OK = "upload_image_ok"
        private const val UPLOAD_IMAGE_ERROR = "upload_image_error"
        private const val KEY_HAS_INTERNET = "hasInternet"
        private const val KEY_CONNECTION_TYPE = "connectionType"
        private const val KEY_THROWABLE = "throwable"
        private const val KEY_ERROR_CODE = "errorCode"
    }
}
