/*
 * Holds the picked image's uri, file path, display name and mime type across a pick, for
 * onUploadResult to use with the activity and an optional web view.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

interface ImageUploadState {
    var imageUri: Uri?
    var filePath: String?
    var displayName: String?
    var mimeType: String?

    fun onUploadResult(activity: Activity, webView: NestedScrollWebView?, result: Int, data: Intent?)
}
