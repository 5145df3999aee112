/*
 * Routes the app's log lines to Timber. Tagged holds an optional tag and sends each message at
 * debug, info or error level; the object's shortcuts either build a fresh Tagged per call or call
 * Timber directly, untagged.
 */
package logging

import timber.log.Timber

/**
 * The app's log facade over Timber, with or without a tag.
 */
object Logger {

    class Tagged internal constructor(private val tag: String?) {
        /**
         * A getter, so it runs on every call, because Timber.tag applies the tag to the next log
         * line only; without a tag the Forest logs untagged.
         */
        private val tree: Timber.Tree get() = tag?.let { Timber.tag(it) } ?: Timber.Forest

        fun log(message: String) = tree.d(message)

        fun debug(message: String, vararg args: Any?) = tree.d(message, *args)

        fun info(message: String, vararg args: Any?) = tree.i(message, *args)

        fun error(throwable: Throwable?, message: String) = tree.e(throwable, message)
    }

    fun tag(tag: String) = Tagged(tag)

    fun withTag(tag: String) = Tagged(tag)

    fun forTag(tag: String) = Tagged(tag)

    fun log(message: String) = Tagged(null).log(message)

    fun log(tag: String, message: String) = Tagged(tag).log(message)

    fun debug(message: String) = Tagged(null).debug(message)

    fun d(throwable: Throwable) = Timber.d(throwable)

    fun e(throwable: Throwable?, message: String) = Timber.e(throwable, message)

    /** Adds a destination for the log lines. */
    fun register(tree: Timber.Tree) = Timber.plant(tree)
}
