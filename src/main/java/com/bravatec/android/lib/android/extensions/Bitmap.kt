/*
 * Helpers that derive new bitmaps from an existing one: a circular crop with a ring border,
 * aspect-preserving thumbnails and resizes, a downscale capped by pixel count, a rotation, and a
 * save to a file. Each scaling or rotating helper returns a new bitmap, and most can recycle the
 * receiver afterwards, so the caller must stop using the original whenever recycling is enabled.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.roundToInt

fun Bitmap.createBitmapWithBorder(
    borderSize: Float,
    borderColor: Int
): Bitmap {
    // The output grows by one border width on every side; for a 100x80 bitmap and borderSize 4 the
    // canvas is 108x88, centred at (54,44), with radius 40.
    val diameter = (2 * borderSize).toInt()
    val width = this.width / 2
    val height = this.height / 2
    val radius = min(width, height).toFloat()
    val bmpWithBorder = Bitmap.createBitmap(this.width + diameter, this.height + diameter, Bitmap.Config.ARGB_8888)
    val centerX = width + borderSize
    val centerY = height + borderSize
    val canvas = Canvas(bmpWithBorder)
    canvas.drawARGB(0, 0, 0, 0)
    val paint = Paint()
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL
    canvas.drawCircle(centerX, centerY, radius, paint)
    // SRC_IN keeps the bitmap's pixels only where the filled circle was drawn, which crops the
    // image to the circle.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, borderSize, borderSize, paint)
    paint.xfermode = null
    paint.style = Paint.Style.STROKE
    paint.color = borderColor
    paint.strokeWidth = borderSize
    // The stroke is centred on the radius, so half the border overlaps the image edge and half
    // lies in the added margin.
    canvas.drawCircle(centerX, centerY, radius, paint)
    return bmpWithBorder
}

fun Bitmap.createThumbnail(
    bitmapWidth: Int,
    bitmapHeight: Int,
    density: Float,
    thumbnailSize: Float,
    hasToRecycle: Boolean = false
): Bitmap = Bitmap.createScaledBitmap(
        this,
        (if (bitmapWidth <= bitmapHeight) null else (thumbnailSize / height * width * density).toInt())
            ?: (thumbnailSize * density).toInt(),
        (if (bitmapWidth > bitmapHeight) null else (thumbnailSize / width * height * density).toInt())
            ?: (thumbnailSize * density).toInt(),
        false
    )
        .also {
            if (hasToRecycle) {
                recycle()
            }
        }

fun Bitmap.resize(
    maxWidth: Int,
    hasToRecycle: Boolean = true
): Bitmap = Bitmap.createScaledBitmap(
        this,
        maxWidth,
        (maxWidth / (width * 1f / (if (height > 0) height else 1))).roundToInt(),
        false
    )
        .also {
            // When the scale returns the receiver itself, it is not recycled, so the returned
            // bitmap stays usable.
            if (hasToRecycle && it !== this) {
                recycle()
            }
        }

fun Bitmap.resizeToMpx(
    mpx: Int,
    hasToRecycle: Boolean = true
): Bitmap = (width * height)
    .let { if (it > mpx * 1_000_000) it else null }
    ?.let { Math.sqrt(mpx * 1_000_000 / (width / height.toDouble())) }
    ?.let { Bitmap.createScaledBitmap(this, (it * (width / height.toDouble())).toInt(), it.toInt(), true) }
    ?.also { if (hasToRecycle) recycle() }
    ?: this

/**
 * Returns null if rotating throws, and the receiver is then not recycled.
 */
fun Bitmap.rotate(angle: Float): Bitmap? = kotlin.runCatching {
    val matrix = Matrix()
    matrix.postRotate(angle)
    val rotatedBitmap = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    if (rotatedBitmap !== this) recycle()
    rotatedBitmap
}.onFailure { it.printStackTrace() }.getOrNull()

fun Bitmap.toFile(file: File, format: Bitmap.CompressFormat, quality: Int): File? {
    return try {
        // The whole compressed image is held in memory before the file is opened and written.
        val bos = ByteArrayOutputStream()
        compress(format, quality, bos)
        val bitmapData = bos.toByteArray()
        FileOutputStream(file).use { fos ->
            fos.write(bitmapData)
            fos.flush()
        }
        file
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
