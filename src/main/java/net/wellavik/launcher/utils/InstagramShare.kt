/*
 * Sends an existing file to the Instagram app through a chooser. It builds a content uri and
 * grants read access to that package, both with an intent flag and with grantUriPermission. A null
 * activity or file, or a file that does not exist, does nothing, and any exception is swallowed.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Intent
import com.bravatec.android.lib.android.extensions.getImageContentUri
import com.bravatec.android.lib.android.extensions.getMimeFromFileName
import resources.StringResources
import java.io.File

class InstagramShare : ImageDownloader.Handler {

    companion object {
        /**
         * Request code passed to startActivityForResult, so the activity receives the result in
         * onActivityResult with 654.
         */
        private const val INSTAGRAM_REQUEST_CODE = 654
    }

    fun shareToInstagram(activity: Activity?, file: File?) {
        try {
            activity?.let { a ->
                file?.let { f ->
                    if (f.exists()) {
                        val contentUri = f.getImageContentUri(a.contentResolver)

                        val share = Intent(Intent.ACTION_SEND)
                        // The mime type is derived from the file name's extension.
                        share.type = f.name.getMimeFromFileName()
                        share.putExtra(Intent.EXTRA_STREAM, contentUri)
                        // Limiting the intent to this package means the chooser offers only
                        // Instagram targets.
                        share.setPackage("com.instagram.android")
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        a.grantUriPermission("com.instagram.android", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        a.startActivityForResult(Intent.createChooser(share, a.getString(StringResources.shareInstagramTitle)), INSTAGRAM_REQUEST_CODE)
                    }
                }
            }
        } catch (e: Throwable) { }
    }
}
