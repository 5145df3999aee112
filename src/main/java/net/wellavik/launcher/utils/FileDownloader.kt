package net.wellavik.launcher.utils

import java.io.File

/**
 * Saves files that pages hand to the app.
 */
object FileDownloader {
    /**
     * Told when a download ends: the saved file, or null when it failed.
     */
    fun interface DownloadResultListener {
        fun onDownloadFinished(file: File?)
    }
}
