package net.wellavik.launcher.utils

/**
 * Downloads started from the main screen's web pages.
 */
object DownloadHelper {
    /**
     * Told when a download ends: the saved file's path, or null when it failed.
     */
    fun interface Listener {
        fun onDownloadFinished(path: String?)
    }
}
