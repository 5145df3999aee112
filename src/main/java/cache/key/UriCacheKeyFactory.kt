/*
 * Keys a Uri by its string form. android.resource Uris also get the current configuration key
 * appended, so one resource cached under different configurations gets separate keys.
 */
package cache.key

import android.content.ContentResolver.SCHEME_ANDROID_RESOURCE
import android.net.Uri
import request.LoadOptions
import util.configurationKey

internal class UriCacheKeyFactory : CacheKeyFactory<Uri> {
    override fun createKey(data: Uri, options: LoadOptions): String {
        return when (data.scheme) {
            SCHEME_ANDROID_RESOURCE -> "$data-${options.context.resources.configuration.configurationKey}"
            else -> data.toString()
        }
    }
}
