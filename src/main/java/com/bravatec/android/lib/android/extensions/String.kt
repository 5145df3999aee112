/*
 * Converts strings for Android UI and file work. It covers URL query parsing, time-zone shifting,
 * HTML conversion, number formatting, capitalization, file download and copy, and QR bitmap
 * rendering. Most helpers absorb failures and return an empty list, null or "", or call an error
 * callback instead of throwing.
 */
package com.bravatec.android.lib.android.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

fun String.queryParameters(parameterName: String): List<String> {
    return try {
        // If the string can't be handled as a URI, an empty list is returned.
        Uri.parse(this).getQueryParameters(parameterName)
    } catch (exception: Throwable) {
        emptyList()
    }
}

fun String.queryParametersSet(parameterName: String): Set<String> {
    // Duplicate values for the parameter collapse into one entry.
    return queryParameters(parameterName).toMutableSet()
}


/**
 * The pattern must hold both date and time fields, because LocalDateTime.parse needs both. Any
 * failure prints the stack trace and returns null.
 */
fun String.toDateWithTimeZone(
    format: String,
    inputTimeZone: String = "UTC",
    outputTimeZone: String
): Date? {
    return try {
        val formatter = DateTimeFormatter.ofPattern(format)
        // The wall-clock time is shifted by the zone difference. For example, 10:00 in UTC becomes
        // 12:00 for a zone two hours ahead, and the text keeps the same pattern.
        val newDate = ZonedDateTime.of(
            LocalDateTime.parse(this, formatter),
            ZoneId.of(inputTimeZone)
        )
            .withZoneSameInstant(ZoneId.of(outputTimeZone))
            .format(formatter)

        // SimpleDateFormat reads the shifted text in the device's default zone, so the returned
        // Date holds that shifted wall-clock time.
        val formatterString = SimpleDateFormat(format)
        formatterString.parse(newDate)
    } catch (exception: Throwable) {
        exception.printStackTrace()
        null
    }
}

fun String?.getMimeFromFileName(): String? {
    // A null receiver or an unknown extension leads to a null result.
    val extension = MimeTypeMap.getFileExtensionFromUrl(this)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}

@Suppress("DEPRECATION")
fun String.fromHtml(): String {
    // The spans are dropped and only the plain text is kept; toHtml keeps them.
    return (if (SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else Html.fromHtml(this)).toString()
}

@Suppress("DEPRECATION")
fun String.toHtml(): Spanned {
    return if (SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else Html.fromHtml(this)
}

fun String?.getResourceName(): String {
    return try {
        // The extensions are removed wherever they occur, not just at the end: "my-icon.png"
        // becomes "my_icon". A null receiver gives "".
        this?.replace(".png", "")
            ?.replace(".jpg", "")
            ?.replace(".jpeg", "")
            ?.replace("-", "_") ?: ""
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        ""
    }
}

fun String.removeDecimals(locale: Locale): String {
    val formatter = (NumberFormat.getInstance(locale) as? DecimalFormat)?.apply {
        applyPattern("#,###")
    }
    return formatter?.format(this.toDouble()) ?: this
}

fun String.download(context: Context?, callback: (File?) -> Unit) {
    val path = this
    Thread {
        try {
            // When context.isValid() is false the callback receives null. The callback always runs
            // on this background thread, because Glide's get() blocks.
            with(if (context.isValid()) context else null) {
                callback(
                    this?.let {
                        Glide.with(it)
                            .asFile()
                            .load(path)
                            .submit()
                            .get()
                    }
                )
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            callback(null)
        }
    }.start()
}

fun String.isValidUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

fun String.isRemoteSvg(): Boolean {
    // The suffix check is case-sensitive.
    return this.isValidUrl() && this.endsWith(".svg")
}

fun String.getCapitalize(): String {
    if (this.isEmpty()) return this
    val result = StringBuilder()
    // The array holds the flag that the forEach lambda updates.
    val capitalizeNext = booleanArrayOf(true)
    toCharArray().forEach { character ->
        if (capitalizeNext[0] && Character.isLetter(character)) {
            result.append(Character.toUpperCase(character))
            capitalizeNext[0] = false
        } else {
            if (character.isWhitespace()) {
                capitalizeNext[0] = true
            }
            result.append(character)
        }
    }
    return result.toString()
}

fun String.copyToDownloadFolder(
    folderName: String? = null,
    onSuccess: (String) -> Unit,
    onError: () -> Unit
) {
    try {
        val originFile = File(this)
        val destFile = File(
            "${Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )}${
                if (folderName.isNullOrEmpty()) {
                    ""
                } else {
                    "/$folderName"
                }
            }",
            originFile.name
        )
        // An existing file with the same name is overwritten. Any failure, including a missing
        // source, calls onError.
        originFile.copyTo(destFile, true)
        onSuccess(destFile.absolutePath)
    } catch (exception: Throwable) {
        onError()
    }
}

fun String.createQrBitmap(size: Int): Bitmap? {
    val result: BitMatrix? = try {
        // A zero margin means the quiet zone is left to the caller's layout.
        QRCodeWriter().encode(
            this,
            BarcodeFormat.QR_CODE,
            size,
            size,
            mapOf(EncodeHintType.MARGIN to 0)
        )
    } catch (exception: IllegalArgumentException) {
        // Only IllegalArgumentException is caught here, and it makes the function return null.
        return null
    }

    val w = result?.width ?: return null
    val h = result.height
    val pixels = IntArray(w * h)
    for (y in 0 until h) {
        // Pixels are stored row by row, so the row stride equals the width w passed to setPixels.
        val offset = y * w
        for (x in 0 until w) {
            pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
        }
    }
    val bitmap = Bitmap.createBitmap(
        w,
        h,
        Bitmap.Config.ARGB_8888
    )
    bitmap.setPixels(
        pixels,
        0,
        w,
        0, 0, w, h
    )
    return bitmap
}
