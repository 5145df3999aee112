/*
 * Turns an integer resource id into an android.resource URI under the app's own package, returning
 * null when the id is unknown to the context's resources.
 */
package app.loader

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import request.LoadOptions

class ResourceIdLoader : ModelLoader<Int, Uri> {
    override fun load(data: Int, options: LoadOptions): Uri? {
        return toResourceUri(data, options)
    }

    fun isValidResourceId(data: Int, context: Context): Boolean {
        return try {
            // Unknown ids, including 0, throw NotFoundException, which becomes false.
            context.resources.getResourceEntryName(data) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    fun toResourceUri(data: Int, options: LoadOptions): Uri? {
        return if (isValidResourceId(data, options.context)) {
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data")
        } else {
            null
        }
    }
}
