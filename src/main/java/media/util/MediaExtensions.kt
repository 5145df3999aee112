/*
 * Reads the media subfolder name from the launcher's string resources.
 */
package media.util

import android.content.Context

fun Context.getMediaSubFolder(): String {
    return this.getString(net.wellavik.launcher.R.string.media_sub_folder)
}
