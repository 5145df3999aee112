/*
 * Resolves Android content, document and file URIs to local filesystem paths or cached copies, and
 * adds small Uri helpers for comparison, MIME detection, custom-tab launch, web download and font
 * loading. getPath is the main entry point: it branches on the document authority or the scheme
 * and asks the provider for the legacy _data column through getDataColumn. When no path comes
 * back, it copies the stream into the app's cache through getRemoteDocument or saveToPath.
 * getFileName and toCacheFile take the provider's display name first and fall back to path
 * parsing. The remaining predicates only compare the authority or host with fixed strings.
 */
package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import androidx.browser.customtabs.CustomTabsIntent
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.bravatec.android.lib.android.classes.generateFileName
import com.bravatec.android.lib.android.classes.getFileNameFromPath
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import streams.saveToFile
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.Locale

/**
 * Queries this URI for the single _data column and returns the first row's value, or null when the
 * cursor is null or empty; selection and selectionArgs let callers narrow the query to one row, as
 * getPath does with _id=?.
 */
private fun Uri.getDataColumn(
    contentResolver: ContentResolver,
    selection: String?,
    selectionArgs: Array<String>?
): String? {
    val projection = arrayOf("_data")
    var filePath: String? = null
    val cursor =
        contentResolver.query(this, projection, selection, selectionArgs, null)
    cursor?.use {
        if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws when the provider has no _data column; in the
            // content-scheme branch of getPath that exception is caught and the stream is cached
            // instead.
            val index = cursor.getColumnIndexOrThrow("_data")
            filePath = cursor.getString(index)
        }
    }
    return filePath
}

fun Uri.isEqual(uri: Uri, checkQuery: Boolean = true): Boolean {
    return if (checkQuery) {
        scheme == uri.scheme && host == uri.host && path.isSamePath(
            uri.path
        ) && query == uri.query
    } else {
        scheme == uri.scheme && host == uri.host && path.isSamePath(uri.path)
    }
}

fun String?.isSamePath(otherPath: String?) =
    (this == "" && otherPath == "/") || (this == "/" && otherPath == "") || this == otherPath

/**
 * Returns null for a URI that is not a document URI and whose scheme is neither content nor file,
 * such as http.
 */
fun Uri.getPath(context: Context): String? {
    var filePath: String? = null
    // Check if we are dealing with a document
    if (DocumentsContract.isDocumentUri(context, this)) {
        when {
            isExternalStorageDocument() -> {
                // ExternalStorageProvider
                val docId = DocumentsContract.getDocumentId(this)
                // A document id like "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the external storage root plus "/DCIM/a.jpg"; an id on any other volume
                // leaves filePath null.
                val split = docId.split(":".toRegex()).toTypedArray()
                if ("primary".equals(split[0], ignoreCase = true)) {
                    filePath = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            }
            isDownloadsDocument() -> {
                filePath = getPathFromDownloadsDirFile(context)
            }
            isMediaDocument() -> {
                val docId = DocumentsContract.getDocumentId(this)
                val split = docId.split(":".toRegex()).toTypedArray()
                // An id such as "image:42" selects the images table and queries it with _id=42;
                // any other type prefix leaves filePath null.
                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }
                if (contentUri != null) {
                    val selectionArgs = arrayOf(split[1])
                    filePath = contentUri.getDataColumn(context.contentResolver, "_id=?", selectionArgs)
                }
            }
            else -> {
                // External Content Provider, we will cache the file and return it
                filePath = getRemoteDocument(context)
            }
        }
    } else if ("content".equals(scheme, ignoreCase = true)) {
        try {
            filePath = getDataColumn(context.contentResolver, null, null)
            if(filePath == null) {
                // External Content Provider, we will cache the file and return it
                filePath = getRemoteDocument(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            filePath = getRemoteDocument(context)
        }
    } else if ("file".equals(scheme, ignoreCase = true)) {
        // A file URI already carries the path, so it is returned unchanged.
        filePath = this.path
    }
    return filePath
}

/**
 * Resolves a downloads-provider document: a raw id carries the path itself, numeric ids are tried
 * against two download tables, and otherwise the content is copied into the uploads cache
 * directory.
 */
private fun Uri.getPathFromDownloadsDirFile(context: Context): String? {
    // DownloadsProvider
    val id = DocumentsContract.getDocumentId(this)
    return if (id != null && id.contains("raw:")) {
        // Drops the first four characters, the "raw:" prefix, so "raw:/storage/x.pdf" yields
        // "/storage/x.pdf".
        id.substring(4)
    } else {
        var filePath: String? = null
        val contentUriPrefixesToTry = arrayOf(
            "content://downloads/public_downloads",
            "content://downloads/my_downloads"
        )
        for (contentUriPrefix in contentUriPrefixesToTry) {
            // A non-numeric id makes Long.valueOf throw NumberFormatException, which is swallowed
            // so that the next prefix is tried.
            try {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse(contentUriPrefix), java.lang.Long.valueOf(id)
                )
                filePath = contentUri.getDataColumn(context.contentResolver, null, null)
                if (filePath != null) {
                    return filePath
                }
            } catch (e: java.lang.Exception) {
                // Ignored, the next prefix is tried
            }
        }
        // Only the last segment of the name is kept before generateFileName builds the target
        // inside the uploads cache directory.
        val fileName = getFileName(context)?.toLocalFileName()
        val file: File? =
            generateFileName(getUploadsCacheDir(context), fileName)
        if (file != null) {
            saveToPath(context.contentResolver, file.absolutePath)
            // saveToPath deletes the file on an IOException, so whether the file exists after the
            // copy decides between its path and null.
            filePath = if (file.exists()) file.absolutePath else null
        } else {
            filePath = null
        }
        return filePath
    }
}

fun Uri.isExternalStorageDocument(): Boolean = "com.android.externalstorage.documents" == authority

fun Uri.isDownloadsDocument(): Boolean = "com.android.providers.downloads.documents" == authority

fun Uri.isMediaDocument(): Boolean = "com.android.providers.media.documents" == authority

/**
 * Tries three sources in order: the provider's DISPLAY_NAME column (queried only when the resolver
 * reports a MIME type), then the name of the file that getPath resolves, then the name parsed from
 * the URI string.
 */
private fun Uri.getFileName(context: Context): String? {
    var result: String? = null
    if (context.contentResolver.getType(this) != null) {
        val cursor = context.contentResolver.query(this, null, null, null, null)
        cursor?.use {
            val nameIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0 && cursor.moveToFirst()) {
                result = cursor.getString(nameIndex)
            }
        }
    }
    if (result == null) {
        val path: String? = getPath(context)
        result = if (path != null) File(path).name else null
    }
    if (result == null) {
        result = this.toString().getFileNameFromPath()
    }
    return result
}

