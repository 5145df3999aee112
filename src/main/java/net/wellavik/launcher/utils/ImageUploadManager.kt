/*
 * Handles the result of an image pick. It stores the returned uri, builds an UploadTarget from the
 * stored file path, display name, mime type and web view, and then has Glide decode the image as a
 * bitmap into that target. filePath, displayName and mimeType must be set before the result
 * arrives, because they are read when the target is built. loadImage reuses the most recently
 * built target.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.webimage.WebImageUploader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ImageUploadManager(
    private val context: Context,
    private val analyticsUtils: AnalyticsUtils,
    private val networkManager: NetworkManager
) : ImageUploadState, KoinComponent {

    override var imageUri: Uri? = null
    override var filePath: String? = null
    override var displayName: String? = null
    override var mimeType: String? = null

    private var uploadTarget: Target<Bitmap>? = null

    override fun onUploadResult(activity: Activity, webView: NestedScrollWebView?, result: Int, data: Intent?) {
        // Cancelled or failed results leave every field and the existing target untouched.
        if (result != Activity.RESULT_OK) return

        // A result without a data uri keeps whatever imageUri was already set, so the upload can
        // still proceed with it.
        data?.data?.let { uri -> imageUri = uri }

        if (!activity.isValid() || imageUri == null) return

        // A null filePath becomes the text "null" through toString. A new target replaces any
        // earlier one on every successful result.
        uploadTarget = UploadTarget(
            context,
            get<WebImageUploader>(),
            filePath.toString(),
            webView,
            displayName,
            mimeType,
            imageUri!!,
            analyticsUtils,
            networkManager
        )

        loadImage(activity)
    }

    fun loadImage(context: Context) {
        if (imageUri == null || !context.isValid()) return

        // Does nothing until onUploadResult has built a target. override(1024) asks Glide to size
        // the bitmap for a 1024 by 1024 target.
        uploadTarget?.let { target ->
            Glide.with(context)
                .asBitmap()
                .load(imageUri)
                .override(1024)
                .into(target)
        }
    }
}
