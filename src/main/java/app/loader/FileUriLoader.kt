/*
 * Turns a Uri that holds an absolute local path, with a file scheme or none, into a File; asset
 * URIs and other schemes give null.
 */
package app.loader

import android.net.Uri
import java.io.File
import request.LoadOptions
import util.isAssetUri

class FileUriLoader : ModelLoader<Uri, File> {
    fun isValidFileUri(data: Uri): Boolean {
        return when {
            isAssetUri(data) -> false
            data.scheme != "file" && data.scheme != null -> false
            (data.path ?: "").startsWith('/') && data.pathSegments.firstOrNull() != null -> true
            else -> false
        }
    }

    override fun load(data: Uri, options: LoadOptions): File? {
        return when {
            // With no scheme the whole string is the path, e.g. "/sdcard/a.jpg" becomes
            // File("/sdcard/a.jpg").
            isValidFileUri(data) -> when (data.scheme) {
                "file" -> data.path?.let { File(it) }
                else -> File(data.toString())
            }
            else -> null
        }
    }
}
