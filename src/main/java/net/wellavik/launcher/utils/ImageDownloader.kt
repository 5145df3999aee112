package net.wellavik.launcher.utils

/**
 * Images downloaded from the app's pages are handed to a [Handler]: the Instagram share or the
 * notification poster.
 */
object ImageDownloader {
    interface Handler
}
