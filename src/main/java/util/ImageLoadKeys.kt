package util

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

/**
 * The part of a configuration that changes which resource an android.resource URI resolves to:
 * density and night mode, e.g. "480-32".
 */
val Configuration.configurationKey: String
    get() = "$densityDpi-${uiMode and Configuration.UI_MODE_NIGHT_MASK}"

/** A file URI under /android_asset/, which the asset manager serves rather than the file system. */
fun isAssetUri(uri: Uri): Boolean =
    (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) && uri.pathSegments.firstOrNull() == "android_asset"