/**
 * The Range lint check is suppressed because getColumnIndex can return -1, which getString does
 * not accept.
 */
@SuppressLint("Range")
fun Uri.toCacheFile(context: Context, subFolder: String? = null): File? {
    // Any non-null cursor returns from inside use, with either a cache file or null for an empty
    // result, so the getFileName fallback below runs only when the query itself returns null.
    context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
        return if (cursor.moveToFirst()) {
            val name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            createCacheFile(subFolder, context, this, name)
        } else {
            null
        }
    }
    val fileName = getFileName(context)
    return fileName?.let { createCacheFile(subFolder, context, this, it) }
}

/**
 * Copies the URI content into the cache directory, optionally inside one subFolder level created
 * with mkdir, and overwrites any file of the same name; a null input stream leaves an empty file.
 */
private fun createCacheFile(
    subFolder: String?,
    context: Context,
    uri: Uri,
    fileName: String
): File {
    val localName = fileName.toLocalFileName()
    val folder: String? = subFolder?.let {
        val subFolderFile = File(context.cacheDir, subFolder)
        if (!subFolderFile.exists()) {
            subFolderFile.mkdir()
        }
        "$it/$localName"
    }
    val cacheFile = File(context.cacheDir, folder ?: localName)
    context.contentResolver.openInputStream(uri).use { input ->
        FileOutputStream(cacheFile).use { output ->
            input?.copyTo(output)
        }
    }
    return cacheFile
}

/**
 * Keeps only the last path segment, so "a/b/c.txt" becomes "c.txt".
 */
private fun String.toLocalFileName(): String = File(this).name

fun Uri.openInCustomTabs(context: Context) {
    CustomTabsIntent.Builder().build().run {
        launchUrl(context, this@openInCustomTabs)
    }
}

/**
 * Downloads this URI through an instrumented HttpURLConnection into outputFile and returns that
 * file, or null when connecting or reading throws IOException.
 */
fun Uri.saveWebUriIntoFile(outputFile: File?): File? {
    return try {
        val url = URL(this.toString())
        val urlConnection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection)
        urlConnection.doInput = true
        urlConnection.connect()
        urlConnection.inputStream.saveToFile(outputFile)
        outputFile
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        null
    }
}

/**
 * Copies the content stream to path in 1024-byte chunks and replaces any existing content; a null
 * input stream writes an empty file, and an IOException deletes the partial file.
 */
