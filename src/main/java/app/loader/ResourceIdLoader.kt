package app.loader

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import m7.n_2

class ResourceIdLoader : ModelLoader<Int, Uri> {
    override fun load(data: Int, options: n_2): Uri? {
        return toResourceUri(data, options)
    }

    fun isValidResourceId(data: Int, context: Context): Boolean {
        return try {
            context.resources.getResourceEntryName(data) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    fun toResourceUri(data: Int, options: n_2): Uri? {
        return if (isValidResourceId(data, options.g())) {
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.g().packageName}/$data")
        } else {
            null
        }
    }
}
