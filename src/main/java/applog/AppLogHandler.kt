package applog

import timber.log.Timber

/**
 * Writes the app's log lines to the system log, tagged with the calling class when no tag is given.
 */
class AppLogHandler : Timber.DebugTree()
