/*
 * Rewrites android.resource URIs that name a resource by type and name into the numeric-id form of
 * the same scheme, looking the id up in the target package's resources. URIs of any other shape
 * yield null.
 */
package app.loader

import android.content.ContentResolver
import android.net.Uri
import request.LoadOptions

class AndroidResourceUriLoader : ModelLoader<Uri, Uri> {
    private fun isAndroidResourceUri(data: Uri): Boolean {
        return when {
            data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE -> false
            data.authority.isNullOrBlank() -> false
            data.pathSegments.size != 2 -> false
            else -> true
        }
    }

    override fun load(data: Uri, options: LoadOptions): Uri? {
        return when {
            isAndroidResourceUri(data) -> {
                val authority = data.authority.orEmpty()
                val resources = options.context.packageManager.getResourcesForApplication(authority)
                val resourceType = data.pathSegments[0]
                val resourceName = data.pathSegments[1]
                val resourceId =
                    resources.getIdentifier(resourceName, resourceType, authority)
                check(resourceId != 0) { "Invalid android.resource URI: $data" }
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resourceId")
            }
            else -> null
        }
    }
}
