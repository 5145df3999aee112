package com.bravatec.android.lib.base.interfaces

import java.io.File

/**
 * The file types the app sends and receives, by MIME type and file extension.
 */
interface MimeTypeManager {

    enum class MimeType(val value: String, val extension: String) {
        BMP("image/bmp", "bmp"),
        GIF("image/gif", "gif"),
        JPEG("image/jpeg", "jpeg"),
        JPG("image/jpeg", "jpg"),
        PNG("image/png", "png"),
        TIF("image/tiff", "tif"),
        TIFF("image/tiff", "tiff"),
        AVI("video/x-msvideo", "avi"),
        MP4("video/mp4", "mp4"),
        PDF("application/pdf", "pdf"),
        DOC("application/msword", "doc"),
        DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
        PPT("application/vnd.ms-powerpoint", "ppt"),
        PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"),
        XLS("application/vnd.ms-excel", "xls"),
        XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
    }

    /**
     * The MIME type of a file of one of these types, by its extension; null for any other file.
     */
    val File.toMimeType: String?
        get() = MimeType.values().firstOrNull { it.extension.equals(extension, ignoreCase = true) }?.value
}
