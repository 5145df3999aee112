package logging

import timber.log.Timber

/**
 * Tagged log facade over Timber: `Logger.tag("x").debug("...")`, or untagged `Logger.log("...")`.
 */
object Logger {

    class Tagged(private val tag: String) {
        fun log(message: String, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun debug(message: String, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun info(message: String, vararg args: Any?) = Timber.tag(tag).i(message, *args)
        fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.tag(tag).e(t, message, *args)
    }

    fun tag(tag: String) = Tagged(tag)
    fun withTag(tag: String) = Tagged(tag)
    fun forTag(tag: String) = Tagged(tag)

    fun log(message: String) = Timber.d(message)
    fun debug(message: String) = Timber.d(message)
    fun d(t: Throwable) = Timber.d(t)
    fun e(t: Throwable, message: String) = Timber.e(t, message)
}
