package ml

import timber.log.Timber

/** The survey engine's log, written through the app's Timber trees under the "Surveys" tag. */
class Logger {
    fun log(message: String) = Timber.tag(TAG).d(message)

    fun debug(message: String) = Timber.tag(TAG).v(message)

    fun logException(throwable: Throwable) = Timber.tag(TAG).e(throwable)

    private companion object {
        const val TAG = "Surveys"
    }
}
