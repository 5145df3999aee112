package applog

import logging.LogHandler
import timber.log.Timber

/**
 * Sends the app's log lines to Timber, under their tag when they have one.
 */
class AppLogHandler : LogHandler {
    override fun log(tag: String?, message: String, throwable: Throwable?) {
        val tree = if (tag != null) Timber.tag(tag) else Timber
        if (throwable != null) tree.e(throwable, message) else tree.d(message)
    }
}
