package com.bravatec.android.lib.android.classes

import android.os.Environment

/**
 * Kind of media file created in the shared storage: its MIME type and public folder.
 */
enum class MediaType(val mimeType: String, val directory: String) {
    IMAGE("image/jpeg", Environment.DIRECTORY_PICTURES),
    VIDEO("video/mp4", Environment.DIRECTORY_MOVIES),
}
