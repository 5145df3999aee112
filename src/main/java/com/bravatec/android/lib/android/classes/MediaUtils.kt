/*
 * Media and file helpers for shared storage and the app cache. createMediaUri makes a destination
 * Uri for a new image or video: it inserts a MediaStore row on Android Q and later, and builds a
 * file Uri in a public directory on older versions. copyImageToFile writes a Bitmap as JPEG and
 * can rotate it from EXIF data. The uploads cache helpers share CACHE_UPLOADS_DIR.
 * generateFileName picks a free name and creates the file. The functions keep no shared state and
 * can be called in any order.
 */
package com.bravatec.android.lib.android.classes

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.bravatec.android.lib.android.extensions.isFileFromSubCacheDir
import com.bravatec.android.lib.android.extensions.toCacheFile

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Cache subfolder name used by toUploadsCacheFile, getUploadsCacheDir and
 * deleteFileIfIsFromCacheUploadsDir.
 */
const val CACHE_UPLOADS_DIR = "uploads"

fun createMediaUri(
    contentResolver: ContentResolver,
    subfolder: String = "",
    type: MediaType = MediaType.IMAGE
): Uri? {
    // The timestamp has one-second resolution, so two calls of the same type within one second
    // build the same file name, e.g. IMG_yyyyMMdd_HHmmss.jpg.
    val timestamp = SimpleDateFormat(
        "yyyyMMdd_HHmmss",
        Locale.getDefault()
    ).format(Date())

    val fileName = when (type) {
        MediaType.IMAGE -> "IMG_$timestamp.jpg"
        MediaType.VIDEO -> "VID_$timestamp.mp4"
    }

    // On Q and later only a MediaStore row is inserted, and insert can return null. With the
    // default empty subfolder, the relative path ends with the separator.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, type.mimeType)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "${type.directory}${File.separator}$subfolder"
            )
        }

        when (type) {
            MediaType.IMAGE -> contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            MediaType.VIDEO -> contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        }
    } else {
        // Below Q only the directory is created here, not the file itself, and the Uri returned
        // uses the file scheme.
        val file = File(Environment.getExternalStoragePublicDirectory(type.directory), subfolder)
        val imageCreated: Boolean
        // imageCreated is assigned only when the directory is missing; if mkdirs fails, the
        // function returns null instead of a Uri.
        if (!file.exists()) {
            imageCreated = file.mkdirs()
            if (!imageCreated) {
                return null
            }
        }
        val image = File(file, fileName)
        Uri.fromFile(image)
    }
}

/**
 * Copies the Uri's content through toCacheFile into the uploads subfolder of the cache.
 */
fun Uri.toUploadsCacheFile(context: Context) = toCacheFile(context, CACHE_UPLOADS_DIR)

fun getUploadsCacheDir(context: Context): File {
    val uploadsCacheDir = File(context.cacheDir, CACHE_UPLOADS_DIR)
    // The mkdirs result is ignored, so the returned File may point to a directory that does not
    // exist.
    if (!uploadsCacheDir.exists()) uploadsCacheDir.mkdirs()
    return uploadsCacheDir
}

/**
 * All failures are caught and printed, not thrown, so a caller can only tell success by checking
 * outputFile.
 */
fun copyImageToFile(
    bitmap: Bitmap,
    originalImagePath: String?,
    outputFile: File,
    compressionQuality: Int = 100,
    autoRotateImage: Boolean = false
) {
    var fOut: FileOutputStream? = null
    try {
        var bmp: Bitmap = bitmap
        // Whenever a path is given, a new bitmap is made through the matrix, even when
        // autoRotateImage is false and the matrix stays identity.
        originalImagePath?.let {
            val matrix = Matrix()
            if (autoRotateImage) {
                try {
                    // Auto-rotate the picture according to its EXIF orientation.
                    val ei = ExifInterface(it)
                    val orientation: Int = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED
                    )
                    // Any other orientation, such as flipped, transverse or undefined, leaves the
                    // identity matrix, so the image is not rotated.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90F)
                        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180F)
                        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270F)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        fOut = FileOutputStream(outputFile)
        // A false return from compress becomes an IOException, so the catch block below removes
        // the partly written file.
        if (!bmp.compress(Bitmap.CompressFormat.JPEG, compressionQuality, fOut)) {
            throw IOException("Image could not be written")
        }
        fOut.flush()
    } catch (e: Exception) {
        e.printStackTrace()
        // The file is deleted only if the stream was opened; when the FileOutputStream constructor
        // itself fails, an existing file is left alone.
        if (fOut != null) outputFile.delete()
    } finally {
        try {
            // Errors from closing are swallowed, so they never replace the outcome set above.
            fOut?.close()
        } catch (e: IOException) {
        }
    }
}

/**
 * Deletes f only if it exists and the extension reports it as inside the cache uploads folder;
 * otherwise nothing happens, and the delete result is ignored.
 */
fun deleteFileIfIsFromCacheUploadsDir(context: Context, f: File) {
    val file: File? = f.takeIf {
        it.isFileFromSubCacheDir(context, CACHE_UPLOADS_DIR) && it.exists()
    }
    file?.delete()
}

/**
 * Returns a newly created empty file, or null when name is null or creation fails.
 */
fun generateFileName(
    directory: File,
    name: String?
): File? {
    return if (name != null) {
        var file = File(directory, name)
        if (file.exists()) {
            // A dot at index 0, as in ".nomedia", counts as no extension. If "photo.jpg" exists,
            // the loop tries "photo(1).jpg", then "photo(2).jpg"; "a.tar.gz" becomes
            // "a.tar(1).gz".
            val extensionDotCharIndex = name.lastIndexOf('.')
            val fileNameWithoutExtension: String
            val extension: String
            if (extensionDotCharIndex > 0) {
                fileNameWithoutExtension = name.substring(0, extensionDotCharIndex)
                extension = name.substring(extensionDotCharIndex)
            } else {
                fileNameWithoutExtension = name
                extension = ""
            }

            var attempt = 0
            // The loop has no upper bound; it stops at the first name that does not exist.
            while (file.exists()) {
                attempt++
                file = File(directory, "$fileNameWithoutExtension($attempt)$extension")
            }
        }
        val newFile: File? = try {
            // createNewFile returns false if another file took the name after the check, and then
            // the result is null.
            if (file.createNewFile()) file else null
        } catch (ioe: java.io.IOException) {
            null
        }
        newFile
    } else {
        null
    }
}

/**
 * Returns the text after the last '/'. With no slash, lastIndexOf gives -1, so the whole string is
 * returned; a trailing slash gives an empty string.
 */
fun String.getFileNameFromPath() = substring(lastIndexOf('/') + 1)
