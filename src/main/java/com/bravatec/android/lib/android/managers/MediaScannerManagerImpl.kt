package com.bravatec.android.lib.android.managers

import android.content.Context
import android.media.MediaScannerConnection

/**
 * Manages Android Media Scanner operations.
 */
internal class MediaScannerManagerImpl(private val context: Context) : MediaScannerManager {

    /**
     * Scans files using Android Media Scanner service.
     * @param filePaths files to be scanned
     * @see MediaScannerConnection
     */
    override fun scanFiles(filePaths: List<String>) {
        // No MIME types and no completion callback are passed, so the caller is never told when
        // scanning finishes.
        MediaScannerConnection.scanFile(context, filePaths.toTypedArray(), null, null)
    }
}