private fun Uri.saveToPath(resolver: ContentResolver, path: String) {
    var input: InputStream? = null
    var output: OutputStream? = null

    try {
        input = resolver.openInputStream(this)
        output = BufferedOutputStream(FileOutputStream(path, false))
        val buf = ByteArray(1024)
        var bytesRead = input?.read(buf) ?: -1
        while (bytesRead != -1) {
            output.write(buf, 0, bytesRead)
            bytesRead = input?.read(buf) ?: -1
        }
    } catch (e: IOException) {
        e.printStackTrace()
        File(path).delete()
    } finally {
        try {
            input?.close()
            output?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * Reads only the _data column: a null cursor, a missing column or an empty result all give null,
 * with none of the cache fallbacks that getPath uses.
 */
fun Uri.getRealPath(context: Context): String? {
    val contentUri: Uri = this
    val proj = arrayOf("_data")
    val cursor: Cursor = context.contentResolver.query(contentUri, proj, null, null, null) ?: return null
    val result: String? = cursor.use {
        val index = cursor.getColumnIndex("_data")
        if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
    }
    return result
}

/**
 * This is a substring test, so any host that contains "www" anywhere matches.
 */
fun Uri.hasWwwSubdomain() = host?.contains("www") == true

/**
 * Copies the content into the uploads cache directory under the provider's display name and
 * returns the copy's path; a cursor with no row throws into the catch, and any exception yields
 * null.
 */
private fun Uri.getRemoteDocument(context: Context): String? {
    return try {
        val cacheFile = getUploadsCacheDir(context)
        val proj = arrayOf(OpenableColumns.DISPLAY_NAME)
        val cursor: Cursor? = context.contentResolver.query(
            this, proj, null, null, null
        )
        cursor.use {
            if (cursor != null && cursor.moveToFirst()) {
                val file = File(cacheFile, cursor.getString(0).toLocalFileName())
                val streamIn = context.contentResolver.openInputStream(this)
                // A null stream makes use yield null, so the method returns null.
                streamIn?.use {
                    FileOutputStream(file).use { outputStream ->

                        val bufferSize = 1024
                        val buffer = ByteArray(bufferSize)

                        var bytesRead = streamIn.read(buffer)
                        while (bytesRead != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            bytesRead = streamIn.read(buffer)
                        }
                    }
                    file.path
                }
            } else {
                throw Exception()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Maps a requested font URL to a font resource and serves it as a WebResourceResponse:
 * "/fonts/Open-Sans.ttf" becomes "opensans", which is looked up as a font resource of this
 * package.
 */
fun Uri.loadFontFromAssets(context: Context): WebResourceResponse? {
    val externalPath: String = this.path ?: return null
    val fileName = File(externalPath).nameWithoutExtension
        .replace("-", "")
        .lowercase(Locale.getDefault())
    val internalPath = context.resources
        .getIdentifier(fileName, "font", context.packageName)
    try {
        context.resources.openRawResource(internalPath).also { stream ->
            try {
                Log.e("loadFontFromAssets", "Loading from assets: $fileName")
                val headers = HashMap<String, String>()
                // The wildcard CORS header and the max-age cache header are sent with every font
                // served.
                headers["Access-Control-Allow-Origin"] = "*"
                headers["Cache-Control"] = "max-age=2629000"
                return WebResourceResponse("font/opentype", "UTF-8", 200, "OK", headers, stream)
            } catch (e: IOException) {
                Log.e("loadFontFromAssets", "Error loading $stream from assets: " + e.message)
            }
        }
    } catch (e: Resources.NotFoundException) {
        Log.e("loadFontFromAssets", "Error loading %s from assets: " +toString())
    }
    return null
}

/**
 * With checkFileExtension true, the extension fallback in mimeType is used, so a URI ending in
 * ".png" counts as an image even when the resolver reports no type.
 */
fun Uri.isImage(contentResolver: ContentResolver, checkFileExtension: Boolean = true): Boolean {
    val mimeType = if (!checkFileExtension) contentResolver.getType(this) else mimeType(contentResolver)
    return mimeType?.startsWith("image/") == true
}

fun Uri.mimeType(contentResolver: ContentResolver): String? {
    return contentResolver.getType(this) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(toString()))
}

/**
 * These predicates compare authority with fixed strings, and a null authority makes each of them
 * false.
 */
fun Uri.isChromeDownload() = "com.android.chrome.FileProvider" == authority

fun Uri.isDocument() = authority?.startsWith("com.google") ?: false

fun Uri.isFromGallery3d() = "com.sec.android.gallery3d.provider" == authority

fun Uri.isFromGooglePhotos() = arrayOf(
    "com.google.android.apps.photos.contentprovider",
    "com.google.android.apps.photos.content"
).contains(authority)

fun Uri.isFromDropbox() = "com.dropbox.android.FileCache" == authority

fun Uri.isFromGoogleDrive(): Boolean = arrayOf(
    "com.google.android.apps.docs.storage",
    "com.google.android.apps.docs.storage.legacy"
).contains(authority)

/**
 * Matches only the second of the two authorities that isFromGoogleDrive accepts.
 */
fun Uri.isFromGoogleDriveLegacy(): Boolean = "com.google.android.apps.docs.storage.legacy" == authority

fun Uri.isFromOneDrive() = arrayOf(
    "com.microsoft.skydrive.content.external",
    "com.microsoft.skydrive.content.StorageAccessProvider"
).contains(authority)

fun Uri.isFromYandexDisk() = "ru.yandex.disk.filescache" == authority
