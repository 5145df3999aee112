package com.bravatec.android.lib.android.managers

/**
 * Hands files to the platform's media scanner so they show in the gallery.
 */
internal interface MediaScannerManager {
    fun scanFiles(filePaths: List<String>)
}
