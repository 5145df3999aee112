/*
 * File helpers for EXIF GPS tags, MediaStore entries, deletion, bitmap decoding and cache-path
 * checks. addExifGeo and hasExif share the latitude and longitude tags, one writing them and the
 * other reading them back. The MediaStore helpers hand a file to a ContentResolver and return its
 * content URI, or null when no row is found or created.
 */
package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Adds Geo data to a file
 */
public fun File.addExifGeo(latitude: Double, longitude: Double) {
    // A coordinate of exactly 0.0 on either axis skips writing, so points on the equator or prime
    // meridian get no tags.
    if (latitude != 0.0 && longitude != 0.0) {
        try {
            // Only the two value tags are written, without their sign, and saveAttributes rewrites
            // the file in place.
            ExifInterface(this.absolutePath).apply {
                setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude.convertCoordinateToString())
                setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude.convertCoordinateToString())
            }.saveAttributes()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}

/**
 * Inserts a Downloads row with name, MIME type and size, then copies the bytes into it in
 * 1024-byte chunks; a failed insert returns null and copies nothing.
 */
@Throws(IOException::class)
public fun File.copyFileToDownloadsFolder(contentResolver: ContentResolver): Uri? {
    val uri = Uri.fromFile(this)
    val mimetype = uri.mimeType(contentResolver)
    val cv = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, mimetype)
        put(MediaStore.MediaColumns.SIZE, length())
    }
    val contentUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
    val mediaUri = contentResolver.insert(contentUri, cv)

    mediaUri?.let {
        contentResolver.openOutputStream(mediaUri).use { outstream ->
            val buffer = ByteArray(1024)
            val instream = BufferedInputStream(FileInputStream(absoluteFile))
            while (true) {
                val readCount: Int = instream.read(buffer, 0, 1024)
                if (readCount == -1) {
                    break
                }
                outstream?.write(buffer, 0, readCount)
            }
            outstream?.flush()
            instream.close()
        }
    }
    return mediaUri
}

/**
 * Checks if the file has Geo data associated with it
 * @return Boolean
 */
public fun File.hasExif(): Boolean {
    // True only when both GPS tags are non-empty; an unreadable file gives false.
    var exif = false
    try {
        if (ExifInterface(this.absolutePath).run {
                !getAttribute(ExifInterface.TAG_GPS_LATITUDE).isNullOrEmpty() &&
                    !getAttribute(ExifInterface.TAG_GPS_LONGITUDE).isNullOrEmpty()
            }
        ) {
            exif = true
        }
    } catch (t: Throwable) {
        t.printStackTrace()
    }
    return exif
}

/**
 * Deletes File or directory
 */
public fun File.deleteFileOrDirectory() {
    // Only direct children are deleted, each by one delete call, before the directory itself.
    try {
        if (this.isDirectory) {
            val children = listFiles()
            children?.forEach { child ->
                child.delete()
            }
        }
        this.delete()
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}

/**
 * Gets a Bitmap from a file
 */
public fun File.getBitmap(): Bitmap? {
    val bitmap = try {
        // decodeFile returns null for undecodable data, and thrown errors also become null.
        BitmapFactory.decodeFile(this.path)
    } catch (t: Throwable) {
        null
    }
    return bitmap
}

/**
 * The lint suppression covers getColumnIndex, which can return -1; _ID is in the projection here.
 */
@SuppressLint("Range")
public fun File.getImageContentUri(contentResolver: ContentResolver): Uri? {
    val imagePath = absolutePath
    var contentUri: Uri? = null
    // Looks up an existing image row whose DATA column equals this absolute path.
    val cursor = contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media._ID),
        MediaStore.Images.Media.DATA + "=? ",
        arrayOf(imagePath),
        null
    )
    if (cursor != null && cursor.moveToFirst()) {
        val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        cursor.close()
        // A found row yields the images collection URI with its _ID appended, for example id 42
        // gives the collection URI plus "/42".
        contentUri =
            Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
    } else {
        cursor?.close()
        // With no row, an existing file is registered by inserting its path; a missing file
        // returns null.
        contentUri = if (exists()) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, imagePath)
            }
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            return null
        }
    }
    return contentUri
}

/**
 * Walks up the ancestors, not the file itself, and matches each against cacheDir plus cacheSubDir;
 * with subdir "img", cache/img/a.jpg is true, while cache/img itself is false.
 */
public fun File.isFileFromSubCacheDir(context: Context, cacheSubDir: String): Boolean {
    var file = this
    while (file.parentFile != null) {
        val parentFile = file.parentFile ?: return false
        file = parentFile
        if (file.absolutePath == "${context.cacheDir.absolutePath}/$cacheSubDir") return true
    }
    return false
}
